package ru.telletia.altcore.gui.framework.layout;

import java.util.List;

/**
 * A cluster of menu slot indices sharing one role, with the cluster's bounds in screen-relative
 * slot coordinates. The index list is copied in and read-only.
 */
public record UniversalSlotGroup(String id, UniversalSlotRole role, List<Integer> slotIndices, String title,
                                 int minX, int minY, int maxX, int maxY) {
    public UniversalSlotGroup {
        slotIndices = List.copyOf(slotIndices);
    }
}
