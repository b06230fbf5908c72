/*
 * Draws fixed pixel art for container GUIs as one-pixel-aligned filled rectangles on a
 * GuiGraphics, with exclusive right and bottom edges: three right-pointing arrow styles, a large
 * and a mini plus, and a two-tone cross read from a character grid. Each arrow method first passes
 * its span through constrainArrowSpan, then draws a shaft and a triangular head whose tip is the
 * span's last column. The size constants equal the drawn heights, for use with
 * centeredArtMidlineY.
 */
package ru.telletia.altcore.gui.framework.widget;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public final class UniversalVanillaPixelArt {

    public static final int UNIVERSAL_PLUS_SIZE = 13;
    public static final int MINI_UNIVERSAL_PLUS_SIZE = 7;
    public static final int RESULT_ARROW_HEIGHT = 15;
    public static final int COMPACT_RESULT_ARROW_HEIGHT = 13;
    public static final int CUSTOM_PLAYER_CRAFT_ARROW_HEIGHT = 12;
    public static final int BLOCKED_CROSS_SIZE = 15;
    public static final int MAX_RESULT_ARROW_LENGTH = 27;

    private static final int BLOCKED_CROSS_DARK = 0xFF962300;
    private static final int BLOCKED_CROSS_LIGHT = 0xFFBA370F;
    /**
     * A '.' skips a pixel, an 'L' paints the light color and any other character paints the dark
     * one; the 15 rows of 15 characters match BLOCKED_CROSS_SIZE.
     */
    private static final String[] BLOCKED_CROSS_ROWS = new String[]{
            "DD...........DD",
            "DLD.........DLD",
            ".DLD.......DLD.",
            "..DLD.....DLD..",
            "...DLD...DLD...",
            "....DLD.DLD....",
            ".....DLDLD.....",
            "......DLD......",
            ".....DLDLD.....",
            "....DLD.DLD....",
            "...DLD...DLD...",
            "..DLD.....DLD..",
            ".DLD.......DLD.",
            "DLD.........DLD",
            "DD...........DD"
    };

    private UniversalVanillaPixelArt() {
    }

    /**
     * Gives the middle row of art centered in the box, and art taller than the box is top-aligned
     * rather than placed above boxY. Example: boxY 10, height 20 and art 15 give 10 + 2 + 7 = 19.
     */
    public static int centeredArtMidlineY(int boxY, int boxHeight, int artHeight) {
        return boxY + Math.max(0, (boxHeight - artHeight) / 2) + (artHeight / 2);
    }

    public static void renderResultArrow(GuiGraphics guiGraphics, int startX, int endXExclusive, int centerY, int color) {
        ArrowSpan span = constrainArrowSpan(startX, endXExclusive);
        startX = span.startX();
        endXExclusive = span.endXExclusive();
        if (endXExclusive <= startX) {
            return;
        }

        // The head takes the eight columns ending at the tip, or starts at startX on shorter
        // spans. Example: a span of 6..33 gives tip 32, a head over 25..32 and a three-row shaft
        // over 6..24.
        int tipX = endXExclusive - 1;
        int headStartX = Math.max(startX, tipX - 7);
        int shaftEndXExclusive = Math.max(startX, headStartX);
        if (shaftEndXExclusive > startX) {
            guiGraphics.m_280509_(startX, centerY - 1, shaftEndXExclusive, centerY + 2, color);
        }

        // Row widths run 1 to 8 and back to 1 over 15 rows, which forms the triangular head.
        for (int offsetY = -7; offsetY <= 7; offsetY++) {
            int width = 8 - Math.abs(offsetY);
            int rowY = centerY + offsetY;
            guiGraphics.m_280509_(headStartX, rowY, headStartX + width, rowY + 1, color);
        }
    }

    public static void renderCompactResultArrow(GuiGraphics guiGraphics, int startX, int endXExclusive, int centerY, int color) {
        ArrowSpan span = constrainArrowSpan(startX, endXExclusive);
        startX = span.startX();
        endXExclusive = span.endXExclusive();
        if (endXExclusive <= startX) {
            return;
        }

        int tipX = endXExclusive - 1;
        // This follows the same layout as renderResultArrow, with a seven-column head over 13
        // rows.
        int headStartX = Math.max(startX, tipX - 6);
        if (headStartX > startX) {
            guiGraphics.m_280509_(startX, centerY - 1, headStartX, centerY + 2, color);
        }
        for (int offsetY = -6; offsetY <= 6; offsetY++) {
            int width = 7 - Math.abs(offsetY);
            int rowY = centerY + offsetY;
            if (width > 0) {
                guiGraphics.m_280509_(headStartX, rowY, headStartX + width, rowY + 1, color);
            }
        }
    }

    public static void renderCustomPlayerCraftArrow(GuiGraphics guiGraphics, int startX, int endXExclusive, int centerY, int color) {
        ArrowSpan span = constrainArrowSpan(startX, endXExclusive);
        startX = span.startX();
        endXExclusive = span.endXExclusive();
        if (endXExclusive <= startX) {
            return;
        }

        int tipX = endXExclusive - 1;
        int headStartX = Math.max(startX, tipX - 5); // 6 columns total
        // This shaft is only two rows tall, at centerY-1 and centerY.
        if (headStartX > startX) {
            guiGraphics.m_280509_(
                    startX,
                    centerY - 1,
                    headStartX,
                    centerY + 1,
                    color
            );
        }

        // Rows run from centerY-6 to centerY+5, and because the height is even the two widest rows
        // sit at centerY-1 and centerY, matching the shaft.
        int[] widths = {1, 2, 3, 4, 5, 6, 6, 5, 4, 3, 2, 1};
        int topY = centerY - 6;
        for (int row = 0; row < widths.length; row++) {
            int width = widths[row];
            guiGraphics.m_280509_(
                    headStartX,
                    topY + row,
                    headStartX + width,
                    topY + row + 1,
                    color
            );
        }
    }

    /**
     * The arms are three pixels thick and start five pixels in, so the bars cover
     * centerX-1..centerX+1 and centerY-1..centerY+1.
     */
    public static void renderUniversalPlus(GuiGraphics guiGraphics, int centerX, int centerY, boolean active, int activeColor, int inactiveColor) {
        int topLeftX = centerX - 6;
        int topLeftY = centerY - 6;
        int color = active ? activeColor : inactiveColor;
        renderPlusShape(guiGraphics, topLeftX, topLeftY, UNIVERSAL_PLUS_SIZE, 5, 3, color);
    }

    /**
     * One-pixel arms at offset 3 pass exactly through the center pixel.
     */
    public static void renderMiniUniversalPlus(GuiGraphics guiGraphics, int centerX, int centerY, boolean active, int activeColor, int inactiveColor) {
        int topLeftX = centerX - 3;
        int topLeftY = centerY - 3;
        int color = active ? activeColor : inactiveColor;
        renderPlusShape(guiGraphics, topLeftX, topLeftY, MINI_UNIVERSAL_PLUS_SIZE, 3, 1, color);
    }

    public static void renderBlockedCross(GuiGraphics guiGraphics, int centerX, int centerY) {
        // With this offset, grid row 7, column 7 lands on the center point.
        int topLeftX = centerX - 7;
        int topLeftY = centerY - 7;
        for (int row = 0; row < BLOCKED_CROSS_ROWS.length; row++) {
            String pattern = BLOCKED_CROSS_ROWS[row];
            for (int col = 0; col < pattern.length(); col++) {
                char pixel = pattern.charAt(col);
                if (pixel == '.') {
                    continue;
                }
                int color = pixel == 'L' ? BLOCKED_CROSS_LIGHT : BLOCKED_CROSS_DARK;
                guiGraphics.m_280509_(
                        topLeftX + col,
                        topLeftY + row,
                        topLeftX + col + 1,
                        topLeftY + row + 1,
                        color
                );
            }
        }
    }

    /**
     * Spans up to 27 wide pass unchanged, and wider ones are cut to 27 and centered, with an odd
     * leftover pixel going to the right. Example: 0..40 gives an offset of 13 / 2 = 6, so 6..33.
     * An empty or reversed span becomes startX..startX, which makes callers return before drawing.
     */
    private static ArrowSpan constrainArrowSpan(int startX, int endXExclusive) {
        if (endXExclusive <= startX) {
            return new ArrowSpan(startX, startX);
        }

        int availableLength = endXExclusive - startX;
        int renderLength = Math.min(availableLength, MAX_RESULT_ARROW_LENGTH);
        int centeredStartX = startX + Math.max(0, (availableLength - renderLength) / 2);
        return new ArrowSpan(centeredStartX, centeredStartX + renderLength);
    }

    /**
     * Draws the full-height vertical bar, then the arms on each side of it, so the overlap is
     * painted only once.
     */
    private static void renderPlusShape(GuiGraphics guiGraphics, int topLeftX, int topLeftY, int size, int armOffset, int thickness, int color) {
        int verticalStartX = topLeftX + armOffset;
        int verticalEndX = verticalStartX + thickness;
        int horizontalStartY = topLeftY + armOffset;
        int horizontalEndY = horizontalStartY + thickness;

        guiGraphics.m_280509_(verticalStartX, topLeftY, verticalEndX, topLeftY + size, color);
        guiGraphics.m_280509_(topLeftX, horizontalStartY, verticalStartX, horizontalEndY, color);
        guiGraphics.m_280509_(verticalEndX, horizontalStartY, topLeftX + size, horizontalEndY, color);
    }

    private record ArrowSpan(int startX, int endXExclusive) {
    }
}
