/*
 * Names the six areas a screen's validation status is tracked for.
 */
package ru.telletia.altcore.gui.framework.validation;

public enum UniversalValidationCategory {
    RENDER,
    INTERACTION,
    VIEWPORT,
    MULTIPLAYER,
    COMPATIBILITY,
    PERFORMANCE
}
