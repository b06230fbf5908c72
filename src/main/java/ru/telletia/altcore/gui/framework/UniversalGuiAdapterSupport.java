package ru.telletia.altcore.gui.framework;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.world.inventory.Slot;
import ru.telletia.altcore.InventorySystem.gui.DockablePanel;
import ru.telletia.altcore.InventorySystem.gui.PanelStateStore;
import ru.telletia.altcore.InventorySystem.gui.PanelViewport;
import ru.telletia.altcore.gui.framework.compat.UniversalGuiCapabilityResolver;
import ru.telletia.altcore.gui.framework.compat.UniversalGuiMetadata;
import ru.telletia.altcore.gui.framework.compat.UniversalRecipeBookBridge;
import ru.telletia.altcore.gui.framework.coords.UniversalLayoutTransform;
import ru.telletia.altcore.gui.framework.dirty.UniversalDirtyRegion;
import ru.telletia.altcore.gui.framework.frame.UniversalFrameStage;
import ru.telletia.altcore.gui.framework.input.UniversalHitType;
import ru.telletia.altcore.gui.framework.layout.UniversalCollapseMode;
import ru.telletia.altcore.gui.framework.layout.UniversalLayoutNode;
import ru.telletia.altcore.gui.framework.layout.UniversalLayoutTree;
import ru.telletia.altcore.gui.framework.layout.UniversalPanelDefinition;
import ru.telletia.altcore.gui.framework.layout.UniversalPanelLayoutPlan;
import ru.telletia.altcore.gui.framework.layout.UniversalPanelLayoutResolver;
import ru.telletia.altcore.gui.framework.layout.UniversalSlotGroup;
import ru.telletia.altcore.gui.framework.layout.UniversalSlotRole;
import ru.telletia.altcore.gui.framework.layout.UniversalVanillaWidgetBoundsResolver;
import ru.telletia.altcore.gui.framework.perf.UniversalInvalidationReason;
import ru.telletia.altcore.gui.framework.render.UniversalSlotBackgroundRenderer;
import ru.telletia.altcore.gui.framework.render.UniversalSlotVisualResolver;
import ru.telletia.altcore.gui.framework.runtime.UniversalRuntimeDeterminismTracker;
import ru.telletia.altcore.gui.framework.search.UniversalSearchSession;
import ru.telletia.altcore.gui.framework.style.UniversalGuiStyle;
import ru.telletia.altcore.gui.framework.style.UniversalStyleResolver;
import ru.telletia.altcore.gui.framework.theme.UniversalTheme;
import ru.telletia.altcore.gui.framework.virtualization.UniversalSlotWindow;
import ru.telletia.altcore.gui.framework.virtualization.UniversalVirtualGrid;
import ru.telletia.altcore.gui.framework.virtualization.UniversalVirtualRenderBatch;
import ru.telletia.altcore.gui.framework.virtualization.UniversalVirtualSlot;

public final class UniversalGuiAdapterSupport {
    private static final int SLOT_SIZE = 16;
    private static final int VANILLA_SLOT_STEP_X = 18;
    private static final int VANILLA_SLOT_STEP_Y = 18;
    private static final int ANIMAL_SLOT_STEP_Y = 20;
    private static final int HIDDEN_BUTTON_SIZE = 16;
    private static final int OFFSCREEN_SLOT_POS = -4000;
    private static final float HEADER_TEXT_SCALE = 0.85f;
    private static final int CONTAINER_PLAYER_SECTION_SPACING = 0;
    private static final int CRAFTING_PLAYER_SECTION_SPACING = 4;
    private static final int BEACON_PAYMENT_PANEL_RAW_Y = 103;
    private static final int BEACON_PAYMENT_PANEL_HEIGHT = 26;
    private static final int LOOM_PREVIEW_HEIGHT = 44;
    private static final int LOOM_PREVIEW_TO_OUTPUT_GAP = 4;
    private static final int PREVIEW_BLOCK_GAP = 4;
    private static final int CARTOGRAPHY_PREVIEW_TOP = 13;
    private static final int CARTOGRAPHY_PREVIEW_HEIGHT = 66;
    private static final int VANILLA_CRAFT_ARROW_GAP = 4;
    private static final int COLLAPSED_PANEL_GAP = 4;
    private static final UniversalSlotVisualResolver SLOT_VISUAL_RESOLVER = new UniversalSlotVisualResolver();
    private static final UniversalSlotBackgroundRenderer SLOT_BACKGROUND_RENDERER = new UniversalSlotBackgroundRenderer();
    private static final UniversalRecipeBookBridge RECIPE_BOOK_BRIDGE = new UniversalRecipeBookBridge();
    private static final UniversalVanillaWidgetBoundsResolver VANILLA_WIDGET_BOUNDS_RESOLVER = new UniversalVanillaWidgetBoundsResolver();

