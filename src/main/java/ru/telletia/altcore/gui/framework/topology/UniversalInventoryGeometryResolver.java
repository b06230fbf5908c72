package ru.telletia.altcore.gui.framework.topology;

import java.util.List;

import net.minecraft.world.inventory.Slot;

public final class UniversalInventoryGeometryResolver {
    private static final int SLOT_SIZE = 16;

    /**
     * Bounds of the listed slots, each taken as a 16x16 box at its x and y. With no slots listed
     * the geometry is all zeros.
     */
    public Geometry resolve(List<Slot> slots, List<Integer> indices) {
        if (indices.isEmpty()) {
            return new Geometry(0, 0, 0, 0);
        }
        int minX = Integer.MAX_VALUE;
        int minY = Integer.MAX_VALUE;
        int maxX = Integer.MIN_VALUE;
        int maxY = Integer.MIN_VALUE;
        for (int index : indices) {
            Slot slot = slots.get(index);
            minX = Math.min(minX, slot.f_40220_);
            minY = Math.min(minY, slot.f_40221_);
            maxX = Math.max(maxX, slot.f_40220_ + SLOT_SIZE);
            maxY = Math.max(maxY, slot.f_40221_ + SLOT_SIZE);
        }
        return new Geometry(minX, minY, maxX, maxY);
    }

    public record Geometry(int minX, int minY, int maxX, int maxY) {
    }
}
