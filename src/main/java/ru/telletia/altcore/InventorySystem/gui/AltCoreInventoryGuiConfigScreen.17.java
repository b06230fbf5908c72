package ru.telletia.altcore.InventorySystem.gui;

import java.util.List;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import ru.telletia.altcore.Config.DisplayStyleConfig;

/**
 * Settings screen for the inventory GUI. The nested enums fix its pages, icons, editable settings
 * with their defaults, and the content of the preview.
 */
public class AltCoreInventoryGuiConfigScreen extends Screen {
    /**
     * Pairs each settings page with its title key and icon. Icons are referenced by constant, so
     * the page order here does not depend on where the icons sit in the sheet.
     */
    private enum SettingsPage {
        BASIC("gui.altcore.config.page.basic", SettingsGuiIcon.BASIC),
        SIZES_AND_SLOTS("gui.altcore.config.page.sizes_slots", SettingsGuiIcon.SIZES_AND_SLOTS),
        INTERFACE_STYLE("gui.altcore.config.page.interface_style", SettingsGuiIcon.INTERFACE_STYLE),
        PRESETS("gui.altcore.config.page.presets", SettingsGuiIcon.PRESETS),
        IMPORT_EXPORT("gui.altcore.config.page.import_export", SettingsGuiIcon.IMPORT_EXPORT),
        PANEL_POSITIONS("gui.altcore.config.page.panel_positions", SettingsGuiIcon.PANEL_POSITIONS),
        ADVANCED("gui.altcore.config.page.advanced", SettingsGuiIcon.ADVANCED);

        private final String titleKey;
        private final SettingsGuiIcon icon;

        SettingsPage(String titleKey, SettingsGuiIcon icon) {
            this.titleKey = titleKey;
            this.icon = icon;
        }

        private Component title() {
            return Component.m_237115_(this.titleKey);
        }

        private SettingsGuiIcon icon() {
            return this.icon;
        }
    }

    /**
     * RESET has a slot in the sheet, but no SettingsPage refers to it.
     */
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

        SettingsGuiIcon(int index) {
            this.index = index;
        }

