// Stand-in of the host (Minecraft 1.20.1 / Forge) so the mod builds and runs here; not the real class.
package net.minecraft.world.inventory;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SmithingTemplateItem;

// Template (0), base (1) and addition (2) give the base marked with the template and addition (3).
public class SmithingMenu extends ItemCombinerMenu {
    public static final MenuType<SmithingMenu> TYPE = ChestMenu.register("smithing", (id, inventory, extraData) -> new SmithingMenu(id, inventory));
    public SmithingMenu(int id, Inventory inventory) {
        super(TYPE, id, inventory, new int[][]{{8, 48}, {26, 48}, {44, 48}}, 98, 48);
    }

    @Override
    protected boolean mayPlaceInput(int slot, ItemStack stack) {
        return slot != 0 || stack.m_41720_() instanceof SmithingTemplateItem;
    }

    @Override
    protected void createResult() {
        ItemStack template = inputSlots.m_8020_(0);
        ItemStack base = inputSlots.m_8020_(1);
        ItemStack addition = inputSlots.m_8020_(2);
        // Any smithing template with any non-empty base and addition yields a result in this stub,
        // which copies the base and writes a Trim tag. Minecraft instead needs a matching smithing
        // recipe and builds the result from it.
        if (!(template.m_41720_() instanceof SmithingTemplateItem) || base.m_41619_() || addition.m_41619_()) {
            resultSlots.m_6836_(0, ItemStack.f_41583_);
            return;
        }
        ItemStack result = base.m_41777_();
        result.m_41764_(1);
        CompoundTag trim = new CompoundTag();
        trim.m_128359_("pattern", ChestMenu.itemId(template));
        trim.m_128359_("material", ChestMenu.itemId(addition));
        result.m_41784_().m_128365_("Trim", trim);
        resultSlots.m_6836_(0, result);
    }

    @Override
    protected boolean mayPickup(Player player, boolean hasStack) {
        return hasStack;
    }

    @Override
    protected void onTake(Player player, ItemStack stack) {
        for (int i = 0; i < 3; i++) {
            ItemStack input = inputSlots.m_8020_(i);
            if (!input.m_41619_()) {
                input.m_41774_(1);
                inputSlots.m_6836_(i, input);
            }
        }
    }
}
