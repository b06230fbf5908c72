// Stand-in of the host (Minecraft 1.20.1 / Forge) so the mod builds and runs here; not the real class.
package net.minecraft.world.item.crafting;

import net.minecraft.core.NonNullList;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public interface Recipe<C extends net.minecraft.world.Container> {
    // matches
    boolean m_5818_(C container, Level level);

    // assemble: the result for these inputs
    ItemStack m_5874_(C container, RegistryAccess registries);

    // getResultItem
    ItemStack m_8043_(RegistryAccess registries);

    // getId
    ResourceLocation m_6423_();

    // getType
    RecipeType<?> m_6671_();

    // getRemainingItems: what stays in each slot after crafting (crafting remainders)
    default NonNullList<ItemStack> m_7457_(C container) {
        NonNullList<ItemStack> left = NonNullList.m_122780_(container.m_6643_(), ItemStack.f_41583_);
        for (int i = 0; i < left.size(); i++) {
            ItemStack in = container.m_8020_(i);
            if (!in.m_41619_()) left.set(i, in.m_41720_().getCraftingRemainder(in));
        }
        return left;
    }
}
