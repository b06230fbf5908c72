package ru.telletia.altcore.gui.framework;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.world.inventory.Slot;

import ru.telletia.altcore.Config.AltCoreGuiClientConfig;
import ru.telletia.altcore.InventorySystem.gui.DockablePanel;
import ru.telletia.altcore.InventorySystem.gui.PanelStateStore;
import ru.telletia.altcore.InventorySystem.gui.PanelViewport;
import ru.telletia.altcore.gui.framework.animation.UniversalEasing;
import ru.telletia.altcore.gui.framework.compat.UniversalOverlayBounds;
import ru.telletia.altcore.gui.framework.compat.UniversalOverlayRegion;
import ru.telletia.altcore.gui.framework.compat.UniversalRecipeBookBridge;
import ru.telletia.altcore.gui.framework.coords.UniversalLayoutTransform;
import ru.telletia.altcore.gui.framework.input.UniversalHitResult;
import ru.telletia.altcore.gui.framework.input.UniversalHitType;
import ru.telletia.altcore.gui.framework.layout.UniversalCollapseMode;
import ru.telletia.altcore.gui.framework.layout.UniversalPanelDefinition;
import ru.telletia.altcore.gui.framework.perf.UniversalInvalidationReason;
import ru.telletia.altcore.gui.framework.safety.UniversalMenuSyncGuard;

/**
 * Shared adapter logic for container screens: slot-aware scrolling, panel placement across
 * resizes, overlay bounds for other mods, and restoring slots and saved panel state when the
 * screen closes.
 */
public final class UniversalGuiAdapterSupport {
    private static final UniversalRecipeBookBridge RECIPE_BOOK_BRIDGE = new UniversalRecipeBookBridge();

    /**
     * Returns false whenever the wheel could act on a slot, so the screen's own slot scrolling
     * keeps priority over panel scrolling.
     */
    public static <T extends AbstractContainerScreen<?>> boolean mouseScrolled(T screen, UniversalGuiContext context, double mouseX, double mouseY, double amount) {
        Slot hoveredSlot = screen.getSlotUnderMouse();
        int hoveredSlotIndex = hoveredSlot == null ? -1 : screen.m_6262_().f_38839_.indexOf(hoveredSlot);
        boolean slotHoverBlocked = isMouseOverActiveSlot(screen, mouseX, mouseY);
        boolean carried = !screen.m_6262_().m_142621_().m_41619_();
        // A slot counts as a scroll target if the cursor is inside any active slot's box, or over
        // an active hovered slot while something is carried or the slot holds an item.
        boolean slotScrollInteraction = slotHoverBlocked
                || hoveredSlot != null && hoveredSlot.m_6659_() && (carried || !hoveredSlot.m_7993_().m_41619_());
        if (slotScrollInteraction) {
            return false;
        }
        // The scrollbar hit is checked first and scrolls even when the viewport reports no
        // scrollbar need. The panel-body check below requires needsScrollbar().
        UniversalHitResult scrollbarHit = context.getHitTestEngine().hitScrollbar(screen, context, mouseX, mouseY);
        if (scrollbarHit.type() == UniversalHitType.SCROLLBAR && scrollbarHit.panel() != null) {
            DockablePanel panel = scrollbarHit.panel();
            PanelViewport viewport = panel.getViewport();
            if (viewport != null) {
                // Steps build on the pending target, not the animated progress, so quick repeated
                // wheel ticks add up instead of restarting from a value still mid-animation.
                float currentTarget = context.getDragState().getScrollTargets().getOrDefault(panel.getId(), viewport.getScrollProgress());
                float delta = amount > 0.0 ? -0.12f : 0.12f;
                // Each tick moves 0.12 of the range and is clamped. For example, a target of 0.95
                // scrolled down gives 1.07, which is stored as 1.0.
                float next = clamp01(currentTarget + delta);
                context.getDragState().getScrollTargets().put(panel.getId(), next);
                context.getAnimationController().animateTo("scroll." + panel.getId(), next, 80L, UniversalEasing.EASE_OUT_QUAD);
                context.getRenderState().setLayoutDirty(true);
                context.getInvalidationTracker().invalidate(UniversalInvalidationReason.VIEWPORT_SCROLL);
                return true;
            }
        }
        UniversalHitResult panelHit = context.getHitTestEngine().hitPanel(screen, context, mouseX, mouseY);
        if (panelHit.type() == UniversalHitType.PANEL && panelHit.panel() != null) {
            DockablePanel panel = panelHit.panel();
            PanelViewport viewport = panel.getViewport();
            if (viewport != null && viewport.needsScrollbar()) {
                float currentTarget = context.getDragState().getScrollTargets().getOrDefault(panel.getId(), viewport.getScrollProgress());
                float delta = amount > 0.0 ? -0.12f : 0.12f;
                float next = clamp01(currentTarget + delta);
                context.getDragState().getScrollTargets().put(panel.getId(), next);
                context.getAnimationController().animateTo("scroll." + panel.getId(), next, 80L, UniversalEasing.EASE_OUT_QUAD);
                context.getRenderState().setLayoutDirty(true);
                context.getInvalidationTracker().invalidate(UniversalInvalidationReason.VIEWPORT_SCROLL);
                return true;
            }
        }
        return false;
    }

