package ru.telletia.altcore.InventorySystem.gui;
import java.util.List;
import java.util.function.ObjIntConsumer;
import java.util.function.ToIntFunction;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;
import ru.telletia.altcore.Config.DisplayStyleConfig;
import ru.telletia.altcore.Config.PanelStyle;

/**
 * Editor screen for the display style configuration. Only its nested types are here: the editable
 * style fields and their grouping, the color channels, the text-edit state and the layout records.
 */
public class AltCoreInventoryGuiConfigScreen extends Screen {
    /**
     * Says what the current text buffer belongs to. It is stored in TextEditSnapshot along with
     * the buffer, cursor and selection, so a saved edit state keeps its kind.
     */
    private enum TextEditContext {
        NONE,
        PRESET_NAME,
        PRESET_DESCRIPTION,
        NUMERIC,
        HEX
    }

    /**
     * Section headers for the style field list. The label component is rebuilt from the key on
     * every call and is never cached.
     */
    private enum StyleFieldGroup {
        PANEL("gui.altcore.display_style.group.panel"),
        HEADER("gui.altcore.display_style.group.header"),
        SCROLLBAR("gui.altcore.display_style.group.scrollbar"),
        SLOTS("gui.altcore.display_style.group.slots"),
        CRAFTING("gui.altcore.display_style.group.crafting"),
        STATES("gui.altcore.display_style.group.states"),
        WIDGETS("gui.altcore.display_style.group.widgets"),
        ENCHANTMENT("gui.altcore.display_style.group.enchantment"),
        ANVIL("gui.altcore.display_style.group.anvil"),
        GRINDSTONE("gui.altcore.display_style.group.grindstone"),
        BEACON("gui.altcore.display_style.group.beacon"),
        MERCHANT("gui.altcore.display_style.group.merchant"),
        PROGRESS("gui.altcore.display_style.group.progress");

        private final String labelKey;

        StyleFieldGroup(String labelKey) {
            this.labelKey = labelKey;
        }

        private Component label() {
            return Component.m_237115_(this.labelKey);
        }
    }

    /**
     * The ordinal sets the row position in StyleEditorLayout.channelRowY, so reordering these
     * constants moves the rows on screen.
     */
    private enum StyleColorChannel {
        RED("R"),
        GREEN("G"),
        BLUE("B"),
        ALPHA("A");

        private final String label;

        StyleColorChannel(String label) {
            this.label = label;
        }

        private String label() {
            return this.label;
        }
    }

