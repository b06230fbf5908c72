/*
 * Routes container-screen input between a semantic-widget handler and the shared adapter support,
 * and records hover state in the GUI context. update finds the hit under the cursor and stores it,
 * along with the mouse position and hovered panel, in the context's input and focus state.
 * mouseClicked later reads that stored hovered panel id to promote the clicked panel, so update
 * should run before a click for the promotion to match the cursor. Clicks, drags and scrolls try
 * the semantic handler before the adapter; keys and typed characters go only to the semantic
 * handler.
 */
package ru.telletia.altcore.gui.framework.subsystem;

import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;

import ru.telletia.altcore.gui.framework.UniversalGuiAdapterSupport;
import ru.telletia.altcore.gui.framework.UniversalGuiContext;
import ru.telletia.altcore.gui.framework.compat.UniversalOverlayHitProxy;
import ru.telletia.altcore.gui.framework.input.UniversalHitResult;
import ru.telletia.altcore.gui.framework.input.UniversalHitType;
import ru.telletia.altcore.gui.framework.semantic.UniversalSemanticRegion;
import ru.telletia.altcore.gui.framework.widget.UniversalSemanticInputHandler;

public final class UniversalInputSubsystem {
    /**
     * One handler and one hit proxy are held for the subsystem's lifetime and reused on every
     * event.
     */
    private final UniversalSemanticInputHandler semanticInputHandler = new UniversalSemanticInputHandler();
    private final UniversalOverlayHitProxy overlayHitProxy = new UniversalOverlayHitProxy();

    public void update(AbstractContainerScreen<?> screen, UniversalGuiContext context, double mouseX, double mouseY) {
        UniversalHitResult scrollbar = context.getHitTestEngine().hitScrollbar(screen, context, mouseX, mouseY);
        UniversalHitResult panel = context.getHitTestEngine().hitPanel(screen, context, mouseX, mouseY);
        UniversalHitResult slot = context.getHitTestEngine().hitSlot(screen, context, mouseX, mouseY);
        UniversalSemanticRegion semantic = this.overlayHitProxy.hitSemanticRegion(screen, context, mouseX, mouseY);
        // A semantic region wins and becomes a button hit with no panel; otherwise the first of
        // scrollbar, panel and slot whose type isn't NONE is used. All four hit tests run on every
        // call. For example, if both the panel and slot tests hit and no region or scrollbar does,
        // the panel result is kept.
        UniversalHitResult best = semantic != null
                ? UniversalHitResult.button(null, semantic.id())
                : scrollbar.type() != UniversalHitType.NONE ? scrollbar : (panel.type() != UniversalHitType.NONE ? panel : slot);
        this.semanticInputHandler.syncAnvilText(screen);
        context.getInputState().setLastMouseX(mouseX);
        context.getInputState().setLastMouseY(mouseY);
        context.getInputState().setLastHit(best);
        // Stores an empty string rather than null when the winning hit has no panel, which
        // includes every semantic-region hit; mouseClicked checks for both before promoting.
        context.getInputState().setHoveredPanelId(best.panel() == null ? "" : best.panel().getId());
        context.getInputState().setHoveredId(best.id());
        // Hover ownership in the focus state follows the same panel, and is set to an empty owner
        // when no panel is hovered.
        if (best.panel() != null) {
            context.getZLayerManager().focusState().hoverOwner(best.panel().getId());
        } else {
            context.getZLayerManager().focusState().hoverOwner("");
        }
    }

    public boolean mouseClicked(AbstractContainerScreen<?> screen, UniversalGuiContext context, double mouseX, double mouseY, int button) {
        // Header hits are offered to the adapter before the semantic handler, so panel handling
        // gets first claim on a header; if the adapter declines, the click continues through the
        // ordinary order below.
        if (UniversalGuiAdapterSupport.isPanelHeaderHit(screen, context, mouseX, mouseY)) {
            boolean handled = UniversalGuiAdapterSupport.mouseClicked(screen, context, mouseX, mouseY, button);
            // Promotes the hovered panel in the z-layer manager only when the click was handled
            // and update recorded a non-empty hovered panel id.
            if (handled && context.getInputState().getHoveredPanelId() != null && !context.getInputState().getHoveredPanelId().isEmpty()) {
                context.getZLayerManager().promoteInteractive(context, context.getInputState().getHoveredPanelId());
            }
            if (handled) {
                return true;
            }
        }
        if (this.semanticInputHandler.mouseClicked(screen, context, mouseX, mouseY, button)) {
            return true;
        }
        boolean handled = UniversalGuiAdapterSupport.mouseClicked(screen, context, mouseX, mouseY, button);
        if (handled && context.getInputState().getHoveredPanelId() != null && !context.getInputState().getHoveredPanelId().isEmpty()) {
            context.getZLayerManager().promoteInteractive(context, context.getInputState().getHoveredPanelId());
        }
        return handled;
    }

    public boolean mouseDragged(AbstractContainerScreen<?> screen, UniversalGuiContext context, double mouseX, double mouseY, int button) {
        // While any panel drag is active the semantic handler is bypassed, so drag motion stays
        // with the panel.
        if (UniversalGuiAdapterSupport.isAnyPanelDragging(context)) {
            return UniversalGuiAdapterSupport.mouseDragged(screen, context, mouseX, mouseY, button);
        }
        if (this.semanticInputHandler.mouseDragged(screen, context, mouseX, mouseY, button)) {
            return true;
        }
        return UniversalGuiAdapterSupport.mouseDragged(screen, context, mouseX, mouseY, button);
    }

    public boolean mouseReleased(AbstractContainerScreen<?> screen, UniversalGuiContext context, int button) {
        // The semantic handler is always told about the release, but only the adapter's result is
        // returned.
        this.semanticInputHandler.mouseReleased(screen);
        return UniversalGuiAdapterSupport.mouseReleased(screen, context, button);
    }

    public boolean mouseScrolled(AbstractContainerScreen<?> screen, UniversalGuiContext context, double mouseX, double mouseY, double amount) {
        if (this.semanticInputHandler.mouseScrolled(screen, context, mouseX, mouseY, amount)) {
            return true;
        }
        return UniversalGuiAdapterSupport.mouseScrolled(screen, context, mouseX, mouseY, amount);
    }

    public boolean keyPressed(AbstractContainerScreen<?> screen, UniversalGuiContext context, int keyCode, int scanCode, int modifiers) {
        // The context argument is not used here; keyboard input reaches only the semantic handler.
        return this.semanticInputHandler.keyPressed(screen, keyCode, scanCode, modifiers);
    }

    public boolean charTyped(AbstractContainerScreen<?> screen, UniversalGuiContext context, char codePoint, int modifiers) {
        return this.semanticInputHandler.charTyped(screen, codePoint, modifiers);
    }
}