    /**
     * The hit box is inclusive on both edges, so it covers 17 by 17 pixels from the slot origin.
     * Inactive slots never block.
     */
    public static boolean isMouseOverActiveSlot(AbstractContainerScreen<?> screen, double mouseX, double mouseY) {
        int guiLeft = screen.getGuiLeft();
        int guiTop = screen.getGuiTop();
        for (Slot slot : screen.m_6262_().f_38839_) {
            if (!slot.m_6659_()) {
                continue;
            }
            int x = guiLeft + slot.f_40220_;
            int y = guiTop + slot.f_40221_;
            if (mouseX >= x && mouseX <= x + 16 && mouseY >= y && mouseY <= y + 16) {
                return true;
            }
        }
        return false;
    }

    /**
     * Slots are put back to their base positions before the panel state is flushed under the
     * screen key and the two additional keys.
     */
    public static <T extends AbstractContainerScreen<?>> void onRemoved(T screen, UniversalGuiContext context) {
        restoreBaseSlotLayout(screen, context);
        PanelStateStore.flush(
                context.getScreenKey(),
                List.of(resolveLegacyScreenStateKey(screen), resolveBrokenLegacyScreenStateKey(screen)),
                context.getPanelManager().panelsByZAsc());
    }

    public static <T extends AbstractContainerScreen<?>> void restoreBaseSlotLayout(T screen, UniversalGuiContext context) {
        for (Map.Entry<Integer, UniversalGuiContext.SlotMapping> entry : context.getSlotMappings().entrySet()) {
            int slotIndex = entry.getKey();
            // A mapping whose index falls outside the current slot list is skipped, never thrown
            // on.
            if (slotIndex < 0 || slotIndex >= screen.m_6262_().f_38839_.size()) {
                continue;
            }
            UniversalGuiContext.SlotMapping mapping = entry.getValue();
            context.getSlotPositionBridge().setPosition(
                    screen.m_6262_().f_38839_.get(slotIndex),
                    mapping.baseX(),
                    mapping.baseY()
            );
        }
    }

    /**
     * With no recorded size yet (width 0), neither shrinking nor growing is detected. Both can be
     * true at once if one axis shrinks and the other grows.
     */
    public static <T extends AbstractContainerScreen<?>> void onResized(T screen, UniversalGuiContext context) {
        boolean fullscreen = screen.getMinecraft() != null && screen.getMinecraft().m_91268_().m_85440_();
        boolean fullscreenChanged = context.getRenderState().isLastFullscreen() != fullscreen;
        int previousWidth = context.getRenderState().getLastScreenWidth();
        int previousHeight = context.getRenderState().getLastScreenHeight();
        boolean shrinking = previousWidth > 0 && (screen.f_96543_ < previousWidth || screen.f_96544_ < previousHeight);
        boolean growing = previousWidth > 0 && (screen.f_96543_ > previousWidth || screen.f_96544_ > previousHeight);
        // Positions are captured only when nothing is stored yet, so a chain of shrinks keeps the
        // layout from before the first one. The capture also happens before the clamping at the
        // end of this method.
        if (shrinking && context.getRenderState().getResizeRestorePositions().isEmpty()) {
            captureResizeRestorePositions(context);
        }
        context.getRenderState().setLayoutDirty(true);
        context.getRenderState().setGeometryDirty(true);
        context.getInvalidationTracker().invalidate(UniversalInvalidationReason.SCREEN_RESIZE);
        // Stored positions are used and cleared only on growth that lets all of them fit.
        // Otherwise they stay stored for a later, larger resize.
        if (growing && canRestoreResizePositions(screen, context)) {
            restoreResizePositions(context);
            context.getRenderState().clearResizeRestorePositions();
        }
        context.getRenderState().setLastFullscreen(fullscreen);
        // Every panel is clamped last, including panels that were just restored.
        for (DockablePanel panel : context.getPanelManager().panelsByZAsc()) {
            clampPanelToScreen(screen, panel);
        }
    }

