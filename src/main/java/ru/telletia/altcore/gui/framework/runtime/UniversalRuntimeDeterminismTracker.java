/*
 * Detects frame-level nondeterminism in the GUI render pipeline by recording rule violations
 * instead of correcting them. Each MutableState has a generation counter that markMutation
 * increments. enterStage and leaveStage track the active UniversalFrameStage and whether it is a
 * read-only render stage. The validate and log methods compare snapshots, hashes, pose and GL
 * state, or stage and phase expectations, and report every violation through invalidateFrame,
 * which clears frameValid and adds a deduplicated reason. beginFrame has to start each frame: it
 * resets the per-frame fields and registers the tracker in a thread-local for current(), while
 * generations, the pass-through flag and deferred fallback reasons carry over until they are
 * consumed.
 */
package ru.telletia.altcore.gui.framework.runtime;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;

import net.minecraft.client.gui.GuiGraphics;

import org.joml.Matrix4f;
import org.lwjgl.opengl.GL11;

import ru.telletia.altcore.Config.AltLogger;
import ru.telletia.altcore.gui.framework.coords.UniversalCoordinateSpace;
import ru.telletia.altcore.gui.framework.frame.UniversalFrameStage;
import ru.telletia.altcore.gui.framework.frame.UniversalRootLayoutSnapshot;

/**
 * Модуль отслеживания детерминизма UniversalGUI.
 *
 * Трекер не пытается скрывать поломки, а делает их наблюдаемыми:
 * 1) versioned mutable state;
 * 2) stage ownership guard;
 * 3) immutable render snapshot;
 * 4) validation render-пассов;
 * 5) фиксация кадра и запрет мутаций после freeze.
 */
public final class UniversalRuntimeDeterminismTracker {

    /**
     * Lets static current() return the tracker that most recently called beginFrame,
     * enterExternalPhase, enterStage or leaveStage on this thread; it is never cleared, so it
     * keeps the last tracker that called one of them on that thread.
     */
    private static final ThreadLocal<UniversalRuntimeDeterminismTracker> CURRENT_TRACKER = new ThreadLocal<>();

    /**
     * The constructor fills this with one StateVersion per MutableState, so lookups for a non-null
     * state never miss; beginFrame does not reset it, so generations keep counting across frames.
     */
    private final EnumMap<MutableState, StateVersion> versions = new EnumMap<>(MutableState.class);
    /**
     * Holds the generations copied by captureRenderSnapshot, each tagged with the frameId it was
     * taken in; it stays empty until the first capture, which makes validateRenderSnapshot a no-op
     * before then.
     */
    private final EnumMap<MutableState, SnapshotVersion> renderSnapshot = new EnumMap<>(MutableState.class);
    /**
     * Counts, per state, the mutations whose detail contains "clear" in the current frame;
     * beginFrame empties it, and a count above one invalidates the frame.
     */
    private final EnumMap<MutableState, Integer> projectionRebuildsPerFrame = new EnumMap<>(MutableState.class);

    /**
     * States that must not change after freezeViewportSnapshot within the same frame;
     * SUPPRESSION_MASK, SEMANTIC_REGISTRY and RENDER_STATE are absent, so freezing does not guard
     * them.
     */
    private final EnumSet<MutableState> frozenStates = EnumSet.of(
            MutableState.PROJECTION_CACHE,
            MutableState.SLOT_PROJECTION_MAP,
            MutableState.TOPOLOGY_CACHE,
            MutableState.VIEWPORT_LAYOUT_STATE,
            MutableState.OWNERSHIP_MASK);

    /**
     * Starts at 0 and beginFrame increments it before any other work, so the first frame is 1 and
     * a freezeFrameId of 0 never matches a running frame.
     */
    private long frameId;
    /**
     * Text label stored into StateVersion.lastMutationPhase on each mutation: "BOOT" before the
     * first frame, then "FRAME_BEGIN", "FRAME_<stage>", "AFTER_<stage>" or an external phase name.
     */
    private String currentPhase = "BOOT";
    private UniversalFrameStage currentStage;
    /**
     * True only while the current stage is UNIVERSAL_RENDER or later in declaration order; any
     * markMutation during that time invalidates the frame.
     */
    private boolean renderReadOnlyPhase;
    private boolean viewportSnapshotFrozen;
    /**
     * Frame in which freezeViewportSnapshot ran; it is read together with viewportSnapshotFrozen,
     * so a freeze only counts for that exact frame.
     */
    private long freezeFrameId;
    private boolean frameValid = true;
    /**
     * Reasons in first-seen order without duplicates; frameInvalidReason joins them with commas.
     */
    private final List<String> frameInvalidReasons = new ArrayList<>();
    /**
     * Not reset by beginFrame: once set, it survives until consumeForcePassThroughNextFrame reads
     * and clears it.
     */
    private boolean forcePassThroughNextFrame;
    /**
     * Set by markInvalidation; while false, any change between snapshot hash reports in this frame
     * counts as a violation.
     */
    private boolean invalidationSeenThisFrame;
    /**
     * False until the first noteSnapshotHashes call of the frame, which stores a baseline without
     * checking anything.
     */
    private boolean frameHashesInitialized;
    private int frameProjectionHash;
    private int frameOwnershipHash;
    private int frameSuppressionHash;
    private int frameTopologyHash;
    /**
     * The item render phase that is open now, or null; used to detect one phase being entered
     * while another is still open.
     */
    private UniversalItemRenderPhase activeItemPhase;
    /**
     * Reset to FULL_VANILLA by beginFrame; freezeFrameRenderMode may replace it once per frame.
     */
    private FrameRenderMode frameRenderMode = FrameRenderMode.FULL_VANILLA;
    private boolean frameRenderModeFrozen;
    /**
     * Comma-joined fallback requests; beginFrame leaves it alone, so only
     * consumeDeferredFallbackReason empties it.
     */
    private String deferredFallbackReason = "";

