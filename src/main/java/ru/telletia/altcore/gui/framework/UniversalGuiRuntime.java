/*
 * Runs the universal GUI for one container screen at a time. onInit picks an adapter from the
 * registry, builds a UniversalGuiContext, resolves render ownership and installs the frame graph
 * passes; each render hook then runs that graph up to a given stage. onRenderStart opens a frame,
 * takes the interaction lock, runs the state-building passes and locks a per-frame authority mode
 * of FULL_UNIVERSAL or FULL_VANILLA; onRenderTail validates the frame, commits or rolls it back
 * and releases the lock. The shouldSuppress queries tell vanilla drawing code whether to skip
 * labels, widgets, background or slots, based on ownership, the frame snapshot and that lock.
 * Failures go through requestAuthorityRecovery, which either keeps a sticky universal lock with a
 * soft resync or escalates to vanilla pass-through and fallback. Input hooks are refused while the
 * prediction barrier or the interaction lock is active.
 */
package ru.telletia.altcore.gui.framework;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.world.inventory.Slot;

import ru.telletia.altcore.Config.AltCoreGuiClientConfig;
import ru.telletia.altcore.Config.AltLogger;
import ru.telletia.altcore.Config.DisplayStyleConfig;
import ru.telletia.altcore.InventorySystem.gui.DockablePanel;
import ru.telletia.altcore.gui.framework.api.UniversalOverlayReservationProvider;
import ru.telletia.altcore.gui.framework.compat.UniversalExternalInputPassthrough;
import ru.telletia.altcore.gui.framework.compat.UniversalJeiBridge;
import ru.telletia.altcore.gui.framework.compat.UniversalJeiSemanticBridge;
import ru.telletia.altcore.gui.framework.compat.UniversalOverlayBounds;
import ru.telletia.altcore.gui.framework.compat.UniversalOverlayBoundsProvider;
import ru.telletia.altcore.gui.framework.compat.UniversalOverlayNegotiationRuntime;
import ru.telletia.altcore.gui.framework.compat.UniversalOverlayRegion;
import ru.telletia.altcore.gui.framework.compat.UniversalOverlayReservation;
import ru.telletia.altcore.gui.framework.compat.UniversalRecipeBookBridge;
import ru.telletia.altcore.gui.framework.compat.UniversalReiBridge;
import ru.telletia.altcore.gui.framework.compat.UniversalReiSemanticBridge;
import ru.telletia.altcore.gui.framework.coords.UniversalCoordinateSpace;
import ru.telletia.altcore.gui.framework.coords.UniversalLayoutTransform;
import ru.telletia.altcore.gui.framework.dirty.UniversalDirtyRegion;
import ru.telletia.altcore.gui.framework.frame.UniversalFrameContext;
import ru.telletia.altcore.gui.framework.frame.UniversalFrameGraph;
import ru.telletia.altcore.gui.framework.frame.UniversalFrameStage;
import ru.telletia.altcore.gui.framework.frame.UniversalRenderFrameSnapshot;
import ru.telletia.altcore.gui.framework.frame.UniversalRootLayoutSnapshot;
import ru.telletia.altcore.gui.framework.ownership.UniversalOwnershipProfile;
import ru.telletia.altcore.gui.framework.ownership.UniversalOwnershipResolver;
import ru.telletia.altcore.gui.framework.ownership.UniversalRenderOwnership;
import ru.telletia.altcore.gui.framework.ownership.UniversalScreenStrategy;
import ru.telletia.altcore.gui.framework.ownership.UniversalVanillaRenderMask;
import ru.telletia.altcore.gui.framework.ownership.UniversalVanillaRenderSuppression;
import ru.telletia.altcore.gui.framework.recipe.UniversalRecipeClickRegion;
import ru.telletia.altcore.gui.framework.recipe.UniversalRecipeInteractionBridge;
import ru.telletia.altcore.gui.framework.runtime.UniversalFrameConsistencyValidator;
import ru.telletia.altcore.gui.framework.runtime.UniversalItemRenderPhase;
import ru.telletia.altcore.gui.framework.runtime.UniversalRuntimeDeterminismTracker;
import ru.telletia.altcore.gui.framework.runtime.UniversalSlotGeometryConsistencyValidator;
import ru.telletia.altcore.gui.framework.runtime.UniversalSlotVisualConsistencyValidator;
import ru.telletia.altcore.gui.framework.runtime.UniversalVanillaGeometryPolicy;
import ru.telletia.altcore.gui.framework.safety.UniversalClientPredictionBarrier;
import ru.telletia.altcore.gui.framework.safety.UniversalInteractionReplayGuard;
import ru.telletia.altcore.gui.framework.safety.UniversalMenuSyncGuard;
import ru.telletia.altcore.gui.framework.safety.UniversalMultiplayerSafetyAudit;
import ru.telletia.altcore.gui.framework.safety.UniversalSlotMutationAudit;
import ru.telletia.altcore.gui.framework.sdk.UniversalGuiExtension;
import ru.telletia.altcore.gui.framework.sdk.UniversalGuiExtensionContext;
import ru.telletia.altcore.gui.framework.sdk.UniversalGuiExtensionRegistry;
import ru.telletia.altcore.gui.framework.semantic.UniversalSemanticRegion;
import ru.telletia.altcore.gui.framework.slot.UniversalSlotLayoutProjection;
import ru.telletia.altcore.gui.framework.slot.UniversalSlotOwnershipResolver;
import ru.telletia.altcore.gui.framework.slot.UniversalSlotProjectionRuntime;
import ru.telletia.altcore.gui.framework.subsystem.UniversalAnimationSubsystem;
import ru.telletia.altcore.gui.framework.subsystem.UniversalInputSubsystem;
import ru.telletia.altcore.gui.framework.subsystem.UniversalLayoutSubsystem;
import ru.telletia.altcore.gui.framework.subsystem.UniversalRenderSubsystem;
import ru.telletia.altcore.gui.framework.subsystem.UniversalStateSubsystem;
import ru.telletia.altcore.gui.framework.tooltip.UniversalTooltipRuntime;
import ru.telletia.altcore.gui.framework.topology.UniversalPanelTopologyBuilder;
import ru.telletia.altcore.gui.framework.topology.UniversalSlotClusterAnalyzer;
import ru.telletia.altcore.gui.framework.topology.UniversalTopologyMode;
import ru.telletia.altcore.gui.framework.topology.UniversalTopologyStabilizer;
import ru.telletia.altcore.gui.framework.validation.UniversalRuntimeVerifier;
import ru.telletia.altcore.gui.framework.validation.UniversalValidationCategory;
import ru.telletia.altcore.gui.framework.validation.UniversalValidationProfile;
import ru.telletia.altcore.gui.framework.validation.UniversalValidationStatus;
import ru.telletia.altcore.gui.framework.widget.UniversalVanillaWidgetBridge;

/**
 * All per-screen state lives in the context field; the helper objects below persist across screens
 * because onRemoved only drops the context. Hooks must come in lifecycle order: onInit or a lazy
 * attach first, then per frame onRenderStart, onRenderPanelBackgrounds, onRenderOverlay and
 * onRenderTail. The first of these opens the frame graph run and the interaction lock, and the
 * last closes them.
 */
public final class UniversalGuiRuntime {
    /**
     * Subsystems, guards and bridges are created once per runtime and reused for every context.
     * This class passes them the current context as an argument on each call, so replacing the
     * context in onInit or clearing it in onRemoved does not rebuild them.
     */
    private final UniversalRenderSubsystem renderSubsystem = new UniversalRenderSubsystem();
    private final UniversalLayoutSubsystem layoutSubsystem = new UniversalLayoutSubsystem();
    private final UniversalInputSubsystem inputSubsystem = new UniversalInputSubsystem();
    private final UniversalStateSubsystem stateSubsystem = new UniversalStateSubsystem();
    private final UniversalAnimationSubsystem animationSubsystem = new UniversalAnimationSubsystem();
    private final UniversalMultiplayerSafetyAudit safetyAudit = new UniversalMultiplayerSafetyAudit();
    private final UniversalMenuSyncGuard menuSyncGuard = new UniversalMenuSyncGuard();
    private final UniversalSlotMutationAudit slotMutationAudit = new UniversalSlotMutationAudit();
    private final UniversalInteractionReplayGuard interactionReplayGuard = new UniversalInteractionReplayGuard();
    private final UniversalClientPredictionBarrier predictionBarrier = new UniversalClientPredictionBarrier();
    private final UniversalOverlayNegotiationRuntime overlayNegotiationRuntime = new UniversalOverlayNegotiationRuntime();
    private final UniversalJeiBridge jeiBridge = new UniversalJeiBridge();
    private final UniversalReiBridge reiBridge = new UniversalReiBridge();
    private final UniversalRecipeBookBridge recipeBookBridge = new UniversalRecipeBookBridge();
    private final UniversalExternalInputPassthrough externalInputPassthrough = new UniversalExternalInputPassthrough();
    private final UniversalOwnershipResolver ownershipResolver = new UniversalOwnershipResolver();
    private final UniversalVanillaRenderSuppression vanillaSuppression = new UniversalVanillaRenderSuppression();
    private final UniversalJeiSemanticBridge jeiSemanticBridge = new UniversalJeiSemanticBridge();
    private final UniversalReiSemanticBridge reiSemanticBridge = new UniversalReiSemanticBridge();
    private final UniversalVanillaWidgetBridge vanillaWidgetBridge = new UniversalVanillaWidgetBridge();
    private final UniversalSlotProjectionRuntime slotProjectionRuntime = new UniversalSlotProjectionRuntime();
    private final UniversalSlotOwnershipResolver slotOwnershipResolver = new UniversalSlotOwnershipResolver();
    private final UniversalSlotClusterAnalyzer slotClusterAnalyzer = new UniversalSlotClusterAnalyzer();
    private final UniversalPanelTopologyBuilder panelTopologyBuilder = new UniversalPanelTopologyBuilder();
    private final UniversalTopologyStabilizer topologyStabilizer = new UniversalTopologyStabilizer();
    private final UniversalTooltipRuntime tooltipRuntime = new UniversalTooltipRuntime();
    private final UniversalRecipeInteractionBridge recipeInteractionBridge = new UniversalRecipeInteractionBridge();
    private final UniversalVanillaGeometryPolicy vanillaGeometryPolicy = new UniversalVanillaGeometryPolicy();
    private final UniversalSlotGeometryConsistencyValidator slotGeometryConsistencyValidator =
            new UniversalSlotGeometryConsistencyValidator();
    private final UniversalSlotVisualConsistencyValidator slotVisualConsistencyValidator =
            new UniversalSlotVisualConsistencyValidator();
    /**
     * Null means detached: either no adapter matched the screen or onRemoved ran. Most hooks
     * return early or return false while it is null. onRenderStart and the suppression queries try
     * to re-create it through ensureRuntimeContextAttached.
     */
    private UniversalGuiContext context;
    /**
     * These three flags and suppressionNotArmedLoggedThisFrame are cleared in onRenderStart, so
     * each before-lock log event is written at most once per frame.
     * firstDrawBeforeLockLoggedThisFrame is shared by earlyAuthorityForVanillaSuppress and
     * shouldDeferVanillaDrawBeforeAuthorityLock, so whichever of them runs first in a frame logs
     * FIRST_DRAW_BEFORE_LOCK.
     */
    private boolean firstDrawBeforeLockLoggedThisFrame;
    private boolean suppressionDecisionBeforeLockLoggedThisFrame;
    private boolean vanillaDrawAllowedNotLockedLoggedThisFrame;
    private boolean firstScreenRenderLogged;
    private boolean firstRenderWithoutRuntimeLogged;
    /**
     * Unlike the per-frame flags, this one is never reset. FIRST_UNIVERSAL_RUNTIME_READY is
     * therefore logged once for the life of this runtime object, not once per screen or per
     * context.
     */
    private boolean firstRuntimeReadyLogged;
    private boolean suppressionNotArmedLoggedThisFrame;
    private boolean screenSetCurrentLogged;
    private long interactionTraceLastClickTimeMs = -1L;
    private int interactionTraceLastClickSlot = -1;
    private int interactionTraceLastClickButton = -1;

    /**
     * Builds the context for a screen. It looks up an adapter, resolves ownership before the
     * adapter initializes and builds panels, audits container state, installs the frame graph
     * passes and registers extensions. It returns at once when a context with an adapter already
     * exists, so repeated calls from ensureRuntimeContextAttached keep the existing context and
     * frame graph.
     */
    public void onInit(AbstractContainerScreen<?> screen) {
        if (context != null && context.getAdapter() != null) {
            return;
        }
        UniversalGuiAdapter<AbstractContainerScreen<?>> adapter = UniversalGuiAdapterRegistry.findAdapter(screen);
        String screenClass = screen.getClass().getName();
        String screenPackage = screen.getClass().getPackage() == null ? "null" : screen.getClass().getPackage().getName();
        // With no adapter the context stays null and every hook stays inert.
        // ensureRuntimeContextAttached calls this method again on each suppression query and
        // render start, so for such screens the registry lookup and this diagnostic repeat each
        // time.
        if (adapter == null) {
            AltLogger.logWarningOnChange(
                    "ADAPTER_CLASS|" + screenClass,
                    screenClass + "|NO_ADAPTER",
                    "[runtime-diagnostic] SCREEN_CLASS screenClass={} screenPackage={} adapterClass={} adapterPackage={}",
                    screenClass,
                    screenPackage,
                    "NO_ADAPTER",
                    "NO_ADAPTER"
            );
            this.context = null;
            return;
        }
        AltLogger.logWarningOnChange(
                "ADAPTER_CLASS|" + screenClass,
                screenClass + "|" + adapter.getClass().getName(),
                "[runtime-diagnostic] SCREEN_CLASS screenClass={} screenPackage={} adapterClass={} adapterPackage={}",
                screenClass,
                screenPackage,
                adapter.getClass().getName(),
                adapter.getClass().getPackage() == null ? "null" : adapter.getClass().getPackage().getName()
        );
        this.context = new UniversalGuiContext();
        this.context.setAdapter(adapter);
        this.logTransitionEvent(this.context, "RUNTIME_CONTEXT_CREATED", "source=onInit");
        // The SCREEN_INIT phase, the layout invalidation and the screen_open mark are recorded
        // before ownership is resolved. They therefore precede the mutations that
        // resolveOwnershipState and the adapter log.
        this.context.getRuntimeDeterminismTracker().enterExternalPhase("SCREEN_INIT");
        this.context.getRuntimeDeterminismTracker().logVanillaLayoutInvalidation("init()", "screen initialization");
        this.context.getRuntimeDeterminismTracker().markInvalidation("screen_open");
        // Ownership is resolved with forceVanillaAuthority false before adapter.initialize and
        // buildPanels, so the adapter finds the strategy, profile and suppression mask already
        // set. If the tracker already reports a frozen render mode, resolveOwnershipState only
        // logs a late attempt and leaves them unset.
        this.resolveOwnershipState(screen, this.context, false);
        adapter.initialize(screen, this.context);
        adapter.buildPanels(screen, this.context);
        this.stateSubsystem.auditContainerState(screen, this.context);
        this.logTransitionEvent(this.context, "SCREEN_INIT", "screen=" + screen.getClass().getSimpleName());
        this.logTransitionEvent(this.context, "RUNTIME_CONTEXT_ATTACHED", "source=onInit");
        if (!this.firstRuntimeReadyLogged) {
            this.firstRuntimeReadyLogged = true;
            this.logTransitionEvent(this.context, "FIRST_UNIVERSAL_RUNTIME_READY", "source=onInit");
        }
        this.logTransitionEvent(this.context, "FIRST_RENDER_LIFECYCLE_ORDER", "step=screen_init_complete");
        // Passes are installed only after the adapter has built its panels. Each pass is a lambda
        // that reads the context from the UniversalFrameContext it receives, and the graph is
        // reconfigured every time this method creates a new context.
        this.configureFrameGraph();
        // Extensions are registered last, so the runtime they reach through the new
        // UniversalGuiExtensionContext already has a fully built context available from
        // getContext.
        UniversalGuiExtensionContext extensionContext = new UniversalGuiExtensionContext(this);
        for (UniversalGuiExtension extension : UniversalGuiExtensionRegistry.extensions()) {
            extension.onRegister(extensionContext);
        }
    }