    private static void captureResizeRestorePositions(UniversalGuiContext context) {
        context.getRenderState().clearResizeRestorePositions();
        for (DockablePanel panel : context.getPanelManager().panelsByZAsc()) {
            context.getRenderState().getResizeRestorePositions().put(
                    panel.getId(),
                    new UniversalGuiContext.RenderState.PanelRestorePosition(panel.getX(), panel.getY())
            );
        }
    }

    // Stored positions are only restored when every one of them fits on the current screen unclamped.
    private static boolean canRestoreResizePositions(AbstractContainerScreen<?> screen, UniversalGuiContext context) {
        if (context.getRenderState().getResizeRestorePositions().isEmpty()) {
            return false;
        }
        for (DockablePanel panel : context.getPanelManager().panelsByZAsc()) {
            // Panels without a stored position do not block restoring the others.
            UniversalGuiContext.RenderState.PanelRestorePosition stored = context.getRenderState().getResizeRestorePositions().get(panel.getId());
            if (stored == null) {
                continue;
            }
            int[] clamped = clampPositionToScreen(screen, stored.x(), stored.y(), panel.getWidth(), panel.getHeight());
            if (clamped[0] != stored.x() || clamped[1] != stored.y()) {
                return false;
            }
        }
        return true;
    }

    private static void restoreResizePositions(UniversalGuiContext context) {
        for (DockablePanel panel : context.getPanelManager().panelsByZAsc()) {
            UniversalGuiContext.RenderState.PanelRestorePosition stored = context.getRenderState().getResizeRestorePositions().get(panel.getId());
            if (stored != null) {
                panel.setPosition(stored.x(), stored.y());
            }
        }
    }

    public static <T extends AbstractContainerScreen<?>> List<UniversalOverlayBounds> collectOverlayBounds(T screen, UniversalGuiContext context) {
        ArrayList<UniversalOverlayBounds> out = new ArrayList<>();
        for (DockablePanel panel : context.getPanelManager().panelsByZAsc()) {
            // Collapse mode is keyed by logical id, while the panel manager and the geometry cache
            // use runtime ids.
            String logicalPanelId = logicalPanelId(context, panel.getId());
            UniversalCollapseMode mode = context.getPanelCollapseMode(logicalPanelId);
            UniversalLayoutTransform.Rect panelRect = context.getGeometryCache().panelRect(panel.getId());
            // If the geometry cache has no entry for a panel, its rect is computed directly from
            // the current GUI origin.
            if (panelRect == null) {
                panelRect = new UniversalLayoutTransform(screen.getGuiLeft(), screen.getGuiTop()).panelRectToScreen(panel);
            }
            out.add(new UniversalOverlayBounds(
                    panel.getId(),
                    panelRect.x1(),
                    panelRect.y1(),
                    panelRect.width(),
                    panelRect.height(),
                    panel.isHeaderVisible(),
                    mode == UniversalCollapseMode.HIDDEN
            ));
        }
        // Hidden-panel buttons are stored relative to the GUI origin. They are reported as hidden
        // and not draggable.
        for (UniversalGuiContext.HiddenPanelButton button : context.getHiddenPanelButtons().values()) {
            int x = screen.getGuiLeft() + button.x();
            int y = screen.getGuiTop() + button.y();
            out.add(new UniversalOverlayBounds(
                    button.panelId(),
                    x,
                    y,
                    button.width(),
                    button.height(),
                    false,
                    true
            ));
        }
        return out;
    }

