/*
 * Mutable grid settings: column and row counts that start at 1, and gaps that start at 2.
 */
package ru.telletia.altcore.gui.framework.layout;

public final class UniversalGridLayout {
	private int columns = 1;
	private int rows = 1;
	private int horizontalGap = 2;
	private int verticalGap = 2;

	public int columns() { return columns; }
	/**
	 * Counts are clamped to at least 1, so they are never zero or negative; columns(0) stores 1.
	 */
	public void columns(int columns) { this.columns = Math.max(1, columns); }
	public int rows() { return rows; }
	public void rows(int rows) { this.rows = Math.max(1, rows); }
	public int horizontalGap() { return horizontalGap; }
	/**
	 * Gaps are clamped to 0, so horizontalGap(-3) stores 0.
	 */
	public void horizontalGap(int horizontalGap) { this.horizontalGap = Math.max(0, horizontalGap); }
	public int verticalGap() { return verticalGap; }
	public void verticalGap(int verticalGap) { this.verticalGap = Math.max(0, verticalGap); }
}
