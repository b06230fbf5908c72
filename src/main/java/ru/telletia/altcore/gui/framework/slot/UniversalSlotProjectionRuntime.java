/*
 * Rebuilds the context's slot projection map, giving each slot index a panel id, absolute screen
 * coordinates and a visibility flag. project clears the map, computes raw base bounds for every
 * panel definition once, keyed by runtime panel id, then resolves each slot in stable-list order.
 * The resolver takes the first case that applies. Unmapped slots and locked or pass-through modes
 * keep the live slot position. A missing or hidden panel falls back to the mapping's base
 * position. HIDDEN collapse and off-viewport cells push the slot off-screen. Viewport panels place
 * slots by grid cell. All other slots sit relative to the panel content origin, with spacing
 * scaled and adapter offsets added. The determinism tracker checks the stage, then records the
 * coordinate spaces and both map mutations.
 */
package ru.telletia.altcore.gui.framework.slot;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.world.inventory.Slot;

import ru.telletia.altcore.Config.AltCoreGuiClientConfig;
import ru.telletia.altcore.InventorySystem.gui.DockablePanel;
import ru.telletia.altcore.InventorySystem.gui.PanelViewport;
import ru.telletia.altcore.gui.framework.UniversalGuiAdapterSupport;
import ru.telletia.altcore.gui.framework.UniversalGuiContext;
import ru.telletia.altcore.gui.framework.coords.UniversalCoordinateSpace;
import ru.telletia.altcore.gui.framework.coords.UniversalLayoutTransform;
import ru.telletia.altcore.gui.framework.coords.UniversalViewportTransform;
import ru.telletia.altcore.gui.framework.frame.UniversalFrameStage;
import ru.telletia.altcore.gui.framework.layout.UniversalCollapseMode;
import ru.telletia.altcore.gui.framework.layout.UniversalPanelDefinition;
import ru.telletia.altcore.gui.framework.layout.UniversalVanillaWidgetBoundsResolver;
import ru.telletia.altcore.gui.framework.runtime.UniversalRuntimeDeterminismTracker;

public final class UniversalSlotProjectionRuntime {
    /**
     * One resolver is shared by every instance; it supplies the raw panel bounds and, for panels
     * with a definition, the per-slot relative offsets.
     */
    private static final UniversalVanillaWidgetBoundsResolver VANILLA_WIDGET_BOUNDS_RESOLVER =
            new UniversalVanillaWidgetBoundsResolver();

    /**
     * Uses the list read from the screen's menu as the stable slot order, so projection keys
     * follow that list's indices.
     */
    public void project(AbstractContainerScreen<?> screen, UniversalGuiContext context) {
        project(screen, context, screen.m_6262_().f_38839_);
    }

    public void project(AbstractContainerScreen<?> screen, UniversalGuiContext context, List<Slot> stableSlots) {
        // The stage is checked before anything is mutated: projection is only valid during
        // VIEWPORT_RESOLVE.
        context.getRuntimeDeterminismTracker()
            .assertStage("slotProjectionRuntime.project", UniversalFrameStage.VIEWPORT_RESOLVE);
        context.getRuntimeDeterminismTracker().logCoordinateSpace(
            "slot_projection_build",
            UniversalCoordinateSpace.GUI_SPACE
        );
        context.getRuntimeDeterminismTracker().logCoordinateSpace(
            "slot_projection_build",
            UniversalCoordinateSpace.SLOT_LOCAL_SPACE
        );
        context.getRuntimeDeterminismTracker().logCoordinateSpace(
            "slot_projection_build",
            UniversalCoordinateSpace.PROJECTION_SPACE
        );
        context.getRuntimeDeterminismTracker().markMutation(
            UniversalRuntimeDeterminismTracker.MutableState.SLOT_PROJECTION_MAP,
            "slot_layout_projection.clear"
        );
        // Clearing first leaves no stale entries for indices missing from stableSlots; marking the
        // mutation before and after brackets the rebuild for the tracker.
        context.mutableSlotLayoutProjections().clear();

        // Bounds depend only on the screen and the panel definitions, so they are computed once
        // per call, not once per slot.
        Map<String, Bounds> baseBoundsByPanel = resolveBaseBoundsByPanel(screen, context);

        // Index i keys both the slot mapping lookup and the projection map, so the order of
        // stableSlots must match the order the mappings were built with.
        for (int i = 0; i < stableSlots.size(); i++) {
            Slot slot = stableSlots.get(i);
            UniversalGuiContext.SlotMapping mapping = context.getSlotMapping(i);
            // Unmapped slots are grouped under one shared orphan panel id.
            String panelId = mapping == null ? "universal.orphan" : mapping.panelId();
            ProjectionResult derived = resolveProjectionFromTopology(screen, context, slot, mapping, baseBoundsByPanel);
            int projectionX = derived.screenX();
            int projectionY = derived.screenY();
            boolean visible = derived.visible();

            context.mutableSlotLayoutProjections().put(i, new UniversalSlotLayoutProjection(
                i,
                panelId,
                projectionX,
                projectionY,
                visible
            ));
        }
        context.getRuntimeDeterminismTracker().markMutation(
            UniversalRuntimeDeterminismTracker.MutableState.SLOT_PROJECTION_MAP,
            "slot_layout_projection.rebuild"
        );
    }

