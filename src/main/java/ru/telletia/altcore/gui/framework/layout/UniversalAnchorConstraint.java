/*
 * Immutable anchor for a layout node: a horizontal and a vertical dock edge, plus an integer
 * offset on each axis.
 */
package ru.telletia.altcore.gui.framework.layout;

public record UniversalAnchorConstraint(
		UniversalDockAnchorX anchorX,
		UniversalDockAnchorY anchorY,
		int offsetX,
		int offsetY) {

	public enum UniversalDockAnchorX {
		LEFT,
		CENTER,
		RIGHT
	}

	public enum UniversalDockAnchorY {
		TOP,
		CENTER,
		BOTTOM
	}
}
