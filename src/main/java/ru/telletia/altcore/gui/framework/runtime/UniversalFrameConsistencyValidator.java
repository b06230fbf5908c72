/*
 * Checks the GUI context for inconsistent frame state and reports each problem as a short error
 * code instead of throwing. validate walks the panels in ascending z order for size, z-index, drag
 * and viewport problems, then checks drag state, clip stack depth, tooltip owner and cached slot
 * rectangles. It then runs the slot-mapping, render-ownership and overlap checks in that order,
 * all appending to one list. The result is ok only when that list is empty, and most codes carry
 * panel ids or slot indices after a colon.
 */
package ru.telletia.altcore.gui.framework.runtime;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import ru.telletia.altcore.InventorySystem.gui.DockablePanel;
import ru.telletia.altcore.gui.framework.UniversalGuiContext;
import ru.telletia.altcore.gui.framework.coords.UniversalLayoutTransform;
import ru.telletia.altcore.gui.framework.ownership.UniversalRenderOwnership;
import ru.telletia.altcore.gui.framework.ownership.UniversalVanillaRenderMask;
import ru.telletia.altcore.gui.framework.slot.UniversalSlotLayoutProjection;

public final class UniversalFrameConsistencyValidator {
    /**
     * A clip stack deeper than 128 is reported as recursive clipping; exactly 128 passes.
     */
    private static final int MAX_SCISSOR_DEPTH = 128;

    public ValidationResult validate(UniversalGuiContext context) {
        List<String> errors = new ArrayList<>();
        List<DockablePanel> panels = context.getPanelManager().panelsByZAsc();
        Set<Integer> zValues = new HashSet<>();
        int activeDraggedPanels = 0;
        for (DockablePanel panel : panels) {
            // Size is checked with getExpandedHeight here, while the overlap check uses getHeight.
            if (panel.getWidth() <= 0 || panel.getExpandedHeight() <= 0) {
                errors.add("invalid_panel_size:" + panel.getId());
            }
            // Set.add returns false for a z index already seen, so when three panels share a z
            // index the first is not reported and the other two are.
            if (!zValues.add(panel.getZIndex())) {
                errors.add("duplicate_z_index:" + panel.getId());
            }
            if (panel.isDragging()) {
                activeDraggedPanels++;
            }
            if (panel.getViewport() != null) {
                if (panel.getViewport().getVisibleColumns() <= 0 || panel.getViewport().getVisibleRows() <= 0) {
                    // Fires when either visible count is zero or less, not only when it is
                    // negative.
                    errors.add("negative_viewport:" + panel.getId());
                }
                float scroll = panel.getViewport().getScrollProgress();
                // The NaN test is needed because NaN fails both range comparisons and would
                // otherwise pass; 0.0 and 1.0 themselves are valid.
                if (Float.isNaN(scroll) || scroll < 0.0F || scroll > 1.0F) {
                    errors.add("invalid_scroll_progress:" + panel.getId());
                }
            }
        }
        // One dragged panel is allowed; two or more add a single error that carries no ids.
        if (activeDraggedPanels > 1) {
            errors.add("duplicate_drag_targets");
        }
        if (context.getDragState().isDraggingScrollbar() && context.getDragState().getScrollbarPanel() == null) {
            errors.add("scrollbar_drag_without_panel");
        }
        if (context.getViewportClipper().stackDepth() > MAX_SCISSOR_DEPTH) {
            errors.add("recursive_clipping");
        }
        // A null or empty tooltip owner is reported on every validated frame where it occurs.
        if (context.getRenderState().getTooltipOwner() == null || context.getRenderState().getTooltipOwner().isEmpty()) {
            errors.add("orphan_tooltip_owner");
        }
        for (Map.Entry<Integer, UniversalLayoutTransform.Rect> entry : context.getSlotProjectionCache().entrySet()) {
            UniversalLayoutTransform.Rect rect = entry.getValue();
            // Zero width or height is accepted; only a null entry or a negative size is reported.
            if (rect == null || rect.width() < 0 || rect.height() < 0) {
                errors.add("invalid_slot_projection:" + entry.getKey());
            }
        }
        detectDuplicateOrphanSlots(context, errors);
        detectOwnershipConflicts(context, errors);
        detectPanelOverlapDeadlocks(context, errors);
        return new ValidationResult(errors.isEmpty(), errors);
    }

