package ru.telletia.altcore.gui.framework;
import java.util.HashMap;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.world.inventory.Slot;

import ru.telletia.altcore.Config.AltCoreGuiClientConfig;
import ru.telletia.altcore.Config.AltLogger;
import ru.telletia.altcore.InventorySystem.BackpackScreen;
import ru.telletia.altcore.InventorySystem.gui.DockablePanel;
import ru.telletia.altcore.InventorySystem.gui.PanelViewport;
import ru.telletia.altcore.gui.framework.compat.UniversalRecipeBookBridge;
import ru.telletia.altcore.gui.framework.coords.UniversalLayoutTransform;
import ru.telletia.altcore.gui.framework.coords.UniversalViewportTransform;
import ru.telletia.altcore.gui.framework.layout.UniversalCollapseMode;
import ru.telletia.altcore.gui.framework.layout.UniversalLayoutNode;
import ru.telletia.altcore.gui.framework.layout.UniversalPanelDefinition;
import ru.telletia.altcore.gui.framework.layout.UniversalPanelKind;
import ru.telletia.altcore.gui.framework.layout.UniversalVanillaWidgetBoundsResolver;
import ru.telletia.altcore.gui.framework.ownership.UniversalRenderOwnership;
import ru.telletia.altcore.gui.framework.ownership.UniversalScreenStrategy;
import ru.telletia.altcore.gui.framework.runtime.UniversalRuntimeDeterminismTracker;

public final class UniversalGuiAdapterSupport {
    private static final UniversalRecipeBookBridge RECIPE_BOOK_BRIDGE = new UniversalRecipeBookBridge();
    private static final UniversalVanillaWidgetBoundsResolver VANILLA_WIDGET_BOUNDS_RESOLVER = new UniversalVanillaWidgetBoundsResolver();

    /**
     * Box stored as min/max corners. Width and height never go below zero, so an inverted box
     * reads as empty.
     */
    private record Bounds(int minX, int minY, int maxX, int maxY) {
        int width() {
            return Math.max(0, this.maxX - this.minX);
        }

        int height() {
            return Math.max(0, this.maxY - this.minY);
        }
    }

    /**
     * Returns a new box that covers both the current box and the panel's full rectangle (position
     * plus width/height). The record passed in is left unchanged.
     */
    private static Bounds compositeBounds(Bounds current, DockablePanel panel) {
        int minX = Math.min(current.minX, panel.getX());
        int minY = Math.min(current.minY, panel.getY());
        int maxX = Math.max(current.maxX, panel.getX() + panel.getWidth());
        int maxY = Math.max(current.maxY, panel.getY() + panel.getHeight());
        return new Bounds(minX, minY, maxX, maxY);
    }

