/*
 * Holds the state of one GUI screen and the framework objects that work on it. It keeps
 * slot-to-panel mappings, panel definitions taken from a layout plan, ownership and render masks,
 * and about sixty service objects that it creates once and hands out through getters. The
 * constructor makes one debug channel per category and registers several of these services in the
 * service registry. setLayoutPlan builds panel data using the current screen key, so setScreenKey
 * has to run first. clearMappings and clearRuntimeState are the two reset paths, and the
 * RenderState setters report each change to the shared determinism tracker.
 */
package ru.telletia.altcore.gui.framework;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import ru.telletia.altcore.InventorySystem.gui.DockablePanel;
import ru.telletia.altcore.InventorySystem.gui.PanelManager;
import ru.telletia.altcore.InventorySystem.gui.PanelViewport;
import ru.telletia.altcore.gui.framework.animation.UniversalAnimationController;
import ru.telletia.altcore.gui.framework.bridge.UniversalRenderBridge;
import ru.telletia.altcore.gui.framework.bridge.UniversalScreenBridge;
import ru.telletia.altcore.gui.framework.bridge.UniversalSlotPositionBridge;
import ru.telletia.altcore.gui.framework.compat.UniversalGuiMetadata;
import ru.telletia.altcore.gui.framework.compat.UniversalOverlayNegotiationManager;
import ru.telletia.altcore.gui.framework.composition.UniversalPanelComposition;
import ru.telletia.altcore.gui.framework.coords.UniversalLayoutTransform;
import ru.telletia.altcore.gui.framework.debug.UniversalDebugCategory;
import ru.telletia.altcore.gui.framework.debug.UniversalDebugChannel;
import ru.telletia.altcore.gui.framework.debug.UniversalFrameTimeline;
import ru.telletia.altcore.gui.framework.dirty.UniversalClipInvalidation;
import ru.telletia.altcore.gui.framework.dirty.UniversalDirtyRegionTracker;
import ru.telletia.altcore.gui.framework.dirty.UniversalRedrawPlanner;
import ru.telletia.altcore.gui.framework.frame.UniversalFrameGraph;
import ru.telletia.altcore.gui.framework.frame.UniversalRenderFrameSnapshot;
import ru.telletia.altcore.gui.framework.input.UniversalHitResult;
import ru.telletia.altcore.gui.framework.input.UniversalHitTestEngine;
import ru.telletia.altcore.gui.framework.layout.UniversalCollapseMode;
import ru.telletia.altcore.gui.framework.layout.UniversalLayoutTree;
import ru.telletia.altcore.gui.framework.layout.UniversalPanelDefinition;
import ru.telletia.altcore.gui.framework.layout.UniversalPanelLayoutPlan;
import ru.telletia.altcore.gui.framework.layout.UniversalSlotRole;
import ru.telletia.altcore.gui.framework.module.UniversalServiceLayer;
import ru.telletia.altcore.gui.framework.module.UniversalServiceRegistry;
import ru.telletia.altcore.gui.framework.ownership.UniversalOwnershipProfile;
import ru.telletia.altcore.gui.framework.ownership.UniversalRenderOwnership;
import ru.telletia.altcore.gui.framework.ownership.UniversalScreenStrategy;
import ru.telletia.altcore.gui.framework.ownership.UniversalVanillaRenderMask;
import ru.telletia.altcore.gui.framework.panel.UniversalPanelGraph;
import ru.telletia.altcore.gui.framework.panel.UniversalPanelHierarchy;
import ru.telletia.altcore.gui.framework.perf.UniversalAllocationTracker;
import ru.telletia.altcore.gui.framework.perf.UniversalFramePool;
import ru.telletia.altcore.gui.framework.perf.UniversalGeometryCache;
import ru.telletia.altcore.gui.framework.perf.UniversalInvalidationReason;
import ru.telletia.altcore.gui.framework.perf.UniversalLayoutInvalidationTracker;
import ru.telletia.altcore.gui.framework.perf.UniversalRenderStatistics;
import ru.telletia.altcore.gui.framework.profiler.UniversalFrameMetrics;
import ru.telletia.altcore.gui.framework.profiler.UniversalGuiProfiler;
import ru.telletia.altcore.gui.framework.render.UniversalRenderPipeline;
import ru.telletia.altcore.gui.framework.retained.UniversalRetainedGuiState;
import ru.telletia.altcore.gui.framework.runtime.UniversalFrameConsistencyValidator;
import ru.telletia.altcore.gui.framework.runtime.UniversalFrameCrashGuard;
import ru.telletia.altcore.gui.framework.runtime.UniversalFrameSafeExecutor;
import ru.telletia.altcore.gui.framework.runtime.UniversalInteractionLock;
import ru.telletia.altcore.gui.framework.runtime.UniversalPanelStateSynchronizer;
import ru.telletia.altcore.gui.framework.runtime.UniversalRenderTransaction;
import ru.telletia.altcore.gui.framework.runtime.UniversalRuntimeDeterminismTracker;
import ru.telletia.altcore.gui.framework.sdk.UniversalGuiEventBus;
import ru.telletia.altcore.gui.framework.search.UniversalSearchSession;
import ru.telletia.altcore.gui.framework.semantic.UniversalSemanticRegion;
import ru.telletia.altcore.gui.framework.semantic.UniversalSemanticRegionRegistry;
import ru.telletia.altcore.gui.framework.slot.UniversalSlotLayoutProjection;
import ru.telletia.altcore.gui.framework.slot.UniversalSlotOwnershipMask;
import ru.telletia.altcore.gui.framework.style.UniversalGuiStyle;
import ru.telletia.altcore.gui.framework.terminal.UniversalIncrementalGridUpdater;
import ru.telletia.altcore.gui.framework.terminal.UniversalSearchBindingRuntime;
import ru.telletia.altcore.gui.framework.terminal.UniversalSearchResultViewport;
import ru.telletia.altcore.gui.framework.terminal.UniversalTerminalProjectionEngine;
import ru.telletia.altcore.gui.framework.theme.UniversalThemeManager;
import ru.telletia.altcore.gui.framework.theme.UniversalThemeProfile;
import ru.telletia.altcore.gui.framework.topology.UniversalInventoryGeometryResolver;
import ru.telletia.altcore.gui.framework.topology.UniversalTopologyMode;
import ru.telletia.altcore.gui.framework.validation.UniversalLiveValidationMatrix;
import ru.telletia.altcore.gui.framework.validation.UniversalRuntimeVerifier;
import ru.telletia.altcore.gui.framework.viewport.UniversalViewportClipper;
import ru.telletia.altcore.gui.framework.viewport.UniversalViewportHierarchy;
import ru.telletia.altcore.gui.framework.virtualization.UniversalPartialRedrawTracker;
import ru.telletia.altcore.gui.framework.virtualization.UniversalSlotProjectionCache;
import ru.telletia.altcore.gui.framework.virtualization.UniversalVirtualGrid;
import ru.telletia.altcore.gui.framework.virtualization.UniversalVirtualVisibilityGraph;
import ru.telletia.altcore.gui.framework.z.UniversalZLayerManager;

/**
 * Final, so the service objects can only be swapped through the setters shown here. Most service
 * fields are final and created when the context is built, so one context keeps the same pipeline,
 * trackers and caches for its whole life. Only the fields that are not final (layout plan, layout
 * tree, virtual grid, search session, adapter, metadata and masks) change between screens.
 */
