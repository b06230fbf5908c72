/*
 * Immutable overlay rectangle with an id, a Type tag and a draggable flag; both semantic bridges
 * emit VISIBLE, non-draggable ones.
 */
package ru.telletia.altcore.gui.framework.compat;

public record UniversalOverlayRegion(String id, Type type, int x, int y, int width, int height,
                                     boolean draggable) {
  public enum Type {
    VISIBLE,
    BLOCKED,
    FLOATING,
    COLLAPSED,
    HIDDEN,
    VIEWPORT
  }
}