    /**
     * Per-tick upkeep: it reapplies the geometry policy once a frame has rendered, audits
     * container state and tracks the slot count. It then opens or closes the prediction barrier
     * based on menu stability, resolves layout invalidation and stores the safety-audit issue
     * count. It needs an attached context with an adapter.
     */
    public void onContainerTick(AbstractContainerScreen<?> screen) {
        if (this.context == null || this.context.getAdapter() == null) {
            return;
        }
        this.context.getRuntimeDeterminismTracker().enterExternalPhase("CONTAINER_TICK");
        this.context.getRuntimeDeterminismTracker().logVanillaLayoutInvalidation("containerTick()", "container lifecycle tick");
        // The geometry policy runs on ticks only after the first render has been observed. Ticks
        // that arrive before the first frame leave the ownership and mask chosen in onInit
        // untouched.
        if (this.context.getRenderState().isFirstRenderObserved()) {
            this.applyGeometryPolicy(screen, this.context);
        }
        this.stateSubsystem.auditContainerState(screen, this.context);
        String screenId = screen.getClass().getSimpleName();
        // A change in the size of the f_38839_ slot list is logged as an invalidation with the old
        // and new counts. For example, a stored count of 36 and a current size of 46 records
        // "slot_count_update:36->46". The new count is then stored so the same size is not
        // reported twice.
        int slotCount = screen.m_6262_().f_38839_.size();
        if (this.context.getRenderState().getLastKnownSlotCount() != slotCount) {
            this.context.getRuntimeDeterminismTracker().markInvalidation("slot_count_update:" + this.context.getRenderState().getLastKnownSlotCount() + "->" + slotCount);
            this.context.getRenderState().setLastKnownSlotCount(slotCount);
        }
        // Input is allowed again only when the menu is stable and no slot topology mutation is
        // seen. Otherwise the barrier blocks every input hook and a fatal recovery is requested.
        // That recovery forces vanilla authority even under a sticky universal lock, because
        // requestAuthorityRecovery preserves the lock only for non-fatal calls.
        if (this.menuSyncGuard.isMenuStable(screen, this.context) && !this.slotMutationAudit.hasTopologyMutation(screen, this.context)) {
            this.predictionBarrier.unblock();
            this.context.getLiveValidationMatrix().mark(screenId, UniversalValidationCategory.MULTIPLAYER, UniversalValidationStatus.PASS, "menu_sync_ok");
        } else {
            this.predictionBarrier.block();
            this.requestAuthorityRecovery(screen, this.context, "menu_sync_guard", "container_tick.menu_sync_guard", true);
            this.context.getLiveValidationMatrix().mark(screenId, UniversalValidationCategory.MULTIPLAYER, UniversalValidationStatus.FAIL, "menu_sync_guard");
        }
        this.layoutSubsystem.resolveInvalidation(this.context);
        // A positive issue count marks the viewport row WARN, for example three issues gives
        // "safety_issues=3"; zero marks PASS.
        this.context.getRenderState().setSafetyIssueCount(this.safetyAudit.audit(screen, this.context).issues());
        this.context.getLiveValidationMatrix().mark(screenId, UniversalValidationCategory.VIEWPORT, this.context.getRenderState().getSafetyIssueCount() > 0 ? UniversalValidationStatus.WARN : UniversalValidationStatus.PASS, "safety_issues=" + this.context.getRenderState().getSafetyIssueCount());
    }

    /**
     * Only attaches a context lazily through onInit when none with an adapter exists yet; an
     * existing context is kept unchanged.
     */
    public void onScreenSetCurrent(AbstractContainerScreen<?> screen) {
        if (!this.screenSetCurrentLogged) {
            this.screenSetCurrentLogged = true;
        }
        this.ensureRuntimeContextAttached(screen, "set_screen_current");
    }

    /**
     * Nothing is recomputed here. The reposition is recorded as an invalidation, and the layout
     * and geometry dirty flags are set for later passes to consume.
     */
    public void onRepositionElements(AbstractContainerScreen<?> screen) {
        if (this.context == null || this.context.getAdapter() == null) {
            return;
        }
        this.context.getRuntimeDeterminismTracker().enterExternalPhase("VANILLA_REPOSITION_ELEMENTS");
        this.context.getRuntimeDeterminismTracker().logVanillaLayoutInvalidation(
                "repositionElements()",
                "left=" + screen.getGuiLeft() + ",top=" + screen.getGuiTop() + ",w=" + screen.getXSize() + ",h=" + screen.getYSize()
        );
        this.context.getRuntimeDeterminismTracker().markInvalidation("vanilla_reposition_elements");
        this.context.getRenderState().setLayoutDirty(true);
        this.context.getRenderState().setGeometryDirty(true);
    }

    /**
     * Opens a frame: it attaches the context if needed, starts the tracker frame, resets per-frame
     * state and takes the interaction lock. It then applies a fallback deferred from the previous
     * frame, detects size, scale or fullscreen changes, and runs the graph up to RENDER_PASS_BUILD
     * without a GuiGraphics. Both exits after that run leave the early frame authority locked for
     * the current frame id, which the suppression queries and the UNIVERSAL_RENDER pass rely on.
     */
    public void onRenderStart(AbstractContainerScreen<?> screen, int mouseX, int mouseY, float partialTick) {
        if (!this.firstScreenRenderLogged) {
            this.firstScreenRenderLogged = true;
        }
        if (!this.ensureRuntimeContextAttached(screen, "render_head")) {
            if (!this.firstRenderWithoutRuntimeLogged) {
                this.firstRenderWithoutRuntimeLogged = true;
            }
            return;
        }
        this.logTransitionEvent(this.context, "FIRST_RENDER_LIFECYCLE_ORDER", "step=render_head_enter");
        // beginFrame runs before frameId() is read for resetEarlyFrameAuthority, so the reset is
        // keyed to this frame's id. A lock or snapshot recorded under an earlier id no longer
        // matches the current id in the later checks.
        this.context.getRuntimeDeterminismTracker().beginFrame();
        this.context.getRenderState().resetEarlyFrameAuthority(this.context.getRuntimeDeterminismTracker().frameId());
        this.firstDrawBeforeLockLoggedThisFrame = false;
        this.suppressionDecisionBeforeLockLoggedThisFrame = false;
        this.vanillaDrawAllowedNotLockedLoggedThisFrame = false;
        this.suppressionNotArmedLoggedThisFrame = false;
        this.stateSubsystem.auditContainerState(screen, this.context);
        if (!this.context.getRenderState().isFirstRenderObserved()) {
            this.context.getRenderState().setFirstRenderObserved(true);
            this.logTransitionEvent(this.context, "FIRST_RENDER", "screen=" + screen.getClass().getSimpleName());
        }
        // Clearing the snapshot keeps passes and suppression queries from reading the previous
        // frame's data. validateRenderSnapshot treats a null snapshot as missing and invalidates
        // the frame until VIEWPORT_RESOLVE stores a fresh one.
        this.context.setRenderFrameSnapshot(null);
        this.context.getProfiler().beginFrame();
        this.context.getRenderTransaction().beginFrame(screen, this.context);
        // The lock is held from here until onRenderTail unlocks it. Every mouse, key and char hook
        // called in between returns false without reaching the input subsystem.
        this.context.getInteractionLock().lock("frame_render");
        // A fallback deferred by an earlier frame's UNIVERSAL_RENDER pass is applied here as a
        // non-fatal recovery, before any pass of this frame runs. A blank stored reason is
        // reported as determinism_violation_prev_frame.
        if (this.context.getRuntimeDeterminismTracker().consumeForcePassThroughNextFrame()) {
            String deferredReason = this.context.getRuntimeDeterminismTracker().consumeDeferredFallbackReason();
            this.requestAuthorityRecovery(
                    screen,
                    this.context,
                    deferredReason.isBlank() ? "determinism_violation_prev_frame" : deferredReason,
                    "render_head.deferred_fallback",
                    false
            );
        }
        DisplayStyleConfig.ensureLoaded();
        Minecraft minecraft = screen.getMinecraft();
        // Without a Minecraft instance the scale falls back to 0.0 and fullscreen to false. The
        // logged sizes further down fall back to the screen's f_96543_ and f_96544_.
        double currentGuiScale = minecraft == null ? 0.0 : minecraft.m_91268_().m_85449_();
        boolean currentFullscreen = minecraft != null && minecraft.m_91268_().m_85440_();
        // A negative stored scale means no earlier frame recorded one, so on the first frame
        // neither a scale change nor a fullscreen change is reported. The size comparison has no
        // such guard and compares against whatever width and height were stored before.
        boolean hadGuiScaleState = this.context.getRenderState().getLastGuiScale() >= 0.0;
        boolean guiScaleChanged = hadGuiScaleState
                && Double.compare(this.context.getRenderState().getLastGuiScale(), currentGuiScale) != 0;
        boolean fullscreenChanged = hadGuiScaleState
                && this.context.getRenderState().isLastFullscreen() != currentFullscreen;
        boolean screenSizeChanged = 
                this.context.getRenderState().getLastScreenWidth() != screen.f_96543_
                        || this.context.getRenderState().getLastScreenHeight() != screen.f_96544_;
        if (screenSizeChanged) {
            this.context.getRuntimeDeterminismTracker().logVanillaLayoutInvalidation(
                    "resize()",
                    this.context.getRenderState().getLastScreenWidth() + "x" + this.context.getRenderState().getLastScreenHeight()
                            + "->" + screen.f_96543_ + "x" + screen.f_96544_
            );
            this.context.getRuntimeDeterminismTracker().markInvalidation(
                    "resize:" + this.context.getRenderState().getLastScreenWidth() + "x" + this.context.getRenderState().getLastScreenHeight()
                            + "->" + screen.f_96543_ + "x" + screen.f_96544_
            );
        }
        // Any of the three changes triggers onResized, but the stored width and height are updated
        // only in this branch, while scale and fullscreen are stored every frame. For example,
        // scale going from 2.0 to 3.0 at the same size calls onResized once, and the next frame
        // sees no change.
        if (screenSizeChanged || guiScaleChanged || fullscreenChanged) {
            this.stateSubsystem.onResized(screen, this.context);
            this.context.getRenderState().setLastScreenWidth(screen.f_96543_);
            this.context.getRenderState().setLastScreenHeight(screen.f_96544_);
        }
        this.context.getRenderState().setLastGuiScale(currentGuiScale);
        this.context.getRenderState().setLastFullscreen(currentFullscreen);
        this.context.getFrameGraph().beginFrame();
        this.context.getAllocationTracker().clear();
        this.context.getFrameSafeExecutor().run("z_layer_rebuild", () -> this.context.getZLayerManager().rebuild(this.context));
        UniversalRootLayoutSnapshot root = UniversalRootLayoutSnapshot.capture(screen, this.context);
        this.context.getRuntimeDeterminismTracker().logGuiScaleState(
                "frame_begin",
                minecraft == null ? 0.0 : minecraft.m_91268_().m_85449_(),
                minecraft == null ? screen.f_96543_ : minecraft.m_91268_().m_85445_(),
                minecraft == null ? screen.f_96544_ : minecraft.m_91268_().m_85446_(),
                root.guiLeft(),
                root.guiTop()
        );
        // This run has no GuiGraphics, so only the state-building passes enqueued up to
        // RENDER_PASS_BUILD are requested. They resolve ownership, projections and the frame
        // snapshot, and freeze the render mode, before anything draws.
        UniversalFrameContext preRenderFrame = new UniversalFrameContext(screen, this.context, null, mouseX, mouseY, partialTick);
        this.context.getFrameSafeExecutor().run(
                "frame_pre_render_build",
                () -> this.context.getFrameGraph().executeTo(UniversalFrameStage.RENDER_PASS_BUILD, preRenderFrame)
        );
        this.recipeBookBridge.syncButton(screen, this.context);

        // When RENDER_PASS_BUILD froze a mode, the early authority lock adopts it and the method
        // ends. Reaching the code below means that run did not freeze a mode. The frame is then
        // forced to vanilla through a fatal recovery, frozen as FULL_VANILLA and locked, so no
        // suppression query sees an unlocked frame.
        if (this.context.getRuntimeDeterminismTracker().isFrameRenderModeFrozen()) {
            UniversalRuntimeDeterminismTracker.FrameRenderMode mode =
                    this.context.getRuntimeDeterminismTracker().frameRenderMode();
            this.context.getRenderState().lockEarlyFrameAuthority(
                    this.context.getRuntimeDeterminismTracker().frameId(),
                    mode
            );
            this.logTransitionEvent(this.context, "EARLY_AUTHORITY_LOCK", "mode=" + mode);
            this.logTransitionEvent(this.context, "FIRST_RENDER_LIFECYCLE_ORDER",
                    "step=early_authority_lock mode=" + mode);
            return;
        }
        this.requestAuthorityRecovery(
                screen,
                this.context,
                "authority_not_ready_prepass",
                "render_head.authority_not_ready_prepass",
                true
        );
        this.context.getRuntimeDeterminismTracker().freezeFrameRenderMode(
                UniversalRuntimeDeterminismTracker.FrameRenderMode.FULL_VANILLA,
                "authority_not_ready_prepass"
        );
        this.context.getRenderState().lockEarlyFrameAuthority(
                this.context.getRuntimeDeterminismTracker().frameId(),
                UniversalRuntimeDeterminismTracker.FrameRenderMode.FULL_VANILLA
        );
        // The snapshot is captured after the vanilla alignment. Later passes and suppression
        // queries then read a snapshot reflecting the forced vanilla state, not the cleared or
        // earlier one.
        this.context.setRenderFrameSnapshot(UniversalRenderFrameSnapshot.capture(screen, this.context));
        this.logTransitionEvent(this.context, "AUTHORITY_NOT_READY_PREPASS", "forced_full_vanilla");
        this.logTransitionEvent(this.context, "FIRST_RENDER_LIFECYCLE_ORDER",
                "step=early_authority_lock mode=FULL_VANILLA reason=authority_not_ready_prepass");
    }