public final class UniversalGuiContext {
  /**
   * Created once with the context. The getter returns this same instance, so callers share it.
   */
  private final PanelManager panelManager = new PanelManager();
  /**
   * Keyed by container slot index. Each value records the slot's base position and the panel it
   * belongs to. It is filled through putSlotMapping, which also keeps panelSlots in step.
   */
  private final Map<Integer, SlotMapping> slotMappings = new HashMap<Integer, SlotMapping>();
  /**
   * Reverse index from panel id to the slot indices added for that panel, in insertion order. It
   * is written only by putSlotMapping and cleared with slotMappings in clearMappings.
   */
  private final Map<String, List<Integer>> panelSlots = new HashMap<String, List<Integer>>();
  private final Map<String, PanelViewport> viewportState = new HashMap<String, PanelViewport>();
  private final Map<String, UniversalPanelDefinition> panelDefinitions = new HashMap<String, UniversalPanelDefinition>();
  /**
   * Maps each logical panel id from the layout plan to screenKey + "." + panelId. For example,
   * screen key "chest" and panel "main" give "chest.main".
   */
  private final Map<String, String> runtimePanelIds = new HashMap<String, String>();
  /**
   * Only entries that have been set are stored. getPanelCollapseMode treats a missing entry as
   * EXPANDED.
   */
  private final Map<String, UniversalCollapseMode> panelCollapseModes = new HashMap<String, UniversalCollapseMode>();
  /**
   * Filled by callers through the getter. setLayoutPlan empties it each time a plan is applied.
   */
  private final Map<String, HiddenPanelButton> hiddenPanelButtons = new HashMap<String, HiddenPanelButton>();
  private final UniversalRenderPipeline renderPipeline = new UniversalRenderPipeline();
  private final UniversalViewportClipper viewportClipper = new UniversalViewportClipper();
  private final UniversalHitTestEngine hitTestEngine = new UniversalHitTestEngine(16, 20);
  private final UniversalLayoutInvalidationTracker invalidationTracker = new UniversalLayoutInvalidationTracker();
  private final UniversalGeometryCache geometryCache = new UniversalGeometryCache();
  private final UniversalAnimationController animationController = new UniversalAnimationController();
  private final UniversalGuiProfiler profiler = new UniversalGuiProfiler();
  private final UniversalThemeManager themeManager = new UniversalThemeManager();
  private final UniversalPanelComposition panelComposition = new UniversalPanelComposition();
  private final UniversalPanelGraph panelGraph = new UniversalPanelGraph();
  /**
   * Takes panelGraph in its constructor, so panelGraph must stay declared above this line. Fields
   * initialise in source order, and an earlier use would read null.
   */
  private final UniversalPanelHierarchy panelHierarchy = new UniversalPanelHierarchy(panelGraph);
  private final UniversalViewportHierarchy viewportHierarchy = new UniversalViewportHierarchy();
  private final UniversalSlotPositionBridge slotPositionBridge = new UniversalSlotPositionBridge();
  private final UniversalScreenBridge screenBridge = new UniversalScreenBridge();
  private final UniversalRenderBridge renderBridge = new UniversalRenderBridge();
  private final UniversalGuiEventBus<String> eventBus = new UniversalGuiEventBus<String>();
  private final UniversalOverlayNegotiationManager overlayNegotiationManager = new UniversalOverlayNegotiationManager();
  private final UniversalFrameGraph frameGraph = new UniversalFrameGraph();
  private final UniversalRetainedGuiState retainedGuiState = new UniversalRetainedGuiState();
  private final UniversalSlotProjectionCache slotProjectionCache = new UniversalSlotProjectionCache();
  private final UniversalVirtualVisibilityGraph virtualVisibilityGraph = new UniversalVirtualVisibilityGraph();
  private final UniversalPartialRedrawTracker partialRedrawTracker = new UniversalPartialRedrawTracker();
  private final UniversalDirtyRegionTracker dirtyRegionTracker = new UniversalDirtyRegionTracker();
  private final UniversalRedrawPlanner redrawPlanner = new UniversalRedrawPlanner();
  private final UniversalClipInvalidation clipInvalidation = new UniversalClipInvalidation();
  private final UniversalZLayerManager zLayerManager = new UniversalZLayerManager();
  private final UniversalFrameConsistencyValidator frameConsistencyValidator = new UniversalFrameConsistencyValidator();
  private final UniversalPanelStateSynchronizer panelStateSynchronizer = new UniversalPanelStateSynchronizer();
  private final UniversalInteractionLock interactionLock = new UniversalInteractionLock();
  private final UniversalRenderTransaction renderTransaction = new UniversalRenderTransaction();
  private final UniversalFrameCrashGuard frameCrashGuard = new UniversalFrameCrashGuard();
  /**
   * Depends on frameCrashGuard declared just above. Source order matters here in the same way it
   * does for panelHierarchy.
   */
  private final UniversalFrameSafeExecutor frameSafeExecutor = new UniversalFrameSafeExecutor(frameCrashGuard);
  private final UniversalAllocationTracker allocationTracker = new UniversalAllocationTracker();
  private final UniversalFramePool framePool = new UniversalFramePool();
  private final UniversalRenderStatistics renderStatistics = new UniversalRenderStatistics();
  private final UniversalRuntimeVerifier runtimeVerifier = new UniversalRuntimeVerifier();
  private final UniversalRuntimeDeterminismTracker runtimeDeterminismTracker = new UniversalRuntimeDeterminismTracker();
  private final UniversalLiveValidationMatrix liveValidationMatrix = new UniversalLiveValidationMatrix();
  private final UniversalSemanticRegionRegistry semanticRegionRegistry = new UniversalSemanticRegionRegistry();
  /**
   * Live map of slot layout projections. getSlotLayoutProjections hands out an immutable copy, and
   * mutableSlotLayoutProjections exposes this map itself.
   */
  private final Map<Integer, UniversalSlotLayoutProjection> slotLayoutProjections = new HashMap<Integer, UniversalSlotLayoutProjection>();
  /**
   * Slot indices this context treats as owned. They are kept next to slotOwnershipMask:
   * replaceOwnedSlotOwnership sets both together, while ownAllSlotOwnership updates only the mask.
   */
  private final Set<Integer> ownedSlotIndices = new HashSet<Integer>();
  private final UniversalSlotOwnershipMask slotOwnershipMask = new UniversalSlotOwnershipMask();
  /**
   * Geometry keyed by string. It is cleared by both reset paths and copied on read by
   * getTopologyGeometries.
   */
  private final Map<String, UniversalInventoryGeometryResolver.Geometry> topologyGeometries = new HashMap<String, UniversalInventoryGeometryResolver.Geometry>();
  private final UniversalTerminalProjectionEngine terminalProjectionEngine = new UniversalTerminalProjectionEngine();
  private final UniversalIncrementalGridUpdater incrementalGridUpdater = new UniversalIncrementalGridUpdater();
  private final UniversalSearchBindingRuntime searchBindingRuntime = new UniversalSearchBindingRuntime();
  private final UniversalSearchResultViewport searchResultViewport = new UniversalSearchResultViewport();
  private final UniversalServiceRegistry serviceRegistry = new UniversalServiceRegistry();
  /**
   * An EnumMap, so it iterates in category declaration order. The constructor fills it with one
   * channel per category, and nothing in this class removes entries.
   */
  private final Map<UniversalDebugCategory, UniversalDebugChannel> debugChannels = new EnumMap<UniversalDebugCategory, UniversalDebugChannel>(UniversalDebugCategory.class);
  /**
   * Null until setLastFrameMetrics is called. The next four fields likewise start null and are
   * only replaced through their setters.
   */
  private UniversalFrameMetrics lastFrameMetrics;
  private UniversalRenderFrameSnapshot renderFrameSnapshot;
  private UniversalLayoutTree layoutTree;
  private UniversalVirtualGrid virtualGrid;
  /**
   * The only one of these nullable fields that clearRuntimeState handles: it is shut down and set
   * back to null there.
   */
  private UniversalSearchSession<String> searchSession;
  private final ThemeState themeState = new ThemeState();
  private final DragState dragState = new DragState();
  private final InputState inputState = new InputState();
  /**
   * Receives runtimeDeterminismTracker, which is declared higher up and so already built. Every
   * RenderState setter reports to that tracker.
   */
  private final RenderState renderState = new RenderState(runtimeDeterminismTracker);
  /**
   * The wildcard lets any adapter type be stored. It stays null until setAdapter is called.
   */
  private UniversalGuiAdapter<?> adapter;
  private UniversalPanelLayoutPlan layoutPlan;
  /**
   * Starts as an empty string, not null. It is prefixed to panel ids when setLayoutPlan builds
   * runtime ids, so its value at that moment is what those ids keep.
   */
  private String screenKey = "";
  private UniversalGuiMetadata guiMetadata;
  /**
   * Starts as an immutable empty list. It is replaced only by an immutable copy in
   * setResolvedCapabilities.
   */
  private List<String> resolvedCapabilities = List.of();
  /**
   * VANILLA_OWNED is both the initial value and the value setScreenStrategy falls back to on null,
   * so this field never holds null.
   */
  private UniversalScreenStrategy screenStrategy = UniversalScreenStrategy.VANILLA_OWNED;
  /**
   * A fresh universalOwns() profile is both the initial value and the setter's fallback for null.
   */
  private UniversalOwnershipProfile ownershipProfile = UniversalOwnershipProfile.universalOwns();
  /**
   * The getter returns a copy, while mutableVanillaRenderMask returns this object itself.
   */
  private UniversalVanillaRenderMask vanillaRenderMask = new UniversalVanillaRenderMask();

