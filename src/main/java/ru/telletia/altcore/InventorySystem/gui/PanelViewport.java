/*
 * Maps a grid of cells onto a window that shows at most a fixed number of columns and rows, and
 * scrolls only vertically. Every mutator ends in clampScroll, which pins the first visible row
 * between zero and the total rows minus the visible limit. Scroll progress in the range 0..1
 * converts to and from that row.
 */
package ru.telletia.altcore.InventorySystem.gui;

public class PanelViewport {
    private int maxVisibleColumns;
    private int maxVisibleRows;
    private int totalColumns;
    private int totalRows;
    private int firstVisibleRow;

    public PanelViewport(int maxVisibleColumns, int maxVisibleRows) {
        // Limits below one are raised to one, and totals start equal to the limits, so nothing
        // scrolls until setGridSize is called.
        this.maxVisibleColumns = Math.max(1, maxVisibleColumns);
        this.maxVisibleRows = Math.max(1, maxVisibleRows);
        this.totalColumns = this.maxVisibleColumns;
        this.totalRows = this.maxVisibleRows;
        this.firstVisibleRow = 0;
    }

    public void setGridSize(int totalColumns, int totalRows) {
        this.totalColumns = Math.max(1, totalColumns);
        this.totalRows = Math.max(1, totalRows);
        clampScroll();
    }

    public void scrollByRows(int deltaRows) {
        this.firstVisibleRow += deltaRows;
        clampScroll();
    }

    public boolean isVisibleCell(int row, int column) {
        // Columns past the visible limit are never shown because there is no horizontal scrolling.
        if (column < 0 || column >= Math.min(totalColumns, maxVisibleColumns)) {
            return false;
        }
        // With first row 3 and 4 visible rows, rows 3 through 6 pass.
        return row >= firstVisibleRow && row < (firstVisibleRow + getVisibleRows());
    }

    /**
     * Not clamped: a row above the window gives a negative result.
     */
    public int toViewportRow(int absoluteRow) {
        return absoluteRow - firstVisibleRow;
    }

    public int getVisibleColumns() {
        return Math.min(totalColumns, maxVisibleColumns);
    }

    public int getVisibleRows() {
        return Math.min(totalRows, maxVisibleRows);
    }

    public boolean needsScrollbar() {
        return totalRows > maxVisibleRows;
    }

    public float getScrollProgress() {
        int max = getMaxFirstVisibleRow();
        if (max <= 0) {
            return 0.0f;
        }
        // Example: 10 rows with 4 visible gives a maximum of 6, so first row 3 reports 0.5.
        return (float) firstVisibleRow / max;
    }

    public void setScrollProgress(float progress) {
        int max = getMaxFirstVisibleRow();
        if (max <= 0) {
            this.firstVisibleRow = 0;
            return;
        }
        float clamped = Math.max(0.0f, Math.min(1.0f, progress));
        // Progress 0.5 over a maximum of 6 rounds to row 3; values outside 0..1 are clamped first.
        this.firstVisibleRow = Math.round(clamped * max);
        clampScroll();
    }

    public int getFirstVisibleRow() {
        return firstVisibleRow;
    }

    public void setFirstVisibleRow(int firstVisibleRow) {
        this.firstVisibleRow = firstVisibleRow;
        clampScroll();
    }

    public int getMaxVisibleColumns() {
        return maxVisibleColumns;
    }

    public int getMaxVisibleRows() {
        return maxVisibleRows;
    }

    public void setMaxVisibleGrid(int maxVisibleColumns, int maxVisibleRows) {
        // Totals are left alone; only the scroll position is re-clamped to the new limit.
        this.maxVisibleColumns = Math.max(1, maxVisibleColumns);
        this.maxVisibleRows = Math.max(1, maxVisibleRows);
        clampScroll();
    }

    public int getTotalRows() {
        return totalRows;
    }

    public int getTotalColumns() {
        return totalColumns;
    }

    private int getMaxFirstVisibleRow() {
        return Math.max(0, totalRows - maxVisibleRows);
    }

    private void clampScroll() {
        if (firstVisibleRow < 0) {
            firstVisibleRow = 0;
        }
        int max = getMaxFirstVisibleRow();
        if (firstVisibleRow > max) {
            firstVisibleRow = max;
        }
    }
}