    /**
     * Continues the graph through the passes enqueued up to VANILLA_RENDER with a real
     * GuiGraphics, which includes the UNIVERSAL_RENDER drawing. Partial tick is passed as 0
     * because this hook receives none. Unlike onRenderStart, it checks only for a null context,
     * not for an adapter.
     */
    public void onRenderPanelBackgrounds(AbstractContainerScreen<?> screen, GuiGraphics guiGraphics, int mouseX, int mouseY) {
        if (this.context == null) {
            return;
        }
        this.context.getProfiler().beginRender();
        UniversalFrameContext frameContext = new UniversalFrameContext(screen, this.context, guiGraphics, mouseX, mouseY, 0.0F);
        this.context.getFrameSafeExecutor().run("frame_to_vanilla", () -> this.context.getFrameGraph().executeTo(UniversalFrameStage.VANILLA_RENDER, frameContext));
    }

    public void onRenderOverlay(AbstractContainerScreen<?> screen, GuiGraphics guiGraphics) {
        if (this.context == null) {
            return;
        }
        // This hook receives no mouse position, so the last position stored by input handling is
        // rounded to whole pixels. Math.round sends 10.5 to 11 and 10.49 to 10.
        int mouseX = (int)Math.round(this.context.getInputState().getLastMouseX());
        int mouseY = (int)Math.round(this.context.getInputState().getLastMouseY());
        UniversalFrameContext frameContext = new UniversalFrameContext(screen, this.context, guiGraphics, mouseX, mouseY, 0.0F);
        this.context.getFrameSafeExecutor().run("frame_overlay", () -> this.context.getFrameGraph().executeTo(UniversalFrameStage.OVERLAY_RENDER, frameContext));
    }

    /**
     * Closes the frame. It runs the remaining passes through DEBUG_RENDER, validates consistency
     * (and, on sampled frames, slot geometry and visuals), and requests recovery on drift or
     * ownership conflicts. It then sets the topology mode, commits or rolls back the render
     * transaction, releases the interaction lock and records statistics.
     */
    public void onRenderTail(AbstractContainerScreen<?> screen, GuiGraphics guiGraphics) {
        if (this.context == null) {
            return;
        }
        int mouseX = (int)Math.round(this.context.getInputState().getLastMouseX());
        int mouseY = (int)Math.round(this.context.getInputState().getLastMouseY());
        UniversalFrameContext frameContext = new UniversalFrameContext(screen, this.context, guiGraphics, mouseX, mouseY, 0.0F);
        this.context.getFrameSafeExecutor().run("frame_debug", () -> this.context.getFrameGraph().executeTo(UniversalFrameStage.DEBUG_RENDER, frameContext));
        this.context.getPanelStateSynchronizer().sync(this.context);
        UniversalFrameConsistencyValidator.ValidationResult validation = this.context.getFrameConsistencyValidator().validate(this.context);
        // On frames outside the sampling rule, the verifier and both slot validators are replaced
        // by fixed passing reports: an empty VANILLA_SAFE verification, a geometry report without
        // drift, and a visual report marked ok. On those frames only the consistency validator and
        // the determinism tracker can fail the frame.
        boolean fullRuntimeValidation = this.shouldRunFullRuntimeValidation();
        UniversalRuntimeVerifier.VerificationReport verification = fullRuntimeValidation
                ? this.context.getRuntimeVerifier().verify(this.context)
                : new UniversalRuntimeVerifier.VerificationReport(UniversalValidationProfile.VANILLA_SAFE, List.of());
        UniversalSlotGeometryConsistencyValidator.Report geometryReport = fullRuntimeValidation
                ? this.slotGeometryConsistencyValidator.validate(screen, this.context)
                : new UniversalSlotGeometryConsistencyValidator.Report(false, 0, 0, 0, 0, 0, "");
        UniversalSlotVisualConsistencyValidator.Report visualReport = fullRuntimeValidation
                ? this.slotVisualConsistencyValidator.validate(screen, this.context)
                : new UniversalSlotVisualConsistencyValidator.Report(true, 0, "");
        // The mismatch count is stored every frame, so it reads 0 on unsampled frames whatever the
        // last sampled result was.
        this.context.getRenderState().setSlotVisualMismatchCount(visualReport.mismatchCount());
        if (!visualReport.ok()) {
            this.context.getLiveValidationMatrix().mark(
                    screen.getClass().getSimpleName(),
                    UniversalValidationCategory.RENDER,
                    UniversalValidationStatus.WARN,
                    "slot_visual_mismatch:" + visualReport.sample()
            );
        }
        // Picks the smallest non-null slot mapping key, for example keys {9, 2, 5} give 2. The
        // pose translation is captured only when that index lies inside the slot list and has both
        // a mapping and a layout projection.
        if (!screen.m_6262_().f_38839_.isEmpty()) {
            Integer sampleSlotIndex = null;
            for (Integer index : this.context.getSlotMappings().keySet()) {
                if (index == null) {
                    continue;
                }
                if (sampleSlotIndex == null || index < sampleSlotIndex) {
                    sampleSlotIndex = index;
                }
            }
            if (sampleSlotIndex != null && sampleSlotIndex >= 0 && sampleSlotIndex < screen.m_6262_().f_38839_.size()) {
                UniversalGuiContext.SlotMapping mapping = this.context.getSlotMapping(sampleSlotIndex);
                UniversalSlotLayoutProjection projection = this.context.getSlotLayoutProjections().get(sampleSlotIndex);
                if (mapping != null && projection != null) {
                    this.context.getRuntimeDeterminismTracker().capturePoseTranslation(guiGraphics);
                }
            }
        }
        // With locked geometry, drift from the geometry validator triggers a non-fatal recovery,
        // while a report without drift clears pass-through. Validation always runs while
        // pass-through is on, so the fixed no-drift report of an unsampled frame never clears it.
        // This runs before the topology mode is chosen below.
        if (this.context.getRenderState().isVanillaLockedGeometry()) {
            if (geometryReport.driftDetected()) {
                this.requestAuthorityRecovery(
                        screen,
                        this.context,
                        "slot_geometry_drift mismatch=" + geometryReport.mismatchCount()
                                + " duplicate=" + geometryReport.duplicateProjectionCount()
                                + " invalid=" + geometryReport.invalidProjectionCount()
                                + " sample=" + geometryReport.sample(),
                        "render_tail.slot_geometry_drift",
                        false
                );
            } else {
                this.context.getRenderState().setPassThroughVanillaMode(false);
            }
        }
        // Conflicts are found by error prefix in hasOwnershipConflict. The whole error list,
        // joined with commas, becomes the recovery reason.
        if (this.hasOwnershipConflict(validation.errors())) {
            this.requestAuthorityRecovery(
                    screen,
                    this.context,
                    "ownership_conflict:" + String.join(",", validation.errors()),
                    "render_tail.ownership_conflict",
                    false
            );
        }
        // Priority is pass-through first, then locked geometry, then adaptive. This overwrites the
        // topology mode that applyGeometryPolicy set.
        this.context.getRenderState().setTopologyMode(
                this.context.getRenderState().isPassThroughVanillaMode()
                        ? UniversalTopologyMode.PASS_THROUGH_VANILLA_MODE
                        : (this.context.getRenderState().isVanillaLockedGeometry()
                        ? UniversalTopologyMode.VANILLA_LOCKED_GEOMETRY
                        : UniversalTopologyMode.ADAPTIVE)
        );
        // The frame commits only when the consistency check, the verification and the tracker all
        // pass. Fallback flags are cleared on commit unless pass-through is still on; in that case
        // the render row is WARN with the stored fallback reason instead of PASS.
        if (validation.ok() && verification.ok() && this.context.getRuntimeDeterminismTracker().isFrameValid()) {
            this.context.getRenderTransaction().commitFrame();
            if (!this.context.getRenderState().isPassThroughVanillaMode()) {
                this.context.getRenderState().setFallbackMode(false);
                this.context.getRenderState().setFallbackReason("");
            }
            this.context.getLiveValidationMatrix().mark(
                    screen.getClass().getSimpleName(),
                    UniversalValidationCategory.RENDER,
                    this.context.getRenderState().isPassThroughVanillaMode() ? UniversalValidationStatus.WARN : UniversalValidationStatus.PASS,
                    this.context.getRenderState().isPassThroughVanillaMode()
                            ? this.context.getRenderState().getFallbackReason()
                            : "frame_ok"
            );
        } else {
            // Rollback receives false as its third argument when the sticky universal lock is to
            // be kept. The reason prefers the invalid-frame reason, then consistency errors, then
            // verification issues; for example, a valid frame with no consistency errors and
            // issues "a" and "b" gives "a,b". A preserved lock turns this non-fatal recovery into
            // a soft resync, so the FAIL row reads "soft_runtime_resync:" plus the reason.
            boolean preserveUniversalLock = this.shouldPreserveUniversalLock(screen, this.context);
            this.context.getRenderTransaction().rollbackFrame(screen, this.context, !preserveUniversalLock);
            String reason = !this.context.getRuntimeDeterminismTracker().isFrameValid()
                    ? "frame_invalid:" + this.context.getRuntimeDeterminismTracker().frameInvalidReason()
                    : (validation.errors().isEmpty() ? String.join(",", verification.issues()) : String.join(",", validation.errors()));
            this.requestAuthorityRecovery(
                    screen,
                    this.context,
                    reason,
                    "render_tail.validation_or_verification",
                    false
            );
            this.context.getLiveValidationMatrix().mark(
                    screen.getClass().getSimpleName(),
                    UniversalValidationCategory.RENDER,
                    UniversalValidationStatus.FAIL,
                    !this.context.getRenderState().isPassThroughVanillaMode() && !this.context.getRenderState().isFallbackMode()
                            ? "soft_runtime_resync:" + reason
                            : this.context.getRenderState().getFallbackReason()
            );
        }
        // Regions are cleared and the interaction lock released only after commit or rollback.
        // Input blocked since onRenderStart resumes once the frame outcome is settled.
        this.context.getRetainedGuiState().clearInvalidationRegions();
        this.context.getInteractionLock().unlock();
        this.context.getProfiler().endRender();
        // Frame metrics take the current panel definition and slot mapping counts. The statistics
        // below come from those metrics and from cache and tracker sizes at the end of this frame.
        this.context.setLastFrameMetrics(this.context.getProfiler().endFrame(this.context.getPanelDefinitions().size(), this.context.getSlotMappings().size()));
        this.context.getRenderStatistics().frameTimeNs(this.context.getLastFrameMetrics().frameEndNs() - this.context.getLastFrameMetrics().frameStartNs());
        this.context.getRenderStatistics().layoutTimeNs(this.context.getLastFrameMetrics().renderMetrics().layoutNs());
        this.context.getRenderStatistics().projectionCount(this.context.getSlotProjectionCache().size());
        this.context.getRenderStatistics().visibleSlotCount(this.context.getVirtualVisibilityGraph().visibleSlots().size());
        this.context.getRenderStatistics().activeClipRegions(this.context.getViewportClipper().stackDepth());
        this.context.getRenderStatistics().redrawCount(this.context.getDirtyRegionTracker().regions().size());
        // The threshold is 33,000,000 ns, which is 33 ms: a 40 ms frame is marked WARN and a 16 ms
        // frame PASS.
        this.context.getLiveValidationMatrix().mark(screen.getClass().getSimpleName(), UniversalValidationCategory.PERFORMANCE, this.context.getRenderStatistics().frameTimeNs() > 33000000L ? UniversalValidationStatus.WARN : UniversalValidationStatus.PASS, "frame_ns=" + this.context.getRenderStatistics().frameTimeNs());
    }

    /**
     * Gates a click behind the prediction barrier, the interaction lock and the replay guard
     * before handing it to the input subsystem; false leaves the click to vanilla. The recipe book
     * button is synced first, even when the click is then refused. The context is read once into a
     * local, so all later statements use the same instance.
     */
    public boolean mouseClicked(AbstractContainerScreen<?> screen, double mouseX, double mouseY, int button) {
        UniversalGuiContext ctx = this.context;
        if (ctx == null) {
            return false;
        }
        this.recipeBookBridge.syncButton(screen, ctx);
        Slot hoveredSlot = screen.getSlotUnderMouse();
        int hoveredSlotIndex = hoveredSlot == null ? -1 : screen.m_6262_().f_38839_.indexOf(hoveredSlot);
        long now = System.currentTimeMillis();
        long clickDelta = this.interactionTraceLastClickTimeMs < 0L ? -1L : (now - this.interactionTraceLastClickTimeMs);
        boolean doubleClickCandidate = hoveredSlotIndex >= 0
                && this.interactionTraceLastClickSlot == hoveredSlotIndex
                && this.interactionTraceLastClickButton == button
                && clickDelta >= 0L
                && clickDelta <= 250L;
        if (doubleClickCandidate) {
            if (!screen.m_6262_().m_142621_().m_41619_()) {
            }
        } else if (this.interactionTraceLastClickSlot >= 0
                && this.interactionTraceLastClickSlot == hoveredSlotIndex
                && this.interactionTraceLastClickButton == button
                && clickDelta > 250L) {
        }
        // A refused click is reported as interaction_blocked and never reaches
        // interactionReplayGuard.shouldIgnore.
        if (this.predictionBarrier.isBlocked() || ctx.getInteractionLock().isLocked()) {
            ctx.getLiveValidationMatrix().mark(screen.getClass().getSimpleName(), UniversalValidationCategory.INTERACTION, UniversalValidationStatus.WARN, "interaction_blocked");
            return false;
        }
        // Shift binds tighter than ^, so the hash is (button << 40) ^ bits(mouseX) ^ (bits(mouseY)
        // << 1). For example, button 1 at (0.0, 0.0) gives 1 << 40 = 1099511627776, because
        // doubleToLongBits(0.0) is 0. Clicks with the same button and coordinates give the same
        // hash.
        long hash = (long)button << 40 ^ Double.doubleToLongBits(mouseX) ^ Double.doubleToLongBits(mouseY) << 1;
        if (this.interactionReplayGuard.shouldIgnore(hash)) {
            ctx.getLiveValidationMatrix().mark(screen.getClass().getSimpleName(), UniversalValidationCategory.INTERACTION, UniversalValidationStatus.WARN, "replay_guard");
            this.interactionTraceLastClickTimeMs = now;
            this.interactionTraceLastClickSlot = hoveredSlotIndex;
            this.interactionTraceLastClickButton = button;
            return false;
        }
        // An unhandled click is marked PENDING with click_passthrough and returns false, leaving
        // it to vanilla.
        boolean handled = this.inputSubsystem.mouseClicked(screen, ctx, mouseX, mouseY, button);
        this.interactionTraceLastClickTimeMs = now;
        this.interactionTraceLastClickSlot = hoveredSlotIndex;
        this.interactionTraceLastClickButton = button;
        ctx.getLiveValidationMatrix().mark(screen.getClass().getSimpleName(), UniversalValidationCategory.INTERACTION, handled ? UniversalValidationStatus.PASS : UniversalValidationStatus.PENDING, handled ? "click_handled" : "click_passthrough");
        return handled;
    }

