package ru.telletia.altcore.gui.framework.widget;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.gui.screens.inventory.AnvilScreen;
import net.minecraft.client.gui.screens.inventory.BrewingStandScreen;
import net.minecraft.client.gui.screens.inventory.CartographyTableScreen;
import net.minecraft.client.gui.screens.inventory.GrindstoneScreen;
import net.minecraft.client.gui.screens.inventory.MerchantScreen;
import net.minecraft.client.gui.screens.inventory.SmithingScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.AbstractFurnaceMenu;
import net.minecraft.world.inventory.BrewingStandMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.MapItem;
import net.minecraft.world.level.saveddata.maps.MapItemSavedData;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import ru.telletia.altcore.Config.PanelStyle;
import ru.telletia.altcore.gui.framework.UniversalGuiContext;
import ru.telletia.altcore.gui.framework.frame.UniversalRenderFrameSnapshot;
import ru.telletia.altcore.gui.framework.frame.UniversalSlotRenderSnapshot;
import ru.telletia.altcore.gui.framework.layout.UniversalSlotRole;

/**
 * Client-only helpers that map menu slots to screen rectangles, lay out brewing and grindstone
 * decorations, test workstation "blocked" states, and draw progress segments and text.
 */
@OnlyIn(Dist.CLIENT)
public final class UniversalSemanticWidgetRenderer {
    /**
     * Grows downward from the smaller of startY and endY, so the argument order does not matter.
     * Any positive progress gives at least one row. For example, startY 10, endY 30 and progress
     * 0.5 give length 20 and rows 10 to 20. The left edge uses integer halving, so thickness 3 at
     * centerX 50 spans 49 to 52.
     */
    private void fillVerticalSegment(GuiGraphics guiGraphics, int centerX, int startY, int endY, int thickness, double progress, int color) {
        double clamped = clamp(progress);
        if (clamped <= 0.0D) return;
        int top = Math.min(startY, endY);
        int bottomExclusive = Math.max(startY, endY);
        int length = Math.max(1, bottomExclusive - top);
        int filled = Math.max(1, (int) Math.round(length * clamped));
        int left = centerX - thickness / 2;
        guiGraphics.m_280509_(left, top, left + thickness, Math.min(bottomExclusive, top + filled), color);
    }

    /**
     * Grows from centerX toward targetX on either side. For example, center 40, target 20 and
     * progress 0.25 give distance 20, filled 5 and span 35 to 40. When targetX equals centerX, one
     * pixel is still drawn to the right.
     */
    private void fillHorizontalSegmentFromCenter(GuiGraphics guiGraphics, int centerX, int targetX, int centerY, int thickness, double progress, int color) {
        double clamped = clamp(progress);
        if (clamped <= 0.0D) return;
        int distance = Math.abs(targetX - centerX);
        int filled = Math.max(1, (int) Math.round(distance * clamped));
        int top = centerY - thickness / 2;
        if (targetX < centerX) {
            guiGraphics.m_280509_(centerX - filled, top, centerX, top + thickness, color);
        } else {
            guiGraphics.m_280509_(centerX, top, centerX + filled, top + thickness, color);
        }
    }

    /**
     * Only the interior is drawn: one pixel is inset at each end, and the width is thickness minus
     * 2. A thickness of 2 or less, or a span too short after the inset, draws nothing. For
     * example, start 10, end 30, thickness 5 and progress 0.5 give top 11, length 18, filled 9 and
     * rows 11 to 20.
     */
    private void fillPipeVertical(GuiGraphics guiGraphics, int centerX, int startY, int endY, int thickness, double progress, int color) {
        double clamped = clamp(progress);
        if (clamped <= 0.0D || thickness <= 2) return;
        int top = Math.min(startY, endY) + 1;
        int bottomExclusive = Math.max(startY, endY) - 1;
        if (bottomExclusive <= top) return;
        int innerWidth = thickness - 2;
        int left = centerX - innerWidth / 2;
        int length = bottomExclusive - top;
        int filled = Math.max(1, (int) Math.round(length * clamped));
        guiGraphics.m_280509_(left, top, left + innerWidth, Math.min(bottomExclusive, top + filled), color);
    }

