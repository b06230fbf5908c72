/*
 * Holds one mutable set of style values for the panel and for the screens and widgets named in its
 * section headings. Most values are separate int colour and int alpha fields, and there are five
 * boolean toggles. copy() produces an independent duplicate. The static helpers pack an RGB colour
 * with an alpha, clamp values, and adjust the alpha byte of a font colour.
 */
package ru.telletia.altcore.Config;

/**
 * Единый набор стилей панели и всех ванильных экранов/виджетов AltCore.
 */
public class PanelStyle {
    // ===== Базовая панель =====
    public int backgroundColor;
    /**
     * Each alpha is kept apart from its colour. argb(color, alpha) packs the two, masking the
     * colour to its low 24 bits and clamping alpha to 0..255. Like every int here, it starts at 0
     * in a new instance, so argb(0, 0) gives 0.
     */
    public int backgroundAlpha;

    public int borderColor;
    public int borderAlpha;

    public int headerBorderColor;
    public int headerBorderAlpha;

    public int headerColor;
    public int headerAlpha;

    public int headerTextColor;
    public int headerTextAlpha;

    public int bodyTextColor;
    public int bodyTextAlpha;

    public int scrollbarTrackColor;
    public int scrollbarTrackAlpha;

    public int scrollbarThumbColor;
    public int scrollbarThumbAlpha;

    public int cornerColor;
    public int cornerAlpha;

    public int selectedElementColor;
    public int selectedElementAlpha;

    // ===== Слоты (части slot-renderer) =====
    public int slotBackgroundColor;
    public int slotBackgroundAlpha;
    /**
     * The five boolean toggles are the only fields with initialisers. A new PanelStyle has them
     * set to true and every int set to 0.
     */
    public boolean slotOuterBorderEnabled = true;
    public boolean slotUnderlayEnabled = true;
    public boolean slotInnerBorderEnabled = true;
    public int slotBorderColor;
    public int slotBorderAlpha;
    public int slotUnderlayColor;
    public int slotUnderlayAlpha;
    public int slotInnerBorderColor;
    public int slotInnerBorderAlpha;

    public int controlButtonBorderColor;
    public int controlButtonBorderAlpha;

    public int outputSlotColor;
    public int outputSlotAlpha;
    public boolean accentUnderlayEnabled = true;
    public boolean accentPulseEnabled = true;
    public int fuelSlotColor;
    public int fuelSlotAlpha;

    // ===== Рабочие стенды, кузница/наковальня/точильный/маяк/ремонт =====
    public int craftArrowColor;
    public int craftArrowAlpha;

    public int plusColor;
    public int plusAlpha;

    public int previewColor;
    public int previewAlpha;

    public int previewBackgroundColor;
    public int previewBackgroundAlpha;

    // ===== Выделение, поле ввода, стол зачарования =====
    public int selectionColor;
    public int selectionAlpha;
    public int selectionBackgroundColor;
    public int selectionBackgroundAlpha;

    public int inputFieldColor;
    public int inputFieldAlpha;
    public int inputFieldBackgroundColor;
    public int inputFieldBackgroundAlpha;
    public int inputFieldTextColor;
    public int inputFieldTextAlpha;

    public int enchantmentInactiveColor;
    public int enchantmentInactiveAlpha;
    public int enchantmentActiveColor;
    public int enchantmentActiveAlpha;

    // ===== Наковальня и точильный (уровни/сбоку) =====
    public int anvilLevelTextColor;
    public int anvilLevelTextAlpha;

    public int grindstoneSideColor;
    public int grindstoneSideAlpha;
    public int grindstoneSideFillColor;
    public int grindstoneSideFillAlpha;

    // ===== Маяк =====
    public int beaconPrimaryColor;
    public int beaconPrimaryAlpha;
    public int beaconPrimaryFillColor;
    public int beaconPrimaryFillAlpha;
    public int beaconPrimaryTextColor;
    public int beaconPrimaryTextAlpha;

    public int beaconSecondaryColor;
    public int beaconSecondaryAlpha;
    public int beaconSecondaryFillColor;
    public int beaconSecondaryFillAlpha;
    public int beaconSecondaryTextColor;
    public int beaconSecondaryTextAlpha;

    public int beaconResourceColor;
    public int beaconResourceAlpha;
    public int beaconResourceFillColor;
    public int beaconResourceFillAlpha;

    // ===== Торговец =====
    public int merchantNameColor;
    public int merchantNameAlpha;
    public int merchantSeparatorColor;
    public int merchantSeparatorAlpha;
    public int merchantLevelColor;
    public int merchantLevelAlpha;

    // ===== Прогресс-бары (печь/варка) =====
    public int furnaceProgressColor;
    public int furnaceProgressAlpha;
    public int furnaceProgressBackgroundColor;
    public int furnaceProgressBackgroundAlpha;