    /**
     * Drags are gated like clicks but skip the replay guard, and a validation row is written only
     * when the input subsystem handles the drag.
     */
    public boolean mouseDragged(AbstractContainerScreen<?> screen, double mouseX, double mouseY, int button) {
        UniversalGuiContext ctx = this.context;
        if (ctx == null) {
            return false;
        }
        this.recipeBookBridge.syncButton(screen, ctx);
        if (this.predictionBarrier.isBlocked() || ctx.getInteractionLock().isLocked()) {
            return false;
        }
        boolean handled = this.inputSubsystem.mouseDragged(screen, ctx, mouseX, mouseY, button);
        if (handled) {
            ctx.getLiveValidationMatrix().mark(screen.getClass().getSimpleName(), UniversalValidationCategory.INTERACTION, UniversalValidationStatus.PASS, "drag_handled");
        }
        return handled;
    }

    /**
     * Releases follow the same gating as drags: recipe button sync first, refusal under barrier or
     * lock, and a row only when handled.
     */
    public boolean mouseReleased(AbstractContainerScreen<?> screen, int button) {
        UniversalGuiContext ctx = this.context;
        if (ctx == null) {
            return false;
        }
        this.recipeBookBridge.syncButton(screen, ctx);
        if (this.predictionBarrier.isBlocked() || ctx.getInteractionLock().isLocked()) {
            return false;
        }
        boolean handled = this.inputSubsystem.mouseReleased(screen, ctx, button);
        if (handled) {
            ctx.getLiveValidationMatrix().mark(screen.getClass().getSimpleName(), UniversalValidationCategory.INTERACTION, UniversalValidationStatus.PASS, "release_handled");
        }
        return handled;
    }

    /**
     * Scrolls are gated like other input, but the recipe book button is not synced. A scroll over
     * an active slot, or over a hovered slot whose m_6659_() is true, is left to vanilla, so only
     * scrolls elsewhere reach the input subsystem.
     */
    public boolean mouseScrolled(AbstractContainerScreen<?> screen, double mouseX, double mouseY, double amount) {
        UniversalGuiContext ctx = this.context;
        if (ctx == null) {
            return false;
        }
        if (this.predictionBarrier.isBlocked() || ctx.getInteractionLock().isLocked()) {
            return false;
        }
        if (UniversalGuiAdapterSupport.isMouseOverActiveSlot(screen, mouseX, mouseY)) {
            return false;
        }
        Slot hoveredSlot = screen.getSlotUnderMouse();
        boolean slotScrollInteraction = hoveredSlot != null && hoveredSlot.m_6659_();
        if (slotScrollInteraction) {
            return false;
        }
        boolean handled = this.inputSubsystem.mouseScrolled(screen, ctx, mouseX, mouseY, amount);
        if (handled) {
            ctx.getLiveValidationMatrix()
                    .mark(screen.getClass().getSimpleName(), UniversalValidationCategory.INTERACTION, UniversalValidationStatus.PASS, "scroll_handled");
        }
        return handled;
    }

    /**
     * Key and char input are refused under the barrier or the lock and otherwise go straight to
     * the input subsystem, without a validation row.
     */
    public boolean keyPressed(AbstractContainerScreen<?> screen, int keyCode, int scanCode, int modifiers) {
        if (this.context == null) {
            return false;
        }
        if (this.predictionBarrier.isBlocked() || this.context.getInteractionLock().isLocked()) {
            return false;
        }
        return this.inputSubsystem.keyPressed(screen, this.context, keyCode, scanCode, modifiers);
    }

    public boolean charTyped(AbstractContainerScreen<?> screen, char codePoint, int modifiers) {
        if (this.context == null) {
            return false;
        }
        if (this.predictionBarrier.isBlocked() || this.context.getInteractionLock().isLocked()) {
            return false;
        }
        return this.inputSubsystem.charTyped(screen, this.context, codePoint, modifiers);
    }

    /**
     * Detaches the context: it marks removal in the tracker, clears the viewport clip stack,
     * unregisters extensions, notifies the widget bridge and state subsystem, and finally nulls
     * the context. Extensions are unregistered while getContext still returns the old context.
     * Afterwards every hook is inert until onInit or a lazy attach builds a new one.
     */
    public void onRemoved(AbstractContainerScreen<?> screen) {
        if (this.context == null) {
            return;
        }
        this.context.getRuntimeDeterminismTracker().enterExternalPhase("SCREEN_REMOVED");
        this.context.getRuntimeDeterminismTracker().markInvalidation("screen_removed");
        this.context.getViewportClipper().clear();
        UniversalGuiExtensionContext extensionContext = new UniversalGuiExtensionContext(this);
        for (UniversalGuiExtension extension : UniversalGuiExtensionRegistry.extensions()) {
            extension.onUnregister(extensionContext);
        }
        this.vanillaWidgetBridge.onRemoved(screen);
        this.stateSubsystem.onRemoved(screen, this.context);
        this.context = null;
    }

    /**
     * Only records the resize and forwards it. The width, height and scale that onRenderStart uses
     * for change detection are not updated here, so the next frame may call onResized again if
     * they differ.
     */
    public void onResize(AbstractContainerScreen<?> screen) {
        if (this.context == null) {
            return;
        }
        this.context.getRuntimeDeterminismTracker().enterExternalPhase("SCREEN_RESIZE");
        this.context.getRuntimeDeterminismTracker().markInvalidation("resize_event");
        this.stateSubsystem.onResized(screen, this.context);
    }

    /**
     * Rebuilds overlay negotiation on each call. The manager is cleared, bounds from the adapter
     * support and from every registered bounds provider are published as regions, and JEI, REI,
     * semantic and recipe click regions are appended. The returned list holds only the adapter and
     * provider bounds; the full negotiated set is read through overlayRegions.
     */
    public List<UniversalOverlayBounds> overlayBounds(AbstractContainerScreen<?> screen) {
        if (this.context == null) {
            return List.of();
        }
        this.context.getOverlayNegotiationManager().clear();
        ArrayList<UniversalOverlayBounds> out = new ArrayList<UniversalOverlayBounds>(UniversalGuiAdapterSupport.collectOverlayBounds(screen, this.context));
        for (UniversalOverlayBoundsProvider universalOverlayBoundsProvider : UniversalGuiAdapterRegistry.overlayBoundsProviders()) {
            out.addAll(universalOverlayBoundsProvider.getBounds(screen));
        }
        this.overlayNegotiationRuntime.publish(
                this.context.getOverlayNegotiationManager(),
                UniversalGuiAdapterSupport.collectOverlayRegions(this.context, out)
        );
        this.overlayNegotiationRuntime.append(this.context.getOverlayNegotiationManager(), this.jeiBridge.provideRegions(screen));
        this.overlayNegotiationRuntime.append(this.context.getOverlayNegotiationManager(), this.reiBridge.provideRegions(screen));
        this.overlayNegotiationRuntime.append(this.context.getOverlayNegotiationManager(), this.jeiSemanticBridge.provideRegions(screen, this.context));
        this.overlayNegotiationRuntime.append(this.context.getOverlayNegotiationManager(), this.reiSemanticBridge.provideRegions(screen, this.context));
        // Each recipe click region becomes a VISIBLE overlay region with the same id and
        // rectangle, and the final flag set to false.
        for (UniversalRecipeClickRegion universalRecipeClickRegion : this.recipeInteractionBridge.regions(screen, this.context)) {
            this.overlayNegotiationRuntime.append(this.context.getOverlayNegotiationManager(), List.of(new UniversalOverlayRegion(
                    universalRecipeClickRegion.id(),
                    UniversalOverlayRegion.Type.VISIBLE,
                    universalRecipeClickRegion.x(),
                    universalRecipeClickRegion.y(),
                    universalRecipeClickRegion.width(),
                    universalRecipeClickRegion.height(),
                    false
            )));
        }
        // Reserved bounds are converted from x, y, width, height to corner form and marked dirty
        // as TOOLTIP_AFFECTED. For example, (10, 20, 30, 40) becomes the rect (10, 20, 40, 60).
        for (UniversalOverlayBounds universalOverlayBounds : this.recipeBookBridge.reservedBounds(screen, this.context)) {
            this.context.getDirtyRegionTracker().mark(
                    universalOverlayBounds.id(),
                    new UniversalLayoutTransform.Rect(
                            universalOverlayBounds.x(),
                            universalOverlayBounds.y(),
                            universalOverlayBounds.x() + universalOverlayBounds.width(),
                            universalOverlayBounds.y() + universalOverlayBounds.height()
                    ),
                    UniversalDirtyRegion.Reason.TOOLTIP_AFFECTED
            );
        }
        // A provider that returns null is skipped; each reservation from the others is passed to
        // the negotiation runtime one at a time.
        for (UniversalOverlayReservationProvider universalOverlayReservationProvider : UniversalGuiAdapterRegistry.overlayReservationProviders()) {
            List<UniversalOverlayReservation> reservations = universalOverlayReservationProvider.reserve(screen);
            if (reservations == null) {
                continue;
            }
            for (UniversalOverlayReservation reservation : reservations) {
                this.overlayNegotiationRuntime.reserve(this.context.getOverlayNegotiationManager(), reservation);
            }
        }
        // An empty negotiated region list marks the compatibility row WARN, and the region count
        // goes into the detail.
        this.context.getLiveValidationMatrix().mark(screen.getClass().getSimpleName(), UniversalValidationCategory.COMPATIBILITY, this.context.getOverlayNegotiationManager().regions().isEmpty() ? UniversalValidationStatus.WARN : UniversalValidationStatus.PASS, "overlay_regions=" + this.context.getOverlayNegotiationManager().regions().size());
        return out;
    }

    /**
     * Returns the context's registry list itself, or an empty immutable list when detached.
     */
    public List<UniversalSemanticRegion> getSemanticRegions(AbstractContainerScreen<?> screen) {
        if (this.context == null) {
            return List.of();
        }
        return this.context.getSemanticRegionRegistry();
    }

    /**
     * Bypass is granted only to PURE_UNIVERSAL screens that are in neither pass-through nor
     * fallback. A screen without an adapter gets false after a failed lazy attach.
     */
    public boolean shouldBypassVanillaScreenOverrides(AbstractContainerScreen<?> screen) {
        if (!this.ensureRuntimeContextAttached(screen, "screen_override_bypass")) {
            return false;
        }
        return this.context.getScreenStrategy() == UniversalScreenStrategy.PURE_UNIVERSAL
                && !this.context.getRenderState().isPassThroughVanillaMode()
                && !this.context.getRenderState().isFallbackMode();
    }

    /**
     * Decision order: universal label ownership suppresses; a frame without the authority lock
     * suppresses until the lock exists; a locked FULL_VANILLA frame draws; otherwise the snapshot
     * flag decides, or the live mask when there is no snapshot. The defer check returns true
     * whenever the frame is unlocked, so earlyAuthorityForVanillaSuppress is reached here only on
     * a locked frame.
     */
    public boolean shouldSuppressVanillaLabels(AbstractContainerScreen<?> screen) {
        if (!this.ensureRuntimeContextAttached(screen, "suppress_labels")) {
            if (!this.suppressionNotArmedLoggedThisFrame) {
                this.suppressionNotArmedLoggedThisFrame = true;
            }
            return false;
        }
        if (this.context.universalOwns(UniversalRenderOwnership.LABELS)) {
            return true;
        }
        if (this.shouldDeferVanillaDrawBeforeAuthorityLock("labels")) {
            return true;
        }
        if (this.earlyAuthorityForVanillaSuppress("labels")
                == UniversalRuntimeDeterminismTracker.FrameRenderMode.FULL_VANILLA) {
            return false;
        }
        UniversalRenderFrameSnapshot snapshot = this.context.getRenderFrameSnapshot();
        if (snapshot != null) {
            return snapshot.suppressionEnabled(UniversalVanillaRenderMask.Flag.SUPPRESS_LABELS);
        }
        return this.context.getVanillaRenderMask().enabled(UniversalVanillaRenderMask.Flag.SUPPRESS_LABELS);
    }

    /**
     * Widgets skip the authority lock checks entirely. Ownership of widgets, semantic widgets or
     * text input suppresses; otherwise the snapshot or live mask flag decides, even on a
     * FULL_VANILLA frame.
     */
    public boolean shouldSuppressVanillaWidgets(AbstractContainerScreen<?> screen) {
        if (!this.ensureRuntimeContextAttached(screen, "suppress_widgets")) {
            return false;
        }
        if (this.context.universalOwns(UniversalRenderOwnership.WIDGETS)
                || this.context.universalOwns(UniversalRenderOwnership.SEMANTIC_WIDGETS)
                || this.context.universalOwns(UniversalRenderOwnership.TEXT_INPUT)) {
            return true;
        }
        UniversalRenderFrameSnapshot snapshot = this.context.getRenderFrameSnapshot();
        if (snapshot != null) {
            return snapshot.suppressionEnabled(UniversalVanillaRenderMask.Flag.SUPPRESS_WIDGETS);
        }
        return this.context.getVanillaRenderMask().enabled(UniversalVanillaRenderMask.Flag.SUPPRESS_WIDGETS);
    }

    /**
     * Draws only the recipe book button and needs no context, so it runs even for screens without
     * an adapter.
     */
    public void renderSuppressedVanillaWidgets(AbstractContainerScreen<?> screen, GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        if (screen == null || guiGraphics == null) {
            return;
        }
        this.recipeBookBridge.renderButton(screen, guiGraphics, mouseX, mouseY, partialTick);
    }