    /**
     * Both end columns are inclusive, and the fill starts at startCenterX and heads toward
     * endCenterX. There is no end inset, unlike the vertical pipe. For example, start 10, end 19
     * and progress 0.5 give length 10 and span 10 to 15. Reversed (start 19, end 10), the span is
     * 15 to 20.
     */
    private void fillPipeHorizontal(GuiGraphics guiGraphics, int startCenterX, int endCenterX, int centerY, int thickness, double progress, int color) {
        double clamped = clamp(progress);
        if (clamped <= 0.0D || thickness <= 2) return;
        int leftBound = Math.min(startCenterX, endCenterX);
        int rightBound = Math.max(startCenterX, endCenterX);
        int innerHeight = thickness - 2;
        int top = centerY - innerHeight / 2;
        int length = Math.max(1, rightBound - leftBound + 1);
        int filled = Math.max(1, (int) Math.round(length * clamped));
        if (startCenterX <= endCenterX) {
            int startX = startCenterX;
            guiGraphics.m_280509_(startX, top, Math.min(rightBound + 1, startX + filled), top + innerHeight, color);
        } else {
            int endXExclusive = startCenterX + 1;
            guiGraphics.m_280509_(Math.max(leftBound, endXExclusive - filled), top, endXExclusive, top + innerHeight, color);
        }
    }

    /**
     * Progress only decides whether the node appears: any positive value draws the whole inner
     * square. For example, thickness 6 gives a 4 by 4 square starting 2 left of and 2 above the
     * center.
     */
    private void fillPipeNode(GuiGraphics guiGraphics, int centerX, int centerY, int thickness, double progress, int color) {
        double clamped = clamp(progress);
        if (clamped <= 0.0D || thickness <= 2) return;
        int innerSize = thickness - 2;
        int left = centerX - innerSize / 2;
        int top = centerY - innerSize / 2;
        guiGraphics.m_280509_(left, top, left + innerSize, top + innerSize, color);
    }

    /**
     * Taller-than-wide bars go vertical; square or wider bars go horizontal.
     */
    private void renderDirectionalProgress(GuiGraphics guiGraphics, int x, int y, int width, int height, double progress, int color) {
        if (height > width) {
            renderVerticalProgress(guiGraphics, x, y, width, height, progress, color);
            return;
        }
        renderHorizontalProgress(guiGraphics, x, y, width, height, progress, color);
    }

    private void renderProgressTowardOutput(
        AbstractContainerScreen<?> screen,
        UniversalGuiContext context,
        GuiGraphics guiGraphics,
        int x,
        int y,
        int width,
        int height,
        double progress,
        int color
    ) {
        // With no output or craft-result slot to aim at, the choice falls back to aspect ratio
        // alone.
        OutputDirectionTarget target = resolveOutputDirectionTarget(screen, context);
        if (target == null) {
            renderDirectionalProgress(guiGraphics, x, y, width, height, progress, color);
            return;
        }

        // A target at or below the bar's midline picks the from-top variant. Exact ties go the
        // same way.
        if (height > width) {
            if (target.centerY() >= y + height / 2.0D) {
                renderVerticalProgressFromTop(guiGraphics, x, y, width, height, progress, color);
            } else {
                renderVerticalProgress(guiGraphics, x, y, width, height, progress, color);
            }
            return;
        }

        // A target at or right of the midline picks the left-to-right variant; otherwise the fill
        // runs from the right.
        if (target.centerX() >= x + width / 2.0D) {
            renderHorizontalProgress(guiGraphics, x, y, width, height, progress, color);
        } else {
            renderHorizontalProgressFromRight(guiGraphics, x, y, width, height, progress, color);
        }
    }

    /**
     * Averages the centers of every slot mapped as OUTPUT or CRAFT_RESULT, keyed by menu slot
     * index. For example, centers (100,40) and (120,40) give (110,40). Returns null when none
     * resolve.
     */
    private OutputDirectionTarget resolveOutputDirectionTarget(
        AbstractContainerScreen<?> screen,
        UniversalGuiContext context
    ) {
        double totalCenterX = 0.0D;
        double totalCenterY = 0.0D;
        int count = 0;
        for (int slotIndex = 0; slotIndex < screen.m_6262_().f_38839_.size(); slotIndex++) {
            UniversalGuiContext.SlotMapping mapping = context.getSlotMapping(slotIndex);
            if (mapping == null
                || (mapping.role() != UniversalSlotRole.OUTPUT && mapping.role() != UniversalSlotRole.CRAFT_RESULT)) {
                continue;
            }
            SlotScreenRect slotRect = menuSlotRect(screen, context, slotIndex);
            if (slotRect == null) continue;
            totalCenterX += slotRect.centerX();
            totalCenterY += slotRect.centerY();
            count++;
        }
        if (count == 0) return null;
        return new OutputDirectionTarget(totalCenterX / count, totalCenterY / count);
    }

