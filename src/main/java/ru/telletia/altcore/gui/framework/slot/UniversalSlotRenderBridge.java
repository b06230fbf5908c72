/*
 * Draws a slot's stack at its live slot position plus the screen's GUI origin, and does nothing
 * for a null slot or an empty stack. A second drawing call that takes the client font follows, but
 * only when a Minecraft instance is available.
 */
package ru.telletia.altcore.gui.framework.slot;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.world.inventory.Slot;

public final class UniversalSlotRenderBridge {
    public void renderSlotItem(AbstractContainerScreen<?> screen, GuiGraphics guiGraphics, Slot slot) {
        if (slot == null || slot.m_7993_().m_41619_()) {
            return;
        }
        int x = screen.getGuiLeft() + slot.f_40220_;
        int y = screen.getGuiTop() + slot.f_40221_;
        // The last argument is derived from the slot position as x + y * GUI width; e.g. (8, 18)
        // in a 176-wide screen gives 3176.
        guiGraphics.m_280256_(slot.m_7993_(), x, y, slot.f_40220_ + slot.f_40221_ * screen.getXSize());
        // With no Minecraft instance the stack is still drawn and the font-based call is skipped.
        Font font = screen.getMinecraft() == null ? null : screen.getMinecraft().f_91062_;
        if (font != null) {
            guiGraphics.m_280370_(font, slot.m_7993_(), x, y);
        }
    }
}
