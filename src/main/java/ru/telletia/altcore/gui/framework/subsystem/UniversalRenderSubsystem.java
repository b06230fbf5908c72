/*
 * Draws the framework's layers over a container screen from a per-frame snapshot, gating each
 * layer on the snapshot's ownership and vanilla-suppression flags. Panel backgrounds are delegated
 * without any gating. Slot decorations, owned slot items, semantic widgets, furnace indicators,
 * the crafting arrow and interaction overlays run only when the snapshot is present and in neither
 * pass-through nor fallback mode. When the debug overlay setting is on, several passes are
 * bracketed by before and after captures of pose depth and render state. The determinism tracker
 * then compares those captures to report drift or an unbalanced pose stack.
 */
package ru.telletia.altcore.gui.framework.subsystem;

import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;

import ru.telletia.altcore.Config.AltCoreGuiClientConfig;
import ru.telletia.altcore.gui.framework.UniversalGuiAdapterSupport;
import ru.telletia.altcore.gui.framework.UniversalGuiContext;
import ru.telletia.altcore.gui.framework.coords.UniversalCoordinateSpace;
import ru.telletia.altcore.gui.framework.frame.UniversalRenderFrameSnapshot;
import ru.telletia.altcore.gui.framework.interaction.UniversalInteractionVisualRuntime;
import ru.telletia.altcore.gui.framework.ownership.UniversalRenderOwnership;
import ru.telletia.altcore.gui.framework.ownership.UniversalVanillaRenderMask;
import ru.telletia.altcore.gui.framework.runtime.UniversalRuntimeDeterminismTracker;
import ru.telletia.altcore.gui.framework.slot.UniversalSlotItemRenderer;
import ru.telletia.altcore.gui.framework.widget.UniversalSemanticWidgetRenderer;

public final class UniversalRenderSubsystem {
    /**
     * Held per subsystem instance and reused across every frame rather than created per pass.
     */
    private final UniversalSemanticWidgetRenderer semanticWidgetRenderer = new UniversalSemanticWidgetRenderer();
    private final UniversalSlotItemRenderer slotItemRenderer = new UniversalSlotItemRenderer();
    private final UniversalInteractionVisualRuntime interactionVisualRuntime = new UniversalInteractionVisualRuntime();

    /**
     * Logs that backgrounds render in GUI space, then delegates without checking the snapshot;
     * unlike the other passes it also receives mouse coordinates.
     */
    public void renderPanelBackgrounds(AbstractContainerScreen<?> screen, UniversalGuiContext context, UniversalRenderFrameSnapshot snapshot, GuiGraphics guiGraphics, int mouseX, int mouseY) {
        context.getRuntimeDeterminismTracker().logCoordinateSpace("panel_background_render", UniversalCoordinateSpace.GUI_SPACE);
        UniversalGuiAdapterSupport.renderPanelBackgrounds(screen, context, snapshot, guiGraphics, mouseX, mouseY);
    }