    /**
     * Returns absolute screen coordinates. Each early return handles one case, and the full panel
     * layout only runs for mapped slots on a visible, non-hidden panel without a viewport.
     */
    private ProjectionResult resolveProjectionFromTopology(AbstractContainerScreen<?> screen,
                                                            UniversalGuiContext context,
                                                            Slot slot,
                                                            UniversalGuiContext.SlotMapping mapping,
                                                            Map<String, Bounds> baseBoundsByPanel) {
        // Slots moved far off-screen (below -2000) are treated as hidden.
        int liveX = slot == null ? -4000 : slot.f_40220_;
        // A null slot gets -4000 on both axes, so in the live-position branches it always comes
        // out invisible.
        int liveY = slot == null ? -4000 : slot.f_40221_;
        boolean liveVisible;
        liveVisible = liveX > -2000 && liveY > -2000;
        if (mapping == null) {
            // Live positions are GUI-relative; e.g. guiLeft 100 and slot x 8 give screenX 108.
            return new ProjectionResult(screen.getGuiLeft() + liveX, screen.getGuiTop() + liveY, liveVisible);
        }
        // Locked vanilla geometry or pass-through mode skips panel layout entirely and gives the
        // same result as an unmapped slot.
        if (context.getRenderState().isVanillaLockedGeometry() || context.getRenderState().isPassThroughVanillaMode()) {
            return new ProjectionResult(screen.getGuiLeft() + liveX, screen.getGuiTop() + liveY, liveVisible);
        }

        DockablePanel panel = context.getPanelManager().get(mapping.panelId());
        // Without a visible panel the mapping's recorded base position is used and the slot is
        // still reported visible.
        if (panel == null || !panel.isVisible()) {
            return new ProjectionResult(screen.getGuiLeft() + mapping.baseX(), screen.getGuiTop() + mapping.baseY(), true);
        }

        // Collapse modes are looked up by logical id, so the runtime id is mapped back first.
        String logicalPanelId = logicalPanelId(context, mapping.panelId());
        UniversalCollapseMode mode = context.getPanelCollapseMode(logicalPanelId);
        if (mode == UniversalCollapseMode.HIDDEN) {
            // HIDDEN collapse moves the slot 4000 pixels left and up of the GUI origin and flags
            // it invisible.
            return new ProjectionResult(screen.getGuiLeft() - 4000, screen.getGuiTop() - 4000, false);
        }

        PanelViewport viewport = panel.getViewport();
        if (viewport != null) {
            // Columns are clamped to 1 so the division and modulo cannot divide by zero.
            // panelOrder is row-major: with 9 columns, order 20 lands at row 2, column 2.
            int columns = Math.max(1, viewport.getTotalColumns());
            int visualRow = mapping.panelOrder() / columns;
            int visualCol = mapping.panelOrder() % columns;
            if (!viewport.isVisibleCell(visualRow, visualCol)) {
                return new ProjectionResult(screen.getGuiLeft() - 4000, screen.getGuiTop() - 4000, false);
            }
            UniversalViewportTransform viewportTransform = new UniversalViewportTransform(
                panel,
                viewport,
                20
            );
            // The transform returns panel-relative coordinates, so only the GUI origin is added
            // here.
            UniversalLayoutTransform.Point point = viewportTransform.viewportCellToPanel(visualRow, visualCol);
            return new ProjectionResult(
                screen.getGuiLeft() + point.x(),
                screen.getGuiTop() + point.y(),
                true
            );
        }

        // Panels with no definition have no precomputed bounds; a 16x16 box at the slot's own base
        // is used, so the base delta below is 0.
        Bounds base = baseBoundsByPanel.getOrDefault(mapping.panelId(), new Bounds(
            mapping.baseX(),
            mapping.baseY(),
            mapping.baseX() + 16,
            mapping.baseY() + 16
        ));
        UniversalPanelDefinition panelDefinition = context.getPanelDefinition(logicalPanelId);
        // Without a definition, the offset from the panel's base corner is rescaled from the
        // 18-pixel vanilla pitch to the configured spacing, which is clamped to at least 1. With a
        // definition, the bounds resolver projects the offset.
        int relativeX = panelDefinition == null
            ? scaleSlotDelta(
                mapping.baseX() - base.minX,
                18,
                Math.max(1, AltCoreGuiClientConfig.getUniversalSlotSpacingX())
            )
            : VANILLA_WIDGET_BOUNDS_RESOLVER.projectSlotRelativeX(
                screen,
                context,
                panelDefinition,
                slot.f_40219_,
                mapping
            );
        int relativeY = panelDefinition == null
            ? scaleSlotDelta(
                mapping.baseY() - base.minY,
                18,
                Math.max(1, AltCoreGuiClientConfig.getUniversalSlotSpacingY())
            )
            : VANILLA_WIDGET_BOUNDS_RESOLVER.projectSlotRelativeY(
                screen,
                context,
                panelDefinition,
                slot.f_40219_,
                mapping
            );
        // Adapter corrections are measured from the same base corner and are added after the
        // layout offset.
        int postLayoutXOffset = UniversalGuiAdapterSupport.resolvePostLayoutSlotXOffset(
            screen,
            context,
            slot.f_40219_,
            slot,
            mapping,
            panel,
            base.minX,
            base.minY
        );
        int postLayoutYOffset = UniversalGuiAdapterSupport.resolvePostLayoutSlotYOffset(
            screen,
            context,
            slot.f_40219_,
            slot,
            mapping,
            panel,
            base.minX,
            base.minY
        );

        // Sums GUI origin, panel content origin, layout offset and adapter offset; e.g. guiLeft
        // 100, contentX 10, relativeX 36 and offset 0 give 146.
        return new ProjectionResult(
            screen.getGuiLeft() + panel.contentX() + relativeX + postLayoutXOffset,
            screen.getGuiTop() + panel.contentY() + relativeY + postLayoutYOffset,
            true
        );
    }

