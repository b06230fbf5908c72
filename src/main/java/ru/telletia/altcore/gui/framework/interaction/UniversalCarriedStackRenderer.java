/*
 * Draws the carried stack and its m_280370_ decoration at the mouse, offset 8 pixels up and left,
 * and returns early when there is no f_91074_ or the stack's m_41619_ check is true.
 */
package ru.telletia.altcore.gui.framework.interaction;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.world.item.ItemStack;

public final class UniversalCarriedStackRenderer {
    public void render(AbstractContainerScreen<?> screen, GuiGraphics guiGraphics, int mouseX, int mouseY) {
        if (screen.getMinecraft() == null || screen.getMinecraft().f_91074_ == null) {
            return;
        }
        ItemStack carried = screen.getMinecraft().f_91074_.f_36096_.m_142621_();
        if (carried.m_41619_()) {
            return;
        }
        Font font = screen.getMinecraft().f_91062_;
        guiGraphics.m_280168_().m_85836_();
        try {
            guiGraphics.m_280480_(carried, mouseX - 8, mouseY - 8);
            guiGraphics.m_280370_(font, carried, mouseX - 8, mouseY - 8);
        } finally {
            guiGraphics.m_280168_().m_85849_();
        }
    }
}