    /**
     * width and height are floored at 0, so inverted bounds give an empty size rather than a
     * negative one.
     */
    private record Bounds(int minX, int minY, int maxX, int maxY) {
        int width() { return Math.max(0, maxX - minX); }
        int height() { return Math.max(0, maxY - minY); }
    }

    private UniversalGuiAdapterSupport() {}

    /**
     * Mappings and runtime state are cleared first, so re-initializing the same context leaves no
     * slot mappings from an earlier screen layout.
     */
    public static <T extends AbstractContainerScreen<?>> void initialize(T screen, UniversalGuiContext context) {
        context.clearMappings();
        context.clearRuntimeState();
        context.setScreenKey(resolveScreenStateKey(screen));
        context.setGuiMetadata(UniversalGuiMetadata.from(screen));
        context.setResolvedCapabilities(new UniversalGuiCapabilityResolver().resolve(screen));
        UniversalPanelLayoutResolver resolver = new UniversalPanelLayoutResolver();
        UniversalPanelLayoutPlan layoutPlan = resolver.resolve(screen);
        context.setLayoutPlan(layoutPlan);
        context.getEventBus().post("layout_plan_resolved");
        UniversalLayoutNode root = new UniversalLayoutNode("root");
        root.setBounds(0, 0, screen.getXSize(), screen.getYSize());
        for (UniversalPanelDefinition panelDefinition : layoutPlan.panelDefinitions()) {
            UniversalLayoutNode node = new UniversalLayoutNode(panelDefinition.panelId());
            node.panelKind(panelDefinition.kind());
            root.addChild(node);
        }
        context.setLayoutTree(new UniversalLayoutTree(root));
        UniversalGuiStyle style = new UniversalStyleResolver().resolve();
        context.getThemeState().style(style);
        context.getThemeManager().register(new UniversalTheme("active"));
        if (context.getThemeState().profile() != null) {
            context.getThemeManager().registerProfile(context.getThemeState().profile());
        }
        // The grid has 9 columns and at least 1 row, with the slot count divided by 9 rounded
        // down. For example, 41 slots give 4 rows and 5 slots give 1.
        context.setVirtualGrid(new UniversalVirtualGrid(9, Math.max(1, screen.m_6262_().f_38839_.size() / 9)));
        // Case-insensitive matching lowercases both sides. An empty query matches every value,
        // because contains("") is true.
        context.setSearchSession(new UniversalSearchSession<>((value, query) -> {
            String left = query.caseSensitive() ? value : value.toLowerCase();
            String right = query.caseSensitive() ? query.text() : query.text().toLowerCase();
            return left.contains(right);
        }));
        // If a slot index appears in more than one group, the last group in plan order wins both
        // the role and the group id.
        HashMap<Integer, UniversalSlotRole> slotRoles = new HashMap<>();
        HashMap<Integer, String> slotGroups = new HashMap<>();
        for (UniversalSlotGroup universalSlotGroup : layoutPlan.groups()) {
            for (Integer integer : universalSlotGroup.slotIndices()) {
                int slotIndex = integer;
                slotRoles.put(slotIndex, universalSlotGroup.role());
                slotGroups.put(slotIndex, universalSlotGroup.id());
            }
        }
        // Order counters are keyed by runtime panel id, so definitions that resolve to the same
        // runtime panel share one running order. Out-of-range indices are skipped before a number
        // is taken, so orders stay gap-free.
        HashMap<String, Integer> panelOrderCounters = new HashMap<>();
        for (UniversalPanelDefinition definition : layoutPlan.panelDefinitions()) {
            for (Integer integer : definition.slotIndices()) {
                int slotIndex = integer;
                if (slotIndex < 0 || slotIndex >= screen.m_6262_().f_38839_.size()) continue;
                Slot slot = (Slot)screen.m_6262_().f_38839_.get(slotIndex);
                String runtimePanelId = context.runtimePanelId(definition.panelId());
                int panelOrder = panelOrderCounters.getOrDefault(runtimePanelId, 0);
                panelOrderCounters.put(runtimePanelId, panelOrder + 1);
                UniversalSlotRole role = slotRoles.getOrDefault(slotIndex, UniversalSlotRole.UNKNOWN);
                context.putSlotMapping(slotIndex, new UniversalGuiContext.SlotMapping(adjustSlotBaseX(screen, slot, role), adjustSlotBaseY(screen, slot, role), runtimePanelId, panelOrder, slotGroups.getOrDefault(slotIndex, "group.unknown"), role));
            }
        }
        // Every slot left unmapped by the panel definitions gets a fallback mapping. It keeps its
        // raw position, goes in "universal.orphan" and uses its slot index as its order, so
        // afterwards each index from 0 to size-1 has a mapping.
        boolean orphansFound = false;
        for (int slotIndex = 0; slotIndex < screen.m_6262_().f_38839_.size(); ++slotIndex) {
            if (context.getSlotMapping(slotIndex) != null) continue;
            Slot slot = (Slot)screen.m_6262_().f_38839_.get(slotIndex);
            context.putSlotMapping(slotIndex, new UniversalGuiContext.SlotMapping(slot.f_40220_, slot.f_40221_, "universal.orphan", slotIndex, "group.orphan", UniversalSlotRole.UNKNOWN));
        }
        // Both dirty flags are set so the first resolveLayout does a full geometry pass followed
        // by slot layout.
        context.getRenderState().setLayoutDirty(true);
        context.getRenderState().setGeometryDirty(true);
        context.getRenderState().setLastKnownSlotCount(screen.m_6262_().f_38839_.size());
        context.getRenderState().setLastScreenWidth(screen.f_96543_);
        context.getRenderState().setLastScreenHeight(screen.f_96544_);
        // Without a Minecraft instance, the GUI scale and fullscreen values are left as they were.
        if (screen.getMinecraft() != null) {
            context.getRenderState().setLastGuiScale(screen.getMinecraft().m_91268_().m_85449_());
            context.getRenderState().setLastFullscreen(screen.getMinecraft().m_91268_().m_85440_());
        }
        context.getInvalidationTracker().invalidate(UniversalInvalidationReason.SCREEN_INIT);
        UniversalGuiAdapterSupport.synchronizeVirtualGrid(context, screen);
    }

