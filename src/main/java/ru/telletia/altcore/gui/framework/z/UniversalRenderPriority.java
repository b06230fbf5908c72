/*
 * Ordinal order breaks ties when stack entries share a z index.
 */
package ru.telletia.altcore.gui.framework.z;

public enum UniversalRenderPriority {
    PANEL_BASE,
    PANEL_DECORATION,
    FLOATING_OVERLAY,
    DRAGGING_OVERLAY,
    MODAL_OVERLAY
}
