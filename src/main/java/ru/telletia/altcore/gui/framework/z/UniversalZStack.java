/*
 * Collects panel entries in insertion order, with no duplicate check on put, and never reorders
 * the stored list. entries returns a sorted, unmodifiable copy ordered by ascending z index, then
 * by priority ordinal; since List.sort is stable, full ties keep their insertion order.
 */
package ru.telletia.altcore.gui.framework.z;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class UniversalZStack {

    private final List<Entry> entries = new ArrayList<>();

    public void clear() {
        this.entries.clear();
    }

    public void put(String panelId, int zIndex, UniversalRenderPriority priority) {
        this.entries.add(new Entry(panelId, zIndex, priority));
    }

    public List<Entry> entries() {
        List<Entry> copy = new ArrayList<>(this.entries);
        copy.sort((a, b) -> {
            int z = Integer.compare(a.zIndex, b.zIndex);
            if (z != 0) {
                return z;
            }
            return Integer.compare(a.priority.ordinal(), b.priority.ordinal());
        });
        return Collections.unmodifiableList(copy);
    }

    public record Entry(String panelId, int zIndex, UniversalRenderPriority priority) {
    }
}