    private void drawCentered(GuiGraphics guiGraphics, Font font, String text, int centerX, int y, int color) {
        // Width is halved with integer division, so a 15-pixel string starts 7 left of centerX.
        drawString(guiGraphics, font, text, centerX - font.m_92895_(text) / 2, y, color);
    }

    private static void drawWordWrap(GuiGraphics guiGraphics, Font font, FormattedText text, int x, int y, int width, int color) {
        int normalizedColor = PanelStyle.normalizeMinecraftFontColor(color);
        // A normalized colour with zero alpha draws nothing. The same check guards every text
        // helper below.
        if (normalizedColor >>> 24 == 0) return;
        guiGraphics.m_280554_(font, text, x, y, width, normalizedColor);
    }

    private static void drawCenteredString(GuiGraphics guiGraphics, Font font, Component text, int centerX, int y, int color) {
        drawCenteredString(guiGraphics, font, text, centerX, y, color, TextOutlineMode.NONE);
    }

    private static void drawCenteredString(GuiGraphics guiGraphics, Font font, Component text, int centerX, int y, int color, TextOutlineMode outlineMode) {
        int normalizedColor = PanelStyle.normalizeMinecraftFontColor(color);
        if (normalizedColor >>> 24 == 0) return;
        int drawX = centerX - font.m_92852_(text) / 2;
        drawComponent(guiGraphics, font, text, drawX, y, normalizedColor, outlineMode);
    }

    private static void drawString(GuiGraphics guiGraphics, Font font, String text, int x, int y, int color) {
        drawString(guiGraphics, font, text, x, y, color, TextOutlineMode.NONE);
    }

    private static void drawString(GuiGraphics guiGraphics, Font font, String text, int x, int y, int color, TextOutlineMode outlineMode) {
        int normalizedColor = PanelStyle.normalizeMinecraftFontColor(color);
        if (normalizedColor >>> 24 == 0) return;
        drawPlainString(guiGraphics, font, text, x, y, normalizedColor, outlineMode);
    }

    private static void drawString(GuiGraphics guiGraphics, Font font, Component text, int x, int y, int color) {
        drawString(guiGraphics, font, text, x, y, color, TextOutlineMode.NONE);
    }

    private static void drawString(GuiGraphics guiGraphics, Font font, Component text, int x, int y, int color, TextOutlineMode outlineMode) {
        int normalizedColor = PanelStyle.normalizeMinecraftFontColor(color);
        if (normalizedColor >>> 24 == 0) return;
        drawComponent(guiGraphics, font, text, x, y, normalizedColor, outlineMode);
    }

    private static void drawPlainString(GuiGraphics guiGraphics, Font font, String text, int x, int y, int normalizedColor, TextOutlineMode outlineMode) {
        // The offset copy is drawn first so the main text lands on top of it. Reversing the order
        // would cover the text.
        if (outlineMode == TextOutlineMode.AUTO_CONTRAST) {
            int outlineColor = adaptiveShadowColor(normalizedColor);
            guiGraphics.m_280056_(font, text, x + 1, y + 1, outlineColor, false);
        }
        guiGraphics.m_280056_(font, text, x, y, normalizedColor, false);
    }

    private static void drawComponent(GuiGraphics guiGraphics, Font font, Component text, int x, int y, int normalizedColor, TextOutlineMode outlineMode) {
        if (outlineMode == TextOutlineMode.AUTO_CONTRAST) {
            int outlineColor = adaptiveShadowColor(normalizedColor);
            guiGraphics.m_280614_(font, text, x + 1, y + 1, outlineColor, false);
        }
        guiGraphics.m_280614_(font, text, x, y, normalizedColor, false);
    }

