// Stand-in of the host (Minecraft 1.20.1 / Forge) so the mod builds and runs here; not the real class.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

// A 3x3 grid above the player's inventory (dispenser, dropper).
public class DispenserMenu extends AbstractContainerMenu {
    public static final MenuType<DispenserMenu> TYPE = ChestMenu.register("generic_3x3", (id, inventory, extraData) -> new DispenserMenu(id, inventory));
    private final Container dispenser;

    public DispenserMenu(int id, Inventory inventory) {
        this(id, inventory, new SimpleContainer(9));
    }

    public DispenserMenu(int id, Inventory inventory, Container dispenser) {
        super(TYPE, id);
        this.dispenser = dispenser;
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 3; col++) {
                this.m_38897_(new Slot(dispenser, col + row * 3, 62 + col * 18, 17 + row * 18));
            }
        }
        ChestMenu.addPlayerSlots(this, inventory, 8, 84);
    }

    @Override
    public ItemStack m_7648_(Player player, int index) {
        return ChestMenu.quickMove(this, player, index, 9, 9);
    }

    @Override
    public boolean m_6875_(Player player) {
        // Always true here, unlike Minecraft, which asks the dispenser's container whether the
        // player may still use it.
        return true;
    }
}