    /**
     * Each constant ties a label key and an optional group to getter and setter pairs for one
     * color and its separate alpha on PanelStyle. Declaration order is display order. A non-null
     * group starts a new section, and a null group keeps the entry in the nearest group declared
     * above it. The first constant must therefore carry a group, as BACKGROUND_COLOR does.
     */
    private enum StyleEditableField {
        BACKGROUND_COLOR(
                "gui.altcore.display_style.field.background",
                StyleFieldGroup.PANEL,
                style -> style.backgroundColor,
                (style, value) -> style.backgroundColor = value,
                style -> style.backgroundAlpha,
                (style, value) -> style.backgroundAlpha = value
        ),
        /**
         * No group, so this entry is listed under PANEL, which BACKGROUND_COLOR started just
         * above.
         */
        BORDER_COLOR(
                "gui.altcore.display_style.field.border",
                null,
                style -> style.borderColor,
                (style, value) -> style.borderColor = value,
                style -> style.borderAlpha,
                (style, value) -> style.borderAlpha = value
        ),
        HEADER_COLOR(
                "gui.altcore.display_style.field.header",
                StyleFieldGroup.HEADER,
                style -> style.headerColor,
                (style, value) -> style.headerColor = value,
                style -> style.headerAlpha,
                (style, value) -> style.headerAlpha = value
        ),
        HEADER_BORDER_COLOR(
                "gui.altcore.display_style.field.header_border",
                null,
                style -> style.headerBorderColor,
                (style, value) -> style.headerBorderColor = value,
                style -> style.headerBorderAlpha,
                (style, value) -> style.headerBorderAlpha = value
        ),
        HEADER_TEXT_COLOR(
                "gui.altcore.display_style.field.header_text",
                null,
                style -> style.headerTextColor,
                (style, value) -> style.headerTextColor = value,
                style -> style.headerTextAlpha,
                (style, value) -> style.headerTextAlpha = value
        ),
        /**
         * The key speaks of an inactive state, but the lambdas read and write bodyTextColor and
         * bodyTextAlpha. Renaming the constant or the key does not change which PanelStyle fields
         * it edits.
         */
        INACTIVE_COLOR(
                "gui.altcore.display_style.field.inactive",
                StyleFieldGroup.STATES,
                style -> style.bodyTextColor,
                (style, value) -> style.bodyTextColor = value,
                style -> style.bodyTextAlpha,
                (style, value) -> style.bodyTextAlpha = value
        ),
        SCROLLBAR_TRACK_COLOR(
                "gui.altcore.display_style.field.scrollbar_track",
                StyleFieldGroup.SCROLLBAR,
                style -> style.scrollbarTrackColor,
                (style, value) -> style.scrollbarTrackColor = value,
                style -> style.scrollbarTrackAlpha,
                (style, value) -> style.scrollbarTrackAlpha = value
        ),
        SCROLLBAR_THUMB_COLOR(
                "gui.altcore.display_style.field.scrollbar_thumb",
                null,
                style -> style.scrollbarThumbColor,
                (style, value) -> style.scrollbarThumbColor = value,
                style -> style.scrollbarThumbAlpha,
                (style, value) -> style.scrollbarThumbAlpha = value
        ),
        /**
         * The key speaks of hover, but the lambdas read and write cornerColor and cornerAlpha.
         */
        HOVER_COLOR(
                "gui.altcore.display_style.field.hover",
                StyleFieldGroup.STATES,
                style -> style.cornerColor,
                (style, value) -> style.cornerColor = value,
                style -> style.cornerAlpha,
                (style, value) -> style.cornerAlpha = value
        ),
        SELECTED_ELEMENT_COLOR(
                "gui.altcore.display_style.field.selected_element",
                null,
                style -> style.selectedElementColor,
                (style, value) -> style.selectedElementColor = value,
                style -> style.selectedElementAlpha,
                (style, value) -> style.selectedElementAlpha = value
        ),
        SLOT_BACKGROUND_COLOR(
                "gui.altcore.display_style.field.slot_background",
                StyleFieldGroup.SLOTS,
                style -> style.slotBackgroundColor,
                (style, value) -> style.slotBackgroundColor = value,
                style -> style.slotBackgroundAlpha,
                (style, value) -> style.slotBackgroundAlpha = value
        ),
        SLOT_BORDER_COLOR(
                "gui.altcore.display_style.field.slot_border",
                null,
                style -> style.slotBorderColor,
                (style, value) -> style.slotBorderColor = value,
                style -> style.slotBorderAlpha,
                (style, value) -> style.slotBorderAlpha = value
        ),
        SLOT_UNDERLAY_COLOR(
                "gui.altcore.display_style.field.slot_underlay",
                null,
                style -> style.slotUnderlayColor,
                (style, value) -> style.slotUnderlayColor = value,
                style -> style.slotUnderlayAlpha,
                (style, value) -> style.slotUnderlayAlpha = value
        ),
        SLOT_INNER_BORDER_COLOR(
                "gui.altcore.display_style.field.slot_inner_border",
                null,
                style -> style.slotInnerBorderColor,
                (style, value) -> style.slotInnerBorderColor = value,
                style -> style.slotInnerBorderAlpha,
                (style, value) -> style.slotInnerBorderAlpha = value
        ),
        /**
         * OUTPUT_SLOT_COLOR and FUEL_SLOT_COLOR below have no group, so they are listed under this
         * WIDGETS section and not under SLOTS.
         */
        CONTROL_BUTTON_BORDER_COLOR(
                "gui.altcore.display_style.field.control_button_border",
                StyleFieldGroup.WIDGETS,
                style -> style.controlButtonBorderColor,
                (style, value) -> style.controlButtonBorderColor = value,
                style -> style.controlButtonBorderAlpha,
                (style, value) -> style.controlButtonBorderAlpha = value
        ),
        OUTPUT_SLOT_COLOR(
                "gui.altcore.display_style.field.output_slot",
                null,
                style -> style.outputSlotColor,
                (style, value) -> style.outputSlotColor = value,
                style -> style.outputSlotAlpha,
                (style, value) -> style.outputSlotAlpha = value
        ),
        FUEL_SLOT_COLOR(
                "gui.altcore.display_style.field.fuel_slot",
                null,
                style -> style.fuelSlotColor,
                (style, value) -> style.fuelSlotColor = value,
                style -> style.fuelSlotAlpha,
                (style, value) -> style.fuelSlotAlpha = value
        ),
        CRAFT_ARROW_COLOR(
                "gui.altcore.display_style.field.craft_arrow",
                StyleFieldGroup.CRAFTING,
                style -> style.craftArrowColor,
                (style, value) -> style.craftArrowColor = value,
                style -> style.craftArrowAlpha,
                (style, value) -> style.craftArrowAlpha = value
        ),
        PLUS_COLOR(
                "gui.altcore.display_style.field.plus",
                null,
                style -> style.plusColor,
                (style, value) -> style.plusColor = value,
                style -> style.plusAlpha,
                (style, value) -> style.plusAlpha = value
        ),
        /**
         * WIDGETS starts again here after the CRAFTING entries. Grouping follows position only, so
         * this opens a second section with the same label; it does not join the earlier one.
         */
        PREVIEW_COLOR(
                "gui.altcore.display_style.field.preview",
                StyleFieldGroup.WIDGETS,
                style -> style.previewColor,
                (style, value) -> style.previewColor = value,
                style -> style.previewAlpha,
                (style, value) -> style.previewAlpha = value
        ),
        PREVIEW_BACKGROUND_COLOR(
                "gui.altcore.display_style.field.preview_background",
                null,
                style -> style.previewBackgroundColor,
                (style, value) -> style.previewBackgroundColor = value,
                style -> style.previewBackgroundAlpha,
                (style, value) -> style.previewBackgroundAlpha = value
        ),
        SELECTION_COLOR(
                "gui.altcore.display_style.field.selection",
                null,
                style -> style.selectionColor,
                (style, value) -> style.selectionColor = value,
                style -> style.selectionAlpha,
                (style, value) -> style.selectionAlpha = value
        ),
        SELECTION_BACKGROUND_COLOR(
                "gui.altcore.display_style.field.selection_background",
                null,
                style -> style.selectionBackgroundColor,
                (style, value) -> style.selectionBackgroundColor = value,
                style -> style.selectionBackgroundAlpha,
                (style, value) -> style.selectionBackgroundAlpha = value
        ),
        INPUT_FIELD_COLOR(
                "gui.altcore.display_style.field.input_field",
                null,
                style -> style.inputFieldColor,
                (style, value) -> style.inputFieldColor = value,
                style -> style.inputFieldAlpha,
                (style, value) -> style.inputFieldAlpha = value
        ),
        INPUT_FIELD_BACKGROUND_COLOR(
                "gui.altcore.display_style.field.input_field_background",
                null,
                style -> style.inputFieldBackgroundColor,
                (style, value) -> style.inputFieldBackgroundColor = value,
                style -> style.inputFieldBackgroundAlpha,
                (style, value) -> style.inputFieldBackgroundAlpha = value
        ),
        INPUT_FIELD_TEXT_COLOR(
                "gui.altcore.display_style.field.input_field_text",
                null,
                style -> style.inputFieldTextColor,
                (style, value) -> style.inputFieldTextColor = value,
                style -> style.inputFieldTextAlpha,
                (style, value) -> style.inputFieldTextAlpha = value
        ),
        ENCHANTMENT_INACTIVE_COLOR(
                "gui.altcore.display_style.field.enchantment_inactive",
                StyleFieldGroup.ENCHANTMENT,
                style -> style.enchantmentInactiveColor,
                (style, value) -> style.enchantmentInactiveColor = value,
                style -> style.enchantmentInactiveAlpha,
                (style, value) -> style.enchantmentInactiveAlpha = value
        ),
        ENCHANTMENT_ACTIVE_COLOR(
                "gui.altcore.display_style.field.enchantment_active",
                null,
                style -> style.enchantmentActiveColor,
                (style, value) -> style.enchantmentActiveColor = value,
                style -> style.enchantmentActiveAlpha,
                (style, value) -> style.enchantmentActiveAlpha = value
        ),
        ANVIL_LEVEL_TEXT_COLOR(
                "gui.altcore.display_style.field.anvil_level_text",
                StyleFieldGroup.ANVIL,
                style -> style.anvilLevelTextColor,
                (style, value) -> style.anvilLevelTextColor = value,
                style -> style.anvilLevelTextAlpha,
                (style, value) -> style.anvilLevelTextAlpha = value
        ),
        GRINDSTONE_SIDE_COLOR(
                "gui.altcore.display_style.field.grindstone_side_border",
                StyleFieldGroup.GRINDSTONE,
                style -> style.grindstoneSideColor,
                (style, value) -> style.grindstoneSideColor = value,
                style -> style.grindstoneSideAlpha,
                (style, value) -> style.grindstoneSideAlpha = value
        ),
        GRINDSTONE_SIDE_FILL_COLOR(
                "gui.altcore.display_style.field.grindstone_side_fill",
                null,
                style -> style.grindstoneSideFillColor,
                (style, value) -> style.grindstoneSideFillColor = value,
                style -> style.grindstoneSideFillAlpha,
                (style, value) -> style.grindstoneSideFillAlpha = value
        ),
        BEACON_PRIMARY_COLOR(
                "gui.altcore.display_style.field.beacon_primary_border",
                StyleFieldGroup.BEACON,
                style -> style.beaconPrimaryColor,
                (style, value) -> style.beaconPrimaryColor = value,
                style -> style.beaconPrimaryAlpha,
                (style, value) -> style.beaconPrimaryAlpha = value
        ),
        BEACON_PRIMARY_FILL_COLOR(
                "gui.altcore.display_style.field.beacon_primary_fill",
                null,
                style -> style.beaconPrimaryFillColor,
                (style, value) -> style.beaconPrimaryFillColor = value,
                style -> style.beaconPrimaryFillAlpha,
                (style, value) -> style.beaconPrimaryFillAlpha = value
        ),
        BEACON_PRIMARY_TEXT_COLOR(
                "gui.altcore.display_style.field.beacon_primary_text",
                null,
                style -> style.beaconPrimaryTextColor,
                (style, value) -> style.beaconPrimaryTextColor = value,
                style -> style.beaconPrimaryTextAlpha,
                (style, value) -> style.beaconPrimaryTextAlpha = value
        ),
        BEACON_SECONDARY_COLOR(
                "gui.altcore.display_style.field.beacon_secondary_border",
                null,
                style -> style.beaconSecondaryColor,
                (style, value) -> style.beaconSecondaryColor = value,
                style -> style.beaconSecondaryAlpha,
                (style, value) -> style.beaconSecondaryAlpha = value
        ),
        BEACON_SECONDARY_FILL_COLOR(
                "gui.altcore.display_style.field.beacon_secondary_fill",
                null,
                style -> style.beaconSecondaryFillColor,
                (style, value) -> style.beaconSecondaryFillColor = value,
                style -> style.beaconSecondaryFillAlpha,
                (style, value) -> style.beaconSecondaryFillAlpha = value
        ),
        BEACON_SECONDARY_TEXT_COLOR(
                "gui.altcore.display_style.field.beacon_secondary_text",
                null,
                style -> style.beaconSecondaryTextColor,
                (style, value) -> style.beaconSecondaryTextColor = value,
                style -> style.beaconSecondaryTextAlpha,
                (style, value) -> style.beaconSecondaryTextAlpha = value
        ),
        BEACON_RESOURCE_COLOR(
                "gui.altcore.display_style.field.beacon_resource_border",
                null,
                style -> style.beaconResourceColor,
                (style, value) -> style.beaconResourceColor = value,
                style -> style.beaconResourceAlpha,
                (style, value) -> style.beaconResourceAlpha = value
        ),
        BEACON_RESOURCE_FILL_COLOR(
                "gui.altcore.display_style.field.beacon_resource_fill",
                null,
                style -> style.beaconResourceFillColor,
                (style, value) -> style.beaconResourceFillColor = value,
                style -> style.beaconResourceFillAlpha,
                (style, value) -> style.beaconResourceFillAlpha = value
        ),
        MERCHANT_NAME_COLOR(
                "gui.altcore.display_style.field.merchant_name",
                StyleFieldGroup.MERCHANT,
                style -> style.merchantNameColor,
                (style, value) -> style.merchantNameColor = value,
                style -> style.merchantNameAlpha,
                (style, value) -> style.merchantNameAlpha = value
        ),
        MERCHANT_SEPARATOR_COLOR(
                "gui.altcore.display_style.field.merchant_separator",
                null,
                style -> style.merchantSeparatorColor,
                (style, value) -> style.merchantSeparatorColor = value,
                style -> style.merchantSeparatorAlpha,
                (style, value) -> style.merchantSeparatorAlpha = value
        ),
        MERCHANT_LEVEL_COLOR(
                "gui.altcore.display_style.field.merchant_level",
                null,
                style -> style.merchantLevelColor,
                (style, value) -> style.merchantLevelColor = value,
                style -> style.merchantLevelAlpha,
                (style, value) -> style.merchantLevelAlpha = value
        ),
        FURNACE_PROGRESS_COLOR(
                "gui.altcore.display_style.field.furnace_progress",
                StyleFieldGroup.PROGRESS,
                style -> style.furnaceProgressColor,
                (style, value) -> style.furnaceProgressColor = value,
                style -> style.furnaceProgressAlpha,
                (style, value) -> style.furnaceProgressAlpha = value
        ),
        FURNACE_PROGRESS_BACKGROUND_COLOR(
                "gui.altcore.display_style.field.furnace_progress_background",
                null,
                style -> style.furnaceProgressBackgroundColor,
                (style, value) -> style.furnaceProgressBackgroundColor = value,
                style -> style.furnaceProgressBackgroundAlpha,
                (style, value) -> style.furnaceProgressBackgroundAlpha = value
        ),
        FURNACE_FUEL_PROGRESS_COLOR(
                "gui.altcore.display_style.field.furnace_fuel_progress",
                null,
                style -> style.furnaceFuelProgressColor,
                (style, value) -> style.furnaceFuelProgressColor = value,
                style -> style.furnaceFuelProgressAlpha,
                (style, value) -> style.furnaceFuelProgressAlpha = value
        ),
        FURNACE_FUEL_PROGRESS_BACKGROUND_COLOR(
                "gui.altcore.display_style.field.furnace_fuel_progress_background",
                null,
                style -> style.furnaceFuelProgressBackgroundColor,
                (style, value) -> style.furnaceFuelProgressBackgroundColor = value,
                style -> style.furnaceFuelProgressBackgroundAlpha,
                (style, value) -> style.furnaceFuelProgressBackgroundAlpha = value
        ),
        BREWING_PROGRESS_COLOR(
                "gui.altcore.display_style.field.brewing_progress",
                null,
                style -> style.brewingProgressColor,
                (style, value) -> style.brewingProgressColor = value,
                style -> style.brewingProgressAlpha,
                (style, value) -> style.brewingProgressAlpha = value
        ),
        BREWING_PROGRESS_BACKGROUND_COLOR(
                "gui.altcore.display_style.field.brewing_progress_background",
                null,
                style -> style.brewingProgressBackgroundColor,
                (style, value) -> style.brewingProgressBackgroundColor = value,
                style -> style.brewingProgressBackgroundAlpha,
                (style, value) -> style.brewingProgressBackgroundAlpha = value
        );

