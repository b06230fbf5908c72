/*
 * Lists four coordinate spaces a position can be given in: screen, GUI, slot-local and projection.
 */
package ru.telletia.altcore.gui.framework.coords;

public enum UniversalCoordinateSpace {
    SCREEN_SPACE,
    GUI_SPACE,
    SLOT_LOCAL_SPACE,
    PROJECTION_SPACE
}
