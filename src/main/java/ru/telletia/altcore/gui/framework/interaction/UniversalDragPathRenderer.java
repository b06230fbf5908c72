/*
 * Draws an L-shaped line from the header of a panel being dragged to the last recorded mouse
 * position, in screen coordinates built from the frame snapshot's root layout origin.
 */
package ru.telletia.altcore.gui.framework.interaction;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;

import ru.telletia.altcore.InventorySystem.gui.DockablePanel;
import ru.telletia.altcore.gui.framework.UniversalGuiContext;
import ru.telletia.altcore.gui.framework.frame.UniversalRenderFrameSnapshot;

public final class UniversalDragPathRenderer {
    public void render(AbstractContainerScreen<?> screen, UniversalGuiContext context,
                       UniversalRenderFrameSnapshot snapshot, GuiGraphics guiGraphics) {
        // Panels are walked in panelsByZAsc order, and the loop breaks after the first dragging
        // one, so at most one path is drawn per frame.
        for (DockablePanel panel : context.getPanelManager().panelsByZAsc()) {
            if (!panel.isDragging()) {
                continue;
            }
            // The start is the horizontal middle of the panel and the vertical middle of its
            // header; for example, guiLeft 100, panel x 20 and width 60 give startX 150.
            int startX = snapshot.rootLayoutSnapshot().guiLeft() + panel.getX() + panel.getWidth() / 2;
            int startY = snapshot.rootLayoutSnapshot().guiTop() + panel.getY() + panel.getHeaderHeight() / 2;
            int endX = (int) Math.round(context.getInputState().getLastMouseX());
            int endY = (int) Math.round(context.getInputState().getLastMouseY());
            // The first call spans the x range at startY and the second spans the y range at endX;
            // min/max keeps each span ordered whichever side the cursor is on.
            guiGraphics.m_280656_(Math.min(startX, endX), Math.max(startX, endX), startY, 0x66FFC107);
            guiGraphics.m_280315_(endX, Math.min(startY, endY), Math.max(startY, endY), 0x66FFC107);
            break;
        }
    }
}
