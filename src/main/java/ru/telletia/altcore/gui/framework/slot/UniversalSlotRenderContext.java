/*
 * Bundles what a per-slot renderer needs: screen, graphics, slot and index, resolved screen
 * position and visual state.
 */
package ru.telletia.altcore.gui.framework.slot;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.world.inventory.Slot;

public record UniversalSlotRenderContext(
    AbstractContainerScreen<?> screen,
    GuiGraphics guiGraphics,
    Slot slot,
    int slotIndex,
    int screenX,
    int screenY,
    UniversalSlotVisualState state
) {
}