  /**
   * Builds the debug channels first and then registers services. Because registration happens
   * inside the constructor, the registry receives this context before the constructor returns.
   */
  public UniversalGuiContext() {
    // Iterating values() gives every category a channel, so getDebugChannels().get(category) is
    // non-null for any category.
    for (UniversalDebugCategory category : UniversalDebugCategory.values()) {
      debugChannels.put(category, new UniversalDebugChannel(category));
    }
    // Seven registrations follow, covering six distinct layers. GUI_RUNTIME is used twice: first
    // for this context, then for frameCrashGuard.
    serviceRegistry.register(UniversalServiceLayer.GUI_RUNTIME, this);
    serviceRegistry.register(UniversalServiceLayer.GUI_THEME, themeManager);
    serviceRegistry.register(UniversalServiceLayer.GUI_COMPAT, overlayNegotiationManager);
    serviceRegistry.register(UniversalServiceLayer.GUI_SDK, eventBus);
    serviceRegistry.register(UniversalServiceLayer.GUI_VIRTUALIZATION, virtualVisibilityGraph);
    // Registers the timeline obtained from frameGraph, the same object getFrameTimeline returns,
    // rather than the graph itself.
    serviceRegistry.register(UniversalServiceLayer.GUI_DEBUG, frameGraph.timeline());
    // A second registration under GUI_RUNTIME. How the registry handles two services on one layer
    // depends on UniversalServiceRegistry.
    serviceRegistry.register(UniversalServiceLayer.GUI_RUNTIME, frameCrashGuard);
  }

