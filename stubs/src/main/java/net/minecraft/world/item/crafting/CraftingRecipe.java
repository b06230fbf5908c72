// Stand-in of the host (Minecraft 1.20.1 / Forge) so the mod builds and runs here; not the real class.
package net.minecraft.world.item.crafting;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.inventory.CraftingContainer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * Gives every crafting recipe the crafting type, and in Simple offers a plain recipe that checks
 * each grid cell for one exact item and ignores tags and counts; vanilla crafting recipes test
 * each cell with an Ingredient, which can accept several items or an item tag.
 */
public interface CraftingRecipe extends net.minecraft.world.item.crafting.Recipe<net.minecraft.world.inventory.CraftingContainer> {
    @Override
    default RecipeType<?> m_6671_() {
        return RecipeType.f_44107_;
    }

    /**
     * Stand-in internal: a plain crafting recipe. Shaped: rows of items (null for an empty cell),
     * matched anywhere in the grid and mirrored. Shapeless: the items in any cells.
     */
    final class Simple implements CraftingRecipe {
        private final ResourceLocation id;
        private final Item[][] pattern;
        private final List<Item> ingredients;
        private final ItemStack result;

        private Simple(ResourceLocation id, Item[][] pattern, List<Item> ingredients, ItemStack result) {
            this.id = id;
            this.pattern = pattern;
            this.ingredients = ingredients;
            this.result = result;
        }

        public static Simple shaped(ResourceLocation id, Item[][] rows, ItemStack result) {
            return new Simple(id, rows, null, result.m_41777_());
        }

        @Override
        public boolean m_5818_(CraftingContainer grid, Level level) {
            if (pattern == null) {
                List<Item> needed = new ArrayList<>(ingredients);
                for (int i = 0; i < grid.m_6643_(); i++) {
                    ItemStack s = grid.m_8020_(i);
                    if (!s.m_41619_() && !needed.remove(s.m_41720_())) return false;
                }
                return needed.isEmpty();
            }
            int h = pattern.length, w = pattern[0].length;
            for (int dx = 0; dx + w <= grid.m_39347_(); dx++) {
                for (int dy = 0; dy + h <= grid.m_39346_(); dy++) {
                    if (matchesAt(grid, dx, dy, false) || matchesAt(grid, dx, dy, true)) return true;
                }
            }
            return false;
        }

        private boolean matchesAt(CraftingContainer grid, int dx, int dy, boolean mirror) {
            int h = pattern.length, w = pattern[0].length;
            for (int x = 0; x < grid.m_39347_(); x++) {
                for (int y = 0; y < grid.m_39346_(); y++) {
                    int px = x - dx, py = y - dy;
                    Item want = null;
                    if (px >= 0 && py >= 0 && px < w && py < h) want = pattern[py][mirror ? w - 1 - px : px];
                    ItemStack s = grid.m_8020_(x + y * grid.m_39347_());
                    if (want == null ? !s.m_41619_() : s.m_41720_() != want) return false;
                }
            }
            return true;
        }

        @Override
        public ItemStack m_5874_(CraftingContainer grid, RegistryAccess registries) {
            return result.m_41777_();
        }

        @Override
        public ItemStack m_8043_(RegistryAccess registries) {
            return result;
        }

        @Override
        public ResourceLocation m_6423_() {
            return id;
        }
    }
}
