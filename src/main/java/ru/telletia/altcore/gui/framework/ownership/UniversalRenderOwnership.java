/*
 * The ten render parts that ownership profiles split between the universal and vanilla renderers.
 */
package ru.telletia.altcore.gui.framework.ownership;

public enum UniversalRenderOwnership {
	BACKGROUND,
	LABELS,
	WIDGETS,
	SEMANTIC_WIDGETS,
	SLOTS,
	ITEMS,
	TEXT_INPUT,
	OVERLAYS,
	TOOLTIPS,
	PREVIEW_CANVAS
}
