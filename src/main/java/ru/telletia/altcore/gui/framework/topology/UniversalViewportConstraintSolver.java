/*
 * Bounds each panel's viewport so its visible grid is at least 1 by 1 and no larger than the
 * viewport's total columns and rows, skipping panels without a viewport.
 */
package ru.telletia.altcore.gui.framework.topology;

import ru.telletia.altcore.InventorySystem.gui.DockablePanel;
import ru.telletia.altcore.InventorySystem.gui.PanelViewport;
import ru.telletia.altcore.gui.framework.UniversalGuiContext;

public final class UniversalViewportConstraintSolver {
    public void solve(UniversalGuiContext context) {
        for (DockablePanel panel : context.getPanelManager().panelsByZAsc()) {
            PanelViewport viewport = panel.getViewport();
            if (viewport == null) continue;
            int cols = Math.max(1, viewport.getVisibleColumns());
            int rows = Math.max(1, viewport.getVisibleRows());
            // Example: 12 visible of 9 total columns gives 9, and 0 total still gives 1.
            viewport.setMaxVisibleGrid(Math.max(1, Math.min(viewport.getTotalColumns(), cols)), Math.max(1, Math.min(viewport.getTotalRows(), rows)));
        }
    }
}
