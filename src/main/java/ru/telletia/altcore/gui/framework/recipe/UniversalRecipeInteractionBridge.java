/*
 * Hands a container screen and GUI context to its own lookup router and returns the router's click
 * regions, which are built from semantic regions of the recipe-trigger, progress and fuel types.
 */
package ru.telletia.altcore.gui.framework.recipe;

import java.util.List;

import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;

import ru.telletia.altcore.gui.framework.UniversalGuiContext;

/**
 * Мост взаимодействия с рецептами.
 * <p>
 * Использует lookupRouter для построения click regions.
 */
public final class UniversalRecipeInteractionBridge {
    private final UniversalRecipeLookupRouter lookupRouter = new UniversalRecipeLookupRouter();

    public List<UniversalRecipeClickRegion> regions(AbstractContainerScreen<?> screen, UniversalGuiContext context) {
        return this.lookupRouter.build(screen, context);
    }
}
