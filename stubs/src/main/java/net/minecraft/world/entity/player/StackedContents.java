// Stand-in of the host (Minecraft 1.20.1 / Forge) so the mod builds and runs here; not the real class.
package net.minecraft.world.entity.player;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/** Counts of the items in a container (for recipe lookups). */
public class StackedContents {
    private final Map<Item, Integer> counts = new LinkedHashMap<>();

    // accountSimpleStack: counts a stack that has no tag
    public void m_36491_(ItemStack stack) {
        if (!stack.m_41619_() && !stack.m_41782_()) counts.merge(stack.m_41720_(), stack.m_41613_(), Integer::sum);
    }
}
