/*
 * Hides the vanilla widgets of a container screen while the universal GUI owns widget rendering,
 * and puts them back afterwards. extract resolves semantic regions, then decides suppression from
 * the context's ownership flags and render mask. The original active and visible flags of each
 * suppressed widget are kept in suppressedWidgets until a later pass without suppression, or
 * onRemoved, restores them.
 */
package ru.telletia.altcore.gui.framework.widget;

import java.util.IdentityHashMap;
import java.util.Map;

import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;

import ru.telletia.altcore.gui.framework.UniversalGuiContext;
import ru.telletia.altcore.gui.framework.compat.UniversalRecipeBookBridge;
import ru.telletia.altcore.gui.framework.ownership.UniversalRenderOwnership;
import ru.telletia.altcore.gui.framework.ownership.UniversalVanillaRenderMask;
import ru.telletia.altcore.gui.framework.semantic.UniversalSemanticRegionResolver;

public final class UniversalVanillaWidgetBridge {

    private final UniversalSemanticRegionResolver regionResolver = new UniversalSemanticRegionResolver();
    private final UniversalRecipeBookBridge recipeBookBridge = new UniversalRecipeBookBridge();
    /**
     * Keys are compared by identity, so each widget instance is tracked on its own even if its
     * class overrides equals.
     */
    private final Map<GuiEventListener, WidgetState> suppressedWidgets = new IdentityHashMap<>();

    public void extract(AbstractContainerScreen<?> screen, UniversalGuiContext context) {
        if (screen == null || context == null) {
            return;
        }

        this.regionResolver.resolve(screen, context);
        this.syncWidgetOwnership(screen, context);
    }

    /**
     * Restores every suppressed widget whichever screen is passed, then empties the map.
     */
    public void onRemoved(AbstractContainerScreen<?> screen) {
        this.restoreSuppressedWidgets();
    }

    private void syncWidgetOwnership(AbstractContainerScreen<?> screen, UniversalGuiContext context) {
        boolean suppressWidgets = context.universalOwns(UniversalRenderOwnership.WIDGETS)
                || context.universalOwns(UniversalRenderOwnership.SEMANTIC_WIDGETS)
                || context.universalOwns(UniversalRenderOwnership.TEXT_INPUT)
                || context.getVanillaRenderMask().enabled(UniversalVanillaRenderMask.Flag.SUPPRESS_WIDGETS);

        if (!suppressWidgets) {
            this.restoreSuppressedWidgets();
            return;
        }

        screen.m_7522_(null);

        for (GuiEventListener child : screen.m_6702_()) {
            // Recipe book buttons are left active and visible.
            if (this.recipeBookBridge.isRecipeBookButton(child)) {
                continue;
            }
            if (child instanceof AbstractWidget widget) {
                // putIfAbsent keeps the state captured at first suppression. Because extract can
                // run repeatedly, overwriting it would record the already-cleared flags and later
                // restore the widget as hidden.
                this.suppressedWidgets.putIfAbsent(child, new WidgetState(widget.f_93623_, widget.f_93624_));
                widget.f_93623_ = false;
                widget.f_93624_ = false;
            }
        }
    }

    private void restoreSuppressedWidgets() {
        for (Map.Entry<GuiEventListener, WidgetState> entry : this.suppressedWidgets.entrySet()) {
            if (entry.getKey() instanceof AbstractWidget widget) {
                WidgetState state = entry.getValue();
                widget.f_93623_ = state.active();
                widget.f_93624_ = state.visible();
            }
        }
        this.suppressedWidgets.clear();
    }

    private record WidgetState(boolean active, boolean visible) {
    }
}
