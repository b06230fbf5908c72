/*
 * Mutable gap settings for a flow layout. Both gaps start at 4, and the setters turn negative
 * input into 0.
 */
package ru.telletia.altcore.gui.framework.layout;

public final class UniversalFlowLayout {
	private int horizontalGap = 4;
	private int verticalGap = 4;

	public int horizontalGap() { return horizontalGap; }
	public void horizontalGap(int horizontalGap) { this.horizontalGap = Math.max(0, horizontalGap); }
	public int verticalGap() { return verticalGap; }
	public void verticalGap(int verticalGap) { this.verticalGap = Math.max(0, verticalGap); }
}
