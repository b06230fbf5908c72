/*
 * Captures the runtime state of a UniversalGuiContext and the slot positions of a container
 * screen, then writes that state back on demand. capture records each panel from panelsByZAsc
 * (geometry, z, visibility, collapse, scroll) and each slot's coordinates by list index. It also
 * records collapse modes, hover, scrollbar drag, and overlay regions and reservations. restore
 * applies panel and slot geometry first, which is optional, then collapse modes, hover, scrollbar
 * drag and overlays, in that order. Panels being dragged at restore time, and slots mapped to
 * them, keep their live geometry so a drag in progress is not pulled back.
 */
package ru.telletia.altcore.gui.framework.runtime;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.world.inventory.Slot;

import ru.telletia.altcore.InventorySystem.gui.DockablePanel;
import ru.telletia.altcore.InventorySystem.gui.PanelViewport;
import ru.telletia.altcore.gui.framework.UniversalGuiContext;
import ru.telletia.altcore.gui.framework.compat.UniversalOverlayRegion;
import ru.telletia.altcore.gui.framework.compat.UniversalOverlayReservation;
import ru.telletia.altcore.gui.framework.input.UniversalHitResult;
import ru.telletia.altcore.gui.framework.input.UniversalHitType;
import ru.telletia.altcore.gui.framework.layout.UniversalCollapseMode;

/**
 * Снимок runtime-состояния универсального GUI-контекста.
 *
 * Хранит состояние панелей, позиций слотов, режимов сворачивания, hover, drag и overlay
 * и восстанавливает его через restore; активно перетаскиваемые панели не трогаются.
 */
public final class UniversalRuntimeStateSnapshot {
    /**
     * Keyed by panel id; if two panels share an id, the one later in z-ascending order (higher z)
     * wins.
     */
    private final Map<String, PanelSnapshot> panels = new HashMap<>();
    /**
     * Keyed by index in the screen's slot list, so restore matches slots by position in that list,
     * not by slot identity.
     */
    private final Map<Integer, SlotSnapshot> slotPositions = new HashMap<>();
    private final Map<String, UniversalCollapseMode> collapseModes = new HashMap<>();
    private final String hoveredPanelId;
    private final String hoveredId;
    private final UniversalHitType hoveredType;
    private final String draggedPanelId;
    private final boolean draggingScrollbar;
    /**
     * Empty string stands for no scrollbar panel; restore turns it back into null.
     */
    private final String scrollbarPanelId;
    /**
     * List.copyOf gives unmodifiable copies, so later publishes or clears in the overlay manager
     * do not change what restore republishes.
     */
    private final List<UniversalOverlayRegion> regions;
    private final List<UniversalOverlayReservation> reservations;

    private UniversalRuntimeStateSnapshot(AbstractContainerScreen<?> screen, UniversalGuiContext context) {
        for (DockablePanel panel : context.getPanelManager().panelsByZAsc()) {
            PanelViewport viewport = panel.getViewport();
            panels.put(panel.getId(), new PanelSnapshot(
                    panel.getX(),
                    panel.getY(),
                    panel.getWidth(),
                    panel.getExpandedHeight(),
                    panel.getZIndex(),
                    panel.isVisible(),
                    panel.isCollapsed(),
                    viewport == null ? 0.0F : viewport.getScrollProgress()));
        }

        // Stores the slot's two coordinate fields as SlotSnapshot x and y; the validators add the
        // screen's left/top to these same fields, so they are relative values.
        for (int slotIndex = 0; slotIndex < screen.m_6262_().f_38839_.size(); slotIndex++) {
            Slot slot = screen.m_6262_().f_38839_.get(slotIndex);
            slotPositions.put(slotIndex, new SlotSnapshot(slot.f_40220_, slot.f_40221_));
        }

        collapseModes.putAll(context.getPanelCollapseModes());
        hoveredPanelId = context.getInputState().getHoveredPanelId();
        hoveredId = context.getInputState().getHoveredId();
        // Only the hit type is kept, not the full hit result; restore uses it to decide whether
        // the current hit survives.
        hoveredType = context.getInputState().getLastHit().type();
        draggedPanelId = resolveDraggedPanelId(context);
        draggingScrollbar = context.getDragState().isDraggingScrollbar();
        scrollbarPanelId = context.getDragState().getScrollbarPanel() == null
                ? ""
                : context.getDragState().getScrollbarPanel().getId();
        regions = List.copyOf(context.getOverlayNegotiationManager().regions());
        reservations = List.copyOf(context.getOverlayNegotiationManager().reservations());
    }

	/**
	 * Takes the snapshot immediately; the result does not follow later changes to the screen or
	 * context.
	 */
	public static UniversalRuntimeStateSnapshot capture(AbstractContainerScreen<?> screen, UniversalGuiContext context) {
        return new UniversalRuntimeStateSnapshot(screen, context);
    }

	/**
	 * Full restore, including panel and slot geometry.
	 */
	public void restore(AbstractContainerScreen<?> screen, UniversalGuiContext context) {
        restore(screen, context, true);
    }