  public PanelManager getPanelManager() { return panelManager; }
  public Map<Integer, SlotMapping> getSlotMappings() { return slotMappings; }
  public SlotMapping getSlotMapping(int slotIndex) { return slotMappings.get(slotIndex); }
  /**
   * Stores the mapping and appends the slot index to its panel's list. Calling this twice for the
   * same slot index replaces the mapping but appends the index again. The mapping must not be
   * null, because its panelId is read.
   */
  public void putSlotMapping(int slotIndex, SlotMapping mapping) {
    slotMappings.put(slotIndex, mapping);
    // computeIfAbsent creates the panel's list on first use, so the first slot for panel "main"
    // makes a new list [slot] and later slots append to it.
    panelSlots.computeIfAbsent(mapping.panelId(), ignored -> new ArrayList<Integer>()).add(slotIndex);
  }
  /**
   * Returns the live list when the panel has slots, so changes to it alter this context. For
   * unknown panels it returns an immutable empty list, which throws on add.
   */
  public List<Integer> getSlotsForPanel(String panelId) {
    return panelSlots.getOrDefault(panelId, List.of());
  }
  public Map<String, PanelViewport> getViewportState() { return viewportState; }
  public Map<String, UniversalPanelDefinition> getPanelDefinitions() { return panelDefinitions; }
  public UniversalPanelDefinition getPanelDefinition(String panelId) { return panelDefinitions.get(panelId); }
  public Map<String, String> getRuntimePanelIds() { return runtimePanelIds; }
  /**
   * Looks up the runtime id built by setLayoutPlan. If there is none, the logical id itself is
   * returned, so an unknown "side" stays "side".
   */
  public String runtimePanelId(String logicalPanelId) {
    return runtimePanelIds.getOrDefault(logicalPanelId, logicalPanelId);
  }
  public Map<String, UniversalCollapseMode> getPanelCollapseModes() { return panelCollapseModes; }
  /**
   * Any panel with no stored mode reads as EXPANDED, including panels not in the current plan.
   */
  public UniversalCollapseMode getPanelCollapseMode(String panelId) {
    return panelCollapseModes.getOrDefault(panelId, UniversalCollapseMode.EXPANDED);
  }
  /**
   * Any mode is stored as given, including null. A stored null is returned as null by
   * getPanelCollapseMode, because getOrDefault only applies when the key is absent.
   */
  public void setPanelCollapseMode(String panelId, UniversalCollapseMode mode) {
    panelCollapseModes.put(panelId, mode);
  }
  public Map<String, HiddenPanelButton> getHiddenPanelButtons() { return hiddenPanelButtons; }
  public UniversalRenderPipeline getRenderPipeline() { return renderPipeline; }
  public UniversalViewportClipper getViewportClipper() { return viewportClipper; }
  public UniversalHitTestEngine getHitTestEngine() { return hitTestEngine; }
  public UniversalLayoutInvalidationTracker getInvalidationTracker() { return invalidationTracker; }
  public UniversalGeometryCache getGeometryCache() { return geometryCache; }
  public UniversalAnimationController getAnimationController() { return animationController; }
  public UniversalGuiProfiler getProfiler() { return profiler; }
  public UniversalThemeManager getThemeManager() { return themeManager; }
  public UniversalPanelComposition getPanelComposition() { return panelComposition; }
  public UniversalPanelGraph getPanelGraph() { return panelGraph; }
  public UniversalPanelHierarchy getPanelHierarchy() { return panelHierarchy; }
  public UniversalViewportHierarchy getViewportHierarchy() { return viewportHierarchy; }
  public UniversalSlotPositionBridge getSlotPositionBridge() { return slotPositionBridge; }
  public UniversalScreenBridge getScreenBridge() { return screenBridge; }
  public UniversalRenderBridge getRenderBridge() { return renderBridge; }
  public UniversalGuiEventBus<String> getEventBus() { return eventBus; }
  public UniversalOverlayNegotiationManager getOverlayNegotiationManager() { return overlayNegotiationManager; }
  public UniversalFrameGraph getFrameGraph() { return frameGraph; }
  public UniversalFrameTimeline getFrameTimeline() { return frameGraph.timeline(); }
  public UniversalRetainedGuiState getRetainedGuiState() { return retainedGuiState; }
  /**
   * Returns whatever snapshot the cache produces, not the cache. Use mutableSlotProjectionCache to
   * change entries.
   */
  public Map<Integer, UniversalLayoutTransform.Rect> getSlotProjectionCache() { return slotProjectionCache.snapshot(); }
  public UniversalSlotProjectionCache mutableSlotProjectionCache() { return slotProjectionCache; }
  public UniversalVirtualVisibilityGraph getVirtualVisibilityGraph() { return virtualVisibilityGraph; }
  public UniversalPartialRedrawTracker getPartialRedrawTracker() { return partialRedrawTracker; }
  public UniversalServiceRegistry getServiceRegistry() { return serviceRegistry; }
  public UniversalDirtyRegionTracker getDirtyRegionTracker() { return dirtyRegionTracker; }
  public UniversalRedrawPlanner getRedrawPlanner() { return redrawPlanner; }
  public UniversalClipInvalidation getClipInvalidation() { return clipInvalidation; }
  public UniversalZLayerManager getZLayerManager() { return zLayerManager; }
  public UniversalFrameConsistencyValidator getFrameConsistencyValidator() { return frameConsistencyValidator; }
  public UniversalPanelStateSynchronizer getPanelStateSynchronizer() { return panelStateSynchronizer; }
  public UniversalInteractionLock getInteractionLock() { return interactionLock; }
  public UniversalRenderTransaction getRenderTransaction() { return renderTransaction; }
  public UniversalFrameCrashGuard getFrameCrashGuard() { return frameCrashGuard; }
  public UniversalFrameSafeExecutor getFrameSafeExecutor() { return frameSafeExecutor; }
  public UniversalAllocationTracker getAllocationTracker() { return allocationTracker; }
  public UniversalFramePool getFramePool() { return framePool; }
  public UniversalRenderStatistics getRenderStatistics() { return renderStatistics; }
  public UniversalRuntimeVerifier getRuntimeVerifier() { return runtimeVerifier; }
  public UniversalRuntimeDeterminismTracker getRuntimeDeterminismTracker() { return runtimeDeterminismTracker; }
  public UniversalLiveValidationMatrix getLiveValidationMatrix() { return liveValidationMatrix; }
  /**
   * Returns the registry's snapshot list. Regions are registered through
   * mutableSemanticRegionRegistry.
   */
  public List<UniversalSemanticRegion> getSemanticRegionRegistry() { return semanticRegionRegistry.snapshot(); }
  public UniversalSemanticRegionRegistry mutableSemanticRegionRegistry() { return semanticRegionRegistry; }
  /**
   * Map.copyOf gives an immutable copy, so later changes to the live map do not show in it. It
   * throws NullPointerException if the map holds a null key or value.
   */
  public Map<Integer, UniversalSlotLayoutProjection> getSlotLayoutProjections() { return Map.copyOf(slotLayoutProjections); }
  public Map<Integer, UniversalSlotLayoutProjection> mutableSlotLayoutProjections() { return slotLayoutProjections; }
  /**
   * Set.copyOf returns an immutable copy and, like Map.copyOf, rejects null elements.
   */
  public Set<Integer> getOwnedSlotIndices() { return Set.copyOf(ownedSlotIndices); }
  public Set<Integer> mutableOwnedSlotIndices() { return ownedSlotIndices; }
  /**
   * Reads the mask's snapshot, which is the same source as slotOwnershipSnapshot further down.
   */
  public Set<Integer> getSlotOwnershipMask() { return slotOwnershipMask.snapshot(); }
  public void clearSlotOwnershipMask() { slotOwnershipMask.clear(); }
  /**
   * Adds to the mask only. ownedSlotIndices is left as it is, so the two can differ after this
   * call, unlike after replaceOwnedSlotOwnership.
   */
  public void ownAllSlotOwnership(Set<Integer> slotIndices) { slotOwnershipMask.ownAll(slotIndices); }
  /**
   * Replaces ownership in both the owned-index set and the mask, so both describe the same slots
   * afterwards.
   */
  public void replaceOwnedSlotOwnership(Set<Integer> slotIndices) {
    // Both are cleared first, so passing null or an empty set leaves nothing owned.
    ownedSlotIndices.clear();
    slotOwnershipMask.clear();
    // The null check lets callers pass null to mean "own no slots" without a NullPointerException
    // from addAll.
    if (slotIndices != null && !slotIndices.isEmpty()) {
      ownedSlotIndices.addAll(slotIndices);
      slotOwnershipMask.ownAll(slotIndices);
    }
  }
  /**
   * Immutable copy taken when called; use mutableTopologyGeometries to write entries.
   */
  public Map<String, UniversalInventoryGeometryResolver.Geometry> getTopologyGeometries() { return Map.copyOf(topologyGeometries); }
  public Map<String, UniversalInventoryGeometryResolver.Geometry> mutableTopologyGeometries() { return topologyGeometries; }
  /**
   * Asks the mask, not ownedSlotIndices, so a slot added only through ownAllSlotOwnership still
   * reads as owned here.
   */
  public boolean ownsSlot(int slotIndex) { return slotOwnershipMask.owns(slotIndex); }
  public Set<Integer> slotOwnershipSnapshot() { return slotOwnershipMask.snapshot(); }
  public UniversalTerminalProjectionEngine getTerminalProjectionEngine() { return terminalProjectionEngine; }
  public UniversalIncrementalGridUpdater getIncrementalGridUpdater() { return incrementalGridUpdater; }
  public UniversalSearchBindingRuntime getSearchBindingRuntime() { return searchBindingRuntime; }
  public UniversalSearchResultViewport getSearchResultViewport() { return searchResultViewport; }
  public Map<UniversalDebugCategory, UniversalDebugChannel> getDebugChannels() { return debugChannels; }
  public UniversalFrameMetrics getLastFrameMetrics() { return lastFrameMetrics; }
  public void setLastFrameMetrics(UniversalFrameMetrics lastFrameMetrics) { this.lastFrameMetrics = lastFrameMetrics; }
  public UniversalRenderFrameSnapshot getRenderFrameSnapshot() { return renderFrameSnapshot; }
  public void setRenderFrameSnapshot(UniversalRenderFrameSnapshot renderFrameSnapshot) { this.renderFrameSnapshot = renderFrameSnapshot; }
  public UniversalLayoutTree getLayoutTree() { return layoutTree; }
  public void setLayoutTree(UniversalLayoutTree layoutTree) { this.layoutTree = layoutTree; }
  public UniversalVirtualGrid getVirtualGrid() { return virtualGrid; }
  public void setVirtualGrid(UniversalVirtualGrid virtualGrid) { this.virtualGrid = virtualGrid; }
  public UniversalSearchSession<String> getSearchSession() { return searchSession; }
  public void setSearchSession(UniversalSearchSession<String> searchSession) { this.searchSession = searchSession; }
  public ThemeState getThemeState() { return themeState; }
  public DragState getDragState() { return dragState; }
  public InputState getInputState() { return inputState; }
  public RenderState getRenderState() { return renderState; }
  public UniversalGuiAdapter<?> getAdapter() { return adapter; }
  public void setAdapter(UniversalGuiAdapter<?> adapter) { this.adapter = adapter; }
  public UniversalPanelLayoutPlan getLayoutPlan() { return layoutPlan; }
  /**
   * Applies a plan and rebuilds all per-panel data from it. The runtime ids use the screen key as
   * it stands now, so setScreenKey must come first, or the ids keep the old key. For example, key
   * "" gives ".main".
   */
  public void setLayoutPlan(UniversalPanelLayoutPlan layoutPlan) {
    this.layoutPlan = layoutPlan;
    // Panel data from the previous plan is dropped before the new plan is read, so panels missing
    // from the new plan leave no stale entries. Collapse modes set earlier are lost too.
    panelDefinitions.clear();
    runtimePanelIds.clear();
    panelCollapseModes.clear();
    hiddenPanelButtons.clear();
    // A null plan still rebuilds the graph, from an empty plan with the current screen key and no
    // panel definitions, so the graph never keeps panels from the old plan.
    panelGraph.rebuildFrom(layoutPlan == null ? new UniversalPanelLayoutPlan(screenKey, List.of(), List.of()) : layoutPlan);
    // After a null plan all four panel maps stay empty, and the plan field holds null.
    if (layoutPlan == null) {
      return;
    }
    // For duplicate panel ids in one plan, the last definition and runtime id win. The collapse
    // mode is set by putIfAbsent, so the first one stays, and since it is always EXPANDED that
    // makes no difference.
    for (UniversalPanelDefinition definition : layoutPlan.panelDefinitions()) {
      panelDefinitions.put(definition.panelId(), definition);
      runtimePanelIds.put(definition.panelId(), screenKey + "." + definition.panelId());
      // The maps were cleared above, so each panel in the plan starts EXPANDED.
      panelCollapseModes.putIfAbsent(definition.panelId(), UniversalCollapseMode.EXPANDED);
    }
  }
  public String getScreenKey() { return screenKey; }
  /**
   * Stores the value as given with no null check. A null key would make setLayoutPlan build
   * runtime ids such as "null.main".
   */
  public void setScreenKey(String screenKey) { this.screenKey = screenKey; }
  public UniversalGuiMetadata getGuiMetadata() { return guiMetadata; }
  public void setGuiMetadata(UniversalGuiMetadata guiMetadata) { this.guiMetadata = guiMetadata; }
  public List<String> getResolvedCapabilities() { return resolvedCapabilities; }
  /**
   * List.copyOf keeps an immutable snapshot, so later changes to the caller's list do not reach
   * this context. It throws NullPointerException for a null list or null elements.
   */
  public void setResolvedCapabilities(List<String> resolvedCapabilities) { this.resolvedCapabilities = List.copyOf(resolvedCapabilities); }
  public UniversalScreenStrategy getScreenStrategy() { return screenStrategy; }
  /**
   * A null strategy falls back to VANILLA_OWNED. The mutation is recorded under OWNERSHIP_MASK on
   * every call, even when the value does not change.
   */
  public void setScreenStrategy(UniversalScreenStrategy screenStrategy) {
    this.screenStrategy = screenStrategy == null ? UniversalScreenStrategy.VANILLA_OWNED : screenStrategy;
    this.runtimeDeterminismTracker.markMutation(
        UniversalRuntimeDeterminismTracker.MutableState.OWNERSHIP_MASK,
        "screen_strategy.set");
  }
  public UniversalOwnershipProfile getOwnershipProfile() { return ownershipProfile; }
  /**
   * Null falls back to a new universalOwns() profile. Like the screen strategy, it is reported as
   * an OWNERSHIP_MASK mutation.
   */
  public void setOwnershipProfile(UniversalOwnershipProfile ownershipProfile) {
    this.ownershipProfile = ownershipProfile == null ? UniversalOwnershipProfile.universalOwns() : ownershipProfile;
    this.runtimeDeterminismTracker.markMutation(
        UniversalRuntimeDeterminismTracker.MutableState.OWNERSHIP_MASK,
        "ownership_profile.set");
  }
  /**
   * Hands out a copy, so changes by the caller do not reach the stored mask. Callers that need to
   * edit the stored mask use mutableVanillaRenderMask.
   */
  public UniversalVanillaRenderMask getVanillaRenderMask() { return vanillaRenderMask.copy(); }
  public UniversalVanillaRenderMask mutableVanillaRenderMask() { return vanillaRenderMask; }
  /**
   * A null mask is replaced by a new default mask. The change is recorded under SUPPRESSION_MASK,
   * not OWNERSHIP_MASK.
   */
  public void setVanillaRenderMask(UniversalVanillaRenderMask vanillaRenderMask) {
    this.vanillaRenderMask = vanillaRenderMask == null ? new UniversalVanillaRenderMask() : vanillaRenderMask;
    this.runtimeDeterminismTracker.markMutation(
        UniversalRuntimeDeterminismTracker.MutableState.SUPPRESSION_MASK,
        "suppression_mask.set");
  }
  /**
   * Returns false when no profile is set. Otherwise the answer comes from the profile for the
   * given ownership kind.
   */
  public boolean universalOwns(UniversalRenderOwnership ownership) {
    return ownershipProfile != null && ownershipProfile.universalOwns(ownership);
  }