    /**
     * Copies each live panel's geometry into the geometry cache, layout tree, panel graph and
     * retained state. A definition with no runtime panel is skipped, so whatever was cached for it
     * earlier stays in place.
     */
    private static void refreshPanelGeometryCaches(UniversalGuiContext context, UniversalLayoutTransform transform) {
        for (UniversalPanelDefinition definition : context.getPanelDefinitions().values()) {
            String runtimePanelId = context.runtimePanelId(definition.panelId());
            DockablePanel panel = context.getPanelManager().get(runtimePanelId);
            if (panel == null) {
                continue;
            }
            UniversalCollapseMode mode = context.getPanelCollapseMode(definition.panelId());
            UniversalLayoutTransform.Rect panelRect = transform.panelRectToScreen(panel);
            context.getGeometryCache().putPanelRect(runtimePanelId, panelRect);
            if (panel.getViewport() != null) {
                // The content origin is turned into an offset from the panel's own corner before
                // mapping to screen. For a panel at x 100 with content at 104, the local offset is
                // 4. The viewport rect is that point plus the content size.
                UniversalLayoutTransform.Point tl = transform.panelLocalToScreen(
                        panel,
                        panel.contentX() - panel.getX(),
                        panel.contentY() - panel.getY());
                UniversalLayoutTransform.Rect viewportRect = new UniversalLayoutTransform.Rect(
                        tl.x(),
                        tl.y(),
                        tl.x() + panel.contentWidth(),
                        tl.y() + panel.contentHeight());
                context.getGeometryCache().putViewportRect(runtimePanelId, viewportRect);
            }
            if (context.getLayoutTree() != null) {
                // Every node whose id matches the logical panel id gets these bounds, not only the
                // first one found.
                for (UniversalLayoutNode node : context.getLayoutTree().flatten()) {
                    if (!node.id().equals(definition.panelId())) {
                        continue;
                    }
                    node.setBounds(panel.getX(), panel.getY(), panel.getWidth(), panel.getHeight());
                }
            }
            if (context.getPanelGraph().get(definition.panelId()) != null) {
                context.getPanelGraph().get(definition.panelId())
                        .bounds(panel.getX(), panel.getY(), panel.getWidth(), panel.getHeight());
                context.getPanelGraph().get(definition.panelId()).zIndex(panel.getZIndex());
                context.getPanelGraph().get(definition.panelId()).collapseMode(mode);
                // The graph shows the panel only when it is visible and its collapse mode is not
                // HIDDEN.
                context.getPanelGraph().get(definition.panelId()).visible(panel.isVisible() && mode != UniversalCollapseMode.HIDDEN);
            }
            // Reads back the rect stored above. An invalidation is marked only when the retained
            // panel reports that its position, size or mode changed.
            UniversalLayoutTransform.Rect retainedRect = context.getGeometryCache().panelRect(runtimePanelId);
            if (retainedRect != null && context.getRetainedGuiState().panel(runtimePanelId).update(
                    panel.getX(),
                    panel.getY(),
                    panel.getWidth(),
                    panel.getHeight(),
                    mode)) {
                context.getRetainedGuiState().markInvalidation(runtimePanelId, retainedRect);
            }
        }
    }

    private static void applyPanelBoundsFromSlotGrid(AbstractContainerScreen<?> screen,
                                                      UniversalGuiContext context,
                                                      String panelId,
                                                      DockablePanel panel,
                                                      Bounds bounds) {
        applyPanelBoundsFromSlotGrid(screen, context, panelId, panel, bounds, false);
    }

    private static void applyPanelBoundsFromSlotGrid(AbstractContainerScreen<?> screen,
                                                      UniversalGuiContext context,
                                                      String panelId,
                                                      DockablePanel panel,
                                                      Bounds bounds,
                                                       boolean preservePosition) {
        applyPanelBoundsFromSlotGrid(screen, context, panelId, panel, bounds, preservePosition, panel.contentX(), panel.contentY());
    }

    /**
     * Sizes a panel around a slot-grid box and places it. The grid starts effectiveLeftPadding
     * right of the panel edge, and header plus top padding below its top. Grid at (50, 30), header
     * 12, top padding 4, left padding 7 gives the panel corner (43, 14).
     */
    private static void applyPanelBoundsFromSlotGrid(AbstractContainerScreen<?> screen,
                                                      UniversalGuiContext context,
                                                      String panelId,
                                                      DockablePanel panel,
                                                      Bounds bounds,
                                                       boolean preservePosition,
                                                       int preservedContentX,
                                                       int preservedContentY) {
        int leftPadding = RECIPE_BOOK_BRIDGE.augmentLeftPadding(screen, panelId, panelHorizontalPaddingLeft());
        panelHorizontalPaddingRight();
        int topPadding = panelVerticalPaddingTop();
        int bottomPadding = panelVerticalPaddingBottom();
        int baseWidth = basePanelWidthFromContent(screen, panelId, bounds.width());
        int width = resolveTargetPanelWidth(screen, context, panelId, baseWidth);
        // Height covers header, grid and both vertical paddings. It is never less than header + 4,
        // so an empty grid still gets a small body.
        int height = Math.max(panel.getHeaderHeight() + 4, panel.getHeaderHeight() + bounds.height() + topPadding + bottomPadding);
        int effectiveLeftPadding = effectiveLeftPaddingForTargetWidth(leftPadding, baseWidth, width);
        // The merchant offers panel takes its own target height, whatever the grid height is.
        if ("universal.merchant.offers".equals(panelId)) {
            height = merchantOffersTargetHeight(screen, context);
        }
        int x = bounds.minX - effectiveLeftPadding;
        int y = bounds.minY - panel.getHeaderHeight() - topPadding;
        int panelCenter2 = x * 2 + width;
        int gridCenter2 = bounds.minX * 2 + bounds.width();
        int centerOffset = panelCenter2 - gridCenter2;
        panel.setHorizontalContentPadding(effectiveLeftPadding);
        panel.setVerticalContentPadding(topPadding);
        panel.setWidth(width);
        panel.setExpandedHeight(height);
        // With preservePosition, the panel is placed so its content origin lands on the preserved
        // point. The shorter overload passes the current content origin, so resizing does not move
        // the content.
        if (!preservePosition) {
            panel.setPosition(x, y);
        } else {
            panel.setPosition(preservedContentX - effectiveLeftPadding, preservedContentY - panel.getHeaderHeight() - topPadding);
        }
    }

