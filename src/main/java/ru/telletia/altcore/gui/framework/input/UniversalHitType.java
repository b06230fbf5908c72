/*
 * Kinds of target a UniversalHitResult can report; none of UniversalHitResult's factories produces
 * OVERLAY.
 */
package ru.telletia.altcore.gui.framework.input;

public enum UniversalHitType {
    NONE,
    PANEL,
    SLOT,
    BUTTON,
    SCROLLBAR,
    OVERLAY
}