  /**
   * Drops all slot mappings and the caches derived from them. The five mutations are reported to
   * the determinism tracker before anything is cleared. Input, drag and render flags are left as
   * they are; clearRuntimeState resets those.
   */
  public void clearMappings() {
    runtimeDeterminismTracker.markMutation(
        UniversalRuntimeDeterminismTracker.MutableState.PROJECTION_CACHE,
        "clear_mappings.projection_cache.clear");
    runtimeDeterminismTracker.markMutation(
        UniversalRuntimeDeterminismTracker.MutableState.SLOT_PROJECTION_MAP,
        "clear_mappings.slot_projection_map.clear");
    runtimeDeterminismTracker.markMutation(
        UniversalRuntimeDeterminismTracker.MutableState.OWNERSHIP_MASK,
        "clear_mappings.ownership.clear");
    runtimeDeterminismTracker.markMutation(
        UniversalRuntimeDeterminismTracker.MutableState.TOPOLOGY_CACHE,
        "clear_mappings.topology.clear");
    runtimeDeterminismTracker.markMutation(
        UniversalRuntimeDeterminismTracker.MutableState.SEMANTIC_REGISTRY,
        "clear_mappings.semantic.clear");
    // slotMappings and panelSlots are cleared together, so getSlotsForPanel cannot return indices
    // whose mappings are gone.
    slotMappings.clear();
    panelSlots.clear();
    viewportState.clear();
    geometryCache.clear();
    slotProjectionCache.clear();
    virtualVisibilityGraph.clear();
    partialRedrawTracker.clear();
    dirtyRegionTracker.clear();
    semanticRegionRegistry.clear();
    slotLayoutProjections.clear();
    // Both ownership stores are cleared, matching replaceOwnedSlotOwnership with an empty set.
    ownedSlotIndices.clear();
    slotOwnershipMask.clear();
    topologyGeometries.clear();
  }