        private final String labelKey;
        private final StyleFieldGroup group;
        /**
         * Color and alpha are reached through separate accessors. An edit to one leaves the
         * other's stored value unchanged.
         */
        private final ToIntFunction<PanelStyle> colorGetter;
        private final ObjIntConsumer<PanelStyle> colorSetter;
        private final ToIntFunction<PanelStyle> alphaGetter;
        private final ObjIntConsumer<PanelStyle> alphaSetter;

        StyleEditableField(
                String labelKey,
                StyleFieldGroup group,
                ToIntFunction<PanelStyle> colorGetter,
                ObjIntConsumer<PanelStyle> colorSetter,
                ToIntFunction<PanelStyle> alphaGetter,
                ObjIntConsumer<PanelStyle> alphaSetter
        ) {
            this.labelKey = labelKey;
            this.group = group;
            this.colorGetter = colorGetter;
            this.colorSetter = colorSetter;
            this.alphaGetter = alphaGetter;
            this.alphaSetter = alphaSetter;
        }

        private Component label() {
            return Component.m_237115_(this.labelKey);
        }

        /**
         * True exactly for the constants that open a section, which are the ones declared with a
         * non-null group.
         */
        private boolean startsGroup() {
            return this.group != null;
        }

        /**
         * Entries without a group fall back to a shared CommonComponents constant and never touch
         * group, which avoids a null dereference.
         */
        private Component groupLabel() {
            return this.group == null ? CommonComponents.f_237098_ : this.group.label();
        }

