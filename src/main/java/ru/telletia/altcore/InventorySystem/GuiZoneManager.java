/*
 * Keeps rectangular regions of a container screen, built around groups of slots, and answers
 * whether a mouse position lies in any of them. Builder grows a bounding box over the slots its
 * predicate accepts and turns it into a padded GuiZone. addZone and clearZones fill and empty one
 * static list that isInAnyZone scans, so every GuiZoneManager instance and every static caller
 * sees the same zones.
 */
package ru.telletia.altcore.InventorySystem;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import net.minecraft.world.inventory.Slot;

public class GuiZoneManager {

    /**
     * Static and public, so zones added through any instance remain until clearZones is called on
     * any instance; the plain ArrayList has no synchronization.
     */
    public final static List<GuiZone> zones = new ArrayList<>();
    private static final int DEFAULT_PADDING = 4;

    public void addZone(GuiZone zone) {
        // Null zones are dropped without notice.
        if (zone != null) zones.add(zone);
    }

    public void clearZones() {
        zones.clear();
    }

    public static boolean isInAnyZone(double mouseX, double mouseY, int guiLeft, int guiTop) {
        // Zone coordinates are relative to the GUI origin, so the mouse position is shifted by
        // guiLeft and guiTop first; an empty list returns false.
        double relativeX = mouseX - guiLeft;
        double relativeY = mouseY - guiTop;

        for (GuiZone zone : zones) {
            if (zone.isInZone(relativeX, relativeY)) return true;
        }
        return false;
    }

    public static class GuiZone {
        private final int left, top, right, bottom;
        private final int padding;
        /**
         * Kept for callers; isInZone does not consult it.
         */
        public final Predicate<Slot> slotPredicate;

        public GuiZone(int left, int top, int right, int bottom,
                      Predicate<Slot> slotPredicate, int padding) {
            this.left = left;
            this.top = top;
            this.right = right;
            this.bottom = bottom;
            this.padding = padding;
            this.slotPredicate = slotPredicate;
        }

        public boolean isInZone(double x, double y) {
            // Bounds are inclusive and widened by padding on every side: left 8, right 170 and
            // padding 4 accept x from 4 to 174.
            return x >= (left - padding) && x <= (right + padding) &&
                   y >= (top - padding) && y <= (bottom + padding);
        }

        public int getLeft() {
            return left;
        }

        public int getTop() {
            return top;
        }

        public int getRight() {
            return right;
        }

        public int getBottom() {
            return bottom;
        }

        public int getPadding() {
            return padding;
        }
    }

    public static class Builder {
        /**
         * These sentinels let the first accepted slot set all four edges.
         */
        private int left = Integer.MAX_VALUE;
        private int top = Integer.MAX_VALUE;
        private int right = Integer.MIN_VALUE;
        private int bottom = Integer.MIN_VALUE;
        private Predicate<Slot> slotPredicate = slot -> false;
        /**
         * The builder has no setter for this, so built zones always get a padding of 4.
         */
        private int padding = DEFAULT_PADDING;

        /**
         * Must be called before fromSlots, because the predicate is applied while slots are
         * scanned; the default predicate accepts no slot.
         */
        public Builder withSlotPredicate(Predicate<Slot> predicate) {
            this.slotPredicate = predicate;
            return this;
        }

        public Builder fromSlots(List<Slot> slots) {
            // Each accepted slot adds a 16-pixel square at its f_40220_, f_40221_ position, and
            // repeated calls keep enlarging the same box. Slots at (8, 18) and (152, 54) give left
            // 8, top 18, right 168, bottom 70.
            for (Slot slot : slots) {
                if (slotPredicate.test(slot)) {
                    left = Math.min(left, slot.f_40220_);
                    top = Math.min(top, slot.f_40221_);
                    right = Math.max(right, slot.f_40220_ + 16);
                    bottom = Math.max(bottom, slot.f_40221_ + 16);
                }
            }
            return this;
        }

        public GuiZone build() {
            // Ни один слот не подошёл — зона нулевого размера
            if (left == Integer.MAX_VALUE) {
                left = 0;
                top = 0;
                right = 0;
                bottom = 0;
            }
            return new GuiZone(left, top, right, bottom, slotPredicate, padding);
        }
    }
}
