/*
 * Produces a redraw plan by returning the tracker's dirty regions as they stand, with no merging
 * or reordering.
 */
package ru.telletia.altcore.gui.framework.dirty;

import java.util.List;

import ru.telletia.altcore.gui.framework.UniversalGuiContext;

public final class UniversalRedrawPlanner {
    public List<UniversalDirtyRegion> plan(UniversalGuiContext context) {
        return context.getDirtyRegionTracker().regions();
    }
}
