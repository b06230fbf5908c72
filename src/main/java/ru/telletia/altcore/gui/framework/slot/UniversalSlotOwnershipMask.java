/*
 * Keeps a mutable set of slot indices marked as owned. Duplicates collapse, ownAll ignores null,
 * and snapshot returns an unmodifiable copy that later changes do not affect.
 */
package ru.telletia.altcore.gui.framework.slot;

import java.util.HashSet;
import java.util.Set;

public final class UniversalSlotOwnershipMask {
    private final Set<Integer> owned = new HashSet<>();

    public void clear() {
        this.owned.clear();
    }

    public void own(int slotIndex) {
        this.owned.add(slotIndex);
    }

    public void ownAll(Set<Integer> slotIndices) {
        if (slotIndices != null) {
            this.owned.addAll(slotIndices);
        }
    }

    public boolean owns(int slotIndex) {
        return this.owned.contains(slotIndex);
    }

    public Set<Integer> snapshot() {
        return Set.copyOf(this.owned);
    }
}
