/*
 * Keeps a z-ordered stack of panel entries together with the GUI's focus state. rebuild clears the
 * stack and refills it from the panel manager's panels in ascending z, tagging any dragging panel
 * as DRAGGING_OVERLAY and every other panel as PANEL_BASE.
 */
package ru.telletia.altcore.gui.framework.z;

import ru.telletia.altcore.InventorySystem.gui.DockablePanel;
import ru.telletia.altcore.gui.framework.UniversalGuiContext;

public final class UniversalZLayerManager {

    private final UniversalZStack stack = new UniversalZStack();
    private final UniversalFocusState focusState = new UniversalFocusState();

    public void rebuild(UniversalGuiContext context) {
        this.stack.clear();
        for (DockablePanel panel : context.getPanelManager().panelsByZAsc()) {
            UniversalRenderPriority priority = panel.isDragging()
                    ? UniversalRenderPriority.DRAGGING_OVERLAY
                    : UniversalRenderPriority.PANEL_BASE;
            this.stack.put(panel.getId(), panel.getZIndex(), priority);
        }
    }

    /**
     * Ignores null, empty or unknown ids, and otherwise moves the panel to the front and gives it
     * both focus and mouse capture. It leaves the stack itself unchanged, so rebuild must run
     * again before the stack shows the new order.
     */
    public void promoteInteractive(UniversalGuiContext context, String panelId) {
        if (panelId == null || panelId.isEmpty()) {
            return;
        }

        DockablePanel panel = context.getPanelManager().get(panelId);
        if (panel == null) {
            return;
        }

        context.getPanelManager().bringToFront(panel);
        this.focusState.focusedPanelId(panelId);
        this.focusState.mouseCapturePanelId(panelId);
    }

    public UniversalZStack stack() {
        return this.stack;
    }

    public UniversalFocusState focusState() {
        return this.focusState;
    }
}