    public void renderSlotVisuals(AbstractContainerScreen<?> screen, UniversalGuiContext context, UniversalRenderFrameSnapshot snapshot, GuiGraphics guiGraphics) {
        // A null snapshot, pass-through mode or fallback mode skips this pass;
        // renderSlotItemsDedicated and renderOverlay use the same guard.
        if (snapshot == null || snapshot.passThroughMode() || snapshot.fallbackMode()) {
            return;
        }
        // Decorations draw only when the framework owns slots and suppression of the slot
        // background is enabled.
        if (snapshot.universalOwns(UniversalRenderOwnership.SLOTS) && snapshot.suppressionEnabled(UniversalVanillaRenderMask.Flag.SUPPRESS_SLOT_BACKGROUND)) {
            boolean auditRenderState = AltCoreGuiClientConfig.isUniversalDebugOverlay();
            // With the debug overlay off, pose depth is the -1 placeholder and no before-snapshot
            // is taken, which also turns off the depth restore below.
            int poseBefore = auditRenderState ? context.getRuntimeDeterminismTracker().capturePoseDepth(guiGraphics) : -1;
            UniversalRuntimeDeterminismTracker.RenderStateSnapshot slotDecorBefore = auditRenderState
                    ? context.getRuntimeDeterminismTracker().captureRenderStateSnapshot(guiGraphics, "slot_decor_render.before")
                    : null;
            try {
                UniversalGuiAdapterSupport.renderSlotDecorations(screen, context, snapshot, guiGraphics);
            } finally {
                if (slotDecorBefore != null && slotDecorBefore.depthEnabled()) {
                    RenderSystem.enableDepthTest();
                } else if (slotDecorBefore != null) {
                    RenderSystem.disableDepthTest();
                }
                RenderSystem.setShaderColor(1.0f, 1.0f, 1.0f, 1.0f);
            }
            // Compares the after state with the before state; the tracker reports drift and
            // pose-stack asymmetry, and nothing is corrected here.
            if (auditRenderState) {
                int poseAfter = context.getRuntimeDeterminismTracker().capturePoseDepth(guiGraphics);
                UniversalRuntimeDeterminismTracker.RenderStateSnapshot slotDecorAfter = context.getRuntimeDeterminismTracker().captureRenderStateSnapshot(guiGraphics, "slot_decor_render.after");
                context.getRuntimeDeterminismTracker().validateRenderStateDrift("slot_decor_render", slotDecorBefore, slotDecorAfter, true);
                context.getRuntimeDeterminismTracker().validatePoseStackSymmetry("slot_decor_render", poseBefore, poseAfter);
            }
        }
    }

    public void renderSlotItemsDedicated(AbstractContainerScreen<?> screen, UniversalGuiContext context, UniversalRenderFrameSnapshot snapshot, GuiGraphics guiGraphics) {
        if (snapshot == null || snapshot.passThroughMode() || snapshot.fallbackMode()) {
            return;
        }
        // Owned slot items render only when the snapshot grants both SLOTS and ITEMS ownership.
        if (!snapshot.universalOwns(UniversalRenderOwnership.SLOTS)) {
            return;
        }
        if (!snapshot.universalOwns(UniversalRenderOwnership.ITEMS)) {
            return;
        }
        this.slotItemRenderer.renderOwnedSlots(screen, context, snapshot, guiGraphics);
    }