    /**
     * Gives every MutableState a counter at generation 0, which generation() and markMutation rely
     * on to find an entry.
     */
    public UniversalRuntimeDeterminismTracker() {
        for (MutableState state : MutableState.values()) {
            versions.put(state, new StateVersion());
        }
    }

    /**
     * Must run before the stage calls of a frame. Freeze state, render mode, hashes, reasons and
     * rebuild counts start fresh. renderSnapshot is kept, but its entries carry the old frameId,
     * so validateRenderSnapshot rejects them until the next capture.
     */
    public void beginFrame() {
        CURRENT_TRACKER.set(this);
        frameId++;
        currentPhase = "FRAME_BEGIN";
        currentStage = null;
        renderReadOnlyPhase = false;
        viewportSnapshotFrozen = false;
        freezeFrameId = 0L;
        frameValid = true;
        frameInvalidReasons.clear();
        invalidationSeenThisFrame = false;
        frameHashesInitialized = false;
        frameProjectionHash = 0;
        frameOwnershipHash = 0;
        frameSuppressionHash = 0;
        frameTopologyHash = 0;
        activeItemPhase = null;
        frameRenderMode = FrameRenderMode.FULL_VANILLA;
        frameRenderModeFrozen = false;
        projectionRebuildsPerFrame.clear();
    }

    public long frameId() {
        return frameId;
    }

    /**
     * Returns 0 when no entry exists, which only happens for a null state because the constructor
     * registers every constant.
     */
    public int generation(MutableState state) {
        StateVersion version = versions.get(state);
        return version == null ? 0 : version.generation;
    }

    /**
     * For work outside the staged frame: a null or empty name becomes "EXTERNAL", and clearing the
     * stage makes a later assertStage fail unless it expects null.
     */
    public void enterExternalPhase(String phase) {
        CURRENT_TRACKER.set(this);
        currentPhase = phase == null || phase.isEmpty() ? "EXTERNAL" : phase;
        currentStage = null;
        renderReadOnlyPhase = false;
    }

    /**
     * The stage must be non-null because stage.name() is called. For example, UNIVERSAL_RENDER
     * yields phase "FRAME_UNIVERSAL_RENDER" and turns on read-only mode.
     */
    public void enterStage(UniversalFrameStage stage) {
        CURRENT_TRACKER.set(this);
        currentStage = stage;
        currentPhase = "FRAME_" + stage.name();
        renderReadOnlyPhase = isRenderStage(stage);
    }

    /**
     * Acts only when the given stage is the active one, so leaving a stage that was already
     * replaced by another enterStage changes nothing.
     */
    public void leaveStage(UniversalFrameStage stage) {
        CURRENT_TRACKER.set(this);
        if (currentStage == stage) {
            currentStage = null;
            currentPhase = "AFTER_" + stage.name();
            renderReadOnlyPhase = false;
        }
    }

    /**
     * Only sets a flag, and the reason is not kept; the flag lets noteSnapshotHashes accept
     * changed hashes for the rest of this frame.
     */
    public void markInvalidation(String reason) {
        invalidationSeenThisFrame = true;
    }

    /**
     * Bumps the state's generation, then applies up to four independent rules, so one call can add
     * several reasons; a null state is ignored before any counter changes.
     */
    public void markMutation(MutableState state, String detail) {
        StateVersion version = versions.get(state);
        if (version == null) {
            return;
        }
        version.generation++;
        version.lastMutationFrame = frameId;
        version.lastMutationPhase = currentPhase;

        if (renderReadOnlyPhase) {
            invalidateFrame("mutation_during_render:" + state);
        }

        // Needs both the freeze flag and a matching frame id. Such a mutation also forces
        // pass-through for the next frame, because the frozen layout no longer matches the data.
        if (viewportSnapshotFrozen && freezeFrameId == frameId && frozenStates.contains(state)) {
            invalidateFrame("stage_mutation_after_freeze:" + state);
            forcePassThroughNextFrame = true;
        }

        // Applies only when a stage later than OWNERSHIP_RESOLVE is active; outside stages this
        // rule never fires.
        if (isLateMutationAfterOwnership(state)) {
            invalidateFrame("late_mutation_after_ownership:" + state);
        }

        // Эвристика для обнаружения дублирующихся перестроений проекции за кадр.
        if ((state == MutableState.PROJECTION_CACHE || state == MutableState.SLOT_PROJECTION_MAP)
                && detail != null
                && detail.contains("clear")) {
            // The detail match is a substring test, so "cleared" also counts. The first clear in a
            // frame makes the count 1 and passes; the second makes it 2 and invalidates with
            // "duplicate_projection_rebuild:<state>".
            int rebuilds = projectionRebuildsPerFrame.merge(state, 1, Integer::sum);
            if (rebuilds > 1) {
                invalidateFrame("duplicate_projection_rebuild:" + state);
            }
        }
    }

