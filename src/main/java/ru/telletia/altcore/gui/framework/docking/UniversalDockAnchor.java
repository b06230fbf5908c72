/*
 * Names five dock anchors: the four sides and the center.
 */
package ru.telletia.altcore.gui.framework.docking;

public enum UniversalDockAnchor {
    LEFT,
    RIGHT,
    TOP,
    BOTTOM,
    CENTER
}
