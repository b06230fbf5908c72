/*
 * Row-scrolled grid viewport whose four sizes are floored at 1 when constructed. Visible sizes are
 * capped by the totals, and the first visible row is clamped so the window never runs past the
 * last row.
 */
package ru.telletia.altcore.gui.framework.terminal;

public final class VirtualizedGridViewport implements TerminalGridPanel {
  private int totalColumns;
  private int totalRows;
  private int visibleColumns;
  private int visibleRows;
  private int firstVisibleRow;

  public VirtualizedGridViewport(int totalColumns, int totalRows, int visibleColumns, int visibleRows) {
    this.totalColumns = Math.max(1, totalColumns);
    this.totalRows = Math.max(1, totalRows);
    this.visibleColumns = Math.max(1, visibleColumns);
    this.visibleRows = Math.max(1, visibleRows);
  }

  @Override
  public int totalColumns() {
    return totalColumns;
  }

  @Override
  public int totalRows() {
    return totalRows;
  }

  @Override
  public int visibleColumns() {
    return Math.min(totalColumns, visibleColumns);
  }

  @Override
  public int visibleRows() {
    return Math.min(totalRows, visibleRows);
  }

  @Override
  public int firstVisibleRow() {
    return firstVisibleRow;
  }

  @Override
  public void setFirstVisibleRow(int row) {
    // With 10 total rows and 4 visible, max is 6, so 8 becomes 6 and -2 becomes 0. When the
    // visible rows cover everything, max is 0.
    int max = Math.max(0, totalRows - visibleRows());
    firstVisibleRow = Math.max(0, Math.min(max, row));
  }
}