    public static <T extends AbstractContainerScreen<?>> void buildPanels(T screen, UniversalGuiContext context) {
        UniversalPanelLayoutPlan layoutPlan = context.getLayoutPlan();
        if (layoutPlan == null) {
            return;
        }
        ArrayList<UniversalPanelDefinition> definitions = new ArrayList<UniversalPanelDefinition>(layoutPlan.panelDefinitions());
        // The list sort is stable, so definitions with equal sortOrder keep their plan order.
        definitions.sort(Comparator.comparingInt(UniversalPanelDefinition::sortOrder));
        for (UniversalPanelDefinition definition : definitions) {
            DockablePanel panel;
            String runtimePanelId = context.runtimePanelId(definition.panelId());
            List<Integer> slotIndices = definition.slotIndices();
            // Panels with no slots are skipped, except the merchant offers panel, which is built
            // even when empty.
            if (slotIndices.isEmpty() && !UniversalGuiAdapterSupport.shouldBuildEmptyPanel(definition.panelId())) continue;
            Bounds bounds = UniversalGuiAdapterSupport.computeBounds(screen, context, definition);
            int headerHeight = UniversalGuiAdapterSupport.headerHeight();
            int leftPadding = RECIPE_BOOK_BRIDGE.augmentLeftPadding(screen, definition.panelId(), UniversalGuiAdapterSupport.panelHorizontalPaddingLeft());
            UniversalGuiAdapterSupport.panelHorizontalPaddingRight();
            int topPadding = UniversalGuiAdapterSupport.panelVerticalPaddingTop();
            int baseWidth = UniversalGuiAdapterSupport.basePanelWidthFromContent(screen, definition.panelId(), bounds.width());
            int width = UniversalGuiAdapterSupport.resolveTargetPanelWidth(screen, context, definition.panelId(), baseWidth);
            // The minimum of header plus 4 keeps a slotless panel tall enough to show its header.
            int height = Math.max(headerHeight + 4, bounds.height() + headerHeight + topPadding + UniversalGuiAdapterSupport.panelVerticalPaddingBottom());
            int effectiveLeftPadding = UniversalGuiAdapterSupport.effectiveLeftPaddingForTargetWidth(leftPadding, baseWidth, width);
            // The offsets are relative to the GUI origin, so clamping to -guiLeft and -guiTop
            // keeps the panel's absolute corner at or right of and below screen pixel 0. For
            // example, with guiLeft 40 and bounds.minX 2 minus padding 50, x becomes -40 rather
            // than -48.
            int x = Math.max(-screen.getGuiLeft(), bounds.minX() - effectiveLeftPadding);
            int y = Math.max(-screen.getGuiTop(), bounds.minY() - headerHeight - topPadding);
            PanelViewport viewport = UniversalGuiAdapterSupport.createViewport(screen, definition, slotIndices.size());
            // A viewport can only widen the panel, because baseWidth takes the larger of the
            // content and viewport widths. The target width, the left padding and x are recomputed
            // from that base so they stay consistent. Height likewise only grows.
            if (viewport != null) {
                UniversalGuiAdapterSupport.applyViewportShape(viewport, definition, UniversalCollapseMode.EXPANDED, slotIndices.size());
                baseWidth = Math.max(baseWidth, UniversalGuiAdapterSupport.basePanelWidthFromViewport(screen, definition.panelId(), viewport));
                width = UniversalGuiAdapterSupport.resolveTargetPanelWidth(screen, context, definition.panelId(), baseWidth);
                effectiveLeftPadding = UniversalGuiAdapterSupport.effectiveLeftPaddingForTargetWidth(leftPadding, baseWidth, width);
                x = Math.max(-screen.getGuiLeft(), bounds.minX() - effectiveLeftPadding);
                height = Math.max(height, UniversalGuiAdapterSupport.panelHeightFromViewport(viewport, headerHeight));
            }
            // An existing panel keeps its current position, and only its size and padding are
            // refreshed. The computed x and y are used only when a panel is first created, so a
            // panel the user has moved is not snapped back on rebuild.
            if ((panel = context.getPanelManager().get(runtimePanelId)) == null) {
                panel = new DockablePanel(runtimePanelId, x, y, width, height, definition.collapsible(), viewport);
                panel.setHeaderVisible(UniversalGuiAdapterSupport.showPanelHeaders());
                panel.setHorizontalContentPadding(effectiveLeftPadding);
                panel.setVerticalContentPadding(topPadding);
                context.getPanelManager().register(panel);
                continue;
            }
            panel.setHeaderVisible(UniversalGuiAdapterSupport.showPanelHeaders());
            panel.setHorizontalContentPadding(effectiveLeftPadding);
            panel.setVerticalContentPadding(topPadding);
            panel.setWidth(width);
            panel.setExpandedHeight(height);
        }
        // Saved state is looked up under the current screen key, then under the two older key
        // forms in list order. When nothing loads, the default composite layouts are applied and
        // the flag is still set true, so render state always reports panel state as loaded after
        // this method.
        boolean panelStateLoaded = PanelStateStore.load(context.getScreenKey(), List.of(UniversalGuiAdapterSupport.resolveLegacyScreenStateKey(screen), UniversalGuiAdapterSupport.resolveBrokenLegacyScreenStateKey(screen)), context.getPanelManager().panelsByZAsc());
        if (!panelStateLoaded) {
            UniversalGuiAdapterSupport.applyContainerPlayerCompositeLayout(screen, context);
            UniversalGuiAdapterSupport.applyNonContainerPlayerCompositeLayout(screen, context);
            panelStateLoaded = true;
        }
        // Gap relations are restored after either the loaded or the default layout. Clamping runs
        // afterwards so restored gaps cannot leave a panel off screen. Hidden buttons are laid out
        // last, once panel positions are final.
        UniversalGuiAdapterSupport.restoreStoredPanelGapRelations(context);
        context.getRenderState().setPanelStateLoaded(panelStateLoaded);
        for (DockablePanel panel : context.getPanelManager().panelsByZAsc()) {
            UniversalGuiAdapterSupport.clampPanelToScreen(screen, panel);
        }
        UniversalGuiAdapterSupport.layoutHiddenButtons(screen, context);
        context.getRenderState().setInitialized(true);
        context.getRenderState().setLayoutDirty(true);
        context.getRenderState().setGeometryDirty(true);
    }

