// Stand-in of the host (Minecraft 1.20.1 / Forge) so the mod builds and runs here; not the real class.
package net.minecraft.world.item.crafting;

public interface RecipeType<T extends net.minecraft.world.item.crafting.Recipe<?>> {
    // CRAFTING
    RecipeType<CraftingRecipe> f_44107_ = simple("crafting");

    /** Stand-in internal: a type known by its name. */
    static <T extends Recipe<?>> RecipeType<T> simple(String name) {
        return new RecipeType<T>() {
            @Override
            public String toString() {
                return name;
            }
        };
    }
}
