/*
 * Contract for a grid panel's total and visible size and its scrolled first row.
 */
package ru.telletia.altcore.gui.framework.terminal;

public interface TerminalGridPanel {
  int totalColumns();
  int totalRows();
  int visibleColumns();
  int visibleRows();
  int firstVisibleRow();
  void setFirstVisibleRow(int row);
}