    private static Bounds compositeBounds(DockablePanel first, DockablePanel second) {
        int minX = Math.min(first.getX(), second.getX());
        int minY = Math.min(first.getY(), second.getY());
        int maxX = Math.max(first.getX() + first.getWidth(), second.getX() + second.getWidth());
        int maxY = Math.max(first.getY() + first.getHeight(), second.getY() + second.getHeight());
        return new Bounds(minX, minY, maxX, maxY);
    }

    private static void shiftPanel(DockablePanel panel, int dx, int dy) {
        if (dx == 0 && dy == 0) {
            return;
        }
        panel.setPosition(panel.getX() + dx, panel.getY() + dy);
    }

    /**
     * Returns the x shift that brings the composite box into the range from -getGuiLeft() to
     * f_96543_ - getGuiLeft() - width. If the box is wider than that range, its left edge is
     * pinned to the minimum. With guiLeft 100, f_96543_ 400, width 150 and minX 200, the limit is
     * 150 and the shift is -50.
     */
    private static int clampCompositeDeltaX(AbstractContainerScreen<?> screen, Bounds bounds) {
        int minAllowed = -screen.getGuiLeft();
        int maxAllowed = screen.f_96543_ - screen.getGuiLeft() - bounds.width();
        if (maxAllowed < minAllowed) {
            return minAllowed - bounds.minX;
        }
        int clamped = Math.max(minAllowed, Math.min(maxAllowed, bounds.minX));
        return clamped - bounds.minX;
    }

    /**
     * Vertical counterpart of the x clamp, using getGuiTop() and f_96544_.
     */
    private static int clampCompositeDeltaY(AbstractContainerScreen<?> screen, Bounds bounds) {
        int minAllowed = -screen.getGuiTop();
        int maxAllowed = screen.f_96544_ - screen.getGuiTop() - bounds.height();
        if (maxAllowed < minAllowed) {
            return minAllowed - bounds.minY;
        }
        int clamped = Math.max(minAllowed, Math.min(maxAllowed, bounds.minY));
        return clamped - bounds.minY;
    }

    /**
     * Returns the first definition of the kind, in the iteration order of
     * getPanelDefinitions().values(). Returns null when there is none.
     */
    private static UniversalPanelDefinition firstPanelDefinitionByKind(UniversalGuiContext context, UniversalPanelKind kind) {
        for (UniversalPanelDefinition definition : context.getPanelDefinitions().values()) {
            if (definition.kind() != kind) {
                continue;
            }
            return definition;
        }
        return null;
    }