    private static boolean shouldBuildEmptyPanel(String panelId) {
        return "universal.merchant.offers".equals(panelId);
    }

    /**
     * Nothing is recomputed here. The flags and the SCREEN_INIT reason make the next
     * resolveInvalidation and resolveLayout do a full geometry pass.
     */
    public static <T extends AbstractContainerScreen<?>> void updateLayout(T screen, UniversalGuiContext context) {
        context.getRuntimeDeterminismTracker().markInvalidation("deferred_update_layout_request");
        context.getRenderState().setLayoutDirty(true);
        context.getRenderState().setGeometryDirty(true);
        context.getInvalidationTracker().invalidate(UniversalInvalidationReason.SCREEN_INIT);
    }

    public static void resolveInvalidation(UniversalGuiContext context) {
        if (!context.getRenderState().isInitialized()) {
            return;
        }
        // Reasons are consumed only after initialization; before that they stay queued for the
        // first initialized call. The set is an EnumSet, so each distinct reason is counted once
        // in the profiler.
        EnumSet<UniversalInvalidationReason> reasons = context.getInvalidationTracker().consume();
        if (reasons.isEmpty()) {
            return;
        }
        context.getRenderState().setLayoutDirty(true);
        for (int i = 0; i < reasons.size(); ++i) {
            context.getProfiler().markInvalidation();
        }
        // Only these reasons change panel geometry. Any other reason just forces slot layout.
        if (reasons.contains(UniversalInvalidationReason.SCREEN_RESIZE) || reasons.contains(UniversalInvalidationReason.SCREEN_INIT) || reasons.contains(UniversalInvalidationReason.SLOT_TOPOLOGY_CHANGED) || reasons.contains(UniversalInvalidationReason.PANEL_COLLAPSE) || reasons.contains(UniversalInvalidationReason.PANEL_HIDDEN)) {
            context.getRenderState().setGeometryDirty(true);
        }
        if (reasons.contains(UniversalInvalidationReason.VIEWPORT_SCROLL)) {
        }
        if (reasons.contains(UniversalInvalidationReason.SCREEN_INIT)) {
        }
    }