    public static List<UniversalOverlayRegion> collectOverlayRegions(UniversalGuiContext context, List<UniversalOverlayBounds> bounds) {
        ArrayList<UniversalOverlayRegion> out = new ArrayList<>();
        for (UniversalOverlayBounds bound : bounds) {
            String logicalId = logicalPanelId(context, bound.id());
            UniversalCollapseMode mode = context.getPanelCollapseMode(logicalId);
            // Precedence is hidden, then collapsed, then draggable (floating), then plain visible.
            UniversalOverlayRegion.Type type = bound.hidden()
                    ? UniversalOverlayRegion.Type.HIDDEN
                    : mode == UniversalCollapseMode.COLLAPSED
                    ? UniversalOverlayRegion.Type.COLLAPSED
                    : bound.draggable()
                    ? UniversalOverlayRegion.Type.FLOATING
                    : UniversalOverlayRegion.Type.VISIBLE;
            out.add(new UniversalOverlayRegion(bound.id(), type, bound.x(), bound.y(), bound.width(), bound.height(), bound.draggable()));
            UniversalLayoutTransform.Rect viewportRect = context.getGeometryCache().viewportRect(bound.id());
            // A panel with a cached viewport rect adds a second, non-draggable region with the
            // ".viewport" suffix. The result can therefore be longer than the input list.
            if (viewportRect != null) {
                out.add(new UniversalOverlayRegion(
                        bound.id() + ".viewport",
                        UniversalOverlayRegion.Type.VIEWPORT,
                        viewportRect.x1(),
                        viewportRect.y1(),
                        viewportRect.width(),
                        viewportRect.height(),
                        false
                ));
            }
        }
        return out;
    }

    private static boolean showPanelHeaders() {
        return AltCoreGuiClientConfig.isShowPanelTitleBars();
    }

    private static int headerHeight() {
        // The header takes 12 pixels when title bars are shown and none otherwise.
        return showPanelHeaders() ? 12 : 0;
    }

    private static int universalSlotSpacingX() {
        // Configured spacing below 1 is raised to 1.
        return Math.max(1, AltCoreGuiClientConfig.getUniversalSlotSpacingX());
    }

    private static int universalSlotSpacingY() {
        return Math.max(1, AltCoreGuiClientConfig.getUniversalSlotSpacingY());
    }

    private static int scaleSlotDeltaX(int delta) {
        return scaleSlotDelta(delta, 18, universalSlotSpacingX());
    }

    private static int scaleSlotDeltaY(int delta) {
        return scaleSlotDelta(delta, 18, universalSlotSpacingY());
    }

    /**
     * Rescales a vanilla pixel offset to the configured slot pitch. Whole multiples scale exactly:
     * 36 with a step of 18 and a pitch of 20 gives 40. Other offsets round proportionally: 10
     * gives round(11.1) = 11. Zero or negative offsets give 0.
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
        return Math.max(0, Math.round(delta * (configuredStep / (float) vanillaStep)));
    }

    private static String resolveScreenStateKey(AbstractContainerScreen<?> screen) {
        if (screen == null || screen.m_6262_() == null) {
            return "";
        }
        int slotCount = screen.m_6262_().f_38839_.size();
        return screen.getClass().getName() + "|" + screen.m_6262_().getClass().getName() + "|slots_" + slotCount;
    }

    private static String resolveLegacyScreenStateKey(AbstractContainerScreen<?> screen) {
        return UniversalMenuSyncGuard.resolveMenuSessionKey(screen);
    }

    private static String resolveBrokenLegacyScreenStateKey(AbstractContainerScreen<?> screen) {
        if (screen == null || screen.m_6262_() == null) {
            return "";
        }
        int slotCount = screen.m_6262_().f_38839_.size();
        return screen.getClass().getName() + "|" + screen.m_6262_().getClass().getName() + "|slots=" + slotCount;
    }

    /**
     * This is a reverse lookup over the runtime id map. If several logical ids map to the same
     * runtime id, the first in iteration order wins. An id with no mapping is returned unchanged.
     */
    private static String logicalPanelId(UniversalGuiContext context, String runtimePanelId) {
        for (Map.Entry<String, String> entry : context.getRuntimePanelIds().entrySet()) {
            if (entry.getValue().equals(runtimePanelId)) {
                return entry.getKey();
            }
        }
        return runtimePanelId;
    }

