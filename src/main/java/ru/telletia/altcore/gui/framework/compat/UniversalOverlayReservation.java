/*
 * An owner's claim on one overlay region; the manager keeps these ordered by priority, highest
 * first.
 */
package ru.telletia.altcore.gui.framework.compat;

public record UniversalOverlayReservation(String owner, UniversalOverlayRegion region, int priority) {
}