  /**
   * Resets per-session runtime state but keeps slot mappings, panel definitions and viewport
   * state. It writes RenderState's private fields directly, so no per-field mark happens and the
   * read-only render phase check in setters such as setFallbackMode is not applied here.
   */
  public void clearRuntimeState() {
    // The invalidation is reported first, followed by four mutation reports, and only then is
    // state changed.
    runtimeDeterminismTracker.markInvalidation("runtime_state_clear");
    runtimeDeterminismTracker.markMutation(
        UniversalRuntimeDeterminismTracker.MutableState.SEMANTIC_REGISTRY,
        "clear_runtime.semantic.clear");
    runtimeDeterminismTracker.markMutation(
        UniversalRuntimeDeterminismTracker.MutableState.SLOT_PROJECTION_MAP,
        "clear_runtime.slot_projection_map.clear");
    runtimeDeterminismTracker.markMutation(
        UniversalRuntimeDeterminismTracker.MutableState.OWNERSHIP_MASK,
        "clear_runtime.ownership.clear");
    runtimeDeterminismTracker.markMutation(
        UniversalRuntimeDeterminismTracker.MutableState.TOPOLOGY_CACHE,
        "clear_runtime.topology.clear");
    // Ends any scrollbar drag. Scroll targets in DragState are not cleared.
    dragState.draggingScrollbar = false;
    dragState.scrollbarPanel = null;
    // Mouse position goes back to the origin, with no hit and empty hover ids. These are the same
    // values InputState starts with.
    inputState.lastMouseX = 0.0D;
    inputState.lastMouseY = 0.0D;
    inputState.lastHit = UniversalHitResult.none();
    inputState.hoveredPanelId = "";
    inputState.hoveredId = "";
    // Both dirty flags are set so the next layout and geometry pass runs.
    renderState.layoutDirty = true;
    renderState.geometryDirty = true;
    // These -1 values equal the field initialisers, so the next observed container state, screen
    // size, GUI scale or spacing counts as different from the last one.
    renderState.lastContainerStateId = -1;
    renderState.lastCarriedStackHash = 0;
    renderState.lastScreenWidth = -1;
    renderState.lastScreenHeight = -1;
    // Cleared on the map directly, so the resize_restore_positions_clear mark from
    // clearResizeRestorePositions is not made.
    renderState.resizeRestorePositions.clear();
    renderState.lastGuiScale = -1.0D;
    renderState.lastFullscreen = false;
    renderState.lastAppliedUniversalSpacingX = -1;
    renderState.lastAppliedUniversalSpacingY = -1;
    renderState.menuSessionKey = "";
    renderState.menuSessionAudited = false;
    renderState.firstRenderObserved = false;
    renderState.firstVanillaPresentObserved = false;
    renderState.firstUniversalPresentObserved = false;
    renderState.authorityLockObserved = false;
    renderState.lockedAuthorityMode = "";
    // Early-frame authority returns to FULL_VANILLA, unlocked with frame id -1, the same as a new
    // RenderState.
    renderState.earlyFrameAuthorityMode = UniversalRuntimeDeterminismTracker.FrameRenderMode.FULL_VANILLA;
    renderState.earlyFrameAuthorityFrameId = -1L;
    renderState.earlyFrameAuthorityLocked = false;
    renderState.fullUniversalStickyLock = false;
    renderState.topologyMode = UniversalTopologyMode.ADAPTIVE;
    renderState.vanillaLockedGeometry = false;
    renderState.passThroughVanillaMode = false;
    renderState.universalSlotVisualOwnership = false;
    renderState.slotVisualMismatchCount = 0;
    renderState.hoveredSlotVisualType = "NORMAL";
    // Set directly, so this reset applies even during a read-only render phase, where
    // setFallbackMode would only defer it. initialized, panelStateLoaded, lastKnownSlotCount,
    // safetyIssueCount and tooltipOwner are not reset here.
    renderState.fallbackMode = false;
    renderState.fallbackReason = "";
    // The retained state loses only its invalidation regions; what else it holds is left alone.
    retainedGuiState.clearInvalidationRegions();
    overlayNegotiationManager.clear();
    // The same five ownership and projection stores that clearMappings empties are emptied here
    // too, so both reset paths leave no owned slots.
    semanticRegionRegistry.clear();
    slotLayoutProjections.clear();
    ownedSlotIndices.clear();
    slotOwnershipMask.clear();
    topologyGeometries.clear();
    // Starts a new frame on the graph after the reset, before the interaction lock is released.
    frameGraph.beginFrame();
    interactionLock.unlock();
    // An open search session is shut down before the reference is dropped, then set to null so a
    // later session starts fresh.
    if (searchSession != null) {
      searchSession.shutdown();
      searchSession = null;
    }
    // Queues a SCREEN_INIT invalidation as the last step, after all state above has been reset.
    invalidationTracker.invalidate(UniversalInvalidationReason.SCREEN_INIT);
  }

  /**
   * Immutable mapping for one slot: base position, owning panel, order within the panel, group id
   * and role. Its panelId is what putSlotMapping uses to index slots per panel.
   */
  public record SlotMapping(int baseX, int baseY, String panelId, int panelOrder, String groupId,
      UniversalSlotRole role) {}

  /**
   * Keeps a style and a profile derived from it. Setting the style rebuilds the profile, so the
   * two always match after a set.
   */
  public static final class ThemeState {
    private UniversalGuiStyle style;
    private UniversalThemeProfile profile;

    public UniversalGuiStyle style() { return style; }
    /**
     * Both fields stay null until the first call.
     */
    public void style(UniversalGuiStyle style) {
      this.style = style;
      // Each set builds a new profile under the fixed name "active" from the given style.
      this.profile = UniversalThemeProfile.fromStyle("active", style);
    }
    public UniversalThemeProfile profile() { return profile; }
  }

  /**
   * Scrollbar drag state plus per-panel scroll targets. clearRuntimeState resets the drag fields
   * but not the target map.
   */
  public static final class DragState {
    private boolean draggingScrollbar;
    private DockablePanel scrollbarPanel;
    /**
     * Live map handed out by the getter; callers add and remove targets on it directly.
     */
    private final Map<String, Float> scrollTargets = new HashMap<String, Float>();

    public boolean isDraggingScrollbar() { return draggingScrollbar; }
    public void setDraggingScrollbar(boolean draggingScrollbar) { this.draggingScrollbar = draggingScrollbar; }
    public DockablePanel getScrollbarPanel() { return scrollbarPanel; }
    public void setScrollbarPanel(DockablePanel scrollbarPanel) { this.scrollbarPanel = scrollbarPanel; }
    public Map<String, Float> getScrollTargets() { return scrollTargets; }
  }

  /**
   * Last mouse position, last hit result and hover ids. Setters turn null into none() or "", so
   * getters never return null.
   */
  public static final class InputState {
    private double lastMouseX;
    private double lastMouseY;
    private UniversalHitResult lastHit = UniversalHitResult.none();
    private String hoveredPanelId = "";
    private String hoveredId = "";

    public double getLastMouseX() { return lastMouseX; }
    public void setLastMouseX(double lastMouseX) { this.lastMouseX = lastMouseX; }
    public double getLastMouseY() { return lastMouseY; }
    public void setLastMouseY(double lastMouseY) { this.lastMouseY = lastMouseY; }
    public UniversalHitResult getLastHit() { return lastHit; }
    /**
     * Null becomes UniversalHitResult.none(), so callers can use the hit without a null check.
     */
    public void setLastHit(UniversalHitResult lastHit) { this.lastHit = lastHit == null ? UniversalHitResult.none() : lastHit; }
    public String getHoveredPanelId() { return hoveredPanelId; }
    public void setHoveredPanelId(String hoveredPanelId) { this.hoveredPanelId = hoveredPanelId == null ? "" : hoveredPanelId; }
    public String getHoveredId() { return hoveredId; }
    public void setHoveredId(String hoveredId) { this.hoveredId = hoveredId == null ? "" : hoveredId; }
  }

  /**
   * Render flags and last-seen values. Each setter reports a RENDER_STATE mutation to the shared
   * tracker. Seven setters (fallback mode and reason, topology mode, vanilla-locked geometry,
   * pass-through, slot visual ownership) refuse changes during the tracker's read-only render
   * phase and defer instead.
   */
  public static final class RenderState {
    /**
     * The same tracker instance the enclosing context owns, passed in by the private constructor.
     */
    private final UniversalRuntimeDeterminismTracker determinismTracker;
    private boolean initialized;
    private boolean panelStateLoaded;
    private boolean layoutDirty = true;
    private boolean geometryDirty = true;
    /**
     * -1 means no slot count has been recorded yet. clearRuntimeState does not reset it.
     */
    private int lastKnownSlotCount = -1;
    private int lastContainerStateId = -1;
    private int lastCarriedStackHash;
    private int lastScreenWidth = -1;
    private int lastScreenHeight = -1;
    /**
     * Positions keyed by panel id. The getter returns the live map, and
     * clearResizeRestorePositions empties it with a mark.
     */
    private final Map<String, PanelRestorePosition> resizeRestorePositions = new HashMap<String, PanelRestorePosition>();
    private double lastGuiScale = -1.0D;
    private boolean lastFullscreen;
    private int lastAppliedUniversalSpacingX = -1;
    private int lastAppliedUniversalSpacingY = -1;
    private int safetyIssueCount;
    private String menuSessionKey = "";
    private boolean menuSessionAudited;
    private boolean firstRenderObserved;
    private boolean firstVanillaPresentObserved;
    private boolean firstUniversalPresentObserved;
    private boolean authorityLockObserved;
    private String lockedAuthorityMode = "";
    private UniversalRuntimeDeterminismTracker.FrameRenderMode earlyFrameAuthorityMode = UniversalRuntimeDeterminismTracker.FrameRenderMode.FULL_VANILLA;
    private long earlyFrameAuthorityFrameId = -1L;
    private boolean earlyFrameAuthorityLocked;
    private boolean fullUniversalStickyLock;
    private boolean fallbackMode;
    private String fallbackReason = "";
    /**
     * "vanilla.default" is both the initial owner and the setter's fallback for null.
     */
    private String tooltipOwner = "vanilla.default";
    private UniversalTopologyMode topologyMode = UniversalTopologyMode.ADAPTIVE;
    private boolean vanillaLockedGeometry;
    private boolean passThroughVanillaMode;
    private boolean universalSlotVisualOwnership;
    private int slotVisualMismatchCount;
    private String hoveredSlotVisualType = "NORMAL";

