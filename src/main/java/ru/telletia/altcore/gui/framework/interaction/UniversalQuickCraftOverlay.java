/*
 * Fills a box over the hovered slot at the position the frame snapshot recorded for it. It skips
 * drawing when there is no snapshot or no hovered slot, or when the slot's snapshot is missing or
 * not visible. Coordinates are checked through the determinism tracker before the fill.
 */
package ru.telletia.altcore.gui.framework.interaction;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.world.inventory.Slot;

import ru.telletia.altcore.gui.framework.UniversalGuiContext;
import ru.telletia.altcore.gui.framework.coords.UniversalCoordinateSpace;
import ru.telletia.altcore.gui.framework.frame.UniversalRenderFrameSnapshot;
import ru.telletia.altcore.gui.framework.frame.UniversalSlotRenderSnapshot;
import ru.telletia.altcore.gui.framework.runtime.UniversalRuntimeDeterminismTracker;

public final class UniversalQuickCraftOverlay {
    public void render(AbstractContainerScreen<?> screen, UniversalGuiContext context,
                       UniversalRenderFrameSnapshot snapshot, GuiGraphics guiGraphics) {
        if (snapshot == null) {
            return;
        }
        UniversalRuntimeDeterminismTracker tracker = context.getRuntimeDeterminismTracker();
        tracker.logCoordinateSpace("quick_craft_overlay", UniversalCoordinateSpace.PROJECTION_SPACE);
        Slot hovered = screen.getSlotUnderMouse();
        if (hovered == null) {
            return;
        }
        // The slot's index in the m_6262_().f_38839_ list keys the snapshot lookup; this is the
        // same index order UniversalHitTestEngine uses for slot ids.
        int hoveredSlotIndex = screen.m_6262_().f_38839_.indexOf(hovered);
        UniversalSlotRenderSnapshot slotSnapshot = snapshot.slotRenderSnapshot(hoveredSlotIndex);
        if (slotSnapshot == null || !slotSnapshot.visible()) {
            return;
        }
        int rootLeft = snapshot.rootLayoutSnapshot().guiLeft();
        int rootTop = snapshot.rootLayoutSnapshot().guiTop();
        UniversalRuntimeDeterminismTracker.PoseTranslation pose = tracker.capturePoseTranslation(guiGraphics);
        pose.roundedX();
        pose.roundedY();
        int projectionScreenX = slotSnapshot.finalX();
        int projectionScreenY = slotSnapshot.finalY();
        int slotLocalX = hovered.f_40220_;
        int slotLocalY = hovered.f_40221_;
        int slotScreenX = rootLeft + slotLocalX;
        int slotScreenY = rootTop + slotLocalY;
        // Fill coordinates are the snapshot's final position relative to the root origin, and
        // adding rootLeft back must give the projection position: finalX 130 with guiLeft 100
        // gives render x 30 and screen x 130. validateDoubleTransform receives this alongside the
        // slot's own guiLeft-plus-f_40220_ position for comparison.
        int finalRenderX = projectionScreenX - rootLeft;
        int finalRenderY = projectionScreenY - rootTop;
        int finalScreenX = finalRenderX + rootLeft;
        int finalScreenY = finalRenderY + rootTop;
        tracker.validateMixedCoordinateAuthority("quick_craft_overlay", hoveredSlotIndex, false, true);
        tracker.validateDoubleTransform("quick_craft_overlay", hoveredSlotIndex, slotScreenX, slotScreenY, projectionScreenX, projectionScreenY, finalScreenX, finalScreenY);
        guiGraphics.m_280168_().m_85836_();
        try {
            // The box size comes from the snapshot's width and height, not from the slot.
            guiGraphics.m_280509_(finalRenderX,
                    finalRenderY,
                    finalRenderX + slotSnapshot.width(),
                    finalRenderY + slotSnapshot.height(),
                    0x33B3E5FC);
        } finally {
            guiGraphics.m_280168_().m_85849_();
        }
    }
}
