/*
 * Maps logical grid cells of a scrolled panel to panel coordinates. The viewport translates the
 * logical row into a visible row and answers visibility questions, while the panel supplies the
 * content origin and size. Cells are spaced by fixed horizontal and vertical steps.
 */
package ru.telletia.altcore.gui.framework.coords;

import ru.telletia.altcore.InventorySystem.gui.DockablePanel;
import ru.telletia.altcore.InventorySystem.gui.PanelViewport;

public final class UniversalViewportTransform {
    private final DockablePanel panel;
    private final PanelViewport viewport;
    private final int slotStepX;
    private final int slotStepY;

    public UniversalViewportTransform(DockablePanel panel, PanelViewport viewport, int slotStep) {
        // A single step value gives square cells with the same spacing on both axes.
        this(panel, viewport, slotStep, slotStep);
    }

    public UniversalViewportTransform(DockablePanel panel, PanelViewport viewport, int slotStepX, int slotStepY) {
        this.panel = panel;
        this.viewport = viewport;
        this.slotStepX = slotStepX;
        this.slotStepY = slotStepY;
    }

    public boolean isVisibleCell(int logicalRow, int logicalCol) {
        return this.viewport.isVisibleCell(logicalRow, logicalCol);
    }

    public UniversalLayoutTransform.Point viewportCellToPanel(int logicalRow, int logicalCol) {
        // Only the row is translated by the viewport; the column is used unchanged. With content
        // origin (8, 18), step 18, viewport row 2 and column 3, the result is (8+54, 18+36) = (62,
        // 54).
        int row = this.viewport.toViewportRow(logicalRow);
        int x = this.panel.contentX() + logicalCol * this.slotStepX;
        int y = this.panel.contentY() + row * this.slotStepY;
        return new UniversalLayoutTransform.Point(x, y);
    }

    public UniversalLayoutTransform.Rect viewportRect() {
        // Spans the panel's content area from contentX/contentY by contentWidth and contentHeight.
        int x1 = this.panel.contentX();
        int y1 = this.panel.contentY();
        int x2 = x1 + this.panel.contentWidth();
        int y2 = y1 + this.panel.contentHeight();
        return new UniversalLayoutTransform.Rect(x1, y1, x2, y2);
    }
}