    /**
     * Ownership of the background or of slots suppresses the background, and so does either
     * background flag in the snapshot; both are checked before the lock. After that the order
     * matches the labels query. The first vanilla presentation is logged once per context: as
     * full_vanilla when the locked mode is FULL_VANILLA, otherwise as partial_vanilla when the
     * snapshot does not suppress the background.
     */
    public boolean shouldSuppressVanillaBackground(AbstractContainerScreen<?> screen) {
        if (!this.ensureRuntimeContextAttached(screen, "suppress_background")) {
            if (!this.suppressionNotArmedLoggedThisFrame) {
                this.suppressionNotArmedLoggedThisFrame = true;
            }
            return false;
        }
        if (this.context.universalOwns(UniversalRenderOwnership.BACKGROUND)
                || this.context.universalOwns(UniversalRenderOwnership.SLOTS)) {
            return true;
        }
        UniversalRenderFrameSnapshot snapshot = this.context.getRenderFrameSnapshot();
        if (snapshot != null && (snapshot.suppressionEnabled(UniversalVanillaRenderMask.Flag.SUPPRESS_BACKGROUND)
                || snapshot.suppressionEnabled(UniversalVanillaRenderMask.Flag.SUPPRESS_SLOT_BACKGROUND))) {
            return true;
        }
        if (this.shouldDeferVanillaDrawBeforeAuthorityLock("background")) {
            return true;
        }
        if (this.earlyAuthorityForVanillaSuppress("background")
                == UniversalRuntimeDeterminismTracker.FrameRenderMode.FULL_VANILLA) {
            if (!this.context.getRenderState().isFirstVanillaPresentObserved()) {
                this.context.getRenderState().setFirstVanillaPresentObserved(true);
                this.logTransitionEvent(this.context, "FIRST_VANILLA_PRESENT", "authority=full_vanilla");
                this.logTransitionEvent(this.context, "FIRST_VANILLA_DRAW", "source=background authority=full_vanilla");
            }
            return false;
        }
        snapshot = this.context.getRenderFrameSnapshot();
        if ((snapshot == null || !snapshot.suppressionEnabled(UniversalVanillaRenderMask.Flag.SUPPRESS_BACKGROUND))
                && !this.context.getRenderState().isFirstVanillaPresentObserved()) {
            this.context.getRenderState().setFirstVanillaPresentObserved(true);
            this.logTransitionEvent(this.context, "FIRST_VANILLA_PRESENT", "authority=partial_vanilla");
            this.logTransitionEvent(this.context, "FIRST_VANILLA_DRAW", "source=background authority=partial_vanilla");
        }
        if (snapshot != null) {
            return snapshot.suppressionEnabled(UniversalVanillaRenderMask.Flag.SUPPRESS_BACKGROUND);
        }
        return this.context.getVanillaRenderMask().enabled(UniversalVanillaRenderMask.Flag.SUPPRESS_BACKGROUND);
    }

    /**
     * Null slots are never suppressed. Ownership of slots or items, or any of the three slot flags
     * in the snapshot, suppresses every slot before the lock is checked. A locked FULL_VANILLA
     * frame, pass-through or fallback then draws, and a PURE_UNIVERSAL screen locked as
     * FULL_UNIVERSAL suppresses every slot.
     */
    public boolean shouldSuppressVanillaSlotRender(AbstractContainerScreen<?> screen, Slot slot) {
        if (slot == null) {
            return false;
        }
        if (!this.ensureRuntimeContextAttached(screen, "suppress_slot")) {
            if (!this.suppressionNotArmedLoggedThisFrame) {
                this.suppressionNotArmedLoggedThisFrame = true;
            }
            return false;
        }
        if (this.context.universalOwns(UniversalRenderOwnership.SLOTS)
                || this.context.universalOwns(UniversalRenderOwnership.ITEMS)) {
            return true;
        }
        UniversalRenderFrameSnapshot snapshot = this.context.getRenderFrameSnapshot();
        if (snapshot != null && (snapshot.suppressionEnabled(UniversalVanillaRenderMask.Flag.SUPPRESS_SLOT_ITEMS)
                || snapshot.suppressionEnabled(UniversalVanillaRenderMask.Flag.SUPPRESS_SLOT_BACKGROUND)
                || snapshot.suppressionEnabled(UniversalVanillaRenderMask.Flag.SUPPRESS_HOVER_HIGHLIGHTS))) {
            return true;
        }
        if (this.shouldDeferVanillaDrawBeforeAuthorityLock("slot_render")) {
            return true;
        }
        if (this.earlyAuthorityForVanillaSuppress("slot_render")
                == UniversalRuntimeDeterminismTracker.FrameRenderMode.FULL_VANILLA) {
            return false;
        }
        if (this.context.getRenderState().isPassThroughVanillaMode() || this.context.getRenderState().isFallbackMode()) {
            return false;
        }
        if (this.context.getScreenStrategy() == UniversalScreenStrategy.PURE_UNIVERSAL
                && this.earlyAuthorityForVanillaSuppress("slot_render")
                == UniversalRuntimeDeterminismTracker.FrameRenderMode.FULL_UNIVERSAL) {
            return true;
        }
        // With a snapshot present, any slot flag already returned true above, so suppressSlotPass
        // is false here and the slot is drawn. Without one, the live mask flags and
        // context.ownsSlot decide; for example, with flags set and owned {0..8}, slot 3 is
        // suppressed and slot 12 drawn. A slot absent from the f_38839_ list gets index -1 and is
        // drawn.
        snapshot = this.context.getRenderFrameSnapshot();
        boolean suppressSlotPass = snapshot != null
                ? snapshot.suppressionEnabled(UniversalVanillaRenderMask.Flag.SUPPRESS_SLOT_ITEMS)
                || snapshot.suppressionEnabled(UniversalVanillaRenderMask.Flag.SUPPRESS_SLOT_BACKGROUND)
                || snapshot.suppressionEnabled(UniversalVanillaRenderMask.Flag.SUPPRESS_HOVER_HIGHLIGHTS)
                : this.context.getVanillaRenderMask().enabled(UniversalVanillaRenderMask.Flag.SUPPRESS_SLOT_ITEMS)
                || this.context.getVanillaRenderMask().enabled(UniversalVanillaRenderMask.Flag.SUPPRESS_SLOT_BACKGROUND)
                || this.context.getVanillaRenderMask().enabled(UniversalVanillaRenderMask.Flag.SUPPRESS_HOVER_HIGHLIGHTS);
        if (!suppressSlotPass) {
            return false;
        }
        int slotIndex = screen.m_6262_().f_38839_.indexOf(slot);
        if (slotIndex < 0) {
            return false;
        }
        return snapshot != null
                ? snapshot.ownedSlots().contains(slotIndex)
                : this.context.ownsSlot(slotIndex);
    }

    /**
     * Returns what the last overlayBounds call negotiated; it does not renegotiate.
     */
    public List<UniversalOverlayRegion> overlayRegions() {
        if (this.context == null) {
            return List.of();
        }
        return this.context.getOverlayNegotiationManager().regions();
    }

