/*
 * Lays container-screen slots out in movable, styled panels and draws the panel chrome and slot
 * overlays. initialize fills the UniversalGuiContext from the menu: layout plan, slot mappings
 * with base positions, virtual grid and search session. buildPanels then creates or refreshes
 * DockablePanel objects and places them from saved state or a default composite layout.
 * resolveLayout, resolveViewport and resolveVisibility run later in their frame stages, followed
 * by the render methods; the mouse and resize handlers move panels and scroll viewports. All state
 * lives in the passed context, and the stage methods do nothing until buildPanels sets the
 * initialized flag.
 */
package ru.telletia.altcore.gui.framework;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.gui.screens.inventory.AbstractFurnaceScreen;
import net.minecraft.client.gui.screens.inventory.BeaconScreen;
import net.minecraft.client.gui.screens.inventory.BrewingStandScreen;
import net.minecraft.client.gui.screens.inventory.CartographyTableScreen;
import net.minecraft.client.gui.screens.inventory.CraftingScreen;
import net.minecraft.client.gui.screens.inventory.DispenserScreen;
import net.minecraft.client.gui.screens.inventory.GrindstoneScreen;
import net.minecraft.client.gui.screens.inventory.HopperScreen;
import net.minecraft.client.gui.screens.inventory.HorseInventoryScreen;
import net.minecraft.client.gui.screens.inventory.LoomScreen;
import net.minecraft.client.gui.screens.inventory.MerchantScreen;
import net.minecraft.client.gui.screens.inventory.SmithingScreen;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractFurnaceMenu;
import net.minecraft.world.inventory.Slot;
import ru.telletia.altcore.Config.AltCoreGuiClientConfig;
import ru.telletia.altcore.Config.AltLogger;
import ru.telletia.altcore.Config.DisplayStyleConfig;
import ru.telletia.altcore.Config.PanelStyle;
import ru.telletia.altcore.InventorySystem.BackpackScreen;
import ru.telletia.altcore.InventorySystem.gui.DisplayStyleRenderer;
import ru.telletia.altcore.InventorySystem.gui.DockablePanel;
import ru.telletia.altcore.InventorySystem.gui.PanelStateStore;
import ru.telletia.altcore.InventorySystem.gui.PanelViewport;
import ru.telletia.altcore.gui.framework.animation.UniversalEasing;
import ru.telletia.altcore.gui.framework.api.UniversalPanelStyleProvider;
import ru.telletia.altcore.gui.framework.api.UniversalSlotDecoratorExtension;
import ru.telletia.altcore.gui.framework.compat.UniversalGuiCapabilityResolver;
import ru.telletia.altcore.gui.framework.compat.UniversalGuiMetadata;
import ru.telletia.altcore.gui.framework.compat.UniversalOverlayBounds;
import ru.telletia.altcore.gui.framework.compat.UniversalOverlayRegion;
import ru.telletia.altcore.gui.framework.compat.UniversalRecipeBookBridge;
import ru.telletia.altcore.gui.framework.coords.UniversalCoordinateSpace;
import ru.telletia.altcore.gui.framework.coords.UniversalLayoutTransform;
import ru.telletia.altcore.gui.framework.coords.UniversalViewportTransform;
import ru.telletia.altcore.gui.framework.debug.UniversalFrameTimeline;
import ru.telletia.altcore.gui.framework.dirty.UniversalDirtyRegion;
import ru.telletia.altcore.gui.framework.frame.UniversalFrameStage;
import ru.telletia.altcore.gui.framework.frame.UniversalRenderFrameSnapshot;
import ru.telletia.altcore.gui.framework.frame.UniversalSlotRenderSnapshot;
import ru.telletia.altcore.gui.framework.input.UniversalHitResult;
import ru.telletia.altcore.gui.framework.input.UniversalHitType;
import ru.telletia.altcore.gui.framework.layout.UniversalCollapseMode;
import ru.telletia.altcore.gui.framework.layout.UniversalLayoutNode;
import ru.telletia.altcore.gui.framework.layout.UniversalLayoutTree;
import ru.telletia.altcore.gui.framework.layout.UniversalPanelDefinition;
import ru.telletia.altcore.gui.framework.layout.UniversalPanelKind;
import ru.telletia.altcore.gui.framework.layout.UniversalPanelLayoutPlan;
import ru.telletia.altcore.gui.framework.layout.UniversalPanelLayoutResolver;
import ru.telletia.altcore.gui.framework.layout.UniversalSlotGroup;
import ru.telletia.altcore.gui.framework.layout.UniversalSlotRole;
import ru.telletia.altcore.gui.framework.layout.UniversalVanillaWidgetBoundsResolver;
import ru.telletia.altcore.gui.framework.ownership.UniversalRenderOwnership;
import ru.telletia.altcore.gui.framework.ownership.UniversalScreenStrategy;
import ru.telletia.altcore.gui.framework.perf.UniversalInvalidationReason;
import ru.telletia.altcore.gui.framework.render.SlotRenderState;
import ru.telletia.altcore.gui.framework.render.UniversalRenderLayer;
import ru.telletia.altcore.gui.framework.render.UniversalSlotBackgroundRenderer;
import ru.telletia.altcore.gui.framework.render.UniversalSlotVisualResolver;
import ru.telletia.altcore.gui.framework.render.UniversalSlotVisualTheme;
import ru.telletia.altcore.gui.framework.render.UniversalSlotVisualType;
import ru.telletia.altcore.gui.framework.runtime.UniversalRuntimeDeterminismTracker;
import ru.telletia.altcore.gui.framework.safety.UniversalMenuSyncGuard;
import ru.telletia.altcore.gui.framework.search.UniversalSearchSession;
import ru.telletia.altcore.gui.framework.semantic.UniversalSemanticSelectionSupport;
import ru.telletia.altcore.gui.framework.slot.UniversalSlotLayoutProjection;
import ru.telletia.altcore.gui.framework.style.UniversalGuiStyle;
import ru.telletia.altcore.gui.framework.style.UniversalPanelStyle;
import ru.telletia.altcore.gui.framework.style.UniversalStyleResolver;
import ru.telletia.altcore.gui.framework.theme.UniversalTheme;
import ru.telletia.altcore.gui.framework.validation.UniversalValidationRecord;
import ru.telletia.altcore.gui.framework.viewport.UniversalViewportClipper;
import ru.telletia.altcore.gui.framework.virtualization.UniversalSlotWindow;
import ru.telletia.altcore.gui.framework.virtualization.UniversalVirtualGrid;
import ru.telletia.altcore.gui.framework.virtualization.UniversalVirtualRenderBatch;
import ru.telletia.altcore.gui.framework.virtualization.UniversalVirtualSlot;
import ru.telletia.altcore.gui.framework.widget.UniversalVanillaPixelArt;

public final class UniversalGuiAdapterSupport {
    /**
     * Edge length of a slot in pixels; the beacon and cartography centering shifts subtract it
     * from a block height and halve the rest to get a top offset.
     */
    private static final int SLOT_SIZE = 16;
    /**
     * Slot pitch of the source layouts; scaleSlotDelta turns an offset that is a whole multiple of
     * this into the same number of configured steps, so 36 becomes two configured steps.
     */
    private static final int VANILLA_SLOT_STEP_X = 18;
    private static final int VANILLA_SLOT_STEP_Y = 18;
    /**
     * Vertical pitch between active horse utility slots when resolvePostLayoutSlotYOffset stacks
     * them: two active slots form a block 16 + 20 = 36 pixels tall.
     */
    private static final int ANIMAL_SLOT_STEP_Y = 20;
    /**
     * Edge length of each button that layoutHiddenButtons creates for a hidden panel; buttons sit
     * 20 pixels apart, which leaves a 4-pixel gap between them.
     */
    private static final int HIDDEN_BUTTON_SIZE = 16;
    /**
     * Park position for slots of hidden panels and for viewport cells outside the visible window;
     * resolveViewport skips any slot at or below -2000 on either axis, so parked slots get no
     * projection rectangle.
     */
    private static final int OFFSCREEN_SLOT_POS = -4000;
    private static final float HEADER_TEXT_SCALE = 0.85f;
    private static final int CONTAINER_PLAYER_SECTION_SPACING = 0;
    private static final int CRAFTING_PLAYER_SECTION_SPACING = 4;
    /**
     * Beacon payment strip top and height in base coordinates; beaconPaymentVerticalCenterShift
     * centers the slot in it, giving a slot top of 103 + (26 - 16) / 2 = 108.
     */
    private static final int BEACON_PAYMENT_PANEL_RAW_Y = 103;
    private static final int BEACON_PAYMENT_PANEL_HEIGHT = 26;
    /**
     * Loom preview height and the gap below it; adjustSlotBaseY puts the loom output slot at the
     * list block top plus 44 + 4, directly under the preview.
     */
    private static final int LOOM_PREVIEW_HEIGHT = 44;
    private static final int LOOM_PREVIEW_TO_OUTPUT_GAP = 4;
    private static final int PREVIEW_BLOCK_GAP = 4;
    /**
     * Cartography preview block top and height; slot 2 is centered alone at 13 + (66 - 16) / 2 =
     * 38, and the other non-inventory slots are centered as one group in the same block.
     */
    private static final int CARTOGRAPHY_PREVIEW_TOP = 13;
    private static final int CARTOGRAPHY_PREVIEW_HEIGHT = 66;
    private static final int VANILLA_CRAFT_ARROW_GAP = 4;
    /**
     * Gap left between a panel and a collapsed panel it is pushed away from in
     * displacePanelFromCollapsedBlocker.
     */
    private static final int COLLAPSED_PANEL_GAP = 4;
    /**
     * These four helper instances are shared by every screen and every call; all methods here are
     * static, so any other state comes from the passed context.
     */
    private static final UniversalSlotVisualResolver SLOT_VISUAL_RESOLVER = new UniversalSlotVisualResolver();
    private static final UniversalSlotBackgroundRenderer SLOT_BACKGROUND_RENDERER = new UniversalSlotBackgroundRenderer();
    private static final UniversalRecipeBookBridge RECIPE_BOOK_BRIDGE = new UniversalRecipeBookBridge();
    private static final UniversalVanillaWidgetBoundsResolver VANILLA_WIDGET_BOUNDS_RESOLVER = new UniversalVanillaWidgetBoundsResolver();

    /**
     * Axis-aligned box in gui-relative coordinates with exclusive max edges; width and height
     * clamp to zero, so Bounds(10, 5, 4, 20) reports width 0 and height 15.
     */
    private record Bounds(int minX, int minY, int maxX, int maxY) {
        int width() { return Math.max(0, maxX - minX); }
        int height() { return Math.max(0, maxY - minY); }
    }

    private UniversalGuiAdapterSupport() {}

    /**
     * Rebuilds every per-screen structure in the context from the current menu: it derives the
     * screen key, metadata, capabilities and layout plan, builds a layout tree with one child per
     * panel definition, resolves style and theme, and creates the virtual grid and search session.
     * It then maps each slot index to a base position, runtime panel id, order within that panel,
     * group and role. No panels are created here; buildPanels must run afterwards and reads the
     * layout plan stored on the context.
     */
    public static <T extends AbstractContainerScreen<?>> void initialize(T screen, UniversalGuiContext context) {
        // Both clears come first so mappings from an earlier menu cannot survive; the orphan pass
        // below treats any existing mapping as already handled.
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
        // The root node spans the screen's getXSize by getYSize box; child bounds are filled in
        // later by refreshPanelGeometryCaches, which matches nodes by logical panel id.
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
        // Nine columns with whole rows of nine, at least one: 63 slots give 7 rows and 5 slots
        // give 1. synchronizeVirtualGrid at the end of this method resizes rows with a ceiling, so
        // 46 slots end with 6 rows.
        context.setVirtualGrid(new UniversalVirtualGrid(9, Math.max(1, screen.m_6262_().f_38839_.size() / 9)));
        // Substring match on the slot text; unless the query is case sensitive both sides are
        // lowercased, so a query of ab matches a value containing AB.
        context.setSearchSession(new UniversalSearchSession<>((value, query) -> {
            String left = query.caseSensitive() ? value : value.toLowerCase();
            String right = query.caseSensitive() ? query.text() : query.text().toLowerCase();
            return left.contains(right);
        }));
        // Index-to-role and index-to-group lookups built from the plan's groups; if a slot index
        // appears in two groups, the group iterated last wins because put overwrites.
        HashMap<Integer, UniversalSlotRole> slotRoles = new HashMap<>();
        HashMap<Integer, String> slotGroups = new HashMap<>();
        for (UniversalSlotGroup universalSlotGroup : layoutPlan.groups()) {
            for (Integer integer : universalSlotGroup.slotIndices()) {
                int slotIndex = integer;
                slotRoles.put(slotIndex, universalSlotGroup.role());
                slotGroups.put(slotIndex, universalSlotGroup.id());
            }
        }
        // Counts slots per runtime panel id so each slot gets its position within its panel in
        // definition order: a panel listing slots 40, 41 and 42 hands out orders 0, 1 and 2.
        // applySlotLayout turns this order into a viewport row and column.
        HashMap<String, Integer> panelOrderCounters = new HashMap<>();
        for (UniversalPanelDefinition definition : layoutPlan.panelDefinitions()) {
            for (Integer integer : definition.slotIndices()) {
                int slotIndex = integer;
                // Indices outside the live slot list are ignored, so a plan built for a different
                // slot count cannot throw here, and the order counter is not advanced for them.
                if (slotIndex < 0 || slotIndex >= screen.m_6262_().f_38839_.size()) continue;
                Slot slot = screen.m_6262_().f_38839_.get(slotIndex);
                String runtimePanelId = context.runtimePanelId(definition.panelId());
                int panelOrder = panelOrderCounters.getOrDefault(runtimePanelId, 0);
                panelOrderCounters.put(runtimePanelId, panelOrder + 1);
                UniversalSlotRole role = slotRoles.getOrDefault(slotIndex, UniversalSlotRole.UNKNOWN);
                // Base positions are the slot coordinates after per-screen adjustments;
                // restoreBaseSlotLayout writes them back, and the post-layout offsets measure
                // against them. Slots with no group get role UNKNOWN and group.unknown.
                context.putSlotMapping(slotIndex, new UniversalGuiContext.SlotMapping(adjustSlotBaseX(screen, slot, role), adjustSlotBaseY(screen, slot, role), runtimePanelId, panelOrder, slotGroups.getOrDefault(slotIndex, "group.unknown"), role));
            }
        }
        // Slots that no panel definition claims still get a mapping with their raw coordinates
        // under the universal.orphan id and group.orphan, with the slot index as order, so every
        // slot index has a mapping once initialize ends.
        for (int slotIndex = 0; slotIndex < screen.m_6262_().f_38839_.size(); ++slotIndex) {
            if (context.getSlotMapping(slotIndex) != null) continue;
            Slot slot = screen.m_6262_().f_38839_.get(slotIndex);
            context.putSlotMapping(slotIndex, new UniversalGuiContext.SlotMapping(slot.f_40220_, slot.f_40221_, "universal.orphan", slotIndex, "group.orphan", UniversalSlotRole.UNKNOWN));
        }
        // Both dirty flags are raised so the first resolveLayout after buildPanels recalculates
        // panel geometry and slot positions.
        context.getRenderState().setLayoutDirty(true);
        context.getRenderState().setGeometryDirty(true);
        // Slot count and screen size are recorded as the baseline that onResized compares against
        // to tell shrinking from growing.
        context.getRenderState().setLastKnownSlotCount(screen.m_6262_().f_38839_.size());
        context.getRenderState().setLastScreenWidth(screen.f_96543_);
        context.getRenderState().setLastScreenHeight(screen.f_96544_);
        // Window values are read only when the screen has a client reference; otherwise the
        // previous gui scale and fullscreen values stay as they were.
        if (screen.getMinecraft() != null) {
            context.getRenderState().setLastGuiScale(screen.getMinecraft().m_91268_().m_85449_());
            context.getRenderState().setLastFullscreen(screen.getMinecraft().m_91268_().m_85440_());
        }
        // SCREEN_INIT is queued for resolveInvalidation, which only acts once buildPanels has set
        // the initialized flag.
        context.getInvalidationTracker().invalidate(UniversalInvalidationReason.SCREEN_INIT);
        UniversalGuiAdapterSupport.synchronizeVirtualGrid(context, screen);
    }