        private int getColor(PanelStyle style) {
            return this.colorGetter.applyAsInt(style);
        }

        private void setColor(PanelStyle style, int value) {
            this.colorSetter.accept(style, value);
        }

        private int getAlpha(PanelStyle style) {
            return this.alphaGetter.applyAsInt(style);
        }

        private void setAlpha(PanelStyle style, int value) {
            this.alphaSetter.accept(style, value);
        }
    }

    /**
     * Positions for the color picker, computed once from the dialog rectangle. With x = 0, y = 40,
     * width = 200 and height = 180 the results are: svY = 42, hueX = 116, alphaY = 152, infoX =
     * 144, channelBoxX = 160, hexY = 194.
     */
    private static final class StyleEditorLayout {
        private static final int TOP_PADDING = 2;

        private static final int HUE_GAP = 10;

        private static final int INFO_GAP = 16;

        private static final int ALPHA_GAP = 4;

        private static final int HEX_BOTTOM_PADDING = 4;

        private static final int HEX_SWATCH_GAP = 4;

        private static final int HEX_SWATCH_SIZE = 18;

        private static final int CHANNEL_ROW_STEP = 24;

        private final int svX;

        private final int svY;

        private final int hueX;

        private final int alphaY;

        private final int infoX;

        private final int channelAreaWidth;

