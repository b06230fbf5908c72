// Stand-in of the host (Minecraft 1.20.1 / Forge) so the mod builds and runs here; not the real class.
package net.minecraft.world.inventory;

import net.minecraft.core.NonNullList;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.level.Level;

/** The one-slot output of a crafting grid; remembers the recipe that made it. */
public class ResultContainer implements net.minecraft.world.Container {
    private final NonNullList<ItemStack> items = NonNullList.m_122780_(1, ItemStack.f_41583_);
    private Recipe<?> recipeUsed;

    @Override
    public int m_6643_() {
        return 1;
    }

    @Override
    public boolean m_7983_() {
        return items.get(0).m_41619_();
    }

    @Override
    public ItemStack m_8020_(int slot) {
        return items.get(0);
    }

    // removeItem: the whole result is taken whatever the amount
    @Override
    public ItemStack m_7407_(int slot, int amount) {
        return ContainerHelper.m_18966_(items, 0);
    }

    @Override
    public ItemStack m_8016_(int slot) {
        return ContainerHelper.m_18966_(items, 0);
    }

    @Override
    public void m_6836_(int slot, ItemStack stack) {
        items.set(0, stack);
    }

    @Override
    public void m_6596_() {
    }

    @Override
    public boolean m_6542_(Player player) {
        return true;
    }

    @Override
    public void m_6211_() {
        items.clear();
    }

    // setRecipeUsed: records the recipe; false would mean the player may not use it (never here)
    public boolean m_40135_(Level level, ServerPlayer player, Recipe<?> recipe) {
        this.recipeUsed = recipe;
        return true;
    }
}
