/*
 * Forwards each layout phase (invalidation, layout, viewport and visibility resolution) to the
 * matching static method of the adapter support, adding no state or logic of its own.
 */
package ru.telletia.altcore.gui.framework.subsystem;

import java.util.List;

import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.world.inventory.Slot;

import ru.telletia.altcore.gui.framework.UniversalGuiAdapterSupport;
import ru.telletia.altcore.gui.framework.UniversalGuiContext;

public final class UniversalLayoutSubsystem {
    public void resolveInvalidation(UniversalGuiContext context) {
        UniversalGuiAdapterSupport.resolveInvalidation(context);
    }

    public void resolveLayout(AbstractContainerScreen<?> screen, UniversalGuiContext context) {
        UniversalGuiAdapterSupport.resolveLayout(screen, context);
    }

    public void resolveViewport(AbstractContainerScreen<?> screen, UniversalGuiContext context) {
        UniversalGuiAdapterSupport.resolveViewport(screen, context);
    }

    /**
     * Variant that also hands a caller-supplied slot list to the adapter's viewport resolution.
     */
    public void resolveViewport(AbstractContainerScreen<?> screen, UniversalGuiContext context, List<Slot> stableSlots) {
        UniversalGuiAdapterSupport.resolveViewport(screen, context, stableSlots);
    }

    public void resolveVisibility(AbstractContainerScreen<?> screen, UniversalGuiContext context) {
        UniversalGuiAdapterSupport.resolveVisibility(screen, context);
    }
}