        private final int channelBoxX;

        private final int channelBoxW;

        private final int hexBoxX;

        private final int hexBoxW;

        private final int hexTextX;

        private final int hexTextWidth;

        private final int hexSwatchX;

        private final int hexSwatchSize;

        private final int hexY;

        private StyleEditorLayout(int x, int y, int width, int height) {
            this.svX = x;
            this.svY = y + TOP_PADDING;
            // The hue column starts 106 past svX plus HUE_GAP. For example, 0 + 106 + 10 = 116.
            this.hueX = this.svX + 106 + HUE_GAP;
            // The alpha row sits 106 below svY plus ALPHA_GAP. For example, 42 + 106 + 4 = 152.
            this.alphaY = this.svY + 106 + ALPHA_GAP;
            // Info column: 116 + 12 + 16 = 144.
            this.infoX = this.hueX + 12 + INFO_GAP;
            // Never below 64, even when width leaves less. At width 200 the remaining width is 200
            // - 144 = 56, so 64 is used.
            this.channelAreaWidth = Math.max(64, width - (this.infoX - x));
            this.channelBoxX = this.infoX + 16;
            // Clamped to the range 44..60, whatever space is left. At width 200 the space is 200 -
            // 160 - 8 = 32, so the floor of 44 applies and the box reaches past x + width - 8. At
            // width 300 it is min(60, 132) = 60.
            this.channelBoxW = Math.max(
                    44,
                    Math.min(60, x + width - this.channelBoxX - 8)
            );
            // Anchored to the bottom edge, 22 + HEX_BOTTOM_PADDING above it. For example, 40 + 180
            // - 26 = 194. It does not depend on svY.
            this.hexY = y + height - 22 - HEX_BOTTOM_PADDING;
            this.hexBoxX = x;
            this.hexSwatchSize = HEX_SWATCH_SIZE;
            // The swatch is flush with the right edge. At width 200 it starts at 182.
            this.hexSwatchX = x + width - this.hexSwatchSize;
            // Space left of the swatch and its gap, never below 80. At width 200 that is 200 - 18
            // - 4 = 178. At width 90 the floor of 80 applies, and the box overlaps the swatch,
            // which starts at 72.
            this.hexBoxW = Math.max(80, width - this.hexSwatchSize - HEX_SWATCH_GAP);
            this.hexTextX = this.hexBoxX + 38;
            // Text width is hexBoxW - 50, with a floor of 24. For example, 178 - 50 = 128.
            this.hexTextWidth = Math.max(24, this.hexBoxW - 50);
        }