    /**
     * Private, so only the enclosing context can create it, and each context creates exactly one.
     */
    private RenderState(UniversalRuntimeDeterminismTracker determinismTracker) {
      this.determinismTracker = determinismTracker;
    }

    /**
     * Every setter sends a detail string here so the tracker can name the field that changed.
     */
    private void mark(String detail) {
      this.determinismTracker.markMutation(UniversalRuntimeDeterminismTracker.MutableState.RENDER_STATE, detail);
    }

    public boolean isInitialized() { return initialized; }
    /**
     * Like most setters, it assigns the value and then marks, whether or not the value changed.
     */
    public void setInitialized(boolean initialized) {
      this.initialized = initialized;
      mark("render_state.initialized");
    }
    public boolean isPanelStateLoaded() { return panelStateLoaded; }
    public void setPanelStateLoaded(boolean panelStateLoaded) {
      this.panelStateLoaded = panelStateLoaded;
      mark("render_state.panel_state_loaded");
    }
    public boolean isLayoutDirty() { return layoutDirty; }
    public void setLayoutDirty(boolean layoutDirty) {
      this.layoutDirty = layoutDirty;
      mark("render_state.layout_dirty");
    }
    public boolean isGeometryDirty() { return geometryDirty; }
    public void setGeometryDirty(boolean geometryDirty) {
      this.geometryDirty = geometryDirty;
      mark("render_state.geometry_dirty");
    }
    public int getLastKnownSlotCount() { return lastKnownSlotCount; }
    public void setLastKnownSlotCount(int lastKnownSlotCount) {
      this.lastKnownSlotCount = lastKnownSlotCount;
      mark("render_state.last_known_slot_count");
    }
    public int getLastScreenWidth() { return lastScreenWidth; }
    public int getLastContainerStateId() { return lastContainerStateId; }
    public void setLastContainerStateId(int lastContainerStateId) {
      this.lastContainerStateId = lastContainerStateId;
      mark("render_state.last_container_state_id");
    }
    public int getLastCarriedStackHash() { return lastCarriedStackHash; }
    public void setLastCarriedStackHash(int lastCarriedStackHash) {
      this.lastCarriedStackHash = lastCarriedStackHash;
      mark("render_state.last_carried_stack_hash");
    }
    public Map<String, PanelRestorePosition> getResizeRestorePositions() { return resizeRestorePositions; }
    public void clearResizeRestorePositions() {
      resizeRestorePositions.clear();
      mark("render_state.resize_restore_positions_clear");
    }
    public void setLastScreenWidth(int lastScreenWidth) {
      this.lastScreenWidth = lastScreenWidth;
      mark("render_state.last_screen_width");
    }
    public int getLastScreenHeight() { return lastScreenHeight; }
    public void setLastScreenHeight(int lastScreenHeight) {
      this.lastScreenHeight = lastScreenHeight;
      mark("render_state.last_screen_height");
    }
    public double getLastGuiScale() { return lastGuiScale; }
    public void setLastGuiScale(double lastGuiScale) {
      this.lastGuiScale = lastGuiScale;
      mark("render_state.last_gui_scale");
    }
    public boolean isLastFullscreen() { return lastFullscreen; }
    public void setLastFullscreen(boolean lastFullscreen) {
      this.lastFullscreen = lastFullscreen;
      mark("render_state.last_fullscreen");
    }
    public int getLastAppliedUniversalSpacingX() { return lastAppliedUniversalSpacingX; }
    public void setLastAppliedUniversalSpacingX(int lastAppliedUniversalSpacingX) {
      this.lastAppliedUniversalSpacingX = lastAppliedUniversalSpacingX;
      mark("render_state.last_applied_universal_spacing_x");
    }
    public int getLastAppliedUniversalSpacingY() { return lastAppliedUniversalSpacingY; }
    public void setLastAppliedUniversalSpacingY(int lastAppliedUniversalSpacingY) {
      this.lastAppliedUniversalSpacingY = lastAppliedUniversalSpacingY;
      mark("render_state.last_applied_universal_spacing_y");
    }
    public int getSafetyIssueCount() { return safetyIssueCount; }
    public void setSafetyIssueCount(int safetyIssueCount) {
      this.safetyIssueCount = safetyIssueCount;
      mark("render_state.safety_issue_count");
    }
    public String getMenuSessionKey() { return menuSessionKey; }
    public void setMenuSessionKey(String menuSessionKey) {
      this.menuSessionKey = menuSessionKey == null ? "" : menuSessionKey;
      mark("render_state.menu_session_key");
    }
    public boolean isMenuSessionAudited() { return menuSessionAudited; }
    public void setMenuSessionAudited(boolean menuSessionAudited) {
      this.menuSessionAudited = menuSessionAudited;
      mark("render_state.menu_session_audited");
    }
    public boolean isFirstRenderObserved() { return firstRenderObserved; }
    public void setFirstRenderObserved(boolean firstRenderObserved) {
      this.firstRenderObserved = firstRenderObserved;
      mark("render_state.first_render_observed");
    }
    public boolean isFirstVanillaPresentObserved() { return firstVanillaPresentObserved; }
    /**
     * The new value is stored first. In the read-only render phase only the mark is skipped, so
     * the flag still changes without being reported.
     */
    public void setFirstVanillaPresentObserved(boolean firstVanillaPresentObserved) {
      this.firstVanillaPresentObserved = firstVanillaPresentObserved;
      // Unlike setFallbackMode, this does not defer the change; it only leaves out the mutation
      // report.
      if (determinismTracker.isRenderReadOnlyPhase()) {
        return;
      }
      mark("render_state.first_vanilla_present_observed");
    }
    public boolean isFirstUniversalPresentObserved() { return firstUniversalPresentObserved; }
    /**
     * Behaves like setFirstVanillaPresentObserved: it always stores the value and marks only
     * outside the read-only render phase.
     */
    public void setFirstUniversalPresentObserved(boolean firstUniversalPresentObserved) {
      this.firstUniversalPresentObserved = firstUniversalPresentObserved;
      if (determinismTracker.isRenderReadOnlyPhase()) {
        return;
      }
      mark("render_state.first_universal_present_observed");
    }
    public boolean isAuthorityLockObserved() { return authorityLockObserved; }
    public void setAuthorityLockObserved(boolean authorityLockObserved) {
      this.authorityLockObserved = authorityLockObserved;
      mark("render_state.authority_lock_observed");
    }
    public String getLockedAuthorityMode() { return lockedAuthorityMode; }
    public void setLockedAuthorityMode(String lockedAuthorityMode) {
      this.lockedAuthorityMode = lockedAuthorityMode == null ? "" : lockedAuthorityMode;
      mark("render_state.locked_authority_mode");
    }
    public UniversalRuntimeDeterminismTracker.FrameRenderMode getEarlyFrameAuthorityMode() { return earlyFrameAuthorityMode; }
    public long getEarlyFrameAuthorityFrameId() { return earlyFrameAuthorityFrameId; }
    public boolean isEarlyFrameAuthorityLocked() { return earlyFrameAuthorityLocked; }
    /**
     * True only when the lock is set for this exact frame. For example, a lock at frame 42 reads
     * false for frame 43.
     */
    public boolean isEarlyFrameAuthorityLockedFor(long frameId) {
      return earlyFrameAuthorityLocked && earlyFrameAuthorityFrameId == frameId;
    }
    /**
     * Records the frame id but leaves the lock off, so isEarlyFrameAuthorityLockedFor returns
     * false even for this frame.
     */
    public void resetEarlyFrameAuthority(long frameId) {
      this.earlyFrameAuthorityMode = UniversalRuntimeDeterminismTracker.FrameRenderMode.FULL_VANILLA;
      this.earlyFrameAuthorityFrameId = frameId;
      this.earlyFrameAuthorityLocked = false;
      mark("render_state.early_frame_authority_reset");
    }
    /**
     * Locks authority for one frame id; a null mode is stored as FULL_VANILLA.
     */
    public void lockEarlyFrameAuthority(long frameId, UniversalRuntimeDeterminismTracker.FrameRenderMode mode) {
      this.earlyFrameAuthorityMode = mode == null
          ? UniversalRuntimeDeterminismTracker.FrameRenderMode.FULL_VANILLA
          : mode;
      this.earlyFrameAuthorityFrameId = frameId;
      this.earlyFrameAuthorityLocked = true;
      mark("render_state.early_frame_authority_lock");
    }
    public boolean isFallbackMode() { return fallbackMode; }
    public boolean isFullUniversalStickyLock() { return fullUniversalStickyLock; }
    public void setFullUniversalStickyLock(boolean fullUniversalStickyLock) {
      this.fullUniversalStickyLock = fullUniversalStickyLock;
      mark("render_state.full_universal_sticky_lock");
    }
    /**
     * Outside the read-only render phase it sets and marks. Inside it, the attempt is logged, the
     * fallback is deferred to the next frame and the field keeps its old value.
     */
    public void setFallbackMode(boolean fallbackMode) {
      // Return here means the caller's value is not applied; any later read in the same frame
      // still sees the previous mode.
      if (this.determinismTracker.isRenderReadOnlyPhase()) {
        this.determinismTracker.logInvalidFallbackMutation("render_state.fallback_mode", String.valueOf(fallbackMode));
        this.determinismTracker.deferFallbackToNextFrame("fallback_mode_mutation_during_render");
        return;
      }
      this.fallbackMode = fallbackMode;
      mark("render_state.fallback_mode");
    }
    public String getFallbackReason() { return fallbackReason; }
    /**
     * The same read-only guard as setFallbackMode. A null reason is logged as "" and stored as "".
     */
    public void setFallbackReason(String fallbackReason) {
      if (this.determinismTracker.isRenderReadOnlyPhase()) {
        this.determinismTracker.logInvalidFallbackMutation("render_state.fallback_reason", fallbackReason == null ? "" : fallbackReason);
        this.determinismTracker.deferFallbackToNextFrame("fallback_reason_mutation_during_render");
        return;
      }
      this.fallbackReason = fallbackReason == null ? "" : fallbackReason;
      mark("render_state.fallback_reason");
    }
    public String getTooltipOwner() { return tooltipOwner; }
    /**
     * Not guarded by the read-only phase, so the tooltip owner may change mid-render.
     */
    public void setTooltipOwner(String tooltipOwner) {
      this.tooltipOwner = tooltipOwner == null ? "vanilla.default" : tooltipOwner;
      mark("render_state.tooltip_owner");
    }
    public UniversalTopologyMode getTopologyMode() { return topologyMode; }
    /**
     * Guarded like setFallbackMode. Outside the read-only phase, null is stored as ADAPTIVE, the
     * same default clearRuntimeState uses.
     */
    public void setTopologyMode(UniversalTopologyMode topologyMode) {
      if (this.determinismTracker.isRenderReadOnlyPhase()) {
        this.determinismTracker.logInvalidFallbackMutation("render_state.topology_mode", String.valueOf(topologyMode));
        this.determinismTracker.deferFallbackToNextFrame("topology_mode_mutation_during_render");
        return;
      }
      this.topologyMode = topologyMode == null ? UniversalTopologyMode.ADAPTIVE : topologyMode;
      mark("render_state.topology_mode");
    }
    public boolean isVanillaLockedGeometry() { return vanillaLockedGeometry; }
    public void setVanillaLockedGeometry(boolean vanillaLockedGeometry) {
      if (this.determinismTracker.isRenderReadOnlyPhase()) {
        this.determinismTracker.logInvalidFallbackMutation("render_state.vanilla_locked_geometry", String.valueOf(vanillaLockedGeometry));
        this.determinismTracker.deferFallbackToNextFrame("vanilla_locked_geometry_mutation_during_render");
        return;
      }
      this.vanillaLockedGeometry = vanillaLockedGeometry;
      mark("render_state.vanilla_locked_geometry");
    }
    public boolean isPassThroughVanillaMode() { return passThroughVanillaMode; }
    public void setPassThroughVanillaMode(boolean passThroughVanillaMode) {
      if (this.determinismTracker.isRenderReadOnlyPhase()) {
        this.determinismTracker.logInvalidFallbackMutation("render_state.pass_through_vanilla_mode", String.valueOf(passThroughVanillaMode));
        this.determinismTracker.deferFallbackToNextFrame("pass_through_mutation_during_render");
        return;
      }
      this.passThroughVanillaMode = passThroughVanillaMode;
      mark("render_state.pass_through_vanilla_mode");
    }
    public boolean isUniversalSlotVisualOwnership() { return universalSlotVisualOwnership; }
    public void setUniversalSlotVisualOwnership(boolean universalSlotVisualOwnership) {
      if (this.determinismTracker.isRenderReadOnlyPhase()) {
        this.determinismTracker.logInvalidFallbackMutation("render_state.universal_slot_visual_ownership", String.valueOf(universalSlotVisualOwnership));
        this.determinismTracker.deferFallbackToNextFrame("slot_visual_ownership_mutation_during_render");
        return;
      }
      this.universalSlotVisualOwnership = universalSlotVisualOwnership;
      mark("render_state.universal_slot_visual_ownership");
    }
    public int getSlotVisualMismatchCount() { return slotVisualMismatchCount; }
    public void setSlotVisualMismatchCount(int slotVisualMismatchCount) {
      this.slotVisualMismatchCount = slotVisualMismatchCount;
      mark("render_state.slot_visual_mismatch_count");
    }
    public String getHoveredSlotVisualType() { return hoveredSlotVisualType; }
    /**
     * Null becomes "NORMAL", matching the initial value and the clearRuntimeState reset.
     */
    public void setHoveredSlotVisualType(String hoveredSlotVisualType) {
      this.hoveredSlotVisualType = hoveredSlotVisualType == null ? "NORMAL" : hoveredSlotVisualType;
      mark("render_state.hovered_slot_visual_type");
    }

    /**
     * Saved x and y of a panel, kept so it can be put back in place after a resize.
     */
    public record PanelRestorePosition(int x, int y) {}
  }

  /**
   * Bounds of a button for a hidden panel. The panel id is fixed at construction, while setBounds
   * can move or resize the button without a new object.
   */
  public static final class HiddenPanelButton {
    private final String panelId;
    private int x;
    private int y;
    private int width;
    private int height;

    public HiddenPanelButton(String panelId, int x, int y, int width, int height) {
      this.panelId = panelId;
      this.x = x;
      this.y = y;
      this.width = width;
      this.height = height;
    }

    public String panelId() { return panelId; }
    public int x() { return x; }
    public int y() { return y; }
    public int width() { return width; }
    public int height() { return height; }
    /**
     * Replaces all four bounds at once, so readers never see a mix of old and new position.
     */
    public void setBounds(int x, int y, int width, int height) {
      this.x = x;
      this.y = y;
      this.width = width;
      this.height = height;
    }
  }
}