    /**
     * Creates or refreshes one DockablePanel per panel definition in sortOrder, then places the
     * set: stored positions are loaded from PanelStateStore under the current key and two
     * alternate key forms, and only when nothing loads are the composite layouts applied. Saved
     * gap relations are then restored, every panel is clamped to the window, hidden-panel buttons
     * are laid out, and the context is marked initialized with layout and geometry dirty. Must run
     * after initialize; without a layout plan it returns at once.
     */
    public static <T extends AbstractContainerScreen<?>> void buildPanels(T screen, UniversalGuiContext context) {
        UniversalPanelLayoutPlan layoutPlan = context.getLayoutPlan();
        if (layoutPlan == null) {
            return;
        }
        // Sorting a copy keeps the plan's own list order untouched while panels are registered
        // lowest sortOrder first.
        ArrayList<UniversalPanelDefinition> definitions = new ArrayList<UniversalPanelDefinition>(layoutPlan.panelDefinitions());
        definitions.sort(Comparator.comparingInt(UniversalPanelDefinition::sortOrder));
        for (UniversalPanelDefinition definition : definitions) {
            DockablePanel panel;
            String runtimePanelId = context.runtimePanelId(definition.panelId());
            List<Integer> slotIndices = definition.slotIndices();
            // Panels with no slots are skipped, except merchant offers, which is built without
            // slot content.
            if (slotIndices.isEmpty() && !UniversalGuiAdapterSupport.shouldBuildEmptyPanel(definition.panelId())) continue;
            Bounds bounds = UniversalGuiAdapterSupport.computeBounds(screen, context, definition);
            int headerHeight = UniversalGuiAdapterSupport.headerHeight();
            int leftPadding = RECIPE_BOOK_BRIDGE.augmentLeftPadding(screen, definition.panelId(), UniversalGuiAdapterSupport.panelHorizontalPaddingLeft());
            UniversalGuiAdapterSupport.panelHorizontalPaddingRight();
            int topPadding = UniversalGuiAdapterSupport.panelVerticalPaddingTop();
            // Width derivation: content 52 wide with padding 4 on each side gives a base of 60,
            // never below 24. If the panel is matched to a 176-wide player panel, the target
            // becomes 176 and the left padding grows to 4 + (176 - 60) / 2 = 62, which centers the
            // slot grid.
            int baseWidth = UniversalGuiAdapterSupport.basePanelWidthFromContent(screen, definition.panelId(), bounds.width());
            int width = UniversalGuiAdapterSupport.resolveTargetPanelWidth(screen, context, definition.panelId(), baseWidth);
            // Height is header plus content plus top and bottom padding, never less than header +
            // 4, so a panel with empty content still shows a body strip.
            int height = Math.max(headerHeight + 4, bounds.height() + headerHeight + topPadding + UniversalGuiAdapterSupport.panelVerticalPaddingBottom());
            int effectiveLeftPadding = UniversalGuiAdapterSupport.effectiveLeftPaddingForTargetWidth(leftPadding, baseWidth, width);
            // The content origin is put on the slot bounds with header and padding above and to
            // the left; -getGuiLeft and -getGuiTop are the window edges in gui-relative space, so
            // the panel cannot start left of or above the window.
            int x = Math.max(-screen.getGuiLeft(), bounds.minX() - effectiveLeftPadding);
            int y = Math.max(-screen.getGuiTop(), bounds.minY() - headerHeight - topPadding);
            // Only panels with more than 54 slots get a viewport; then width and height are
            // recomputed from the visible grid, so a scrolling panel is sized by its window rather
            // than by all of its slots.
            PanelViewport viewport = UniversalGuiAdapterSupport.createViewport(screen, definition, slotIndices.size());
            if (viewport != null) {
                UniversalGuiAdapterSupport.applyViewportShape(viewport, definition, UniversalCollapseMode.EXPANDED, slotIndices.size());
                baseWidth = Math.max(baseWidth, UniversalGuiAdapterSupport.basePanelWidthFromViewport(screen, definition.panelId(), viewport));
                width = UniversalGuiAdapterSupport.resolveTargetPanelWidth(screen, context, definition.panelId(), baseWidth);
                effectiveLeftPadding = UniversalGuiAdapterSupport.effectiveLeftPaddingForTargetWidth(leftPadding, baseWidth, width);
                x = Math.max(-screen.getGuiLeft(), bounds.minX() - effectiveLeftPadding);
                height = Math.max(height, UniversalGuiAdapterSupport.panelHeightFromViewport(viewport, headerHeight));
            }
            // A new panel is registered with the computed box and the loop moves on; an existing
            // panel keeps its current position and only has header, padding, width and height
            // refreshed.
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
        // The current key is tried along with the keys from resolveLegacyScreenStateKey and
        // resolveBrokenLegacyScreenStateKey, so layouts saved under any of the three load.
        boolean panelStateLoaded = PanelStateStore.load(context.getScreenKey(), List.of(UniversalGuiAdapterSupport.resolveLegacyScreenStateKey(screen), UniversalGuiAdapterSupport.resolveBrokenLegacyScreenStateKey(screen)), context.getPanelManager().panelsByZAsc());
        // The default arrangement is applied only when nothing was restored; the flag is then set
        // so the render state reports panels as placed either way.
        if (!panelStateLoaded) {
            UniversalGuiAdapterSupport.applyContainerPlayerCompositeLayout(screen, context);
            UniversalGuiAdapterSupport.applyNonContainerPlayerCompositeLayout(screen, context);
            panelStateLoaded = true;
        }
        // Saved gap pairs are reapplied after either path, so a dependent panel stays at its
        // remembered distance from its anchor.
        UniversalGuiAdapterSupport.restoreStoredPanelGapRelations(context);
        context.getRenderState().setPanelStateLoaded(panelStateLoaded);
        // Clamping runs after the gap pass because restored gaps can push a panel past the window
        // edge.
        for (DockablePanel panel : context.getPanelManager().panelsByZAsc()) {
            UniversalGuiAdapterSupport.clampPanelToScreen(screen, panel);
        }
        UniversalGuiAdapterSupport.layoutHiddenButtons(screen, context);
        context.getRenderState().setInitialized(true);
        context.getRenderState().setLayoutDirty(true);
        context.getRenderState().setGeometryDirty(true);
    }

    /**
     * Only the merchant offers panel is built without any slot indices.
     */
    private static boolean shouldBuildEmptyPanel(String panelId) {
        return "universal.merchant.offers".equals(panelId);
    }

    /**
     * Defers the work: it only raises dirty flags, notes the request with the determinism tracker
     * and queues SCREEN_INIT; the next resolveLayout performs the geometry and slot passes.
     */
    public static <T extends AbstractContainerScreen<?>> void updateLayout(T screen, UniversalGuiContext context) {
        context.getRuntimeDeterminismTracker().markInvalidation("deferred_update_layout_request");
        context.getRenderState().setLayoutDirty(true);
        context.getRenderState().setGeometryDirty(true);
        context.getInvalidationTracker().invalidate(UniversalInvalidationReason.SCREEN_INIT);
    }

    /**
     * Drains the queued invalidation reasons once per call. Any reason marks the layout dirty;
     * screen resize, screen init, slot topology change, panel collapse and panel hidden also mark
     * geometry dirty, which makes resolveLayout rebuild panel boxes before moving slots. Before
     * buildPanels has set the initialized flag it returns without consuming anything.
     */
    public static void resolveInvalidation(UniversalGuiContext context) {
        if (!context.getRenderState().isInitialized()) {
            return;
        }
        EnumSet<UniversalInvalidationReason> reasons = context.getInvalidationTracker().consume();
        if (reasons.isEmpty()) {
            return;
        }
        context.getRenderState().setLayoutDirty(true);
        // The profiler gets one mark per distinct reason, since an EnumSet holds each reason at
        // most once.
        for (int i = 0; i < reasons.size(); ++i) {
            context.getProfiler().markInvalidation();
        }
        if (reasons.contains(UniversalInvalidationReason.SCREEN_RESIZE) || reasons.contains(UniversalInvalidationReason.SCREEN_INIT) || reasons.contains(UniversalInvalidationReason.SLOT_TOPOLOGY_CHANGED) || reasons.contains(UniversalInvalidationReason.PANEL_COLLAPSE) || reasons.contains(UniversalInvalidationReason.PANEL_HIDDEN)) {
            context.getRenderState().setGeometryDirty(true);
        }
        if (reasons.contains(UniversalInvalidationReason.VIEWPORT_SCROLL)) {
        }
        if (reasons.contains(UniversalInvalidationReason.SCREEN_INIT)) {
        }
    }

    /**
     * Runs the layout stage: the geometry pass first when geometry is dirty, which forces the
     * layout flag so slots follow panels that just moved, then the slot pass when the layout flag
     * is set. Returns early before buildPanels has finished. The determinism tracker asserts the
     * LAYOUT_RESOLVE stage, so callers must invoke this in that frame stage; the profiler span is
     * closed in finally even if a pass throws.
     */
    public static <T extends AbstractContainerScreen<?>> void resolveLayout(T screen, UniversalGuiContext context) {
        if (!context.getRenderState().isInitialized()) {
            return;
        }
        context.getRuntimeDeterminismTracker().assertStage("resolveLayout", UniversalFrameStage.LAYOUT_RESOLVE);
        context.getRuntimeDeterminismTracker().markMutation(UniversalRuntimeDeterminismTracker.MutableState.VIEWPORT_LAYOUT_STATE, "resolve_layout");
        context.getProfiler().beginLayout();
        try {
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

    /**
     * Uses the live slot list of the menu as the stable list.
     */
    public static <T extends AbstractContainerScreen<?>> void resolveViewport(T screen, UniversalGuiContext context) {
        UniversalGuiAdapterSupport.resolveViewport(screen, context, screen.m_6262_().f_38839_);
    }

    /**
     * Rebuilds the per-frame slot projection cache and visibility graph from current slot
     * positions, after syncing the virtual grid with the menu. Each slot not parked off-screen
     * gets a 16 by 16 screen-space rectangle and is marked visible; then, when a virtual grid
     * exists, the logical indices inside the visible window are marked visible too. Must run in
     * the VIEWPORT_RESOLVE stage, after resolveLayout has written this frame's positions.
     */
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
            // Slot coordinates are gui-relative, so the screen rectangle adds the gui origin:
            // guiLeft 100 and slot x 8 give x from 108 to 124.
            UniversalLayoutTransform.Rect rect = new UniversalLayoutTransform.Rect(screen.getGuiLeft() + slot.f_40220_, screen.getGuiTop() + slot.f_40221_, screen.getGuiLeft() + slot.f_40220_ + 16, screen.getGuiTop() + slot.f_40221_ + 16);
            context.mutableSlotProjectionCache().put(slotIndex, rect);
            context.getAllocationTracker().mark("slot_projection_rect");
            context.getVirtualVisibilityGraph().setVisible(slotIndex, true);
        }
        if (context.getVirtualGrid() != null) {
            // The window comes from the topmost viewport panel; the batch lists the virtual slots
            // inside it, and their logical indices join the visible set alongside the projected
            // slots.
            UniversalSlotWindow window = UniversalGuiAdapterSupport.resolveVisibleWindow(context);
            UniversalVirtualRenderBatch batch = new UniversalVirtualRenderBatch();
            batch.rebuild(context.getVirtualGrid(), window);
            for (UniversalVirtualSlot virtualSlot : batch.slots()) {
                context.getVirtualVisibilityGraph().setVisible(virtualSlot.logicalIndex(), true);
            }
        }
    }

    /**
     * Builds this frame's dirty-region list. After z-layers and panel hierarchy are rebuilt, both
     * trackers are cleared and refilled from retained panel invalidations as PANEL_MOVE, the
     * hovered slot's rectangle, and the viewport of a scrollbar being dragged. If nothing was
     * marked, every cached panel rectangle is marked FRAME_RECOVERY so the redraw planner still
     * has regions. Must run in the VISIBILITY_RESOLVE stage.
     */
    public static <T extends AbstractContainerScreen<?>> void resolveVisibility(T screen, UniversalGuiContext context) {
        context.getRuntimeDeterminismTracker().assertStage("resolveVisibility", UniversalFrameStage.VISIBILITY_RESOLVE);
        context.getZLayerManager().rebuild(context);
        context.getPanelHierarchy().syncFromRuntime(context);
        context.getPartialRedrawTracker().clear();
        context.getDirtyRegionTracker().clear();
        for (Map.Entry<String, UniversalLayoutTransform.Rect> entry : context.getRetainedGuiState().invalidationRegions().entrySet()) {
            context.getPartialRedrawTracker().markDirty(entry.getValue());
            context.getDirtyRegionTracker().mark(entry.getKey(), entry.getValue(), UniversalDirtyRegion.Reason.PANEL_MOVE);
        }
        // Only a hover whose last hit was a slot marks a slot region; the slot index is parsed
        // from a hover id of the form slot.N.
        if (!context.getInputState().getHoveredId().isEmpty() && context.getInputState().getLastHit().type() == UniversalHitType.SLOT) {
            int index = UniversalGuiAdapterSupport.slotIndexFromHitId(context.getInputState().getHoveredId());
            UniversalLayoutTransform.Rect slotRect = context.getSlotProjectionCache().get(index);
            context.getDirtyRegionTracker().mark("slot." + index, slotRect, UniversalDirtyRegion.Reason.SLOT_HOVER);
        }
        if (context.getDragState().isDraggingScrollbar() && context.getDragState().getScrollbarPanel() != null) {
            String panelId = context.getDragState().getScrollbarPanel().getId();
            context.getClipInvalidation().invalidateForViewport(context, panelId, UniversalDirtyRegion.Reason.SCROLLBAR);
        }
        // Fallback for an empty list: all panel rectangles are marked, so a frame is never planned
        // with zero regions.
        if (context.getDirtyRegionTracker().regions().isEmpty()) {
            for (Map.Entry<String, UniversalLayoutTransform.Rect> rect : context.getGeometryCache().panelRects().entrySet()) {
                context.getDirtyRegionTracker().mark(rect.getKey(), rect.getValue(), UniversalDirtyRegion.Reason.FRAME_RECOVERY);
            }
        }
    }

    /**
     * Ticks animations and then applies scroll targets; both run on every call because each result
     * is stored before the two are combined, and the return is true when either changed.
     */
    public static boolean tickAnimations(UniversalGuiContext context) {
        boolean changed = context.getAnimationController().tick();
        boolean scrollChanged = UniversalGuiAdapterSupport.applySmoothScrolling(context);
        return changed || scrollChanged;
    }

   /**
    * Queues and runs the panel chrome passes for each visible panel that has a definition:
    * background, frame, header with scrollbar, and the viewport clip check, plus one entry for
    * hidden-panel buttons. Only passes 0 through 4 are executed here; slot overlays and debug
    * output are queued and run by renderSlotDecorations. The whole call is skipped when the
    * snapshot is missing or the redraw planner returns an empty plan.
    */
   public static <T extends AbstractContainerScreen<?>> void renderPanelBackgrounds(T screen, UniversalGuiContext context, UniversalRenderFrameSnapshot snapshot, GuiGraphics guiGraphics, int mouseX, int mouseY) {
      if (snapshot == null) {
         return;
      }
      // Skip background render when the redraw planner has nothing to do
      if (context.getRedrawPlanner().plan(context).isEmpty()) {
         return;
      }
      int leftPos = snapshot.rootLayoutSnapshot().guiLeft();
      int topPos = snapshot.rootLayoutSnapshot().guiTop();
      int visiblePanelCount = 0;
      int viewportPanelCount = 0;
      int groupMinX = Integer.MAX_VALUE;
      int groupMinY = Integer.MAX_VALUE;
      int groupMaxX = Integer.MIN_VALUE;
      int groupMaxY = Integer.MIN_VALUE;
      String samplePanelId = "";

      // Start from an empty pipeline for this frame
      context.getRenderPipeline().clear();
      UniversalLayoutTransform transform = new UniversalLayoutTransform(leftPos, topPos);

      for (DockablePanel panel : context.getPanelManager().panelsByZAsc()) {
         if (!panel.isVisible()) {
            continue;
         }

         visiblePanelCount++;
         if (panel.getViewport() != null) {
            viewportPanelCount++;
         }

         if (samplePanelId.isEmpty()) {
            samplePanelId = panel.getId();
         }

         int px1 = screen.getGuiLeft() + panel.getX();
         int py1 = screen.getGuiTop() + panel.getY();
         int px2 = px1 + panel.getWidth();
         int py2 = py1 + panel.getHeight();
         groupMinX = Math.min(groupMinX, px1);
         groupMinY = Math.min(groupMinY, py1);
         groupMaxX = Math.max(groupMaxX, px2);
         groupMaxY = Math.max(groupMaxY, py2);
      }

      for (DockablePanel panel : context.getPanelManager().panelsByZAsc()) {
         if (!panel.isVisible()) {
            continue;
         }

         // The panel id is a runtime id; the definition is looked up by its logical id, and a
         // panel without a definition draws nothing.
         String logicalPanelId = logicalPanelId(context, panel.getId());
         UniversalPanelDefinition definition = context.getPanelDefinition(logicalPanelId);
         if (definition == null) {
            continue;
         }

         // Enqueue panel backgrounds & frame layers into the strictly ordered pipeline
         context.getRenderPipeline().enqueue(UniversalRenderLayer.PASS_1_PANEL_BACKGROUNDS, () -> {
            renderPanelBackground(screen, context, guiGraphics, panel, definition);
         });
         // Each queued lambda captures this iteration's panel and definition, so when the range
         // executes later every pass draws its own panel.
         context.getRenderPipeline().enqueue(UniversalRenderLayer.PASS_2_PANEL_BORDERS_CORNERS, () -> {
            renderPanelFrame(screen, context, guiGraphics, panel, definition);
         });
         context.getRenderPipeline().enqueue(UniversalRenderLayer.PASS_3_HEADERS_BUTTONS, () -> {
            renderPanelHeader(screen, context, guiGraphics, panel, definition);
         });
         context.getRenderPipeline().enqueue(UniversalRenderLayer.PASS_4_VIEWPORT_CLIPS, () -> {
            registerPanelClip(context, panel, transform);
         });
      }

      // Hidden buttons are drawn in the header pass
      context.getRenderPipeline().enqueue(UniversalRenderLayer.PASS_3_HEADERS_BUTTONS, () -> {
         renderHiddenButtons(screen, context, guiGraphics);
      });

      // Execute background chain flush, explicitly stopping before slot rendering pass boundaries
      context.getRenderPipeline().executeRange(UniversalRenderLayer.PASS_0_BACKGROUND_DIM, UniversalRenderLayer.PASS_4_VIEWPORT_CLIPS);
   }

   /**
    * Queues and runs the slot overlay pass and, with the debug overlay enabled, the debug pass.
    * The overlay walks the snapshot's slot entries and draws a themed background for each visible
    * slot owned by the universal layout: batched where no clip applies, and immediately inside a
    * scissor where the slot's panel has a cached viewport rectangle. Registered slot decorator
    * extensions then draw on top, at once for clipped slots and after the final batch flush for
    * the rest. Without a snapshot or a resolved style nothing is drawn.
    */
   public static <T extends AbstractContainerScreen<?>> void renderSlotDecorations(T screen, UniversalGuiContext context, UniversalRenderFrameSnapshot snapshot, GuiGraphics guiGraphics) {
      if (snapshot == null) {
         return;
      }
      // PURE_UNIVERSAL always renders slots; other strategies skip when the redraw planner has nothing to do
      if (context.getScreenStrategy() != UniversalScreenStrategy.PURE_UNIVERSAL) {
         if (context.getRedrawPlanner().plan(context).isEmpty()) {
            return;
         }
      }
      // Hover is read once outside the queued lambda and turned into an index, -1 when nothing is
      // hovered, so the lambda compares plain ints.
      Slot hovered = screen.getSlotUnderMouse();
      UniversalGuiStyle style = context.getThemeState().style();
      if (style == null) {
         return;
      }

      // Enqueue the complete slot decoration iteration as a Pass 6 entry point
      int hoveredSlotIndex = hovered == null ? -1 : screen.m_6262_().f_38839_.indexOf(hovered);
      // Coordinate audits run only while the debug overlay is on.
      boolean auditRenderState = AltCoreGuiClientConfig.isUniversalDebugOverlay();
      List<UniversalSlotDecoratorExtension> slotExtensions = UniversalGuiAdapterRegistry.slotDecoratorExtensions();
      context.getRenderPipeline().enqueue(UniversalRenderLayer.PASS_6_SLOT_OVERLAYS, () -> {
         context.getRuntimeDeterminismTracker().logCoordinateSpace("slot_decor_render", UniversalCoordinateSpace.PROJECTION_SPACE);
         UniversalViewportClipper clipper = context.getViewportClipper();
         // The clipper starts empty, and the finally block clears it again, so an exception inside
         // the loop cannot leave a scissor pushed.
         clipper.clear(guiGraphics);
         SLOT_BACKGROUND_RENDERER.beginBatch();
         try {
            // The root origin comes from the frame snapshot, not the live screen. The pulse below
            // uses |sin(t * 1.5e-9)| on nanoTime, which repeats every pi / 1.5 seconds, about 2.1
            // seconds, and feeds the alpha given to resolveTheme.
            int rootLeft = snapshot.rootLayoutSnapshot().guiLeft();
            int rootTop = snapshot.rootLayoutSnapshot().guiTop();

            // Slow alpha pulse between 30 and 68
            int outputPulseAlpha = 30 + (int)(Math.abs(Math.sin((double) System.nanoTime() * 1.5E-9)) * 38.0);
            // Deferred decorator commands are collected only when extensions are registered; with
            // none, the list stays null and nothing is recorded.
            ArrayList<SlotDecorationCommand> delayedDecorators = slotExtensions.isEmpty() ? null : new ArrayList<>();
            for (UniversalSlotRenderSnapshot slotSnapshot : snapshot.slotRenderSnapshots().values()) {
               int i = slotSnapshot.slotIndex();
               // Snapshot entries whose index is outside the live slot list are skipped, which
               // guards against a snapshot taken before the menu changed size.
               if (i < 0 || i >= screen.m_6262_().f_38839_.size()) {
                  continue;
               }
               // Only slots whose coordinates the universal layout owns are decorated here; other
               // slots are left to their owner.
               if (slotSnapshot.owner() != UniversalSlotRenderSnapshot.CoordinateAuthority.UNIVERSAL) {
                  continue;
               }
               Slot slot = screen.m_6262_().f_38839_.get(i);
               UniversalGuiContext.SlotMapping mapping = context.getSlotMapping(i);
               if (mapping == null) {
                  continue;
               }
               // A slot must be visible in both the virtual visibility graph and its own snapshot
               // entry.
               if (!context.getVirtualVisibilityGraph().isVisible(i) || !slotSnapshot.visible()) {
                  continue;
               }
               // On horse screens, slots whose m_6659_() is false are not drawn at all.
               if (screen instanceof HorseInventoryScreen && !slot.m_6659_()) {
                  continue;
               }

               String logicalPanelId = logicalPanelId(context, mapping.panelId());
               UniversalPanelDefinition definition = context.getPanelDefinition(logicalPanelId);
               // Storage-role slots are styled as CONTAINER whatever their panel kind; other slots
               // use their panel's kind, or UNKNOWN when the definition is missing.
               UniversalPanelKind kind = effectiveSlotPanelKind(definition, mapping);
               UniversalPanelStyle panelStyle = style.panelStyle(kind);
               // The hovered look applies only when the slot tooltip owns this frame's hover and
               // the hovered slot is this one.
               boolean hoveredByTooltip = "universal.slot".equals(snapshot.tooltipOwner()) && hoveredSlotIndex == i;
               UniversalSlotVisualType visualType = SLOT_VISUAL_RESOLVER.resolveType(screen, context, slot, slotSnapshot.centerX(), slotSnapshot.centerY(), mapping.role(), hoveredByTooltip, snapshot.semanticRegions());
               UniversalSlotVisualTheme visualTheme = SLOT_VISUAL_RESOLVER.resolveTheme(panelStyle, visualType, outputPulseAlpha);
               SlotRenderState state = toLegacyState(visualType);

               UniversalLayoutTransform.Rect slotClipRect = null;
               // Batched backgrounds are flushed before the scissor is pushed, so slots queued
               // earlier are not cut by this slot's clip.
               if (mapping.panelId() != null && (slotClipRect = context.getGeometryCache().viewportRect(mapping.panelId())) != null) {
                  SLOT_BACKGROUND_RENDERER.flushBatch(guiGraphics);
                  clipper.pushScissor(guiGraphics, slotClipRect);
               }

               // The draw position comes from the snapshot's final projected coordinates, not from
               // the live slot fields.
               int projectionScreenX = slotSnapshot.finalX();
               int projectionScreenY = slotSnapshot.finalY();
               
               UniversalRuntimeDeterminismTracker.PoseTranslation pose = context.getRuntimeDeterminismTracker().capturePoseTranslation(guiGraphics);
               int poseX = pose.roundedX();
               int poseY = pose.roundedY();
               
               // Live slot position in screen space, used only by the double-transform audit to
               // compare with the projected point.
               int slotLocalX = slot.f_40220_;
               int slotLocalY = slot.f_40221_;
               int slotScreenX = rootLeft + slotLocalX;
               int slotScreenY = rootTop + slotLocalY;
               
               // Render coordinates subtract the current pose translation so that drawing through
               // the pose lands on the projected point: projection 120 with pose 20 gives render
               // 100 and screen 100 + 20 = 120. finalScreen therefore equals the projection and is
               // only used by the audit.
               int finalRenderX = -poseX + projectionScreenX;
               int finalRenderY = -poseY + projectionScreenY;
               int finalScreenX = poseX + finalRenderX;
               int finalScreenY = poseY + finalRenderY;

               if (auditRenderState) {
                  context.getRuntimeDeterminismTracker().validateMixedCoordinateAuthority("slot_decor_render", i, false, true);
                  context.getRuntimeDeterminismTracker().validateDoubleTransform("slot_decor_render", i, slotScreenX, slotScreenY, projectionScreenX, projectionScreenY, finalScreenX, finalScreenY);
               }

               // Clipped slots draw immediately and run decorators inside the scissor; unclipped
               // slots join the batch and their decorators wait, so they draw after the flush and
               // sit above every background.
               if (slotClipRect != null) {
                  SLOT_BACKGROUND_RENDERER.renderImmediate(guiGraphics, finalRenderX, finalRenderY, visualTheme);
                  for (UniversalSlotDecoratorExtension extension : slotExtensions) {
                     extension.decorate(screen, guiGraphics, slot, state, panelStyle, finalRenderX, finalRenderY);
                  }
               } else {
                  SLOT_BACKGROUND_RENDERER.render(guiGraphics, finalRenderX, finalRenderY, visualTheme);
                  if (delayedDecorators != null) {
                     delayedDecorators.add(new SlotDecorationCommand(slot, state, panelStyle, finalRenderX, finalRenderY));
                  }
               }

               // The pop repeats the push condition by asking the cache again, keeping pushes and
               // pops paired for each slot.
               if (mapping.panelId() != null && context.getGeometryCache().viewportRect(mapping.panelId()) != null) {
                  clipper.popScissor(guiGraphics);
               }
            }
            // Batched backgrounds are flushed before deferred decorators run, so decorations draw
            // above them.
            SLOT_BACKGROUND_RENDERER.flushBatch(guiGraphics);
            if (delayedDecorators != null) {
               for (SlotDecorationCommand command : delayedDecorators) {
                  for (UniversalSlotDecoratorExtension extension : slotExtensions) {
                     extension.decorate(screen, guiGraphics, command.slot(), command.state(), command.panelStyle(), command.x(), command.y());
                  }
               }
            }
         } finally {
            SLOT_BACKGROUND_RENDERER.flushBatch(guiGraphics);
            clipper.clear(guiGraphics);
         }
      });

      if (AltCoreGuiClientConfig.isUniversalDebugOverlay()) {
         context.getRenderPipeline().enqueue(UniversalRenderLayer.PASS_10_DEBUG_OVERLAYS, () -> {
            renderDebugOverlay(screen, context, snapshot, guiGraphics);
         });
      }

      // Flush the slot background layer chain deterministically
      context.getRenderPipeline().executeRange(UniversalRenderLayer.PASS_6_SLOT_OVERLAYS, UniversalRenderLayer.PASS_10_DEBUG_OVERLAYS);
   }

   /**
    * Draws an arrow from the crafting input grid to the result slot on crafting screens. The grid
    * span is the min and max x of visible, universal-owned CRAFT_INPUT slots whose m_6659_() is
    * true; the last such CRAFT_RESULT slot found is the target. Nothing is drawn without both.
    */
   public static <T extends AbstractContainerScreen<?>> void renderCraftingArrow(T screen, UniversalGuiContext context, UniversalRenderFrameSnapshot snapshot, GuiGraphics guiGraphics) {
      if (!(screen instanceof CraftingScreen) || snapshot == null) {
         return;
      }

      int rootLeft = snapshot.rootLayoutSnapshot().guiLeft();
      int rootTop = snapshot.rootLayoutSnapshot().guiTop();
      int craftMinX = Integer.MAX_VALUE;
      int craftMaxX = Integer.MIN_VALUE;
      UniversalSlotRenderSnapshot resultSnapshot = null;

      for (int i = 0; i < screen.m_6262_().f_38839_.size(); i++) {
         Slot slot = screen.m_6262_().f_38839_.get(i);
         if (!slot.m_6659_()) {
            continue;
         }

         UniversalSlotRenderSnapshot slotSnapshot = snapshot.slotRenderSnapshot(i);
         if (slotSnapshot == null || !slotSnapshot.visible() || slotSnapshot.owner() != UniversalSlotRenderSnapshot.CoordinateAuthority.UNIVERSAL) {
            continue;
         }

         UniversalGuiContext.SlotMapping mapping = context.getSlotMapping(i);
         if (mapping == null) {
            continue;
         }

         if (mapping.role() == UniversalSlotRole.CRAFT_INPUT) {
            craftMinX = Math.min(craftMinX, slotSnapshot.finalX());
            craftMaxX = Math.max(craftMaxX, slotSnapshot.finalX() + slotSnapshot.width());
         } else if (mapping.role() == UniversalSlotRole.CRAFT_RESULT) {
            resultSnapshot = slotSnapshot;
         }
      }

      if (resultSnapshot == null || craftMinX == Integer.MAX_VALUE) {
         return;
      }

      int resultMinX = resultSnapshot.finalX();
      int resultMinY = resultSnapshot.finalY();
      // The arrow runs from 4 pixels right of the grid to 4 pixels left of the result, at least 8
      // long. With root left 100, grid right 170 and result x 220 it runs from 74 to 116 in
      // root-relative x.
      int arrowStartX = craftMaxX + 4 - rootLeft;
      int arrowEndX = Math.max(arrowStartX + 8, resultMinX - rootLeft - 4);
      // The midline is centered against the result slot's height, with 15 passed as the art
      // height.
      int arrowCenterY = UniversalVanillaPixelArt.centeredArtMidlineY(resultMinY - rootTop, resultSnapshot.height(), 15);
      Slot resultSlot = screen.m_6262_().f_38839_.get(resultSnapshot.slotIndex());
      boolean hasResult = !resultSlot.m_7993_().m_41619_();
      PanelStyle style = DisplayStyleConfig.getStyle(DisplayStyleConfig.DisplaySection.UNIVERSAL);
      // Passive alpha is 67% of the active one, truncated: active 200 gives 134, which is used
      // while hasResult is false.
      int activeAlpha = PanelStyle.clamp(style.craftArrowAlpha, 0, 255);
      int passiveAlpha = PanelStyle.clamp((int)((float)activeAlpha * 0.67F), 0, 255);
      int color = hasResult ? PanelStyle.argb(style.craftArrowColor, activeAlpha) : PanelStyle.argb(style.craftArrowColor, passiveAlpha);
      UniversalVanillaPixelArt.renderResultArrow(guiGraphics, arrowStartX, arrowEndX, arrowCenterY, color);
   }

    /**
     * Draws furnace progress between the input and output slots and a vertical fuel track between
     * input and fuel, only for screens whose menu is an AbstractFurnaceMenu. For each role the
     * last visible, universal-owned slot wins: CRAFT_INPUT as input, FUEL as fuel, OUTPUT or
     * CRAFT_RESULT as output. Track positions come from the snapshot's final slot boxes made
     * relative to the snapshot root origin.
     */
    public static <T extends AbstractContainerScreen<?>> void renderFurnaceIndicators(T screen, UniversalGuiContext context, UniversalRenderFrameSnapshot snapshot, GuiGraphics guiGraphics) {
        if (!(screen instanceof AbstractFurnaceScreen) || snapshot == null) {
            return;
        }
        AbstractFurnaceMenu furnaceMenu = screen.m_6262_() instanceof AbstractFurnaceMenu menu ? menu : null;
        if (furnaceMenu == null) {
            return;
        }

        PanelStyle style = DisplayStyleConfig.getStyle(DisplayStyleConfig.DisplaySection.UNIVERSAL);
        // Color fallbacks test only the RGB bits: a zero preview color falls back to the slot
        // border color, and each track fill falls back from its own color to the preview
        // background, then to the panel background.
        int trackBorderColor = PanelStyle.argb((style.previewColor & 0xFFFFFF) != 0 ? style.previewColor : style.slotBorderColor, PanelStyle.clamp(style.previewAlpha, 0, 255));
        int furnaceTrackFillColor = PanelStyle.argb((style.furnaceProgressBackgroundColor & 0xFFFFFF) != 0
                ? style.furnaceProgressBackgroundColor
                : ((style.previewBackgroundColor & 0xFFFFFF) != 0 ? style.previewBackgroundColor : style.backgroundColor), PanelStyle.clamp(style.furnaceProgressBackgroundAlpha, 0, 255));
        int furnaceFuelTrackFillColor = PanelStyle.argb((style.furnaceFuelProgressBackgroundColor & 0xFFFFFF) != 0
                ? style.furnaceFuelProgressBackgroundColor
                : ((style.previewBackgroundColor & 0xFFFFFF) != 0 ? style.previewBackgroundColor : style.backgroundColor), PanelStyle.clamp(style.furnaceFuelProgressBackgroundAlpha, 0, 255));
        int progressColor = PanelStyle.argb(style.furnaceProgressColor, PanelStyle.clamp(style.furnaceProgressAlpha, 0, 255));
        int fuelProgressColor = PanelStyle.argb(style.furnaceFuelProgressColor, PanelStyle.clamp(style.furnaceFuelProgressAlpha, 0, 255));

        UniversalSlotRenderSnapshot inputSnapshot = null;
        UniversalSlotRenderSnapshot fuelSnapshot = null;
        UniversalSlotRenderSnapshot outputSnapshot = null;
        for (int i = 0; i < screen.m_6262_().f_38839_.size(); i++) {
            UniversalGuiContext.SlotMapping mapping = context.getSlotMapping(i);
            if (mapping == null) {
                continue;
            }
            UniversalSlotRenderSnapshot slotSnapshot = snapshot.slotRenderSnapshot(i);
            if (slotSnapshot == null || !slotSnapshot.visible() || slotSnapshot.owner() != UniversalSlotRenderSnapshot.CoordinateAuthority.UNIVERSAL) {
                continue;
            }
            if (mapping.role() == UniversalSlotRole.CRAFT_INPUT) {
                inputSnapshot = slotSnapshot;
            } else if (mapping.role() == UniversalSlotRole.FUEL) {
                fuelSnapshot = slotSnapshot;
            } else if (mapping.role() == UniversalSlotRole.OUTPUT || mapping.role() == UniversalSlotRole.CRAFT_RESULT) {
                outputSnapshot = slotSnapshot;
            }
        }

        int rootLeft = snapshot.rootLayoutSnapshot().guiLeft();
        int rootTop = snapshot.rootLayoutSnapshot().guiTop();

        if (inputSnapshot != null && outputSnapshot != null) {
            int inputRight = inputSnapshot.finalX() - rootLeft + inputSnapshot.width();
            int outputLeft = outputSnapshot.finalX() - rootLeft;
            // Horizontal track: starts 6 right of the input, stops 6 short of the output, at least
            // 12 wide and 8 tall, centered on the output's vertical center. Input right 40 and
            // output left 80 give x 46 and width 28.
            int progressX = inputRight + 6;
            int progressWidth = Math.max(12, outputLeft - progressX - 6);
            int outputCenterY = outputSnapshot.finalY() - rootTop + outputSnapshot.height() / 2;
            int progressHeight = 8;
            int progressY = outputCenterY - progressHeight / 2;
            renderWidgetTrack(guiGraphics, progressX, progressY, progressWidth, progressHeight, trackBorderColor, furnaceTrackFillColor);
            // Fill fraction is m_38995_() / 24 clamped to 0..1 and applied to the inner box inset
            // by 1: width 28 has inner width 26, so a value of 12 fills 13 pixels. Any nonzero
            // fill draws at least 1 pixel.
            int burnFilled = Math.round(progressWidth * clamp01(furnaceMenu.m_38995_() / 24.0F));
            if (burnFilled > 0) {
                int innerWidth = Math.max(1, progressWidth - 2);
                int innerHeight = Math.max(1, progressHeight - 2);
                int filledWidth = Math.max(1, Math.min(innerWidth, Math.round(innerWidth * clamp01(furnaceMenu.m_38995_() / 24.0F))));
                guiGraphics.m_280509_(progressX + 1, progressY + 1, progressX + 1 + filledWidth, progressY + 1 + innerHeight, progressColor);
            }
        }

        // Vertical fuel track centered on the fuel slot, half the slot width and at least 6 wide.
        // With an input slot it fills the space from input bottom + 4 to fuel top - 4, at least 10
        // tall; without one it is 14 tall and ends 4 above the fuel slot.
        if (fuelSnapshot != null) {
            int fuelCenterX = fuelSnapshot.finalX() - rootLeft + fuelSnapshot.width() / 2;
            int fuelTrackWidth = Math.max(6, fuelSnapshot.width() / 2);
            int fuelX = fuelCenterX - fuelTrackWidth / 2;
            int fuelY;
            int fuelHeight;
            if (inputSnapshot != null) {
                int inputBottom = inputSnapshot.finalY() - rootTop + inputSnapshot.height();
                int fuelTop = fuelSnapshot.finalY() - rootTop;
                fuelY = inputBottom + 4;
                fuelHeight = Math.max(10, fuelTop - fuelY - 4);
            } else {
                fuelHeight = 14;
                fuelY = fuelSnapshot.finalY() - rootTop - fuelHeight - 4;
            }
            renderWidgetTrack(guiGraphics, fuelX, fuelY, fuelTrackWidth, fuelHeight, trackBorderColor, furnaceFuelTrackFillColor);
            // Fuel fills from the bottom up by m_38996_() / 13: inner height 18 at a value of 6.5
            // gives 9 filled pixels starting 9 below the inner top.
            int fuelFilled = Math.round(fuelHeight * clamp01(furnaceMenu.m_38996_() / 13.0F));
            if (fuelFilled > 0) {
                int innerWidth = Math.max(1, fuelTrackWidth - 2);
                int innerHeight = Math.max(1, fuelHeight - 2);
                int filledHeight = Math.max(1, Math.min(innerHeight, Math.round(innerHeight * clamp01(furnaceMenu.m_38996_() / 13.0F))));
                int yStart = fuelY + 1 + (innerHeight - filledHeight);
                guiGraphics.m_280509_(fuelX + 1, yStart, fuelX + 1 + innerWidth, fuelY + 1 + innerHeight, fuelProgressColor);
            }
        }
    }

    /**
     * Handles a press in priority order: a left click on a hidden-panel button unhides that panel;
     * a press on the topmost panel header raises that panel and, for button 0 with movement
     * unlocked, starts a drag; otherwise a hit panel is raised and a left click may start a header
     * drag or a scrollbar drag. Returns true only when the click was consumed, so the screen can
     * pass other clicks on to its slots.
     */
    public static <T extends AbstractContainerScreen<?>> boolean mouseClicked(T screen, UniversalGuiContext context, double mouseX, double mouseY, int button) {
        UniversalLayoutTransform transform = new UniversalLayoutTransform(screen.getGuiLeft(), screen.getGuiTop());
        // Mouse coordinates are converted into gui-relative panel space, the same space that panel
        // and hidden-button positions use.
        UniversalLayoutTransform.Point panelPoint = transform.screenToPanel(mouseX, mouseY);
        double rx = panelPoint.x();
        double ry = panelPoint.y();
        if (button == 0 && handleHiddenButtonClick(context, rx, ry)) {
            context.getRenderState().setLayoutDirty(true);
            context.getInvalidationTracker().invalidate(UniversalInvalidationReason.PANEL_HIDDEN);
            context.getEventBus().post("panel_unhidden");
            return true;
        }
        // Header hits are tested topmost first; for other buttons or locked movement the panel is
        // still raised but the click falls through to the panel hit test below.
        DockablePanel headerPanel = topHeaderPanelAt(screen, context, mouseX, mouseY);
        if (headerPanel != null) {
            context.getPanelManager().bringToFront(headerPanel);
            if (button == 0 && !AltCoreGuiClientConfig.isLockPanelMovement()) {
                headerPanel.startDrag(rx, ry);
                context.getEventBus().post("panel_drag_start");
                return true;
            }
        }
        UniversalHitResult panelHit = context.getHitTestEngine().hitPanel(screen, context, mouseX, mouseY);
        if (panelHit.type() == UniversalHitType.PANEL && panelHit.panel() != null) {
            DockablePanel panel = panelHit.panel();
            context.getPanelManager().bringToFront(panel);
            String logicalPanelId = logicalPanelId(context, panel.getId());
            UniversalPanelDefinition definition = context.getPanelDefinition(logicalPanelId);
            // A panel without a definition is raised but the click is not consumed.
            if (definition == null) {
                return false;
            }
            if (button == 0 && !AltCoreGuiClientConfig.isLockPanelMovement() && panel.isInHeader(rx, ry)) {
                panel.startDrag(rx, ry);
                context.getEventBus().post("panel_drag_start");
                return true;
            }
            // A scrollbar click also sets the scroll target from the click position before
            // VIEWPORT_SCROLL is queued.
            if (button == 0 && handleScrollbarClick(context, panel, rx, ry)) {
                context.getInvalidationTracker().invalidate(UniversalInvalidationReason.VIEWPORT_SCROLL);
                context.getEventBus().post("scrollbar_drag_start");
                return true;
            }
            if (button == 0 && !AltCoreGuiClientConfig.isLockPanelMovement() && canDragPanelBody(screen, context, panel, logicalPanelId, mouseX, mouseY)) {
                panel.startDrag(rx, ry);
                context.getEventBus().post("panel_drag_start");
                return true;
            }
            return false;
        }
        return false;
    }

    /**
     * Returns the base x for a slot after per-screen nudges: the loom output moves 4 left plus the
     * selection list's right growth; brewing stand slots with m_150661_ 0 to 3 move 3 right;
     * merchant slot 0 moves 4 left and slot 1 moves 5 right; beacon slot 0 takes its x from the
     * widget bounds resolver. Apart from the loom branch, which checks only the role, slots whose
     * f_40218_ is an Inventory keep their x.
     */
    private static int adjustSlotBaseX(AbstractContainerScreen<?> screen, Slot slot, UniversalSlotRole role) {
        if (screen instanceof LoomScreen && role == UniversalSlotRole.OUTPUT) {
            UniversalSemanticSelectionSupport.SelectionLayout layout = UniversalSemanticSelectionSupport.resolve(screen);
            return slot.f_40220_ - 4 + UniversalSemanticSelectionSupport.attachedRightGrowthFromLegacy(layout);
        }
        if (screen instanceof BrewingStandScreen && !(slot.f_40218_ instanceof Inventory) && slot.m_150661_() >= 0 && slot.m_150661_() <= 3) {
            return slot.f_40220_ + 3;
        }
        if (screen instanceof MerchantScreen && !(slot.f_40218_ instanceof Inventory)) {
            if (slot.m_150661_() == 0) {
                return slot.f_40220_ - 4;
            }
            if (slot.m_150661_() == 1) {
                return slot.f_40220_ + 5;
            }
        }
        if (screen instanceof BeaconScreen && !(slot.f_40218_ instanceof Inventory) && slot.m_150661_() == 0) {
            return VANILLA_WIDGET_BOUNDS_RESOLVER.beaconPaymentSlotX((BeaconScreen) screen);
        }
        return slot.f_40220_;
    }

    /**
     * Returns the base y for a slot after per-screen vertical centering: horse utility slots may
     * snap to the top utility row, the beacon payment slot centers in its strip, cartography slots
     * center in the preview block, loom inputs center as a group beside the selection list, and
     * the loom output sits below the preview. Other slots keep f_40221_.
     */
    private static int adjustSlotBaseY(AbstractContainerScreen<?> screen, Slot slot, UniversalSlotRole role) {
        if (screen instanceof HorseInventoryScreen && role == UniversalSlotRole.UTILITY && !(slot.f_40218_ instanceof Inventory)) {
            int normalizedAnimalUtilityY = normalizedAnimalUtilitySlotY(screen, slot);
            if (normalizedAnimalUtilityY >= 0) {
                return normalizedAnimalUtilityY;
            }
        }
        if (screen instanceof BeaconScreen && !(slot.f_40218_ instanceof Inventory) && slot.m_150661_() == 0) {
            return slot.f_40221_ + beaconPaymentVerticalCenterShift(slot);
        }
        if (screen instanceof CartographyTableScreen && !(slot.f_40218_ instanceof Inventory)) {
            return slot.f_40221_ + cartographyVerticalCenterShift(screen, slot);
        }
        if (screen instanceof LoomScreen && !(slot.f_40218_ instanceof Inventory) && role != UniversalSlotRole.OUTPUT) {
            int shiftedY = slot.f_40221_ + loomInputVerticalCenterShift(screen);
            // The loom utility slot at (23, 45) gets one extra pixel down on top of the shared
            // group shift.
            if (role == UniversalSlotRole.UTILITY && slot.f_40220_ == 23 && slot.f_40221_ == 45) {
                shiftedY += 1;
            }
            return shiftedY;
        }
        if (screen instanceof LoomScreen && role == UniversalSlotRole.OUTPUT) {
            UniversalSemanticSelectionSupport.SelectionLayout layout = UniversalSemanticSelectionSupport.resolve(screen);
            // The output top is the 64-high block's top in the list plus the 44-pixel preview and
            // the 4-pixel gap.
            return UniversalSemanticSelectionSupport.centerBlockTopInList(layout, 64) + LOOM_PREVIEW_HEIGHT + LOOM_PREVIEW_TO_OUTPUT_GAP;
        }
        return slot.f_40221_;
    }

    /**
     * Looks at non-inventory slots with m_150661_ 0 or 1. If exactly one of them has m_6659_()
     * true and it is the target, the target's y becomes the smallest y of that pair, so a lone
     * active slot takes the top row: rows at 18 and 36 with only the second active give 18.
     * Otherwise returns -1, which the caller reads as no change.
     */
    private static int normalizedAnimalUtilitySlotY(AbstractContainerScreen<?> screen, Slot targetSlot) {
        int activeUtilityCount = 0;
        int anchorUtilityY = Integer.MAX_VALUE;
        for (Slot candidate : screen.m_6262_().f_38839_) {
            if (candidate.f_40218_ instanceof Inventory) {
                continue;
            }
            int containerSlot = candidate.m_150661_();
            if (containerSlot < 0 || containerSlot > 1) {
                continue;
            }
            anchorUtilityY = Math.min(anchorUtilityY, candidate.f_40221_);
            if (candidate.m_6659_()) {
                activeUtilityCount++;
            }
        }
        if (activeUtilityCount == 1 && targetSlot.m_6659_() && anchorUtilityY != Integer.MAX_VALUE) {
            return anchorUtilityY;
        }
        return -1;
    }

    /**
     * Shift that moves the payment slot top to 108: a slot at y 100 gets +8.
     */
    private static int beaconPaymentVerticalCenterShift(Slot slot) {
        int targetTop = BEACON_PAYMENT_PANEL_RAW_Y + Math.max(0, (BEACON_PAYMENT_PANEL_HEIGHT - SLOT_SIZE) / 2);
        return targetTop - slot.f_40221_;
    }

    /**
     * Slot 2 is centered alone in the 66-high block at y 13; every other non-inventory slot moves
     * by one shared shift that centers their combined extent in that block. A group from y 15 to
     * 68 is 53 high, so its top goes to 13 + 6 = 19 and the shift is +4. Returns 0 when there are
     * no such slots.
     */
    private static int cartographyVerticalCenterShift(AbstractContainerScreen<?> screen, Slot slot) {
        if (slot.m_150661_() == 2) {
            int targetTop = CARTOGRAPHY_PREVIEW_TOP + Math.max(0, (CARTOGRAPHY_PREVIEW_HEIGHT - SLOT_SIZE) / 2);
            return targetTop - slot.f_40221_;
        }

        int groupMinY = Integer.MAX_VALUE;
        int groupMaxY = Integer.MIN_VALUE;
        for (Slot candidate : screen.m_6262_().f_38839_) {
            if (candidate.f_40218_ instanceof Inventory || candidate.m_150661_() == 2) {
                continue;
            }
            groupMinY = Math.min(groupMinY, candidate.f_40221_);
            groupMaxY = Math.max(groupMaxY, candidate.f_40221_ + 16);
        }
        if (groupMinY == Integer.MAX_VALUE) {
            return 0;
        }
        int blockTop = CARTOGRAPHY_PREVIEW_TOP;
        int blockHeight = CARTOGRAPHY_PREVIEW_HEIGHT;
        int groupHeight = Math.max(16, groupMaxY - groupMinY);
        int targetTop = blockTop + Math.max(0, (blockHeight - groupHeight) / 2);
        return targetTop - groupMinY;
    }

    /**
     * Treats the non-inventory slot with the greatest x as the output and centers the remaining
     * non-inventory slots as one group in a 64-high block whose top comes from the selection
     * layout. A group from y 26 to 61 with block top 10 is 35 high, so its top goes to 10 + 14 =
     * 24 and the shift is -2. Any slot sharing the output's x is left out of the group as well.
     */
    private static int loomInputVerticalCenterShift(AbstractContainerScreen<?> screen) {
        UniversalSemanticSelectionSupport.SelectionLayout layout = UniversalSemanticSelectionSupport.resolve(screen);
        int groupMinY = Integer.MAX_VALUE;
        int groupMaxY = Integer.MIN_VALUE;
        int outputX = Integer.MIN_VALUE;
        // The output slot is the rightmost non-inventory slot
        for (Slot candidate : screen.m_6262_().f_38839_) {
            if (candidate.f_40218_ instanceof Inventory) {
                continue;
            }
            outputX = Math.max(outputX, candidate.f_40220_);
        }
        for (Slot candidate : screen.m_6262_().f_38839_) {
            if (candidate.f_40218_ instanceof Inventory || candidate.f_40220_ == outputX) {
                continue;
            }
            groupMinY = Math.min(groupMinY, candidate.f_40221_);
            groupMaxY = Math.max(groupMaxY, candidate.f_40221_ + 16);
        }
        if (groupMinY == Integer.MAX_VALUE) {
            return 0;
        }

        int blockTop = UniversalSemanticSelectionSupport.centerBlockTopInList(layout, 64);
        int blockHeight = 64;
        int groupHeight = Math.max(16, groupMaxY - groupMinY);
        int targetTop = blockTop + Math.max(0, (blockHeight - groupHeight) / 2);
        return targetTop - groupMinY;
    }

    /**
     * Extra x added after the panel projection, for non-inventory slots only. Horse storage slots
     * in the utility panel move so their group starts right of the animal preview with a gap of at
     * least 4; merchant details slots are centered in the panel's content width. baseMinX and
     * baseMinY are the panel's raw slot-bounds origin supplied by applySlotLayout.
     */
    public static int resolvePostLayoutSlotXOffset(AbstractContainerScreen<?> screen, UniversalGuiContext context, int slotIndex, Slot slot, UniversalGuiContext.SlotMapping mapping, DockablePanel panel, int baseMinX, int baseMinY) {
        if (context == null || mapping == null || panel == null || slot == null || slot.f_40218_ instanceof Inventory) {
            return 0;
        }
        if (screen instanceof HorseInventoryScreen) {
            String utilityPanelId = context.runtimePanelId("universal.utility");
            if (!utilityPanelId.equals(mapping.panelId())) {
                return 0;
            }
            if (!isAnimalStorageSlot(mapping, slot)) {
                return 0;
            }
            RelativeGroupBounds storageBounds = resolveRelativeRoleBounds(screen, context, mapping.panelId(), baseMinX, baseMinY, UniversalSlotRole.CONTAINER_STORAGE);
            if (storageBounds == null) {
                return 0;
            }
            // With baseMinX 8 the preview spans 20 to 73; a raw storage left of 98 keeps the raw
            // distance 98 - 81 = 17, so the storage group's left edge moves to 90.
            int previewLeft = animalPreviewRelativeLeft(baseMinX);
            int previewRight = previewLeft + animalPreviewProjectedWidth();
            int rawStorageLeft = rawAnimalStorageLeft(screen, context, mapping.panelId());
            int rawPreviewRight = 81;
            int targetGap = rawStorageLeft == Integer.MAX_VALUE ? minimumPreviewSlotGapX() : Math.max(minimumPreviewSlotGapX(), Math.max(0, rawStorageLeft - rawPreviewRight));
            int targetLeft = previewRight + targetGap;
            return targetLeft - storageBounds.minX();
        }
        if (screen instanceof GrindstoneScreen) {
            String utilityPanelId = context.runtimePanelId("universal.utility");
            if (!utilityPanelId.equals(mapping.panelId())) {
                return 0;
            }
            if (slot.m_150661_() != 2) {
                return 0;
            }
            return 0;
        }
        if (!(screen instanceof MerchantScreen)) {
            return 0;
        }

        String detailsPanelId = context.runtimePanelId("universal.merchant.details");
        if (!detailsPanelId.equals(mapping.panelId())) {
            return 0;
        }
        RelativeGroupBounds groupBounds = resolveRelativeGroupBounds(screen, context, mapping.panelId(), baseMinX, baseMinY);
        if (groupBounds == null) {
            return 0;
        }
        // Centers the details group: content width 100 and group width 36 put its left edge at 32.
        int targetLeft = Math.max(0, (panel.contentWidth() - groupBounds.width()) / 2);
        return targetLeft - groupBounds.minX();
    }

    /**
     * Extra y added after the panel projection, for non-inventory slots only. Horse utility slots
     * are stacked 20 apart and centered against the preview with the storage group; grindstone
     * slot 2 is centered between the two input slots; merchant details slots are centered in the
     * space under the reserved text lines; smithing utility slots are centered in the panel's
     * content height. Every other case returns 0.
     */
    public static int resolvePostLayoutSlotYOffset(
        AbstractContainerScreen<?> screen,
        UniversalGuiContext context,
        int slotIndex,
        Slot slot,
        UniversalGuiContext.SlotMapping mapping,
        DockablePanel panel,
        int baseMinX,
        int baseMinY
    ) {
        if (context == null || mapping == null || panel == null || slot == null || slot.f_40218_ instanceof net.minecraft.world.entity.player.Inventory) {
            return 0;
        }
        if (screen instanceof HorseInventoryScreen) {
            String utilityPanelId = context.runtimePanelId("universal.utility");
            if (!utilityPanelId.equals(mapping.panelId())) {
                return 0;
            }
            int previewTop = animalPreviewRelativeTop(baseMinY);
            int previewHeight = animalPreviewProjectedHeight();
            RelativeGroupBounds storageBounds = resolveRelativeRoleBounds(screen, context, mapping.panelId(), baseMinX, baseMinY, UniversalSlotRole.CONTAINER_STORAGE);
            int activeUtilitySlotCount = activeAnimalUtilitySlotCount(screen);
            // Composite height is the tallest of the 54-high preview, the storage group and the
            // utility stack; two active utility slots form a 36-high stack, so against the preview
            // their top is previewTop + 9 and the second slot sits 20 below the first.
            int utilityBlockHeight = activeUtilitySlotCount <= 0 ? SLOT_SIZE : (SLOT_SIZE + Math.max(0, activeUtilitySlotCount - 1) * ANIMAL_SLOT_STEP_Y);
            int compositeHeight = Math.max(previewHeight, Math.max(storageBounds == null ? 0 : storageBounds.height(), utilityBlockHeight));
            if (isAnimalUtilitySlot(mapping, slot)) {
                int activeAnimalSlotCount = activeUtilitySlotCount;
                int activeAnimalSlotOrder = activeAnimalUtilitySlotOrder(screen, slot);
                if (activeAnimalSlotCount <= 0 || activeAnimalSlotOrder < 0) {
                    return 0;
                }
                int targetBlockHeight = SLOT_SIZE + Math.max(0, activeAnimalSlotCount - 1) * ANIMAL_SLOT_STEP_Y;
                int targetTop = previewTop + Math.max(0, (compositeHeight - targetBlockHeight) / 2);
                var definition = context.getPanelDefinition("universal.utility");
                // The current relative y is computed the way applySlotLayout computes it, so the
                // returned difference moves the slot onto its stack position.
                int currentRelativeY = definition == null
                    ? scaleSlotDeltaY(mapping.baseY() - baseMinY)
                    : VANILLA_WIDGET_BOUNDS_RESOLVER.projectSlotRelativeY(screen, context, definition, slotIndex, mapping);
                int targetRelativeY = targetTop + activeAnimalSlotOrder * ANIMAL_SLOT_STEP_Y;
                return targetRelativeY - currentRelativeY;
            }
            if (isAnimalStorageSlot(mapping, slot)) {
                if (storageBounds == null) {
                    return 0;
                }
                int targetTop = previewTop + Math.max(0, (compositeHeight - storageBounds.height()) / 2);
                return targetTop - storageBounds.minY();
            }
            return 0;
        }
        if (screen instanceof GrindstoneScreen) {
            String utilityPanelId = context.runtimePanelId("universal.utility");
            if (!utilityPanelId.equals(mapping.panelId()) || slot.m_150661_() != 2) {
                return 0;
            }
            // Grindstone target is the midpoint of the two input centers turned back into a top
            // edge: inputs at 10 and 31 have centers 18 and 39, round(28.5) is 29, so the top goes
            // to 21.
            int topRelativeY = grindstoneInputRelativeTop(screen, context, baseMinY, 0);
            int bottomRelativeY = grindstoneInputRelativeTop(screen, context, baseMinY, 1);
            if (topRelativeY == Integer.MIN_VALUE || bottomRelativeY == Integer.MIN_VALUE) {
                return 0;
            }
            int topCenterY = topRelativeY + 8;
            int bottomCenterY = bottomRelativeY + 8;
            int targetRelativeY = Math.round((topCenterY + bottomCenterY) / 2.0F) - 8;
            var definition = context.getPanelDefinition("universal.utility");
            int currentRelativeY = definition == null
                ? scaleSlotDeltaY(mapping.baseY() - baseMinY)
                : VANILLA_WIDGET_BOUNDS_RESOLVER.projectSlotRelativeY(screen, context, definition, slotIndex, mapping);
            return targetRelativeY - currentRelativeY;
        }
        if (screen instanceof MerchantScreen) {
            String detailsPanelId = context.runtimePanelId("universal.merchant.details");
            if (!detailsPanelId.equals(mapping.panelId())) {
                return 0;
            }
            RelativeGroupBounds groupBounds = resolveRelativeGroupBounds(screen, context, mapping.panelId(), baseMinX, baseMinY);
            if (groupBounds == null) {
                return 0;
            }
            // Merchant details: the group is centered in the content below the reserved text top,
            // which is capped at the content height; if the remaining space is shorter than the
            // group, the group starts at that top.
            int reservedTop = merchantDetailsContentStartY(screen);
            int availableTop = Math.min(panel.contentHeight(), Math.max(0, reservedTop));
            int availableHeight = Math.max(groupBounds.height(), panel.contentHeight() - availableTop);
            int targetTop = availableTop + Math.max(0, (availableHeight - groupBounds.height()) / 2);
            return targetTop - groupBounds.minY();
        }
        if (!(screen instanceof SmithingScreen)) {
            return 0;
        }
        String utilityPanelId = context.runtimePanelId("universal.utility");
        if (!utilityPanelId.equals(mapping.panelId())) {
            return 0;
        }
        RelativeGroupBounds groupBounds = resolveRelativeGroupBounds(screen, context, utilityPanelId, baseMinX, baseMinY);
        if (groupBounds == null) {
            return 0;
        }
        // Smithing: centers the group in the content height, so content 60 and a 16-high group put
        // the top at 22.
        int targetTop = Math.max(0, (panel.contentHeight() - groupBounds.height()) / 2);
        return targetTop - groupBounds.minY();
    }

    /**
     * Union of the 16 by 16 relative boxes of every non-inventory slot mapped to the given runtime
     * panel id, with width and height of at least 16, or null when none match. Relative positions
     * come from the bounds resolver when the panel has a definition, and otherwise from the scaled
     * distance to baseMinX and baseMinY.
     */
    private static RelativeGroupBounds resolveRelativeGroupBounds(
        AbstractContainerScreen<?> screen,
        UniversalGuiContext context,
        String panelId,
        int baseMinX,
        int baseMinY
    ) {
        int minRelativeX = Integer.MAX_VALUE;
        int minRelativeY = Integer.MAX_VALUE;
        int maxRelativeX = Integer.MIN_VALUE;
        int maxRelativeY = Integer.MIN_VALUE;
        var definition = context.getPanelDefinition(logicalPanelId(context, panelId));
        for (int i = 0; i < screen.m_6262_().f_38839_.size(); i++) {
            Slot candidate = screen.m_6262_().f_38839_.get(i);
            UniversalGuiContext.SlotMapping candidateMapping = context.getSlotMapping(i);
            if (candidateMapping == null || candidate.f_40218_ instanceof net.minecraft.world.entity.player.Inventory) {
                continue;
            }
            if (!panelId.equals(candidateMapping.panelId())) {
                continue;
            }
            int relativeX = definition == null
                ? scaleSlotDeltaX(candidateMapping.baseX() - baseMinX)
                : VANILLA_WIDGET_BOUNDS_RESOLVER.projectSlotRelativeX(screen, context, definition, i, candidateMapping);
            int relativeY = definition == null
                ? scaleSlotDeltaY(candidateMapping.baseY() - baseMinY)
                : VANILLA_WIDGET_BOUNDS_RESOLVER.projectSlotRelativeY(screen, context, definition, i, candidateMapping);
            minRelativeX = Math.min(minRelativeX, relativeX);
            minRelativeY = Math.min(minRelativeY, relativeY);
            maxRelativeX = Math.max(maxRelativeX, relativeX + 16);
            maxRelativeY = Math.max(maxRelativeY, relativeY + 16);
        }
        if (minRelativeX == Integer.MAX_VALUE || minRelativeY == Integer.MAX_VALUE) {
            return null;
        }
        return new RelativeGroupBounds(minRelativeX, minRelativeY, Math.max(16, maxRelativeX - minRelativeX), Math.max(16, maxRelativeY - minRelativeY));
    }

    private static RelativeGroupBounds resolveRelativeAnimalUtilityBounds(
        AbstractContainerScreen<?> screen,
        UniversalGuiContext context,
        String panelId,
        int baseMinX,
        int baseMinY
    ) {
        int minRelativeX = Integer.MAX_VALUE;
        int minRelativeY = Integer.MAX_VALUE;
        int maxRelativeX = Integer.MIN_VALUE;
        int maxRelativeY = Integer.MIN_VALUE;
        var definition = context.getPanelDefinition(logicalPanelId(context, panelId));
        for (int i = 0; i < screen.m_6262_().f_38839_.size(); i++) {
            Slot candidate = screen.m_6262_().f_38839_.get(i);
            UniversalGuiContext.SlotMapping candidateMapping = context.getSlotMapping(i);
            if (candidateMapping == null || candidate.f_40218_ instanceof net.minecraft.world.entity.player.Inventory) {
                continue;
            }
            if (!panelId.equals(candidateMapping.panelId()) || !isAnimalUtilitySlot(candidateMapping, candidate)) {
                continue;
            }
            int relativeX = definition == null
                ? scaleSlotDeltaX(candidateMapping.baseX() - baseMinX)
                : VANILLA_WIDGET_BOUNDS_RESOLVER.projectSlotRelativeX(screen, context, definition, i, candidateMapping);
            int relativeY = definition == null
                ? scaleSlotDeltaY(candidateMapping.baseY() - baseMinY)
                : VANILLA_WIDGET_BOUNDS_RESOLVER.projectSlotRelativeY(screen, context, definition, i, candidateMapping);
            minRelativeX = Math.min(minRelativeX, relativeX);
            minRelativeY = Math.min(minRelativeY, relativeY);
            maxRelativeX = Math.max(maxRelativeX, relativeX + 16);
            maxRelativeY = Math.max(maxRelativeY, relativeY + 16);
        }
        if (minRelativeX == Integer.MAX_VALUE || minRelativeY == Integer.MAX_VALUE) {
            return null;
        }
        return new RelativeGroupBounds(minRelativeX, minRelativeY, Math.max(16, maxRelativeX - minRelativeX), Math.max(16, maxRelativeY - minRelativeY));
    }

    /**
     * Smallest base x among CONTAINER_STORAGE slots of the panel; Integer.MAX_VALUE when there are
     * none or an argument is null, which the caller reads as use the minimum gap.
     */
    private static int rawAnimalStorageLeft(AbstractContainerScreen<?> screen, UniversalGuiContext context, String panelId) {
        int minLeft = Integer.MAX_VALUE;
        if (screen == null || context == null) {
            return minLeft;
        }
        for (int i = 0; i < screen.m_6262_().f_38839_.size(); i++) {
            Slot candidate = screen.m_6262_().f_38839_.get(i);
            UniversalGuiContext.SlotMapping candidateMapping = context.getSlotMapping(i);
            if (candidateMapping == null || candidate.f_40218_ instanceof net.minecraft.world.entity.player.Inventory) {
                continue;
            }
            if (!panelId.equals(candidateMapping.panelId())) {
                continue;
            }
            if (candidateMapping.role() != UniversalSlotRole.CONTAINER_STORAGE) {
                continue;
            }
            minLeft = Math.min(minLeft, candidateMapping.baseX());
        }
        return minLeft;
    }

    /**
     * Relative y of the first non-inventory slot whose m_150661_ equals containerSlot and that has
     * a mapping, projected against the utility panel definition; Integer.MIN_VALUE when no such
     * slot exists.
     */
    private static int grindstoneInputRelativeTop(
        AbstractContainerScreen<?> screen,
        UniversalGuiContext context,
        int baseMinY,
        int containerSlot
    ) {
        if (screen == null || context == null) {
            return Integer.MIN_VALUE;
        }
        for (int i = 0; i < screen.m_6262_().f_38839_.size(); i++) {
            Slot candidate = screen.m_6262_().f_38839_.get(i);
            if (candidate.f_40218_ instanceof net.minecraft.world.entity.player.Inventory) {
                continue;
            }
            if (candidate.m_150661_() != containerSlot) {
                continue;
            }
            UniversalGuiContext.SlotMapping candidateMapping = context.getSlotMapping(i);
            if (candidateMapping == null) {
                continue;
            }
            var definition = context.getPanelDefinition("universal.utility");
            return definition == null
                ? scaleSlotDeltaY(candidateMapping.baseY() - baseMinY)
                : VANILLA_WIDGET_BOUNDS_RESOLVER.projectSlotRelativeY(screen, context, definition, i, candidateMapping);
        }
        return Integer.MIN_VALUE;
    }

    /**
     * Same union as resolveRelativeGroupBounds with an optional role filter; a null filter keeps
     * every role.
     */
    private static RelativeGroupBounds resolveRelativeRoleBounds(
        AbstractContainerScreen<?> screen,
        UniversalGuiContext context,
        String panelId,
        int baseMinX,
        int baseMinY,
        UniversalSlotRole roleFilter
    ) {
        int minRelativeX = Integer.MAX_VALUE;
        int minRelativeY = Integer.MAX_VALUE;
        int maxRelativeX = Integer.MIN_VALUE;
        int maxRelativeY = Integer.MIN_VALUE;
        var definition = context.getPanelDefinition(logicalPanelId(context, panelId));
        for (int i = 0; i < screen.m_6262_().f_38839_.size(); i++) {
            Slot candidate = screen.m_6262_().f_38839_.get(i);
            UniversalGuiContext.SlotMapping candidateMapping = context.getSlotMapping(i);
            if (candidateMapping == null || candidate.f_40218_ instanceof net.minecraft.world.entity.player.Inventory) {
                continue;
            }
            if (!panelId.equals(candidateMapping.panelId())) {
                continue;
            }
            if (roleFilter != null && candidateMapping.role() != roleFilter) {
                continue;
            }
            int relativeX = definition == null
                ? scaleSlotDeltaX(candidateMapping.baseX() - baseMinX)
                : VANILLA_WIDGET_BOUNDS_RESOLVER.projectSlotRelativeX(screen, context, definition, i, candidateMapping);
            int relativeY = definition == null
                ? scaleSlotDeltaY(candidateMapping.baseY() - baseMinY)
                : VANILLA_WIDGET_BOUNDS_RESOLVER.projectSlotRelativeY(screen, context, definition, i, candidateMapping);
            minRelativeX = Math.min(minRelativeX, relativeX);
            minRelativeY = Math.min(minRelativeY, relativeY);
            maxRelativeX = Math.max(maxRelativeX, relativeX + 16);
            maxRelativeY = Math.max(maxRelativeY, relativeY + 16);
        }
        if (minRelativeX == Integer.MAX_VALUE || minRelativeY == Integer.MAX_VALUE) {
            return null;
        }
        return new RelativeGroupBounds(minRelativeX, minRelativeY, Math.max(16, maxRelativeX - minRelativeX), Math.max(16, maxRelativeY - minRelativeY));
    }

    /**
     * Counts non-inventory slots with m_150661_ 0 or 1 whose m_6659_() is true; the count sets the
     * height of the horse utility stack.
     */
    private static int activeAnimalUtilitySlotCount(AbstractContainerScreen<?> screen) {
        int count = 0;
        for (Slot candidate : screen.m_6262_().f_38839_) {
            if (candidate.f_40218_ instanceof net.minecraft.world.entity.player.Inventory) {
                continue;
            }
            int containerSlot = candidate.m_150661_();
            if (containerSlot < 0 || containerSlot > 1) {
                continue;
            }
            if (candidate.m_6659_()) {
                count++;
            }
        }
        return count;
    }

    /**
     * A horse utility slot is a non-inventory UTILITY-role slot at m_150661_ 0 or 1.
     */
    private static boolean isAnimalUtilitySlot(UniversalGuiContext.SlotMapping mapping, Slot slot) {
        if (mapping == null || slot == null || mapping.role() != UniversalSlotRole.UTILITY || slot.f_40218_ instanceof net.minecraft.world.entity.player.Inventory) {
            return false;
        }
        int containerSlot = slot.m_150661_();
        return containerSlot >= 0 && containerSlot <= 1;
    }

    /**
     * A horse storage slot is a non-inventory CONTAINER_STORAGE-role slot at m_150661_ 2 or above.
     */
    private static boolean isAnimalStorageSlot(UniversalGuiContext.SlotMapping mapping, Slot slot) {
        return mapping != null
            && slot != null
            && mapping.role() == UniversalSlotRole.CONTAINER_STORAGE
            && !(slot.f_40218_ instanceof net.minecraft.world.entity.player.Inventory)
            && slot.m_150661_() >= 2;
    }

    /**
     * Preview left relative to the panel's slot origin, not scaled by slot spacing and never
     * negative: baseMinX 8 gives 20, baseMinX 30 gives 0.
     */
    private static int animalPreviewRelativeLeft(int baseMinX) {
        int horsePreviewLeft = 28;
        return Math.max(0, horsePreviewLeft - baseMinX);
    }

    /**
     * Preview top relative to the slot origin, scaled like slot offsets: baseMinY 8 gives 9 at the
     * default pitch, and round(9 * 20 / 18) = 10 with a vertical spacing of 20.
     */
    private static int animalPreviewRelativeTop(int baseMinY) {
        int horsePreviewTop = 17;
        return scaleSlotDeltaY(horsePreviewTop - baseMinY);
    }

    /**
     * Fixed preview width of 53 used by the horse x offset.
     */
    private static int animalPreviewProjectedWidth() {
        return Math.max(1, 53);
    }

    /**
     * Fixed preview height of 35 + 18 + 1 = 54 used by the horse y offset.
     */
    private static int animalPreviewProjectedHeight() {
        return Math.max(1, 35 + 18 + 1);
    }

    private static int minimumPreviewSlotGapX() {
        return 4;
    }

    /**
     * Panel kind used to style a slot: CONTAINER for storage-role slots, the definition's kind
     * otherwise, and UNKNOWN when the definition is missing.
     */
    private static UniversalPanelKind effectiveSlotPanelKind(
        UniversalPanelDefinition definition,
        UniversalGuiContext.SlotMapping mapping
    ) {
        if (mapping != null && mapping.role() == UniversalSlotRole.CONTAINER_STORAGE) {
            return UniversalPanelKind.CONTAINER;
        }
        return definition == null ? UniversalPanelKind.UNKNOWN : definition.kind();
    }

    /**
     * Zero-based position of the slot among active horse utility slots in slot-list order, or -1
     * when it is an inventory slot, inactive, or not among them. With container slots 0 and 1 both
     * active, slot 1 gets order 1.
     */
    private static int activeAnimalUtilitySlotOrder(AbstractContainerScreen<?> screen, Slot slot) {
        if (slot == null || slot.f_40218_ instanceof net.minecraft.world.entity.player.Inventory || !slot.m_6659_()) {
            return -1;
        }
        int order = 0;
        for (Slot candidate : screen.m_6262_().f_38839_) {
            if (candidate.f_40218_ instanceof net.minecraft.world.entity.player.Inventory) {
                continue;
            }
            int containerSlot = candidate.m_150661_();
            if (containerSlot < 0 || containerSlot > 1 || !candidate.m_6659_()) {
                continue;
            }
            if (candidate == slot) {
                return order;
            }
            order++;
        }
        return -1;
    }

    private static int merchantDetailsContentStartY(AbstractContainerScreen<?> screen) {
        // Vanilla font line height
        int lineHeight = 9;
        return UniversalMerchantLayoutSupport.detailsContentStartY(lineHeight);
    }

    /**
     * Moves whatever is being dragged; in pass-through mode nothing is handled. A scrollbar drag
     * takes precedence and only updates the scroll target. Otherwise, for button 0 with movement
     * unlocked, the first dragging panel in ascending z order follows the mouse, is clamped to the
     * window and has its slots re-laid out at once, so slots move with the panel during the drag
     * instead of waiting for resolveLayout.
     */
    public static <T extends AbstractContainerScreen<?>> boolean mouseDragged(T screen, UniversalGuiContext context, double mouseX, double mouseY, int button) {
        if (context.getRenderState().isPassThroughVanillaMode()) {
            return false;
        }
        double rx = mouseX - screen.getGuiLeft();
        double ry = mouseY - screen.getGuiTop();
        if (context.getDragState().isDraggingScrollbar() && context.getDragState().getScrollbarPanel() != null) {
            updateScrollbarTargetFromMouse(context, context.getDragState().getScrollbarPanel(), ry);
            context.getRenderState().setLayoutDirty(true);
            return true;
        }
        if (button != 0 || AltCoreGuiClientConfig.isLockPanelMovement()) return false;
        for (DockablePanel panel : context.getPanelManager().panelsByZAsc()) {
            if (!panel.isDragging()) continue;
            panel.dragTo(rx, ry);
            clampPanelToScreen(screen, panel);
            context.getRenderState().setLayoutDirty(true);
            applySlotLayout(screen, context);
            context.getInvalidationTracker().invalidate(UniversalInvalidationReason.PANEL_DRAG);
            context.getEventBus().post("panel_drag");
            return true;
        }
        return false;
    }

    public static <T extends AbstractContainerScreen<?>> boolean isPanelHeaderHit(T screen, UniversalGuiContext context, double mouseX, double mouseY) {
        return topHeaderPanelAt(screen, context, mouseX, mouseY) != null;
    }

    public static boolean isAnyPanelDragging(UniversalGuiContext context) {
        if (context == null) return false;
        for (DockablePanel panel : context.getPanelManager().panelsByZAsc()) {
            if (panel.isDragging()) return true;
        }
        return false;
    }

    /**
     * Returns the topmost panel whose header contains the point, scanning from the highest z down,
     * or null; used by click handling and by isPanelHeaderHit.
     */
    private static <T extends AbstractContainerScreen<?>> DockablePanel topHeaderPanelAt(T screen, UniversalGuiContext context, double mouseX, double mouseY) {
        if (screen == null || context == null) {
            return null;
        }
        UniversalLayoutTransform transform = new UniversalLayoutTransform(screen.getGuiLeft(), screen.getGuiTop());
        UniversalLayoutTransform.Point panelPoint = transform.screenToPanel(mouseX, mouseY);
        for (DockablePanel panel : context.getPanelManager().panelsByZDesc()) {
            if (panel.isInHeader(panelPoint.x(), panelPoint.y())) {
                return panel;
            }
        }
        return null;
    }

    private static <T extends AbstractContainerScreen<?>> boolean canDragPanelBody(
        T screen,
        UniversalGuiContext context,
        DockablePanel panel,
        String logicalPanelId,
        double mouseX,
        double mouseY
    ) {
        UniversalPanelDefinition definition = context.getPanelDefinition(logicalPanelId);
        if (definition != null && definition.kind() == UniversalPanelKind.UTILITY) {
            return false;
        }
        return false;
    }

    /**
     * Ends every panel drag and any scrollbar drag. A released panel is first pushed out of
     * overlaps and then clamped. If anything changed, slots are re-laid out, panel state is marked
     * dirty for saving under the current key and both alternate keys, and PANEL_DRAG is queued.
     * Returns whether anything changed.
     */
    public static <T extends AbstractContainerScreen<?>> boolean mouseReleased(T screen, UniversalGuiContext context, int button) {
        boolean changed = false;
        for (DockablePanel panel : context.getPanelManager().panelsByZAsc()) {
            if (!panel.isDragging()) {
                continue;
            }
            panel.stopDrag();
            resolvePanelOverlapOnRelease(screen, context, panel, false);
            clampPanelToScreen(screen, panel);
            changed = true;
        }
        if (context.getDragState().isDraggingScrollbar()) {
            context.getDragState().setDraggingScrollbar(false);
            context.getDragState().setScrollbarPanel(null);
            changed = true;
        }
        if (changed) {
            applySlotLayout(screen, context);
            PanelStateStore.markDirty(
                context.getScreenKey(),
                List.of(resolveLegacyScreenStateKey(screen), resolveBrokenLegacyScreenStateKey(screen)),
                context.getPanelManager().panelsByZAsc()
            );
            context.getRenderState().setLayoutDirty(true);
            context.getInvalidationTracker().invalidate(UniversalInvalidationReason.PANEL_DRAG);
            context.getEventBus().post("panel_drag_end");
        }
        return changed;
    }

    /**
     * Scrolls a viewport panel by 0.12 of its range per wheel event. Returns false, leaving the
     * wheel to the slot, when the cursor is over an active slot, or when the hovered slot is
     * active and either the m_142621_() stack or its own stack is non-empty. A scrollbar hit is
     * tried before a panel body hit, which needs a viewport that needs a scrollbar. Positive
     * amounts scroll up: target 0.5 becomes 0.38.
     */
    public static <T extends AbstractContainerScreen<?>> boolean mouseScrolled(T screen, UniversalGuiContext context, double mouseX, double mouseY, double amount) {
        Slot hoveredSlot = screen.getSlotUnderMouse();
        int hoveredSlotIndex = hoveredSlot == null ? -1 : screen.m_6262_().f_38839_.indexOf(hoveredSlot);
        boolean slotHoverBlocked = isMouseOverActiveSlot(screen, mouseX, mouseY);
        boolean carried = !screen.m_6262_().m_142621_().m_41619_();
        boolean slotScrollInteraction = slotHoverBlocked
                || hoveredSlot != null && hoveredSlot.m_6659_() && (carried || !hoveredSlot.m_7993_().m_41619_());
        if (slotScrollInteraction) {
            return false;
        }
        UniversalHitResult scrollbarHit = context.getHitTestEngine().hitScrollbar(screen, context, mouseX, mouseY);
        if (scrollbarHit.type() == UniversalHitType.SCROLLBAR && scrollbarHit.panel() != null) {
            DockablePanel panel = scrollbarHit.panel();
            PanelViewport viewport = panel.getViewport();
            if (viewport != null) {
                // The stored target, not the current progress, is the base, so quick repeated
                // events add up before the animation catches up.
                float currentTarget = context.getDragState().getScrollTargets().getOrDefault(panel.getId(), viewport.getScrollProgress());
                float delta = amount > 0.0 ? -0.12f : 0.12f;
                float next = clamp01(currentTarget + delta);
                context.getDragState().getScrollTargets().put(panel.getId(), next);
                // The target is stored in the drag state and also animated over 80 ms under the
                // scroll.<panel id> key.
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
     * Edges are inclusive, so each slot covers 17 pixels per axis from its gui-relative position;
     * slots whose m_6659_() is false are ignored.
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
     * Restores slot base positions before flushing panel state, so the menu is left with its own
     * slot coordinates when the screen goes away.
     */
    public static <T extends AbstractContainerScreen<?>> void onRemoved(T screen, UniversalGuiContext context) {
        restoreBaseSlotLayout(screen, context);
        PanelStateStore.flush(
                context.getScreenKey(),
                List.of(resolveLegacyScreenStateKey(screen), resolveBrokenLegacyScreenStateKey(screen)),
                context.getPanelManager().panelsByZAsc());
    }

    /**
     * Writes every mapped slot back to its base position through the slot position bridge,
     * skipping indices no longer in the slot list.
     */
    public static <T extends AbstractContainerScreen<?>> void restoreBaseSlotLayout(T screen, UniversalGuiContext context) {
        for (Map.Entry<Integer, UniversalGuiContext.SlotMapping> entry : context.getSlotMappings().entrySet()) {
            int slotIndex = entry.getKey();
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
     * Handles a window resize. Shrinking relative to the last recorded size captures panel
     * positions, only while none are stored; growing restores them when every stored position fits
     * without clamping, then drops them. Both dirty flags are raised, SCREEN_RESIZE is queued and
     * all panels are clamped to the new size. A recorded width of 0 means there is no baseline, so
     * neither case applies.
     */
    public static <T extends AbstractContainerScreen<?>> void onResized(T screen, UniversalGuiContext context) {
        boolean fullscreen = screen.getMinecraft() != null && screen.getMinecraft().m_91268_().m_85440_();
        int previousWidth = context.getRenderState().getLastScreenWidth();
        int previousHeight = context.getRenderState().getLastScreenHeight();
        // Sizes are compared per axis: going from 400x300 to 420x280 counts as both shrinking and
        // growing, so positions are captured and, if they still fit, restored in the same call.
        boolean shrinking = previousWidth > 0 && (screen.f_96543_ < previousWidth || screen.f_96544_ < previousHeight);
        boolean growing = previousWidth > 0 && (screen.f_96543_ > previousWidth || screen.f_96544_ > previousHeight);
        if (shrinking && context.getRenderState().getResizeRestorePositions().isEmpty()) {
            captureResizeRestorePositions(context);
        }
        context.getRenderState().setLayoutDirty(true);
        context.getRenderState().setGeometryDirty(true);
        context.getInvalidationTracker().invalidate(UniversalInvalidationReason.SCREEN_RESIZE);
        if (growing && canRestoreResizePositions(screen, context)) {
            restoreResizePositions(context);
            context.getRenderState().clearResizeRestorePositions();
        }
        context.getRenderState().setLastFullscreen(fullscreen);
        for (DockablePanel panel : context.getPanelManager().panelsByZAsc()) {
            clampPanelToScreen(screen, panel);
        }
    }

    /**
     * Records every panel's current position by id, replacing anything stored before.
     */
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
            UniversalGuiContext.RenderState.PanelRestorePosition stored = context.getRenderState().getResizeRestorePositions().get(panel.getId());
            if (stored == null) {
                continue;
            }
            // A stored position that clamping would change, such as x 300 for a 100-wide panel on
            // a 350-wide window with gui left 0, blocks restoring all of them.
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

    /**
     * Reports each panel's screen box, from the geometry cache or computed from the panel when not
     * cached, with draggable taken from header visibility and hidden from the panel's HIDDEN mode.
     * Each hidden-panel button adds a non-draggable, hidden entry under its panel id.
     */
    public static <T extends AbstractContainerScreen<?>> List<UniversalOverlayBounds> collectOverlayBounds(T screen, UniversalGuiContext context) {
        ArrayList<UniversalOverlayBounds> out = new ArrayList<>();
        for (DockablePanel panel : context.getPanelManager().panelsByZAsc()) {
            String logicalPanelId = logicalPanelId(context, panel.getId());
            UniversalCollapseMode mode = context.getPanelCollapseMode(logicalPanelId);
            UniversalLayoutTransform.Rect panelRect = context.getGeometryCache().panelRect(panel.getId());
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

    /**
     * Classifies each bound in precedence order: hidden, then COLLAPSED mode, then draggable as
     * FLOATING, else VISIBLE. A cached viewport rectangle adds a second VIEWPORT region whose id
     * ends in .viewport.
     */
    public static List<UniversalOverlayRegion> collectOverlayRegions(UniversalGuiContext context, List<UniversalOverlayBounds> bounds) {
        ArrayList<UniversalOverlayRegion> out = new ArrayList<>();
        for (UniversalOverlayBounds bound : bounds) {
            String logicalId = logicalPanelId(context, bound.id());
            UniversalCollapseMode mode = context.getPanelCollapseMode(logicalId);
            UniversalOverlayRegion.Type type = bound.hidden()
                    ? UniversalOverlayRegion.Type.HIDDEN
                    : mode == UniversalCollapseMode.COLLAPSED
                    ? UniversalOverlayRegion.Type.COLLAPSED
                    : bound.draggable()
                    ? UniversalOverlayRegion.Type.FLOATING
                    : UniversalOverlayRegion.Type.VISIBLE;
            out.add(new UniversalOverlayRegion(bound.id(), type, bound.x(), bound.y(), bound.width(), bound.height(), bound.draggable()));
            UniversalLayoutTransform.Rect viewportRect = context.getGeometryCache().viewportRect(bound.id());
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

    /**
     * Title bar visibility from client config; it decides both header height and whether built
     * panels show a header.
     */
    private static boolean showPanelHeaders() {
        return AltCoreGuiClientConfig.isShowPanelTitleBars();
    }

    /**
     * Header height is 12 when title bars are shown, else 0, which also removes the header area
     * that drags start from.
     */
    private static int headerHeight() {
        return showPanelHeaders() ? 12 : 0;
    }

    /**
     * Configured horizontal slot pitch, at least 1 so spans and scaling stay positive.
     */
    private static int universalSlotSpacingX() {
        return Math.max(1, AltCoreGuiClientConfig.getUniversalSlotSpacingX());
    }

    /**
     * Configured vertical slot pitch, at least 1.
     */
    private static int universalSlotSpacingY() {
        return Math.max(1, AltCoreGuiClientConfig.getUniversalSlotSpacingY());
    }

    private static int scaleSlotDeltaX(int delta) {
        return scaleSlotDelta(delta, VANILLA_SLOT_STEP_X, universalSlotSpacingX());
    }

    private static int scaleSlotDeltaY(int delta) {
        return scaleSlotDelta(delta, VANILLA_SLOT_STEP_Y, universalSlotSpacingY());
    }

    /**
     * Maps a base-position offset to configured spacing. Offsets of 0 or less give 0; equal
     * pitches return the offset unchanged; exact multiples of the source pitch keep whole steps,
     * so 36 at 18 becomes 40 at 20; other offsets scale proportionally and round, so 9 becomes 10.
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

    /**
     * Key for saved panel state: screen class, menu class and slot count, in the form
     * ScreenClass|MenuClass|slots_54. Empty when the screen or its m_6262_() is null.
     */
    private static String resolveScreenStateKey(AbstractContainerScreen<?> screen) {
        if (screen == null || screen.m_6262_() == null) {
            return "";
        }
        int slotCount = screen.m_6262_().f_38839_.size();
        return screen.getClass().getName() + "|" + screen.m_6262_().getClass().getName() + "|slots_" + slotCount;
    }

    /**
     * Alternate key taken from the menu sync guard's session key.
     */
    private static String resolveLegacyScreenStateKey(AbstractContainerScreen<?> screen) {
        return UniversalMenuSyncGuard.resolveMenuSessionKey(screen);
    }

    /**
     * Alternate key spelling the count as slots=N; passed to PanelStateStore alongside the others
     * so layouts saved under it are found.
     */
    private static String resolveBrokenLegacyScreenStateKey(AbstractContainerScreen<?> screen) {
        if (screen == null || screen.m_6262_() == null) {
            return "";
        }
        int slotCount = screen.m_6262_().f_38839_.size();
        return screen.getClass().getName() + "|" + screen.m_6262_().getClass().getName() + "|slots=" + slotCount;
    }

    /**
     * Reverse lookup from runtime id to logical id by scanning the runtime id map; an id with no
     * entry comes back unchanged, so callers may pass either form.
     */
    private static String logicalPanelId(UniversalGuiContext context, String runtimePanelId) {
        for (Map.Entry<String, String> entry : context.getRuntimePanelIds().entrySet()) {
            if (entry.getValue().equals(runtimePanelId)) {
                return entry.getKey();
            }
        }
        return runtimePanelId;
    }

    /**
     * Rebuilds panel boxes from the current definitions and config. It first snapshots all panels
     * and measures gap relations between neighbours. Each panel then gets header, padding,
     * visibility and collapse state from its mode and is resized from its viewport or slot bounds
     * while its content origin stays put. If any box moved or resized, measured gaps are
     * reapplied; then newly shown, collapsed and changed expanded panels resolve overlaps, all
     * panels are clamped, and geometry caches and hidden buttons are refreshed.
     */
    private static void recalculatePanelGeometry(AbstractContainerScreen<?> screen, UniversalGuiContext context) {
        UniversalLayoutTransform transform = new UniversalLayoutTransform(screen.getGuiLeft(), screen.getGuiTop());
        SpacingSnapshot spacing = spacingSnapshotFromClientConfig();
        int previousSpacingX = context.getRenderState().getLastAppliedUniversalSpacingX();
        int previousSpacingY = context.getRenderState().getLastAppliedUniversalSpacingY();
        // A spacing change counts only after a first value was recorded; it forces the gap pass
        // and puts every visible expanded panel on the conflict list.
        boolean spacingResetDetected = previousSpacingX > 0 && previousSpacingX != spacing.spacingX()
                || previousSpacingY > 0 && previousSpacingY != spacing.spacingY();
        // Snapshots and gap relations are taken before any panel changes, so gaps are measured on
        // the old layout.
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
            // The content origin is read before padding is reset, so the panel can be repositioned
            // to keep its slot grid in place even when padding changes.
            int previousContentX = panel.contentX();
            int previousContentY = panel.contentY();
            int previousX = panel.getX();
            int previousY = panel.getY();
            int previousWidth = panel.getWidth();
            int previousHeight = panel.getHeight();
            panel.setHeaderVisible(showPanelHeaders());
            panel.setHorizontalContentPadding(leftPadding);
            panel.setVerticalContentPadding(panelVerticalPaddingTop());
            panel.setVisible(mode != UniversalCollapseMode.HIDDEN);
            if (definition.collapsible()) {
                panel.setCollapsed(mode == UniversalCollapseMode.COLLAPSED);
            } else {
                panel.setCollapsed(false);
            }
            // A panel under drag keeps its size and position; only its header, padding, visibility
            // and collapse state are updated.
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
                int effectiveLeftPadding = effectiveLeftPaddingForTargetWidth(leftPadding, baseWidth, targetWidth);
                panel.setHorizontalContentPadding(effectiveLeftPadding);
                panel.setWidth(targetWidth);
                // Keeps the content origin fixed: an old content x of 40 with new left padding 6
                // puts the panel at x 34.
                panel.setPosition(previousContentX - effectiveLeftPadding, previousContentY - panel.getHeaderHeight() - panelVerticalPaddingTop());
                int expandedHeight = Math.max(
                        panelHeightFromViewport(viewport, panel.getHeaderHeight()),
                        panelHeightFromBounds(panel.getHeaderHeight(), bounds.height())
                );
                // Merchant offers height is taken from the details and player panels instead of
                // from its slot grid.
                if ("universal.merchant.offers".equals(definition.panelId())) {
                    expandedHeight = merchantOffersTargetHeight(screen, context);
                }
                panel.setExpandedHeight(expandedHeight);
                // The expanded size and position are stored on the panel after resizing, while it
                // is not being dragged.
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
            // A panel that just became visible or just left the collapsed state goes to the list
            // that resolves overlaps with moving up penalized.
            boolean newlyExpanded = panel.isVisible() && !panel.isCollapsed() && (becameVisible || expandedFromCollapsed);
            if (newlyExpanded) {
                preferNoUpPanels.add(panel);
            }
            // Collapsed panels push others away with a small gap; visible expanded panels that
            // appeared, changed collapse state, changed size or saw a spacing change push others
            // away flush.
            if (panel.isVisible() && panel.isCollapsed()) {
                collapsedConflictPanels.add(panel);
            } else if (panel.isVisible() && (!wasVisible || wasCollapsed != panel.isCollapsed() || geometryChanged || spacingResetDetected)) {
                expandedConflictPanels.add(panel);
            }
        }
        // Measured gaps are reapplied before overlap resolution, so anchored neighbours follow a
        // resized panel first.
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

        // Every panel is clamped and visible positions are stored as expanded positions before the
        // caches are rebuilt.
        for (DockablePanel panel : context.getPanelManager().panelsByZAsc()) {
            clampPanelToScreen(screen, panel);
            if (panel.isVisible()) {
                panel.rememberExpandedPosition(panel.getX(), panel.getY());
            }
        }
        refreshPanelGeometryCaches(context, transform);
        layoutHiddenButtons(screen, context);
    }

	/**
	 * Снимок геометрии и состояния всех панелей, по их id.
	 */
	private static Map<String, PanelLayoutSnapshot> capturePanelLayoutSnapshots(UniversalGuiContext context) {
		// Includes hidden and dragging panels; capturePanelGapRelations filters those out.
		Map<String, PanelLayoutSnapshot> snapshots = new HashMap<>();
		for (DockablePanel panel : context.getPanelManager().panelsByZAsc()) {
			snapshots.put(panel.getId(), new PanelLayoutSnapshot(
					panel.getId(),
					panel.getX(),
					panel.getY(),
					panel.getWidth(),
					panel.getHeight(),
					panel.isVisible(),
					panel.isDragging()
			));
		}
		return snapshots;
	}

	/**
	 * For each visible panel not being dragged, records at most one vertical relation to the
	 * closest panel above it and one horizontal relation to the closest panel on its left.
	 */
	private static List<PanelGapRelation> capturePanelGapRelations(Map<String, PanelLayoutSnapshot> snapshots) {
		List<PanelLayoutSnapshot> activePanels = new ArrayList<>();
		for (PanelLayoutSnapshot snapshot : snapshots.values()) {
			if (!snapshot.visible() || snapshot.dragging()) {
				continue;
			}
			activePanels.add(snapshot);
		}

		List<PanelGapRelation> relations = new ArrayList<>();
		for (PanelLayoutSnapshot dependent : activePanels) {
			PanelGapRelation vertical = captureVerticalGapRelation(activePanels, dependent);
			if (vertical != null) {
				relations.add(vertical);
			}
			PanelGapRelation horizontal = captureHorizontalGapRelation(activePanels, dependent);
			if (horizontal != null) {
				relations.add(horizontal);
			}
		}
		return relations;
	}

	/**
	 * Finds the anchor above: it must overlap the dependent horizontally by at least one pixel and
	 * end at or above its top. The smallest gap wins, then the larger overlap. An anchor ending at
	 * y 50 and a dependent starting at 54 give gap 4; touching panels give gap 0.
	 */
	private static PanelGapRelation captureVerticalGapRelation(
			List<PanelLayoutSnapshot> activePanels,
			PanelLayoutSnapshot dependent
	) {
		PanelLayoutSnapshot bestAnchor = null;
		int bestGap = Integer.MAX_VALUE;
		int bestOverlap = -1;
		for (PanelLayoutSnapshot candidate : activePanels) {
			if (candidate == dependent) {
				continue;
			}
			int horizontalOverlap = axisOverlap(candidate.left(), candidate.right(), dependent.left(), dependent.right());
			int gap = dependent.top() - candidate.bottom();
			if (horizontalOverlap <= 0 || gap < 0) {
				continue;
			}
			if (gap < bestGap || (gap == bestGap && horizontalOverlap > bestOverlap)) {
				bestAnchor = candidate;
				bestGap = gap;
				bestOverlap = horizontalOverlap;
			}
		}
		if (bestAnchor == null) {
			return null;
		}
		return new PanelGapRelation(bestAnchor.id(), dependent.id(), PanelGapAxis.VERTICAL, bestGap);
	}

	/**
	 * Same search on the other axis: the anchor must overlap vertically and end at or left of the
	 * dependent's left edge.
	 */
	private static PanelGapRelation captureHorizontalGapRelation(
			List<PanelLayoutSnapshot> activePanels,
			PanelLayoutSnapshot dependent
	) {
		PanelLayoutSnapshot bestAnchor = null;
		int bestGap = Integer.MAX_VALUE;
		int bestOverlap = -1;
		for (PanelLayoutSnapshot candidate : activePanels) {
			if (candidate == dependent) {
				continue;
			}
			int verticalOverlap = axisOverlap(candidate.top(), candidate.bottom(), dependent.top(), dependent.bottom());
			int gap = dependent.left() - candidate.right();
			if (verticalOverlap <= 0 || gap < 0) {
				continue;
			}
			if (gap < bestGap || (gap == bestGap && verticalOverlap > bestOverlap)) {
				bestAnchor = candidate;
				bestGap = gap;
				bestOverlap = verticalOverlap;
			}
		}
		if (bestAnchor == null) {
			return null;
		}
		return new PanelGapRelation(bestAnchor.id(), dependent.id(), PanelGapAxis.HORIZONTAL, bestGap);
	}

	/**
	 * Пришиваем уцелевшие панели обратно относительно их «якорных» соседей, сохраняя
	 * экранный зазор по замеренной relation-паре, а не весь прошлый topology copy-paste.
	 */
	private static void restorePreservedPanelGaps(
			UniversalGuiContext context,
			Map<String, PanelLayoutSnapshot> snapshots,
			List<PanelGapRelation> relations
	) {
		// Relations are split by axis and sorted by anchor top or left, with missing anchors last,
		// so upper and left anchors settle before the panels that hang off them.
		if (relations.isEmpty()) {
			return;
		}
		List<PanelGapRelation> verticalRelations = new ArrayList<>();
		List<PanelGapRelation> horizontalRelations = new ArrayList<>();
		for (PanelGapRelation relation : relations) {
			if (relation.axis() == PanelGapAxis.VERTICAL) {
				verticalRelations.add(relation);
			} else {
				horizontalRelations.add(relation);
			}
		}
		verticalRelations.sort(Comparator.comparingInt(relation -> snapshots.containsKey(relation.anchorId())
				? snapshots.get(relation.anchorId()).top()
				: Integer.MAX_VALUE));
		horizontalRelations.sort(Comparator.comparingInt(relation -> snapshots.containsKey(relation.anchorId())
				? snapshots.get(relation.anchorId()).left()
				: Integer.MAX_VALUE));

		// Up to four passes let chains settle: if A anchors B and B anchors C, moving B in one
		// pass can require moving C in the next. Stops early once a pass moves nothing.
		for (int pass = 0; pass < 4; pass++) {
			boolean movedAny = false;
			movedAny |= applyPreservedVerticalGaps(context, verticalRelations);
			movedAny |= applyPreservedHorizontalGaps(context, horizontalRelations);
			if (!movedAny) {
				return;
			}
		}
	}

	/**
	 * Восстанавливаем именно пары, помеченные как "держать gap",
	 * сохраняя относительный зазор между конкретными панелями после resize/maximize.
	 */
	private static void restoreStoredPanelGapRelations(UniversalGuiContext context) {
		List<PanelGapRelation> verticalRelations = new ArrayList<>();
		List<PanelGapRelation> horizontalRelations = new ArrayList<>();
		for (DockablePanel panel : context.getPanelManager().panelsByZAsc()) {
			if (panel == null || !panel.isVisible() || panel.isDragging()) {
				continue;
			}
			// A blank anchor id or a gap of Integer.MIN_VALUE marks a panel with no saved relation
			// on that axis.
			if (!panel.getSavedVerticalGapAnchorId().isBlank() && panel.getSavedVerticalGap() > Integer.MIN_VALUE) {
				verticalRelations.add(new PanelGapRelation(
						panel.getSavedVerticalGapAnchorId(),
						panel.getId(),
						PanelGapAxis.VERTICAL,
						panel.getSavedVerticalGap()
				));
			}
			if (!panel.getSavedHorizontalGapAnchorId().isBlank() && panel.getSavedHorizontalGap() > Integer.MIN_VALUE) {
				horizontalRelations.add(new PanelGapRelation(
						panel.getSavedHorizontalGapAnchorId(),
						panel.getId(),
						PanelGapAxis.HORIZONTAL,
						panel.getSavedHorizontalGap()
				));
			}
		}
		if (verticalRelations.isEmpty() && horizontalRelations.isEmpty()) {
			return;
		}
		// Same four-pass settling as restorePreservedPanelGaps, with relations taken in panel z
		// order and not sorted.
		for (int pass = 0; pass < 4; pass++) {
			boolean movedAny = false;
			movedAny |= applyPreservedVerticalGaps(context, verticalRelations);
			movedAny |= applyPreservedHorizontalGaps(context, horizontalRelations);
			if (!movedAny) {
				return;
			}
		}
	}

	/**
	 * Places each dependent at anchor bottom plus gap and leaves x alone: an anchor at y 10, 40
	 * tall, with gap 4 puts the dependent at y 54. Returns whether any panel moved.
	 */
	private static boolean applyPreservedVerticalGaps(
			UniversalGuiContext context,
			List<PanelGapRelation> relations
	) {
		boolean movedAny = false;
		for (PanelGapRelation relation : relations) {
			DockablePanel anchor = context.getPanelManager().get(relation.anchorId());
			DockablePanel dependent = context.getPanelManager().get(relation.dependentId());
			if (!canRestoreGapRelation(anchor, dependent)) {
				continue;
			}
			int targetY = anchor.getY() + anchor.getHeight() + relation.gap();
			if (dependent.getY() != targetY) {
				dependent.setPosition(dependent.getX(), targetY);
				movedAny = true;
			}
		}
		return movedAny;
	}

	/**
	 * Places each dependent at anchor right plus gap and leaves y alone: anchor x 0, width 120 and
	 * gap 6 give x 126. Returns whether any panel moved.
	 */
	private static boolean applyPreservedHorizontalGaps(
			UniversalGuiContext context,
			List<PanelGapRelation> relations
	) {
		boolean movedAny = false;
		for (PanelGapRelation relation : relations) {
			DockablePanel anchor = context.getPanelManager().get(relation.anchorId());
			DockablePanel dependent = context.getPanelManager().get(relation.dependentId());
			if (!canRestoreGapRelation(anchor, dependent)) {
				continue;
			}
			int targetX = anchor.getX() + anchor.getWidth() + relation.gap();
			if (dependent.getX() != targetX) {
				dependent.setPosition(targetX, dependent.getY());
				movedAny = true;
			}
		}
		return movedAny;
	}

	/**
	 * Both panels must exist, differ, be visible and not be dragged.
	 */
	private static boolean canRestoreGapRelation(DockablePanel anchor, DockablePanel dependent) {
		return anchor != null
				&& dependent != null
				&& anchor != dependent
				&& anchor.isVisible()
				&& dependent.isVisible()
				&& !anchor.isDragging()
				&& !dependent.isDragging();
	}

	/**
	 * Signed overlap length: ranges 0..10 and 6..20 give 4; disjoint ranges give zero or less,
	 * which callers reject.
	 */
	private static int axisOverlap(int minA, int maxA, int minB, int maxB) {
		return Math.min(maxA, maxB) - Math.max(minA, minB);
	}

	/**
	 * Default layout when a screen has both a container and a player panel, using the first
	 * definition of each kind: both are sized from their slot grids, the player is placed directly
	 * under the container, and the pair is centered in the window and then clamped into it. Skips
	 * if either panel is missing, hidden or has a viewport.
	 */
	private static void applyContainerPlayerCompositeLayout(AbstractContainerScreen<?> screen, UniversalGuiContext context) {
		UniversalPanelDefinition containerDefinition = firstPanelDefinitionByKind(context, UniversalPanelKind.CONTAINER);
		UniversalPanelDefinition playerDefinition = firstPanelDefinitionByKind(context, UniversalPanelKind.PLAYER);
		if (containerDefinition == null || playerDefinition == null) {
			return;
		}
		DockablePanel containerPanel = context.getPanelManager().get(context.runtimePanelId(containerDefinition.panelId()));
		DockablePanel playerPanel = context.getPanelManager().get(context.runtimePanelId(playerDefinition.panelId()));
		if (containerPanel == null || playerPanel == null || !containerPanel.isVisible() || !playerPanel.isVisible()) {
			return;
		}
		if (containerPanel.getViewport() != null || playerPanel.getViewport() != null) {
			// Панели с viewport в композит не входят.
			return;
		}

		Bounds containerBounds = computeBounds(screen, context, containerDefinition);
		Bounds playerBounds = computeBounds(screen, context, playerDefinition);
		applyPanelBoundsFromSlotGrid(screen, context, containerDefinition.panelId(), containerPanel, containerBounds);
		applyPanelBoundsFromSlotGrid(screen, context, playerDefinition.panelId(), playerPanel, playerBounds);

		// Player ставится вплотную под container.
		int targetPlayerTop = containerPanel.getY() + containerPanel.getHeight() + CONTAINER_PLAYER_SECTION_SPACING;
		playerPanel.setPosition(playerPanel.getX(), targetPlayerTop);

		boolean smallContainerScreen = isSmallContainerScreen(screen);
		if (smallContainerScreen) {
			// Hopper and dispenser containers are centered over the player panel using doubled
			// centers, so only one division happens: player x 0 width 176 gives 176, and a 70-wide
			// container goes to x 53.
			int doubledPlayerCenterX = doubledCenterX(playerPanel);
			int alignedContainerX = (doubledPlayerCenterX - containerPanel.getWidth()) / 2;
			containerPanel.setPosition(alignedContainerX, containerPanel.getY());
		}

		Bounds compositeBounds = compositeBounds(containerPanel, playerPanel);
		// Centering target in gui-relative space: window width 427, gui left 125 and a 176-wide
		// composite give min x (427 - 176) / 2 - 125 = 0.
		int centeredMinX = (screen.f_96543_ - compositeBounds.width()) / 2 - screen.getGuiLeft();
		int centeredMinY = (screen.f_96544_ - compositeBounds.height()) / 2 - screen.getGuiTop();
		int centerDx = centeredMinX - compositeBounds.minX();
		int centerDy = centeredMinY - compositeBounds.minY();
		shiftPanel(containerPanel, centerDx, centerDy);
		shiftPanel(playerPanel, centerDx, centerDy);

		Bounds centeredComposite = compositeBounds(containerPanel, playerPanel);

		// The clamp matters only when the composite does not fit the window, in which case it pins
		// the composite's top-left edge to the window.
		int clampDx = clampCompositeDeltaX(screen, centeredComposite);
		int clampDy = clampCompositeDeltaY(screen, centeredComposite);
		shiftPanel(containerPanel, clampDx, clampDy);
		shiftPanel(playerPanel, clampDx, clampDy);
	}

	/**
	 * Приводит активный стек без container + одна player panel к правилам универсального GUI:
	 * player становится нижней опорной панелью, а остальные panels живут выше неё.
	 */
	private static void applyNonContainerPlayerCompositeLayout(AbstractContainerScreen<?> screen, UniversalGuiContext context) {
		// Merchant screens use their own three-panel arrangement instead of the stack below.
		if (screen instanceof MerchantScreen) {
			applyMerchantCompositeLayout(screen, context);
			return;
		}
		UniversalPanelDefinition playerDefinition = firstPanelDefinitionByKind(context, UniversalPanelKind.PLAYER);
		// Applies only when there is a player panel and no container panel.
		if (playerDefinition == null || firstPanelDefinitionByKind(context, UniversalPanelKind.CONTAINER) != null) {
			return;
		}

		DockablePanel playerPanel = context.getPanelManager().get(context.runtimePanelId(playerDefinition.panelId()));
		if (playerPanel == null || !playerPanel.isVisible()) {
			return;
		}

		// Every other visible panel is collected to be stacked above the player.
		List<UniversalPanelDefinition> stackedDefinitions = new ArrayList<>();
		for (UniversalPanelDefinition definition : context.getPanelDefinitions().values()) {
			if (definition.kind() == UniversalPanelKind.PLAYER || definition.kind() == UniversalPanelKind.CONTAINER) {
				continue;
			}
			DockablePanel panel = context.getPanelManager().get(context.runtimePanelId(definition.panelId()));
			if (panel == null || !panel.isVisible()) {
				continue;
			}
			stackedDefinitions.add(definition);
		}
		if (stackedDefinitions.isEmpty()) {
			return;
		}

		Bounds playerBounds = computeBounds(screen, context, playerDefinition);
		applyPanelBoundsFromSlotGrid(screen, context, playerDefinition.panelId(), playerPanel, playerBounds);
		stackedDefinitions.sort(Comparator.comparingInt(UniversalPanelDefinition::sortOrder));
		List<DockablePanel> stackedPanels = new ArrayList<>(stackedDefinitions.size());
		for (UniversalPanelDefinition definition : stackedDefinitions) {
			DockablePanel panel = context.getPanelManager().get(context.runtimePanelId(definition.panelId()));
			if (panel == null) {
				continue;
			}
			// Viewport panels keep their current size; others are resized from their slot grids
			// first.
			if (panel.getViewport() == null) {
				Bounds bounds = computeBounds(screen, context, definition);
				applyPanelBoundsFromSlotGrid(screen, context, definition.panelId(), panel, bounds);
			}
			stackedPanels.add(panel);
		}
		if (stackedPanels.isEmpty()) {
			return;
		}
		// The stack is centered vertically as a whole and the player placed at its bottom: window
		// height 240, gui top 40 and total height 150 give a stack top of (240 - 150) / 2 - 40 =
		// 5, so a 76-high player goes to y 79.
		int totalStackHeight = playerPanel.getHeight();
		for (DockablePanel panel : stackedPanels) {
			totalStackHeight += panel.getHeight();
		}

		int playerX = playerPanel.getX();
		int playerY = Math.max(-screen.getGuiTop(), (screen.f_96544_ - totalStackHeight) / 2 - screen.getGuiTop());
		playerPanel.setPosition(playerX, playerY + totalStackHeight - playerPanel.getHeight());

		int playerCenterX = panelCenterX(playerPanel);
		int currentBottom = playerPanel.getY();
		// Panels are placed from the last in sortOrder upward, each centered on the player's
		// center and sitting directly on the one below, so the lowest sortOrder ends on top.
		for (int i = stackedPanels.size() - 1; i >= 0; i--) {
			DockablePanel panel = stackedPanels.get(i);
			int x = playerCenterX - panel.getWidth() / 2;
			int y = currentBottom - panel.getHeight();
			panel.setPosition(x, y);
			currentBottom = y;
		}

		Bounds compositeBounds = new Bounds(
				playerPanel.getX(),
				playerPanel.getY(),
				playerPanel.getX() + playerPanel.getWidth(),
				playerPanel.getY() + playerPanel.getHeight()
		);
		for (DockablePanel panel : stackedPanels) {
			compositeBounds = compositeBounds(compositeBounds, panel);
		}

		// Only horizontal centering is applied here because the vertical placement is already
		// centered; the clamp afterwards keeps the whole group on screen.
		int centeredMinX = (screen.f_96543_ - compositeBounds.width()) / 2 - screen.getGuiLeft();
		int centerDx = centeredMinX - compositeBounds.minX();
		shiftPanel(playerPanel, centerDx, 0);
		for (DockablePanel panel : stackedPanels) {
			shiftPanel(panel, centerDx, 0);
		}

		Bounds centeredComposite = new Bounds(
				playerPanel.getX(),
				playerPanel.getY(),
				playerPanel.getX() + playerPanel.getWidth(),
				playerPanel.getY() + playerPanel.getHeight()
		);
		for (DockablePanel panel : stackedPanels) {
			centeredComposite = compositeBounds(centeredComposite, panel);
		}

		int clampDx = clampCompositeDeltaX(screen, centeredComposite);
		int clampDy = clampCompositeDeltaY(screen, centeredComposite);
		shiftPanel(playerPanel, clampDx, clampDy);
		for (DockablePanel panel : stackedPanels) {
			shiftPanel(panel, clampDx, clampDy);
		}
	}

	/**
	 * Собирает merchant screen в композит: player внизу, details над ним по центру,
	 * offers сразу слева от details.
	 */
	private static void applyMerchantCompositeLayout(AbstractContainerScreen<?> screen, UniversalGuiContext context) {
		UniversalPanelDefinition playerDefinition = firstPanelDefinitionByKind(context, UniversalPanelKind.PLAYER);
		UniversalPanelDefinition offersDefinition = context.getPanelDefinition("universal.merchant.offers");
		UniversalPanelDefinition detailsDefinition = context.getPanelDefinition("universal.merchant.details");
		// All three panels must exist and be visible, otherwise the layout is left as it is.
		if (playerDefinition == null || offersDefinition == null || detailsDefinition == null) {
			return;
		}

		DockablePanel playerPanel = context.getPanelManager().get(context.runtimePanelId(playerDefinition.panelId()));
		DockablePanel offersPanel = context.getPanelManager().get(context.runtimePanelId(offersDefinition.panelId()));
		DockablePanel detailsPanel = context.getPanelManager().get(context.runtimePanelId(detailsDefinition.panelId()));
		if (playerPanel == null || offersPanel == null || detailsPanel == null
				|| !playerPanel.isVisible() || !offersPanel.isVisible() || !detailsPanel.isVisible()) {
			return;
		}

		Bounds playerBounds = computeBounds(screen, context, playerDefinition);
		Bounds detailsBounds = computeBounds(screen, context, detailsDefinition);
		Bounds offersBounds = computeBounds(screen, context, offersDefinition);
		applyPanelBoundsFromSlotGrid(screen, context, playerDefinition.panelId(), playerPanel, playerBounds);
		applyPanelBoundsFromSlotGrid(screen, context, detailsDefinition.panelId(), detailsPanel, detailsBounds);
		applyPanelBoundsFromSlotGrid(screen, context, offersDefinition.panelId(), offersPanel, offersBounds);

		// The right column of details over player is centered vertically, details is centered over
		// the player, and offers sits directly left of details with the column's combined height:
		// details 40 and player 90 make offers 130 tall.
		int totalRightHeight = detailsPanel.getHeight() + playerPanel.getHeight();
		int playerX = playerPanel.getX();
		int playerY = Math.max(-screen.getGuiTop(), (screen.f_96544_ - totalRightHeight) / 2 - screen.getGuiTop());
		playerPanel.setPosition(playerX, playerY + totalRightHeight - playerPanel.getHeight());
		int rightColumnX = playerPanel.getX() + Math.max(0, (playerPanel.getWidth() - detailsPanel.getWidth()) / 2);
		int detailsY = playerPanel.getY() - detailsPanel.getHeight();
		detailsPanel.setPosition(rightColumnX, detailsY);

		int offersHeight = merchantOffersTargetHeight(screen, context);
		offersPanel.setExpandedHeight(offersHeight);
		offersPanel.setPosition(
				detailsPanel.getX() - offersPanel.getWidth(),
				detailsPanel.getY()
		);

		// The three-panel union is then centered on both axes and clamped into the window.
		Bounds compositeBounds = compositeBounds(playerPanel, detailsPanel);
		compositeBounds = compositeBounds(compositeBounds, offersPanel);
		int centeredMinX = (screen.f_96543_ - compositeBounds.width()) / 2 - screen.getGuiLeft();
		int centeredMinY = (screen.f_96544_ - compositeBounds.height()) / 2 - screen.getGuiTop();
		int centerDx = centeredMinX - compositeBounds.minX();
		int centerDy = centeredMinY - compositeBounds.minY();
		shiftPanel(playerPanel, centerDx, centerDy);
		shiftPanel(detailsPanel, centerDx, centerDy);
		shiftPanel(offersPanel, centerDx, centerDy);

		Bounds centeredComposite = compositeBounds(playerPanel, detailsPanel);
		centeredComposite = compositeBounds(centeredComposite, offersPanel);
		int clampDx = clampCompositeDeltaX(screen, centeredComposite);
		int clampDy = clampCompositeDeltaY(screen, centeredComposite);
		shiftPanel(playerPanel, clampDx, clampDy);
		shiftPanel(detailsPanel, clampDx, clampDy);
		shiftPanel(offersPanel, clampDx, clampDy);
	}

    /**
     * Grows a bounds box to include a panel's box.
     */
    private static Bounds compositeBounds(Bounds current, DockablePanel panel) {
        int minX = Math.min(current.minX, panel.getX());
        int minY = Math.min(current.minY, panel.getY());
        int maxX = Math.max(current.maxX, panel.getX() + panel.getWidth());
        int maxY = Math.max(current.maxY, panel.getY() + panel.getHeight());
        return new Bounds(minX, minY, maxX, maxY);
    }

    /**
     * Copies final panel geometry into the caches that rendering, hit tests and overlays read: the
     * panel's screen rectangle, a viewport rectangle at the content origin with content size for
     * viewport panels, layout tree node bounds, and the panel graph node's bounds, z, mode and
     * visibility. When the retained panel record reports a change, the cached rectangle becomes an
     * invalidation region that resolveVisibility marks dirty.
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
                for (UniversalLayoutNode node : context.getLayoutTree().flatten()) {
                    // Nodes are matched by logical panel id, the id initialize gave each child
                    // node.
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
                context.getPanelGraph().get(definition.panelId()).visible(panel.isVisible() && mode != UniversalCollapseMode.HIDDEN);
            }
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

    /**
     * Sizes a panel from its slot bounds and places it so the content origin lands on the bounds'
     * top-left corner.
     */
    private static void applyPanelBoundsFromSlotGrid(AbstractContainerScreen<?> screen,
                                                      UniversalGuiContext context,
                                                      String panelId,
                                                      DockablePanel panel,
                                                      Bounds bounds) {
        applyPanelBoundsFromSlotGrid(screen, context, panelId, panel, bounds, false);
    }

    /**
     * Same sizing, keeping the panel's current content origin when preservePosition is set.
     */
    private static void applyPanelBoundsFromSlotGrid(AbstractContainerScreen<?> screen,
                                                      UniversalGuiContext context,
                                                      String panelId,
                                                      DockablePanel panel,
                                                      Bounds bounds,
                                                       boolean preservePosition) {
        applyPanelBoundsFromSlotGrid(screen, context, panelId, panel, bounds, preservePosition, panel.contentX(), panel.contentY());
    }

    /**
     * Sets padding, width and expanded height from the slot bounds, then positions the panel from
     * the bounds or from the given content origin. With bounds min (8, 20), left padding 4, header
     * 12 and top padding 4, the panel goes to (4, 4). Merchant offers takes its height from
     * merchantOffersTargetHeight.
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
        int height = Math.max(panel.getHeaderHeight() + 4, panel.getHeaderHeight() + bounds.height() + topPadding + bottomPadding);
        int effectiveLeftPadding = effectiveLeftPaddingForTargetWidth(leftPadding, baseWidth, width);
        if ("universal.merchant.offers".equals(panelId)) {
            height = merchantOffersTargetHeight(screen, context);
        }
        int x = bounds.minX - effectiveLeftPadding;
        int y = bounds.minY - panel.getHeaderHeight() - topPadding;
        panel.setHorizontalContentPadding(effectiveLeftPadding);
        panel.setVerticalContentPadding(topPadding);
        panel.setWidth(width);
        panel.setExpandedHeight(height);
        if (!preservePosition) {
            panel.setPosition(x, y);
        } else {
            panel.setPosition(preservedContentX - effectiveLeftPadding, preservedContentY - panel.getHeaderHeight() - topPadding);
        }
    }

    /**
     * Union box of two panels.
     */
    private static Bounds compositeBounds(DockablePanel first, DockablePanel second) {
        int minX = Math.min(first.getX(), second.getX());
        int minY = Math.min(first.getY(), second.getY());
        int maxX = Math.max(first.getX() + first.getWidth(), second.getX() + second.getWidth());
        int maxY = Math.max(first.getY() + first.getHeight(), second.getY() + second.getHeight());
        return new Bounds(minX, minY, maxX, maxY);
    }

    /**
     * Moves a panel by a delta; a zero delta makes no call.
     */
    private static void shiftPanel(DockablePanel panel, int dx, int dy) {
        if (dx == 0 && dy == 0) {
            return;
        }
        panel.setPosition(panel.getX() + dx, panel.getY() + dy);
    }

    /**
     * Delta that moves the composite's left edge into the range from -getGuiLeft to window width
     * minus gui left minus composite width; a composite wider than the window is pinned to the
     * left window edge instead.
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
     * Vertical counterpart: a composite taller than the window is pinned to the top window edge.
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
     * First definition of the given kind in the definitions map's iteration order, or null.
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
     * Writes every mapped slot's gui-relative position. In vanilla-locked or pass-through mode
     * every slot goes back to its base position. Otherwise a slot whose panel is missing or
     * invisible keeps its base position, a slot of a HIDDEN panel or a viewport cell outside the
     * visible window is parked off-screen, a viewport slot goes to its cell, and any other slot
     * goes to its panel's content origin plus its projected offset and the per-screen post-layout
     * offsets.
     */
    private static <T extends AbstractContainerScreen<?>> void applySlotLayout(T screen, UniversalGuiContext context) {
        ensureOwnedSlotStateForImmediateLayout(screen, context);
        boolean vanillaLockedGeometry = context.getRenderState().isVanillaLockedGeometry();
        boolean passThroughVanillaMode = context.getRenderState().isPassThroughVanillaMode();
        // Diagnostics are keyed per screen class with a state string of the mode flags, strategy
        // and owned slot count.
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
        // Raw slot bounds are computed once per panel and reused for every slot in it.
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
            String logicalPanelId = logicalPanelId(context, mapping.panelId());
            UniversalCollapseMode mode = context.getPanelCollapseMode(logicalPanelId);
            if (mode == UniversalCollapseMode.HIDDEN) {
                // Park the slot far off screen
                context.getSlotPositionBridge().setPosition(slot, OFFSCREEN_SLOT_POS, OFFSCREEN_SLOT_POS);
                continue;
            }
            PanelViewport viewport = panel.getViewport();
            if (viewport != null) {
                // Viewport cell from the slot's order in its panel: order 23 with 9 columns is row
                // 2, column 5.
                int columns = Math.max(1, viewport.getTotalColumns());
                int visualRow = mapping.panelOrder() / columns;
                int visualCol = mapping.panelOrder() % columns;
                if (!viewport.isVisibleCell(visualRow, visualCol)) {
                    context.getSlotPositionBridge().setPosition(slot, OFFSCREEN_SLOT_POS, OFFSCREEN_SLOT_POS);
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
            // A panel without raw bounds falls back to the slot's own 16 by 16 base box, so
            // without a definition its relative offset is 0.
            Bounds base = rawBoundsByPanel.getOrDefault(
                    mapping.panelId(),
                    new Bounds(mapping.baseX(), mapping.baseY(), mapping.baseX() + 16, mapping.baseY() + 16));
            UniversalPanelDefinition panelDefinition = context.getPanelDefinition(logicalPanelId);
            int relativeX = panelDefinition == null
                    ? scaleSlotDeltaX(mapping.baseX() - base.minX)
                    : VANILLA_WIDGET_BOUNDS_RESOLVER.projectSlotRelativeX(screen, context, panelDefinition, slotIndex, mapping);
            int relativeY = panelDefinition == null
                    ? scaleSlotDeltaY(mapping.baseY() - base.minY)
                    : VANILLA_WIDGET_BOUNDS_RESOLVER.projectSlotRelativeY(screen, context, panelDefinition, slotIndex, mapping);
            int postLayoutXOffset = resolvePostLayoutSlotXOffset(screen, context, slotIndex, slot, mapping, panel, base.minX, base.minY);
            int postLayoutYOffset = resolvePostLayoutSlotYOffset(screen, context, slotIndex, slot, mapping, panel, base.minX, base.minY);
            context.getSlotPositionBridge().setPosition(
                    slot,
                    panel.contentX() + relativeX + postLayoutXOffset,
                    panel.contentY() + relativeY + postLayoutYOffset);
        }
    }

    /**
     * For a pure universal screen outside pass-through and fallback mode that should own slot
     * visuals but owns no slots yet, claims every mapped slot index at once, so the slot pass does
     * not run with an empty ownership set. The mappings are copied before the replace call.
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
     * Returns a scrolling viewport only for panels with more than 54 slots that are not player
     * panels and not on a BackpackScreen. Visible columns and rows per kind come from config with
     * minimums, or from fixed values, and the grid starts with at most that many columns and
     * enough rows for all slots: a 90-slot container with 9 visible columns gets 9 by 10.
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
        int columns = Math.max(1, Math.min(maxColumns, slotCount));
        int rows = Math.max(1, (slotCount + columns - 1) / columns);
        viewport.setGridSize(columns, rows);
        return viewport;
    }

    /**
     * Re-shapes the viewport grid for a collapse mode: collapsed gives one column, so 60 slots
     * become 1 by 60; otherwise the visible column limit applies, so 60 slots at 9 columns become
     * 9 by 7.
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

    private static int panelWidthFromViewport(AbstractContainerScreen<?> screen,
                                              UniversalGuiContext context,
                                              String panelId,
                                              PanelViewport viewport) {
        int width = resolveTargetPanelWidth(screen, context, panelId, basePanelWidthFromViewport(screen, panelId, viewport));
        return Math.max(24, width);
    }

    /**
     * Target width for a plain content width, used by playerPanelWidth.
     */
    private static int panelWidthFromBounds(AbstractContainerScreen<?> screen,
                                            UniversalGuiContext context,
                                            String panelId,
                                            int contentWidth) {
        return resolveTargetPanelWidth(screen, context, panelId, basePanelWidthFromContent(screen, panelId, contentWidth));
    }

    /**
     * Base width from the visible columns: 9 columns at spacing 18 span 16 + 8 * 18 = 160, padding
     * 4 and 4 make 168, and a needed scrollbar adds 5 for 173.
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

	/**
	 * Content width plus the left padding, which the recipe book bridge may enlarge, and the right
	 * padding, never below 24.
	 */
	private static int basePanelWidthFromContent(final AbstractContainerScreen<?> screen, final String panelId, final int contentWidth) {
		int leftPadding = RECIPE_BOOK_BRIDGE.augmentLeftPadding(screen, panelId, panelHorizontalPaddingLeft());
		int rightPadding = panelHorizontalPaddingRight();
		return Math.max(24, Math.max(1, contentWidth) + leftPadding + rightPadding);
	}

	/**
	 * The base width, raised to the player panel's width when shouldMatchPanelWidthToPlayer allows
	 * it.
	 */
	private static int resolveTargetPanelWidth(final AbstractContainerScreen<?> screen, final UniversalGuiContext context,
			final String panelId, final int baseWidth) {
		return applyPlayerPanelMinimumWidth(screen, context, panelId, baseWidth);
	}

	/**
	 * Base 60, target 176 and padding 4 give 4 + 58 = 62; a target at or below the base keeps the
	 * padding as it is.
	 */
	private static int effectiveLeftPaddingForTargetWidth(final int leftPadding, final int baseWidth, final int targetWidth) {
		if (targetWidth <= baseWidth) {
			return leftPadding;
		}
		// Half of the extra width goes to the left, centering the content.
		return leftPadding + Math.max(0, (targetWidth - baseWidth) / 2);
	}

	/**
	 * Content height from the visible rows: 3 rows at spacing 18 give 54.
	 */
	private static int panelHeightFromViewport(final PanelViewport viewport, final int headerHeight) {
		int contentHeight = Math.max(1, viewport.getVisibleRows()) * universalSlotSpacingY();
		return panelHeightFromBounds(headerHeight, contentHeight);
	}

	/**
	 * Header plus content plus both paddings, at least header + 4: header 12, content 54 and
	 * padding 4 give 74.
	 */
	private static int panelHeightFromBounds(final int headerHeight, final int contentHeight) {
		return Math.max(headerHeight + 4,
				headerHeight + Math.max(1, contentHeight) + panelVerticalPaddingTop() + panelVerticalPaddingBottom());
	}

	private static int applyPlayerPanelMinimumWidth(final AbstractContainerScreen<?> screen, final UniversalGuiContext context,
			final String panelId, final int width) {
		if (!shouldMatchPanelWidthToPlayer(screen, context, panelId)) {
			return width;
		}
		return Math.max(width, resolvedPlayerPanelWidth(screen, context));
	}

	/**
	 * Player panels, blank ids and merchant offers are never widened; merchant details follow
	 * their own config switch; any other panel is widened only when the universal switch is on,
	 * the screen is not a merchant screen, a player definition exists and the panel's own
	 * definition is not of player kind.
	 */
	private static boolean shouldMatchPanelWidthToPlayer(final AbstractContainerScreen<?> screen, final UniversalGuiContext context,
			final String panelId) {
		if (panelId == null || panelId.isBlank() || "universal.player".equals(panelId) || "player".equals(panelId)) {
			return false;
		}
		if ("universal.merchant.offers".equals(panelId)) {
			return false;
		}
		if ("universal.merchant.details".equals(panelId)) {
			return AltCoreGuiClientConfig.isMerchantMatchDetailsWidthToPlayer();
		}
		if (!AltCoreGuiClientConfig.isUniversalMatchPanelWidthToPlayer() || screen instanceof MerchantScreen || context == null) {
			return false;
		}
		var playerDefinition = firstPanelDefinitionByKind(context, UniversalPanelKind.PLAYER);
		var definition = context.getPanelDefinition(panelId);
		return playerDefinition != null && definition != null && definition.kind() != UniversalPanelKind.PLAYER;
	}

	/**
	 * Uses the built player panel's width when it exists, otherwise the width a nine-column player
	 * grid would have.
	 */
	private static int resolvedPlayerPanelWidth(final AbstractContainerScreen<?> screen, final UniversalGuiContext context) {
		if (context != null) {
			DockablePanel playerPanel = context.getPanelManager().get(context.runtimePanelId("universal.player"));
			if (playerPanel != null) {
				return playerPanel.getWidth();
			}
		}
		return playerPanelWidth(screen);
	}

	/**
	 * Offers height equals details height plus player height when both panels exist; before they
	 * do, it estimates both from a 16-high details body and four slot rows.
	 */
	private static int merchantOffersTargetHeight(final AbstractContainerScreen<?> screen, final UniversalGuiContext context) {
		DockablePanel playerPanel = context.getPanelManager().get(context.runtimePanelId("universal.player"));
		DockablePanel detailsPanel = context.getPanelManager().get(context.runtimePanelId("universal.merchant.details"));
		if (playerPanel != null && detailsPanel != null) {
			return detailsPanel.getHeight() + playerPanel.getHeight();
		}
		int headerHeight = headerHeight();
		int fallbackDetailsHeight = panelHeightFromBounds(headerHeight, 16);
		int fallbackPlayerHeight = panelHeightFromBounds(headerHeight, universalSlotSpacingY() * 4);
		return fallbackDetailsHeight + fallbackPlayerHeight;
	}

	/**
	 * Nine slot pitches of content, so spacing 18 gives 162, plus padding.
	 */
	private static int playerPanelWidth(final AbstractContainerScreen<?> screen) {
		int spacing = universalSlotSpacingX();
		int contentWidth = Math.max(1, spacing * 9);
		return panelWidthFromBounds(screen, null, "universal.player", contentWidth);
	}

	/**
	 * Draws the panel body fill and, when the panel has a header, the header strip, at the panel's
	 * screen position with its resolved style.
	 */
	private static void renderPanelBackground(final AbstractContainerScreen<?> screen, final UniversalGuiContext context,
			final GuiGraphics guiGraphics, final DockablePanel panel, final UniversalPanelDefinition definition) {
		var style = styleForPanel(screen, context, definition);
		if (style == null) {
			return;
		}
		int x = screen.getGuiLeft() + panel.getX();
		int y = screen.getGuiTop() + panel.getY();
		int w = panel.getWidth();
		int h = panel.getHeight();
		PanelStyle converted = toPanelStyle(style);
		DisplayStyleRenderer.renderPanelBackgroundOnly(guiGraphics, x, y, w, h, converted);
		if (panel.getHeaderHeight() > 0) {
			DisplayStyleRenderer.renderHeader(guiGraphics, x, y, w, panel.getHeaderHeight(), converted);
		}
	}

	/**
	 * Draws the panel border. With a header, the header gets a top line, side lines and, when
	 * divider lines are on, a bottom divider, and the body border is drawn beneath; without a
	 * header a plain outline is drawn. Decorative corners, when enabled, are drawn over the body
	 * area.
	 */
	private static void renderPanelFrame(final AbstractContainerScreen<?> screen, final UniversalGuiContext context,
			final GuiGraphics guiGraphics, final DockablePanel panel, final UniversalPanelDefinition definition) {
		var style = styleForPanel(screen, context, definition);
		if (style == null) {
			return;
		}
		int x = screen.getGuiLeft() + panel.getX();
		int y = screen.getGuiTop() + panel.getY();
		int w = panel.getWidth();
		int h = panel.getHeight();
		PanelStyle converted = toPanelStyle(style);
		int right = x + w - 1;
		int bottom = y + h - 1;
		int headerHeight = Math.max(0, panel.getHeaderHeight());
		int borderColor = PanelStyle.argb(converted.borderColor, converted.borderAlpha);
		int headerBorderColor = PanelStyle.argb(converted.headerBorderColor, converted.headerBorderAlpha);
		if (headerHeight > 0) {
			int headerBottom = Math.min(bottom, y + headerHeight - 1);
			boolean dividerLinesEnabled = headerPanelDividerLinesEnabled();
			drawHorizontalLineInclusive(guiGraphics, x, right, y, headerBorderColor);
			// With a divider, the header side lines stop one row short so they end above the
			// divider line.
			int headerVerticalBottom = dividerLinesEnabled ? headerBottom - 1 : headerBottom;
			if (y + 1 <= headerVerticalBottom) {
				drawVerticalLineInclusive(guiGraphics, x, y + 1, headerVerticalBottom, headerBorderColor);
				drawVerticalLineInclusive(guiGraphics, right, y + 1, headerVerticalBottom, headerBorderColor);
			}
			if (dividerLinesEnabled) {
				drawHorizontalLineInclusive(guiGraphics, x, right, headerBottom, headerBorderColor);
			}
			DisplayStyleRenderer.renderPanelBodyBorder(guiGraphics, x, y, w, h, headerHeight, borderColor, dividerLinesEnabled);
		} else {
			DisplayStyleRenderer.renderOutline(guiGraphics, x, y, w, h, borderColor);
		}
		int bodyY = headerHeight > 0 ? y + headerHeight : y;
		int bodyH = Math.max(0, h - headerHeight);
		// Corner top offset is 0 when a header is drawn without a divider line and 1 in every
		// other case.
		int topOffset = headerHeight > 0 && !headerPanelDividerLinesEnabled() ? 0 : 1;
		if (AltCoreGuiClientConfig.isShowDecorativeCorners()) {
			DisplayStyleRenderer.renderDisplayCorners(guiGraphics, x, bodyY, w, bodyH, borderColor, topOffset, 1);
		}
	}

	/**
	 * Draws the header strip, its border overlay, the title and, for a viewport that needs one,
	 * the scrollbar; draws nothing when the header height is 0.
	 */
	private static void renderPanelHeader(final AbstractContainerScreen<?> screen, final UniversalGuiContext context,
			final GuiGraphics guiGraphics, final DockablePanel panel, final UniversalPanelDefinition definition) {
		var style = styleForPanel(screen, context, definition);
		if (style == null || panel.getHeaderHeight() <= 0) {
			return;
		}
		int x = screen.getGuiLeft() + panel.getX();
		int y = screen.getGuiTop() + panel.getY();
		int w = panel.getWidth();
		PanelStyle converted = toPanelStyle(style);
		DisplayStyleRenderer.renderHeader(guiGraphics, x, y, w, panel.getHeaderHeight(), converted);
		renderHeaderBorderOverlay(guiGraphics, x, y, w, panel.getHeaderHeight(), panel.getHeight(), converted);
		renderHeaderText(guiGraphics, screen.getMinecraft() == null ? null : screen.getMinecraft().f_91062_, x, y, w, panel, definition, style);
		PanelViewport viewport;
		if ((viewport = panel.getViewport()) != null && viewport.needsScrollbar()) {
			renderScrollbar(guiGraphics, screen, panel, viewport, converted);
		}
	}

	/**
	 * Does no clipping itself: for a viewport panel it only logs when the cached viewport
	 * rectangle is not there yet, since renderSlotDecorations reads that rectangle to set its
	 * scissor.
	 */
	private static void registerPanelClip(final UniversalGuiContext context, final DockablePanel panel, final UniversalLayoutTransform transform) {
		if (panel.getViewport() == null) {
			return;
		}
		if (context.getGeometryCache().viewportRect(panel.getId()) == null) {
			context.getRuntimeDeterminismTracker().logPanelClipLateRegistration(panel.getId());
		}
	}

	/**
	 * Draws panel outlines labelled with their index and z value, then a column of diagnostic
	 * lines from x 6, y 6, each 10 pixels below the last. Needs a snapshot and a font.
	 */
	private static void renderDebugOverlay(final AbstractContainerScreen<?> screen, final UniversalGuiContext context,
			final UniversalRenderFrameSnapshot snapshot, final GuiGraphics guiGraphics) {
		if (snapshot == null) {
			return;
		}
		Font font;
		font = screen.getMinecraft() == null ? null : screen.getMinecraft().f_91062_;
		if (font == null) {
			return;
		}
		int i = 0;
		for (DockablePanel panel : context.getPanelManager().panelsByZAsc()) {
			UniversalLayoutTransform.Rect rect = context.getGeometryCache().panelRect(panel.getId());
			if (rect == null) {
				continue;
			}
			guiGraphics.m_280656_(rect.x1(), rect.x2(), rect.y1(), 0x66FFAA00);
			guiGraphics.m_280656_(rect.x1(), rect.x2(), rect.y2(), 0x66FFAA00);
			guiGraphics.m_280315_(rect.x1(), rect.y1(), rect.y2(), 0x66FFAA00);
			guiGraphics.m_280315_(rect.x2(), rect.y1(), rect.y2(), 0x66FFAA00);
			guiGraphics.m_280056_(font, "P" + i + " z=" + panel.getZIndex(), rect.x1() + 2, rect.y1() + 2, 0xFFE8A028, false);
			i++;
		}
		int overlayX = 6;
		int lineY = 6;
		guiGraphics.m_280056_(font, "Caps: " + String.join(",", context.getResolvedCapabilities()), overlayX, lineY, 0xFFB3E5FC, false);
		lineY += 10;
		if (context.getLastFrameMetrics() != null) {
			guiGraphics.m_280056_(font, "Render ns=" +
					context.getLastFrameMetrics().renderMetrics().renderNs() + " Layout ns=" + context.getLastFrameMetrics().renderMetrics().layoutNs(), overlayX, lineY, 0xFFB3E5FC, false);
			lineY += 10;
			guiGraphics.m_280056_(font, "Invalidations=" +
					context.getLastFrameMetrics().invalidationCount() + " Viewport rebuild=" + context.getLastFrameMetrics().viewportRebuildCount(), overlayX, lineY, 0xFFB3E5FC, false);
			lineY += 10;
		}
		if (context.getLayoutTree() != null) {
			guiGraphics.m_280056_(font, "Layout nodes=" +
					context.getLayoutTree().flatten().size(), overlayX, lineY, 0xFFB3E5FC, false);
			lineY += 10;
		}
		guiGraphics.m_280056_(font, "Hit: " + context.getInputState().getLastHit().type() + " id=" + context.getInputState().getHoveredId(),
				overlayX, lineY, 0xFFD1C4E9, false);
		lineY += 10;
		guiGraphics.m_280056_(font, "Virtual visible slots=" +
				context.getVirtualVisibilityGraph().visibleSlots().size() + " projection cache=" + context.getSlotProjectionCache().size(), overlayX, lineY, 0xFFD1C4E9, false);
		lineY += 10;
		guiGraphics.m_280056_(font, "Overlay regions=" +
				context.getOverlayNegotiationManager().regions().size() + " reservations=" + context.getOverlayNegotiationManager().reservations().size(), overlayX, lineY, 0xFFD1C4E9, false);
		lineY += 10;
		guiGraphics.m_280056_(font, "Safety issues=" +
				context.getRenderState().getSafetyIssueCount(), overlayX, lineY, 0xFFD1C4E9, false);
		lineY += 10;
		guiGraphics.m_280056_(font, "Retained invalidations=" +
				context.getRetainedGuiState().invalidationRegions().size(), overlayX, lineY, 0xFFD1C4E9, false);
		lineY += 10;
		guiGraphics.m_280056_(font, "Scissor depth=" +
				context.getViewportClipper().stackDepth(), overlayX, lineY, 0xFFD1C4E9, false);
		lineY += 10;
		guiGraphics.m_280056_(font, "Dirty regions=" +
				context.getDirtyRegionTracker().regions().size() + " redraw plan=" + context.getRedrawPlanner().plan(context).size(), overlayX, lineY, 0xFFD1C4E9, false);
		lineY += 10;
		guiGraphics.m_280056_(font, "Z entries=" +
				context.getZLayerManager().stack().entries().size() + " focus=" + context.getZLayerManager().focusState().focusedPanelId(), overlayX, lineY, 0xFFD1C4E9, false);
		lineY += 10;
		guiGraphics.m_280056_(font, "Crash disabled=" +
				context.getFrameCrashGuard().disabledSubsystems().size(), overlayX, lineY, 0xFFD1C4E9, false);
		lineY += 10;
		if (context.getRenderState().isFallbackMode()) {
			guiGraphics.m_280056_(font, "Fallback: " +
					context.getRenderState().getFallbackReason(), overlayX, lineY, 0xFFFF7070, false);
			lineY += 10;
		}
		guiGraphics.m_280056_(font,
				"Stats frame=" + context.getRenderStatistics().frameTimeNs() + " layout=" +
						context.getRenderStatistics().layoutTimeNs() + " projection=" +
						context.getRenderStatistics().projectionCount(),
				overlayX, lineY, 0xFFD1C4E9, false);
		lineY += 10;
		if (!context.getFrameTimeline().entries().isEmpty()) {
			StringBuilder stages = new StringBuilder("Frame: ");
			for (UniversalFrameTimeline.Entry entry : context.getFrameTimeline().entries()) {
				stages.append(entry.stage().name()).append(' ');
			}
			guiGraphics.m_280056_(font, stages.toString(), overlayX, lineY, 0xFFD1C4E9, false);
			lineY += 10;
		}
		guiGraphics.m_280056_(font, "Strategy=" + context.getScreenStrategy() + " suppress=" +
				snapshot.suppressionMask(), overlayX, lineY, 0xFFD1C4E9, false);
		lineY += 10;
		guiGraphics.m_280056_(font, "Semantic regions=" + snapshot.semanticRegions().size(), overlayX, lineY, 0xFFD1C4E9, false);
		lineY += 10;
		guiGraphics.m_280056_(font, "Owned slots=" + snapshot.ownedSlots().size() +
				" topology clusters=" + snapshot.topology().size(), overlayX, lineY, 0xFFD1C4E9, false);
		lineY += 10;
		guiGraphics.m_280056_(font, "Topology mode=" + context.getRenderState().getTopologyMode() +
				" fallback=" + context.getRenderState().isPassThroughVanillaMode(), overlayX, lineY, 0xFFD1C4E9, false);
		lineY += 10;
		// For a hovered slot with a mapping and a projection, shows the base, projected and live
		// render positions and the projection's drift from the base.
		int hoveredSlotIndex = hoveredSlotIndex(context);
		if (hoveredSlotIndex >= 0
				&& hoveredSlotIndex < screen.m_6262_().f_38839_.size()
				&& context.getSlotMapping(hoveredSlotIndex) != null
				&& snapshot.slotProjections().get(hoveredSlotIndex) != null) {
			Slot slot = screen.m_6262_().f_38839_.get(hoveredSlotIndex);
			UniversalGuiContext.SlotMapping mapping = context.getSlotMapping(hoveredSlotIndex);
			UniversalSlotLayoutProjection projection = snapshot.slotProjections().get(hoveredSlotIndex);
			int vanillaX = screen.getGuiLeft() + mapping.baseX();
			int vanillaY = screen.getGuiTop() + mapping.baseY();
			int renderX = screen.getGuiLeft() + slot.f_40220_;
			int renderY = screen.getGuiTop() + slot.f_40221_;
			guiGraphics.m_280056_(font,
					"Slot " + hoveredSlotIndex + " vanilla=(" + vanillaX + "," + vanillaY + ") projected=(" + projection.screenX() + "," + projection.screenY() + ") render=(" + renderX + "," + renderY + ") drift=(" + (projection.screenX() - vanillaX) + "," + (projection.screenY() - vanillaY) + ")",
					overlayX, lineY, 0xFFB2FF59, false);
			lineY += 10;
		}
		guiGraphics.m_280056_(font, "Tooltip owner=" + snapshot.tooltipOwner(), overlayX, lineY, 0xFFD1C4E9, false);
		lineY += 10;
		guiGraphics.m_280056_(font, "Hovered slot visual=" + context.getRenderState().getHoveredSlotVisualType() + " visual_mismatch=" + context.getRenderState().getSlotVisualMismatchCount(), overlayX, lineY, 0xFFD1C4E9, false);
		UniversalValidationRecord validationRecord = context.getLiveValidationMatrix()
				.record(screen.getClass().getSimpleName());
		lineY += 10;
		guiGraphics.m_280056_(font, "Validation " + validationRecord.screenId() + " " + validationRecord.statuses() + " msg=" + validationRecord.lastMessage(), overlayX, lineY, 0xFFB2FF59, false);
		if (!context.getFrameCrashGuard().lastWarning().isEmpty()) {
			lineY += 10;
			guiGraphics.m_280056_(font, "CrashGuard warn: " + context.getFrameCrashGuard().lastWarning(), overlayX, lineY, 0xFFFF7070, false);
		}
	}

	/**
	 * Parses a hover id of the form slot.N; anything else, including a malformed number, gives -1.
	 */
	private static int hoveredSlotIndex(final UniversalGuiContext context) {
		String hovered = context.getInputState().getHoveredId();
		if (hovered == null || !hovered.startsWith("slot.")) {
			return -1;
		}
		try {
			return Integer.parseInt(hovered.substring("slot.".length()));
		} catch (NumberFormatException ignored) {
			return -1;
		}
	}

    /**
     * Header text from the definition's trimmed title and subtitle. In legacy mode both are joined
     * as title - subtitle when present; otherwise the title is used, or the subtitle when the
     * title is empty.
     */
    private static String resolveHeaderTitle(UniversalPanelDefinition definition) {
        if (definition == null) {
            return "";
        }
        String title = sanitizeHeaderPart(definition.title());
        String subtitle = sanitizeHeaderPart(definition.subtitle());
        if (!AltCoreGuiClientConfig.isUniversalLegacyHeaderTitles()) {
            return !title.isEmpty() ? title : subtitle;
        }
        if (title.isEmpty()) {
            return subtitle;
        }
        if (subtitle.isEmpty()) {
            return title;
        }
        return title + " - " + subtitle;
    }

    private static String sanitizeHeaderPart(String value) {
        return value == null ? "" : value.trim();
    }

    /**
     * Draws only the header part of a panel border with the same line rules as renderPanelFrame,
     * and nothing for a zero header, width or height.
     */
    public static void renderHeaderBorderOverlay(
            GuiGraphics guiGraphics,
            int x,
            int y,
            int width,
            int headerHeight,
            int panelHeight,
            PanelStyle converted) {
        if (headerHeight <= 0 || width <= 0 || panelHeight <= 0) {
            return;
        }
        int right = x + width - 1;
        int bottom = y + panelHeight - 1;
        int headerBottom = Math.min(bottom, y + headerHeight - 1);
        int headerBorderColor = PanelStyle.argb(converted.headerBorderColor, converted.headerBorderAlpha);
        drawHorizontalLineInclusive(guiGraphics, x, right, y, headerBorderColor);
        int headerVerticalBottom = headerPanelDividerLinesEnabled() ? headerBottom - 1 : headerBottom;
        if (y + 1 <= headerVerticalBottom) {
            drawVerticalLineInclusive(guiGraphics, x, y + 1, headerVerticalBottom, headerBorderColor);
            drawVerticalLineInclusive(guiGraphics, right, y + 1, headerVerticalBottom, headerBorderColor);
        }
        if (headerPanelDividerLinesEnabled()) {
            drawHorizontalLineInclusive(guiGraphics, x, right, headerBottom, headerBorderColor);
        }
    }

    /**
     * Draws each hidden-panel button in the UTILITY style: a fill in the header color, an outline
     * one pixel larger than the button, and a P mark centered on it when a font is available.
     */
    private static void renderHiddenButtons(AbstractContainerScreen<?> screen, UniversalGuiContext context, GuiGraphics guiGraphics) {
        UniversalGuiStyle style = context.getThemeState().style();
        if (style == null) {
            return;
        }
        UniversalPanelStyle hiddenStyle = style.panelStyle(UniversalPanelKind.UTILITY);
        int fill = PanelStyle.argb(hiddenStyle.colors().headerColor(), hiddenStyle.headerAlpha());
        int border = PanelStyle.argb(hiddenStyle.colors().borderColor(), hiddenStyle.borderAlpha());
        int text = PanelStyle.argb(hiddenStyle.colors().textColor(), 255);
        Font font = screen.getMinecraft() == null ? null : screen.getMinecraft().f_91062_;
        for (UniversalGuiContext.HiddenPanelButton button : context.getHiddenPanelButtons().values()) {
            int x = screen.getGuiLeft() + button.x();
            int y = screen.getGuiTop() + button.y();
            guiGraphics.m_280509_(x, y, x + button.width(), y + button.height(), fill);
            DisplayStyleRenderer.renderOutline(guiGraphics, x, y, button.width() + 1, button.height() + 1, border);
            if (font == null) {
                continue;
            }
            String mark = "P";
            int tx = x + (button.width() - font.m_92895_(mark)) / 2;
            // The mark is centered vertically for a 9-pixel text height, so a 16-pixel button puts
            // it 3 pixels down.
            int ty = y + (button.height() - 9) / 2;
            guiGraphics.m_280056_(font, mark, tx, ty, text, false);
        }
    }

    /**
     * Places one button for each panel in HIDDEN mode in a row starting at (4, 4), 20 pixels
     * apart, reusing existing buttons and removing those of panels no longer hidden. x advances
     * only for hidden panels, so the third one found goes to x 44.
     */
    private static void layoutHiddenButtons(AbstractContainerScreen<?> screen, UniversalGuiContext context) {
        int x = 4;
        int y = 4;
        for (UniversalPanelDefinition definition : context.getPanelDefinitions().values()) {
            UniversalCollapseMode mode = context.getPanelCollapseMode(definition.panelId());
            String runtimePanelId = context.runtimePanelId(definition.panelId());
            if (mode != UniversalCollapseMode.HIDDEN) {
                context.getHiddenPanelButtons().remove(runtimePanelId);
                continue;
            }
            UniversalGuiContext.HiddenPanelButton button = context.getHiddenPanelButtons().get(runtimePanelId);
            if (button == null) {
                button = new UniversalGuiContext.HiddenPanelButton(runtimePanelId, x, y, HIDDEN_BUTTON_SIZE, HIDDEN_BUTTON_SIZE);
                context.getHiddenPanelButtons().put(runtimePanelId, button);
            } else {
                button.setBounds(x, y, HIDDEN_BUTTON_SIZE, HIDDEN_BUTTON_SIZE);
            }
            x += 20;
        }
    }

    /**
     * Finds the first button whose box contains the point, edges included; its panel is set back
     * to EXPANDED and the button removed. The caller then queues PANEL_HIDDEN so geometry is
     * rebuilt.
     */
    private static boolean handleHiddenButtonClick(UniversalGuiContext context, double rx, double ry) {
        String matched = null;
        for (UniversalGuiContext.HiddenPanelButton button : context.getHiddenPanelButtons().values()) {
            if (rx < button.x() || rx > button.x() + button.width() || ry < button.y() || ry > button.y() + button.height()) {
                continue;
            }
            matched = button.panelId();
            break;
        }
        if (matched != null) {
            String logical = logicalPanelId(context, matched);
            context.setPanelCollapseMode(logical, UniversalCollapseMode.EXPANDED);
            context.getHiddenPanelButtons().remove(matched);
            return true;
        }
        return false;
    }

    /**
     * The hit zone is a strip 5 pixels wide centered on the track x, from the content top down by
     * max(12, rows * spacing - 4); four rows at spacing 18 give 68 pixels. A hit starts a
     * scrollbar drag on this panel and sets the target from the mouse.
     */
    private static boolean handleScrollbarClick(UniversalGuiContext context, DockablePanel panel, double rx, double ry) {
        PanelViewport viewport = panel.getViewport();
        if (viewport == null || !viewport.needsScrollbar()) {
            return false;
        }
        int trackX = scrollbarTrackX(panel, viewport);
        int barY = panel.contentY();
        int barH = Math.max(12, viewport.getVisibleRows() * universalSlotSpacingY() - 4);
        if (rx < trackX - 2 || rx > trackX + 2 || ry < barY || ry > barY + barH) {
            return false;
        }
        context.getDragState().setDraggingScrollbar(true);
        context.getDragState().setScrollbarPanel(panel);
        updateScrollbarTargetFromMouse(context, panel, ry);
        return true;
    }

    /**
     * Maps a gui-relative y on the bar to a 0..1 target: bar top 20 and height 68 put y 54 at 0.5.
     */
    private static void updateScrollbarTargetFromMouse(UniversalGuiContext context, DockablePanel panel, double localY) {
        PanelViewport viewport = panel.getViewport();
        if (viewport == null) {
            return;
        }
        int barY = panel.contentY();
        int barH = Math.max(12, viewport.getVisibleRows() * universalSlotSpacingY() - 4);
        float progress = (float) ((localY - barY) / Math.max(1, barH));
        context.getDragState().getScrollTargets().put(panel.getId(), clamp01(progress));
    }

    /**
     * Copies each viewport's stored scroll target into its progress, clamped to 0..1; a change
     * above 0.0005 marks the layout dirty so slots move to the new window.
     */
    private static boolean applySmoothScrolling(UniversalGuiContext context) {
        boolean changed = false;
        for (DockablePanel panel : context.getPanelManager().panelsByZAsc()) {
            PanelViewport viewport = panel.getViewport();
            if (viewport == null || !viewport.needsScrollbar()) {
                continue;
            }
            Float target = context.getDragState().getScrollTargets().get(panel.getId());
            if (target == null) {
                continue;
            }
            float current = viewport.getScrollProgress();
            float next = clamp01(target);
            viewport.setScrollProgress(next);
            if (Math.abs(current - next) > 0.0005F) {
                changed = true;
            }
        }
        if (changed) {
            context.getRenderState().setLayoutDirty(true);
        }
        return changed;
    }

    /**
     * Draws the scrollbar at the track x and content top in screen space, with the same height as
     * the click zone and the current progress and row counts.
     */
    private static void renderScrollbar(
            GuiGraphics guiGraphics,
            AbstractContainerScreen<?> screen,
            DockablePanel panel,
            PanelViewport viewport,
            PanelStyle style
    ) {
        int trackX = screen.getGuiLeft() + scrollbarTrackX(panel, viewport);
        int barY = screen.getGuiTop() + panel.contentY();
        int barH = Math.max(12, viewport.getVisibleRows() * universalSlotSpacingY() - 4);
        DisplayStyleRenderer.renderScrollbar(
                guiGraphics,
                trackX,
                barY,
                barH,
                viewport.getScrollProgress(),
                viewport.getVisibleRows(),
                viewport.getTotalRows(),
                -1,
                -1,
                style
        );
    }

    /**
     * X дорожки полосы прокрутки в координатах панели: сразу правее видимых колонок контента.
     */
    private static int scrollbarTrackX(DockablePanel panel, PanelViewport viewport) {
        // Content x 4 with 9 visible columns at spacing 18 ends at 166, so the track sits at 170.
        int contentRight = panel.contentX() + Math.max(1, viewport.getVisibleColumns()) * universalSlotSpacingX();
        return contentRight + 4;
    }

    /**
     * Starts from the theme style for the panel's kind and lets each registered style provider
     * replace it in turn; a provider returning null keeps the previous result, and later providers
     * receive earlier replacements.
     */
    private static UniversalPanelStyle styleForPanel(AbstractContainerScreen<?> screen, UniversalGuiContext context, UniversalPanelDefinition definition) {
        UniversalGuiStyle style = context.getThemeState().style();
        if (style == null) {
            return null;
        }
        UniversalPanelStyle resolved = style.panelStyle(definition.kind());
        for (UniversalPanelStyleProvider provider : UniversalGuiAdapterRegistry.panelStyleProviders()) {
            UniversalPanelStyle custom = provider.resolve(screen, definition, resolved);
            if (custom != null) {
                resolved = custom;
            }
        }
        return resolved;
    }

    /**
     * Copies a theme panel style into the PanelStyle form the display renderer takes. Corner
     * colors reuse the border color and alpha, the craft arrow uses the text color and text alpha,
     * and body text uses the inactive alpha.
     */
    private static PanelStyle toPanelStyle(UniversalPanelStyle style) {
        PanelStyle out = new PanelStyle();
        out.backgroundColor = style.colors().backgroundColor();
        out.backgroundAlpha = style.backgroundAlpha();
        out.borderColor = style.colors().borderColor();
        out.borderAlpha = style.borderAlpha();
        out.headerColor = style.colors().headerColor();
        out.headerAlpha = style.headerAlpha();
        out.headerBorderColor = style.colors().headerBorderColor();
        out.headerBorderAlpha = style.headerBorderAlpha();
        out.headerTextColor = style.colors().textColor();
        out.headerTextAlpha = style.textAlpha();
        out.bodyTextColor = style.colors().textColor();
        out.bodyTextAlpha = style.inactiveAlpha();
        out.slotBackgroundColor = style.colors().slotBackgroundColor();
        out.slotBackgroundAlpha = style.slotBackgroundAlpha();
        out.slotBorderColor = style.colors().slotBorderColor();
        out.slotBorderAlpha = style.slotBorderAlpha();
        out.slotUnderlayColor = style.colors().slotUnderlayColor();
        out.slotUnderlayAlpha = style.slotUnderlayAlpha();
        out.slotInnerBorderColor = style.colors().slotInnerBorderColor();
        out.slotInnerBorderAlpha = style.slotInnerBorderAlpha();
        out.scrollbarTrackColor = style.colors().scrollbarTrackColor();
        out.scrollbarTrackAlpha = style.scrollbarTrackAlpha();
        out.scrollbarThumbColor = style.colors().scrollbarThumbColor();
        out.scrollbarThumbAlpha = style.scrollbarThumbAlpha();
        out.cornerColor = style.colors().borderColor();
        out.cornerAlpha = style.borderAlpha();
        out.craftArrowColor = style.colors().textColor();
        out.craftArrowAlpha = style.textAlpha();
        return out;
    }

    private static boolean headerPanelDividerLinesEnabled() {
        return AltCoreGuiClientConfig.isCustomHeaderPanelDividerLinesEnabled();
    }

    /**
     * The end is inclusive, so the fill's far edge is one past it; the two ends may come in either
     * order.
     */
    private static void drawVerticalLineInclusive(GuiGraphics guiGraphics, int x, int y1, int y2, int color) {
        int top = Math.min(y1, y2);
        int bottom = Math.max(y1, y2);
        guiGraphics.m_280509_(x, top, x + 1, bottom + 1, color);
    }

    /**
     * Horizontal counterpart with an inclusive right end.
     */
    private static void drawHorizontalLineInclusive(GuiGraphics guiGraphics, int x1, int x2, int y, int color) {
        int left = Math.min(x1, x2);
        int right = Math.max(x1, x2);
        guiGraphics.m_280509_(left, y, right + 1, y + 1, color);
    }

    /**
     * Keeps a panel inside the window's gui-scaled size in gui-relative coordinates; does nothing
     * without a client reference.
     */
    private static void clampPanelToScreen(AbstractContainerScreen<?> screen, DockablePanel panel) {
        if (screen.getMinecraft() == null) {
            return;
        }
        int guiWidth = screen.getMinecraft().m_91268_().m_85445_();
        int guiHeight = screen.getMinecraft().m_91268_().m_85446_();
        int minX = -screen.getGuiLeft();
        int minY = -screen.getGuiTop();
        int maxX = guiWidth - screen.getGuiLeft() - panel.getWidth();
        int maxY = guiHeight - screen.getGuiTop() - panel.getHeight();
        int clampedX = clampAxisAllowOversize(panel.getX(), minX, maxX);
        int clampedY = clampAxisAllowOversize(panel.getY(), minY, maxY);
        panel.setPosition(clampedX, clampedY);
    }

    /**
     * Clamps into the range; when the panel is larger than the window the bounds are swapped, so
     * min -100 and max -150 keep the value between -150 and -100 and the panel spans the window on
     * that axis.
     */
    private static int clampAxisAllowOversize(int value, int minBound, int maxBound) {
        if (minBound <= maxBound) {
            return Math.max(minBound, Math.min(maxBound, value));
        }
        // Panel is larger than the screen on this axis: clamp with the bounds swapped.
        return Math.max(maxBound, Math.min(minBound, value));
    }

    /**
     * After a drag, moves the panel out of overlaps in up to 8 passes. Each pass tries positions
     * flush below, left, right and above the panel it overlaps most and, with a second overlap,
     * the corners formed with that one; least total overlap wins, then lowest bias, then shortest
     * move. With preferNoUp, moving up costs a bias of 50. Stops when the chosen position has no
     * overlap left.
     */
    private static void resolvePanelOverlapOnRelease(AbstractContainerScreen<?> screen, UniversalGuiContext context, DockablePanel moved, boolean preferNoUp) {
        if (moved == null || !moved.isVisible()) {
            return;
        }
        for (int pass = 0; pass < 8; pass++) {
            List<OverlapEntry> overlaps = collectOverlaps(context, moved);
            if (overlaps.isEmpty()) {
                return;
            }
            DockablePanel primary = overlaps.get(0).panel();
            DockablePanel secondary = overlaps.size() > 1 ? overlaps.get(1).panel() : null;

            int baseX = moved.getX();
            int baseY = moved.getY();
            int downBias = 0;
            int leftBias = preferNoUp ? 1 : 0;
            int rightBias = preferNoUp ? 2 : 0;
            int upBias = preferNoUp ? 50 : 0;
            int cornerBias = preferNoUp ? 4 : 0;

            Candidate best = null;
            best = pickBetterCandidate(best, evaluateCandidate(screen, context, moved, baseX, primary.getY() + primary.getHeight(), baseX, baseY, downBias));
            best = pickBetterCandidate(best, evaluateCandidate(screen, context, moved, primary.getX() - moved.getWidth(), baseY, baseX, baseY, leftBias));
            best = pickBetterCandidate(best, evaluateCandidate(screen, context, moved, primary.getX() + primary.getWidth(), baseY, baseX, baseY, rightBias));
            best = pickBetterCandidate(best, evaluateCandidate(screen, context, moved, baseX, primary.getY() - moved.getHeight(), baseX, baseY, upBias));

            if (secondary != null) {
                int[] primaryX = new int[]{primary.getX() - moved.getWidth(), primary.getX() + primary.getWidth()};
                int[] primaryY = new int[]{primary.getY() - moved.getHeight(), primary.getY() + primary.getHeight()};
                int[] secondaryX = new int[]{secondary.getX() - moved.getWidth(), secondary.getX() + secondary.getWidth()};
                int[] secondaryY = new int[]{secondary.getY() - moved.getHeight(), secondary.getY() + secondary.getHeight()};
                for (int x : primaryX) {
                    for (int y : secondaryY) {
                        // Under preferNoUp, a corner above the primary panel gets the same 50
                        // penalty as moving straight up.
                        int bias = preferNoUp && y < primary.getY() ? 50 : cornerBias;
                        best = pickBetterCandidate(best, evaluateCandidate(screen, context, moved, x, y, baseX, baseY, bias));
                    }
                }
                for (int x : secondaryX) {
                    for (int y : primaryY) {
                        int bias = preferNoUp && y < primary.getY() ? 50 : cornerBias;
                        best = pickBetterCandidate(best, evaluateCandidate(screen, context, moved, x, y, baseX, baseY, bias));
                    }
                }
            }
            if (best == null) {
                return;
            }
            moved.setPosition(best.x(), best.y());
            if (best.totalOverlapArea() <= 0) {
                return;
            }
        }
    }

    /**
     * Pushes visible panels away from an expanded panel, largest overlap first, in up to 6 passes,
     * stopping once a pass moves nothing.
     */
    private static void resolveExpandedPanelConflicts(AbstractContainerScreen<?> screen, UniversalGuiContext context, DockablePanel expanded) {
        if (expanded == null || !expanded.isVisible() || expanded.isCollapsed()) {
            return;
        }
        for (int pass = 0; pass < 6; pass++) {
            List<OverlapEntry> overlaps = collectOverlaps(context, expanded);
            if (overlaps.isEmpty()) {
                return;
            }
            boolean movedAny = false;
            for (OverlapEntry overlap : overlaps) {
                DockablePanel underlying = overlap.panel();
                if (underlying == null || !underlying.isVisible() || underlying == expanded) {
                    continue;
                }
                if (displacePanelFromBlocker(screen, context, underlying, expanded)) {
                    movedAny = true;
                }
            }
            if (!movedAny) {
                return;
            }
        }
    }

    /**
     * Pushes visible panels away from a collapsed panel, leaving a 4-pixel gap, in up to 6 passes.
     */
    private static void resolveCollapsedPanelConflicts(AbstractContainerScreen<?> screen, UniversalGuiContext context, DockablePanel collapsed) {
        if (collapsed == null || !collapsed.isVisible() || !collapsed.isCollapsed()) {
            return;
        }
        for (int pass = 0; pass < 6; pass++) {
            List<OverlapEntry> overlaps = collectOverlaps(context, collapsed);
            if (overlaps.isEmpty()) {
                return;
            }
            boolean movedAny = false;
            for (OverlapEntry overlap : overlaps) {
                DockablePanel underlying = overlap.panel();
                if (underlying == null || !underlying.isVisible() || underlying == collapsed) {
                    continue;
                }
                if (displacePanelFromCollapsedBlocker(screen, context, underlying, collapsed)) {
                    movedAny = true;
                }
            }
            if (!movedAny) {
                return;
            }
        }
    }

    /**
     * Moves one panel flush beside the blocker if they intersect: left, right, below or above with
     * biases 1, 2, 0 and 3, so below wins ties on overlap. Returns false when there is no
     * intersection or the best candidate is the current position.
     */
    private static boolean displacePanelFromBlocker(AbstractContainerScreen<?> screen, UniversalGuiContext context, DockablePanel moved, DockablePanel blocker) {
        int intersectionWidth = Math.min(moved.getX() + moved.getWidth(), blocker.getX() + blocker.getWidth())
                - Math.max(moved.getX(), blocker.getX());
        int intersectionHeight = Math.min(moved.getY() + moved.getHeight(), blocker.getY() + blocker.getHeight())
                - Math.max(moved.getY(), blocker.getY());
        if (intersectionWidth <= 0 || intersectionHeight <= 0) {
            return false;
        }
        int baseX = moved.getX();
        int baseY = moved.getY();
        Candidate best = null;
        best = pickBetterCandidate(best, evaluateCandidate(screen, context, moved, blocker.getX() - moved.getWidth(), baseY, baseX, baseY, 1));
        best = pickBetterCandidate(best, evaluateCandidate(screen, context, moved, blocker.getX() + blocker.getWidth(), baseY, baseX, baseY, 2));
        best = pickBetterCandidate(best, evaluateCandidate(screen, context, moved, baseX, blocker.getY() + blocker.getHeight(), baseX, baseY, 0));
        best = pickBetterCandidate(best, evaluateCandidate(screen, context, moved, baseX, blocker.getY() - moved.getHeight(), baseX, baseY, 3));
        if (best == null || (best.x() == baseX && best.y() == baseY)) {
            return false;
        }
        moved.setPosition(best.x(), best.y());
        clampPanelToScreen(screen, moved);
        return true;
    }

    /**
     * Draws the title at 0.85 scale, trimmed so its scaled width fits the header less 18 pixels: a
     * 120-wide header leaves 102 pixels, which allows 120 unscaled pixels of text. The 8-pixel
     * scaled line height is centered in the header and lowered 1 pixel with divider lines or 2
     * without.
     */
    private static void renderHeaderText(
            GuiGraphics guiGraphics,
            Font font,
            int x,
            int y,
            int width,
            DockablePanel panel,
            UniversalPanelDefinition definition,
            UniversalPanelStyle style
    ) {
        if (font == null) {
            return;
        }
        String full = resolveHeaderTitle(definition);
        int innerWidthPx = Math.max(1, width - 18);
        int maxUnscaled = Math.max(1, (int) Math.floor(innerWidthPx / 0.85F));
        String text = trimToWidth(font, full, maxUnscaled);
        int scaledLineHeight = Math.max(1, Math.round(7.65F));
        int headerTextYOffset = headerPanelDividerLinesEnabled() ? 1 : 2;
        int textY = y + (panel.getHeaderHeight() - scaledLineHeight) / 2 + headerTextYOffset;
        int color = PanelStyle.argb(style.colors().textColor(), style.textAlpha());
        drawScaledString(guiGraphics, font, text, x + 4, textY, color, 0.85F);
    }

  /**
   * Like displacePanelFromBlocker but with a 4-pixel gap and the order below, right, left, above
   * for biases 0 to 3.
   */
  private static boolean displacePanelFromCollapsedBlocker(
    final AbstractContainerScreen<?> screen,
    final UniversalGuiContext context,
    final DockablePanel moved,
    final DockablePanel blocker
  ) {
    final int baseX = moved.getX();
    final int baseY = moved.getY();
    Candidate best = null;

    // Try below, right, left and above the blocker; a lower bias wins ties on overlap.
    best = pickBetterCandidate(best, evaluateCandidate(screen, context, moved, baseX, blocker.getY() + blocker.getHeight() + COLLAPSED_PANEL_GAP, baseX, baseY, 0));
    best = pickBetterCandidate(best, evaluateCandidate(screen, context, moved, blocker.getX() + blocker.getWidth() + COLLAPSED_PANEL_GAP, baseY, baseX, baseY, 1));
    best = pickBetterCandidate(best, evaluateCandidate(screen, context, moved, blocker.getX() - moved.getWidth() - COLLAPSED_PANEL_GAP, baseY, baseX, baseY, 2));
    best = pickBetterCandidate(best, evaluateCandidate(screen, context, moved, baseX, blocker.getY() - moved.getHeight() - COLLAPSED_PANEL_GAP, baseX, baseY, 3));

    if (best != null && (best.x() != baseX || best.y() != baseY)) {
      moved.setPosition(best.x(), best.y());
      clampPanelToScreen(screen, moved);
      return true;
    }
    return false;
  }

  /**
   * Scores a wanted position after clamping it to the window: total overlap with other visible
   * panels at that spot and Manhattan distance from the panel's current position. A panel at (10,
   * 10) tried at (10, 70) scores distance 60.
   */
  private static Candidate evaluateCandidate(
    final AbstractContainerScreen<?> screen,
    final UniversalGuiContext context,
    final DockablePanel moved,
    final int wantedX,
    final int wantedY,
    final int baseX,
    final int baseY,
    final int bias
  ) {
    final int[] clamped = clampPositionToScreen(screen, wantedX, wantedY, moved.getWidth(), moved.getHeight());
    final int cx = clamped[0];
    final int cy = clamped[1];
    final int overlapArea = totalOverlapAreaForPosition(context, moved, cx, cy);
    final int distance = Math.abs(cx - baseX) + Math.abs(cy - baseY);
    return new Candidate(cx, cy, overlapArea, distance, bias);
  }

  /**
   * Keeps the candidate with the smaller total overlap, then the smaller bias, then the shorter
   * distance; on a full tie the earlier candidate stays.
   */
  private static Candidate pickBetterCandidate(
    final Candidate currentBest,
    final Candidate next
  ) {
    if (next == null) {
      return currentBest;
    }
    if (currentBest == null) {
      return next;
    }
    if (next.totalOverlapArea() < currentBest.totalOverlapArea()) {
      return next;
    }
    if (next.totalOverlapArea() == currentBest.totalOverlapArea()) {
      if (next.bias() < currentBest.bias()) {
        return next;
      }
      if (next.bias() == currentBest.bias() && next.distance() < currentBest.distance()) {
        return next;
      }
    }
    return currentBest;
  }

  /**
   * Lists visible panels overlapping the given one with their overlap area, largest first.
   */
  private static List<OverlapEntry> collectOverlaps(
    final UniversalGuiContext context,
    final DockablePanel moved
  ) {
    final List<OverlapEntry> overlaps = new ArrayList<>();
    for (final DockablePanel other : context.getPanelManager().panelsByZAsc()) {
      if (other == moved || !other.isVisible()) {
        continue;
      }
      final int area = overlapArea(
        moved.getX(), moved.getY(), moved.getWidth(), moved.getHeight(),
        other.getX(), other.getY(), other.getWidth(), other.getHeight()
      );
      if (area > 0) {
        overlaps.add(new OverlapEntry(other, area));
      }
    }
    overlaps.sort((a, b) -> Integer.compare(b.area(), a.area()));
    return overlaps;
  }

  /**
   * Sum of overlap areas if the panel stood at (x, y), without moving it.
   */
  private static int totalOverlapAreaForPosition(
    final UniversalGuiContext context,
    final DockablePanel moved,
    final int x,
    final int y
  ) {
    int total = 0;
    for (final DockablePanel other : context.getPanelManager().panelsByZAsc()) {
      if (other == moved || !other.isVisible()) {
        continue;
      }
      total += overlapArea(
        x, y, moved.getWidth(), moved.getHeight(),
        other.getX(), other.getY(), other.getWidth(), other.getHeight()
      );
    }
    return total;
  }

  /**
   * Intersection area of two boxes: (0, 0, 10, 10) and (6, 4, 10, 10) overlap 4 by 6 = 24; boxes
   * that only touch give 0.
   */
  private static int overlapArea(
    final int ax,
    final int ay,
    final int aw,
    final int ah,
    final int bx,
    final int by,
    final int bw,
    final int bh
  ) {
    final int ix1 = Math.max(ax, bx);
    final int iy1 = Math.max(ay, by);
    final int ix2 = Math.min(ax + aw, bx + bw);
    final int iy2 = Math.min(ay + ah, by + bh);
    final int iw = ix2 - ix1;
    final int ih = iy2 - iy1;
    if (iw <= 0 || ih <= 0) {
      return 0;
    }
    return iw * ih;
  }

  /**
   * Window clamp for a hypothetical position, returned as {x, y}; unchanged when there is no
   * client reference.
   */
  private static int[] clampPositionToScreen(
    final AbstractContainerScreen<?> screen,
    int x,
    int y,
    final int width,
    final int height
  ) {
    if (screen.getMinecraft() == null) {
      return new int[] {x, y};
    }
    final int guiWidth = screen.getMinecraft().m_91268_().m_85445_();
    final int guiHeight = screen.getMinecraft().m_91268_().m_85446_();
    final int minX = -screen.getGuiLeft();
    final int minY = -screen.getGuiTop();
    final int maxX = guiWidth - screen.getGuiLeft() - width;
    final int maxY = guiHeight - screen.getGuiTop() - height;
    x = clampAxisAllowOversize(x, minX, maxX);
    y = clampAxisAllowOversize(y, minY, maxY);
    return new int[] {x, y};
  }

  /**
   * Projected slot bounds of a panel from the widget bounds resolver, copied into the local Bounds
   * type.
   */
  private static Bounds computeBounds(final AbstractContainerScreen<?> screen, final UniversalGuiContext context, final UniversalPanelDefinition definition) {
    final UniversalVanillaWidgetBoundsResolver.Bounds bounds = VANILLA_WIDGET_BOUNDS_RESOLVER.projectedBounds(screen, context, definition);
    return new Bounds(bounds.minX(), bounds.minY(), bounds.maxX(), bounds.maxY());
  }

  /**
   * Raw slot bounds from the widget bounds resolver, before projection.
   */
  private static Bounds computeRawBounds(final AbstractContainerScreen<?> screen, final UniversalGuiContext context, final UniversalPanelDefinition definition) {
    final UniversalVanillaWidgetBoundsResolver.Bounds bounds = VANILLA_WIDGET_BOUNDS_RESOLVER.rawBounds(screen, context, definition);
    return new Bounds(bounds.minX(), bounds.minY(), bounds.maxX(), bounds.maxY());
  }

  /**
   * Maps the visual type to the render state that decorators receive; INPUT draws as NORMAL and
   * every hover-like type, including QUICKCRAFT_TARGET, RECIPE_TRIGGER and
   * MACHINE_PROGRESS_RELATED, as HOVER.
   */
  private static SlotRenderState toLegacyState(final UniversalSlotVisualType type) {
    return switch (type) {
      case INPUT, NORMAL -> SlotRenderState.NORMAL;
      case OUTPUT -> SlotRenderState.OUTPUT;
      case FUEL -> SlotRenderState.FUEL;
      case GHOST -> SlotRenderState.GHOST;
      case DISABLED -> SlotRenderState.INACTIVE;
      case BLOCKED -> SlotRenderState.BLOCKED;
      case HOVERED, QUICKCRAFT_TARGET, RECIPE_TRIGGER, MACHINE_PROGRESS_RELATED -> SlotRenderState.HOVER;
    };
  }

  /**
   * Returns the text unchanged when it fits; otherwise drops one trailing character at a time
   * until it fits with an ellipsis added, and returns an empty string when even the ellipsis is
   * too wide.
   */
  private static String trimToWidth(final Font font, final String text, final int width) {
    if (font.m_92895_(text) <= width) {
      return text;
    }
    final String ellipsis = "...";
    final int ellipsisWidth = font.m_92895_(ellipsis);
    if (ellipsisWidth >= width) {
      return "";
    }
    String out = text;
    while (!out.isEmpty() && font.m_92895_(out) + ellipsisWidth > width) {
      out = out.substring(0, out.length() - 1);
    }
    return out + ellipsis;
  }

  /**
   * Draws text at the pose origin after the pose calls receive x, y and the scale, so its drawn
   * size is the text size times scale; empty text is skipped.
   */
  private static void drawScaledString(
    final GuiGraphics guiGraphics,
    final Font font,
    final String text,
    final int x,
    final int y,
    final int color,
    final float scale
  ) {
    if (text == null || text.isEmpty()) {
      return;
    }
    final int normalizedColor = PanelStyle.normalizeMinecraftFontColor(color);
    // Fully transparent text is skipped.
    if (normalizedColor >>> 24 == 0) {
      return;
    }
    guiGraphics.m_280168_().m_85836_();
    guiGraphics.m_280168_().m_252880_(x, y, 0.0F);
    guiGraphics.m_280168_().m_85841_(scale, scale, 1.0F);
    guiGraphics.m_280056_(font, text, 0, 0, normalizedColor, false);
    guiGraphics.m_280168_().m_85849_();
  }

  /**
   * Clamps to the range 0..1.
   */
  private static float clamp01(final float value) {
    return Math.max(0.0F, Math.min(1.0F, value));
  }

  /**
   * Fills the whole box with the border color, then the box inset by 1 with the fill color; a box
   * 2 pixels or smaller on either axis stays border only.
   */
  private static void renderWidgetTrack(
    final GuiGraphics guiGraphics,
    final int x,
    final int y,
    final int width,
    final int height,
    final int borderColor,
    final int fillColor
  ) {
    final int clampedWidth = Math.max(1, width);
    final int clampedHeight = Math.max(1, height);
    final int right = x + clampedWidth;
    final int bottom = y + clampedHeight;
    guiGraphics.m_280509_(x, y, right, bottom, borderColor);
    if (clampedWidth <= 2 || clampedHeight <= 2) {
      return;
    }
    guiGraphics.m_280509_(x + 1, y + 1, right - 1, bottom - 1, fillColor);
  }

  /**
   * Padding comes from config held to 0..16; right padding equals left and bottom equals top.
   */
  private static int panelHorizontalPaddingLeft() {
    return Math.max(0, Math.min(16, AltCoreGuiClientConfig.getUniversalPanelHorizontalPadding()));
  }

  private static int panelHorizontalPaddingRight() {
    return panelHorizontalPaddingLeft();
  }

  private static int panelVerticalPaddingTop() {
    return Math.max(0, Math.min(16, AltCoreGuiClientConfig.getUniversalPanelVerticalPadding()));
  }

  private static int panelVerticalPaddingBottom() {
    return panelVerticalPaddingTop();
  }

  /**
   * Width of a slot row: one 16-pixel slot plus a pitch for each further cell, so 9 cells at 18
   * give 160.
   */
  private static int slotGridSpan(final int cells, final int spacing) {
    final int normalizedCells = Math.max(1, cells);
    final int normalizedSpacing = Math.max(1, spacing);
    return 16 + Math.max(0, normalizedCells - 1) * normalizedSpacing;
  }

  /**
   * Panel center x with a single integer division: x 3, width 7 gives 6.
   */
  private static int panelCenterX(final DockablePanel panel) {
    return (panel.getX() * 2 + panel.getWidth()) / 2;
  }

  /**
   * Twice the center x, which stays exact for odd widths.
   */
  private static int doubledCenterX(final DockablePanel panel) {
    return panel.getX() * 2 + panel.getWidth();
  }

  /**
   * Hopper and dispenser screens get the small-container centering over the player panel.
   */
  private static boolean isSmallContainerScreen(final AbstractContainerScreen<?> screen) {
    return screen instanceof HopperScreen
        || screen instanceof DispenserScreen;
  }

  /**
   * Current spacing config with the same minimum of 1 that the spacing helpers apply.
   */
  private static SpacingSnapshot spacingSnapshotFromClientConfig() {
    return new SpacingSnapshot(
      Math.max(1, AltCoreGuiClientConfig.getUniversalSlotSpacingX()),
      Math.max(1, AltCoreGuiClientConfig.getUniversalSlotSpacingY())
    );
  }

  /**
   * Slot index from a hit id of the form slot.N, or -1.
   */
  private static int slotIndexFromHitId(final String id) {
    if (id == null || !id.startsWith("slot.")) {
      return -1;
    }
    try {
      return Integer.parseInt(id.substring("slot.".length()));
    } catch (final NumberFormatException ignored) {
      return -1;
    }
  }

  /**
   * Keeps the grid's column count, sets rows to cover the slot list (46 slots at 9 columns give 6
   * rows) and replaces its slots with one entry per slot index, placed by the slot's order in its
   * panel, or by its index without a mapping, and carrying the slot's m_7993_() and m_6659_()
   * values.
   */
  private static <T extends AbstractContainerScreen<?>> void synchronizeVirtualGrid(
    final UniversalGuiContext context,
    final T screen
  ) {
    final UniversalVirtualGrid grid = context.getVirtualGrid();
    if (grid == null) {
      return;
    }

    final ArrayList<UniversalVirtualSlot> virtualSlots = new ArrayList<>(screen.m_6262_().f_38839_.size());
    final int cols = Math.max(1, grid.totalColumns());
    final int rows = Math.max(1, (int)Math.ceil((double)screen.m_6262_().f_38839_.size() / (double)cols));
    grid.resize(cols, rows);

    for (int slotIndex = 0; slotIndex < screen.m_6262_().f_38839_.size(); slotIndex++) {
      final UniversalGuiContext.SlotMapping mapping = context.getSlotMapping(slotIndex);
      final int order = mapping == null ? slotIndex : mapping.panelOrder();
      final int row = Math.max(0, order / cols);
      final int col = Math.max(0, order % cols);
      final Slot slot = screen.m_6262_().f_38839_.get(slotIndex);
      virtualSlots.add(new UniversalVirtualSlot(slotIndex, row, col, slot.m_7993_(), slot.m_6659_()));
    }
    grid.setSlots(virtualSlots);
  }

  /**
   * Window of the topmost viewport panel: first row = round(progress * (total rows - visible
   * rows)), so 10 rows with 4 visible at progress 0.5 start at row 3.
   */
  private static UniversalSlotWindow resolveVisibleWindow(final UniversalGuiContext context) {
    for (final DockablePanel panel : context.getPanelManager().panelsByZDesc()) {
      final PanelViewport viewport = panel.getViewport();
      if (viewport == null) {
        continue;
      }
      final int visibleRows = Math.max(1, viewport.getVisibleRows());
      final int visibleColumns = Math.max(1, viewport.getVisibleColumns());
      final int firstRow = Math.max(0, Math.round(viewport.getScrollProgress() * Math.max(0, viewport.getTotalRows() - visibleRows)));
      return new UniversalSlotWindow(firstRow, visibleRows, visibleColumns);
    }
    // No panel has a viewport: the window spans everything.
    return new UniversalSlotWindow(0, 536870911, 536870911);
  }

  /**
   * Axis along which a gap relation is kept.
   */
  private enum PanelGapAxis {
    HORIZONTAL,
    VERTICAL
  }

  /**
   * Slot group box relative to the panel's content origin, with width and height of at least 16.
   */
  private record RelativeGroupBounds(int minX, int minY, int width, int height) {
  }

  /**
   * Panel geometry captured before a geometry pass; the edge accessors give exclusive right and
   * bottom edges.
   */
  private record PanelLayoutSnapshot(
    String id,
    int x,
    int y,
    int width,
    int height,
    boolean visible,
    boolean dragging
  ) {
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

  /**
   * The dependent is kept gap pixels below or to the right of the anchor, by axis.
   */
  private record PanelGapRelation(
    String anchorId,
    String dependentId,
    PanelGapAxis axis,
    int gap
  ) {
  }

  /**
   * One placement option, compared by overlap, then bias, then distance.
   */
  private record Candidate(int x, int y, int totalOverlapArea, int distance, int bias) {
  }

  /**
   * A panel overlapping the moved one and the area they share.
   */
  private record OverlapEntry(DockablePanel panel, int area) {
  }

  /**
   * A decorator call held back until batched slot backgrounds are flushed.
   */
  private record SlotDecorationCommand(
    Slot slot,
    SlotRenderState state,
    UniversalPanelStyle panelStyle,
    int x,
    int y
  ) {
  }

  /**
   * Slot spacing read from config at the start of a geometry pass.
   */
  private record SpacingSnapshot(int spacingX, int spacingY) {
  }
}
