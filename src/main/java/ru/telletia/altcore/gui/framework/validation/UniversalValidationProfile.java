/*
 * Names the profiles that choose which extra checks verification runs.
 */
package ru.telletia.altcore.gui.framework.validation;

public enum UniversalValidationProfile {
    VANILLA_SAFE,
    LARGE_GRID,
    TERMINAL,
    MULTIPLAYER_SAFE,
    OVERLAY_COMPAT,
    DEBUG_STRESS
}