    public static <T extends AbstractContainerScreen<?>> void resolveLayout(T screen, UniversalGuiContext context) {
        if (!context.getRenderState().isInitialized()) {
            return;
        }
        context.getRuntimeDeterminismTracker().assertStage("resolveLayout", UniversalFrameStage.LAYOUT_RESOLVE);
        context.getRuntimeDeterminismTracker().markMutation(UniversalRuntimeDeterminismTracker.MutableState.VIEWPORT_LAYOUT_STATE, "resolve_layout");
        context.getProfiler().beginLayout();
        try {
            // A geometry pass always forces slot layout afterwards. endLayout in the finally block
            // still runs on the early return.
            if (context.getRenderState().isGeometryDirty()) {
                UniversalGuiAdapterSupport.recalculatePanelGeometry(screen, context);
                context.getProfiler().markViewportRebuild();
                context.getRenderState().setGeometryDirty(false);
                context.getRenderState().setLayoutDirty(true);
            }
            if (!context.getRenderState().isLayoutDirty()) {
                return;
            }
            UniversalGuiAdapterSupport.applySlotLayout(screen, context);
            context.getRenderState().setLayoutDirty(false);
        }
        finally {
            context.getProfiler().endLayout();
        }
    }

    public static <T extends AbstractContainerScreen<?>> void resolveViewport(T screen, UniversalGuiContext context) {
        UniversalGuiAdapterSupport.resolveViewport(screen, context, screen.m_6262_().f_38839_);
    }