    /**
     * Replaces every pass on the context's graph; clearing first keeps a repeated call from
     * stacking duplicate passes. Passes are enqueued in stage order, and each reads screen,
     * context and GuiGraphics from the UniversalFrameContext it is given. One graph therefore
     * serves both the pre-render run without GuiGraphics and the later drawing runs.
     */
    private void configureFrameGraph() {
        UniversalFrameGraph frameGraph = this.context.getFrameGraph();
        frameGraph.clearPasses();
        frameGraph.enqueue(UniversalFrameStage.INPUT_UPDATE, frameContext -> this.inputSubsystem
                .update(frameContext.screen(), frameContext.context(), frameContext.mouseX(), frameContext.mouseY()));
        frameGraph.enqueue(UniversalFrameStage.ANIMATION_TICK, frameContext -> this.animationSubsystem.tick(frameContext.context()));
        frameGraph.enqueue(UniversalFrameStage.INVALIDATION_RESOLVE, frameContext -> this.layoutSubsystem.resolveInvalidation(frameContext.context()));
        frameGraph.enqueue(UniversalFrameStage.LAYOUT_RESOLVE, frameContext -> this.layoutSubsystem.resolveLayout(frameContext.screen(), frameContext.context()));
        // Decides whether vanilla authority is forced and re-resolves ownership. It then projects
        // slots over a fixed copy of the slot list, resolves owned slots, rebuilds topology,
        // extracts widgets, updates the search viewport and tooltip owner, and captures the frame
        // snapshot. Later checks and suppression queries read that snapshot, so any new state
        // change in this pass belongs before the capture.
        frameGraph.enqueue(UniversalFrameStage.VIEWPORT_RESOLVE, frameContext -> {
            boolean vanillaAuthorityFrame = this.shouldForceVanillaFrameAuthority(frameContext.context());
            this.resolveOwnershipState(frameContext.screen(), frameContext.context(), vanillaAuthorityFrame);
            List<Slot> stableSlots = stableSlotList(frameContext.screen());
            frameContext.context().getTerminalProjectionEngine().project(frameContext.screen(), frameContext.context());
            this.layoutSubsystem.resolveViewport(frameContext.screen(), frameContext.context(), stableSlots);
            // Topology stabilization is skipped in locked geometry and in pass-through, where slot
            // positions follow vanilla.
            if (!frameContext.context().getRenderState().isVanillaLockedGeometry() && !frameContext.context().getRenderState().isPassThroughVanillaMode()) {
                this.topologyStabilizer.stabilize(frameContext.screen(), frameContext.context());
            }
            this.slotProjectionRuntime.project(frameContext.screen(), frameContext.context(), stableSlots);
            // On a vanilla-authority frame the owned set stays empty, so replaceOwnedSlotOwnership
            // clears slot ownership for this frame.
            Set<Integer> resolvedOwnedSlots = Set.of();
            if (vanillaAuthorityFrame) {
                frameContext.context().getRuntimeDeterminismTracker().logOwnedSlotResolveSkippedVanilla(stableSlots.size());
            } else {
                resolvedOwnedSlots = this.slotOwnershipResolver.resolveOwnedSlots(frameContext.screen(), frameContext.context());
            }
            frameContext.context().replaceOwnedSlotOwnership(resolvedOwnedSlots);
            frameContext.context().getRuntimeDeterminismTracker().markMutation(UniversalRuntimeDeterminismTracker.MutableState.OWNERSHIP_MASK,
                    vanillaAuthorityFrame ? "owned_slots.resolve_empty.vanilla_authority" : "owned_slots.resolve");
            frameContext.context().getRuntimeDeterminismTracker().markMutation(UniversalRuntimeDeterminismTracker.MutableState.TOPOLOGY_CACHE, "topology.clear");
            // The topology cache is cleared and refilled from clusters of the same slot copy, with
            // the clear and the rebuild each recorded through markMutation as TOPOLOGY_CACHE.
            frameContext.context().mutableTopologyGeometries().clear();
            frameContext.context().mutableTopologyGeometries().putAll(this.panelTopologyBuilder.build(stableSlots, this.slotClusterAnalyzer.cluster(stableSlots)));
            frameContext.context().getRuntimeDeterminismTracker().markMutation(UniversalRuntimeDeterminismTracker.MutableState.TOPOLOGY_CACHE, "topology.rebuild");
            this.vanillaWidgetBridge.extract(frameContext.screen(), frameContext.context());
            frameContext.context().getSearchResultViewport().update(new ArrayList<>(frameContext.context().getVirtualVisibilityGraph().visibleSlots()));
            frameContext.context().getRenderState().setTooltipOwner(this.tooltipRuntime.resolveOwner(frameContext.screen(), frameContext.context()));
            UniversalRenderFrameSnapshot snapshot = UniversalRenderFrameSnapshot.capture(frameContext.screen(), frameContext.context());
            frameContext.context().setRenderFrameSnapshot(snapshot);
            frameContext.context().getRuntimeDeterminismTracker().noteSnapshotHashes(
                    snapshot.projectionHash(),
                    snapshot.ownershipHash(),
                    snapshot.suppressionHash(),
                    snapshot.topologyHash()
            );
            // Ownership conflicts or duplicate projection mappings found before drawing only
            // invalidate the frame by rule; no recovery is requested here. onRenderTail then sees
            // the tracker's invalid frame and rolls back.
            UniversalFrameConsistencyValidator.ValidationResult stageValidation = frameContext.context().getFrameConsistencyValidator().validate(frameContext.context());
            if (hasOwnershipConflict(stageValidation.errors()) || stageValidation.errors().stream().anyMatch(e -> e.startsWith("duplicate_projection_mapping:"))) {
                frameContext.context().getRuntimeDeterminismTracker().invalidateFrameByRule(
                        "pre_render_validation:" + String.join(",", stageValidation.errors())
                );
            }
            // The viewport snapshot is frozen before the readiness check, because
            // detectFirstUsableFrameReadinessIssue reports snapshot_not_frozen otherwise. Any
            // readiness issue triggers a fatal recovery to vanilla authority. The snapshot is then
            // recaptured so later passes see the vanilla state instead of the universal one taken
            // above.
            frameContext.context().getRuntimeDeterminismTracker().freezeViewportSnapshot();
            String firstFrameReadinessIssue = this.detectFirstUsableFrameReadinessIssue(frameContext.screen(), frameContext.context(), snapshot);
            if (!firstFrameReadinessIssue.isEmpty()) {
                this.requestAuthorityRecovery(frameContext.screen(), frameContext.context(), "first_frame_not_ready:" + firstFrameReadinessIssue, "frame_graph.viewport_resolve", true);
                UniversalRenderFrameSnapshot vanillaSnapshot = UniversalRenderFrameSnapshot.capture(frameContext.screen(), frameContext.context());
                frameContext.context().setRenderFrameSnapshot(vanillaSnapshot);
                frameContext.context().getRuntimeDeterminismTracker().logUniversalSnapshotSuppressed("viewport_resolve", "first_frame_not_ready");
                frameContext.context().getRuntimeDeterminismTracker().logSnapshotAuthorityAligned("viewport_resolve",
                        UniversalRuntimeDeterminismTracker.FrameRenderMode.FULL_VANILLA, "first_frame_not_ready");
            }
        });
        frameGraph.enqueue(UniversalFrameStage.VISIBILITY_RESOLVE, frameContext -> this.layoutSubsystem.resolveVisibility(frameContext.screen(), frameContext.context()));
        frameGraph.enqueue(UniversalFrameStage.SEMANTIC_EXTRACTION, frameContext -> {
        });
        // Chooses the frame's render mode from live flags and the snapshot. If the mode is
        // FULL_VANILLA but the snapshot still carries owned slots, suppression flags or universal
        // ownership, the context is realigned to vanilla and the snapshot recaptured, so the
        // frozen mode and the snapshot agree before anything draws. A FULL_UNIVERSAL mode may also
        // set the sticky lock when the screen qualifies.
        frameGraph.enqueue(UniversalFrameStage.RENDER_PASS_BUILD, frameContext -> {
            frameContext.context().getRuntimeDeterminismTracker().captureRenderSnapshot("render_pass_build");
            UniversalRenderFrameSnapshot snapshot = frameContext.snapshot();
            UniversalRuntimeDeterminismTracker.FrameRenderMode mode = this.resolveFrameRenderMode(frameContext.context(), snapshot);
            if (mode == UniversalRuntimeDeterminismTracker.FrameRenderMode.FULL_VANILLA && this.hasUniversalSnapshotState(snapshot)) {
                frameContext.context().getRuntimeDeterminismTracker().logSnapshotAuthorityMismatch("render_pass_build", "frozen_vanilla_with_universal_snapshot");
                frameContext.context().getRuntimeDeterminismTracker().logVanillaFrameWithUniversalOwnership(
                        "render_pass_build",
                        snapshot == null ? 0 : snapshot.ownedSlots().size(),
                        snapshot == null ? 0 : snapshot.suppressionMask().size()
                );
                this.alignVanillaFrameAuthority(frameContext.screen(), frameContext.context(), "render_pass_build_mismatch");
                snapshot = UniversalRenderFrameSnapshot.capture(frameContext.screen(), frameContext.context());
                frameContext.context().setRenderFrameSnapshot(snapshot);
                frameContext.context().getRuntimeDeterminismTracker().logUniversalSnapshotSuppressed("render_pass_build", "mismatch_realigned_to_vanilla");
                frameContext.context().getRuntimeDeterminismTracker().logSnapshotAuthorityAligned(
                        "render_pass_build",
                        UniversalRuntimeDeterminismTracker.FrameRenderMode.FULL_VANILLA,
                        "mismatch_realigned_to_vanilla"
                );
            } else {
                frameContext.context().getRuntimeDeterminismTracker().logSnapshotAuthorityAligned("render_pass_build", mode, "aligned");
            }
            frameContext.context().getRuntimeDeterminismTracker().freezeFrameRenderMode(mode, "render_pass_build");
            if (mode == UniversalRuntimeDeterminismTracker.FrameRenderMode.FULL_UNIVERSAL) {
                this.activateStickyUniversalLock(frameContext.screen(), frameContext.context(), "render_pass_build");
            }
            if (mode == UniversalRuntimeDeterminismTracker.FrameRenderMode.FULL_UNIVERSAL) {
                this.logTransitionEvent(frameContext.context(), "FULL_UNIVERSAL_RENDER_LOCK", "stage=render_pass_build");
            }
            // The first frame to reach this pass records its mode as the locked authority. Later
            // frames log AUTHORITY_TRANSITION only when the mode name differs, for example
            // FULL_UNIVERSAL to FULL_VANILLA after a recovery, and then store the new name.
            String currentMode = mode.name();
            String lockedMode = frameContext.context().getRenderState().getLockedAuthorityMode();
            if (!frameContext.context().getRenderState().isAuthorityLockObserved()) {
                frameContext.context().getRenderState().setAuthorityLockObserved(true);
                frameContext.context().getRenderState().setLockedAuthorityMode(currentMode);
                this.logTransitionEvent(frameContext.context(), "AUTHORITY_LOCK", "stage=render_pass_build mode=" + mode);
            } else if (!lockedMode.equals(currentMode)) {
                this.logTransitionEvent(frameContext.context(), "AUTHORITY_TRANSITION",
                        "from=" + lockedMode + " to=" + currentMode + " stage=render_pass_build");
                frameContext.context().getRenderState().setLockedAuthorityMode(currentMode);
            }
            frameContext.context().getEventBus().post("render_pass_build");
        });
        // Draws only when this frame's early authority is locked and neither the locked mode nor
        // the frozen mode is FULL_VANILLA. An unlocked frame gets a fatal recovery and is frozen
        // and locked as FULL_VANILLA without drawing. An invalid frame under universal authority
        // still draws and defers the fallback, which onRenderStart applies at the start of the
        // next frame.
        frameGraph.enqueue(UniversalFrameStage.UNIVERSAL_RENDER, frameContext -> {
            this.validateRenderSnapshot(frameContext.screen(), frameContext.context(), "universal_render");
            if (!frameContext.context().getRenderState().isEarlyFrameAuthorityLockedFor(frameContext.context().getRuntimeDeterminismTracker().frameId())) {
                this.logTransitionEvent(frameContext.context(), "UNIVERSAL_RENDER_WITHOUT_LOCK", "stage=universal_render");
                this.requestAuthorityRecovery(frameContext.screen(), frameContext.context(), "universal_render_without_lock", "frame_graph.universal_render", true);
                frameContext.context().getRuntimeDeterminismTracker().freezeFrameRenderMode(
                        UniversalRuntimeDeterminismTracker.FrameRenderMode.FULL_VANILLA,
                        "universal_render_without_lock"
                );
                frameContext.context().getRenderState().lockEarlyFrameAuthority(
                        frameContext.context().getRuntimeDeterminismTracker().frameId(),
                        UniversalRuntimeDeterminismTracker.FrameRenderMode.FULL_VANILLA
                );
                return;
            }
            if (frameContext.context().getRenderState().getEarlyFrameAuthorityMode() == UniversalRuntimeDeterminismTracker.FrameRenderMode.FULL_VANILLA) {
                return;
            }
            UniversalRuntimeDeterminismTracker.FrameRenderMode mode = frameContext.context().getRuntimeDeterminismTracker().frameRenderMode();
            if (mode == UniversalRuntimeDeterminismTracker.FrameRenderMode.FULL_VANILLA) {
                UniversalRenderFrameSnapshot snapshot = frameContext.snapshot();
                if (snapshot != null && (snapshot.universalOwns(UniversalRenderOwnership.SLOTS)
                        || snapshot.suppressionEnabled(UniversalVanillaRenderMask.Flag.SUPPRESS_SLOT_ITEMS)
                        || snapshot.suppressionEnabled(UniversalVanillaRenderMask.Flag.SUPPRESS_SLOT_BACKGROUND))) {
                    frameContext.context().getRuntimeDeterminismTracker().logMixedRenderPipeline("universal_render", "frozen_vanilla_with_universal_snapshot");
                }
                return;
            }
            if (!frameContext.context().getRuntimeDeterminismTracker().isFrameValid()) {
                frameContext.context().getRuntimeDeterminismTracker()
                        .deferFallbackToNextFrame("frame_invalid:" + frameContext.context().getRuntimeDeterminismTracker().frameInvalidReason());
            }
            if (!frameContext.context().getRenderState().isFirstUniversalPresentObserved()) {
                frameContext.context().getRenderState().setFirstUniversalPresentObserved(true);
                this.logTransitionEvent(frameContext.context(), "FIRST_UNIVERSAL_PRESENT", "stage=universal_render");
            }
            // Draw order is panel backgrounds, then slot visuals, then slot items, so items are
            // painted over the slot visuals.
            this.renderSubsystem.renderPanelBackgrounds(frameContext.screen(), frameContext.context(), frameContext.snapshot(),
                    frameContext.guiGraphics(), frameContext.mouseX(), frameContext.mouseY());
            this.renderSubsystem.renderSlotVisuals(frameContext.screen(), frameContext.context(), frameContext.snapshot(), frameContext.guiGraphics());
            this.renderSubsystem.renderSlotItemsDedicated(frameContext.screen(), frameContext.context(), frameContext.snapshot(), frameContext.guiGraphics());
        });
        // The VANILLA_SLOT_ITEMS phase is entered and exited in try/finally, so the exit is
        // recorded even if posting the event throws. The event is posted only when universal owns
        // overlays.
        frameGraph.enqueue(UniversalFrameStage.VANILLA_RENDER, frameContext -> {
            this.validateRenderSnapshot(frameContext.screen(), frameContext.context(), "vanilla_render");
            frameContext.context().getRuntimeDeterminismTracker().enterItemRenderPhase(UniversalItemRenderPhase.VANILLA_SLOT_ITEMS);
            try {
                if (frameContext.context().universalOwns(UniversalRenderOwnership.OVERLAYS)) {
                    frameContext.context().getEventBus().post("vanilla_render_passthrough");
                }
            } finally {
                frameContext.context().getRuntimeDeterminismTracker().exitItemRenderPhase(UniversalItemRenderPhase.VANILLA_SLOT_ITEMS);
            }
        });
        // The snapshot check runs either way, but overlays are drawn only when the frozen mode is
        // not FULL_VANILLA.
        frameGraph.enqueue(UniversalFrameStage.OVERLAY_RENDER, frameContext -> {
            this.validateRenderSnapshot(frameContext.screen(), frameContext.context(), "overlay_render");
            if (frameContext.context().getRuntimeDeterminismTracker().frameRenderMode() == UniversalRuntimeDeterminismTracker.FrameRenderMode.FULL_VANILLA) {
                return;
            }
            this.renderSubsystem.renderOverlay(frameContext.screen(), frameContext.context(), frameContext.snapshot(), frameContext.guiGraphics());
        });
        // Pose depth and render state are captured before and after, and the comparison sits in
        // finally. A throw from validateRenderSnapshot therefore still gets the pose symmetry
        // check, the drift check and the phase exit.
        frameGraph.enqueue(UniversalFrameStage.TOOLTIP_RENDER, frameContext -> {
            int poseBefore = frameContext.context().getRuntimeDeterminismTracker().capturePoseDepth(frameContext.guiGraphics());
            frameContext.context().getRuntimeDeterminismTracker().logCoordinateSpace("tooltip_render", UniversalCoordinateSpace.SCREEN_SPACE);
            frameContext.context().getRuntimeDeterminismTracker().enterItemRenderPhase(UniversalItemRenderPhase.TOOLTIP_ITEMS);
            UniversalRuntimeDeterminismTracker.RenderStateSnapshot tooltipBefore = frameContext.context().getRuntimeDeterminismTracker()
                    .captureRenderStateSnapshot(frameContext.guiGraphics(), "tooltip_render.before");
            try {
                this.validateRenderSnapshot(frameContext.screen(), frameContext.context(), "tooltip_render");
            } finally {
                int poseAfter = frameContext.context().getRuntimeDeterminismTracker().capturePoseDepth(frameContext.guiGraphics());
                frameContext.context().getRuntimeDeterminismTracker().validatePoseStackSymmetry("tooltip_render", poseBefore, poseAfter);
                UniversalRuntimeDeterminismTracker.RenderStateSnapshot tooltipAfter = frameContext.context().getRuntimeDeterminismTracker()
                        .captureRenderStateSnapshot(frameContext.guiGraphics(), "tooltip_render.after");
                frameContext.context().getRuntimeDeterminismTracker().validateRenderStateDrift("tooltip_render", tooltipBefore, tooltipAfter, true);
                frameContext.context().getRuntimeDeterminismTracker().exitItemRenderPhase(UniversalItemRenderPhase.TOOLTIP_ITEMS);
            }
        });
        // The hovered panel becomes the hover owner only when the external input passthrough
        // reports that it cannot pass through at the rounded last mouse position given by
        // onRenderTail.
        frameGraph.enqueue(UniversalFrameStage.DEBUG_RENDER, frameContext -> {
            this.validateRenderSnapshot(frameContext.screen(), frameContext.context(), "debug_render");
            if (!this.externalInputPassthrough.canPassThrough(frameContext.context(), frameContext.mouseX(), frameContext.mouseY())) {
                frameContext.context().getZLayerManager().focusState().hoverOwner(frameContext.context().getInputState().getHoveredPanelId());
            }
        });
    }

    /**
     * Computes locked geometry and slot visual ownership, and adds suppression flags to the
     * context's mask. A PURE_UNIVERSAL screen in neither pass-through nor fallback is never
     * locked, whatever the policy says. Neither branch clears a flag; flags go away only when
     * resolveOwnershipState or alignVanillaFrameAuthority replaces the mask.
     */
    private void applyGeometryPolicy(AbstractContainerScreen<?> screen, UniversalGuiContext ctx) {
        boolean lockedGeometry = this.vanillaGeometryPolicy.shouldLock(screen);
        if (ctx.getScreenStrategy() == UniversalScreenStrategy.PURE_UNIVERSAL
                && !ctx.getRenderState().isPassThroughVanillaMode()
                && !ctx.getRenderState().isFallbackMode()) {
            lockedGeometry = false;
        }
        // Slot visual ownership comes from the policy or from the forced full-universal rule, but
        // is never granted while pass-through is on.
        boolean slotVisualOwnership = this.vanillaGeometryPolicy.shouldUseUniversalSlotVisualOwnership(screen)
                || this.shouldForceFullUniversalOwnership(screen, ctx);
        ctx.getRenderState().setVanillaLockedGeometry(lockedGeometry);
        ctx.getRenderState().setUniversalSlotVisualOwnership(
                slotVisualOwnership && !ctx.getRenderState().isPassThroughVanillaMode()
        );
        if (!ctx.getRenderState().isPassThroughVanillaMode()) {
            ctx.getRenderState().setTopologyMode(lockedGeometry
                    ? UniversalTopologyMode.VANILLA_LOCKED_GEOMETRY
                    : UniversalTopologyMode.ADAPTIVE);
        }
        UniversalVanillaRenderMask mask = ctx.mutableVanillaRenderMask();
        // In the unlocked branch, chrome flags are added only for PURE_UNIVERSAL screens whose
        // policy suppresses chrome. The mutation is logged only when something was set.
        if (!lockedGeometry) {
            boolean suppressChrome =
                    ctx.getScreenStrategy() == UniversalScreenStrategy.PURE_UNIVERSAL
                            && this.vanillaGeometryPolicy.shouldSuppressVanillaChrome(screen);
            if (suppressChrome) {
                mask.set(UniversalVanillaRenderMask.Flag.SUPPRESS_BACKGROUND, true);
                mask.set(UniversalVanillaRenderMask.Flag.SUPPRESS_LABELS, true);
                mask.set(UniversalVanillaRenderMask.Flag.SUPPRESS_WIDGETS, true);
                ctx.getRuntimeDeterminismTracker().markMutation(
                        UniversalRuntimeDeterminismTracker.MutableState.SUPPRESSION_MASK,
                        "geometry_policy.pure_universal_chrome"
                );
            }
            if (ctx.getRenderState().isUniversalSlotVisualOwnership()) {
                mask.set(UniversalVanillaRenderMask.Flag.SUPPRESS_SLOT_BACKGROUND, true);
                mask.set(UniversalVanillaRenderMask.Flag.SUPPRESS_SLOT_ITEMS, true);
                mask.set(UniversalVanillaRenderMask.Flag.SUPPRESS_HOVER_HIGHLIGHTS, true);
                ctx.getRuntimeDeterminismTracker().markMutation(
                        UniversalRuntimeDeterminismTracker.MutableState.SUPPRESSION_MASK,
                        "geometry_policy.universal_slot_ownership"
                );
            }
            return;
        }
        // In the locked branch, each chrome flag becomes its current value OR suppressChrome, so a
        // flag already on stays on; for example, background on with suppressChrome false keeps the
        // background suppressed. This branch always logs the mutation.
        boolean suppressChrome = this.vanillaGeometryPolicy.shouldSuppressVanillaChrome(screen);
        mask.set(UniversalVanillaRenderMask.Flag.SUPPRESS_BACKGROUND,
                mask.enabled(UniversalVanillaRenderMask.Flag.SUPPRESS_BACKGROUND) || suppressChrome);
        mask.set(UniversalVanillaRenderMask.Flag.SUPPRESS_LABELS,
                mask.enabled(UniversalVanillaRenderMask.Flag.SUPPRESS_LABELS) || suppressChrome);
        mask.set(UniversalVanillaRenderMask.Flag.SUPPRESS_WIDGETS,
                mask.enabled(UniversalVanillaRenderMask.Flag.SUPPRESS_WIDGETS) || suppressChrome);
        if (ctx.getRenderState().isUniversalSlotVisualOwnership()) {
            mask.set(UniversalVanillaRenderMask.Flag.SUPPRESS_SLOT_BACKGROUND, true);
            mask.set(UniversalVanillaRenderMask.Flag.SUPPRESS_SLOT_ITEMS, true);
            mask.set(UniversalVanillaRenderMask.Flag.SUPPRESS_HOVER_HIGHLIGHTS, true);
        }
        ctx.getRuntimeDeterminismTracker().markMutation(
                UniversalRuntimeDeterminismTracker.MutableState.SUPPRESSION_MASK,
                "geometry_policy.locked"
        );
    }

