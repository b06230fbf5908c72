// Stand-in of the host (Minecraft 1.20.1 / Forge) so the mod builds and runs here; not the real class.
package net.minecraft.world.item.crafting;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.Container;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

// One ingredient item cut into a result; the stonecutter lists every such recipe of the level's recipe manager.
public class StonecutterRecipe implements Recipe<Container> {
    public static final RecipeType<StonecutterRecipe> STONECUTTING = RecipeType.simple("stonecutting");

    private final ResourceLocation id;
    private final Item ingredient;
    private final ItemStack result;

    public StonecutterRecipe(ResourceLocation id, Item ingredient, ItemStack result) {
        this.id = id;
        this.ingredient = ingredient;
        this.result = result;
    }

    // The level's stonecutting recipes for the input, by recipe id.
    public static List<StonecutterRecipe> recipesFor(Level level, ItemStack input) {
        List<StonecutterRecipe> found = new ArrayList<>();
        for (Recipe<?> recipe : level.m_7465_().all()) {
            if (recipe instanceof StonecutterRecipe cut && !input.m_41619_() && input.m_150930_(cut.ingredient)) {
                found.add(cut);
            }
        }
        found.sort(Comparator.comparing(recipe -> String.valueOf(recipe.id)));
        return found;
    }

    @Override
    public ResourceLocation m_6423_() {
        return id;
    }

    @Override
    public RecipeType<?> m_6671_() {
        return STONECUTTING;
    }

    @Override
    public boolean m_5818_(Container container, Level level) {
        return container.m_8020_(0).m_150930_(ingredient);
    }

    @Override
    public ItemStack m_5874_(Container container, RegistryAccess access) {
        return result.m_41777_();
    }

    @Override
    public ItemStack m_8043_(RegistryAccess access) {
        return result.m_41777_();
    }
}
