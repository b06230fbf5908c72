package ru.telletia.altcore.gui.framework.recipe;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;

import ru.telletia.altcore.gui.framework.UniversalGuiContext;
import ru.telletia.altcore.gui.framework.semantic.UniversalSemanticRegion;
import ru.telletia.altcore.gui.framework.semantic.UniversalSemanticRegionType;

/**
 * Построитель зон поиска рецептов.
 * <p>
 * Ищет в {@link ru.telletia.altcore.gui.framework.semantic.UniversalSemanticRegion}
 * регионы с типом RECIPE_TRIGGER, PROGRESS_REGION или FUEL_REGION
 * и преобразует их в click regions.
 */
public final class UniversalRecipeLookupRouter {
    /**
     * Строит список click regions из семантических регионов,
     * помеченных как триггеры поиска рецептов.
     */
    public List<UniversalRecipeClickRegion> build(AbstractContainerScreen<?> screen, UniversalGuiContext context) {
        // A new list on every call. It is empty when no region has one of the three recipe-related
        // types.
        ArrayList<UniversalRecipeClickRegion> out = new ArrayList<>();
        // Registry iteration order is kept, so the output follows the same order.
        for (UniversalSemanticRegion region : context.getSemanticRegionRegistry()) {
            if (region.type() != UniversalSemanticRegionType.RECIPE_TRIGGER
                    && region.type() != UniversalSemanticRegionType.PROGRESS_REGION
                    && region.type() != UniversalSemanticRegionType.FUEL_REGION) {
                continue;
            }
            // Only the position is converted to screen coordinates; width and height are copied
            // unchanged.
            int x = region.screenX(screen, context);
            int y = region.screenY(screen, context);
            // The id gets a "recipe." prefix, so region "fuel" becomes "recipe.fuel". The region's
            // providerId becomes the source.
            out.add(new UniversalRecipeClickRegion("recipe." + region.id(), x, y, region.width(), region.height(), region.providerId()));
        }
        return out;
    }
}
