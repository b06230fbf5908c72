// Stand-in of the host (Minecraft 1.20.1 / Forge) so the mod builds and runs here; not the real class.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

// Ingredient (0), fuel (1) and result (2) above the player's inventory, with the furnace's progress.
public abstract class AbstractFurnaceMenu extends AbstractContainerMenu {
    private final Container container;
    // Burn time left, burn time of the last fuel, cooking progress, total cooking time.
    protected final int[] data;

    protected AbstractFurnaceMenu(MenuType<?> type, int id, Inventory inventory, Container container, int[] data) {
        super(type, id);
        this.container = container;
        this.data = data;
        this.m_38897_(new Slot(container, 0, 56, 17));
        this.m_38897_(new Slot(container, 1, 56, 53));
        this.m_38897_(new Slot(container, 2, 116, 35) {
            @Override
            public boolean m_5857_(ItemStack stack) {
                return false;
            }
        });
        ChestMenu.addPlayerSlots(this, inventory, 8, 84);
    }

    protected AbstractFurnaceMenu(MenuType<?> type, int id, Inventory inventory) {
        this(type, id, inventory, new SimpleContainer(3), new int[4]);
    }

    // Cooking arrow, 0..24 px.
    public int m_38995_() {
        int progress = data[2];
        int total = data[3];
        return total != 0 && progress != 0 ? progress * 24 / total : 0;
    }

    // Flame height, 0..13 px.
    public int m_38996_() {
        int duration = data[1] == 0 ? 200 : data[1];
        return data[0] * 13 / duration;
    }

    public boolean isLit() {
        return data[0] > 0;
    }

    @Override
    public ItemStack m_7648_(Player player, int index) {
        return ChestMenu.quickMove(this, player, index, 3, 2);
    }

    @Override
    public boolean m_6875_(Player player) {
        return true;
    }
}