    /**
     * Replaces the whole snapshot with (frameId, generation) for every state, so a later
     * validateRenderSnapshot call can detect any mutation made after this point.
     */
    public void captureRenderSnapshot(String passName) {
        renderSnapshot.clear();
        for (Map.Entry<MutableState, StateVersion> entry : versions.entrySet()) {
            renderSnapshot.put(entry.getKey(), new SnapshotVersion(frameId, entry.getValue().generation));
        }
        generation(MutableState.PROJECTION_CACHE);
        generation(MutableState.OWNERSHIP_MASK);
        generation(MutableState.TOPOLOGY_CACHE);
        generation(MutableState.SUPPRESSION_MASK);
    }

    /**
     * Does nothing for a state missing from the snapshot. Example: a snapshot taken in frame 10 at
     * generation 4 fails once a mutation raises the generation to 5; it also fails in frame 11
     * even at generation 4, because the frame ids differ.
     */
    public void validateRenderSnapshot(String passName, MutableState state) {
        SnapshotVersion snapshotVersion = renderSnapshot.get(state);
        if (snapshotVersion == null) {
            return;
        }
        StateVersion current = versions.get(state);
        if (snapshotVersion.frameId != frameId || snapshotVersion.generation != current.generation) {
            invalidateFrame("stale_snapshot:" + passName + ":" + state);
        }
    }

    /**
     * Starts the freeze for this frame: markMutation then rejects changes to frozenStates, and
     * isTopologyMutationBlocked turns true for stages from VIEWPORT_RESOLVE on.
     */
    public void freezeViewportSnapshot() {
        viewportSnapshotFrozen = true;
        freezeFrameId = frameId;
        generation(MutableState.PROJECTION_CACHE);
        generation(MutableState.TOPOLOGY_CACHE);
        generation(MutableState.OWNERSHIP_MASK);
        generation(MutableState.SUPPRESSION_MASK);
    }

    /**
     * Compares frame ids as well, so a freeze applies only to the frame it was made in.
     */
    public boolean isViewportSnapshotFrozen() {
        return viewportSnapshotFrozen && freezeFrameId == frameId;
    }

    /**
     * A null mode counts as FULL_VANILLA. The first call freezes the mode, and repeating the same
     * mode does nothing. A different mode keeps the frozen one, invalidates the frame and forces
     * pass-through for the next frame.
     */
    public void freezeFrameRenderMode(FrameRenderMode mode, String detail) {
        FrameRenderMode next = mode == null ? FrameRenderMode.FULL_VANILLA : mode;
        if (frameRenderModeFrozen && frameRenderMode != next) {
            invalidateFrame("render_authority_changed_after_freeze");
            forcePassThroughNextFrame = true;
            return;
        }
        frameRenderMode = next;
        frameRenderModeFrozen = true;
    }

    public FrameRenderMode frameRenderMode() {
        return frameRenderMode;
    }

    public boolean isFrameRenderModeFrozen() {
        return frameRenderModeFrozen;
    }

    /**
     * Does nothing before freezeFrameRenderMode or for a null runtime mode; otherwise any mismatch
     * counts as switching authority in the middle of a frame.
     */
    public void validateFrameRenderMode(String pass, FrameRenderMode runtimeMode) {
        if (!frameRenderModeFrozen || runtimeMode == null) {
            return;
        }
        if (frameRenderMode != runtimeMode) {
            invalidateFrame("mid_frame_render_authority_switch:" + pass);
            forcePassThroughNextFrame = true;
        }
    }

    /**
     * These reporting methods invalidate the frame every time they are called; only the pass name
     * appears in the reason, so the extra arguments do not split reasons into separate entries.
     */
    public void logMixedRenderPipeline(String pass, String detail) {
        invalidateFrame("mixed_render_pipeline:" + pass);
    }

    public void logSnapshotAuthorityMismatch(String pass, String detail) {
        invalidateFrame("snapshot_authority_mismatch:" + pass);
    }

    public void logVanillaFrameWithUniversalOwnership(String pass, int ownedSlots, int suppressionFlags) {
        invalidateFrame("vanilla_frame_with_universal_ownership:" + pass);
    }
    public void logOwnedSlotResolveSkippedVanilla(int slotCount) { }
    public void logUniversalSnapshotSuppressed(String pass, String detail) { }

    public void logSnapshotAuthorityAligned(String pass, FrameRenderMode mode, String detail) {
    }

    public boolean isRenderReadOnlyPhase() {
        return renderReadOnlyPhase;
    }

    public void logInvalidFallbackMutation(String field, String value) {
    }

    /**
     * Always sets the pass-through flag. A null or blank reason becomes
     * "deferred_fallback_request". New reasons are appended with commas unless already present as
     * a substring: "a" then "b" gives "a,b", while "ab" then "a" stays "ab".
     */
    public void deferFallbackToNextFrame(String reason) {
        forcePassThroughNextFrame = true;
        String safeReason = reason == null || reason.isBlank() ? "deferred_fallback_request" : reason;
        if (deferredFallbackReason.isBlank()) {
            deferredFallbackReason = safeReason;
        } else if (!deferredFallbackReason.contains(safeReason)) {
            deferredFallbackReason = deferredFallbackReason + "," + safeReason;
        }
    }

