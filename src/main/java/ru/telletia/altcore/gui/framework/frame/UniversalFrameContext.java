/*
 * Bundles what one frame pass receives: the container screen, the GUI context, the graphics
 * target, the mouse position and the partial tick.
 */
package ru.telletia.altcore.gui.framework.frame;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;

import ru.telletia.altcore.gui.framework.UniversalGuiContext;

public record UniversalFrameContext(
    AbstractContainerScreen<?> screen,
    UniversalGuiContext context,
    GuiGraphics guiGraphics,
    int mouseX,
    int mouseY,
    float partialTick
) {
    /**
     * Reads the context's current snapshot on each call instead of storing one in the record.
     */
    public UniversalRenderFrameSnapshot snapshot() {
        return context.getRenderFrameSnapshot();
    }
}
