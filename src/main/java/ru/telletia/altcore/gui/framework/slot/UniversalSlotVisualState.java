/*
 * Visual states a slot can be drawn in, carried by UniversalSlotRenderContext.
 */
package ru.telletia.altcore.gui.framework.slot;

public enum UniversalSlotVisualState {
    NORMAL,
    HOVERED,
    SELECTED,
    QUICK_CRAFT_TARGET
}
