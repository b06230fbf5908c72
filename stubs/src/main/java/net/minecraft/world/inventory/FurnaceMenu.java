// Stand-in of the host (Minecraft 1.20.1 / Forge) so the mod builds and runs here; not the real class.
package net.minecraft.world.inventory;

import net.minecraft.world.entity.player.Inventory;

public class FurnaceMenu extends AbstractFurnaceMenu {
    public static final MenuType<FurnaceMenu> TYPE = ChestMenu.register("furnace", (id, inventory, extraData) -> new FurnaceMenu(id, inventory));
    public FurnaceMenu(int id, Inventory inventory) {
        super(TYPE, id, inventory);
    }
}
