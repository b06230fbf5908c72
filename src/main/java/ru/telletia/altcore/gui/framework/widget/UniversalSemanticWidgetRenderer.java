package ru.telletia.altcore.gui.framework.widget;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import ru.telletia.altcore.Config.DisplayStyleConfig;
import ru.telletia.altcore.Config.PanelStyle;
import ru.telletia.altcore.gui.framework.layout.UniversalVanillaWidgetBoundsResolver;

/**
 * Renders semantic widgets in the universal display style. Colors are resolved from the display
 * style configuration, with helpers that combine, scale and blend ARGB values.
 */
@OnlyIn(Dist.CLIENT)
public final class UniversalSemanticWidgetRenderer
{
    private static final UniversalVanillaWidgetBoundsResolver WIDGET_BOUNDS_RESOLVER = new UniversalVanillaWidgetBoundsResolver();
    private static final ResourceLocation ANVIL_HAMMER_LOCATION = new ResourceLocation("altcore", "textures/gui/container/anvil_hammer.png");
    private static final ResourceLocation BEACON_WIDGETS_LOCATION = new ResourceLocation("altcore", "textures/gui/container/beacon_widgets.png");
    private static final ResourceLocation BREWING_TEXTURE_LOCATION = new ResourceLocation("altcore", "textures/gui/container/gui_brewing.png");
    private static final ResourceLocation MERCHANT_XP_TEXTURE_LOCATION = new ResourceLocation("altcore", "textures/gui/container/gui_villager_xp.png");
    private static final int BEACON_WIDGETS_TEXTURE_WIDTH = 40;
    private static final int BEACON_WIDGETS_TEXTURE_HEIGHT = 104;
    private static final int BREWING_TEXTURE_WIDTH = 96;
    private static final int BREWING_TEXTURE_HEIGHT = 36;
    private static final int MERCHANT_XP_TEXTURE_WIDTH = 102;
    private static final int MERCHANT_XP_TEXTURE_HEIGHT = 20;
    /**
     * The four merchant bar strips are stacked at V 0, 5, 10 and 15, each MERCHANT_PROGRESS_HEIGHT
     * (5) tall. Together they fill the 20-pixel texture height, and each is as wide as the texture
     * (102).
     */
    private static final int MERCHANT_PROGRESS_BACKGROUND_U = 0;
    private static final int MERCHANT_PROGRESS_BACKGROUND_V = 0;
    private static final int MERCHANT_PROGRESS_FILL_U = 0;
    private static final int MERCHANT_PROGRESS_FILL_V = 5;
    private static final int MERCHANT_PROGRESS_FUTURE_U = 0;
    private static final int MERCHANT_PROGRESS_FUTURE_V = 10;
    private static final int MERCHANT_PROGRESS_MAX_U = 0;
    private static final int MERCHANT_PROGRESS_MAX_V = 15;
    private static final int MERCHANT_PROGRESS_WIDTH = 102;
    private static final int MERCHANT_PROGRESS_HEIGHT = 5;
    private static final int BREWING_SLOT_VISUAL_OFFSET = -1;
    /**
     * Every brewing region must stay inside the 96x36 texture. For example, the spiral spans U 26
     * to 62, the active bubble U 81 to 92 and V 3 to 31, and the fuel bar U 43 to 61.
     */
    private static final int BREWING_SPIRAL_U = 26;
    private static final int BREWING_SPIRAL_V = 3;
    private static final int BREWING_SPIRAL_WIDTH = 36;
    private static final int BREWING_SPIRAL_HEIGHT = 17;
    private static final int BREWING_SPIRAL_X_FROM_SLOT_VISUAL_LEFT = 4;
    private static final int BREWING_SPIRAL_Y_FROM_SLOT_VISUAL_TOP = 18;
    private static final int BREWING_FUEL_BAR_U = 43;
    private static final int BREWING_FUEL_BAR_V = 21;
    private static final int BREWING_FUEL_BAR_WIDTH = 18;
    private static final int BREWING_FUEL_BAR_HEIGHT = 4;
    private static final int BREWING_BUBBLE_INACTIVE_U = 67;
    private static final int BREWING_BUBBLE_INACTIVE_V = 4;
    private static final int BREWING_BUBBLE_INACTIVE_WIDTH = 10;
    private static final int BREWING_BUBBLE_INACTIVE_HEIGHT = 27;
    private static final int BREWING_BUBBLE_ACTIVE_U = 81;
    private static final int BREWING_BUBBLE_ACTIVE_V = 3;
    private static final int BREWING_BUBBLE_ACTIVE_WIDTH = 11;
    private static final int BREWING_BUBBLE_ACTIVE_HEIGHT = 28;
    private static final int BEACON_PAYMENT_ITEM_RAW_Y = 108;
    /**
     * The divider starts one pixel above the payment item row (107 versus 108).
     */
    private static final int BEACON_PAYMENT_DIVIDER_RAW_Y = 107;
    private static final int BEACON_PAYMENT_DIVIDER_WIDTH = 5;
    private static final int BEACON_PAYMENT_DIVIDER_HEIGHT = 18;
    private static final int MERCHANT_TITLE_CENTER_X = 49;
    private static final int MERCHANT_TITLE_RAW_Y = 4;
    private static final int MERCHANT_LEVEL_RAW_Y = 24;
    private static final int MERCHANT_OFFER_ROW_WIDTH = 86;
    private static final int MERCHANT_OFFER_ROW_HEIGHT = 18;
    /**
     * These two locations have no namespace, so they resolve in the default namespace, unlike the
     * "altcore" textures above.
     */
    private static final ResourceLocation CARTOGRAPHY_TABLE_LOCATION = new ResourceLocation("textures/gui/container/cartography_table.png");
    private static final ResourceLocation ENCHANTING_TABLE_LOCATION = new ResourceLocation("textures/gui/container/enchanting_table.png");
    private static final ResourceLocation SMITHING_HAMMER_LOCATION = new ResourceLocation("altcore", "textures/gui/container/smithing_hammer.png");
    private static final int ENCHANT_BOOK_PREVIEW_X = 14;
    private static final int ENCHANT_BOOK_PREVIEW_Y = 14;
    private static final int SMITHING_PREVIEW_ENTITY_SCALE = 25;
    private static final int SMITHING_PREVIEW_ENTITY_BOTTOM_PADDING = 6;
    private static final Component TOO_EXPENSIVE_TEXT = Component.m_237115_("container.repair.expensive");
    private static final int LOOM_PREVIEW_FRAME_WIDTH = 24;
    private static final int LOOM_PREVIEW_FRAME_HEIGHT = 44;
    private static final float LOOM_PREVIEW_FRAME_LEFT_FROM_ANCHOR = 0.0F;
    /**
     * The frame is 44 tall and starts 46 above the anchor, so its bottom edge sits 2 pixels above
     * the anchor.
     */
    private static final float LOOM_PREVIEW_FRAME_TOP_FROM_ANCHOR = -46.0F;
    private static final int[] BREWING_BUBBLE_LENGTHS =new int[]{29, 24, 20, 16, 11, 6, 0};
    private static final int CARTOGRAPHY_PREVIEW_SIZE = 66;
    private static final int CARTOGRAPHY_DUPLICATE_WIDTH = 50;
    private static final int CARTOGRAPHY_TEXTURE_U = 176;
    /**
     * The cartography variants are stacked vertically 66 apart (0, 66, 132), one
     * CARTOGRAPHY_PREVIEW_SIZE per variant, all at U 176.
     */
    private static final int CARTOGRAPHY_TEXTURE_V_DEFAULT = 0;
    private static final int CARTOGRAPHY_TEXTURE_V_PAPER = 66;
    private static final int CARTOGRAPHY_TEXTURE_V_DUPLICATE = 132;
    private static final int CARTOGRAPHY_LOCK_OVERLAY_U = 0;
    private static final int CARTOGRAPHY_LOCK_OVERLAY_V = 166;
    private static final int GRINDSTONE_CENTER_PADDING = 4;
    private static final int GRINDSTONE_SIDE_WIDTH = 8;

