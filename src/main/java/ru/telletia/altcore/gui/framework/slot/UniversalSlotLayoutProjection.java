/*
 * Record of a slot's index, owning panel id, screen position and visibility.
 */
package ru.telletia.altcore.gui.framework.slot;

public record UniversalSlotLayoutProjection(int slotIndex, String panelId, int screenX, int screenY, boolean visible) {
}
