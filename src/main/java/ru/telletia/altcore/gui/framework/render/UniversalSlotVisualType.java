/*
 * Visual categories that resolveType assigns to a slot and resolveTheme maps to colors.
 */
package ru.telletia.altcore.gui.framework.render;

public enum UniversalSlotVisualType {
    NORMAL,
    INPUT,
    OUTPUT,
    FUEL,
    DISABLED,
    HOVERED,
    QUICKCRAFT_TARGET,
    RECIPE_TRIGGER,
    MACHINE_PROGRESS_RELATED,
    BLOCKED,
    GHOST
}