    private static WidgetColors universalWidgetColors()
    {
        PanelStyle style = DisplayStyleConfig.getStyle(DisplayStyleConfig.DisplaySection.UNIVERSAL);
        // Resolution order matters: later lines use earlier results (borderRgb, backgroundRgb,
        // headerBorderRgb, selectionRgb, textRgb, accentRgb and the others) as their last
        // fallback. Moving a line above the value it depends on will not compile.
        int textRgb = fallbackRgb(style.headerTextColor, style.headerTextAlpha, style.borderColor, style.borderAlpha, 0xE0E0E0);
        int inactiveRgb = fallbackRgb(style.bodyTextColor, style.bodyTextAlpha, style.headerBorderColor, style.headerBorderAlpha, 0x8A8A8A);
        int hoverRgb = fallbackRgb(style.cornerColor, style.cornerAlpha, style.headerBorderColor, style.headerBorderAlpha, 0x9E9E9E);
        int accentRgb = fallbackRgb(style.craftArrowColor, style.craftArrowAlpha, style.headerColor, style.headerAlpha, 0x8BC34A);
        int borderRgb = fallbackRgb(style.borderColor, style.borderAlpha, style.headerBorderColor, style.headerBorderAlpha, 0xEDEDED);
        // Header border and border fall back to each other's style pair, and the last resort is
        // the already resolved borderRgb. This ends with 0xEDEDED only when both pairs are unset.
        int headerBorderRgb = fallbackRgb(style.headerBorderColor, style.headerBorderAlpha, style.borderColor, style.borderAlpha, borderRgb);
        int backgroundRgb = fallbackRgb(style.backgroundColor, style.backgroundAlpha, style.slotUnderlayColor, style.slotUnderlayAlpha, 0x101010);
        int headerRgb = fallbackRgb(style.headerColor, style.headerAlpha, style.backgroundColor, style.backgroundAlpha, backgroundRgb);
        int slotBorderRgb = fallbackRgb(style.slotBorderColor, style.slotBorderAlpha, style.borderColor, style.borderAlpha, borderRgb);
        int slotFillRgb = fallbackRgb(style.slotUnderlayColor, style.slotUnderlayAlpha, style.backgroundColor, style.backgroundAlpha, 0x2F2F2F);
        int previewRgb = fallbackRgb(style.previewColor, style.previewAlpha, style.slotBorderColor, style.slotBorderAlpha, slotBorderRgb);
        int previewBackgroundRgb = fallbackRgb(style.previewBackgroundColor, style.previewBackgroundAlpha, style.backgroundColor, style.backgroundAlpha, backgroundRgb);
        int selectionRgb = fallbackRgb(style.selectionColor, style.selectionAlpha, style.headerBorderColor, style.headerBorderAlpha, headerBorderRgb);
        int selectionBackgroundRgb = fallbackRgb(style.selectionBackgroundColor, style.selectionBackgroundAlpha, style.backgroundColor, style.backgroundAlpha, backgroundRgb);
        int selectedElementRgb = fallbackRgb(style.selectedElementColor, style.selectedElementAlpha, style.selectionColor, style.selectionAlpha, selectionRgb);
        int inputRgb = fallbackRgb(style.inputFieldColor, style.inputFieldAlpha, style.headerBorderColor, style.headerBorderAlpha, headerBorderRgb);
        int inputBackgroundRgb = fallbackRgb(style.inputFieldBackgroundColor, style.inputFieldBackgroundAlpha, style.backgroundColor, style.backgroundAlpha, backgroundRgb);
        int inputTextRgb = fallbackRgb(style.inputFieldTextColor, style.inputFieldTextAlpha, style.headerTextColor, style.headerTextAlpha, textRgb);
        int enchantmentInactiveRgb = fallbackRgb(style.enchantmentInactiveColor, style.enchantmentInactiveAlpha, style.bodyTextColor, style.bodyTextAlpha, inactiveRgb);
        int enchantmentActiveRgb = fallbackRgb(style.enchantmentActiveColor, style.enchantmentActiveAlpha, style.craftArrowColor, style.craftArrowAlpha, accentRgb);
        int anvilLevelTextRgb = fallbackRgb(style.anvilLevelTextColor, style.anvilLevelTextAlpha, style.craftArrowColor, style.craftArrowAlpha, accentRgb);
        int plusRgb = fallbackRgb(style.plusColor, style.plusAlpha, style.craftArrowColor, style.craftArrowAlpha, textRgb);
        int grindstoneRgb = fallbackRgb(style.grindstoneSideColor, style.grindstoneSideAlpha, style.headerBorderColor, style.headerBorderAlpha, headerBorderRgb);
        // The second choice here is the grindstone side pair itself. When both pairs are unset
        // this ends with grindstoneRgb, which may already have come from the header border. The
        // beacon fills and the furnace fuel bar follow the same pattern.
        int grindstoneFillRgb = fallbackRgb(style.grindstoneSideFillColor, style.grindstoneSideFillAlpha, style.grindstoneSideColor, style.grindstoneSideAlpha, grindstoneRgb);
        int beaconPrimaryRgb = fallbackRgb(style.beaconPrimaryColor, style.beaconPrimaryAlpha, style.headerColor, style.headerAlpha, headerRgb);
        int beaconPrimaryFillRgb = fallbackRgb(style.beaconPrimaryFillColor, style.beaconPrimaryFillAlpha, style.beaconPrimaryColor, style.beaconPrimaryAlpha, beaconPrimaryRgb);
        int beaconSecondaryRgb = fallbackRgb(style.beaconSecondaryColor, style.beaconSecondaryAlpha, style.cornerColor, style.cornerAlpha, hoverRgb);
        int beaconSecondaryFillRgb = fallbackRgb(style.beaconSecondaryFillColor, style.beaconSecondaryFillAlpha, style.beaconSecondaryColor, style.beaconSecondaryAlpha, beaconSecondaryRgb);
        int beaconResourceRgb = fallbackRgb(style.beaconResourceColor, style.beaconResourceAlpha, style.craftArrowColor, style.craftArrowAlpha, accentRgb);
        int beaconResourceFillRgb = fallbackRgb(style.beaconResourceFillColor, style.beaconResourceFillAlpha, style.beaconResourceColor, style.beaconResourceAlpha, beaconResourceRgb);
        int beaconPrimaryTextRgb = fallbackRgb(style.beaconPrimaryTextColor, style.beaconPrimaryTextAlpha, style.headerTextColor, style.headerTextAlpha, textRgb);
        int beaconSecondaryTextRgb = fallbackRgb(style.beaconSecondaryTextColor, style.beaconSecondaryTextAlpha, style.headerTextColor, style.headerTextAlpha, textRgb);
        int merchantNameRgb = fallbackRgb(style.merchantNameColor, style.merchantNameAlpha, style.headerTextColor, style.headerTextAlpha, textRgb);
        int merchantSeparatorRgb = fallbackRgb(style.merchantSeparatorColor, style.merchantSeparatorAlpha, style.headerTextColor, style.headerTextAlpha, textRgb);
        int merchantLevelRgb = fallbackRgb(style.merchantLevelColor, style.merchantLevelAlpha, style.craftArrowColor, style.craftArrowAlpha, accentRgb);
        int furnaceProgressRgb = fallbackRgb(style.furnaceProgressColor, style.furnaceProgressAlpha, style.craftArrowColor, style.craftArrowAlpha, 0xFFB74D);
        int furnaceProgressBackgroundRgb = fallbackRgb(style.furnaceProgressBackgroundColor, style.furnaceProgressBackgroundAlpha, style.previewBackgroundColor, style.previewBackgroundAlpha, previewBackgroundRgb);
        int furnaceFuelProgressRgb = fallbackRgb(style.furnaceFuelProgressColor, style.furnaceFuelProgressAlpha, style.furnaceProgressColor, style.furnaceProgressAlpha, furnaceProgressRgb);
        int furnaceFuelProgressBackgroundRgb = fallbackRgb(style.furnaceFuelProgressBackgroundColor, style.furnaceFuelProgressBackgroundAlpha, style.previewBackgroundColor, style.previewBackgroundAlpha, previewBackgroundRgb);
        // This uses the literal 0x8BC34A rather than accentRgb. With the craft arrow pair unset,
        // accent falls through to the header pair, but brewing progress does not.
        int brewingProgressRgb = fallbackRgb(style.brewingProgressColor, style.brewingProgressAlpha, style.craftArrowColor, style.craftArrowAlpha, 0x8BC34A);
        int brewingProgressBackgroundRgb = fallbackRgb(style.brewingProgressBackgroundColor, style.brewingProgressBackgroundAlpha, style.slotUnderlayColor, style.slotUnderlayAlpha, slotFillRgb);
        // Arguments are positional and all of type int, so they must follow the WidgetColors
        // component order exactly. Swapping two of them still compiles but paints the wrong
        // element.
        return new WidgetColors(
                withAlpha(textRgb, style.headerTextAlpha),
                withAlpha(inactiveRgb, style.bodyTextAlpha),
                withAlpha(hoverRgb, style.cornerAlpha),
                withAlpha(selectedElementRgb, style.selectedElementAlpha),
                withAlpha(accentRgb, style.craftArrowAlpha),
                withAlpha(borderRgb, style.borderAlpha),
                withAlpha(headerBorderRgb, style.headerBorderAlpha),
                withAlpha(backgroundRgb, style.backgroundAlpha),
                withAlpha(headerRgb, style.headerAlpha),
                withAlpha(slotBorderRgb, style.slotBorderAlpha),
                withAlpha(slotFillRgb, style.slotUnderlayAlpha),
                withAlpha(previewRgb, style.previewAlpha),
                withAlpha(previewBackgroundRgb, style.previewBackgroundAlpha),
                withAlpha(selectionRgb, style.selectionAlpha),
                withAlpha(selectionBackgroundRgb, style.selectionBackgroundAlpha),
                withAlpha(inputRgb, style.inputFieldAlpha),
                withAlpha(inputBackgroundRgb, style.inputFieldBackgroundAlpha),
                withAlpha(inputTextRgb, style.inputFieldTextAlpha),
                withAlpha(enchantmentInactiveRgb, style.enchantmentInactiveAlpha),
                withAlpha(enchantmentActiveRgb, style.enchantmentActiveAlpha),
                withAlpha(anvilLevelTextRgb, style.anvilLevelTextAlpha),
                withAlpha(plusRgb, style.plusAlpha),
                withAlpha(grindstoneRgb, style.grindstoneSideAlpha),
                withAlpha(grindstoneFillRgb, style.grindstoneSideFillAlpha),
                withAlpha(beaconPrimaryRgb, style.beaconPrimaryAlpha),
                withAlpha(beaconPrimaryFillRgb, style.beaconPrimaryFillAlpha),
                withAlpha(beaconSecondaryRgb, style.beaconSecondaryAlpha),
                withAlpha(beaconSecondaryFillRgb, style.beaconSecondaryFillAlpha),
                withAlpha(beaconResourceRgb, style.beaconResourceAlpha),
                withAlpha(beaconResourceFillRgb, style.beaconResourceFillAlpha),
                withAlpha(beaconPrimaryTextRgb, style.beaconPrimaryTextAlpha),
                withAlpha(beaconSecondaryTextRgb, style.beaconSecondaryTextAlpha),
                withAlpha(merchantNameRgb, style.merchantNameAlpha),
                withAlpha(merchantSeparatorRgb, style.merchantSeparatorAlpha),
                withAlpha(merchantLevelRgb, style.merchantLevelAlpha),
                withAlpha(furnaceProgressRgb, style.furnaceProgressAlpha),
                withAlpha(furnaceProgressBackgroundRgb, style.furnaceProgressBackgroundAlpha),
                withAlpha(furnaceFuelProgressRgb, style.furnaceFuelProgressAlpha),
                withAlpha(furnaceFuelProgressBackgroundRgb, style.furnaceFuelProgressBackgroundAlpha),
                withAlpha(brewingProgressRgb, style.brewingProgressAlpha),
                withAlpha(brewingProgressBackgroundRgb, style.brewingProgressBackgroundAlpha)
        );
    }