    /**
     * Once the frame's render mode is frozen, this only logs LATE_AUTHORITY_RESOLVE_ATTEMPT, so
     * ownership cannot change after RENDER_PASS_BUILD in the same frame. Forced vanilla authority,
     * whether requested or caused by pass-through, fallback or an invalid frame, clears ownership
     * through alignVanillaFrameAuthority.
     */
    private void resolveOwnershipState(AbstractContainerScreen<?> screen, UniversalGuiContext ctx, boolean forceVanillaAuthority) {
        if (ctx.getRuntimeDeterminismTracker().isFrameRenderModeFrozen()) {
            this.logTransitionEvent(ctx, "LATE_AUTHORITY_RESOLVE_ATTEMPT", "forceVanillaAuthority=" + forceVanillaAuthority);
            return;
        }
        if (forceVanillaAuthority || this.shouldForceVanillaFrameAuthority(ctx)) {
            this.alignVanillaFrameAuthority(screen, ctx, "resolve_ownership.force_vanilla");
            ctx.getRuntimeDeterminismTracker().logSnapshotAuthorityAligned(
                    "resolve_ownership",
                    UniversalRuntimeDeterminismTracker.FrameRenderMode.FULL_VANILLA,
                    "force_vanilla_authority"
            );
            return;
        }
        // Order matters here. Strategy, profile and mask are resolved first, then the geometry
        // policy adds flags to that mask. Finally forceFullUniversalOwnership may replace both the
        // profile and the mask for PURE_UNIVERSAL locked screens.
        ctx.setScreenStrategy(this.ownershipResolver.resolveStrategy(screen));
        ctx.setOwnershipProfile(this.ownershipResolver.resolveProfile(screen));
        ctx.setVanillaRenderMask(this.vanillaSuppression.resolveMask(ctx.getOwnershipProfile()));
        this.applyGeometryPolicy(screen, ctx);
        this.forceFullUniversalOwnership(screen, ctx);
        this.logTransitionEvent(ctx, "OWNERSHIP_PROFILE_FINAL",
                "universal=" + ctx.getOwnershipProfile().universalOwned()
                        + " vanilla=" + ctx.getOwnershipProfile().vanillaOwned()
                        + " slotVisualOwnership=" + ctx.getRenderState().isUniversalSlotVisualOwnership());
        this.logTransitionEvent(ctx, "SUPPRESSION_MASK_FINAL", "mask=" + ctx.getVanillaRenderMask().snapshot());
        ctx.getLiveValidationMatrix().mark(
                screen.getClass().getSimpleName(),
                UniversalValidationCategory.RENDER,
                UniversalValidationStatus.PASS,
                "ownership=" + ctx.getOwnershipProfile().universalOwned() + " suppress=" + ctx.getVanillaRenderMask().snapshot()
        );
    }

    /**
     * Checks one pass against the frame snapshot. A null snapshot, or one with another frame id,
     * invalidates the frame. Before the viewport snapshot is frozen it only logs not-ready. On
     * sampled frames it also compares root layout and GUI scale with the snapshot, then checks
     * seven tracked states after noting hashes of a recaptured snapshot.
     */
    private void validateRenderSnapshot(AbstractContainerScreen<?> screen, UniversalGuiContext ctx, String passName) {
        UniversalRenderFrameSnapshot snapshot = ctx.getRenderFrameSnapshot();
        if (snapshot == null || snapshot.frameId() != ctx.getRuntimeDeterminismTracker().frameId()) {
            ctx.getRuntimeDeterminismTracker().invalidateFrameByRule("missing_or_stale_frame_snapshot:" + passName);
            return;
        }
        ctx.getRuntimeDeterminismTracker().validateFrameRenderMode(passName, this.resolveFrameRenderMode(ctx, snapshot));
        if (!ctx.getRuntimeDeterminismTracker().isViewportSnapshotFrozen()) {
            if (!snapshot.slotProjections().isEmpty()) {
                ctx.getRuntimeDeterminismTracker().logProjectionBeforeViewportReady(
                        passName,
                        snapshot.slotProjections().size(),
                        snapshot.ownedSlots().size()
                );
            }
            ctx.getRuntimeDeterminismTracker().logFirstFrameNotReady(passName, "viewport_snapshot_not_frozen");
            return;
        }
        if (!this.shouldRunFullRuntimeValidation()) {
            return;
        }
        Minecraft minecraft = screen.getMinecraft();
        UniversalRootLayoutSnapshot currentRootLayout = UniversalRootLayoutSnapshot.capture(screen, ctx);
        ctx.getRuntimeDeterminismTracker().validateRootLayoutAfterFreeze(passName, snapshot.rootLayoutSnapshot(), currentRootLayout);
        ctx.getRuntimeDeterminismTracker().validateGuiScaleDrift(
                passName,
                snapshot.guiScale(),
                snapshot.scaledWidth(),
                snapshot.scaledHeight(),
                snapshot.guiLeft(),
                snapshot.guiTop(),
                minecraft == null ? 0.0 : minecraft.m_91268_().m_85449_(),
                minecraft == null ? screen.f_96543_ : minecraft.m_91268_().m_85445_(),
                minecraft == null ? screen.f_96544_ : minecraft.m_91268_().m_85446_(),
                currentRootLayout.guiLeft(),
                currentRootLayout.guiTop()
        );
        UniversalRenderFrameSnapshot current = UniversalRenderFrameSnapshot.capture(screen, ctx);
        ctx.getRuntimeDeterminismTracker().noteSnapshotHashes(
                current.projectionHash(),
                current.ownershipHash(),
                current.suppressionHash(),
                current.topologyHash()
        );
        ctx.getRuntimeDeterminismTracker().validateRenderSnapshot(passName, UniversalRuntimeDeterminismTracker.MutableState.PROJECTION_CACHE);
        ctx.getRuntimeDeterminismTracker().validateRenderSnapshot(passName, UniversalRuntimeDeterminismTracker.MutableState.SLOT_PROJECTION_MAP);
        ctx.getRuntimeDeterminismTracker().validateRenderSnapshot(passName, UniversalRuntimeDeterminismTracker.MutableState.OWNERSHIP_MASK);
        ctx.getRuntimeDeterminismTracker().validateRenderSnapshot(passName, UniversalRuntimeDeterminismTracker.MutableState.SUPPRESSION_MASK);
        ctx.getRuntimeDeterminismTracker().validateRenderSnapshot(passName, UniversalRuntimeDeterminismTracker.MutableState.TOPOLOGY_CACHE);
        ctx.getRuntimeDeterminismTracker().validateRenderSnapshot(passName, UniversalRuntimeDeterminismTracker.MutableState.VIEWPORT_LAYOUT_STATE);
        ctx.getRuntimeDeterminismTracker().validateRenderSnapshot(passName, UniversalRuntimeDeterminismTracker.MutableState.SEMANTIC_REGISTRY);
    }

    /**
     * Full checks run on every frame while the debug overlay, fallback or pass-through is on.
     * Otherwise they run only when the frame id is at most 5 or a multiple of 20: frames 0 to 5,
     * 20, 40 and so on, so frame 21 is skipped and frame 40 is checked.
     */
    private boolean shouldRunFullRuntimeValidation() {
        if (this.context == null) {
            return false;
        }
        if (AltCoreGuiClientConfig.isUniversalDebugOverlay()) {
            return true;
        }
        long frameId = this.context.getRuntimeDeterminismTracker().frameId();
        return frameId <= 5L || frameId % 20L == 0L
                || this.context.getRenderState().isFallbackMode()
                || this.context.getRenderState().isPassThroughVanillaMode();
    }

    /**
     * A screen qualifies only while its strategy is PURE_UNIVERSAL and the geometry policy locks
     * it. alignVanillaFrameAuthority sets VANILLA_OWNED, which ends qualification.
     */
    private boolean isStickyUniversalCandidate(AbstractContainerScreen<?> screen, UniversalGuiContext ctx) {
        if (screen == null || ctx == null) {
            return false;
        }
        return ctx.getScreenStrategy() == UniversalScreenStrategy.PURE_UNIVERSAL
                && this.vanillaGeometryPolicy.shouldLock(screen);
    }

    /**
     * The sticky flag is set and logged once. Nothing in this class clears it, so it stays on in
     * the render state after the frame that set it.
     */
    private void activateStickyUniversalLock(AbstractContainerScreen<?> screen, UniversalGuiContext ctx, String callsite) {
        if (!this.isStickyUniversalCandidate(screen, ctx)) {
            return;
        }
        if (!ctx.getRenderState().isFullUniversalStickyLock()) {
            ctx.getRenderState().setFullUniversalStickyLock(true);
            this.logTransitionEvent(ctx, "FULL_UNIVERSAL_STICKY_LOCK",
                    "callsite=" + callsite + " strategy=" + ctx.getScreenStrategy());
        }
    }

    public UniversalGuiContext getContext() {
        return this.context;
    }

    /**
     * Preservation needs both the sticky flag and current qualification. A screen switched to
     * VANILLA_OWNED after gaining the flag is no longer preserved.
     */
    private boolean shouldPreserveUniversalLock(AbstractContainerScreen<?> screen, UniversalGuiContext ctx) {
        return ctx != null
                && ctx.getRenderState().isFullUniversalStickyLock()
                && this.isStickyUniversalCandidate(screen, ctx);
    }

    /**
     * There are three outcomes. A non-fatal request under a preserved universal lock does a soft
     * resync: it marks an invalidation and clears pass-through, fallback and reason, leaving
     * layout alone. A fatal request first aligns vanilla authority, while a non-fatal one without
     * a preserved lock skips that step; both then turn on pass-through and fallback, store the
     * reason and restore the base slot layout. ctx must be non-null.
     */
    private void requestAuthorityRecovery(
            AbstractContainerScreen<?> screen,
            UniversalGuiContext ctx,
            String reason,
            String callsite,
            boolean fatal
    ) {
        // Null or blank inputs are replaced: a null reason is stored and logged as "unspecified",
        // and a blank callsite as "unknown".
        String safeReason = reason == null || reason.isBlank() ? "unspecified" : reason;
        String safeCallsite = callsite == null || callsite.isBlank() ? "unknown" : callsite;
        if (!fatal && this.shouldPreserveUniversalLock(screen, ctx)) {
            ctx.getRuntimeDeterminismTracker().markInvalidation("soft_runtime_resync:" + safeReason);
            ctx.getRenderState().setPassThroughVanillaMode(false);
            ctx.getRenderState().setFallbackMode(false);
            ctx.getRenderState().setFallbackReason("");
            this.logTransitionEvent(ctx, "UNIVERSAL_LOCK_PRESERVED",
                    "callsite=" + safeCallsite + " reason=" + safeReason);
            this.logTransitionEvent(ctx, "RECOVERABLE_RUNTIME_MISMATCH",
                    "callsite=" + safeCallsite + " reason=" + safeReason);
            this.logTransitionEvent(ctx, "VALIDATOR_RECOVERY_INSTEAD_OF_VANILLA",
                    "callsite=" + safeCallsite + " reason=" + safeReason);
            this.logTransitionEvent(ctx, "SOFT_RUNTIME_RESYNC",
                    "callsite=" + safeCallsite + " reason=" + safeReason);
            this.logTransitionEvent(ctx, "AUTHORITY_RECOVERY_PATH",
                    "path=soft_runtime_resync callsite=" + safeCallsite);
            return;
        }
        if (fatal) {
            this.alignVanillaFrameAuthority(screen, ctx, safeReason);
            this.logTransitionEvent(ctx, "FATAL_RUNTIME_CORRUPTION",
                    "callsite=" + safeCallsite + " reason=" + safeReason);
            this.logTransitionEvent(ctx, "HARD_RUNTIME_FALLBACK",
                    "callsite=" + safeCallsite + " reason=" + safeReason);
            this.logTransitionEvent(ctx, "AUTHORITY_RECOVERY_PATH",
                    "path=hard_runtime_fallback callsite=" + safeCallsite);
        } else {
            this.logTransitionEvent(ctx, "RECOVERABLE_RUNTIME_MISMATCH", "callsite=" + safeCallsite
                    + " reason=" + safeReason + " escalation=vanilla_no_sticky_lock");
        }
        ctx.getRenderState().setPassThroughVanillaMode(true);
        ctx.getRenderState().setFallbackMode(true);
        ctx.getRenderState().setFallbackReason(safeReason);
        UniversalGuiAdapterSupport.restoreBaseSlotLayout(screen, ctx);
        this.logTransitionEvent(ctx, "FULL_VANILLA_ESCALATION_REASON", safeReason);
        this.logTransitionEvent(ctx, "AUTHORITY_ESCALATION_CALLSITE", safeCallsite);
        this.logTransitionEvent(ctx, "VANILLA_PASS_THROUGH_REASON", safeReason);
    }

    /**
     * True only when neither pass-through nor fallback is on, the strategy is PURE_UNIVERSAL and
     * the geometry policy locks the screen.
     */
    private boolean shouldForceFullUniversalOwnership(AbstractContainerScreen<?> screen, UniversalGuiContext ctx) {
        if (ctx.getRenderState().isPassThroughVanillaMode() || ctx.getRenderState().isFallbackMode()) {
            return false;
        }
        if (ctx.getScreenStrategy() != UniversalScreenStrategy.PURE_UNIVERSAL) {
            return false;
        }
        return this.vanillaGeometryPolicy.shouldLock(screen);
    }

    private void forceFullUniversalOwnership(AbstractContainerScreen<?> screen, UniversalGuiContext ctx) {
        if (!this.shouldForceFullUniversalOwnership(screen, ctx)) {
            return;
        }
        // The universal set names ten categories. The vanilla set is every
        // UniversalRenderOwnership value not in it, so the two sets together cover the enum with
        // no overlap. The mask is then resolved from the new profile, and slot visual ownership is
        // turned on.
        EnumSet<UniversalRenderOwnership> universalOwned = EnumSet.of(
                UniversalRenderOwnership.BACKGROUND,
                UniversalRenderOwnership.LABELS,
                UniversalRenderOwnership.WIDGETS,
                UniversalRenderOwnership.SEMANTIC_WIDGETS,
                UniversalRenderOwnership.SLOTS,
                UniversalRenderOwnership.ITEMS,
                UniversalRenderOwnership.TEXT_INPUT,
                UniversalRenderOwnership.OVERLAYS,
                UniversalRenderOwnership.TOOLTIPS,
                UniversalRenderOwnership.PREVIEW_CANVAS
        );
        EnumSet<UniversalRenderOwnership> vanillaOwned = EnumSet.allOf(UniversalRenderOwnership.class);
        vanillaOwned.removeAll(universalOwned);
        ctx.setOwnershipProfile(new UniversalOwnershipProfile(universalOwned, vanillaOwned));
        ctx.setVanillaRenderMask(this.vanillaSuppression.resolveMask(ctx.getOwnershipProfile()));
        ctx.getRenderState().setUniversalSlotVisualOwnership(true);
        ctx.getRuntimeDeterminismTracker().markMutation(
                UniversalRuntimeDeterminismTracker.MutableState.OWNERSHIP_MASK,
                "ownership.force_full_universal"
        );
        ctx.getRuntimeDeterminismTracker().markMutation(
                UniversalRuntimeDeterminismTracker.MutableState.SUPPRESSION_MASK,
                "suppression.force_full_universal"
        );
    }