        /**
         * Returns the y of a channel row: R at svY + 2, G at +26, B at +50, A at +74, for a
         * 96-pixel span across the four rows.
         */
        private int channelRowY(StyleColorChannel channel) {
            // Rows follow the channel order R, G, B, A
            return this.svY + 2 + channel.ordinal() * CHANNEL_ROW_STEP;
        }
    }

    private record DialogBounds(int x, int y, int width, int height) {
    }

    private record CompactNumericRowLayout(
            int valueX,
            int minusX,
            int plusX,
            int resetX,
            int controlY,
            int controlHeight,
            int reservedWidth
    ) {
    }

    private record SidebarFooterLayout(
            int footerX,
            int footerWidth,
            int localLabelY,
            int localResetY,
            int localRevertY,
            int localSaveY,
            int globalLabelY,
            int globalCancelY,
            int globalSaveY
    ) {
    }

    private record AdvancedPageLayout(
            int top,
            int leftCardX,
            int leftCardWidth,
            int rightCardX,
            int rightCardWidth,
            int cardHeight
    ) {
    }

    private record AdvancedScreenListLayout(int x, int y, int width, int height, int rowWidth, int trackX) {
    }

    private record AdvancedRowMetrics(
            int height,
            int controlX,
            int controlY,
            int controlWidth,
            int controlHeight,
            int descriptionY,
            List<FormattedCharSequence> titleLines,
            List<FormattedCharSequence> descriptionLines
    ) {
    }