    /**
     * A style pair counts as set when either its alpha or its RGB is nonzero, so only a pair that
     * is fully zero (transparent black) falls through to the next choice. An explicit opaque
     * black, such as RGB 0 with alpha 255, is kept as black. Only RGB is returned and any high
     * bits of the input are masked off, because the alpha is applied afterwards by withAlpha.
     */
    private static int fallbackRgb(int primary, int primaryAlpha, int secondary, int secondaryAlpha, int fallback)
    {
        if (primaryAlpha != 0 || (primary & 0xFFFFFF) != 0)
        {
            return primary & 0xFFFFFF;
        }

        if (secondaryAlpha != 0 || (secondary & 0xFFFFFF) != 0)
        {
            return secondary & 0xFFFFFF;
        }

        return fallback & 0xFFFFFF;
    }

    /**
     * The alpha goes through PanelStyle.clamp with bounds 0 and 255 before the shift. Any alpha
     * already present in rgb is masked off, so the result carries exactly one alpha.
     */
    private static int withAlpha(int rgb, int alpha)
    {
        return PanelStyle.clamp(alpha, 0, 255) << 24 | (rgb & 0xFFFFFF);
    }

    /**
     * This scales only the alpha channel and keeps RGB. For example, alpha 255 at factor 0.67 is
     * 170.85, which rounds to 171 (0xAB). Factors above 1 rely on the 0 to 255 bounds in
     * withAlpha.
     */
    private static int withScaledAlpha(int argb, float factor)
    {
        int scaled = Math.round(((argb >>> 24) & 0xFF) * factor);
        return withAlpha(argb, scaled);
    }