	/**
	 * With restoreGeometry false, panels and slots keep their current placement, and only collapse
	 * modes, hover, scrollbar drag and overlays are reset to the snapshot.
	 */
	public void restore(AbstractContainerScreen<?> screen, UniversalGuiContext context, boolean restoreGeometry) {
        // Computed from the live context before anything is written, so it reflects drags in
        // progress now, not at capture time.
        Set<String> activelyDraggedPanels = resolveActivelyDraggedPanels(context);

        if (restoreGeometry) {
            for (DockablePanel panel : context.getPanelManager().panelsByZAsc()) {
                PanelSnapshot snapshot = panels.get(panel.getId());
                // Panels created after the capture have no entry and keep their current state.
                if (snapshot == null) {
                    continue;
                }
                // Skipping the dragged panel keeps it under the cursor instead of snapping back to
                // its captured position.
                if (activelyDraggedPanels.contains(panel.getId())) {
                    continue;
                }

                panel.setPosition(snapshot.x, snapshot.y);
                panel.setWidth(snapshot.width);
                // Expanded height is restored rather than the visible height, so a collapsed panel
                // keeps its full size for when it is expanded.
                panel.setExpandedHeight(snapshot.expandedHeight);
                panel.setZIndex(snapshot.zIndex);
                panel.setVisible(snapshot.visible);
                panel.setCollapsed(snapshot.collapsed);

                if (panel.getViewport() != null) {
                    panel.getViewport().setScrollProgress(snapshot.scrollProgress);
                }
            }
        }

        if (restoreGeometry) {
            for (Map.Entry<Integer, SlotSnapshot> entry : slotPositions.entrySet()) {
                int slotIndex = entry.getKey();
                // The slot list may have shrunk since capture; indices past its end are skipped
                // rather than read.
                if (slotIndex < 0 || slotIndex >= screen.m_6262_().f_38839_.size()) {
                    continue;
                }
                UniversalGuiContext.SlotMapping mapping = context.getSlotMapping(slotIndex);
                // Slots owned by a dragged panel stay where the drag put them, matching the panel
                // skip above.
                if (mapping != null && activelyDraggedPanels.contains(mapping.panelId())) {
                    continue;
                }

                Slot slot = screen.m_6262_().f_38839_.get(slotIndex);
                SlotSnapshot snapshot = entry.getValue();
                // Positions go through the context's slot position bridge rather than by assigning
                // the slot fields directly.
                context.getSlotPositionBridge().setPosition(slot, snapshot.x(), snapshot.y());
            }
        }

        // Clearing before putAll drops modes added after the capture instead of merging them.
        context.getPanelCollapseModes().clear();
        context.getPanelCollapseModes().putAll(collapseModes);
        context.getInputState().setHoveredPanelId(hoveredPanelId);
        context.getInputState().setHoveredId(hoveredId);
        // If the current hit has the captured type, it is kept as it is; otherwise it becomes
        // UniversalHitResult.none(). The captured hit itself is never restored, only compared by
        // type.
        context.getInputState().setLastHit(context.getInputState().getLastHit().type() == hoveredType
                ? context.getInputState().getLastHit()
                : UniversalHitResult.none());

        context.getDragState().setDraggingScrollbar(draggingScrollbar);
        // The panel is looked up by id in the current panel manager, so the restored reference is
        // the live panel object.
        context.getDragState().setScrollbarPanel(scrollbarPanelId.isEmpty()
                ? null
                : context.getPanelManager().get(scrollbarPanelId));

        // Clearing first discards regions and reservations made after the capture; the captured
        // regions are then republished, and the reservations are re-reserved one at a time in
        // captured order.
        context.getOverlayNegotiationManager().clear();
        context.getOverlayNegotiationManager().publishRegions(regions);
        for (UniversalOverlayReservation reservation : reservations) {
            context.getOverlayNegotiationManager().reserve(reservation);
        }
    }

	/**
	 * Returns the id of the first dragging panel in z-ascending order, so with several dragging
	 * the lowest z wins; empty string when none is dragging.
	 */
	private static String resolveDraggedPanelId(UniversalGuiContext context) {
        for (DockablePanel panel : context.getPanelManager().panelsByZAsc()) {
            if (panel.isDragging()) {
                return panel.getId();
            }
        }
        return "";
    }

	/**
	 * Unlike resolveDraggedPanelId, collects every dragging panel; a null context gives an empty
	 * set.
	 */
	private static Set<String> resolveActivelyDraggedPanels(UniversalGuiContext context) {
        Set<String> dragged = new HashSet<>();
        if (context == null) {
            return dragged;
        }

        for (DockablePanel panel : context.getPanelManager().panelsByZAsc()) {
            if (panel.isDragging()) {
                dragged.add(panel.getId());
            }
        }

        return dragged;
    }

	/**
	 * Value holder for one panel's captured state; scrollProgress is 0.0 when the panel had no
	 * viewport.
	 */
	public record PanelSnapshot(
            int x,
            int y,
            int width,
            int expandedHeight,
            int zIndex,
            boolean visible,
            boolean collapsed,
            float scrollProgress
    ) {
    }

	/**
	 * Slot coordinates as read from the slot's own fields, before the screen's left/top is added.
	 */
	public record SlotSnapshot(int x, int y) {
    }
}
