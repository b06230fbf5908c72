/*
 * Immutable per-slot record of the final screen position, size, coordinate authority, suppression
 * flags and visibility. The centers use integer division, so a 16-wide slot at x 108 centers at
 * 116.
 */
package ru.telletia.altcore.gui.framework.frame;

public record UniversalSlotRenderSnapshot(
        int slotIndex,
        int finalX,
        int finalY,
        int width,
        int height,
        CoordinateAuthority owner,
        boolean slotItemSuppressed,
        boolean slotBackgroundSuppressed,
        boolean visible
) {
    public enum CoordinateAuthority {
        VANILLA,
        UNIVERSAL
    }

    public int centerX() {
        return this.finalX + this.width / 2;
    }

    public int centerY() {
        return this.finalY + this.height / 2;
    }
}
