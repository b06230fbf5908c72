/*
 * Draws one slot as up to six layered rectangles and outlines around a 16-pixel cell at x, y.
 * Later layers sit over earlier ones, in this order: background, underlay, inner border, outer
 * border, overlay, semantic border.
 */
package ru.telletia.altcore.gui.framework.render;

import net.minecraft.client.gui.GuiGraphics;

/**
 * Минимальный слот-painter с разделёнными крайней рамкой, основным фоном и внутренней рамкой.
 */
public final class UniversalSlotVisualPainter {
    private UniversalSlotVisualPainter() {}

    public static void renderSlot(
            GuiGraphics guiGraphics,
            int x,
            int y,
            int backgroundColor,
            int underlayColor,
            int outerBorderColor,
            int innerBorderColor,
            int overlayColor,
            int semanticBorderColor,
            int overlayInset,
            boolean showBackground,
            boolean showUnderlay,
            boolean showOuterBorder,
            boolean showInnerBorder
    ) {
        // A colour of 0 turns a layer off, even when its show flag is true.
        if (showBackground && backgroundColor != 0) {
            guiGraphics.m_280509_(x - 1, y - 1, x + 17, y + 17, backgroundColor);
        }
        if (showUnderlay && underlayColor != 0) {
            guiGraphics.m_280509_(x, y, x + 16, y + 16, underlayColor);
        }
        if (showInnerBorder && innerBorderColor != 0) {
            drawOutline(guiGraphics, x, y, 16, innerBorderColor);
        }
        if (showOuterBorder && outerBorderColor != 0) {
            drawOutline(guiGraphics, x - 1, y - 1, 18, outerBorderColor);
        }
        if (overlayColor != 0) {
            int inset = Math.max(0, overlayInset);
            guiGraphics.m_280509_(x + inset, y + inset, x + 16 - inset, y + 16 - inset, overlayColor);
        }
        if (semanticBorderColor != 0) {
            drawOutline(guiGraphics, x, y, 16, semanticBorderColor);
        }
    }

    /**
     * The first two calls take the side columns x and right, from y to bottom. The other two take
     * rows y and bottom only from x+1 to right-1, so corners are not painted twice, and they are
     * skipped when the columns touch.
     */
    private static void drawOutline(GuiGraphics guiGraphics, int x, int y, int size, int color) {
        int right = x + size - 1;
        int bottom = y + size - 1;
        guiGraphics.m_280315_(x, y, bottom, color);
        guiGraphics.m_280315_(right, y, bottom, color);
        if (right - x > 1) {
            guiGraphics.m_280656_(x + 1, right - 1, y, color);
            guiGraphics.m_280656_(x + 1, right - 1, bottom, color);
        }
    }
}