    private void detectOwnershipConflicts(UniversalGuiContext context, List<String> errors) {
        // Ownership conflicts are not checked at all in fallback or pass-through mode.
        if (context.getRenderState().isFallbackMode() || context.getRenderState().isPassThroughVanillaMode()) {
            return;
        }
        UniversalVanillaRenderMask mask = context.getVanillaRenderMask();
        // Each kind the universal layer owns needs its matching SUPPRESS flag in the vanilla mask;
        // the three pairs are checked independently, so up to three errors can come from here.
        if (context.universalOwns(UniversalRenderOwnership.SLOTS) && !mask.enabled(UniversalVanillaRenderMask.Flag.SUPPRESS_SLOT_BACKGROUND)) {
            errors.add("duplicate_slot_background_owner:universal_without_vanilla_suppression");
        }
        if (context.universalOwns(UniversalRenderOwnership.ITEMS) && !mask.enabled(UniversalVanillaRenderMask.Flag.SUPPRESS_SLOT_ITEMS)) {
            errors.add("duplicate_slot_render_owner:universal_without_vanilla_suppression");
        }
        if (context.universalOwns(UniversalRenderOwnership.OVERLAYS) && !mask.enabled(UniversalVanillaRenderMask.Flag.SUPPRESS_OVERLAYS)) {
            errors.add("duplicate_overlay_render_owner:universal_without_vanilla_suppression");
        }
    }

    private void detectPanelOverlapDeadlocks(UniversalGuiContext context, List<String> errors) {
        List<DockablePanel> panels = context.getPanelManager().panelsByZAsc();
        // Each unordered pair of panels is tested once, and a hidden panel on either side skips
        // the pair.
        for (int i = 0; i < panels.size(); i++) {
            DockablePanel a = panels.get(i);
            for (int j = i + 1; j < panels.size(); j++) {
                DockablePanel b = panels.get(j);
                if (!a.isVisible() || !b.isVisible()) {
                    continue;
                }
                boolean overlap = intersects(a.getX(), a.getY(), a.getWidth(), a.getHeight(), b.getX(), b.getY(), b.getWidth(), b.getHeight());
                // Overlap alone is allowed; it is reported only when both panels share a z index.
                if (overlap && a.getZIndex() == b.getZIndex()) {
                    errors.add("panel_overlap_deadlock:" + a.getId() + ":" + b.getId());
                }
            }
        }
    }

    private void detectDuplicateOrphanSlots(UniversalGuiContext context, List<String> errors) {
        Map<Long, Integer> occupied = new HashMap<>();
        for (Map.Entry<Integer, UniversalSlotLayoutProjection> entry : context.getSlotLayoutProjections().entrySet()) {
            UniversalSlotLayoutProjection projection = entry.getValue();
            // Null or hidden projections take part in neither the position check nor the mapping
            // check.
            if (projection == null || !projection.visible()) {
                continue;
            }
            // Pack the screen position into a single key
            long key = (((long) projection.screenX()) << 32) ^ (projection.screenY() & 0xFFFFFFFFL);
            // Masking screenY keeps a negative Y from sign-extending into the X half of the key,
            // so X = 3 and Y = -1 give 0x00000003FFFFFFFF. putIfAbsent keeps the first slot seen
            // at a position, and each later slot at that position is reported against it.
            Integer previous = occupied.putIfAbsent(key, entry.getKey());
            if (previous != null && previous != entry.getKey()) {
                errors.add("duplicate_projection_mapping:" + previous + ":" + entry.getKey());
            }
            UniversalGuiContext.SlotMapping mapping = context.getSlotMapping(entry.getKey());
            // Mappings to the panel id universal.orphan are exempt; any other mapping must name a
            // panel the panel manager can find.
            if (mapping != null && !mapping.panelId().equals("universal.orphan") && context.getPanelManager().get(mapping.panelId()) == null) {
                errors.add("orphan_slot_mapping:" + entry.getKey() + ":" + mapping.panelId());
            }
        }
        // Uses containsKey, so an owned slot whose projection entry is invisible or null still
        // counts as having a projection.
        for (int owned : context.getOwnedSlotIndices()) {
            if (!context.getSlotLayoutProjections().containsKey(owned)) {
                errors.add("owned_slot_missing_projection:" + owned);
            }
        }
    }

    /**
     * Strict comparisons mean edge-touching rectangles do not overlap: a at x = 0 with width 10
     * and b at x = 10 give 10 > 10, which is false.
     */
    private boolean intersects(int ax, int ay, int aw, int ah, int bx, int by, int bw, int bh) {
        return ax < bx + bw && ax + aw > bx && ay < by + bh && ay + ah > by;
    }

    public record ValidationResult(boolean ok, List<String> errors) {
    }
}