    /**
     * Places every mapped slot. In locked or pass-through mode, each slot goes back to its mapping
     * base and panels are ignored. Otherwise the cases are checked in this order: a missing or
     * invisible panel uses the base position, a HIDDEN panel parks the slot, a viewport uses its
     * cell, and anything else is projected.
     */
    private static <T extends AbstractContainerScreen<?>> void applySlotLayout(T screen, UniversalGuiContext context) {
        // Runs first so the owned-slot count that is logged and used below already includes the
        // repair.
        ensureOwnedSlotStateForImmediateLayout(screen, context);
        boolean vanillaLockedGeometry = context.getRenderState().isVanillaLockedGeometry();
        boolean passThroughVanillaMode = context.getRenderState().isPassThroughVanillaMode();
        AltLogger.logWarningOnChange(
                "SLOT_MAPPING_APPLY|" + screen.getClass().getName(),
                screen.getClass().getName() + "|" + vanillaLockedGeometry + "|" + passThroughVanillaMode + "|"
                        + context.getScreenStrategy() + "|" + context.getOwnedSlotIndices().size(),
                "[runtime-diagnostic] SLOT_MAPPING_APPLY screenClass={} screenPackage={} ownership={}"
                        + " screenStrategy={} vanillaLockedGeometry={} passThroughVanillaMode={} ownedSlotCount={}",
                screen.getClass().getName(),
                screen.getClass().getPackage() == null ? "null" : screen.getClass().getPackage().getName(),
                context.getOwnershipProfile() == null ? "null"
                        : "universal=" + context.getOwnershipProfile().universalOwned()
                        + ",vanilla=" + context.getOwnershipProfile().vanillaOwned(),
                context.getScreenStrategy(),
                vanillaLockedGeometry,
                passThroughVanillaMode,
                context.getOwnedSlotIndices().size());
        if (vanillaLockedGeometry || passThroughVanillaMode) {
            AltLogger.logWarningOnChange(
                    "SLOT_POSITION_SOURCE|" + screen.getClass().getName(),
                    screen.getClass().getName() + "|mapping.baseX.baseY|locked="
                            + vanillaLockedGeometry + "|passThrough=" + passThroughVanillaMode,
                    "[runtime-diagnostic] SLOT_POSITION_SOURCE screenClass={} source={} vanillaLockedGeometry={}"
                            + " passThroughVanillaMode={}",
                    screen.getClass().getName(),
                    "mapping.baseX/baseY",
                    vanillaLockedGeometry,
                    passThroughVanillaMode);
            for (int slotIndex = 0; slotIndex < screen.m_6262_().f_38839_.size(); slotIndex++) {
                UniversalGuiContext.SlotMapping mapping = context.getSlotMapping(slotIndex);
                if (mapping == null) {
                    continue;
                }
                Slot slot = screen.m_6262_().f_38839_.get(slotIndex);
                context.getSlotPositionBridge().setPosition(slot, mapping.baseX(), mapping.baseY());
            }
            return;
        }
        AltLogger.logWarningOnChange(
                "SLOT_POSITION_SOURCE|" + screen.getClass().getName(),
                screen.getClass().getName() + "|panel/projection",
                "[runtime-diagnostic] SLOT_POSITION_SOURCE screenClass={} source={} vanillaLockedGeometry={}"
                        + " passThroughVanillaMode={}",
                screen.getClass().getName(),
                "panel/projection",
                false,
                false);
        // Raw bounds for all panels are computed before any slot moves. They are keyed by runtime
        // id, because that is the id slot mappings carry.
        HashMap<String, Bounds> rawBoundsByPanel = new HashMap<>();
        for (UniversalPanelDefinition definition : context.getPanelDefinitions().values()) {
            String runtimePanelId = context.runtimePanelId(definition.panelId());
            Bounds rawBounds = computeRawBounds(screen, context, definition);
            rawBoundsByPanel.put(runtimePanelId, rawBounds);
        }
        for (int slotIndex = 0; slotIndex < screen.m_6262_().f_38839_.size(); slotIndex++) {
            Slot slot = screen.m_6262_().f_38839_.get(slotIndex);
            UniversalGuiContext.SlotMapping mapping = context.getSlotMapping(slotIndex);
            if (mapping == null) {
                continue;
            }
            DockablePanel panel = context.getPanelManager().get(mapping.panelId());
            if (panel == null || !panel.isVisible()) {
                context.getSlotPositionBridge().setPosition(slot, mapping.baseX(), mapping.baseY());
                continue;
            }
            // Mappings carry runtime ids, but collapse mode is looked up by logical id.
            String logicalPanelId = logicalPanelId(context, mapping.panelId());
            UniversalCollapseMode mode = context.getPanelCollapseMode(logicalPanelId);
            if (mode == UniversalCollapseMode.HIDDEN) {
                // Park the slot far off screen
                context.getSlotPositionBridge().setPosition(slot, -4000, -4000);
                continue;
            }
            PanelViewport viewport = panel.getViewport();
            if (viewport != null) {
                // Cells are numbered row-major over the total columns, with at least one column.
                // With 9 columns, panelOrder 13 falls in row 1, column 4.
                int columns = Math.max(1, viewport.getTotalColumns());
                int visualRow = mapping.panelOrder() / columns;
                int visualCol = mapping.panelOrder() % columns;
                if (!viewport.isVisibleCell(visualRow, visualCol)) {
                    // Cells scrolled out of view are parked at the same off-screen point as hidden
                    // panels.
                    context.getSlotPositionBridge().setPosition(slot, -4000, -4000);
                    continue;
                }
                UniversalViewportTransform viewportTransform = new UniversalViewportTransform(
                        panel,
                        viewport,
                        universalSlotSpacingX(),
                        universalSlotSpacingY());
                UniversalLayoutTransform.Point point = viewportTransform.viewportCellToPanel(visualRow, visualCol);
                context.getSlotPositionBridge().setPosition(slot, point.x(), point.y());
                continue;
            }
            // Without raw bounds, a 16x16 box at the slot's own base is used. The scaled delta is
            // then 0.
            Bounds base = rawBoundsByPanel.getOrDefault(
                    mapping.panelId(),
                    new Bounds(mapping.baseX(), mapping.baseY(), mapping.baseX() + 16, mapping.baseY() + 16));
            UniversalPanelDefinition panelDefinition = context.getPanelDefinition(logicalPanelId);
            // When a panel definition exists, the resolver projects the offset. The raw base delta
            // is scaled only when there is none.
            int relativeX = panelDefinition == null
                    ? scaleSlotDeltaX(mapping.baseX() - base.minX)
                    : VANILLA_WIDGET_BOUNDS_RESOLVER.projectSlotRelativeX(screen, context, panelDefinition, slotIndex, mapping);
            int relativeY = panelDefinition == null
                    ? scaleSlotDeltaY(mapping.baseY() - base.minY)
                    : VANILLA_WIDGET_BOUNDS_RESOLVER.projectSlotRelativeY(screen, context, panelDefinition, slotIndex, mapping);
            int postLayoutXOffset = resolvePostLayoutSlotXOffset(screen, context, slotIndex, slot, mapping, panel, base.minX, base.minY);
            int postLayoutYOffset = resolvePostLayoutSlotYOffset(screen, context, slotIndex, slot, mapping, panel, base.minX, base.minY);
            // The final position is the content origin, plus the relative offset, plus the
            // post-layout correction.
            context.getSlotPositionBridge().setPosition(
                    slot,
                    panel.contentX() + relativeX + postLayoutXOffset,
                    panel.contentY() + relativeY + postLayoutYOffset);
        }
    }