    /**
     * Text with weighted luminance of 140 or more is blended toward black at 0.62, with shadow
     * alpha capped at 150. Darker text is blended toward white at 0.28, capped at 118. For
     * example, opaque white has luminance 255 and gets shadow alpha 150. The shadow is never more
     * opaque than the text.
     */
    private static int adaptiveShadowColor(int argb) {
        int alpha = argb >>> 24 & 0xFF;
        int r = (argb >>> 16) & 0xFF;
        int g = (argb >>> 8) & 0xFF;
        int b = argb & 0xFF;
        double luminance = 0.2126D * r + 0.7152D * g + 0.0722D * b;
        int target = luminance >= 140.0D ? 0xFF000000 : 0xFFFFFFFF;
        float blendRatio = luminance >= 140.0D ? 0.62F : 0.28F;
        int mixed = blend(withAlpha(argb & 0xFFFFFF, alpha), withAlpha(target & 0xFFFFFF, alpha), blendRatio);
        int shadowAlpha = Math.min(alpha, luminance >= 140.0D ? 150 : 118);
        return withAlpha(mixed & 0xFFFFFF, shadowAlpha);
    }

    private enum TextOutlineMode {
        NONE,
        AUTO_CONTRAST
    }

    /**
     * Reads container slots 0 to 2 as outputs and 3 as the ingredient, and returns null if any is
     * missing. For example, a 16-wide ingredient gives a branch offset of max(4, 8 - 3) = 5. With
     * progressTopY 33 and sideBottomY 50, junctionY is 33 + max(4, 17 / 3) + 6 = 44. Both side
     * bottoms stop one pixel above the higher of the two side outputs.
     */
    private BrewingScreenLayout resolveBrewingScreenLayout(
            BrewingStandScreen screen,
            UniversalGuiContext context) {
        SlotScreenRect leftOutput = screenSlotRect(screen, context, 0);
        SlotScreenRect centerOutput = screenSlotRect(screen, context, 1);
        SlotScreenRect rightOutput = screenSlotRect(screen, context, 2);
        SlotScreenRect ingredient = screenSlotRect(screen, context, 3);
        if (leftOutput == null || centerOutput == null || rightOutput == null || ingredient == null) {
            return null;
        }

        int progressTopY = ingredient.bottom() + 1;
        int sideBottomY = Math.min(leftOutput.y(), rightOutput.y()) - 1;
        int centerBottomY = centerOutput.y() - 1;
        int junctionY = progressTopY + Math.max(4, (sideBottomY - progressTopY) / 3) + 6;
        int branchOffset = Math.max(4, ingredient.width() / 2 - 3);
        return new BrewingScreenLayout(
                ingredient.centerX() - branchOffset,
                ingredient.centerX(),
                ingredient.centerX() + branchOffset,
                leftOutput.centerX(),
                centerOutput.centerX(),
                rightOutput.centerX(),
                progressTopY,
                sideBottomY,
                centerBottomY,
                sideBottomY,
                junctionY);
    }

    /**
     * Matches on the slot's container index (m_150661_), not its menu index, and the first match
     * wins. A visible render snapshot is preferred; otherwise the static GUI offset plus slot
     * position is used with a fixed 16 by 16 size. Returns null when no menu slot maps to
     * containerSlot.
     */
    private SlotScreenRect screenSlotRect(
            AbstractContainerScreen<?> screen,
            UniversalGuiContext context,
            int containerSlot) {
        UniversalRenderFrameSnapshot snapshot = context.getRenderFrameSnapshot();
        for (int slotIndex = 0; slotIndex < screen.m_6262_().f_38839_.size(); slotIndex++) {
            Slot slot = screen.m_6262_().f_38839_.get(slotIndex);
            if (slot.m_150661_() != containerSlot) continue;
            if (snapshot != null) {
                UniversalSlotRenderSnapshot slotSnapshot = snapshot.slotRenderSnapshot(slotIndex);
                if (slotSnapshot != null && slotSnapshot.visible()) {
                    return new SlotScreenRect(
                            slotSnapshot.finalX(),
                            slotSnapshot.finalY(),
                            slotSnapshot.width(),
                            slotSnapshot.height(),
                            slot.m_6657_());
                }
            }
            return new SlotScreenRect(
                    screen.getGuiLeft() + slot.f_40220_,
                    screen.getGuiTop() + slot.f_40221_,
                    16,
                    16,
                    slot.m_6657_());
        }
        return null;
    }