    /**
     * Both the live render state and the snapshot's own pass-through and fallback flags are
     * consulted, so a recovery after capture still yields FULL_VANILLA. Only a non-null snapshot
     * with all four flags off gives FULL_UNIVERSAL.
     */
    private UniversalRuntimeDeterminismTracker.FrameRenderMode resolveFrameRenderMode(UniversalGuiContext ctx, UniversalRenderFrameSnapshot snapshot) {
        if (snapshot == null) {
            return UniversalRuntimeDeterminismTracker.FrameRenderMode.FULL_VANILLA;
        }
        if (ctx.getRenderState().isPassThroughVanillaMode() || ctx.getRenderState().isFallbackMode()) {
            return UniversalRuntimeDeterminismTracker.FrameRenderMode.FULL_VANILLA;
        }
        if (snapshot.passThroughMode() || snapshot.fallbackMode()) {
            return UniversalRuntimeDeterminismTracker.FrameRenderMode.FULL_VANILLA;
        }
        return UniversalRuntimeDeterminismTracker.FrameRenderMode.FULL_UNIVERSAL;
    }

    /**
     * Unlike resolveFrameRenderMode, this ignores the snapshot and also forces vanilla when the
     * tracker reports the current frame invalid.
     */
    private boolean shouldForceVanillaFrameAuthority(UniversalGuiContext ctx) {
        return ctx.getRenderState().isPassThroughVanillaMode()
                || ctx.getRenderState().isFallbackMode()
                || !ctx.getRuntimeDeterminismTracker().isFrameValid();
    }

    /**
     * Puts the context in the vanilla state: VANILLA_OWNED strategy, the profile from
     * UniversalOwnershipProfile.universalOwns(), a newly constructed mask, no slot visual
     * ownership, the policy's locked-geometry choice, the base slot layout and an empty owned-slot
     * set. The ownership and suppression changes are each recorded through markMutation.
     */
    private void alignVanillaFrameAuthority(AbstractContainerScreen<?> screen, UniversalGuiContext ctx, String reason) {
        ctx.setScreenStrategy(UniversalScreenStrategy.VANILLA_OWNED);
        ctx.setOwnershipProfile(UniversalOwnershipProfile.universalOwns());
        ctx.setVanillaRenderMask(new UniversalVanillaRenderMask());
        ctx.getRenderState().setUniversalSlotVisualOwnership(false);
        ctx.getRenderState().setVanillaLockedGeometry(this.vanillaGeometryPolicy.shouldLock(screen));
        UniversalGuiAdapterSupport.restoreBaseSlotLayout(screen, ctx);
        ctx.getRuntimeDeterminismTracker().markMutation(
                UniversalRuntimeDeterminismTracker.MutableState.OWNERSHIP_MASK,
                "owned_slots.clear.vanilla_frame"
        );
        ctx.replaceOwnedSlotOwnership(Set.of());
        ctx.getRuntimeDeterminismTracker().markMutation(
                UniversalRuntimeDeterminismTracker.MutableState.SUPPRESSION_MASK,
                "suppression_mask.clear.vanilla_frame"
        );
        ctx.getRuntimeDeterminismTracker().logUniversalSnapshotSuppressed("authority_align", reason);
    }

    /**
     * A snapshot carries universal state when it owns any slot, has any suppression flag or
     * universally owns any category. A null snapshot carries none.
     */
    private boolean hasUniversalSnapshotState(UniversalRenderFrameSnapshot snapshot) {
        if (snapshot == null) {
            return false;
        }
        if (!snapshot.ownedSlots().isEmpty()) {
            return true;
        }
        if (!snapshot.suppressionMask().isEmpty()) {
            return true;
        }
        for (UniversalRenderOwnership ownership : UniversalRenderOwnership.values()) {
            if (snapshot.universalOwns(ownership)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the first failing readiness check as a short code and logs it, or an empty string
     * when the frame is usable; VIEWPORT_RESOLVE treats any non-empty result as fatal. Checks run
     * in this order: snapshot present, current, frozen, menu session audited, panel rects,
     * viewport clip rects, slot projections, root layout.
     */
    private String detectFirstUsableFrameReadinessIssue(
            AbstractContainerScreen<?> screen,
            UniversalGuiContext ctx,
            UniversalRenderFrameSnapshot snapshot
    ) {
        if (snapshot == null) {
            ctx.getRuntimeDeterminismTracker().logFirstFrameNotReady("viewport_resolve", "snapshot_missing");
            return "snapshot_missing";
        }
        if (snapshot.frameId() != ctx.getRuntimeDeterminismTracker().frameId()) {
            ctx.getRuntimeDeterminismTracker().logFirstFrameNotReady("viewport_resolve", "snapshot_stale");
            return "snapshot_stale";
        }
        if (!ctx.getRuntimeDeterminismTracker().isViewportSnapshotFrozen()) {
            ctx.getRuntimeDeterminismTracker().logFirstFrameNotReady("viewport_resolve", "snapshot_not_frozen");
            return "snapshot_not_frozen";
        }
        if (!ctx.getRenderState().isMenuSessionAudited()) {
            String issue = "menu_session_not_audited";
            ctx.getRuntimeDeterminismTracker().logFirstFrameNotReady("viewport_resolve", issue);
            return issue;
        }
        int visiblePanels = 0;
        int readyPanelRects = 0;
        int viewportPanels = 0;
        int readyViewportRects = 0;
        // Hidden panels are skipped, and a visible panel without a viewport counts only toward
        // panel rects. For example, three visible panels with two cached rects yields
        // "panel_geometry_not_ready:2/3".
        for (DockablePanel panel : ctx.getPanelManager().panelsByZAsc()) {
            if (!panel.isVisible()) {
                continue;
            }
            visiblePanels++;
            if (ctx.getGeometryCache().panelRect(panel.getId()) != null) {
                readyPanelRects++;
            }
            if (panel.getViewport() == null) {
                continue;
            }
            viewportPanels++;
            if (ctx.getGeometryCache().viewportRect(panel.getId()) == null) {
                continue;
            }
            readyViewportRects++;
        }
        if (readyPanelRects < visiblePanels) {
            String issue = "panel_geometry_not_ready:" + readyPanelRects + "/" + visiblePanels;
            ctx.getRuntimeDeterminismTracker().logFirstFrameNotReady("viewport_resolve", issue);
            return issue;
        }
        if (readyViewportRects < viewportPanels) {
            ctx.getRuntimeDeterminismTracker().logPartialViewportActivation("viewport_resolve", readyViewportRects, viewportPanels);
            String issue = "clip_rect_not_ready:" + readyViewportRects + "/" + viewportPanels;
            ctx.getRuntimeDeterminismTracker().logFirstFrameNotReady("viewport_resolve", issue);
            return issue;
        }
        int expectedProjectionCount = 0;
        int readyProjectionCount = 0;
        // Owned indices that are null or outside the f_38839_ list are left out of both counts, so
        // they cannot block readiness. For example, owned {1, 2, 99} with 46 slots and a render
        // snapshot only for slot 1 yields "slot_projection_not_ready:1/2".
        for (Integer slotIndex : snapshot.ownedSlots()) {
            if (slotIndex == null || slotIndex < 0 || slotIndex >= screen.m_6262_().f_38839_.size()) {
                continue;
            }
            expectedProjectionCount++;
            if (snapshot.slotRenderSnapshot(slotIndex) == null) {
                continue;
            }
            readyProjectionCount++;
        }
        if (readyProjectionCount < expectedProjectionCount) {
            ctx.getRuntimeDeterminismTracker().logProjectionBeforeViewportReady("viewport_resolve", readyProjectionCount, expectedProjectionCount);
            String issue = "slot_projection_not_ready:" + readyProjectionCount + "/" + expectedProjectionCount;
            ctx.getRuntimeDeterminismTracker().logFirstFrameNotReady("viewport_resolve", issue);
            return issue;
        }
        if (snapshot.rootLayoutSnapshot() == null) {
            ctx.getRuntimeDeterminismTracker().logFirstFrameNotReady("viewport_resolve", "root_layout_missing");
            return "root_layout_missing";
        }
        return "";
    }

    /**
     * A single error starting with any of the five prefixes returns true; an empty list returns
     * false.
     */
    private boolean hasOwnershipConflict(List<String> errors) {
        for (String error : errors) {
            if (error.startsWith("duplicate_slot_render_owner:")
                    || error.startsWith("duplicate_slot_background_owner:")
                    || error.startsWith("duplicate_tooltip_render_owner:")
                    || error.startsWith("duplicate_overlay_render_owner:")
                    || error.startsWith("duplicate_projection_mapping:")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Copies the slot list in index order. The VIEWPORT_RESOLVE steps that share this copy keep
     * iterating the slots present when it was made, even if the underlying list changes.
     */
    private List<Slot> stableSlotList(AbstractContainerScreen<?> screen) {
        ArrayList<Slot> stable = new ArrayList<Slot>(screen.m_6262_().f_38839_.size());
        for (int i = 0; i < screen.m_6262_().f_38839_.size(); ++i) {
            stable.add(screen.m_6262_().f_38839_.get(i));
        }
        return stable;
    }

    /**
     * A null context is ignored. The render mode reads UNFROZEN until the tracker freezes one, and
     * the viewport field combines topology mode and freeze state, for example
     * "ADAPTIVE,frozen=true".
     */
    private void logTransitionEvent(UniversalGuiContext ctx, String event, String detail) {
        if (ctx == null) {
            return;
        }
        String renderMode = ctx.getRuntimeDeterminismTracker().isFrameRenderModeFrozen()
                ? ctx.getRuntimeDeterminismTracker().frameRenderMode().name()
                : "UNFROZEN";
        String viewportMode = ctx.getRenderState().getTopologyMode() + ",frozen=" + ctx.getRuntimeDeterminismTracker().isViewportSnapshotFrozen();
        String authority = String.valueOf(ctx.getScreenStrategy());
        ctx.getRuntimeDeterminismTracker().logTransitionEvent(
                event,
                ctx.getRenderState().getMenuSessionKey(),
                authority,
                renderMode,
                viewportMode,
                detail
        );
    }

    /**
     * Returns the locked mode for the current frame, or FULL_VANILLA when detached or unlocked. In
     * the unlocked case, the first-draw and allowed-not-locked events are logged once per frame,
     * but VANILLA_RENDER_BEFORE_AUTHORITY_LOCK is logged on every call.
     */
    private UniversalRuntimeDeterminismTracker.FrameRenderMode earlyAuthorityForVanillaSuppress(String source) {
        if (this.context == null) {
            return UniversalRuntimeDeterminismTracker.FrameRenderMode.FULL_VANILLA;
        }
        long frameId = this.context.getRuntimeDeterminismTracker().frameId();
        if (!this.context.getRenderState().isEarlyFrameAuthorityLockedFor(frameId)) {
            if (!this.firstDrawBeforeLockLoggedThisFrame) {
                this.firstDrawBeforeLockLoggedThisFrame = true;
                this.logTransitionEvent(this.context, "FIRST_DRAW_BEFORE_LOCK", "source=" + source);
            }
            if (!this.vanillaDrawAllowedNotLockedLoggedThisFrame) {
                this.vanillaDrawAllowedNotLockedLoggedThisFrame = true;
                this.logTransitionEvent(this.context, "VANILLA_DRAW_ALLOWED_NOT_LOCKED", "source=" + source);
            }
            this.logTransitionEvent(this.context, "VANILLA_RENDER_BEFORE_AUTHORITY_LOCK", "source=" + source);
            return UniversalRuntimeDeterminismTracker.FrameRenderMode.FULL_VANILLA;
        }
        return this.context.getRenderState().getEarlyFrameAuthorityMode();
    }

    /**
     * Returns true exactly when a context exists and the current frame has no early authority
     * lock, telling the caller to skip the vanilla draw. The log flags set here are cleared again
     * in onRenderStart.
     */
    private boolean shouldDeferVanillaDrawBeforeAuthorityLock(String source) {
        if (this.context == null) {
            return false;
        }
        long frameId = this.context.getRuntimeDeterminismTracker().frameId();
        if (this.context.getRenderState().isEarlyFrameAuthorityLockedFor(frameId)) {
            return false;
        }
        if (!this.firstDrawBeforeLockLoggedThisFrame) {
            this.firstDrawBeforeLockLoggedThisFrame = true;
            this.logTransitionEvent(this.context, "FIRST_DRAW_BEFORE_LOCK", "source=" + source);
        }
        if (!this.suppressionDecisionBeforeLockLoggedThisFrame) {
            this.suppressionDecisionBeforeLockLoggedThisFrame = true;
            this.logTransitionEvent(this.context, "SUPPRESSION_DECISION_BEFORE_LOCK",
                    "source=" + source + " decision=suppress_vanilla_until_lock");
        }
        return true;
    }

    /**
     * Produces NO_CONTEXT, UNLOCKED, or the locked mode with both flags, for example
     * "FULL_UNIVERSAL|passThrough=false|fallback=false".
     */
    public String debugRenderOwnershipTag() {
        if (this.context == null || this.context.getAdapter() == null) {
            return "NO_CONTEXT";
        }
        long frameId = this.context.getRuntimeDeterminismTracker().frameId();
        if (!this.context.getRenderState().isEarlyFrameAuthorityLockedFor(frameId)) {
            return "UNLOCKED";
        }
        UniversalRuntimeDeterminismTracker.FrameRenderMode mode = this.context.getRenderState().getEarlyFrameAuthorityMode();
        return mode + "|passThrough=" + this.context.getRenderState().isPassThroughVanillaMode()
                + "|fallback=" + this.context.getRenderState().isFallbackMode();
    }

    /**
     * Returns true at once when attached; otherwise it runs onInit and reports whether that
     * produced a context with an adapter. On success it logs RUNTIME_CONTEXT_ATTACHED again with
     * the caller's source, in addition to the entry onInit logged with source=onInit.
     */
    private boolean ensureRuntimeContextAttached(AbstractContainerScreen<?> screen, String source) {
        if (this.context != null && this.context.getAdapter() != null) {
            return true;
        }
        if (!this.firstRenderWithoutRuntimeLogged && "render_head".equals(source)) {
            this.firstRenderWithoutRuntimeLogged = true;
        }
        this.onInit(screen);
        if (this.context != null && this.context.getAdapter() != null) {
            this.logTransitionEvent(this.context, "RUNTIME_CONTEXT_ATTACHED", "source=" + source);
            if (!this.firstRuntimeReadyLogged) {
                this.firstRuntimeReadyLogged = true;
                this.logTransitionEvent(this.context, "FIRST_UNIVERSAL_RUNTIME_READY", "source=" + source);
            }
            return true;
        }
        return false;
    }
}
