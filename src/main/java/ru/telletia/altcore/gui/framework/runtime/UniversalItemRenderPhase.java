/*
 * Labels for the item drawing phases of a frame.
 */
package ru.telletia.altcore.gui.framework.runtime;

public enum UniversalItemRenderPhase {
    VANILLA_SLOT_ITEMS,
    UNIVERSAL_SLOT_ITEMS,
    OVERLAY_ITEMS,
    TOOLTIP_ITEMS,
    CARRIED_ITEMS
}
