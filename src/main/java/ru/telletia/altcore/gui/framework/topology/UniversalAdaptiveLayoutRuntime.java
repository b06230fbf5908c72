/*
 * Runs the two layout passes in a fixed order: panels are first clamped into the screen, then each
 * panel's viewport grid is bounded.
 */
package ru.telletia.altcore.gui.framework.topology;

import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;

import ru.telletia.altcore.gui.framework.UniversalGuiContext;

public final class UniversalAdaptiveLayoutRuntime {
    private final UniversalPanelAnchorResolver anchorResolver = new UniversalPanelAnchorResolver();
    private final UniversalViewportConstraintSolver viewportConstraintSolver = new UniversalViewportConstraintSolver();

    public void normalize(AbstractContainerScreen<?> screen, UniversalGuiContext context) {
        anchorResolver.resolve(screen, context);
        viewportConstraintSolver.solve(context);
    }
}