    private SlotScreenRect menuSlotRect(
            AbstractContainerScreen<?> screen,
            UniversalGuiContext context,
            int menuSlotIndex) {
        // Out-of-range menu indexes yield null instead of throwing.
        if (menuSlotIndex < 0 || menuSlotIndex >= screen.m_6262_().f_38839_.size()) {
            return null;
        }
        Slot slot = screen.m_6262_().f_38839_.get(menuSlotIndex);
        UniversalRenderFrameSnapshot snapshot = context.getRenderFrameSnapshot();
        if (snapshot != null) {
            UniversalSlotRenderSnapshot slotSnapshot = snapshot.slotRenderSnapshot(menuSlotIndex);
            if (slotSnapshot != null && slotSnapshot.visible()) {
                return new SlotScreenRect(
                        slotSnapshot.finalX(),
                        slotSnapshot.finalY(),
                        slotSnapshot.width(),
                        slotSnapshot.height(),
                        slot.m_6657_());
            }
        }
        return new SlotScreenRect(
                screen.getGuiLeft() + slot.f_40220_,
                screen.getGuiTop() + slot.f_40221_,
                16,
                16,
                slot.m_6657_());
    }

    /**
     * right and bottom are exclusive. The centers use integer halving, so x 10 with width 16 gives
     * centerX 18.
     */
    private record SlotScreenRect(int x, int y, int width, int height, boolean hasItem) {
        int left() { return x; }
        int right() { return x + width; }
        int bottom() { return y + height; }
        int centerX() { return x + width / 2; }
        int centerY() { return y + height / 2; }
    }

    private record ScreenRect(int left, int top, int width, int height) {
        int right() { return left + width; }
        int bottom() { return top + height; }
    }

    private record OutputDirectionTarget(double centerX, double centerY) {
    }

    private record BrewingPipeRect(int x, int y, int width, int height) {
    }