    public int furnaceFuelProgressColor;
    public int furnaceFuelProgressAlpha;
    public int furnaceFuelProgressBackgroundColor;
    public int furnaceFuelProgressBackgroundAlpha;

    public int brewingProgressColor;
    public int brewingProgressAlpha;
    public int brewingProgressBackgroundColor;
    public int brewingProgressBackgroundAlpha;

    /**
     * Assigns every field onto a fresh instance, in declaration order. All fields are primitives,
     * so the result shares no state with this one and edits to either stay separate. A field added
     * to the class must also be copied here, or the copy keeps its declared default: 0 for an int,
     * true for a toggle.
     */
    public PanelStyle copy() {
        PanelStyle copy = new PanelStyle();

        copy.backgroundColor = this.backgroundColor;
        copy.backgroundAlpha = this.backgroundAlpha;
        copy.borderColor = this.borderColor;
        copy.borderAlpha = this.borderAlpha;
        copy.headerBorderColor = this.headerBorderColor;
        copy.headerBorderAlpha = this.headerBorderAlpha;
        copy.headerColor = this.headerColor;
        copy.headerAlpha = this.headerAlpha;
        copy.headerTextColor = this.headerTextColor;
        copy.headerTextAlpha = this.headerTextAlpha;
        copy.bodyTextColor = this.bodyTextColor;
        copy.bodyTextAlpha = this.bodyTextAlpha;
        copy.scrollbarTrackColor = this.scrollbarTrackColor;
        copy.scrollbarTrackAlpha = this.scrollbarTrackAlpha;
        copy.scrollbarThumbColor = this.scrollbarThumbColor;
        copy.scrollbarThumbAlpha = this.scrollbarThumbAlpha;
        copy.cornerColor = this.cornerColor;
        copy.cornerAlpha = this.cornerAlpha;
        copy.selectedElementColor = this.selectedElementColor;
        copy.selectedElementAlpha = this.selectedElementAlpha;

        copy.slotBackgroundColor = this.slotBackgroundColor;
        copy.slotBackgroundAlpha = this.slotBackgroundAlpha;
        copy.slotOuterBorderEnabled = this.slotOuterBorderEnabled;
        copy.slotUnderlayEnabled = this.slotUnderlayEnabled;
        copy.slotInnerBorderEnabled = this.slotInnerBorderEnabled;
        copy.slotBorderColor = this.slotBorderColor;
        copy.slotBorderAlpha = this.slotBorderAlpha;
        copy.slotUnderlayColor = this.slotUnderlayColor;
        copy.slotUnderlayAlpha = this.slotUnderlayAlpha;
        copy.slotInnerBorderColor = this.slotInnerBorderColor;
        copy.slotInnerBorderAlpha = this.slotInnerBorderAlpha;

        copy.controlButtonBorderColor = this.controlButtonBorderColor;
        copy.controlButtonBorderAlpha = this.controlButtonBorderAlpha;

        copy.outputSlotColor = this.outputSlotColor;
        copy.outputSlotAlpha = this.outputSlotAlpha;
        copy.accentUnderlayEnabled = this.accentUnderlayEnabled;
        copy.accentPulseEnabled = this.accentPulseEnabled;
        copy.fuelSlotColor = this.fuelSlotColor;
        copy.fuelSlotAlpha = this.fuelSlotAlpha;

        copy.craftArrowColor = this.craftArrowColor;
        copy.craftArrowAlpha = this.craftArrowAlpha;
        copy.plusColor = this.plusColor;
        copy.plusAlpha = this.plusAlpha;
        copy.previewColor = this.previewColor;
        copy.previewAlpha = this.previewAlpha;
        copy.previewBackgroundColor = this.previewBackgroundColor;
        copy.previewBackgroundAlpha = this.previewBackgroundAlpha;

        copy.selectionColor = this.selectionColor;
        copy.selectionAlpha = this.selectionAlpha;
        copy.selectionBackgroundColor = this.selectionBackgroundColor;
        copy.selectionBackgroundAlpha = this.selectionBackgroundAlpha;

        copy.inputFieldColor = this.inputFieldColor;
        copy.inputFieldAlpha = this.inputFieldAlpha;
        copy.inputFieldBackgroundColor = this.inputFieldBackgroundColor;
        copy.inputFieldBackgroundAlpha = this.inputFieldBackgroundAlpha;
        copy.inputFieldTextColor = this.inputFieldTextColor;
        copy.inputFieldTextAlpha = this.inputFieldTextAlpha;

        copy.enchantmentInactiveColor = this.enchantmentInactiveColor;
        copy.enchantmentInactiveAlpha = this.enchantmentInactiveAlpha;
        copy.enchantmentActiveColor = this.enchantmentActiveColor;
        copy.enchantmentActiveAlpha = this.enchantmentActiveAlpha;

        copy.anvilLevelTextColor = this.anvilLevelTextColor;
        copy.anvilLevelTextAlpha = this.anvilLevelTextAlpha;
        copy.grindstoneSideColor = this.grindstoneSideColor;
        copy.grindstoneSideAlpha = this.grindstoneSideAlpha;
        copy.grindstoneSideFillColor = this.grindstoneSideFillColor;
        copy.grindstoneSideFillAlpha = this.grindstoneSideFillAlpha;

        copy.beaconPrimaryColor = this.beaconPrimaryColor;
        copy.beaconPrimaryAlpha = this.beaconPrimaryAlpha;
        copy.beaconPrimaryFillColor = this.beaconPrimaryFillColor;
        copy.beaconPrimaryFillAlpha = this.beaconPrimaryFillAlpha;
        copy.beaconPrimaryTextColor = this.beaconPrimaryTextColor;
        copy.beaconPrimaryTextAlpha = this.beaconPrimaryTextAlpha;

        copy.beaconSecondaryColor = this.beaconSecondaryColor;
        copy.beaconSecondaryAlpha = this.beaconSecondaryAlpha;
        copy.beaconSecondaryFillColor = this.beaconSecondaryFillColor;
        copy.beaconSecondaryFillAlpha = this.beaconSecondaryFillAlpha;
        copy.beaconSecondaryTextColor = this.beaconSecondaryTextColor;
        copy.beaconSecondaryTextAlpha = this.beaconSecondaryTextAlpha;

        copy.beaconResourceColor = this.beaconResourceColor;
        copy.beaconResourceAlpha = this.beaconResourceAlpha;
        copy.beaconResourceFillColor = this.beaconResourceFillColor;
        copy.beaconResourceFillAlpha = this.beaconResourceFillAlpha;

        copy.merchantNameColor = this.merchantNameColor;
        copy.merchantNameAlpha = this.merchantNameAlpha;
        copy.merchantSeparatorColor = this.merchantSeparatorColor;
        copy.merchantSeparatorAlpha = this.merchantSeparatorAlpha;
        copy.merchantLevelColor = this.merchantLevelColor;
        copy.merchantLevelAlpha = this.merchantLevelAlpha;

        copy.furnaceProgressColor = this.furnaceProgressColor;
        copy.furnaceProgressAlpha = this.furnaceProgressAlpha;
        copy.furnaceProgressBackgroundColor = this.furnaceProgressBackgroundColor;
        copy.furnaceProgressBackgroundAlpha = this.furnaceProgressBackgroundAlpha;

        copy.furnaceFuelProgressColor = this.furnaceFuelProgressColor;
        copy.furnaceFuelProgressAlpha = this.furnaceFuelProgressAlpha;
        copy.furnaceFuelProgressBackgroundColor = this.furnaceFuelProgressBackgroundColor;
        copy.furnaceFuelProgressBackgroundAlpha = this.furnaceFuelProgressBackgroundAlpha;

        copy.brewingProgressColor = this.brewingProgressColor;
        copy.brewingProgressAlpha = this.brewingProgressAlpha;
        copy.brewingProgressBackgroundColor = this.brewingProgressBackgroundColor;
        copy.brewingProgressBackgroundAlpha = this.brewingProgressBackgroundAlpha;

        return copy;
    }

