// Stand-in of the host (Minecraft 1.20.1 / Forge) so the mod builds and runs here; not the real class.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

// Two inputs (0, 1) of one unstackable item; the result (2) is one of it without enchantments.
public class GrindstoneMenu extends AbstractContainerMenu {
    public static final MenuType<GrindstoneMenu> TYPE = ChestMenu.register("grindstone", (id, inventory, extraData) -> new GrindstoneMenu(id, inventory));
    private final Container repairSlots = new SimpleContainer(2) {
        @Override
        public void m_6596_() {
            super.m_6596_();
            GrindstoneMenu.this.m_6199_(this);
        }
    };
    private final ResultContainer resultSlots = new ResultContainer();

    public GrindstoneMenu(int id, Inventory inventory) {
        super(TYPE, id);
        this.m_38897_(new Slot(repairSlots, 0, 49, 19));
        this.m_38897_(new Slot(repairSlots, 1, 49, 40));
        this.m_38897_(new Slot(resultSlots, 0, 129, 34) {
            @Override
            public boolean m_5857_(ItemStack stack) {
                return false;
            }

            @Override
            public void m_142406_(Player player, ItemStack stack) {
                // Taking the result gives no experience here, unlike Minecraft.
                repairSlots.m_6836_(0, ItemStack.f_41583_);
                repairSlots.m_6836_(1, ItemStack.f_41583_);
            }
        });
        ChestMenu.addPlayerSlots(this, inventory, 8, 84);
    }

    @Override
    public void m_6199_(Container container) {
        super.m_6199_(container);
        if (container == repairSlots) {
            createResult();
        }
    }

    private void createResult() {
        ItemStack top = repairSlots.m_8020_(0);
        ItemStack bottom = repairSlots.m_8020_(1);
        ItemStack source = top.m_41619_() ? bottom : top;
        boolean both = !top.m_41619_() && !bottom.m_41619_();
        if (source.m_41619_() || both && (!top.m_150930_(bottom.m_41720_()) || top.m_41741_() != 1)) {
            resultSlots.m_6836_(0, ItemStack.f_41583_);
            return;
        }
        ItemStack result = source.m_41777_();
        result.m_41764_(1);
        if (result.m_41783_() != null) {
            // Every enchantment is removed, curses included, and two inputs give one item without
            // their durability combined, unlike Minecraft, which keeps curses and merges
            // durability.
            result.m_41783_().m_128473_("Enchantments");
        }
        resultSlots.m_6836_(0, result);
    }

    @Override
    public ItemStack m_7648_(Player player, int index) {
        return ChestMenu.quickMove(this, player, index, 3, 2);
    }

    @Override
    public void m_6877_(Player player) {
        super.m_6877_(player);
        ChestMenu.returnItems(player, repairSlots);
    }

    @Override
    public boolean m_6875_(Player player) {
        // Always true here, unlike Minecraft, which requires a grindstone nearby.
        return true;
    }
}