    /**
     * If two definitions map to the same runtime id, the one iterated later overwrites the earlier
     * entry.
     */
    private Map<String, Bounds> resolveBaseBoundsByPanel(AbstractContainerScreen<?> screen, UniversalGuiContext context) {
        Map<String, Bounds> baseBoundsByPanel = new HashMap<>();
        for (UniversalPanelDefinition definition : context.getPanelDefinitions().values()) {
            String runtimePanelId = context.runtimePanelId(definition.panelId());
            UniversalVanillaWidgetBoundsResolver.Bounds bounds = VANILLA_WIDGET_BOUNDS_RESOLVER.rawBounds(
                    screen,
                    context,
                    definition
            );
            baseBoundsByPanel.put(runtimePanelId, new Bounds(
                    bounds.minX(),
                    bounds.minY(),
                    bounds.maxX(),
                    bounds.maxY()
            ));
        }
        return baseBoundsByPanel;
    }

    private static Bounds computeBounds(UniversalGuiContext context, List<Integer> slots) {
        int minX = Integer.MAX_VALUE;
        int minY = Integer.MAX_VALUE;
        int maxX = Integer.MIN_VALUE;
        int maxY = Integer.MIN_VALUE;

        for (int slotIndex : slots) {
            UniversalGuiContext.SlotMapping mapping = context.getSlotMapping(slotIndex);
            if (mapping == null) {
                continue;
            }
            minX = Math.min(minX, mapping.baseX());
            minY = Math.min(minY, mapping.baseY());
            maxX = Math.max(maxX, mapping.baseX() + 16);
            maxY = Math.max(maxY, mapping.baseY() + 16);
        }

        if (minX == Integer.MAX_VALUE) {
            return new Bounds(0, 0, 16, 16);
        }
        return new Bounds(minX, minY, maxX, maxY);
    }

    /**
     * Reverse lookup through the logical-to-runtime id map. It returns the first key in iteration
     * order whose value matches, the runtime id itself when none does, and an empty string on null
     * input.
     */
    private static String logicalPanelId(UniversalGuiContext context, String runtimePanelId) {
        if (context == null || runtimePanelId == null) {
            return "";
        }
        for (Map.Entry<String, String> entry : context.getRuntimePanelIds().entrySet()) {
            if (!runtimePanelId.equals(entry.getValue())) {
                continue;
            }
            return entry.getKey();
        }
        return runtimePanelId;
    }

    /**
     * Non-positive deltas become 0. Exact multiples scale per slot: delta 36, step 18, configured
     * 20 gives 2*20=40. Other deltas scale proportionally and round: delta 10 gives
     * round(11.11)=11.
     */
    private static int scaleSlotDelta(int delta, int vanillaStep, int configuredStep) {
        if (delta <= 0) {
            return 0;
        }
        if (vanillaStep <= 0 || configuredStep == vanillaStep) {
            return delta;
        }
        if (delta % vanillaStep == 0) {
            return (delta / vanillaStep) * configuredStep;
        }
        return Math.max(0, Math.round(delta * ((float) configuredStep / (float) vanillaStep)));
    }

    /**
     * One slot's absolute position and visibility, before it is stored as a
     * UniversalSlotLayoutProjection.
     */
    private record ProjectionResult(int screenX, int screenY, boolean visible) {
    }

    /**
     * GUI-relative rectangle; only minX and minY are read in this class.
     */
    private record Bounds(int minX, int minY, int maxX, int maxY) {
    }
}
