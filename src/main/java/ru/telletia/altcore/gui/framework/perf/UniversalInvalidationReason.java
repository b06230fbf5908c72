/*
 * Causes for which a layout can be flagged as needing recomputation.
 */
package ru.telletia.altcore.gui.framework.perf;

public enum UniversalInvalidationReason {
	SCREEN_INIT,
	SCREEN_RESIZE,
	PANEL_DRAG,
	PANEL_COLLAPSE,
	PANEL_HIDDEN,
	VIEWPORT_SCROLL,
	SLOT_TOPOLOGY_CHANGED,
	STYLE_CHANGED
}