        // Horizontal texture offset of this icon in the icon sheet
        private int u() {
            // Icons sit 169 units apart by their fixed index, not by ordinal, so reordering the
            // constants leaves the offsets unchanged. PRESETS (7) starts at 1183 and RESET (6) at
            // 1014.
            return this.index * 169;
        }
    }

    /**
     * The defaults give a 4 by 3 accessory grid (12 slots) and a 6 by 5 backpack grid (30 slots).
     */
    private enum SizeSetting {
        ACCESSORY_COLUMNS("gui.altcore.config.accessory_columns_short", 4),
        ACCESSORY_ROWS("gui.altcore.config.accessory_rows_short", 3),
        BACKPACK_COLUMNS("gui.altcore.config.backpack_columns_short", 6),
        BACKPACK_ROWS("gui.altcore.config.backpack_rows_short", 5);

        private final String labelKey;
        private final int defaultValue;

        SizeSetting(String labelKey, int defaultValue) {
            this.labelKey = labelKey;
            this.defaultValue = defaultValue;
        }

        private String labelKey() {
            return this.labelKey;
        }

        private int defaultValue() {
            return this.defaultValue;
        }
    }

    private enum ToggleSetting {
        SHOW_PANEL_TITLE_BARS("gui.altcore.config.show_panel_title_bars_short"),
        LOCK_PANEL_MOVEMENT("gui.altcore.config.lock_panel_movement_short"),
        SNAP_COLLAPSED_PANELS("gui.altcore.config.collapsed_snap_to_player_short"),
        RECIPE_BOOK_BUTTON("gui.altcore.config.recipe_book_button"),
        UNIVERSAL_MATCH_PANEL_WIDTH_TO_PLAYER("gui.altcore.config.universal_match_panel_width_to_player"),
        MERCHANT_MATCH_DETAILS_WIDTH_TO_PLAYER("gui.altcore.config.merchant_match_details_width_to_player"),
        HEADER_PANEL_DIVIDER_LINES("gui.altcore.config.header_panel_divider_lines_short"),
        UNIVERSAL_DEBUG_OVERLAY("gui.altcore.config.advanced_debug_overlay");

        private final String labelKey;

        ToggleSetting(String labelKey) {
            this.labelKey = labelKey;
        }

        private String labelKey() {
            return this.labelKey;
        }

        /**
         * UNIVERSAL_DEBUG_OVERLAY is the only toggle left out of this list. The returned list is
         * unmodifiable.
         */
        private static List<ToggleSetting> basicValues() {
            return List.of(
                    SHOW_PANEL_TITLE_BARS,
                    LOCK_PANEL_MOVEMENT,
                    SNAP_COLLAPSED_PANELS,
                    RECIPE_BOOK_BUTTON,
                    UNIVERSAL_MATCH_PANEL_WIDTH_TO_PLAYER,
                    MERCHANT_MATCH_DETAILS_WIDTH_TO_PLAYER,
                    HEADER_PANEL_DIVIDER_LINES
            );
        }
    }

    /**
     * The CUSTOM and UNIVERSAL groups reuse the same label keys, so two entries with the same
     * label are told apart only by the constant itself.
     */
    private enum SpacingSetting {
        CUSTOM_SLOT_SPACING_X("gui.altcore.slot_spacing.label.slot_spacing_x", 19, false),
        CUSTOM_SLOT_SPACING_Y("gui.altcore.slot_spacing.label.slot_spacing_y", 19, false),
        CUSTOM_PANEL_HORIZONTAL_PADDING("gui.altcore.slot_spacing.label.horizontal_padding", 6, false),
        CUSTOM_PANEL_VERTICAL_PADDING("gui.altcore.slot_spacing.label.vertical_padding", 6, false),
        /**
         * The decorative-corner entries are flagged boolean, yet they still carry an int default
         * of 0 like the numeric entries.
         */
        CUSTOM_DECORATIVE_CORNERS("gui.altcore.slot_spacing.label.decorative_corners", 0, true),
        UNIVERSAL_SLOT_SPACING_X("gui.altcore.slot_spacing.label.slot_spacing_x", 19, false),
        UNIVERSAL_SLOT_SPACING_Y("gui.altcore.slot_spacing.label.slot_spacing_y", 19, false),
        UNIVERSAL_PANEL_HORIZONTAL_PADDING("gui.altcore.slot_spacing.label.horizontal_padding", 6, false),
        UNIVERSAL_PANEL_VERTICAL_PADDING("gui.altcore.slot_spacing.label.vertical_padding", 6, false),
        UNIVERSAL_DECORATIVE_CORNERS("gui.altcore.slot_spacing.label.decorative_corners", 0, true);

        private final String labelKey;
        private final int defaultValue;
        private final boolean booleanValue;

        SpacingSetting(String labelKey, int defaultValue, boolean booleanValue) {
            this.labelKey = labelKey;
            this.defaultValue = defaultValue;
            this.booleanValue = booleanValue;
        }

        private String labelKey() {
            return this.labelKey;
        }

        private int defaultValue() {
            return this.defaultValue;
        }

        private boolean isBoolean() {
            return this.booleanValue;
        }

        /**
         * Both group lists keep the same order: X, Y, horizontal, vertical, corners. Position i in
         * one list matches position i in the other, so keep them aligned when adding entries. Each
         * call returns a new unmodifiable list.
         */
        private static List<SpacingSetting> customValues() {
            return List.of(
                    CUSTOM_SLOT_SPACING_X,
                    CUSTOM_SLOT_SPACING_Y,
                    CUSTOM_PANEL_HORIZONTAL_PADDING,
                    CUSTOM_PANEL_VERTICAL_PADDING,
                    CUSTOM_DECORATIVE_CORNERS
            );
        }

        private static List<SpacingSetting> universalValues() {
            return List.of(
                    UNIVERSAL_SLOT_SPACING_X,
                    UNIVERSAL_SLOT_SPACING_Y,
                    UNIVERSAL_PANEL_HORIZONTAL_PADDING,
                    UNIVERSAL_PANEL_VERTICAL_PADDING,
                    UNIVERSAL_DECORATIVE_CORNERS
            );
        }
    }

    private enum PreviewPanelKind {
        ACCESSORIES,
        BACKPACK;

        private PreviewSlotIcon iconForIndex(int index) {
            // A switch expression over an enum must cover every constant, so adding a
            // PreviewPanelKind will not compile until it gets a case here.
            return switch (this) {
                // In the accessories preview only index 1 shows the backpack icon. Every other
                // index, negative ones included, shows the lock.
                case ACCESSORIES -> index == 1
                        ? PreviewSlotIcon.BACKPACK
                        : PreviewSlotIcon.LOCK;
                case BACKPACK -> PreviewSlotIcon.BACKPACK;
            };
        }
    }

    private enum PreviewPlayerControlButton {
        ACCESSORIES,
        BACKPACK,
        SETTINGS,
        RECENTER
    }

    private enum PreviewSlotIcon {
        HELMET,
        CHEST,
        LEGS,
        BOOTS,
        OFFHAND,
        BACKPACK,
        LOCK;

        /**
         * Maps a preview armor row, counted from the top, to its slot icon.
         */
        private static PreviewSlotIcon armor(int row) {
            return switch (row) {
                case 0 -> HELMET;
                case 1 -> CHEST;
                case 2 -> LEGS;
                // Any row other than 0, 1 or 2 falls through to BOOTS instead of failing. That
                // covers row 3 as well as negative and larger rows.
                default -> BOOTS;
            };
        }
    }

    /**
     * Each section names the DisplayStyleConfig section it edits and the style fields that apply
     * to it. The sets differ: CRAFTING has no header fields, and only UNIVERSAL carries the
     * beacon, merchant, furnace and brewing colours.
     */
    private enum DisplayStyleSection {
        PLAYER(
                "gui.altcore.panel.player",
                DisplayStyleConfig.DisplaySection.PLAYER,
                StyleEditableField.BACKGROUND_COLOR,
                StyleEditableField.BORDER_COLOR,
                StyleEditableField.HEADER_COLOR,
                StyleEditableField.HEADER_BORDER_COLOR,
                StyleEditableField.HEADER_TEXT_COLOR,
                StyleEditableField.CONTROL_BUTTON_BORDER_COLOR,
                StyleEditableField.SLOT_BACKGROUND_COLOR,
                StyleEditableField.SLOT_BORDER_COLOR,
                StyleEditableField.SLOT_UNDERLAY_COLOR,
                StyleEditableField.SLOT_INNER_BORDER_COLOR
        ),
        /**
         * CRAFTING is the only section without header colours, but it has output-slot and arrow
         * colours.
         */
        CRAFTING(
                "gui.altcore.panel.crafting",
                DisplayStyleConfig.DisplaySection.CRAFTING,
                StyleEditableField.BACKGROUND_COLOR,
                StyleEditableField.BORDER_COLOR,
                StyleEditableField.SLOT_BACKGROUND_COLOR,
                StyleEditableField.SLOT_BORDER_COLOR,
                StyleEditableField.SLOT_UNDERLAY_COLOR,
                StyleEditableField.SLOT_INNER_BORDER_COLOR,
                StyleEditableField.OUTPUT_SLOT_COLOR,
                StyleEditableField.CRAFT_ARROW_COLOR
        ),
        ACCESSORIES(
                "gui.altcore.panel.accessories",
                DisplayStyleConfig.DisplaySection.ACCESSORIES,
                StyleEditableField.BACKGROUND_COLOR,
                StyleEditableField.BORDER_COLOR,
                StyleEditableField.HEADER_COLOR,
                StyleEditableField.HEADER_BORDER_COLOR,
                StyleEditableField.HEADER_TEXT_COLOR,
                StyleEditableField.SCROLLBAR_TRACK_COLOR,
                StyleEditableField.SCROLLBAR_THUMB_COLOR,
                StyleEditableField.SLOT_BACKGROUND_COLOR,
                StyleEditableField.SLOT_BORDER_COLOR,
                StyleEditableField.SLOT_UNDERLAY_COLOR,
                StyleEditableField.SLOT_INNER_BORDER_COLOR
        ),
        BACKPACK(
                "gui.altcore.panel.backpack",
                DisplayStyleConfig.DisplaySection.BACKPACK,
                StyleEditableField.BACKGROUND_COLOR,
                StyleEditableField.BORDER_COLOR,
                StyleEditableField.HEADER_COLOR,
                StyleEditableField.HEADER_BORDER_COLOR,
                StyleEditableField.HEADER_TEXT_COLOR,
                StyleEditableField.SCROLLBAR_TRACK_COLOR,
                StyleEditableField.SCROLLBAR_THUMB_COLOR,
                StyleEditableField.SLOT_BACKGROUND_COLOR,
                StyleEditableField.SLOT_BORDER_COLOR,
                StyleEditableField.SLOT_UNDERLAY_COLOR,
                StyleEditableField.SLOT_INNER_BORDER_COLOR
        ),
        UNIVERSAL(
                "gui.altcore.panel.universal",
                DisplayStyleConfig.DisplaySection.UNIVERSAL,
                StyleEditableField.BACKGROUND_COLOR,
                StyleEditableField.BORDER_COLOR,
                StyleEditableField.HEADER_COLOR,
                StyleEditableField.HEADER_BORDER_COLOR,
                StyleEditableField.HEADER_TEXT_COLOR,
                StyleEditableField.INACTIVE_COLOR,
                StyleEditableField.HOVER_COLOR,
                StyleEditableField.SELECTED_ELEMENT_COLOR,
                StyleEditableField.PREVIEW_COLOR,
                StyleEditableField.PREVIEW_BACKGROUND_COLOR,
                StyleEditableField.SELECTION_COLOR,
                StyleEditableField.SELECTION_BACKGROUND_COLOR,
                StyleEditableField.INPUT_FIELD_COLOR,
                StyleEditableField.INPUT_FIELD_BACKGROUND_COLOR,
                StyleEditableField.INPUT_FIELD_TEXT_COLOR,
                StyleEditableField.ENCHANTMENT_INACTIVE_COLOR,
                StyleEditableField.ENCHANTMENT_ACTIVE_COLOR,
                StyleEditableField.ANVIL_LEVEL_TEXT_COLOR,
                StyleEditableField.SCROLLBAR_TRACK_COLOR,
                StyleEditableField.SCROLLBAR_THUMB_COLOR,
                StyleEditableField.SLOT_BACKGROUND_COLOR,
                StyleEditableField.SLOT_BORDER_COLOR,
                StyleEditableField.SLOT_UNDERLAY_COLOR,
                StyleEditableField.SLOT_INNER_BORDER_COLOR,
                StyleEditableField.OUTPUT_SLOT_COLOR,
                StyleEditableField.FUEL_SLOT_COLOR,
                StyleEditableField.CRAFT_ARROW_COLOR,
                StyleEditableField.PLUS_COLOR,
                StyleEditableField.GRINDSTONE_SIDE_COLOR,
                StyleEditableField.GRINDSTONE_SIDE_FILL_COLOR,
                StyleEditableField.BEACON_PRIMARY_COLOR,
                StyleEditableField.BEACON_PRIMARY_FILL_COLOR,
                StyleEditableField.BEACON_PRIMARY_TEXT_COLOR,
                StyleEditableField.BEACON_SECONDARY_COLOR,
                StyleEditableField.BEACON_SECONDARY_FILL_COLOR,
                StyleEditableField.BEACON_SECONDARY_TEXT_COLOR,
                StyleEditableField.BEACON_RESOURCE_COLOR,
                StyleEditableField.BEACON_RESOURCE_FILL_COLOR,
                StyleEditableField.MERCHANT_NAME_COLOR,
                StyleEditableField.MERCHANT_SEPARATOR_COLOR,
                StyleEditableField.MERCHANT_LEVEL_COLOR,
                StyleEditableField.FURNACE_PROGRESS_COLOR,
                StyleEditableField.FURNACE_PROGRESS_BACKGROUND_COLOR,
                StyleEditableField.FURNACE_FUEL_PROGRESS_COLOR,
                StyleEditableField.FURNACE_FUEL_PROGRESS_BACKGROUND_COLOR,
                StyleEditableField.BREWING_PROGRESS_COLOR,
                StyleEditableField.BREWING_PROGRESS_BACKGROUND_COLOR
        );

        private final String titleKey;
        private final DisplayStyleConfig.DisplaySection configSection;
        private final StyleEditableField[] fields;

        /**
         * The varargs array is stored as given and only leaves the enum through fields(), which
         * copies it.
         */
        DisplayStyleSection(String titleKey, DisplayStyleConfig.DisplaySection configSection, StyleEditableField... fields) {
            this.titleKey = titleKey;
            this.configSection = configSection;
            this.fields = fields;
        }

        private Component label() {
            return Component.m_237115_(this.titleKey);
        }

        private DisplayStyleConfig.DisplaySection configSection() {
            return this.configSection;
        }

        private StyleEditableField[] fields() {
            // Returns a copy, so a caller that reorders or overwrites entries cannot change the
            // array shared by every use of this constant.
            return this.fields.clone();
        }
    }

}