    /**
     * Takes universal ownership of every mapped slot index. This happens only when the mode is
     * neither pass-through nor fallback, the strategy is PURE_UNIVERSAL, slot ownership is wanted
     * and no slot is owned yet. With no mappings nothing changes. The mutation is recorded before
     * ownership is replaced.
     */
    private static <T extends AbstractContainerScreen<?>> void ensureOwnedSlotStateForImmediateLayout(T screen, UniversalGuiContext context) {
        if (screen == null || context == null) {
            return;
        }
        if (context.getRenderState().isPassThroughVanillaMode() || context.getRenderState().isFallbackMode()) {
            return;
        }
        if (context.getScreenStrategy() != UniversalScreenStrategy.PURE_UNIVERSAL) {
            return;
        }
        boolean shouldOwnSlots = context.getRenderState().isUniversalSlotVisualOwnership()
                || context.universalOwns(UniversalRenderOwnership.SLOTS);
        if (!shouldOwnSlots || !context.getOwnedSlotIndices().isEmpty()) {
            return;
        }
        HashMap<Integer, UniversalGuiContext.SlotMapping> mappings = new HashMap<>(context.getSlotMappings());
        if (mappings.isEmpty()) {
            return;
        }
        context.getRuntimeDeterminismTracker().markMutation(
                UniversalRuntimeDeterminismTracker.MutableState.OWNERSHIP_MASK,
                "owned_slots.immediate_layout_repair");
        context.replaceOwnedSlotOwnership(mappings.keySet());
    }