    /**
     * This interpolates each channel linearly from fromArgb toward toArgb. Ratio 0 yields fromArgb
     * and ratio 1 yields toArgb. For example, 0xFF000000 to 0xFFFFFFFF at 0.5 gives 127.5 per
     * channel, which rounds to 128, so the result is 0xFF808080.
     */
    private static int blend(int fromArgb, int toArgb, float ratio)
    {
        float clamped = Mth.m_14036_(ratio, 0.0F, 1.0F);
        // The >>> shift binds tighter than &, so each channel is extracted as an unsigned 0 to 255
        // value even when the alpha bit makes the int negative.
        int a = Math.round((fromArgb >>> 24 & 255) + ((toArgb >>> 24 & 255) - (fromArgb >>> 24 & 255)) * clamped);
        int r = Math.round((fromArgb >>> 16 & 255) + ((toArgb >>> 16 & 255) - (fromArgb >>> 16 & 255)) * clamped);
        int g = Math.round((fromArgb >>> 8 & 255) + ((toArgb >>> 8 & 255) - (fromArgb >>> 8 & 255)) * clamped);
        int b = Math.round((fromArgb & 255) + ((toArgb & 255) - (fromArgb & 255)) * clamped);
        // While the ratio stays in 0 to 1 every channel stays within 0 to 255, so the shifts
        // cannot spill into a neighbouring channel.
        return a << 24 | r << 16 | g << 8 | b;
    }

