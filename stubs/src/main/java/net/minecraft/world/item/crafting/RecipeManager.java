// Stand-in of the host (Minecraft 1.20.1 / Forge) so the mod builds and runs here; not the real class.
package net.minecraft.world.item.crafting;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.core.NonNullList;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/** The recipes known to a game, by id. */
public class RecipeManager {
    private final Map<ResourceLocation, Recipe<?>> recipes = new LinkedHashMap<>();

    /** Stand-in internal: adds (or replaces) a recipe. */
    public void add(Recipe<?> recipe) {
        recipes.put(recipe.m_6423_(), recipe);
    }

    /** Stand-in internal: all recipes. */
    public Collection<Recipe<?>> all() {
        return recipes.values();
    }

    // getRecipeFor: the first recipe of the type that matches the container
    @SuppressWarnings("unchecked")
    public <C extends Container, T extends Recipe<C>> Optional<T> m_44015_(RecipeType<T> type, C container, Level level) {
        for (Recipe<?> r : recipes.values()) {
            if (r.m_6671_() == type && ((T) r).m_5818_(container, level)) return Optional.of((T) r);
        }
        return Optional.empty();
    }

    // getRemainingItemsFor: the matching recipe's leftovers, else the container's items unchanged
    public <C extends Container, T extends Recipe<C>> NonNullList<ItemStack> m_44069_(RecipeType<T> type, C container, Level level) {
        Optional<T> recipe = m_44015_(type, container, level);
        if (recipe.isPresent()) return recipe.get().m_7457_(container);
        NonNullList<ItemStack> items = NonNullList.m_122780_(container.m_6643_(), ItemStack.f_41583_);
        for (int i = 0; i < items.size(); i++) items.set(i, container.m_8020_(i));
        return items;
    }
}
