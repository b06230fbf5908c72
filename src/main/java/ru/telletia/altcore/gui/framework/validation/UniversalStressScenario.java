/*
 * Names six stress scenarios, each a rapid repeated action or a simulated condition.
 */
package ru.telletia.altcore.gui.framework.validation;

public enum UniversalStressScenario {
    RAPID_RESIZE_SPAM,
    RAPID_DRAG_SPAM,
    RAPID_COLLAPSE_SPAM,
    RAPID_SCROLL_SPAM,
    MULTIPLAYER_LATENCY_SIMULATION,
    OVERLAY_OVERLAP_SPAM
}
