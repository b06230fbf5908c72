// Stand-in of the host (Minecraft 1.20.1 / Forge) so the mod builds and runs here; not the real class.
package net.minecraft.world.inventory;

import java.util.List;

import net.minecraft.world.entity.player.StackedContents;
import net.minecraft.world.item.ItemStack;

public interface CraftingContainer extends net.minecraft.world.Container {
    // getWidth
    int m_39347_();

    // getHeight
    int m_39346_();

    // getItems
    List<ItemStack> m_280657_();

    // fillStackedContents
    void m_5809_(StackedContents contents);
}