    /**
     * Returns and clears the accumulated reasons; an empty string means nothing was deferred.
     */
    public String consumeDeferredFallbackReason() {
        String out = deferredFallbackReason;
        deferredFallbackReason = "";
        return out == null ? "" : out;
    }

    /**
     * Compares by identity with the active stage; an expected null passes only when no stage is
     * active.
     */
    public void assertStage(String operation, UniversalFrameStage expectedStage) {
        if (currentStage != expectedStage) {
            invalidateFrame("out_of_stage_mutation:" + operation);
        }
    }

    public boolean isFrameValid() {
        return frameValid;
    }

    /**
     * Empty exactly when no reason was recorded this frame, which matches frameValid being true.
     */
    public String frameInvalidReason() {
        return frameInvalidReasons.isEmpty() ? "" : String.join(",", frameInvalidReasons);
    }

    /**
     * Read-and-clear: only the first call after a request sees true, so one caller per frame
     * should check it.
     */
    public boolean consumeForcePassThroughNextFrame() {
        boolean value = forcePassThroughNextFrame;
        forcePassThroughNextFrame = false;
        return value;
    }

    /**
     * The first call of a frame stores the four hashes as a baseline. Each later call compares
     * them with the previous call, not with the first. Example: projection hash 5 then 6 with no
     * markInvalidation gives "frame_hash_changed_without_invalidation". The stored values are
     * always updated to the latest ones.
     */
    public void noteSnapshotHashes(int projectionHash, int ownershipHash, int suppressionHash, int topologyHash) {
        if (!frameHashesInitialized) {
            frameHashesInitialized = true;
            frameProjectionHash = projectionHash;
            frameOwnershipHash = ownershipHash;
            frameSuppressionHash = suppressionHash;
            frameTopologyHash = topologyHash;
            return;
        }
        boolean hashChanged = frameProjectionHash != projectionHash
                || frameOwnershipHash != ownershipHash
                || frameSuppressionHash != suppressionHash
                || frameTopologyHash != topologyHash;
        if (hashChanged && !invalidationSeenThisFrame) {
            invalidateFrame("frame_hash_changed_without_invalidation");
        }
        frameProjectionHash = projectionHash;
        frameOwnershipHash = ownershipHash;
        frameSuppressionHash = suppressionHash;
        frameTopologyHash = topologyHash;
    }

    public void invalidateFrameByRule(String reason) {
        invalidateFrame(reason);
    }

    public void logCoordinateSpace(String pass, UniversalCoordinateSpace coordinateSpace) {
    }

    /**
     * Null on a thread where none of the registering methods has run.
     */
    public static UniversalRuntimeDeterminismTracker current() {
        return CURRENT_TRACKER.get();
    }

    public String currentPhase() {
        return currentPhase;
    }

    public UniversalFrameStage currentStage() {
        return currentStage;
    }

    /**
     * Relies on the declaration order of UniversalFrameStage: any stage whose ordinal is at or
     * after VIEWPORT_RESOLVE counts once the viewport is frozen in this frame.
     */
    public boolean isTopologyMutationBlocked() {
        return isViewportSnapshotFrozen()
                && currentStage != null
                && currentStage.ordinal() >= UniversalFrameStage.VIEWPORT_RESOLVE.ordinal();
    }

    public void logGuiScaleState(String phase, double guiScale, int scaledWidth, int scaledHeight, int guiLeft, int guiTop) {
    }

    public void validateGuiScaleDrift(
            String phase,
            double snapshotGuiScale,
            int snapshotScaledWidth,
            int snapshotScaledHeight,
            int snapshotGuiLeft,
            int snapshotGuiTop,
            double runtimeGuiScale,
            int runtimeScaledWidth,
            int runtimeScaledHeight,
            int runtimeGuiLeft,
            int runtimeGuiTop) {
        // Double.compare treats NaN as equal to NaN but 0.0 as different from -0.0, so the scale
        // must match bit for bit in that sense; any of the five values differing invalidates the
        // frame.
        boolean drift = Double.compare(snapshotGuiScale, runtimeGuiScale) != 0
                || snapshotScaledWidth != runtimeScaledWidth
                || snapshotScaledHeight != runtimeScaledHeight
                || snapshotGuiLeft != runtimeGuiLeft
                || snapshotGuiTop != runtimeGuiTop;
        if (!drift) {
            return;
        }
        invalidateFrame("gui_scale_drift:" + phase);
    }

    /**
     * Only the final position is compared with the projected one, and the raw values are ignored.
     * Example: projection (40, 60) rendered at (80, 120) gives
     * "double_transform_detected:<pass>:<slot>".
     */
    public void validateDoubleTransform(
            String pass,
            int slotIndex,
            int rawX,
            int rawY,
            int projectionX,
            int projectionY,
            int finalRenderX,
            int finalRenderY) {
        if (finalRenderX != projectionX || finalRenderY != projectionY) {
            invalidateFrame("double_transform_detected:" + pass + ":" + slotIndex);
        }
    }

    /**
     * Flags a slot only when both coordinate sources were used for it; using either one alone
     * passes.
     */
    public void validateMixedCoordinateAuthority(String pass, int slotIndex, boolean usedVanillaCoordinates, boolean usedUniversalProjection) {
        if (usedVanillaCoordinates && usedUniversalProjection) {
            invalidateFrame("mixed_coordinate_authority:" + pass + ":" + slotIndex);
        }
    }

