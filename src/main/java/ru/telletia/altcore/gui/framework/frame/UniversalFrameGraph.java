/*
 * Runs per-stage lists of frame passes in UniversalFrameStage declaration order, so a caller can
 * advance a frame step by step up to a chosen stage. Between beginFrame calls, each stage runs at
 * most once. Every run is marked on the timeline and wrapped in enterStage and leaveStage on the
 * context's determinism tracker. Enqueued passes persist across frames until clearPasses.
 */
package ru.telletia.altcore.gui.framework.frame;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;

import ru.telletia.altcore.gui.framework.debug.UniversalFrameTimeline;

public final class UniversalFrameGraph {
    private final EnumMap<UniversalFrameStage, List<UniversalFramePass>> passes = new EnumMap<UniversalFrameStage, List<UniversalFramePass>>(UniversalFrameStage.class);
    private final UniversalFrameTimeline timeline = new UniversalFrameTimeline();
    /**
     * Ordinal of the last stage run this frame; -1 means no stage has run yet.
     */
    private int completedOrdinal = -1;

    public UniversalFrameGraph() {
        for (UniversalFrameStage stage : UniversalFrameStage.values()) {
            // Every stage gets a list up front, so enqueue and runStage always find one.
            this.passes.put(stage, new ArrayList());
        }
    }

    public void clearPasses() {
        for (List<UniversalFramePass> stagePasses : this.passes.values()) {
            stagePasses.clear();
        }
    }

    public void beginFrame() {
        // Must be called at the start of each frame. Without it, executeTo skips every stage
        // already run in the previous frame. Enqueued passes are left in place.
        this.completedOrdinal = -1;
        this.timeline.clear();
    }

    public void enqueue(UniversalFrameStage stage, UniversalFramePass pass) {
        this.passes.get(stage).add(pass);
    }

    public void executeTo(UniversalFrameStage stage, UniversalFrameContext context) {
        // Asking for a stage that has already been reached does nothing.
        if (stage.ordinal() <= this.completedOrdinal) return;
        for (UniversalFrameStage current : UniversalFrameStage.values()) {
            // Catches up on all earlier stages not yet run. For example, with LAYOUT_RESOLVE done,
            // executeTo(VISIBILITY_RESOLVE) runs VIEWPORT_RESOLVE and then VISIBILITY_RESOLVE.
            if (current.ordinal() <= this.completedOrdinal) continue;
            // If a pass throws, completedOrdinal is not advanced, so the next call reruns that
            // stage from its first pass.
            this.runStage(current, context);
            this.completedOrdinal = current.ordinal();
            // Stops right after the requested stage, leaving later stages for a further call.
            if (current != stage) continue;
            return;
        }
    }

    public UniversalFrameTimeline timeline() {
        return this.timeline;
    }

    private void runStage(UniversalFrameStage stage, UniversalFrameContext context) {
        this.timeline.mark(stage);
        context.context().getRuntimeDeterminismTracker().enterStage(stage);
        List<UniversalFramePass> stagePasses = this.passes.get(stage);
        // Stages without passes still appear on the timeline and still enter and leave the
        // tracker.
        if (stagePasses == null || stagePasses.isEmpty()) {
            context.context().getRuntimeDeterminismTracker().leaveStage(stage);
            return;
        }
        try {
            // The size is re-read on every step, so a pass added to this stage while it runs is
            // also run in the same frame.
            for (int i = 0; i < stagePasses.size(); ++i) {
                UniversalFramePass pass = stagePasses.get(i);
                pass.run(context);
            }
        } finally {
            // leaveStage runs even when a pass throws, keeping it paired with enterStage.
            context.context().getRuntimeDeterminismTracker().leaveStage(stage);
        }
    }
}
