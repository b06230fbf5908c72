/*
 * Groups visible slots into clusters by flood fill: each cluster starts from an arbitrary pending
 * slot and grows through every pending slot adjacent to one already taken, so chains of adjacent
 * slots link distant ones. The result holds slot indices, not slots, and each visible index lands
 * in exactly one cluster.
 */
package ru.telletia.altcore.gui.framework.topology;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.world.inventory.Slot;

public final class UniversalSlotClusterAnalyzer {
    private static final int ADJ = 22;

    public List<List<Integer>> cluster(List<Slot> slots) {
        List<List<Integer>> clusters = new ArrayList<>();
        Set<Integer> pending = new HashSet<>();
        for (int i = 0; i < slots.size(); i++) {
            // Slots moved far off-screen are treated as hidden and left out of clustering.
            if (slots.get(i).f_40220_ > -2000 && slots.get(i).f_40221_ > -2000) pending.add(i);
        }
        while (!pending.isEmpty()) {
            int start = pending.iterator().next();
            pending.remove(start);
            ArrayDeque<Integer> queue = new ArrayDeque<>();
            queue.add(start);
            List<Integer> cluster = new ArrayList<>();
            while (!queue.isEmpty()) {
                int idx = queue.removeFirst();
                cluster.add(idx);
                Slot first = slots.get(idx);
                // The pending set is copied because matches are removed from it inside the loop,
                // and removing while iterating it directly would throw
                // ConcurrentModificationException.
                List<Integer> scan = new ArrayList<>(pending);
                for (int other : scan) {
                    Slot second = slots.get(other);
                    if (adjacent(first, second)) {
                        pending.remove(other);
                        queue.add(other);
                    }
                }
            }
            clusters.add(cluster);
        }
        return clusters;
    }

    private boolean adjacent(Slot first, Slot second) {
        int dx = Math.abs(first.f_40220_ - second.f_40220_);
        int dy = Math.abs(first.f_40221_ - second.f_40221_);
        // Two slots are adjacent whenever both differences are at most ADJ; for example 18 apart
        // on f_40220_ and 0 on f_40221_ links them, 23 apart does not.
        return dx <= ADJ && dy <= 4
            || dy <= ADJ && dx <= 4
            || dx <= ADJ && dy <= ADJ;
    }
}