    /**
     * Takes the size of the first Collection-typed field declared on the runtime class of the pose
     * stack as its depth. getDeclaredFields has no defined order, so the field is chosen by that
     * order. Returns -1 when graphics or the stack is null, no such field exists, or reflection
     * throws.
     */
    public int capturePoseDepth(GuiGraphics guiGraphics) {
        if (guiGraphics == null) {
            return -1;
        }
        try {
            PoseStack poseStack = guiGraphics.m_280168_();
            if (poseStack == null) {
                return -1;
            }
            Field[] fields = poseStack.getClass().getDeclaredFields();
            for (Field field : fields) {
                field.setAccessible(true);
                Object value = field.get(poseStack);
                if (value instanceof Collection<?> collection) {
                    return collection.size();
                }
            }
            return -1;
        } catch (Throwable ignored) {
            return -1;
        }
    }

    /**
     * A negative depth means it could not be measured, so the pair is skipped instead of being
     * reported.
     */
    public void validatePoseStackSymmetry(String pass, int beforeDepth, int afterDepth) {
        if (beforeDepth < 0 || afterDepth < 0) {
            return;
        }
        if (beforeDepth != afterDepth) {
            invalidateFrame("pose_stack_leak:" + pass);
        }
    }

    /**
     * Tries the typed JOML read first. Otherwise it calls last() and pose() by reflection and
     * reads each translation component through methods, then through fields. Components that could
     * not be read become 0, but the result counts as available if at least one was read.
     */
    public PoseTranslation capturePoseTranslation(GuiGraphics guiGraphics) {
        if (guiGraphics == null) {
            return PoseTranslation.UNKNOWN;
        }
        PoseTranslation direct = capturePoseTranslationDirect(guiGraphics);
        if (direct.available()) {
            return direct;
        }
        try {
            PoseStack poseStack = guiGraphics.m_280168_();
            if (poseStack == null) {
                return PoseTranslation.UNKNOWN;
            }
            java.lang.reflect.Method lastMethod = poseStack.getClass().getMethod("last");
            Object pose = lastMethod.invoke(poseStack);
            if (pose == null) {
                return PoseTranslation.UNKNOWN;
            }
            java.lang.reflect.Method poseMethod = pose.getClass().getMethod("pose");
            Object matrix = poseMethod.invoke(pose);
            if (matrix == null) {
                return PoseTranslation.UNKNOWN;
            }
            float x = readTranslationComponent(matrix, "m30", "m03");
            float y = readTranslationComponent(matrix, "m31", "m13");
            float z = readTranslationComponent(matrix, "m32", "m23");
            boolean available = !Float.isNaN(x) || !Float.isNaN(y) || !Float.isNaN(z);
            if (Float.isNaN(x)) {
                x = 0.0f;
            }
            if (Float.isNaN(y)) {
                y = 0.0f;
            }
            if (Float.isNaN(z)) {
                z = 0.0f;
            }
            return new PoseTranslation(x, y, z, available);
        } catch (Throwable ignored) {
            return PoseTranslation.UNKNOWN;
        }
    }

    /**
     * m30, m31 and m32 are the translation column of a JOML Matrix4f. Any failure returns UNKNOWN,
     * whose available flag is false, which sends the caller to the reflective path.
     */
    private PoseTranslation capturePoseTranslationDirect(GuiGraphics guiGraphics) {
        try {
            PoseStack poseStack = guiGraphics.m_280168_();
            if (poseStack == null) {
                return PoseTranslation.UNKNOWN;
            }
            Matrix4f matrix = poseStack.m_85850_().m_252922_();
            if (matrix == null) {
                return PoseTranslation.UNKNOWN;
            }
            return new PoseTranslation(matrix.m30(), matrix.m31(), matrix.m32(), true);
        } catch (Throwable ignored) {
            return PoseTranslation.UNKNOWN;
        }
    }

    /**
     * Entering a different phase while another is open invalidates the frame but still switches to
     * the new phase; entering the same phase again is allowed.
     */
    public void enterItemRenderPhase(UniversalItemRenderPhase phase) {
        if (activeItemPhase != null && activeItemPhase != phase) {
            invalidateFrame("nested_item_render_phase:" + activeItemPhase + "->" + phase);
        }
        activeItemPhase = phase;
    }

    /**
     * Clears only a matching phase, so a mismatched exit leaves the open phase in place.
     */
    public void exitItemRenderPhase(UniversalItemRenderPhase phase) {
        if (activeItemPhase == phase) {
            activeItemPhase = null;
        }
    }

    /**
     * The thread check and the stage check are independent, so one call can add two reasons.
     * UNIVERSAL_SLOT_ITEMS requires UNIVERSAL_RENDER, OVERLAY_ITEMS and CARRIED_ITEMS require
     * OVERLAY_RENDER, and any other phase gets only the thread check.
     */
    public void validateItemRenderInvocation(String operation, UniversalItemRenderPhase phase) {
        boolean renderThread = isOnRenderThread();
        if (!renderThread) {
            invalidateFrame("invalid_render_thread_phase:" + operation);
        }

        if (phase == UniversalItemRenderPhase.UNIVERSAL_SLOT_ITEMS
                && currentStage != UniversalFrameStage.UNIVERSAL_RENDER) {
            invalidateFrame("invalid_render_stage:" + operation + ":" + phase);
        }
        if (phase == UniversalItemRenderPhase.OVERLAY_ITEMS
                && currentStage != UniversalFrameStage.OVERLAY_RENDER) {
            invalidateFrame("invalid_render_stage:" + operation + ":" + phase);
        }
        if (phase == UniversalItemRenderPhase.CARRIED_ITEMS
                && currentStage != UniversalFrameStage.OVERLAY_RENDER) {
            invalidateFrame("invalid_render_stage:" + operation + ":" + phase);
        }
    }