    private static void recalculatePanelGeometry(AbstractContainerScreen<?> screen, UniversalGuiContext context) {
        UniversalLayoutTransform transform = new UniversalLayoutTransform(screen.getGuiLeft(), screen.getGuiTop());
        SpacingSnapshot spacing = spacingSnapshotFromClientConfig();
        int previousSpacingX = context.getRenderState().getLastAppliedUniversalSpacingX();
        int previousSpacingY = context.getRenderState().getLastAppliedUniversalSpacingY();
        // A spacing change counts only once a spacing has been applied (value above 0), so the
        // first layout pass is never treated as a reset.
        boolean spacingResetDetected = previousSpacingX > 0 && previousSpacingX != spacing.spacingX()
                || previousSpacingY > 0 && previousSpacingY != spacing.spacingY();
        // Snapshots and gaps are taken before any panel moves, so the gaps that get preserved are
        // those of the previous layout.
        Map<String, PanelLayoutSnapshot> panelSnapshots = capturePanelLayoutSnapshots(context);
        List<PanelGapRelation> panelGapRelations = capturePanelGapRelations(panelSnapshots);
        context.getRenderState().setLastAppliedUniversalSpacingX(spacing.spacingX());
        context.getRenderState().setLastAppliedUniversalSpacingY(spacing.spacingY());
        List<DockablePanel> preferNoUpPanels = new ArrayList<>();
        List<DockablePanel> collapsedConflictPanels = new ArrayList<>();
        List<DockablePanel> expandedConflictPanels = new ArrayList<>();
        boolean geometryMutationDetected = spacingResetDetected;

        for (UniversalPanelDefinition definition : context.getPanelDefinitions().values()) {
            String runtimePanelId = context.runtimePanelId(definition.panelId());
            DockablePanel panel = context.getPanelManager().get(runtimePanelId);
            if (panel == null) {
                continue;
            }
            UniversalCollapseMode mode = context.getPanelCollapseMode(definition.panelId());
            int leftPadding = RECIPE_BOOK_BRIDGE.augmentLeftPadding(screen, definition.panelId(), panelHorizontalPaddingLeft());
            boolean wasVisible = panel.isVisible();
            boolean wasCollapsed = panel.isCollapsed();
            int previousContentX = panel.contentX();
            int previousContentY = panel.contentY();
            int previousX = panel.getX();
            int previousY = panel.getY();
            int previousWidth = panel.getWidth();
            int previousHeight = panel.getHeight();
            // Visibility, collapse and padding are applied before the drag check, so a panel being
            // dragged still follows mode changes but keeps its geometry and is not queued for
            // conflict resolution.
            panel.setHeaderVisible(showPanelHeaders());
            panel.setHorizontalContentPadding(leftPadding);
            panel.setVerticalContentPadding(panelVerticalPaddingTop());
            panel.setVisible(mode != UniversalCollapseMode.HIDDEN);
            // A panel that is not collapsible is always kept expanded, whatever its mode says.
            if (definition.collapsible()) {
                panel.setCollapsed(mode == UniversalCollapseMode.COLLAPSED);
            } else {
                panel.setCollapsed(false);
            }
            if (panel.isDragging()) {
                continue;
            }
            PanelViewport viewport = panel.getViewport();
            if (viewport != null) {
                Bounds bounds = computeBounds(screen, context, definition);
                applyViewportShape(viewport, definition, mode, definition.slotIndices().size());
                int baseWidth = Math.max(
                        basePanelWidthFromViewport(screen, definition.panelId(), viewport),
                        basePanelWidthFromContent(screen, definition.panelId(), bounds.width())
                );
                int targetWidth = resolveTargetPanelWidth(screen, context, definition.panelId(), baseWidth);
                // The left padding is adjusted to the width actually granted, which can differ
                // from the base width.
                int effectiveLeftPadding = effectiveLeftPaddingForTargetWidth(leftPadding, baseWidth, targetWidth);
                panel.setHorizontalContentPadding(effectiveLeftPadding);
                panel.setWidth(targetWidth);
                // Placement starts from the previous content origin, so content stays in place
                // when padding or header height changes. For example, content at x 100 with
                // padding 4 puts the panel at x 96.
                panel.setPosition(previousContentX - effectiveLeftPadding, previousContentY - panel.getHeaderHeight() - panelVerticalPaddingTop());
                int expandedHeight = Math.max(
                        panelHeightFromViewport(viewport, panel.getHeaderHeight()),
                        panelHeightFromBounds(panel.getHeaderHeight(), bounds.height())
                );
                // This panel's height comes from a dedicated calculation instead of its viewport
                // or slot bounds.
                if ("universal.merchant.offers".equals(definition.panelId())) {
                    expandedHeight = merchantOffersTargetHeight(screen, context);
                }
                panel.setExpandedHeight(expandedHeight);
                // The expanded size and position are remembered only after width, position and
                // height are final.
                panel.rememberExpandedGeometry(panel.getWidth(), panel.getHeight());
                panel.rememberExpandedPosition(panel.getX(), panel.getY());
            } else {
                Bounds bounds = computeBounds(screen, context, definition);
                applyPanelBoundsFromSlotGrid(screen, context, definition.panelId(), panel, bounds, true, previousContentX, previousContentY);
            }
            boolean positionChanged = panel.getX() != previousX || panel.getY() != previousY;
            boolean geometryChanged = panel.getWidth() != previousWidth || panel.getHeight() != previousHeight;
            if (positionChanged || geometryChanged) {
                geometryMutationDetected = true;
            }
            boolean becameVisible = !wasVisible && panel.isVisible();
            boolean expandedFromCollapsed = wasVisible && wasCollapsed && panel.isVisible() && !panel.isCollapsed();
            // Panels that just appeared or just expanded are resolved with upward moves
            // discouraged.
            boolean newlyExpanded = panel.isVisible() && !panel.isCollapsed() && (becameVisible || expandedFromCollapsed);
            if (newlyExpanded) {
                preferNoUpPanels.add(panel);
            }
            if (panel.isVisible() && panel.isCollapsed()) {
                collapsedConflictPanels.add(panel);
            } else if (panel.isVisible() && (!wasVisible || wasCollapsed != panel.isCollapsed() || geometryChanged || spacingResetDetected)) {
                expandedConflictPanels.add(panel);
            }
        }
        // Gaps are restored before overlap resolution, and overlaps are settled in this order:
        // newly expanded, then collapsed, then expanded.
        if (geometryMutationDetected) {
            restorePreservedPanelGaps(context, panelSnapshots, panelGapRelations);
        }
        for (DockablePanel panel : preferNoUpPanels) {
            resolvePanelOverlapOnRelease(screen, context, panel, true);
        }
        for (DockablePanel panel : collapsedConflictPanels) {
            resolveCollapsedPanelConflicts(screen, context, panel);
        }
        for (DockablePanel panel : expandedConflictPanels) {
            resolveExpandedPanelConflicts(screen, context, panel);
        }

        // Clamping comes after all conflict moves, and the remembered position records the clamped
        // result.
        for (DockablePanel panel : context.getPanelManager().panelsByZAsc()) {
            clampPanelToScreen(screen, panel);
            if (panel.isVisible()) {
                panel.rememberExpandedPosition(panel.getX(), panel.getY());
            }
        }
        // Caches and hidden buttons are rebuilt last, so they reflect the final clamped positions.
        refreshPanelGeometryCaches(context, transform);
        layoutHiddenButtons(screen, context);
    }
    /**
     * Right and bottom edges are exclusive, at x plus width and y plus height.
     */
    private record PanelLayoutSnapshot(String id, int x, int y, int width, int height, boolean visible, boolean dragging) {
        private int left() {
            return x;
        }

        private int right() {
            return x + width;
        }

        private int top() {
            return y;
        }

        private int bottom() {
            return y + height;
        }
    }

    private record PanelGapRelation(String anchorId, String dependentId, PanelGapAxis axis, int gap) {
    }

    /**
     * An inverted box gives a width or height of 0, never a negative value.
     */
    private record Bounds(int minX, int minY, int maxX, int maxY) {
        int width() {
            return Math.max(0, maxX - minX);
        }

        int height() {
            return Math.max(0, maxY - minY);
        }
    }

    private record SpacingSnapshot(int spacingX, int spacingY) {
    }
}