    public static <T extends AbstractContainerScreen<?>> void resolveViewport(T screen, UniversalGuiContext context, List<Slot> stableSlots) {
        context.getRuntimeDeterminismTracker().assertStage("resolveViewport", UniversalFrameStage.VIEWPORT_RESOLVE);
        context.getRuntimeDeterminismTracker().markMutation(UniversalRuntimeDeterminismTracker.MutableState.VIEWPORT_LAYOUT_STATE, "resolve_viewport");
        context.getRuntimeDeterminismTracker().markMutation(UniversalRuntimeDeterminismTracker.MutableState.PROJECTION_CACHE, "slot_projection_cache.clear");
        UniversalGuiAdapterSupport.synchronizeVirtualGrid(context, screen);
        context.mutableSlotProjectionCache().clear();
        context.getVirtualVisibilityGraph().clear();
        for (int slotIndex = 0; slotIndex < stableSlots.size(); ++slotIndex) {
            Slot slot = stableSlots.get(slotIndex);
            // Slots moved far off-screen are not projected.
            if (slot.f_40220_ <= -2000 || slot.f_40221_ <= -2000) continue;
            // The rect is in absolute screen coordinates and 16 pixels square. For example,
            // guiLeft 100 and slot x 8 give x from 108 to 124.
            UniversalLayoutTransform.Rect rect = new UniversalLayoutTransform.Rect(screen.getGuiLeft() + slot.f_40220_, screen.getGuiTop() + slot.f_40221_, screen.getGuiLeft() + slot.f_40220_ + 16, screen.getGuiTop() + slot.f_40221_ + 16);
            context.mutableSlotProjectionCache().put(slotIndex, rect);
            context.getAllocationTracker().mark("slot_projection_rect");
            context.getVirtualVisibilityGraph().setVisible(slotIndex, true);
        }
        // Slots from the virtual render window are marked visible on top of the projected ones.
        // This only adds visibility and never clears it.
        if (context.getVirtualGrid() != null) {
            UniversalSlotWindow window = UniversalGuiAdapterSupport.resolveVisibleWindow(context);
            UniversalVirtualRenderBatch batch = new UniversalVirtualRenderBatch();
            batch.rebuild(context.getVirtualGrid(), window);
            for (UniversalVirtualSlot virtualSlot : batch.slots()) {
                context.getVirtualVisibilityGraph().setVisible(virtualSlot.logicalIndex(), true);
            }
        }
    }

    public static <T extends AbstractContainerScreen<?>> void resolveVisibility(T screen, UniversalGuiContext context) {
        context.getRuntimeDeterminismTracker().assertStage("resolveVisibility", UniversalFrameStage.VISIBILITY_RESOLVE);
        context.getZLayerManager().rebuild(context);
        context.getPanelHierarchy().syncFromRuntime(context);
        context.getPartialRedrawTracker().clear();
        context.getDirtyRegionTracker().clear();
        // The dirty trackers are rebuilt from scratch each call, starting from retained
        // invalidation regions.
        for (Map.Entry<String, UniversalLayoutTransform.Rect> entry : context.getRetainedGuiState().invalidationRegions().entrySet()) {
            context.getPartialRedrawTracker().markDirty(entry.getValue());
            context.getDirtyRegionTracker().mark(entry.getKey(), entry.getValue(), UniversalDirtyRegion.Reason.PANEL_MOVE);
        }
        // A hover only produces a dirty region when the last hit was a slot.
        if (!context.getInputState().getHoveredId().isEmpty() && context.getInputState().getLastHit().type() == UniversalHitType.SLOT) {
            int index = UniversalGuiAdapterSupport.slotIndexFromHitId(context.getInputState().getHoveredId());
            UniversalLayoutTransform.Rect slotRect = (UniversalLayoutTransform.Rect)context.getSlotProjectionCache().get(index);
            context.getDirtyRegionTracker().mark("slot." + index, slotRect, UniversalDirtyRegion.Reason.SLOT_HOVER);
        }
        if (context.getDragState().isDraggingScrollbar() && context.getDragState().getScrollbarPanel() != null) {
            String panelId = context.getDragState().getScrollbarPanel().getId();
            context.getClipInvalidation().invalidateForViewport(context, panelId, UniversalDirtyRegion.Reason.SCROLLBAR);
        }
        // When nothing else is dirty, every panel rect is marked, so a frame with panels never
        // ends up with an empty region set.
        if (context.getDirtyRegionTracker().regions().isEmpty()) {
            for (Map.Entry<String, UniversalLayoutTransform.Rect> rect : context.getGeometryCache().panelRects().entrySet()) {
                context.getDirtyRegionTracker().mark(rect.getKey(), rect.getValue(), UniversalDirtyRegion.Reason.FRAME_RECOVERY);
            }
        }
    }

    public static boolean tickAnimations(UniversalGuiContext context) {
        boolean changed = context.getAnimationController().tick();
        // Both steps run before the results are combined, so smooth scrolling still advances when
        // an animation already reported a change.
        boolean scrollChanged = UniversalGuiAdapterSupport.applySmoothScrolling(context);
        return changed || scrollChanged;
    }
}