    public RenderStateSnapshot captureRenderStateSnapshot(GuiGraphics guiGraphics, String pass) {
        // Every reading falls back to a default when it cannot be taken (-1 depth, 0 offset, 0 z,
        // false depth test, null color hashed as 0), and defaults are hashed like real values.
        int poseDepth = capturePoseDepth(guiGraphics);
        // blitOffset читается через рефлексию в extractBlitOffset().
        int blitOffset = extractBlitOffset(guiGraphics);
        float poseZ = extractPoseZ(guiGraphics);
        boolean depthEnabled = readDepthEnabled();
        float[] shaderColor = readShaderColor();
        int shaderColorHash = shaderColor == null ? 0 : hashFloatArray(shaderColor);

        // A 31-multiplier hash over the five readings; for example, with depth 2 the first step
        // gives 31 * 17 + 2 = 529, and each later field feeds into that value.
        long hash = 17L;
        hash = 31L * hash + poseDepth;
        hash = 31L * hash + blitOffset;
        hash = 31L * hash + Float.floatToIntBits(poseZ);
        hash = 31L * hash + (depthEnabled ? 1 : 0);
        hash = 31L * hash + shaderColorHash;

        return new RenderStateSnapshot(hash, poseDepth, blitOffset, poseZ, depthEnabled, shaderColor);
    }

    /**
     * Only the combined hash is compared, and a difference is reported only when strictLeak is
     * true; otherwise drift is tolerated.
     */
    public void validateRenderStateDrift(String pass, RenderStateSnapshot before, RenderStateSnapshot after, boolean strictLeak) {
        if (before == null || after == null) {
            return;
        }
        if (before.hash == after.hash) {
            return;
        }
        if (strictLeak) {
            invalidateFrame("render_state_leak:" + pass);
        }
    }

    /**
     * Any differing field invalidates the frame and forces pass-through. panelBounds() and
     * viewportBounds() of the frozen snapshot are dereferenced directly, so they must be non-null,
     * while inventorySectionBounds may be null on both sides.
     */
    public void validateRootLayoutAfterFreeze(String pass, UniversalRootLayoutSnapshot frozen, UniversalRootLayoutSnapshot current) {
        if (frozen == null || current == null) {
            return;
        }
        boolean changed = false;
        if (frozen.guiLeft() != current.guiLeft()) changed = true;
        if (frozen.guiTop() != current.guiTop()) changed = true;
        if (frozen.imageWidth() != current.imageWidth() || frozen.imageHeight() != current.imageHeight()) changed = true;
        if (frozen.inventoryLabelY() != current.inventoryLabelY() || frozen.titleLabelY() != current.titleLabelY()) changed = true;
        if (!frozen.panelBounds().equals(current.panelBounds())) changed = true;
        if (!frozen.viewportBounds().equals(current.viewportBounds())) changed = true;
        if (!equalsRect(frozen.inventorySectionBounds(), current.inventorySectionBounds())) changed = true;
        if (changed) {
            invalidateFrame("root_layout_changed_after_freeze:" + pass);
            forcePassThroughNextFrame = true;
        }
    }

    public void logPartialItemPipelineMix(String pass, boolean vanillaActive, boolean universalActive) {
        if (vanillaActive && universalActive) {
            invalidateFrame("partial_item_pipeline_mix:" + pass);
        }
    }

    public void logVanillaLayoutInvalidation(String source, String detail) {
    }

    public void logFirstFrameNotReady(String pass, String detail) {
        invalidateFrame("first_frame_not_ready:" + pass + ":" + detail);
    }

    /**
     * Reports only when some panels were expected and fewer were ready; an expected count of 0 or
     * less never fires.
     */
    public void logPartialViewportActivation(String pass, int readyViewportPanels, int expectedViewportPanels) {
        if (expectedViewportPanels > 0 && readyViewportPanels < expectedViewportPanels) {
            invalidateFrame("partial_viewport_activation:" + pass);
        }
    }

    /**
     * Like the other unconditional reporters, these record a reason on every call, and the extra
     * counts and ids only shape the message.
     */
    public void logProjectionBeforeViewportReady(String pass, int projectionCount, int expectedProjectionCount) {
        invalidateFrame("projection_before_viewport_ready:" + pass);
    }

    public void logPanelClipLateRegistration(String panelId) {
        invalidateFrame("panel_clip_late_registration:" + panelId);
    }

    public void logUniversalRenderSkippedNotReady(String pass, String detail) {
    }

    public void logMixedFirstFramePipeline(String pass, String detail) {
        invalidateFrame("mixed_first_frame_pipeline:" + pass);
    }

