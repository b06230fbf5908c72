// Stand-in of the host (Minecraft 1.20.1 / Forge) so the mod builds and runs here; not the real class.
package net.minecraft.world.inventory;

import java.util.Optional;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.entity.BeaconBlockEntity;
import net.minecraftforge.network.NetworkHooks;

// One payment slot (0) above the player's inventory; paying sets the beacon's effects.
public class BeaconMenu extends AbstractContainerMenu {
    public static final MenuType<BeaconMenu> TYPE = ChestMenu.register("beacon", BeaconMenu::fromNetwork);
    private final Container beaconContainer = new SimpleContainer(1);
    private final BeaconBlockEntity beacon;

    public BeaconMenu(int id, Inventory inventory, BeaconBlockEntity beacon) {
        super(TYPE, id);
        this.beacon = beacon;
        this.m_38897_(new Slot(beaconContainer, 0, 136, 110) {
            @Override
            public boolean m_5857_(ItemStack stack) {
                return isPayment(stack);
            }

            @Override
            public int m_6641_() {
                return 1;
            }
        });
        ChestMenu.addPlayerSlots(this, inventory, 36, 137);
    }

    // Client side opened with extra data: the beacon's levels and effects, as written by writeBeacon.
    public static BeaconMenu fromNetwork(int id, Inventory inventory, FriendlyByteBuf buf) {
        // Unlike the game, which keeps levels and effects in synced data slots, the client copy
        // here gets them only from the opening data.
        BeaconBlockEntity beacon = new BeaconBlockEntity(buf == null ? 0 : buf.readInt());
        if (buf != null) {
            beacon.primaryPower = buf.readBoolean() ? MobEffect.byDescriptionId(buf.readUtf()) : null;
            beacon.secondaryPower = buf.readBoolean() ? MobEffect.byDescriptionId(buf.readUtf()) : null;
        }
        return new BeaconMenu(id, inventory, beacon);
    }

    // Opens the beacon's screen for the player; the client gets the levels and effects with the opening.
    public static void open(ServerPlayer player, BeaconBlockEntity beacon, Component title) {
        NetworkHooks.openScreen(player, new SimpleMenuProvider((id, inventory, p) -> new BeaconMenu(id, inventory, beacon), title),
                buf -> writeBeacon(buf, beacon));
    }

    public static void writeBeacon(FriendlyByteBuf buf, BeaconBlockEntity beacon) {
        buf.writeInt(beacon.levels);
        for (MobEffect effect : new MobEffect[]{beacon.primaryPower, beacon.secondaryPower}) {
            buf.writeBoolean(effect != null);
            if (effect != null) {
                buf.writeUtf(effect.m_19481_());
            }
        }
    }

    static boolean isPayment(ItemStack stack) {
        // The game accepts any item in the beacon payment item tag; this stub accepts only these
        // five fixed items.
        return stack.m_150930_(Items.f_42418_) || stack.m_150930_(Items.f_42616_) || stack.m_150930_(Items.f_42415_)
                || stack.m_150930_(Items.f_42417_) || stack.m_150930_(Items.f_42416_);
    }

    public int m_39056_() {
        return beacon.levels;
    }

    public boolean m_39059_() {
        return !beaconContainer.m_8020_(0).m_41619_();
    }

    public MobEffect getPrimaryEffect() {
        return beacon.primaryPower;
    }

    public MobEffect getSecondaryEffect() {
        return beacon.secondaryPower;
    }

    // Pays with the payment item and sets the effects, when they are allowed for the beacon's levels.
    public void updateEffects(Optional<MobEffect> primary, Optional<MobEffect> secondary) {
        if (!m_39059_() || primary.isEmpty() || !BeaconBlockEntity.isValidEffect(primary.get(), beacon.levels)) {
            return;
        }
        MobEffect second = secondary.orElse(null);
        boolean upgrade = second == primary.get() && beacon.levels >= 4;
        if (second != null && !upgrade && !(beacon.levels >= 4 && BeaconBlockEntity.isValidEffect(second, beacon.levels)
                && !BeaconBlockEntity.isValidEffect(second, 3))) {
            return;
        }
        beacon.primaryPower = primary.get();
        beacon.secondaryPower = second;
        beaconContainer.m_7407_(0, 1);
    }

    @Override
    public ItemStack m_7648_(Player player, int index) {
        return ChestMenu.quickMove(this, player, index, 1, 1);
    }

    @Override
    public void m_6877_(Player player) {
        super.m_6877_(player);
        ChestMenu.returnItems(player, beaconContainer);
    }

    @Override
    public boolean m_6875_(Player player) {
        // Always true here; the game closes the menu when the player is too far from the beacon
        // block or the block is gone.
        return true;
    }
}
