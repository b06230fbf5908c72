package ru.telletia.altcore.gui.framework.widget;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.gui.screens.inventory.AnvilScreen;
import net.minecraft.client.gui.screens.inventory.BeaconScreen;
import net.minecraft.client.gui.screens.inventory.CartographyTableScreen;
import net.minecraft.client.gui.screens.inventory.GrindstoneScreen;
import net.minecraft.client.gui.screens.inventory.MerchantScreen;
import net.minecraft.client.gui.screens.inventory.SmithingScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import ru.telletia.altcore.gui.framework.UniversalGuiContext;
import ru.telletia.altcore.gui.framework.layout.UniversalVanillaWidgetBoundsResolver;
import ru.telletia.altcore.gui.framework.semantic.UniversalSemanticRegion;

/**
 * Client-only: the class touches client screen and font classes that are absent on a dedicated
 * server.
 */
@OnlyIn(Dist.CLIENT)
public final class UniversalSemanticWidgetRenderer {
    private static final UniversalVanillaWidgetBoundsResolver WIDGET_BOUNDS_RESOLVER = new UniversalVanillaWidgetBoundsResolver();

    private static final ResourceLocation BEACON_WIDGETS_LOCATION =
            new ResourceLocation("altcore", "textures/gui/container/beacon_widgets.png");

    private static final Component TOO_EXPENSIVE_TEXT = Component.m_237115_("container.repair.expensive");

    /**
     * x and y are screen coordinates. right() and bottom() are exclusive edges. The centers round
     * down for odd sizes, e.g. x 10 and width 17 give centerX 18.
     */
    private record SlotScreenRect(int x, int y, int width, int height, boolean hasItem) {
        int left() { return x; }

        int right() { return x + width; }
        int bottom() { return y + height; }

        int centerX() { return x + width / 2; }

        int centerY() { return y + height / 2; }
    }