    private record ActiveTextVisual(int drawX, int visibleStart, int visibleEnd, String visibleText) {
    }

    private record ActiveTextFieldLayout(int textX, int textY, int textWidth, int textHeight, boolean centered) {
    }

    private record TextEditSnapshot(
            TextEditContext context,
            String buffer,
            int cursorPos,
            int selectionStart,
            int selectionEnd
    ) {
    }

    /**
     * One row of the preset list, either a section header or a preset. The kind is decided only by
     * whether preset is null.
     */
    private record PresetListEntry(String headerTitle, DisplayStyleConfig.PresetDescriptor preset) {
        private static PresetListEntry header(String title) {
            return new PresetListEntry(title, null);
        }

        private static PresetListEntry preset(DisplayStyleConfig.PresetDescriptor preset) {
            // Preset rows get an empty title, so headerTitle carries meaning only for header rows.
            return new PresetListEntry("", preset);
        }

        /**
         * header() and presetRow() are exact complements, so every entry is exactly one of the
         * two.
         */
        private boolean header() {
            return this.preset == null;
        }

        private boolean presetRow() {
            return this.preset != null;
        }
    }

    private enum ActionButtonTone {
        NEUTRAL,
        CONFIRM,
        DANGER
    }

    private enum SettingsGuiIcon {
        BASIC(0),
        IMPORT_EXPORT(1),
        PANEL_POSITIONS(2),
        INTERFACE_STYLE(3),
        SIZES_AND_SLOTS(4),
        ADVANCED(5),
        RESET(6),
        PRESETS(7);

        private final int index;

        /**
         * The index is given explicitly rather than taken from the ordinal, so reordering the
         * constants keeps each icon's index.
         */
        SettingsGuiIcon(int index) {
            this.index = index;
        }

        /**
         * Scales the index by 169. For example, BASIC gives 0, ADVANCED gives 845 and PRESETS
         * gives 1183.
         */
        private int u() {
            return this.index * 169;
        }
    }
}
