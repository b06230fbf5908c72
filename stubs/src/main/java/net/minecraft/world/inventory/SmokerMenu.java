// Stand-in of the host (Minecraft 1.20.1 / Forge) so the mod builds and runs here; not the real class.
package net.minecraft.world.inventory;

import net.minecraft.world.entity.player.Inventory;

public class SmokerMenu extends AbstractFurnaceMenu {
    public static final MenuType<SmokerMenu> TYPE = ChestMenu.register("smoker", (id, inventory, extraData) -> new SmokerMenu(id, inventory));
    public SmokerMenu(int id, Inventory inventory) {
        super(TYPE, id, inventory);
    }
}