    /**
     * Example: argb(0x123456, 128) gives 0x80123456. argb(0xAB123456, 300) clamps alpha to 255 and
     * drops the source alpha byte, giving 0xFF123456. A negative alpha becomes 0. With a of 128 or
     * more the shift sets the sign bit, so such results are negative ints.
     */
    public static int argb(int rgb, int alpha) {
        int a = clamp(alpha, 0, 255);
        return (a << 24) | (rgb & 0x00FFFFFF);
    }

    public static int normalizeMinecraftFontColor(int argb) {
        // The unsigned shift followed by the mask yields 0..255 even when argb is negative.
        int alpha = (argb >>> 24) & 0xFF;
        // Alpha 0 returns 0, which drops the RGB bits as well as the alpha.
        if (alpha <= 0) {
            return 0;
        }
        // Alpha 1..3 is raised to 0x04 and the RGB bits are kept, so 0x02FF8800 becomes
        // 0x04FF8800. 0x04 is the smallest alpha with a bit inside the top six bits, the
        // 0xFC000000 mask.
        if (alpha < 0x04) {
            return 0x04000000 | (argb & 0x00FFFFFF);
        }
        // Alpha 4 or more passes through unchanged.
        return argb;
    }

    /**
     * Math.min caps at max first, then Math.max raises to min, so clamp(300, 0, 255) is 255 and
     * clamp(-5, 0, 255) is 0. If min exceeds max, min is returned.
     */
    public static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }
}
