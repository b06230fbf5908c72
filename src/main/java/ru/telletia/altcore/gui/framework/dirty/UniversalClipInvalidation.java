/*
 * Marks a panel dirty for a given reason. It uses the panel's cached viewport rectangle, or its
 * whole panel rectangle when no viewport is cached.
 */
package ru.telletia.altcore.gui.framework.dirty;

import ru.telletia.altcore.gui.framework.UniversalGuiContext;
import ru.telletia.altcore.gui.framework.coords.UniversalLayoutTransform;

public final class UniversalClipInvalidation {
    public void invalidateForViewport(UniversalGuiContext context, String panelId, UniversalDirtyRegion.Reason reason) {
        UniversalLayoutTransform.Rect rect = context.getGeometryCache().viewportRect(panelId);
        // If the panel rectangle is also null, the tracker drops the mark without error.
        if (rect == null) {
            rect = context.getGeometryCache().panelRect(panelId);
        }
        context.getDirtyRegionTracker().mark(panelId, rect, reason);
    }
}