    /**
     * Each component holds a full ARGB value. The RGB comes from the fallback chain and the alpha
     * from the element's own style alpha.
     */
    private record WidgetColors(
            int textColor,
            int inactiveColor,
            int hoverColor,
            int selectedElementColor,
            int accentColor,
            int borderColor,
            int headerBorderColor,
            int backgroundColor,
            int headerColor,
            int slotBorderColor,
            int slotFillColor,
            int previewColor,
            int previewBackgroundColor,
            int selectionColor,
            int selectionBackgroundColor,
            int inputFieldColor,
            int inputFieldBackgroundColor,
            int inputFieldTextColor,
            int enchantmentInactiveColor,
            int enchantmentActiveColor,
            int anvilLevelTextColor,
            int plusColor,
            int grindstoneSideColor,
            int grindstoneSideFillColor,
            int beaconPrimaryColor,
            int beaconPrimaryFillColor,
            int beaconSecondaryColor,
            int beaconSecondaryFillColor,
            int beaconResourceColor,
            int beaconResourceFillColor,
            int beaconPrimaryTextColor,
            int beaconSecondaryTextColor,
            int merchantNameColor,
            int merchantSeparatorColor,
            int merchantLevelColor,
            int furnaceProgressColor,
            int furnaceProgressBackgroundColor,
            int furnaceFuelProgressColor,
            int furnaceFuelProgressBackgroundColor,
            int brewingProgressColor,
            int brewingProgressBackgroundColor
    )
    {
    }

    /**
     * Colors are resolved from the style on every call and nothing is cached here, so a changed
     * style shows on the next draw. The inactive arrow keeps the accent RGB at 67% of its alpha.
     */
    private int universalArrowColor(boolean active)
    {
        int activeColor = universalWidgetColors().accentColor();
        return active ? activeColor : withScaledAlpha(activeColor, 0.67F);
    }

    /**
     * The inactive plus uses the same 0.67 alpha scaling as the inactive arrow.
     */
    private int universalPlusColor(boolean active)
    {
        int activeColor = universalWidgetColors().plusColor();
        return active ? activeColor : withScaledAlpha(activeColor, 0.67F);
    }

}
