/*
 * Accumulates semantic regions in insertion order; snapshot returns an unmodifiable copy that
 * later clear or add calls leave unchanged.
 */
package ru.telletia.altcore.gui.framework.semantic;

import java.util.ArrayList;
import java.util.List;

public final class UniversalSemanticRegionRegistry {
    private final List<UniversalSemanticRegion> regions = new ArrayList<>();

    public void clear() {
        this.regions.clear();
    }

    public void add(UniversalSemanticRegion region) {
        // Nulls are dropped here because List.copyOf in snapshot throws on null elements.
        if (region != null) {
            this.regions.add(region);
        }
    }

    public List<UniversalSemanticRegion> snapshot() {
        return List.copyOf(this.regions);
    }
}
