/*
 * Describes a visible band of rows, from firstRow up to but not including firstRow+visibleRows,
 * over columns 0 to visibleColumns-1.
 */
package ru.telletia.altcore.gui.framework.virtualization;

/**
 * Окно отображаемых слотов.
 */
public record UniversalSlotWindow(int firstRow,int visibleRows,int visibleColumns)
{
	public boolean contains(int row,int column)
	{
		// Example: with firstRow 2 and visibleRows 3, rows 2, 3 and 4 pass and row 5 fails.
		return column>=0&&column<this.visibleColumns&&row>=this.firstRow&&row<this.firstRow+this.visibleRows;
	}
}
