// Stand-in of the host (Minecraft 1.20.1 / Forge) so the mod builds and runs here; not the real class.
package net.minecraft.world.inventory;

import net.minecraft.core.NonNullList;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeType;

/** The output slot of a crafting grid: nothing goes in, and taking the result uses up the grid. */
public class ResultSlot extends net.minecraft.world.inventory.Slot {
    private final CraftingContainer craftSlots;
    private final Player player;
    private int removeCount;

    public ResultSlot(Player player, CraftingContainer craftSlots, Container container, int slot, int x, int y) {
        super(container, slot, x, y);
        this.player = player;
        this.craftSlots = craftSlots;
    }

    @Override
    public boolean m_5857_(ItemStack stack) {
        return false;
    }

    @Override
    public ItemStack m_6201_(int amount) {
        if (m_6657_()) removeCount += Math.min(amount, m_7993_().m_41613_());
        return super.m_6201_(amount);
    }

    @Override
    protected void m_7169_(ItemStack stack, int amount) {
        removeCount += amount;
        m_5845_(stack);
    }

    @Override
    protected void m_6405_(int amount) {
        removeCount += amount;
    }

    @Override
    protected void m_5845_(ItemStack stack) {
        // Only onCraftedBy runs here, whereas Minecraft also awards the used recipe held by the
        // result container and fires Forge's item-crafted event.
        if (removeCount > 0) stack.m_41678_(player.m_9236_(), player, removeCount);
        removeCount = 0;
    }

    @Override
    public void m_142406_(Player player, ItemStack stack) {
        m_5845_(stack);
        NonNullList<ItemStack> remaining = player.m_9236_().m_7465_().m_44069_(RecipeType.f_44107_, craftSlots, player.m_9236_());
        for (int i = 0; i < remaining.size(); i++) {
            ItemStack inGrid = craftSlots.m_8020_(i);
            ItemStack left = remaining.get(i);
            if (!inGrid.m_41619_()) {
                craftSlots.m_7407_(i, 1);
                inGrid = craftSlots.m_8020_(i);
            }
            if (!left.m_41619_()) {
                if (inGrid.m_41619_()) {
                    craftSlots.m_6836_(i, left);
                } else if (ItemStack.m_150942_(inGrid, left)) {
                    left.m_41769_(inGrid.m_41613_());
                    craftSlots.m_6836_(i, left);
                } else if (!player.m_150109_().m_36054_(left)) {
                    player.m_36176_(left, false);
                }
            }
        }
    }
}
