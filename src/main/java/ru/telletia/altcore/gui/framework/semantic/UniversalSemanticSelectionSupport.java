/*
 * Supplies fixed selection-grid layouts for the stonecutter and loom screens and measures how far
 * they exceed layouts built from 16-pixel cells. resolve picks a SelectionLayout by screen type
 * and returns null for any other screen. The record derives the framed list, grid and scrollbar
 * geometry from its fields. The static helpers compare that geometry with the legacy widths or
 * center a block vertically against the list, and each returns 0 for a null layout.
 */
package ru.telletia.altcore.gui.framework.semantic;

import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.gui.screens.inventory.LoomScreen;
import net.minecraft.client.gui.screens.inventory.StonecutterScreen;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public final class UniversalSemanticSelectionSupport {
    private static final int LEGACY_CHOICE_CELL_WIDTH = 16;
    private static final int DEFAULT_SCROLL_GAP = 1;
    private static final int DEFAULT_SCROLL_WIDTH = 6;
    private static final int DEFAULT_FRAME_INSET = 1;

    private UniversalSemanticSelectionSupport() {
    }

    public static SelectionLayout resolve(AbstractContainerScreen<?> screen) {
        if (screen instanceof StonecutterScreen) {
            // Stonecutter uses a 4 by 3 grid of 18-pixel cells. With the 1-pixel frame, listX is
            // 51, listWidth 74 and scrollX 126, so the block spans 126 + 6 - 52 = 80, matching its
            // legacy value and giving a right growth of 0.
            return new SelectionLayout(
                    52,
                    14,
                    4,
                    3,
                    18,
                    18,
                    DEFAULT_SCROLL_GAP,
                    DEFAULT_SCROLL_WIDTH,
                    DEFAULT_FRAME_INSET,
                    DEFAULT_FRAME_INSET,
                    DEFAULT_FRAME_INSET,
                    DEFAULT_FRAME_INSET,
                    1,
                    1,
                    80
            );
        }
        if (screen instanceof LoomScreen) {
            // Loom uses a 4 by 4 grid: listX 59, scrollX 134, block width 134 + 6 - 60 = 80
            // against a legacy 63, so the right growth is 17.
            return new SelectionLayout(
                    60,
                    13,
                    4,
                    4,
                    18,
                    18,
                    DEFAULT_SCROLL_GAP,
                    DEFAULT_SCROLL_WIDTH,
                    DEFAULT_FRAME_INSET,
                    DEFAULT_FRAME_INSET,
                    DEFAULT_FRAME_INSET,
                    DEFAULT_FRAME_INSET,
                    2,
                    2,
                    63
            );
        }
        return null;
    }

    public static int widthGrowthFromLegacy(SelectionLayout layout) {
        if (layout == null) {
            return 0;
        }
        // Extra grid width from 18-pixel cells over 16-pixel ones; for 4 columns, 72 - 64 = 8.
        return layout.gridWidth() - layout.legacyGridWidth();
    }

    public static int attachedRightGrowthFromLegacy(SelectionLayout layout) {
        if (layout == null) {
            return 0;
        }
        return layout.blockWidthFromContentOrigin() - layout.legacyBlockWidthFromContentOrigin();
    }

    public static int centerBlockTopInList(SelectionLayout layout, int blockHeight) {
        if (layout == null) {
            return 0;
        }
        // blockHeight is raised to at least 1, and a block taller than the list is pinned to listY
        // rather than rising above it. Stonecutter with blockHeight 20 gives 13 + (56 - 20) / 2 =
        // 31.
        return layout.listY() + Math.max(0, (layout.listHeight() - Math.max(1, blockHeight)) / 2);
    }

    public record SelectionLayout(
            int contentX,
            int contentY,
            int columns,
            int visibleRows,
            int cellWidth,
            int cellHeight,
            int scrollGap,
            int scrollWidth,
            int frameInsetLeft,
            int frameInsetTop,
            int frameInsetRight,
            int frameInsetBottom,
            int contentInsetX,
            int contentInsetY,
            int legacyBlockWidthFromContentOrigin
    ) {
        /**
         * The frame starts frameInsetLeft before contentX, which is why cells sit cellOffsetX into
         * the list.
         */
        public int listX() {
            return this.contentX - this.frameInsetLeft;
        }

        public int listY() {
            return this.contentY - this.frameInsetTop;
        }

        public int gridWidth() {
            return this.columns * this.cellWidth;
        }

        public int gridHeight() {
            return this.visibleRows * this.cellHeight;
        }

        public int listWidth() {
            return this.frameInsetLeft + this.gridWidth() + this.frameInsetRight;
        }

        public int listHeight() {
            return this.frameInsetTop + this.gridHeight() + this.frameInsetBottom;
        }

        public int cellOffsetX() {
            return this.frameInsetLeft;
        }

        public int cellOffsetY() {
            return this.frameInsetTop;
        }

        public int legacyGridWidth() {
            return this.columns * LEGACY_CHOICE_CELL_WIDTH;
        }

        /**
         * Distance from contentX to the scrollbar's right edge, covering the grid, right frame,
         * gap and scrollbar.
         */
        public int blockWidthFromContentOrigin() {
            return this.scrollX() + this.scrollWidth - this.contentX;
        }

        /**
         * The scrollbar sits scrollGap pixels right of the framed list and shares its top and
         * height.
         */
        public int scrollX() {
            return this.listX() + this.listWidth() + this.scrollGap;
        }

        public int scrollY() {
            return this.listY();
        }

        public int scrollHeight() {
            return this.listHeight();
        }
    }
}