    /**
     * right() and bottom() are exclusive edges, one past the last covered pixel.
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
     * Widths, tops and arrow points are all screen coordinates. Both side tracks share sideWidth,
     * and all three tracks use centerHeight.
     */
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
            SlotScreenRect output
    ) {
    }

    /**
     * Order sets layering: section panels first, then labels, tier sprites and the payment legend
     * on top.
     */
    private void renderBeaconDecorations(BeaconScreen screen, UniversalGuiContext context, GuiGraphics guiGraphics) {
        WidgetColors colors = universalWidgetColors();
        SlotScreenRect paymentSlotRect = menuSlotRect(screen, context, 0);
        renderUtilitySection(screen, context, guiGraphics, WIDGET_BOUNDS_RESOLVER.beaconPrimarySectionRect(screen), colors.beaconPrimaryColor(), colors.beaconPrimaryFillColor());
        renderUtilitySection(screen, context, guiGraphics, WIDGET_BOUNDS_RESOLVER.beaconSecondarySectionRect(screen), colors.beaconSecondaryColor(), colors.beaconSecondaryFillColor());
        renderUtilitySection(
                screen,
                context,
                guiGraphics,
                WIDGET_BOUNDS_RESOLVER.beaconPaymentSectionRect(screen),
                colors.beaconResourceColor(),
                colors.beaconResourceFillColor(),
                paymentSlotRect == null ? null : new ScreenRect(paymentSlotRect.x() - 1, paymentSlotRect.y() - 1, paymentSlotRect.width() + 2, paymentSlotRect.height() + 2)
        );
        int labelRawY = WIDGET_BOUNDS_RESOLVER.beaconLabelRawY(screen);
        // The primary label is centered on a fixed raw X. The secondary one takes its center from
        // the resolver.
        renderUtilityCenteredLabel(screen, context, guiGraphics, Component.m_237115_("block.minecraft.beacon.primary"), 67, labelRawY, colors.beaconPrimaryTextColor());
        renderUtilityCenteredLabel(screen, context, guiGraphics, Component.m_237115_("block.minecraft.beacon.secondary"), WIDGET_BOUNDS_RESOLVER.beaconSecondarySectionCenterX(screen), labelRawY, colors.beaconSecondaryTextColor());
        for (int tier = 0; tier < 4; tier++) {
            UniversalVanillaWidgetBoundsResolver.RectSpec rawRect = WIDGET_BOUNDS_RESOLVER.beaconTierDecorationRect(screen, tier);
            // Tier rows sit 20 px apart in the 40x104 sheet: v = 24, 44, 64, 84. The last row ends
            // exactly at 104, so tier must stay below 4.
            renderUtilityDecorationSprite(screen, context, guiGraphics, rawRect, BEACON_WIDGETS_LOCATION, 0, 24 + tier * 20, 19, 20, 40, 104);
        }
        renderBeaconPaymentLegend(screen, context, guiGraphics);
    }

    private void renderBeaconPaymentLegend(BeaconScreen screen, UniversalGuiContext context, GuiGraphics guiGraphics) {
        // paymentItems and itemXs are matched by index and must stay the same length.
        ItemStack[] paymentItems = new ItemStack[] {
                new ItemStack(Items.f_42418_),
                new ItemStack(Items.f_42616_),
                new ItemStack(Items.f_42415_),
                new ItemStack(Items.f_42417_),
                new ItemStack(Items.f_42416_)
        };
        int[] itemXs = new int[] {20, 41, 63, 86, 108};
        for (int index = 0; index < paymentItems.length; index++) {
            renderUtilityItem(screen, context, guiGraphics, paymentItems[index], itemXs[index], 108);
            // Dividers go only between neighbours: five items give four dividers.
            if (index < paymentItems.length - 1) {
                renderBeaconPaymentDivider(screen, context, guiGraphics, beaconDividerRawX(itemXs[index], itemXs[index + 1]));
            }
        }
    }

    private void renderBeaconPaymentDivider(BeaconScreen screen, UniversalGuiContext context, GuiGraphics guiGraphics, int rawX) {
        // The divider is 5x18 at sheet origin. Raw Y 107 starts it one pixel above the 16 px items
        // at 108.
        renderUtilityDecorationSprite(screen, context, guiGraphics, new UniversalVanillaWidgetBoundsResolver.RectSpec(rawX, 107, 5, 18), BEACON_WIDGETS_LOCATION, 0, 0, 5, 18, 40, 104);
    }

    /**
     * Centers the 5 px divider in the gap between a 16 px item's right edge and the next item. For
     * 20 and 41: (20 + 16 + 41) / 2 = 38.5, minus 2.5 rounds to 36, so it spans 36..40 inside the
     * gap 36..41.
     */
    private int beaconDividerRawX(int leftX, int rightX) {
        float gapCenter = (leftX + 16 + rightX) / 2.0F;
        return Math.round(gapCenter - 2.5F);
    }

    private void renderAnvilTextField(AnvilScreen screen, UniversalGuiContext context, GuiGraphics guiGraphics, int x, int y, int width, int height, boolean contained) {
        UniversalSemanticWidgetStateStore.ScreenState screenState = UniversalSemanticWidgetStateStore.state(screen);
        UniversalSemanticWidgetStateStore.AnvilTextState textState = screenState.anvilText();
        String value = textState.value();
        WidgetColors colors = universalWidgetColors();
        Font font = screen.getMinecraft() == null ? null : screen.getMinecraft().f_91062_;
        renderInputTrack(guiGraphics, x, y, width, height);
        renderAnvilOperations(screen, context, guiGraphics);
        renderAnvilCostLabel(screen, guiGraphics, x, y, width);
        // Without a font, the track, operation art and cost label are still drawn; only the text
        // is skipped.
        if (font == null) {
            return;
        }
        int innerX = x + 3;
        // Vertically centers one text line. For height 20 and line height 9: (20 - 8) / 2 = 6, so
        // text starts at y + 6. The offset is never less than 1.
        int innerY = y + Math.max(1, (height - Math.max(8, font.f_92714_ - 1)) / 2);
        int innerWidth = Math.max(0, width - 6);
        // Selection and cursor are never shorter than one font line.
        int innerHeight = Math.max(font.f_92714_, height - 6);
        int cursorPos = textState.cursorPos();
        int visibleStart = UniversalSemanticInputHandler.visibleTextStart(font, value, cursorPos, innerWidth);
        int visibleEnd = UniversalSemanticInputHandler.visibleTextEnd(font, value, visibleStart, innerWidth);
        // Both ends are clamped to the value length, so stale indices past the end give a shorter
        // or empty substring instead of throwing.
        String visibleValue = value.substring(Math.min(visibleStart, value.length()), Math.min(visibleEnd, value.length()));
        // Selection highlight and cursor appear only while this field holds focus and is editable.
        // Otherwise the text is drawn plainly.
        if ("anvil.text".equals(screenState.focusedRegionId()) && textState.editable()) {
            if (textState.hasSelection()) {
                int selectionStart = textState.selectionMin();
                int selectionEnd = textState.selectionMax();
                // Only the part of the selection inside the visible window is highlighted. If it
                // lies wholly outside, nothing is drawn.
                int visibleA = Math.max(selectionStart, visibleStart);
                int visibleB = Math.min(selectionEnd, visibleEnd);
                if (visibleB > visibleA) {
                    int x1 = innerX + font.m_92895_(value.substring(visibleStart, visibleA));
                    int x2 = innerX + font.m_92895_(value.substring(visibleStart, visibleB));
                    guiGraphics.m_280509_(x1, innerY, x2, innerY + Math.max(1, innerHeight), withScaledAlpha(colors.inputFieldColor(), 0.4F));
                }
            }
            drawString(guiGraphics, font, visibleValue, innerX, innerY, colors.inputFieldTextColor());
            // Cursor blinks with a 300 ms half-period
            long blink = System.currentTimeMillis() / 300L;
            // The cursor shows on even intervals and hides on odd ones.
            if ((blink & 1L) == 0L) {
                int cursorX = innerX + font.m_92895_(value.substring(visibleStart, Math.min(cursorPos, value.length())));
                guiGraphics.m_280509_(cursorX, innerY, cursorX + 1, innerY + Math.max(1, innerHeight), colors.inputFieldTextColor());
            }
            return;
        }
        drawString(guiGraphics, font, visibleValue, innerX, innerY, colors.inputFieldTextColor());
    }

    private void renderAnvilCostLabel(AnvilScreen screen, GuiGraphics guiGraphics, int x, int y, int width) {
        int cost = screen.m_6262_().m_39028_();
        // Nothing is drawn for a zero or negative cost, or without a client player.
        if (cost <= 0 || screen.getMinecraft() == null || screen.getMinecraft().f_91074_ == null) {
            return;
        }
        WidgetColors colors = universalWidgetColors();
        int color = colors.anvilLevelTextColor();
        Component label;
        // At cost 40 or more, the too-expensive text replaces the cost unless the player abilities
        // flag read here is set.
        if (cost >= 40 && !screen.getMinecraft().f_91074_.m_150110_().f_35937_) {
            label = TOO_EXPENSIVE_TEXT;
            color = colors.inactiveColor();
        } else if (screen.m_6262_().m_38853_(2).m_6657_()) {
            label = Component.m_237110_("container.repair.cost", new Object[]{cost});
            if (!screen.m_6262_().m_38853_(2).m_8010_(screen.getMinecraft().f_91074_)) {
                color = colors.inactiveColor();
            }
        } else {
            return;
        }
        // Four pixels of padding are added to the text width; the fill starts 2 px left of the
        // text. For width 110 and text 60: labelWidth 64, text at x + 25, fill from x + 23 to x +
        // 87.
        int labelWidth = screen.getMinecraft().f_91062_.m_92852_(label) + 4;
        int labelX = x + Math.max(0, (width - labelWidth) / 2) + 2;
        int labelRight = labelX + labelWidth - 2;
        int fillTop = y + 43;
        int textY = y + 45;
        guiGraphics.m_280509_(labelX - 2, fillTop, labelRight, fillTop + 12, withScaledAlpha(colors.backgroundColor(), 0.8F));
        drawString(guiGraphics, screen.getMinecraft().f_91062_, label, labelX, textY, color);
    }

    private void renderAnvilOperations(AnvilScreen screen, UniversalGuiContext context, GuiGraphics guiGraphics) {
        SlotScreenRect first = screenSlotRect(screen, context, 0);
        SlotScreenRect second = screenSlotRect(screen, context, 1);
        SlotScreenRect output = screenSlotRect(screen, context, 2);
        if (first == null || second == null || output == null) {
            return;
        }
        // The plus is centered in the gap between the two inputs. It is active only when both hold
        // items.
        int plusCenterX = (first.right() + second.left()) / 2;
        int plusCenterY = UniversalVanillaPixelArt.centeredArtMidlineY(first.y(), first.height(), 13);
        universalWidgetColors();
        UniversalVanillaPixelArt.renderUniversalPlus(guiGraphics, plusCenterX, plusCenterY, first.hasItem() && second.hasItem(), universalPlusColor(true), universalPlusColor(false));
        int startX = second.right() + 4;
        // The arrow is at least 8 px long even when the output slot sits closer than that.
        int endX = Math.max(startX + 8, output.left() - 4);
        int centerY = UniversalVanillaPixelArt.centeredArtMidlineY(output.y(), output.height(), 15);
        boolean hasResult = output.hasItem();
        int color = universalArrowColor(hasResult);
        UniversalVanillaPixelArt.renderResultArrow(guiGraphics, startX, endX, centerY, color);
    }

    private void renderSmithingOperations(SmithingScreen screen, UniversalGuiContext context, GuiGraphics guiGraphics) {
        SlotScreenRect inputC = screenSlotRect(screen, context, 2);
        // The output slot index comes from the menu rather than a fixed screen slot.
        SlotScreenRect output = menuSlotRect(screen, context, screen.m_6262_().m_266562_());
        if (inputC == null || output == null) {
            return;
        }
        int startX = inputC.right() + 4;
        int endX = Math.max(startX + 8, output.left() - 4);
        int centerY = UniversalVanillaPixelArt.centeredArtMidlineY(output.y(), output.height(), 15);
        int color = universalArrowColor(output.hasItem());
        UniversalVanillaPixelArt.renderResultArrow(guiGraphics, startX, endX, centerY, color);
    }

    private void renderCartographyOperations(CartographyTableScreen screen, UniversalGuiContext context, GuiGraphics guiGraphics) {
        SlotScreenRect first = screenSlotRect(screen, context, 0);
        SlotScreenRect second = screenSlotRect(screen, context, 1);
        SlotScreenRect output = screenSlotRect(screen, context, 2);
        // The output slot may be missing; that only greys the arrow. The preview region is
        // required, since the arrow ends at it.
        UniversalSemanticRegion preview = semanticRegion(context, "cartography.preview");
        if (first == null || second == null || preview == null) {
            return;
        }
        int plusCenterX = first.centerX();
        int gapTop = first.bottom();
        int gapBottom = second.y();
        // The inputs are stacked, so the 13 px plus is centered in the vertical gap. For bottom 30
        // and next top 50: 30 + (20 - 13) / 2 + 6 = 39.
        int plusCenterY = gapTop + Math.max(0, (gapBottom - gapTop - 13) / 2) + 6;
        universalWidgetColors();
        UniversalVanillaPixelArt.renderUniversalPlus(guiGraphics, plusCenterX, plusCenterY, first.hasItem() && second.hasItem(), universalPlusColor(true), universalPlusColor(false));
        // The arrow starts 4 px past the plus, taken as 6 px from its center.
        int startX = plusCenterX + 6 + 4;
        int previewX = preview.screenX(screen, context);
        int endX = Math.max(startX + 8, previewX - 4);
        int color = universalArrowColor(output != null && output.hasItem());
        UniversalVanillaPixelArt.renderResultArrow(guiGraphics, startX, endX, plusCenterY, color);
        // The cross is drawn after the arrow so it covers it.
        if (cartographyBlocked(screen)) {
            renderCartographyBlockedArrow(screen, context, guiGraphics);
        }
    }

    private void renderMerchantOperations(MerchantScreen screen, UniversalGuiContext context, GuiGraphics guiGraphics) {
        SlotScreenRect first = screenSlotRect(screen, context, 0);
        SlotScreenRect second = screenSlotRect(screen, context, 1);
        SlotScreenRect output = screenSlotRect(screen, context, 2);
        if (first == null || second == null || output == null) {
            return;
        }
        int plusCenterX = (first.right() + second.left()) / 2;
        int plusCenterY = UniversalVanillaPixelArt.centeredArtMidlineY(first.y(), first.height(), 13);
        universalWidgetColors();
        UniversalVanillaPixelArt.renderUniversalPlus(guiGraphics, plusCenterX, plusCenterY, first.hasItem() && second.hasItem(), universalPlusColor(true), universalPlusColor(false));
        int startX = second.right() + 4;
        int endX = Math.max(startX + 8, output.left() - 4);
        int centerY = UniversalVanillaPixelArt.centeredArtMidlineY(output.y(), output.height(), 15);
        int color = universalArrowColor(output.hasItem());
        UniversalVanillaPixelArt.renderResultArrow(guiGraphics, startX, endX, centerY, color);
        if (merchantBlocked(screen)) {
            int crossCenterY = UniversalVanillaPixelArt.centeredArtMidlineY(output.y(), output.height(), 15);
            // The cross sits at the arrow's midpoint, e.g. 100..120 gives 110.
            int crossCenterX = startX + Math.max(0, (endX - startX) / 2);
            UniversalVanillaPixelArt.renderBlockedCross(guiGraphics, crossCenterX, crossCenterY);
        }
    }

    private void renderGrindstoneOperations(GrindstoneScreen screen, UniversalGuiContext context, GuiGraphics guiGraphics) {
        GrindstoneDecorationLayout layout = grindstoneDecorationLayout(screen, context);
        if (layout == null) {
            return;
        }
        WidgetColors colors = universalWidgetColors();
        renderColoredTrack(guiGraphics, layout.leftX(), layout.sideTopY(), layout.sideWidth(), layout.centerHeight(), colors.grindstoneSideColor(), colors.grindstoneSideFillColor());
        renderOutlinedTrack(guiGraphics, layout.centerX(), layout.centerTopY(), layout.centerWidth(), layout.centerHeight());
        renderColoredTrack(guiGraphics, layout.rightX(), layout.sideTopY(), layout.sideWidth(), layout.centerHeight(), colors.grindstoneSideColor(), colors.grindstoneSideFillColor());
        int color = universalArrowColor(layout.output().hasItem());
        UniversalVanillaPixelArt.renderResultArrow(guiGraphics, layout.arrowStartX(), layout.arrowEndX(), layout.arrowCenterY(), color);
    }

    /**
     * Cartography and merchant are not handled here; their operation methods draw their own
     * crosses.
     */
    private void renderStatusIcon(AbstractContainerScreen<?> screen, UniversalGuiContext context, UniversalSemanticRegion region, GuiGraphics guiGraphics, int x, int y) {
        boolean visible = false;
        if (screen instanceof AnvilScreen anvilScreen) {
            visible = anvilBlocked(anvilScreen);
        } else if (screen instanceof SmithingScreen smithingScreen) {
            visible = smithingBlocked(smithingScreen);
        } else if (screen instanceof GrindstoneScreen grindstoneScreen) {
            visible = grindstoneBlocked(grindstoneScreen);
        }
        if (!visible) {
            return;
        }
        if (screen instanceof AnvilScreen anvilScreen) {
            renderAnvilBlockedArrow(anvilScreen, context, guiGraphics);
        } else if (screen instanceof SmithingScreen smithingScreen) {
            renderSmithingBlockedArrow(smithingScreen, context, guiGraphics);
        } else if (screen instanceof GrindstoneScreen grindstoneScreen) {
            renderGrindstoneBlockedArrow(grindstoneScreen, context, guiGraphics);
        }
    }

    private void renderAnvilBlockedArrow(AnvilScreen screen, UniversalGuiContext context, GuiGraphics guiGraphics) {
        SlotScreenRect second = screenSlotRect(screen, context, 1);
        SlotScreenRect output = screenSlotRect(screen, context, 2);
        if (second == null || output == null) {
            return;
        }
        int startX = second.right() + 4;
        int endX = Math.max(startX + 8, output.left() - 4);
        int centerY = UniversalVanillaPixelArt.centeredArtMidlineY(output.y(), output.height(), 15);
        int crossCenterX = startX + Math.max(0, (endX - startX) / 2);
        UniversalVanillaPixelArt.renderBlockedCross(guiGraphics, crossCenterX, centerY);
    }

    private void renderSmithingBlockedArrow(SmithingScreen screen, UniversalGuiContext context, GuiGraphics guiGraphics) {
        SlotScreenRect inputC = screenSlotRect(screen, context, 2);
        SlotScreenRect output = menuSlotRect(screen, context, screen.m_6262_().m_266562_());
        // Blocked state is re-checked, so this method is harmless to call directly.
        if (inputC == null || output == null || !smithingBlocked(screen)) {
            return;
        }
        int startX = inputC.right() + 4;
        int endX = Math.max(startX + 8, output.left() - 4);
        int centerY = UniversalVanillaPixelArt.centeredArtMidlineY(output.y(), output.height(), 15);
        int crossCenterX = startX + Math.max(0, (endX - startX) / 2);
        UniversalVanillaPixelArt.renderBlockedCross(guiGraphics, crossCenterX, centerY);
    }

    private void renderCartographyBlockedArrow(CartographyTableScreen screen, UniversalGuiContext context, GuiGraphics guiGraphics) {
        SlotScreenRect first = screenSlotRect(screen, context, 0);
        SlotScreenRect second = screenSlotRect(screen, context, 1);
        UniversalSemanticRegion preview = semanticRegion(context, "cartography.preview");
        if (first == null || second == null || preview == null || !cartographyBlocked(screen)) {
            return;
        }
        int plusCenterX = first.centerX();
        int gapTop = first.bottom();
        int gapBottom = second.y();
        // Must match the plus and arrow geometry in renderCartographyOperations, or the cross will
        // not line up with the arrow.
        int centerY = gapTop + Math.max(0, (gapBottom - gapTop - 13) / 2) + 6;
        int startX = plusCenterX + 6 + 4;
        int endX = Math.max(startX + 8, preview.screenX(screen, context) - 4);
        int crossCenterX = startX + Math.max(0, (endX - startX) / 2);
        UniversalVanillaPixelArt.renderBlockedCross(guiGraphics, crossCenterX, centerY);
    }

    private void renderGrindstoneBlockedArrow(GrindstoneScreen screen, UniversalGuiContext context, GuiGraphics guiGraphics) {
        GrindstoneDecorationLayout layout = grindstoneDecorationLayout(screen, context);
        if (layout == null || !grindstoneBlocked(screen)) {
            return;
        }
        int centerY = UniversalVanillaPixelArt.centeredArtMidlineY(layout.output().y(), layout.output().height(), 15);
        int crossCenterX = layout.arrowStartX() + Math.max(0, (layout.arrowEndX() - layout.arrowStartX()) / 2);
        UniversalVanillaPixelArt.renderBlockedCross(guiGraphics, crossCenterX, centerY);
    }
}