    private record TrackInnerRect(int x, int y, int width, int height) {
    }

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
            int junctionY) {
    }

    private record GrindstoneDecorationLayout(
            int leftX,
            int centerX,
            int rightX,
            int sideTopY,
            int centerTopY,
            int centerWidth,
            int sideWidth,
            int centerHeight,
            int arrowStartX,
            int arrowEndX,
            int arrowCenterY,
            SlotScreenRect output) {
    }

    /**
     * True when any of menu slots 0 to 2 reports m_6657_ while the slot at m_266562_() does not.
     */
    private boolean smithingBlocked(SmithingScreen screen) {
        return (screen.m_6262_().m_38853_(0).m_6657_()
                || screen.m_6262_().m_38853_(1).m_6657_()
                || screen.m_6262_().m_38853_(2).m_6657_())
                && !screen.m_6262_().m_38853_(screen.m_6262_().m_266562_()).m_6657_();
    }

    /**
     * Same rule as smithingBlocked, but over slots 0 and 1 only.
     */
    private boolean anvilBlocked(AnvilScreen screen) {
        return (screen.m_6262_().m_38853_(0).m_6657_()
                || screen.m_6262_().m_38853_(1).m_6657_())
                && !screen.m_6262_().m_38853_(screen.m_6262_().m_266562_()).m_6657_();
    }

    /**
     * Inputs 0 and 1 are checked against the fixed slot 2.
     */
    private boolean grindstoneBlocked(GrindstoneScreen screen) {
        return (screen.m_6262_().m_38853_(0).m_6657_()
                || screen.m_6262_().m_38853_(1).m_6657_())
                && !screen.m_6262_().m_38853_(2).m_6657_();
    }

    private boolean merchantBlocked(MerchantScreen screen) {
        return (screen.m_6262_().m_38853_(0).m_6657_()
                || screen.m_6262_().m_38853_(1).m_6657_())
                && !screen.m_6262_().m_38853_(2).m_6657_();
    }

    private boolean cartographyBlocked(CartographyTableScreen screen) {
        // Returns false early unless slot 0 matches Items.f_42573_, slot 1 is not m_41619_, and
        // slot 2 does not report m_6657_. Any missing map id or saved data also gives false.
        ItemStack input = screen.m_6262_().m_38853_(0).m_7993_();
        ItemStack extra = screen.m_6262_().m_38853_(1).m_7993_();
        if (!input.m_150930_(Items.f_42573_)
                || extra.m_41619_()
                || screen.m_6262_().m_38853_(2).m_6657_()) {
            return false;
        }
        Integer mapId = MapItem.m_151131_(input);
        if (mapId == null) {
            return false;
        }
        MapItemSavedData data = MapItem.m_151128_(mapId, screen.getMinecraft().f_91073_);
        if (data == null) {
            return false;
        }
        // The outcome then depends on which item sits in slot 1 and on the flags of the saved
        // data.
        if (extra.m_150930_(Items.f_42516_)) {
            return data.f_77892_ || data.f_77890_ >= 4;
        }
        return extra.m_150930_(Items.f_42027_) && data.f_77892_;
    }

    /**
     * Frames the two inputs with a 4-pixel margin and adds 8-wide side bars. For example, top
     * input (49,19,16,16) and bottom input ending at 56 give centerX 45, centerTopY 15, height 45,
     * width 24, leftX 37, rightX 69 and arrowStartX 81. arrowEndX stays at least 8 past the start
     * even when the output sits close.
     */
    private GrindstoneDecorationLayout grindstoneDecorationLayout(GrindstoneScreen screen, UniversalGuiContext context) {
        SlotScreenRect topInput = screenSlotRect(screen, context, 0);
        SlotScreenRect bottomInput = screenSlotRect(screen, context, 1);
        SlotScreenRect output = screenSlotRect(screen, context, 2);
        if (topInput == null || bottomInput == null || output == null) {
            return null;
        }

        int centerX = topInput.x() - 4;
        int centerTopY = topInput.y() - 4;
        int centerHeight = bottomInput.bottom() - topInput.y() + 8;
        int centerWidth = topInput.width() + 8;
        int sideTopY = topInput.centerY();
        int leftX = centerX - 8;
        int rightX = centerX + centerWidth;
        int arrowStartX = rightX + 8 + 4;
        int arrowEndX = Math.max(arrowStartX + 8, output.left() - 4);
        int arrowCenterY = UniversalVanillaPixelArt.centeredArtMidlineY(output.y(), output.height(), 15);
        return new GrindstoneDecorationLayout(
            leftX,
            centerX,
            rightX,
            sideTopY,
            centerTopY,
            centerWidth,
            8,
            centerHeight,
            arrowStartX,
            arrowEndX,
            arrowCenterY,
            output);
    }

    /**
     * Brewing ticks count down, so they are inverted: 400 gives 0, 100 gives 0.75, and 0 or less
     * gives 0. The furnace ratio is not clamped here.
     */
    private double readProgress(AbstractContainerMenu menu) {
        if (menu instanceof AbstractFurnaceMenu furnaceMenu) {
            return furnaceMenu.m_38995_() / 24.0D;
        }
        if (menu instanceof BrewingStandMenu brewingStandMenu) {
            int brewingTicks = brewingStandMenu.m_39103_();
            if (brewingTicks <= 0) return 0.0D;
            return 1.0D - Math.min(1.0D, brewingTicks / 400.0D);
        }
        return 0.0D;
    }

    /**
     * The brewing value is capped at 1, so 10 gives 0.5 and 25 gives 1. The furnace ratio is left
     * uncapped.
     */
    private double readFuel(AbstractContainerMenu menu) {
        if (menu instanceof AbstractFurnaceMenu furnaceMenu) {
            return furnaceMenu.m_38996_() / 13.0D;
        }
        if (menu instanceof BrewingStandMenu brewingStandMenu) {
            return Math.min(1.0D, brewingStandMenu.m_39102_() / 20.0D);
        }
        return 0.0D;
    }

    private double clamp(double value) {
        return Math.max(0.0D, Math.min(1.0D, value));
    }

    /**
     * Insets one pixel per side only when both sides exceed 2 after being raised to at least 1.
     * For example, 10 by 4 at (5,5) becomes 8 by 2 at (6,6). A 2 by 10 track is returned
     * unchanged.
     */
    private TrackInnerRect trackInnerRect(int x, int y, int width, int height) {
        int clampedWidth = Math.max(1, width);
        int clampedHeight = Math.max(1, height);
        if (clampedWidth <= 2 || clampedHeight <= 2) {
            return new TrackInnerRect(x, y, clampedWidth, clampedHeight);
        }
        return new TrackInnerRect(x + 1, y + 1, clampedWidth - 2, clampedHeight - 2);
    }
}