    public void logTransitionEvent(String event, String menuSessionKey, String authority, String renderMode, String viewportMode, String detail) {
        String safeEvent = event == null ? "" : event;
        String safeSession = menuSessionKey == null ? "" : menuSessionKey;
        String safeAuthority = authority == null ? "" : authority;
        String safeRenderMode = renderMode == null ? "" : renderMode;
        String safeViewportMode = viewportMode == null ? "" : viewportMode;
        String safeDetail = detail == null ? "" : detail;
        String dedupeKey = "tracker.transition|" + safeEvent + "|" + safeSession;
        String dedupeSignature = safeAuthority + "|" + safeRenderMode + "|" + safeViewportMode + "|" + safeDetail;
        if ("FIRST_RENDER_LIFECYCLE_ORDER".equals(safeEvent)) {
            dedupeKey = "tracker.transition.lifecycle|" + safeSession + "|" + safeDetail;
            dedupeSignature = "seen";
        }
    }

    /**
     * The only place that makes a frame invalid; duplicates are dropped by exact string match, so
     * the same rule with a different pass adds a separate reason.
     */
    private void invalidateFrame(String reason) {
        frameValid = false;
        if (!frameInvalidReasons.contains(reason)) {
            frameInvalidReasons.add(reason);
        }
    }

    /**
     * Null is not a render stage; otherwise UNIVERSAL_RENDER and every stage declared after it
     * count as render stages.
     */
    private boolean isRenderStage(UniversalFrameStage stage) {
        return stage != null && stage.ordinal() >= UniversalFrameStage.UNIVERSAL_RENDER.ordinal();
    }

    /**
     * Stages up to and including OWNERSHIP_RESOLVE allow any mutation. After it, only
     * VIEWPORT_LAYOUT_STATE, SEMANTIC_REGISTRY and RENDER_STATE may change without a reason being
     * recorded.
     */
    private boolean isLateMutationAfterOwnership(MutableState state) {
        if (currentStage == null) {
            return false;
        }
        if (currentStage.ordinal() <= UniversalFrameStage.OWNERSHIP_RESOLVE.ordinal()) {
            return false;
        }
        return state == MutableState.PROJECTION_CACHE
                || state == MutableState.SLOT_PROJECTION_MAP
                || state == MutableState.OWNERSHIP_MASK
                || state == MutableState.SUPPRESSION_MASK
                || state == MutableState.TOPOLOGY_CACHE;
    }

    private static boolean isOnRenderThread() {
        try {
            return RenderSystem.isOnRenderThread();
        } catch (Throwable ignored) {
            // If we can't verify, assume render thread.
            return true;
        }
    }

    /**
     * Same formula as Arrays.hashCode(float[]): it starts at 1 and folds in each floatToIntBits
     * value with multiplier 31; a null array hashes to 0.
     */
    private static int hashFloatArray(float[] values) {
        if (values == null) {
            return 0;
        }
        int hash = 1;
        for (float value : values) {
            hash = 31 * hash + Float.floatToIntBits(value);
        }
        return hash;
    }

    private static float[] readShaderColor() {
        try {
            // The clone gives the snapshot its own array, so later writes to the returned array do
            // not alter it; any failure yields null.
            return RenderSystem.getShaderColor().clone();
        } catch (Throwable ignored) {
            return null;
        }
    }

    private static boolean readDepthEnabled() {
        try {
            // Any throwable is reported as depth test disabled, so failure and a real disabled
            // state look the same in the hash.
            return GL11.glIsEnabled(GL11.GL_DEPTH_TEST);
        } catch (Throwable ignored) {
            return false;
        }
    }

    /**
     * Returns 0 for null graphics, when no matching field exists, or on failure, which cannot be
     * told apart from a real offset of 0.
     */
    private static int extractBlitOffset(GuiGraphics guiGraphics) {
        if (guiGraphics == null) {
            return 0;
        }
        try {
            // Looks up the first int field whose name contains "blit".
            Field[] fields = guiGraphics.getClass().getDeclaredFields();
            for (Field field : fields) {
                field.setAccessible(true);
                if (field.getType() == int.class && field.getName().toLowerCase().contains("blit")) {
                    return field.getInt(guiGraphics);
                }
            }
        } catch (Throwable ignored) {
        }
        return 0;
    }

    /**
     * Reads the translation z of the top pose by reflection, trying the JOML-style m32 accessor
     * and then m23; any gap or failure yields 0.
     */
    private static float extractPoseZ(GuiGraphics guiGraphics) {
        if (guiGraphics == null) {
            return 0.0f;
        }
        try {
            PoseStack poseStack = guiGraphics.m_280168_();
            if (poseStack == null) {
                return 0.0f;
            }
            java.lang.reflect.Method lastMethod = poseStack.getClass().getMethod("last");
            Object pose = lastMethod.invoke(poseStack);
            if (pose == null) {
                return 0.0f;
            }
            java.lang.reflect.Method poseMethod = pose.getClass().getMethod("pose");
            Object matrix = poseMethod.invoke(pose);
            if (matrix == null) {
                return 0.0f;
            }
            try {
                java.lang.reflect.Method m32 = matrix.getClass().getMethod("m32");
                Object value = m32.invoke(matrix);
                if (value instanceof Number number) {
                    return number.floatValue();
                }
            } catch (NoSuchMethodException ignored) {
            }
            try {
                java.lang.reflect.Method m23 = matrix.getClass().getMethod("m23");
                Object value = m23.invoke(matrix);
                if (value instanceof Number number) {
                    return number.floatValue();
                }
            } catch (NoSuchMethodException ignored) {
            }
            return 0.0f;
        } catch (Throwable ignored) {
            return 0.0f;
        }
    }

