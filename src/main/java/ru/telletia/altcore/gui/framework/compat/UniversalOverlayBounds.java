/*
 * Immutable rectangle with an id and draggable and hidden flags, describing space an overlay
 * occupies.
 */
package ru.telletia.altcore.gui.framework.compat;

public record UniversalOverlayBounds(String id, int x, int y, int width, int height,
                                    boolean draggable, boolean hidden) {
}
