/*
 * Draws the quick-craft slot highlight and the carried stack as screen-space overlays, each
 * wrapped in UniversalRuntimeDeterminismTracker checks. For each overlay the tracker validates and
 * enters an item render phase and records render state and pose depth. The renderer then runs, and
 * in finally the tracker compares pose depth and render state and exits the phase. The quick-craft
 * overlay depends only on its suppression flag, while the carried stack also needs the frame to
 * give OVERLAYS ownership to the universal renderer.
 */
package ru.telletia.altcore.gui.framework.interaction;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;

import ru.telletia.altcore.gui.framework.UniversalGuiContext;
import ru.telletia.altcore.gui.framework.coords.UniversalCoordinateSpace;
import ru.telletia.altcore.gui.framework.frame.UniversalRenderFrameSnapshot;
import ru.telletia.altcore.gui.framework.ownership.UniversalRenderOwnership;
import ru.telletia.altcore.gui.framework.ownership.UniversalVanillaRenderMask;
import ru.telletia.altcore.gui.framework.runtime.UniversalItemRenderPhase;
import ru.telletia.altcore.gui.framework.runtime.UniversalRuntimeDeterminismTracker;

public final class UniversalInteractionVisualRuntime {
    private final UniversalCarriedStackRenderer carriedStackRenderer;
    private final UniversalQuickCraftOverlay quickCraftOverlay;

    /**
     * Neither renderer has fields, so one instance of each serves every frame.
     */
    public UniversalInteractionVisualRuntime() {
        this.carriedStackRenderer = new UniversalCarriedStackRenderer();
        this.quickCraftOverlay = new UniversalQuickCraftOverlay();
    }

    public void render(AbstractContainerScreen<?> screen, UniversalGuiContext context,
                       UniversalRenderFrameSnapshot snapshot, GuiGraphics guiGraphics) {
        UniversalRuntimeDeterminismTracker tracker = context.getRuntimeDeterminismTracker();
        tracker.logCoordinateSpace("overlay_interaction", UniversalCoordinateSpace.SCREEN_SPACE);
        // This block runs before the OVERLAYS ownership check, so the highlight is drawn whenever
        // SUPPRESS_QUICK_CRAFT_VISUALS is set, even if the universal renderer does not own
        // overlays.
        if (snapshot.suppressionEnabled(UniversalVanillaRenderMask.Flag.SUPPRESS_QUICK_CRAFT_VISUALS)) {
            tracker.validateItemRenderInvocation("quick_craft_overlay", UniversalItemRenderPhase.OVERLAY_ITEMS);
            tracker.enterItemRenderPhase(UniversalItemRenderPhase.OVERLAY_ITEMS);
            UniversalRuntimeDeterminismTracker.RenderStateSnapshot quickCraftBefore = tracker.captureRenderStateSnapshot(guiGraphics, "quick_craft_overlay.before");
            int poseBefore = tracker.capturePoseDepth(guiGraphics);
            try {
                quickCraftOverlay.render(screen, context, snapshot, guiGraphics);
            } finally {
                int poseAfter = tracker.capturePoseDepth(guiGraphics);
                tracker.validatePoseStackSymmetry("quick_craft_overlay", poseBefore, poseAfter);
                UniversalRuntimeDeterminismTracker.RenderStateSnapshot quickCraftAfter = tracker.captureRenderStateSnapshot(guiGraphics, "quick_craft_overlay.after");
                tracker.validateRenderStateDrift("quick_craft_overlay", quickCraftBefore, quickCraftAfter, true);
                tracker.exitItemRenderPhase(UniversalItemRenderPhase.OVERLAY_ITEMS);
            }
        }
        if (!snapshot.universalOwns(UniversalRenderOwnership.OVERLAYS)) {
            return;
        }
        // The carried stack is drawn only when OVERLAYS ownership and SUPPRESS_CARRIED_STACK both
        // hold.
        if (snapshot.suppressionEnabled(UniversalVanillaRenderMask.Flag.SUPPRESS_CARRIED_STACK)) {
            // The last mouse position from the input state is rounded to the nearest pixel, so
            // 120.5 becomes 121, because the renderer takes ints.
            int mouseX = (int) Math.round(context.getInputState().getLastMouseX());
            int mouseY = (int) Math.round(context.getInputState().getLastMouseY());
            tracker.logCoordinateSpace("carried_stack_overlay", UniversalCoordinateSpace.SCREEN_SPACE);
            tracker.validateItemRenderInvocation("carried_stack_overlay", UniversalItemRenderPhase.CARRIED_ITEMS);
            tracker.enterItemRenderPhase(UniversalItemRenderPhase.CARRIED_ITEMS);
            UniversalRuntimeDeterminismTracker.RenderStateSnapshot carriedBefore = tracker.captureRenderStateSnapshot(guiGraphics, "carried_stack_overlay.before");
            int poseBefore = tracker.capturePoseDepth(guiGraphics);
            try {
                carriedStackRenderer.render(screen, guiGraphics, mouseX, mouseY);
            } finally {
                int poseAfter = tracker.capturePoseDepth(guiGraphics);
                tracker.validatePoseStackSymmetry("carried_stack_overlay", poseBefore, poseAfter);
                UniversalRuntimeDeterminismTracker.RenderStateSnapshot carriedAfter = tracker.captureRenderStateSnapshot(guiGraphics, "carried_stack_overlay.after");
                tracker.validateRenderStateDrift("carried_stack_overlay", carriedBefore, carriedAfter, true);
                tracker.exitItemRenderPhase(UniversalItemRenderPhase.CARRIED_ITEMS);
            }
        }
    }
}
