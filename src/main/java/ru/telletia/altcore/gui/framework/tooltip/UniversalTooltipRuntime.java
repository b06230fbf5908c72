/*
 * Returns a label naming who draws tooltips on a container screen, checking ownership first, then
 * the last hit, then whether any semantic regions are registered.
 */
package ru.telletia.altcore.gui.framework.tooltip;

import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;

import ru.telletia.altcore.gui.framework.UniversalGuiContext;
import ru.telletia.altcore.gui.framework.ownership.UniversalRenderOwnership;

public final class UniversalTooltipRuntime {
    public String resolveOwner(AbstractContainerScreen<?> screen, UniversalGuiContext context) {
        if (!context.universalOwns(UniversalRenderOwnership.TOOLTIPS)) return "vanilla.default";
        // A null hit id falls through to the region check, while an id such as slot.3 yields
        // universal.slot.
        if (context.getInputState().getLastHit().id() != null && context.getInputState().getLastHit().id().startsWith("slot.")) {
            return "universal.slot";
        }
        return context.getSemanticRegionRegistry().isEmpty() ? "universal.default" : "universal.semantic";
    }
}