    public void renderOverlay(AbstractContainerScreen<?> screen, UniversalGuiContext context, UniversalRenderFrameSnapshot snapshot, GuiGraphics guiGraphics) {
        if (snapshot == null || snapshot.passThroughMode() || snapshot.fallbackMode()) {
            return;
        }
        if (snapshot.suppressionEnabled(UniversalVanillaRenderMask.Flag.SUPPRESS_SLOT_BACKGROUND)
                && !snapshot.universalOwns(UniversalRenderOwnership.SLOTS)) {
        }
        if (snapshot.suppressionEnabled(UniversalVanillaRenderMask.Flag.SUPPRESS_SLOT_ITEMS)
                && !snapshot.universalOwns(UniversalRenderOwnership.ITEMS)) {
        }
        // Semantic widgets draw when either SEMANTIC_WIDGETS or WIDGETS ownership is granted.
        if (snapshot.universalOwns(UniversalRenderOwnership.SEMANTIC_WIDGETS) || snapshot.universalOwns(UniversalRenderOwnership.WIDGETS)) {
            boolean auditRenderState = AltCoreGuiClientConfig.isUniversalDebugOverlay();
            context.getRuntimeDeterminismTracker().logCoordinateSpace("semantic_widget_render", UniversalCoordinateSpace.PROJECTION_SPACE);
            UniversalRuntimeDeterminismTracker.RenderStateSnapshot semanticBefore = auditRenderState
                    ? context.getRuntimeDeterminismTracker().captureRenderStateSnapshot(guiGraphics, "semantic_widget_render.before")
                    : null;
            int poseBeforeSemantic = auditRenderState ? context.getRuntimeDeterminismTracker().capturePoseDepth(guiGraphics) : -1;
            // The widget renderer runs with the pose shifted by minus the root layout's guiLeft
            // and guiTop, matching the projection space logged above. The finally block undoes the
            // shift even if rendering throws, which keeps the pose depth compared by the audit
            // balanced.
            guiGraphics.m_280168_().m_85836_();
            guiGraphics.m_280168_().m_252880_(-snapshot.rootLayoutSnapshot().guiLeft(), -snapshot.rootLayoutSnapshot().guiTop(), 0.0f);
            try {
                this.semanticWidgetRenderer.render(screen, context, snapshot, guiGraphics);
            } finally {
                guiGraphics.m_280168_().m_85849_();
            }
            if (auditRenderState) {
                int poseAfterSemantic = context.getRuntimeDeterminismTracker().capturePoseDepth(guiGraphics);
                context.getRuntimeDeterminismTracker().validatePoseStackSymmetry("semantic_widget_render", poseBeforeSemantic, poseAfterSemantic);
                UniversalRuntimeDeterminismTracker.RenderStateSnapshot semanticAfter = context.getRuntimeDeterminismTracker().captureRenderStateSnapshot(guiGraphics, "semantic_widget_render.after");
                context.getRuntimeDeterminismTracker().validateRenderStateDrift("semantic_widget_render", semanticBefore, semanticAfter, true);
            }
        }
        // Furnace indicators use the same ownership test but run after the shift is undone, so
        // they draw in the unshifted space.
        if (snapshot.universalOwns(UniversalRenderOwnership.SEMANTIC_WIDGETS) || snapshot.universalOwns(UniversalRenderOwnership.WIDGETS)) {
            UniversalGuiAdapterSupport.renderFurnaceIndicators(screen, context, snapshot, guiGraphics);
        }
        // The crafting arrow depends only on SLOTS ownership.
        if (snapshot.universalOwns(UniversalRenderOwnership.SLOTS)) {
            UniversalGuiAdapterSupport.renderCraftingArrow(screen, context, snapshot, guiGraphics);
        }
        // Interaction overlays need OVERLAYS ownership plus the overlay suppression flag; this
        // pass has no try/finally, so an exception skips the after-audit.
        if (snapshot.universalOwns(UniversalRenderOwnership.OVERLAYS) && snapshot.suppressionEnabled(UniversalVanillaRenderMask.Flag.SUPPRESS_OVERLAYS)) {
            boolean auditRenderState = AltCoreGuiClientConfig.isUniversalDebugOverlay();
            UniversalRuntimeDeterminismTracker.RenderStateSnapshot overlayBefore = auditRenderState
                    ? context.getRuntimeDeterminismTracker().captureRenderStateSnapshot(guiGraphics, "overlay_interaction.before")
                    : null;
            int poseBeforeOverlay = auditRenderState ? context.getRuntimeDeterminismTracker().capturePoseDepth(guiGraphics) : -1;
            this.interactionVisualRuntime.render(screen, context, snapshot, guiGraphics);
            if (auditRenderState) {
                int poseAfterOverlay = context.getRuntimeDeterminismTracker().capturePoseDepth(guiGraphics);
                context.getRuntimeDeterminismTracker().validatePoseStackSymmetry("overlay_interaction", poseBeforeOverlay, poseAfterOverlay);
                UniversalRuntimeDeterminismTracker.RenderStateSnapshot overlayAfter = context.getRuntimeDeterminismTracker().captureRenderStateSnapshot(guiGraphics, "overlay_interaction.after");
                context.getRuntimeDeterminismTracker().validateRenderStateDrift("overlay_interaction", overlayBefore, overlayAfter, true);
            }
        }
    }
}
