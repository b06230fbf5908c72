/*
 * Single entry point for topology stabilization, delegating straight to the adaptive layout pass,
 * which clamps panel positions and then bounds viewport grids.
 */
package ru.telletia.altcore.gui.framework.topology;

import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;

import ru.telletia.altcore.gui.framework.UniversalGuiContext;

public final class UniversalTopologyStabilizer {
    private final UniversalAdaptiveLayoutRuntime adaptiveLayoutRuntime = new UniversalAdaptiveLayoutRuntime();

    public void stabilize(AbstractContainerScreen<?> screen, UniversalGuiContext context) {
        adaptiveLayoutRuntime.normalize(screen, context);
    }
}
