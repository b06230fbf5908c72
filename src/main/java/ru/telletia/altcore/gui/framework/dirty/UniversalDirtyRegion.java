/*
 * Records one area needing redraw: an id, its rectangle and the reason it was invalidated, ranging
 * from panel moves and hover to frame recovery.
 */
package ru.telletia.altcore.gui.framework.dirty;

import ru.telletia.altcore.gui.framework.coords.UniversalLayoutTransform;

public record UniversalDirtyRegion(
    String id,
    UniversalLayoutTransform.Rect rect,
    Reason reason
) {
    public enum Reason {
        PANEL_MOVE,
        SLOT_HOVER,
        SCROLLBAR,
        VIEWPORT_ANIMATION,
        TOOLTIP_AFFECTED,
        FRAME_RECOVERY
    }
}
