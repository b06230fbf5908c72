package ru.telletia.altcore.gui.framework.widget;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.BrewingStandScreen;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.BrewingStandMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.alchemy.PotionBrewing;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public final class UniversalSemanticWidgetRenderer {

    private record TrackInnerRect(int x, int y, int width, int height) {
    }

    /**
     * right() and bottom() are exclusive edges.
     */
    private record ScreenRect(int left, int top, int width, int height) {
        int right() {
            return left + width;
        }

        int bottom() {
            return top + height;
        }
    }

    /**
     * X values are pipe centre lines and Y values are pipe ends or the arm's centre line.
     */
    private record BrewingScreenLayout(
            int leftStemX,
            int centerStemX,
            int rightStemX,
            int leftCapX,
            int centerCapX,
            int rightCapX,
            int progressTopY,
            int leftBottomY,
            int centerBottomY,
            int rightBottomY,
            int junctionY
    ) {
    }

    /**
     * Grows the segment by 1 px on every side, so the track's border sits outside the pipe area. A
     * zero-length segment still gets a 1 px body.
     */
    private void renderTrackVerticalSegment(
            final GuiGraphics guiGraphics,
            final int centerX,
            final int startY,
            final int endY,
            final int thickness
    ) {
        final int top = Math.min(startY, endY);
        final int bottomExclusive = Math.max(startY, endY);
        final int safeBottomExclusive = top == bottomExclusive ? top + 1 : bottomExclusive;
        final int left = centerX - thickness / 2;
        this.renderTrack(guiGraphics, left - 1, top - 1, thickness + 2, Math.max(1, safeBottomExclusive - top) + 2, true);
    }

    /**
     * A horizontal run extends past both end centres by half the thickness so it covers the stems
     * it joins. For example, thickness 5 from 10 to 20 gives left 8, right 23 and width 15. Odd
     * thickness puts the extra pixel on the right.
     */
    private void renderPipeHorizontalTrack(
            final GuiGraphics guiGraphics,
            final int startCenterX,
            final int endCenterX,
            final int centerY,
            final int thickness
    ) {
        final int left = Math.min(startCenterX, endCenterX) - thickness / 2;
        final int rightExclusive = Math.max(startCenterX, endCenterX) + (thickness + 1) / 2;
        final int top = centerY - thickness / 2;
        this.renderPipeTrackRect(guiGraphics, left, top, Math.max(1, rightExclusive - left), thickness);
    }

    /**
     * Unlike the horizontal form, vertical runs stop exactly at startY and endY with no extension.
     */
    private void renderPipeVerticalTrack(
            final GuiGraphics guiGraphics,
            final int centerX,
            final int startY,
            final int endY,
            final int thickness
    ) {
        final int top = Math.min(startY, endY);
        final int bottomExclusive = Math.max(startY, endY);
        final int left = centerX - thickness / 2;
        this.renderPipeTrackRect(guiGraphics, left, top, thickness, Math.max(1, bottomExclusive - top));
    }

    private void renderPipeTrackRect(
            final GuiGraphics guiGraphics,
            final int x,
            final int y,
            final int width,
            final int height
    ) {
        final var colors = universalWidgetColors();
        guiGraphics.m_280509_(x, y, x + width, y + height, colors.slotBorderColor());
        // Rects 2 px or thinner in either direction are all border.
        if (width <= 2 || height <= 2) {
            return;
        }
        guiGraphics.m_280509_(x + 1, y + 1, x + width - 1, y + height - 1, colors.slotFillColor());
    }

    private record BrewingPipeRect(int x, int y, int width, int height) {
    }

    /**
     * Seven pipes: three stems start at progressTopY, the centre stem runs to centerBottomY, the
     * side stems meet horizontal arms at junctionY, and the arms lead to caps that drop to their
     * own bottoms. Order is irrelevant because the rects are merged as a union.
     */
    private List<BrewingPipeRect> brewingPipeRects(final BrewingScreenLayout layout, final int thickness) {
        return List.of(
                this.brewingPipeVerticalRect(layout.leftStemX(), layout.progressTopY(), layout.junctionY(), thickness),
                this.brewingPipeVerticalRect(layout.centerStemX(), layout.progressTopY(), layout.centerBottomY(), thickness),
                this.brewingPipeVerticalRect(layout.rightStemX(), layout.progressTopY(), layout.junctionY(), thickness),
                this.brewingPipeHorizontalRect(layout.leftCapX(), layout.leftStemX(), layout.junctionY(), thickness),
                this.brewingPipeHorizontalRect(layout.rightStemX(), layout.rightCapX(), layout.junctionY(), thickness),
                this.brewingPipeVerticalRect(layout.leftCapX(), layout.junctionY(), layout.leftBottomY(), thickness),
                this.brewingPipeVerticalRect(layout.rightCapX(), layout.junctionY(), layout.rightBottomY(), thickness)
        );
    }

    /**
     * Must match renderPipeHorizontalTrack exactly so the base and progress shapes line up.
     */
    private BrewingPipeRect brewingPipeHorizontalRect(
            final int startCenterX,
            final int endCenterX,
            final int centerY,
            final int thickness
    ) {
        final int left = Math.min(startCenterX, endCenterX) - thickness / 2;
        final int rightExclusive = Math.max(startCenterX, endCenterX) + (thickness + 1) / 2;
        final int top = centerY - thickness / 2;
        return new BrewingPipeRect(left, top, Math.max(1, rightExclusive - left), thickness);
    }

    private BrewingPipeRect brewingPipeVerticalRect(
            final int centerX,
            final int startY,
            final int endY,
            final int thickness
    ) {
        final int top = Math.min(startY, endY);
        final int bottomExclusive = Math.max(startY, endY);
        final int left = centerX - thickness / 2;
        return new BrewingPipeRect(left, top, thickness, Math.max(1, bottomExclusive - top));
    }

    private void renderBrewingPipeBase(final GuiGraphics guiGraphics, final List<BrewingPipeRect> rects) {
        final var colors = universalWidgetColors();
        this.renderBrewingPipeUnion(guiGraphics, rects, colors.slotBorderColor(), colors.brewingProgressBackgroundColor());
    }

    /**
     * Rasterises the union of the rects into a bitmap so overlaps are painted once. An empty list
     * draws nothing, and the grid is always at least 1x1, which renderBrewingPipeMask relies on.
     */
    private void renderBrewingPipeMaskUnion(final GuiGraphics guiGraphics, final List<BrewingPipeRect> rects, final int color) {
        if (rects.isEmpty()) {
            return;
        }
        int minX = Integer.MAX_VALUE;
        int minY = Integer.MAX_VALUE;
        int maxX = Integer.MIN_VALUE;
        int maxY = Integer.MIN_VALUE;
        for (BrewingPipeRect rect : rects) {
            minX = Math.min(minX, rect.x());
            minY = Math.min(minY, rect.y());
            maxX = Math.max(maxX, rect.x() + rect.width());
            maxY = Math.max(maxY, rect.y() + rect.height());
        }
        final int width = Math.max(1, maxX - minX);
        final int height = Math.max(1, maxY - minY);
        final boolean[][] occupied = new boolean[height][width];
        for (BrewingPipeRect rect : rects) {
            this.markBrewingPipeRect(occupied, minX, minY, width, height, rect.x(), rect.y(), rect.width(), rect.height());
        }
        this.renderBrewingPipeMask(guiGraphics, occupied, minX, minY, color);
    }

    /**
     * Merging through bitmaps keeps internal borders from showing where pipes overlap at joints. A
     * cell covered by one pipe's edge but another pipe's interior ends up as fill, so connected
     * pipes read as one hollow shape.
     */
    private void renderBrewingPipeUnion(
            final GuiGraphics guiGraphics,
            final List<BrewingPipeRect> rects,
            final int borderColor,
            final int fillColor
    ) {
        if (rects.isEmpty()) {
            return;
        }
        int minX = Integer.MAX_VALUE;
        int minY = Integer.MAX_VALUE;
        int maxX = Integer.MIN_VALUE;
        int maxY = Integer.MIN_VALUE;
        for (BrewingPipeRect rect : rects) {
            minX = Math.min(minX, rect.x());
            minY = Math.min(minY, rect.y());
            maxX = Math.max(maxX, rect.x() + rect.width());
            maxY = Math.max(maxY, rect.y() + rect.height());
        }
        final int width = Math.max(1, maxX - minX);
        final int height = Math.max(1, maxY - minY);
        final boolean[][] outerOccupied = new boolean[height][width];
        final boolean[][] innerOccupied = new boolean[height][width];
        for (BrewingPipeRect rect : rects) {
            this.markBrewingPipeRect(outerOccupied, minX, minY, width, height, rect.x(), rect.y(), rect.width(), rect.height());
            // Rects 2 px or thinner have no interior and add only border cells.
            if (rect.width() > 2 && rect.height() > 2) {
                this.markBrewingPipeRect(innerOccupied, minX, minY, width, height, rect.x() + 1, rect.y() + 1, rect.width() - 2, rect.height() - 2);
            }
        }

        // Border cells are those covered by some rect but not by any rect's interior.
        final boolean[][] borderOccupied = new boolean[height][width];
        for (int y = 0; y < height; y++) {
        for (int x = 0; x < width; x++) {
            borderOccupied[y][x] = outerOccupied[y][x] && !innerOccupied[y][x];
        }
        }
        this.renderBrewingPipeMask(guiGraphics, borderOccupied, minX, minY, borderColor);
        // The fill goes second. Border and inner masks are disjoint, so the order only matters if
        // that changes.
        this.renderBrewingPipeMask(guiGraphics, innerOccupied, minX, minY, fillColor);
    }

    private void markBrewingPipeRect(
            final boolean[][] occupied,
            final int originX,
            final int originY,
            final int width,
            final int height,
            final int rectX,
            final int rectY,
            final int rectWidth,
            final int rectHeight
    ) {
        // Clips the rect to the grid. A rect with zero or negative size marks nothing.
        final int startX = Math.max(0, rectX - originX);
        final int startY = Math.max(0, rectY - originY);
        final int endX = Math.min(width, rectX + rectWidth - originX);
        final int endY = Math.min(height, rectY + rectHeight - originY);
        for (int y = startY; y < endY; y++) {
        for (int x = startX; x < endX; x++) {
            occupied[y][x] = true;
        }
        }
    }

    private void renderBrewingPipeMask(
            final GuiGraphics guiGraphics,
            final boolean[][] occupied,
            final int originX,
            final int originY,
            final int color
    ) {
        // Callers always pass at least a 1x1 grid, so occupied[0] exists.
        final int height = occupied.length;
        final int width = occupied[0].length;
        // Draw each row as horizontal runs of occupied cells.
        for (int y = 0; y < height; y++) {
            int runStart = -1;
            // The extra pass at x == width closes a run that reaches the row's end.
            for (int x = 0; x <= width; x++) {
                final boolean matches = x < width && occupied[y][x];
                if (matches) {
                    if (runStart < 0) {
                        runStart = x;
                    }
                    continue;
                }
                if (runStart >= 0) {
                    guiGraphics.m_280509_(originX + runStart, originY + y, originX + x, originY + y + 1, color);
                    runStart = -1;
                }
            }
        }
    }

    /**
     * Fills a side branch along its path: down the stem, along the arm toward the cap, then down
     * the cap. Progress is spread over the combined pixel length in that order. This geometry must
     * stay identical to addBrewingSideProgressRects.
     */
    private void fillBrewingSideBranch(
            final GuiGraphics guiGraphics,
            final int stemX,
            final int capX,
            final int topY,
            final int junctionY,
            final int bottomY,
            final int thickness,
            final double progress,
            final int color
    ) {
        final double clamped = this.clamp(progress);
        if (clamped <= 0.0 || thickness <= 2) {
            return;
        }

        // Inner width excludes the 1 px border on each side. For example, thickness 5, topY 10,
        // junctionY 20, bottomY 30, stemX 40 and capX 20 give innerWidth 3 and legs of 11, 20 and
        // 7 px, 38 in all. At progress 0.5 that is 19 px: the full stem, then 8 px of arm spanning
        // x 31..39.
        final int innerWidth = thickness - 2;
        final int innerHalf = innerWidth / 2;
        final int topInner = topY + 1;
        final int horizontalTop = junctionY - innerHalf;
        final int horizontalBottomExclusive = horizontalTop + innerWidth;
        final int bottomInnerExclusive = bottomY - 1;
        final int stemLeft = stemX - innerHalf;
        final int stemRightExclusive = stemLeft + innerWidth;
        final int capLeft = capX - innerHalf;
        final int capRightExclusive = capLeft + innerWidth;

        // The top leg runs down to the arm's lower inner edge so the corner is filled before the
        // arm starts.
        final int verticalTopLength = Math.max(0, horizontalBottomExclusive - topInner);
        final int horizontalLength;
        // The arm grows from the stem's near edge toward the cap, whichever side the cap is on.
        if (capX < stemX) {
            horizontalLength = Math.max(0, stemLeft - capLeft);
        } else {
            horizontalLength = Math.max(0, capRightExclusive - stemRightExclusive);
        }
        final int verticalBottomLength = Math.max(0, bottomInnerExclusive - horizontalBottomExclusive);
        final int totalLength = verticalTopLength + horizontalLength + verticalBottomLength;
        if (totalLength <= 0) {
            return;
        }

        // Any positive progress shows at least 1 px.
        int remaining = Math.max(1, (int) Math.round(totalLength * clamped));

        final int topFill = Math.min(remaining, verticalTopLength);
        if (topFill > 0) {
            guiGraphics.m_280509_(stemLeft, topInner, stemRightExclusive, topInner + topFill, color);
        }
        remaining -= topFill;
        if (remaining <= 0) {
            return;
        }

        final int horizontalFill = Math.min(remaining, horizontalLength);
        if (horizontalFill > 0) {
            if (capX < stemX) {
                guiGraphics.m_280509_(stemLeft - horizontalFill, horizontalTop, stemLeft, horizontalBottomExclusive, color);
            } else {
                guiGraphics.m_280509_(stemRightExclusive, horizontalTop, stemRightExclusive + horizontalFill, horizontalBottomExclusive, color);
            }
        }
        remaining -= horizontalFill;
        if (remaining <= 0) {
            return;
        }

        final int bottomFill = Math.min(remaining, verticalBottomLength);
        if (bottomFill > 0) {
            guiGraphics.m_280509_(capLeft, horizontalBottomExclusive, capRightExclusive, horizontalBottomExclusive + bottomFill, color);
        }
    }

    /**
     * The centre pipe follows container slot 1, the left branch slot 0 and the right branch slot
     * 2. Inactive outputs contribute no rects.
     */
    private List<BrewingPipeRect> brewingProgressRects(
            final BrewingStandScreen screen,
            final BrewingScreenLayout layout,
            final int thickness,
            final double progress
    ) {
        final List<BrewingPipeRect> rects = new ArrayList<>();
        if (this.isBrewingOutputActive((BrewingStandMenu) screen.m_6262_(), 1)) {
            final BrewingPipeRect centerRect = this.brewingPipeVerticalProgressRect(layout.centerStemX(), layout.progressTopY(), layout.centerBottomY(), thickness, progress);
            if (centerRect != null) {
                rects.add(centerRect);
            }
        }
        if (this.isBrewingOutputActive((BrewingStandMenu) screen.m_6262_(), 0)) {
            this.addBrewingSideProgressRects(rects, layout.leftStemX(), layout.leftCapX(), layout.progressTopY(), layout.junctionY(), layout.leftBottomY(), thickness, progress);
        }
        if (this.isBrewingOutputActive((BrewingStandMenu) screen.m_6262_(), 2)) {
            this.addBrewingSideProgressRects(rects, layout.rightStemX(), layout.rightCapX(), layout.progressTopY(), layout.junctionY(), layout.rightBottomY(), thickness, progress);
        }
        return rects;
    }

    /**
     * Active only when the output slot and container slot 3 both hold items and both PotionBrewing
     * checks pass. A null menu or a missing slot counts as inactive.
     */
    private boolean isBrewingOutputActive(final BrewingStandMenu menu, final int outputContainerSlot) {
        if (menu == null) {
            return false;
        }
        final Slot outputSlot = this.containerSlot(menu, outputContainerSlot);
        final Slot ingredientSlot = this.containerSlot(menu, 3);
        if (outputSlot == null || ingredientSlot == null) {
            return false;
        }

        final ItemStack output = outputSlot.m_7993_();
        final ItemStack ingredient = ingredientSlot.m_7993_();
        return !output.m_41619_() && !ingredient.m_41619_() && PotionBrewing.m_43506_(ingredient) && PotionBrewing.m_43508_(output, ingredient);
    }

    /**
     * Looks slots up by container index, not menu position. Returns the first match, or null if
     * none.
     */
    private Slot containerSlot(final AbstractContainerMenu menu, final int containerSlot) {
        for (Slot slot : menu.f_38839_) {
            if (slot.m_150661_() == containerSlot) {
                return slot;
            }
        }
        return null;
    }

    /**
     * Same path geometry as fillBrewingSideBranch, but it collects rects so they can be merged as
     * a union instead of drawn directly. Both must change together.
     */
    private void addBrewingSideProgressRects(
            final List<BrewingPipeRect> rects,
            final int stemX,
            final int capX,
            final int topY,
            final int junctionY,
            final int bottomY,
            final int thickness,
            final double progress
    ) {
        final double clamped = this.clamp(progress);
        if (clamped <= 0.0 || thickness <= 2) {
            return;
        }

        final int innerWidth = thickness - 2;
        final int innerHalf = innerWidth / 2;
        final int topInner = topY + 1;
        final int horizontalTop = junctionY - innerHalf;
        final int horizontalBottomExclusive = horizontalTop + innerWidth;
        final int bottomInnerExclusive = bottomY - 1;
        final int stemLeft = stemX - innerHalf;
        final int stemRightExclusive = stemLeft + innerWidth;
        final int capLeft = capX - innerHalf;
        final int capRightExclusive = capLeft + innerWidth;

        final int verticalTopLength = Math.max(0, horizontalBottomExclusive - topInner);
        final int horizontalLength = capX < stemX
                ? Math.max(0, stemLeft - capLeft)
                : Math.max(0, capRightExclusive - stemRightExclusive);
        final int verticalBottomLength = Math.max(0, bottomInnerExclusive - horizontalBottomExclusive);
        final int totalLength = verticalTopLength + horizontalLength + verticalBottomLength;
        if (totalLength <= 0) {
            return;
        }

        // At least 1 px for any positive progress.
        int remaining = Math.max(1, (int) Math.round(totalLength * clamped));

        final int topFill = Math.min(remaining, verticalTopLength);
        if (topFill > 0) {
            rects.add(new BrewingPipeRect(stemLeft, topInner, innerWidth, topFill));
        }
        remaining -= topFill;
        if (remaining <= 0) {
            return;
        }

        final int horizontalFill = Math.min(remaining, horizontalLength);
        if (horizontalFill > 0) {
            if (capX < stemX) {
                rects.add(new BrewingPipeRect(stemLeft - horizontalFill, horizontalTop, horizontalFill, innerWidth));
            } else {
                rects.add(new BrewingPipeRect(stemRightExclusive, horizontalTop, horizontalFill, innerWidth));
            }
        }
        remaining -= horizontalFill;
        if (remaining <= 0) {
            return;
        }

        final int bottomFill = Math.min(remaining, verticalBottomLength);
        if (bottomFill > 0) {
            rects.add(new BrewingPipeRect(capLeft, horizontalBottomExclusive, innerWidth, bottomFill));
        }
    }

    /**
     * Fills from the top, inset 1 px from both ends and from both sides. Returns null when
     * progress is not positive, thickness leaves no interior, or the span is too short. Any
     * positive progress shows at least 1 px.
     */
    private BrewingPipeRect brewingPipeVerticalProgressRect(
            final int centerX,
            final int startY,
            final int endY,
            final int thickness,
            final double progress
    ) {
        final double clamped = this.clamp(progress);
        if (clamped <= 0.0 || thickness <= 2) {
            return null;
        }

        final int innerWidth = thickness - 2;
        final int left = centerX - innerWidth / 2;
        final int top = Math.min(startY, endY) + 1;
        final int bottomExclusive = Math.max(startY, endY) - 1;
        final int length = Math.max(0, bottomExclusive - top);
        if (length <= 0) {
            return null;
        }
        final int filled = Math.max(1, (int) Math.round(length * clamped));
        return new BrewingPipeRect(left, top, innerWidth, Math.min(length, filled));
    }

    /**
     * Draws only four 1 px edges and leaves the interior untouched. Widths or heights below 1 are
     * treated as 1.
     */
    private void renderOutlinedTrack(final GuiGraphics guiGraphics, final int x, final int y, final int width, final int height) {
        final int borderColor = universalWidgetColors().slotBorderColor();
        final int right = x + Math.max(1, width);
        final int bottom = y + Math.max(1, height);
        guiGraphics.m_280509_(x, y, right, y + 1, borderColor);
        guiGraphics.m_280509_(x, y, x + 1, bottom, borderColor);
        guiGraphics.m_280509_(x, bottom - 1, right, bottom, borderColor);
        guiGraphics.m_280509_(right - 1, y, right, bottom, borderColor);
    }

    private void renderColoredTrack(
            final GuiGraphics guiGraphics,
            final int x,
            final int y,
            final int width,
            final int height,
            final int borderColor,
            final int fillColor
    ) {
        final int right = x + Math.max(1, width);
        final int bottom = y + Math.max(1, height);
        guiGraphics.m_280509_(x, y, right, bottom, borderColor);
        // At 2 px or less no interior remains, so only the border colour shows.
        if (width <= 2 || height <= 2) {
            return;
        }
        guiGraphics.m_280509_(x + 1, y + 1, right - 1, bottom - 1, fillColor);
    }

    private void renderColoredTrackWithExclusion(
            final GuiGraphics guiGraphics,
            final int x,
            final int y,
            final int width,
            final int height,
            final int borderColor,
            final int fillColor,
            final ScreenRect excludedRect
    ) {
        final int right = x + Math.max(1, width);
        final int bottom = y + Math.max(1, height);
        this.fillRectExcluding(guiGraphics, x, y, right, bottom, borderColor, excludedRect);
        if (width <= 2 || height <= 2) {
            return;
        }
        this.fillRectExcluding(guiGraphics, x + 1, y + 1, right - 1, bottom - 1, fillColor, excludedRect);
    }

    /**
     * Right and bottom are exclusive. When the excluded rect does not intersect, the whole area is
     * filled.
     */
    private void fillRectExcluding(
            final GuiGraphics guiGraphics,
            final int left,
            final int top,
            final int right,
            final int bottom,
            final int color,
            final ScreenRect excludedRect
    ) {
        if (left >= right || top >= bottom) {
            return;
        }

        final int clippedLeft = Math.max(left, excludedRect.left());
        final int clippedTop = Math.max(top, excludedRect.top());
        final int clippedRight = Math.min(right, excludedRect.right());
        final int clippedBottom = Math.min(bottom, excludedRect.bottom());
        if (clippedLeft >= clippedRight || clippedTop >= clippedBottom) {
            guiGraphics.m_280509_(left, top, right, bottom, color);
            return;
        }

        // The top and bottom bands span the full width. The side bands cover only the clipped
        // rows, so no pixel is drawn twice.
        if (top < clippedTop) {
            guiGraphics.m_280509_(left, top, right, clippedTop, color);
        }
        if (clippedBottom < bottom) {
            guiGraphics.m_280509_(left, clippedBottom, right, bottom, color);
        }
        if (left < clippedLeft) {
            guiGraphics.m_280509_(left, clippedTop, clippedLeft, clippedBottom, color);
        }
        if (clippedRight < right) {
            guiGraphics.m_280509_(clippedRight, clippedTop, right, clippedBottom, color);
        }
    }

    private void renderSelectionCell(
            final GuiGraphics guiGraphics,
            final int x,
            final int y,
            final int width,
            final int height,
            final boolean selected,
            final boolean hovered
    ) {
        final var colors = universalWidgetColors();
        // Selected takes priority over hovered.
        final int borderColor = selected
                ? colors.selectedElementColor()
                : (hovered ? colors.hoverColor() : blend(colors.slotBorderColor(), colors.selectionColor(), 0.4F));
        final int fillColor = selected
                ? blend(colors.selectionBackgroundColor(), colors.selectedElementColor(), 0.28F)
                : (hovered ? blend(colors.selectionBackgroundColor(), colors.hoverColor(), 0.18F) : colors.selectionBackgroundColor());
        guiGraphics.m_280509_(x, y, x + width, y + height, borderColor);
        if (width <= 2 || height <= 2) {
            return;
        }
        guiGraphics.m_280509_(x + 1, y + 1, x + width - 1, y + height - 1, fillColor);
    }

    private void renderHorizontalProgress(final GuiGraphics guiGraphics, final int x, final int y, final int width, final int height, final double progress, final int color) {
        final TrackInnerRect inner = this.trackInnerRect(x, y, width, height);
        // Rounded, so very small progress can round to 0 and draw nothing.
        final int filled = (int) Math.round(inner.width() * this.clamp(progress));
        if (filled <= 0) {
            return;
        }
        guiGraphics.m_280509_(inner.x(), inner.y(), inner.x() + filled, inner.y() + inner.height(), color);
    }

    /**
     * Anchored at the inner right edge and grows leftward.
     */
    private void renderHorizontalProgressFromRight(final GuiGraphics guiGraphics, final int x, final int y, final int width, final int height, final double progress, final int color) {
        final TrackInnerRect inner = this.trackInnerRect(x, y, width, height);
        final int filled = (int) Math.round(inner.width() * this.clamp(progress));
        if (filled <= 0) {
            return;
        }
        guiGraphics.m_280509_(inner.x() + inner.width() - filled, inner.y(), inner.x() + inner.width(), inner.y() + inner.height(), color);
    }

    /**
     * Grows upward from the inner bottom edge.
     */
    private void renderVerticalProgress(final GuiGraphics guiGraphics, final int x, final int y, final int width, final int height, final double progress, final int color) {
        final TrackInnerRect inner = this.trackInnerRect(x, y, width, height);
        final int filled = (int) Math.round(inner.height() * this.clamp(progress));
        if (filled <= 0) {
            return;
        }
        final int yStart = inner.y() + (inner.height() - filled);
        guiGraphics.m_280509_(inner.x(), yStart, inner.x() + inner.width(), inner.y() + inner.height(), color);
    }

    private void renderVerticalProgressFromTop(final GuiGraphics guiGraphics, final int x, final int y, final int width, final int height, final double progress, final int color) {
        final TrackInnerRect inner = this.trackInnerRect(x, y, width, height);
        final int filled = (int) Math.round(inner.height() * this.clamp(progress));
        if (filled <= 0) {
            return;
        }
        guiGraphics.m_280509_(inner.x(), inner.y(), inner.x() + inner.width(), inner.y() + filled, color);
    }

}