    /**
     * Only non-backpack, non-player panels with more than 54 slots get a viewport. The others
     * return null and show their whole grid. Config limits are floored: containers get at least 3
     * columns and 2 rows, utility panels at least 2 and 2.
     */
    private static PanelViewport createViewport(AbstractContainerScreen<?> screen, UniversalPanelDefinition definition, int slotCount) {
        if (screen instanceof BackpackScreen) {
            return null;
        }
        if (definition.kind() == UniversalPanelKind.PLAYER) {
            return null;
        }
        if (slotCount <= 54) {
            return null;
        }
        int maxColumns = switch (definition.kind()) {
            case CONTAINER -> Math.max(3, AltCoreGuiClientConfig.getBackpackMaxVisibleColumns());
            case UTILITY -> Math.max(2, AltCoreGuiClientConfig.getAccessoryMaxVisibleColumns());
            case CRAFTING -> 3;
            case OUTPUT -> 2;
            case PLAYER, UNKNOWN -> 3;
        };
        int maxRows = switch (definition.kind()) {
            case CONTAINER -> Math.max(2, AltCoreGuiClientConfig.getBackpackMaxVisibleRows());
            case UTILITY -> Math.max(2, AltCoreGuiClientConfig.getAccessoryMaxVisibleRows());
            case CRAFTING -> 3;
            case OUTPUT -> 4;
            case PLAYER, UNKNOWN -> 3;
        };
        PanelViewport viewport = new PanelViewport(maxColumns, maxRows);
        // Columns are capped by both the limit and the slot count, and rows round up. 60 slots
        // with a limit of 9 give 9 columns and 7 rows.
        int columns = Math.max(1, Math.min(maxColumns, slotCount));
        int rows = Math.max(1, (slotCount + columns - 1) / columns);
        viewport.setGridSize(columns, rows);
        return viewport;
    }

    /**
     * COLLAPSED forces a single column, so the row count equals the slot count.
     */
    private static void applyViewportShape(PanelViewport viewport,
                                           UniversalPanelDefinition definition,
                                           UniversalCollapseMode mode,
                                           int slotCount) {
        int maxColumns = viewport.getMaxVisibleColumns();
        int columns = mode == UniversalCollapseMode.COLLAPSED ? 1 : Math.max(1, Math.min(maxColumns, slotCount));
        int rows = Math.max(1, (slotCount + columns - 1) / columns);
        viewport.setGridSize(columns, rows);
    }

    /**
     * Width comes from the target-width rules for the panel, and is never below 24.
     */
    private static int panelWidthFromViewport(AbstractContainerScreen<?> screen,
                                              UniversalGuiContext context,
                                              String panelId,
                                              PanelViewport viewport) {
        int visibleColumns = Math.max(1, viewport.getVisibleColumns());
        int slotGridWidth = slotGridSpan(visibleColumns, universalSlotSpacingX());
        int leftPadding = RECIPE_BOOK_BRIDGE.augmentLeftPadding(screen, panelId, panelHorizontalPaddingLeft());
        int width = resolveTargetPanelWidth(screen, context, panelId, basePanelWidthFromViewport(screen, panelId, viewport));
        int panelCenter2 = width;
        int gridCenter2 = leftPadding * 2 + slotGridWidth;
        int centerOffset = panelCenter2 - gridCenter2;
        return Math.max(24, width);
    }

    private static int panelWidthFromBounds(AbstractContainerScreen<?> screen,
                                            UniversalGuiContext context,
                                            String panelId,
                                            int contentWidth) {
        return resolveTargetPanelWidth(screen, context, panelId, basePanelWidthFromContent(screen, panelId, contentWidth));
    }

    /**
     * Base width fits the visible columns, plus 5 when the viewport needs a scrollbar.
     */
    private static int basePanelWidthFromViewport(AbstractContainerScreen<?> screen,
                                                  String panelId,
                                                  PanelViewport viewport) {
        int visibleColumns = Math.max(1, viewport.getVisibleColumns());
        int slotGridWidth = slotGridSpan(visibleColumns, universalSlotSpacingX());
        int width = basePanelWidthFromContent(screen, panelId, slotGridWidth);
        if (viewport.needsScrollbar()) {
            width += 5;
        }
        return width;
    }

}
