// Stand-in of the host (Minecraft 1.20.1 / Forge) so the mod builds and runs here; not the real class.
package net.minecraft.world.inventory;

import net.minecraft.world.entity.player.Inventory;

public class BlastFurnaceMenu extends AbstractFurnaceMenu {
    public static final MenuType<BlastFurnaceMenu> TYPE = ChestMenu.register("blast_furnace", (id, inventory, extraData) -> new BlastFurnaceMenu(id, inventory));
    public BlastFurnaceMenu(int id, Inventory inventory) {
        super(TYPE, id, inventory);
    }
}