    /**
     * Lookup order: primary method, fallback method, primary field, fallback field. A stored NaN
     * counts as missing and leads to the next source.
     */
    private static float readTranslationComponent(Object matrix, String primaryAccessor, String fallbackAccessor) {
        float primary = invokeFloatAccessor(matrix, primaryAccessor);
        if (!Float.isNaN(primary)) {
            return primary;
        }
        float fallback = invokeFloatAccessor(matrix, fallbackAccessor);
        if (!Float.isNaN(fallback)) {
            return fallback;
        }
        return readFloatField(matrix, primaryAccessor, fallbackAccessor);
    }

    /**
     * getMethod finds only public no-argument methods; any Number result is converted to float,
     * and everything else gives NaN.
     */
    private static float invokeFloatAccessor(Object matrix, String methodName) {
        if (matrix == null || methodName == null || methodName.isBlank()) {
            return Float.NaN;
        }
        try {
            java.lang.reflect.Method accessor = matrix.getClass().getMethod(methodName);
            Object value = accessor.invoke(matrix);
            if (value instanceof Number number) {
                return number.floatValue();
            }
        } catch (Throwable ignored) {
        }
        return Float.NaN;
    }

    /**
     * Tries the primary field name first; NaN from both names means neither field could be read.
     */
    private static float readFloatField(Object matrix, String primaryField, String fallbackField) {
        float primary = readNamedFloatField(matrix, primaryField);
        if (!Float.isNaN(primary)) {
            return primary;
        }
        return readNamedFloatField(matrix, fallbackField);
    }

    private static float readNamedFloatField(Object matrix, String fieldName) {
        if (matrix == null || fieldName == null || fieldName.isBlank()) {
            return Float.NaN;
        }
        try {
            // getDeclaredField searches only the runtime class itself, not its superclasses.
            Field field = matrix.getClass().getDeclaredField(fieldName);
            field.setAccessible(true);
            Object value = field.get(matrix);
            if (value instanceof Number number) {
                return number.floatValue();
            }
        } catch (Throwable ignored) {
        }
        return Float.NaN;
    }

    /**
     * Null-safe equality: two nulls are equal, one null is not, and otherwise the left value's
     * equals decides.
     */
    private static boolean equalsRect(Object left, Object right) {
        if (left == null && right == null) {
            return true;
        }
        if (left == null || right == null) {
            return false;
        }
        return left.equals(right);
    }

    private static String stackTraceSummary() {
        StackTraceElement[] stack = Thread.currentThread().getStackTrace();
        StringBuilder summary = new StringBuilder();
        for (int i = 3, appended = 0; i < stack.length && appended < 8; i++, appended++) {
            StackTraceElement element = stack[i];
            if (summary.length() > 0) {
                summary.append(" <- ");
            }
            summary.append(element.getClassName()).append(".").append(element.getMethodName()).append(":").append(element.getLineNumber());
        }
        return summary.toString();
    }

    private static void debug(String message, Object... params) {
        try {
            AltLogger.logDebug(message, params);
        } catch (Throwable ignored) {
        }
    }

    private static void warn(String message, Object... params) {
        try {
            AltLogger.logWarning(message, params);
        } catch (Throwable ignored) {
        }
    }

    private static void error(String message, Object... params) {
        try {
            AltLogger.logError(message, params);
        } catch (Throwable ignored) {
        }
    }

    /**
     * Each constant gets its own generation counter; only the enum identity is used here, so the
     * order of the constants does not matter.
     */
    public enum MutableState {
        PROJECTION_CACHE,
        SLOT_PROJECTION_MAP,
        OWNERSHIP_MASK,
        SUPPRESSION_MASK,
        TOPOLOGY_CACHE,
        VIEWPORT_LAYOUT_STATE,
        SEMANTIC_REGISTRY,
        RENDER_STATE
    }

    public enum FrameRenderMode {
        FULL_UNIVERSAL,
        FULL_VANILLA
    }

    /**
     * Generations are compared with !=, so an int wraparound still shows up as a change;
     * lastMutationFrame and lastMutationPhase record the most recent writer.
     */
    private static final class StateVersion {
        private int generation;
        private long lastMutationFrame;
        private String lastMutationPhase = "BOOT";
    }

    /**
     * Pairs the frame with the generation so that snapshots from earlier frames count as stale
     * even when the generation is unchanged.
     */
    private record SnapshotVersion(long frameId, int generation) {
    }

    /**
     * available is false when no component could be read. Math.round rounds halves up, for example
     * 2.5 to 3 and -2.5 to -2.
     */
    public record PoseTranslation(float x, float y, float z, boolean available) {
        /**
         * Shared result for every failed read: all zeros with available false.
         */
        private static final PoseTranslation UNKNOWN = new PoseTranslation(0.0f, 0.0f, 0.0f, false);

        public int roundedX() {
            return Math.round(x);
        }

        public int roundedY() {
            return Math.round(y);
        }
    }
    /**
     * hash is the only field validateRenderStateDrift compares; the record's equals compares
     * shaderColor by reference, as it does for any array component.
     */
    public record RenderStateSnapshot(long hash, int poseDepth, int blitOffset, float poseZ, boolean depthEnabled, float[] shaderColor) {
    }
}
