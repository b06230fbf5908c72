// Stand-in of the host (Minecraft 1.20.1 / Forge) so the mod builds and runs here; not the real class.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

// Five slots in a row above the player's inventory.
public class HopperMenu extends AbstractContainerMenu {
    public static final MenuType<HopperMenu> TYPE = ChestMenu.register("hopper", (id, inventory, extraData) -> new HopperMenu(id, inventory));
    private final Container hopper;

    public HopperMenu(int id, Inventory inventory) {
        this(id, inventory, new SimpleContainer(5));
    }

    public HopperMenu(int id, Inventory inventory, Container hopper) {
        super(TYPE, id);
        this.hopper = hopper;
        for (int i = 0; i < 5; i++) {
            this.m_38897_(new Slot(hopper, i, 44 + i * 18, 20));
        }
        ChestMenu.addPlayerSlots(this, inventory, 8, 51);
    }

    @Override
    public ItemStack m_7648_(Player player, int index) {
        return ChestMenu.quickMove(this, player, index, 5, 5);
    }

    @Override
    public boolean m_6875_(Player player) {
        return true;
    }
}
