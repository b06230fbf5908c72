/*
 * Collects dirty regions in the order they are marked, until cleared. Marks without a rectangle
 * are ignored, and the regions are exposed as a read-only view.
 */
package ru.telletia.altcore.gui.framework.dirty;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ru.telletia.altcore.gui.framework.coords.UniversalLayoutTransform;

public final class UniversalDirtyRegionTracker {
    private final List<UniversalDirtyRegion> regions = new ArrayList<>();

    public void clear() {
        this.regions.clear();
    }

    public void mark(String id, UniversalLayoutTransform.Rect rect, UniversalDirtyRegion.Reason reason) {
        if (rect == null) {
            return;
        }
        // Duplicates are kept: marking the same id twice adds two entries.
        this.regions.add(new UniversalDirtyRegion(id, rect, reason));
    }

    public List<UniversalDirtyRegion> regions() {
        // The view is live rather than a copy, so it reflects any later marks and clears.
        return Collections.unmodifiableList(this.regions);
    }
}
