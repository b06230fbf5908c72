/*
 * Mutable sizing rules for one layout node: minimum and maximum size, four margins, and a grow
 * weight per axis. Each setter clamps its input instead of rejecting it.
 */
package ru.telletia.altcore.gui.framework.layout;

public final class UniversalPanelConstraint {
	private int minWidth;
	private int minHeight;
	/**
	 * Maximums default to Integer.MAX_VALUE until set, and their setters clamp to at least 1, so
	 * maxWidth(0) stores 1.
	 */
	private int maxWidth = Integer.MAX_VALUE;
	private int maxHeight = Integer.MAX_VALUE;
	private int marginLeft;
	private int marginTop;
	private int marginRight;
	private int marginBottom;
	private float growX;
	private float growY;

	public int minWidth() { return minWidth; }
	/**
	 * Minimum and maximum are not checked against each other: minWidth(50) together with
	 * maxWidth(10) is stored as is.
	 */
	public void minWidth(int minWidth) { this.minWidth = Math.max(0, minWidth); }
	public int minHeight() { return minHeight; }
	public void minHeight(int minHeight) { this.minHeight = Math.max(0, minHeight); }
	public int maxWidth() { return maxWidth; }
	public void maxWidth(int maxWidth) { this.maxWidth = Math.max(1, maxWidth); }
	public int maxHeight() { return maxHeight; }
	public void maxHeight(int maxHeight) { this.maxHeight = Math.max(1, maxHeight); }
	public int marginLeft() { return marginLeft; }
	public int marginTop() { return marginTop; }
	public int marginRight() { return marginRight; }
	public int marginBottom() { return marginBottom; }
	/**
	 * All four margins are set together, and each negative side becomes 0, so margins(-2, 3, 0, 5)
	 * stores 0, 3, 0, 5.
	 */
	public void margins(int left, int top, int right, int bottom) {
		this.marginLeft = Math.max(0, left);
		this.marginTop = Math.max(0, top);
		this.marginRight = Math.max(0, right);
		this.marginBottom = Math.max(0, bottom);
	}
	public float growX() { return growX; }
	/**
	 * Negative grow weights become 0.0f.
	 */
	public void growX(float growX) { this.growX = Math.max(0.0f, growX); }
	public float growY() { return growY; }
	public void growY(float growY) { this.growY = Math.max(0.0f, growY); }
}
