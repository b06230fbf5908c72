package ru.telletia.altcore.InventorySystem.gui;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import net.minecraft.client.gui.screens.Screen;
import ru.telletia.altcore.Config.DisplayStyleConfig;
import ru.telletia.altcore.Config.PanelStyle;
import ru.telletia.altcore.InventorySystem.CustomPlayerInventoryScreen;
import ru.telletia.altcore.gui.framework.UniversalScreenToggleRegistry;

/**
 * Settings screen opened over the custom inventory screen. It holds working copies of every
 * option, and the style picker keeps its own HSV and alpha state for the selected style field.
 */
public class AltCoreInventoryGuiConfigScreen extends Screen {

    private final CustomPlayerInventoryScreen parent;

    private int accessoryColumns;
    private int accessoryRows;
    private int backpackColumns;
    private int backpackRows;

    private boolean showPanelTitleBars;
    private boolean lockPanelMovement;
    private boolean collapsedPanelsSnapToPlayerInventory;
    private boolean recipeBookButtonEnabled;
    private boolean headerPanelDividerLinesEnabled;
    private boolean universalDebugOverlay;
    private boolean universalLegacyHeaderTitles;
    private boolean customInventoryVersionLabelEnabled;
    private boolean universalMatchPanelWidthToPlayer;
    private boolean merchantMatchDetailsWidthToPlayer;
    private final Map<String, Boolean> universalScreenStates = new LinkedHashMap<>();

    private int universalSlotSpacingX;
    private int universalSlotSpacingY;
    private int universalPanelHorizontalPadding;
    private int universalPanelVerticalPadding;
    private boolean universalDecorativeCornersEnabled;

    private int customSlotSpacingX;
    private int customSlotSpacingY;
    private int customPanelHorizontalPadding;
    private int customPanelVerticalPadding;
    private boolean customDecorativeCornersEnabled;

    private SettingsPage selectedPage = SettingsPage.BASIC;
    /**
     * Set only by applyAndClose, so it tells a commit apart from any other way the screen is left.
     */
    private boolean closeCommitted = false;

    private int advancedScreenScrollOffset = 0;

    private DisplayStyleSection selectedStyleSection = DisplayStyleSection.PLAYER;
    private StyleEditableField selectedStyleField = StyleEditableField.BACKGROUND_COLOR;
    private StyleEditableField[] activeStyleFields = new StyleEditableField[0];
    private int styleFieldScrollOffset = 0;
    /**
     * Hue, saturation and brightness stay within 0..1, and styleAlpha within 0..255, as the picker
     * handlers clamp every write.
     */
    private float styleHue = 0.0f;
    private float styleSaturation = 0.0f;
    private float styleBrightness = 1.0f;
    private int styleAlpha = 0xFF;

    private int contentX;
    private int contentY;
    private int contentWidth;

    /**
     * These defaults must stay equal to the literals in resetBasicDefaults, which does not read
     * them.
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
            return labelKey;
        }

        private int defaultValue() {
            return defaultValue;
        }
    }

    /**
     * Screen-space positions of a numeric row's value box and its minus, plus and reset buttons.
     * Click handling and hit-testing share it so both use the same geometry.
     */
    private record CompactNumericRowLayout(int valueX, int minusX, int plusX, int resetX, int controlY,
            int controlHeight, int reservedWidth) {}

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
            return label;
        }
    }

    /**
     * Keeps the current field if the new section also has it and otherwise falls back to the first
     * field. On an empty section only the scroll resets and selectedStyleField is left as it was.
     */
    private void refreshStyleFields() {
        activeStyleFields = selectedStyleSection.fields();
        if (activeStyleFields.length == 0) {
            styleFieldScrollOffset = 0;
            return;
        }

        for (StyleEditableField field : activeStyleFields) {
            if (field == selectedStyleField) {
                // The upper bound never drops below 0, so content shorter than the viewport gives
                // offset 0.
                styleFieldScrollOffset = clamp(
                        styleFieldScrollOffset,
                        0,
                        Math.max(0, styleFieldContentHeight() - styleFieldViewportHeight()));
                return;
            }
        }

        selectedStyleField = activeStyleFields[0];
        styleFieldScrollOffset = clamp(
                styleFieldScrollOffset,
                0,
                Math.max(0, styleFieldContentHeight() - styleFieldViewportHeight()));
    }

    /**
     * Picker state is derived from the stored style, so call this after changing the section or
     * field. Otherwise the next drag writes stale HSV values into the new field.
     */
    private void syncStylePickerFromSelectedField() {
        PanelStyle style = panelStyleFor(selectedStyleSection);
        int rgb = selectedStyleField.getColor(style);
        float[] hsv = rgbToHsv(rgb);
        styleHue = hsv[0];
        styleSaturation = hsv[1];
        styleBrightness = hsv[2];
        styleAlpha = selectedStyleField.getAlpha(style);
    }

    private void applyCurrentStylePickerValue() {
        PanelStyle style = panelStyleFor(selectedStyleSection);
        selectedStyleField.setColor(style, styleHsvToRgb(styleHue, styleSaturation, styleBrightness));
        selectedStyleField.setAlpha(style, styleAlpha);
        notifyDisplayStyleChanged();
    }

    private PanelStyle panelStyleFor(DisplayStyleSection section) {
        return DisplayStyleConfig.getStyle(section.configSection());
    }

    private boolean styleFieldStartsGroup(StyleEditableField field) {
        return field.startsGroup();
    }

    private void updateStyleSv(double mouseX, double mouseY, int x, int y) {
        // The picker square is 105 px (15 * 7). For example, 52 px right of x gives saturation 52
        // / 105 ≈ 0.495, and the top edge is brightness 1.
        styleSaturation = clamp01((float) ((mouseX - x) / Math.max(1.0f, 15.0f * 7.0f)));
        styleBrightness = clamp01(1.0f - (float) ((mouseY - y) / Math.max(1.0f, 15.0f * 7.0f)));
        applyCurrentStylePickerValue();
    }

    private void updateStyleHue(double mouseY, int y) {
        // The top of the hue bar is hue 0. Both ends map to red because styleHsvToRgb wraps 1.0
        // back to 0.
        styleHue = clamp01((float) ((mouseY - y) / Math.max(1.0f, 15.0f * 7.0f)));
        applyCurrentStylePickerValue();
    }

    private void updateStyleAlpha(double mouseX, int x) {
        float value = clamp01((float) ((mouseX - x) / Math.max(1.0f, 15.0f * 7.0f)));
        // For example, 52 px along gives 52 / 105 * 255 ≈ 126.3, which rounds to alpha 126.
        int alpha = Math.round(value * 255.0f);
        styleAlpha = clamp(alpha, 0, 255);
        applyCurrentStylePickerValue();
    }

    private String formatColorValue(int rgb, int alpha) {
        // Writes #RRGGBBAA in upper case, for example rgb 0xFF8000 with alpha 128 gives
        // "#FF800080". Locale.ROOT keeps the digits independent of the default locale, and
        // parseColorValue reads the result back.
        return String.format(Locale.ROOT, "#%06X%02X", rgb & 0xFFFFFF, alpha & 0xFF);
    }

    /**
     * Accepts an optional "#", "0x" or "0X" prefix, with underscores and spaces ignored. Six
     * digits mean opaque RGB and eight mean RGBA. Null, any other length or non-hex text return
     * null.
     */
    private int[] parseColorValue(String text) {
        if (text == null)
            return null;

        String value = text.trim();
        if (value.startsWith("#")) {
            value = value.substring(1);
        } else if (value.startsWith("0x") || value.startsWith("0X")) {
            value = value.substring(2);
        }

        value = value.replace("_", "").replace(" ", "");
        if (value.length() != 6 && value.length() != 8) {
            return null;
        }

        try {
            // Parsed as a long because eight hex digits can exceed Integer.MAX_VALUE.
            long parsed = Long.parseLong(value, 16);
            if (value.length() == 6) {
                return new int[] { (int) (parsed & 0xFFFFFF), 255 };
            }

            // The low byte is alpha, for example "FF800080" gives rgb 0xFF8000 and alpha 0x80 =
            // 128.
            int rgb = (int) ((parsed >> 8) & 0xFFFFFF);
            int alpha = (int) (parsed & 0xFF);
            return new int[] { rgb, alpha };
        } catch (NumberFormatException ignored) {
            return null;
        }
    }

    /**
     * Returns {hue, saturation, brightness} in 0..1, for example 0x00FF00 gives {1/3, 1, 1}. Grays
     * have no hue and report 0.
     */
    private float[] rgbToHsv(int rgb) {
        float r = ((rgb >> 16) & 0xFF) / 255.0f;
        float g = ((rgb >> 8) & 0xFF) / 255.0f;
        float b = (rgb & 0xFF) / 255.0f;

        float max = Math.max(r, Math.max(g, b));
        float min = Math.min(r, Math.min(g, b));
        float delta = max - min;

        float hue;
        if (delta <= 0.0f) {
            hue = 0.0f;
        } else if (max == r) {
            // The % keeps the sign of a negative (g - b), which the check after the division by 6
            // corrects.
            hue = ((g - b) / delta) % 6.0f;
        } else if (max == g) {
            hue = ((b - r) / delta) + 2.0f;
        } else {
            hue = ((r - g) / delta) + 4.0f;
        }
        hue /= 6.0f;
        if (hue < 0.0f)
            hue += 1.0f;

        float saturation = max <= 0.0f ? 0.0f : delta / max;
        float brightness = max;
        return new float[] { clamp01(hue), clamp01(saturation), clamp01(brightness) };
    }

    private int styleHsvToRgb(float hue, float saturation, float brightness) {
        // Wraps hue into [0, 1), so 1.0 and 0.0 both give red.
        float h = hue - (float) Math.floor(hue);
        float s = clamp01(saturation);
        float v = clamp01(brightness);
        if (s <= 0.0f) {
            int gray = Math.round(v * 255.0f);
            return (gray << 16) | (gray << 8) | gray;
        }

        float scaled = h * 6.0f;
        int sector = (int) Math.floor(scaled);
        float fraction = scaled - sector;
        float p = v * (1.0f - s);
        float q = v * (1.0f - s * fraction);
        float t = v * (1.0f - s * (1.0f - fraction));

        // floorMod folds sector 6 back to 0. That case arises when a hue just under 1 rounds to
        // 6.0f after scaling. For example, hue 0.5 at full saturation and brightness is sector 3
        // with fraction 0, giving 0x00FFFF.
        return switch (Math.floorMod(sector, 6)) {
            case 0 -> toRgb(v, t, p);
            case 1 -> toRgb(q, v, p);
            case 2 -> toRgb(p, v, t);
            case 3 -> toRgb(p, q, v);
            case 4 -> toRgb(t, p, v);
            default -> toRgb(v, p, q);
        };
    }

    private int toRgb(float r, float g, float b) {
        // Each channel is clamped before shifting so it cannot spill into the neighbouring byte.
        return (Math.round(clamp01(r) * 255.0f) << 16)
                | (Math.round(clamp01(g) * 255.0f) << 8)
                | Math.round(clamp01(b) * 255.0f);
    }

    private float clamp01(float value) {
        return Math.max(0.0f, Math.min(1.0f, value));
    }

    /**
     * Boolean rows have only a 58x20 toggle inset 6 px from the right edge. Numeric rows clamp
     * each change before applying it live, so minus at 16 stays 16.
     */
    private boolean handleSpacingRowClick(SpacingSetting setting, int x, int y, int width, double mouseX, double mouseY) {
        if (setting.isBoolean()) {
            int toggleX = x + width - 58 - 6;
            if (contains(mouseX, mouseY, toggleX, y + 4, 58, 20)) {
                setSpacingToggleValue(setting, !getSpacingToggleValue(setting));
                applySpacingLive(false);
                playUiClick();
                return true;
            }
            return false;
        }

        CompactNumericRowLayout layout = compactNumericRowLayout(x, y, width);

        if (contains(mouseX, mouseY, layout.valueX(), layout.controlY(), 34, layout.controlHeight())) {
            focusTextField("spacing." + setting.name(), () -> beginSpacingNumericEdit(setting), mouseX, mouseY);
            playUiClick();
            return true;
        }
        if (contains(mouseX, mouseY, layout.minusX(), layout.controlY(), 20, layout.controlHeight())) {
            setSpacingValue(setting, getSpacingValue(setting) - 1);
            clampSpacingValues();
            applySpacingLive(false);
            playUiClick();
            return true;
        }
        if (contains(mouseX, mouseY, layout.plusX(), layout.controlY(), 20, layout.controlHeight())) {
            setSpacingValue(setting, getSpacingValue(setting) + 1);
            clampSpacingValues();
            applySpacingLive(false);
            playUiClick();
            return true;
        }
        if (contains(mouseX, mouseY, layout.resetX(), layout.controlY(), 20, layout.controlHeight())) {
            setSpacingValue(setting, setting.defaultValue());
            clampSpacingValues();
            applySpacingLive(false);
            playUiClick();
            return true;
        }
        return false;
    }

    // Hit-tests the numeric value box of a spacing row on the sizes page; custom rows come first, universal rows below.
    private boolean spacingSettingContains(SpacingSetting setting, double mouseX, double mouseY) {
        if (selectedPage == SettingsPage.SIZES_AND_SLOTS && !setting.isBoolean()) {
            // These offsets must match the code that draws the sizes page. For example, four
            // custom rows give sectionHeight 36 + 4 * 34 + 8 = 180, and the universal rows start
            // 12 px below that.
            int cardsTop = contentY + 42 + 10;
            int leftWidth = Math.max(340, contentWidth - 290);
            int leftX = contentX + 14;
            int sectionHeight = 36 + SpacingSetting.customValues().size() * 34 + 8;
            int rowX = leftX + 10;
            int rowY;
            if (SpacingSetting.customValues().contains(setting)) {
                int index = SpacingSetting.customValues().indexOf(setting);
                rowY = cardsTop + 24 + 8 + index * 34;
            } else {
                int index = SpacingSetting.universalValues().indexOf(setting);
                rowY = cardsTop + sectionHeight + 12 + 24 + 8 + index * 34;
            }
            int width = leftWidth - 20;
            CompactNumericRowLayout layout = compactNumericRowLayout(rowX, rowY, width);
            return contains(mouseX, mouseY, layout.valueX(), layout.controlY(), 34, layout.controlHeight());
        }
        return false;
    }

    private boolean styleChannelContains(StyleColorChannel channel, double mouseX, double mouseY) {
        if (selectedPage != SettingsPage.INTERFACE_STYLE) {
            return false;
        }
        StyleEditorLayout layout = currentStyleEditorLayout();
        return contains(mouseX, mouseY, layout.channelBoxX, layout.channelRowY(channel), layout.channelBoxW, 20);
    }

    private void applyAndClose() {
        // The flag is set even when f_96541_ is null and parent is never passed to m_91152_.
        closeCommitted = true;
        if (f_96541_ != null) {
            f_96541_.m_91152_(parent);
        }
    }

    private void resetCurrentPageToDefaults() {
        // Resets only the visible page. Only the sizes page is applied live here, and pages
        // without a case are left untouched.
        switch (selectedPage) {
            case BASIC -> resetBasicDefaults();
            case SIZES_AND_SLOTS -> {
                resetSpacingDefaults();
                applySpacingLive(false);
            }
            case ADVANCED -> {
                universalDebugOverlay = false;
                universalLegacyHeaderTitles = false;
                customInventoryVersionLabelEnabled = true;
                resetAdvancedUniversalScreenStates();
            }
            default -> {
            }
        }
    }

    /**
     * Covers the basic, spacing and advanced values but never the display styles.
     */
    private void resetAllToDefaults() {
        resetBasicDefaults();
        resetSpacingDefaults();
        applySpacingLive(false);
        universalDebugOverlay = false;
        universalLegacyHeaderTitles = false;
        customInventoryVersionLabelEnabled = true;
        resetAdvancedUniversalScreenStates();
    }

    private void resetAdvancedUniversalScreenStates() {
        // Rebuilds the map from the registry, so ids no longer registered are dropped and every
        // entry starts enabled in registry order. The scroll resets because the list length may
        // have changed.
        universalScreenStates.clear();
        for (UniversalScreenToggleRegistry.Entry entry : UniversalScreenToggleRegistry.entries()) {
            universalScreenStates.put(entry.id(), Boolean.valueOf(true));
        }
        advancedScreenScrollOffset = 0;
    }

    private void resetBasicDefaults() {
        accessoryColumns = 4;
        accessoryRows = 3;
        backpackColumns = 6;
        backpackRows = 5;
        showPanelTitleBars = true;
        lockPanelMovement = false;
        collapsedPanelsSnapToPlayerInventory = true;
        recipeBookButtonEnabled = true;
        headerPanelDividerLinesEnabled = true;
        universalMatchPanelWidthToPlayer = true;
        merchantMatchDetailsWidthToPlayer = true;
        clampValues();
    }

    private void resetSpacingDefaults() {
        universalSlotSpacingX = 19;
        universalSlotSpacingY = 19;
        universalPanelHorizontalPadding = 6;
        universalPanelVerticalPadding = 6;
        universalDecorativeCornersEnabled = true;
        customSlotSpacingX = 19;
        customSlotSpacingY = 19;
        customPanelHorizontalPadding = 6;
        customPanelVerticalPadding = 6;
        customDecorativeCornersEnabled = true;
        clampSpacingValues();
    }

    private int getSizeValue(SizeSetting setting) {
        return switch (setting) {
            case ACCESSORY_COLUMNS -> accessoryColumns;
            case ACCESSORY_ROWS -> accessoryRows;
            case BACKPACK_COLUMNS -> backpackColumns;
            case BACKPACK_ROWS -> backpackRows;
        };
    }

    private void setSizeValue(SizeSetting setting, int value) {
        switch (setting) {
            case ACCESSORY_COLUMNS -> accessoryColumns = value;
            case ACCESSORY_ROWS -> accessoryRows = value;
            case BACKPACK_COLUMNS -> backpackColumns = value;
            case BACKPACK_ROWS -> backpackRows = value;
        }
    }

    private int getSpacingValue(SpacingSetting setting) {
        return switch (setting) {
            case UNIVERSAL_SLOT_SPACING_X -> universalSlotSpacingX;
            case UNIVERSAL_SLOT_SPACING_Y -> universalSlotSpacingY;
            case UNIVERSAL_PANEL_HORIZONTAL_PADDING -> universalPanelHorizontalPadding;
            case UNIVERSAL_PANEL_VERTICAL_PADDING -> universalPanelVerticalPadding;
            case CUSTOM_SLOT_SPACING_X -> customSlotSpacingX;
            case CUSTOM_SLOT_SPACING_Y -> customSlotSpacingY;
            case CUSTOM_PANEL_HORIZONTAL_PADDING -> customPanelHorizontalPadding;
            case CUSTOM_PANEL_VERTICAL_PADDING -> customPanelVerticalPadding;
            // Boolean spacing settings have no numeric value, so they read 0 and setSpacingValue
            // ignores them. Use the toggle accessors for those.
            default -> 0;
        };
    }

    private void setSpacingValue(SpacingSetting setting, int value) {
        switch (setting) {
            case UNIVERSAL_SLOT_SPACING_X -> universalSlotSpacingX = value;
            case UNIVERSAL_SLOT_SPACING_Y -> universalSlotSpacingY = value;
            case UNIVERSAL_PANEL_HORIZONTAL_PADDING -> universalPanelHorizontalPadding = value;
            case UNIVERSAL_PANEL_VERTICAL_PADDING -> universalPanelVerticalPadding = value;
            case CUSTOM_SLOT_SPACING_X -> customSlotSpacingX = value;
            case CUSTOM_SLOT_SPACING_Y -> customSlotSpacingY = value;
            case CUSTOM_PANEL_HORIZONTAL_PADDING -> customPanelHorizontalPadding = value;
            case CUSTOM_PANEL_VERTICAL_PADDING -> customPanelVerticalPadding = value;
            default -> {
            }
        }
    }

    private boolean getSpacingToggleValue(SpacingSetting setting) {
        return switch (setting) {
            case UNIVERSAL_DECORATIVE_CORNERS -> universalDecorativeCornersEnabled;
            case CUSTOM_DECORATIVE_CORNERS -> customDecorativeCornersEnabled;
            default -> false;
        };
    }

    private void setSpacingToggleValue(SpacingSetting setting, boolean value) {
        switch (setting) {
            case UNIVERSAL_DECORATIVE_CORNERS -> universalDecorativeCornersEnabled = value;
            case CUSTOM_DECORATIVE_CORNERS -> customDecorativeCornersEnabled = value;
            default -> {
            }
        }
    }

    private boolean getToggleValue(ToggleSetting setting) {
        return switch (setting) {
            case SHOW_PANEL_TITLE_BARS -> showPanelTitleBars;
            case LOCK_PANEL_MOVEMENT -> lockPanelMovement;
            case SNAP_COLLAPSED_PANELS -> collapsedPanelsSnapToPlayerInventory;
            case RECIPE_BOOK_BUTTON -> recipeBookButtonEnabled;
            case UNIVERSAL_MATCH_PANEL_WIDTH_TO_PLAYER -> universalMatchPanelWidthToPlayer;
            case MERCHANT_MATCH_DETAILS_WIDTH_TO_PLAYER -> merchantMatchDetailsWidthToPlayer;
            case HEADER_PANEL_DIVIDER_LINES -> headerPanelDividerLinesEnabled;
            case UNIVERSAL_DEBUG_OVERLAY -> universalDebugOverlay;
        };
    }

    private void setToggleValue(ToggleSetting setting, boolean value) {
        switch (setting) {
            case SHOW_PANEL_TITLE_BARS -> showPanelTitleBars = value;
            case LOCK_PANEL_MOVEMENT -> lockPanelMovement = value;
            case SNAP_COLLAPSED_PANELS -> collapsedPanelsSnapToPlayerInventory = value;
            case RECIPE_BOOK_BUTTON -> recipeBookButtonEnabled = value;
            case UNIVERSAL_MATCH_PANEL_WIDTH_TO_PLAYER -> universalMatchPanelWidthToPlayer = value;
            case MERCHANT_MATCH_DETAILS_WIDTH_TO_PLAYER -> merchantMatchDetailsWidthToPlayer = value;
            case HEADER_PANEL_DIVIDER_LINES -> headerPanelDividerLinesEnabled = value;
            case UNIVERSAL_DEBUG_OVERLAY -> universalDebugOverlay = value;
        }
    }

    private void clampValues() {
        // Size values stay within 1..9.
        accessoryColumns = clamp(accessoryColumns, 1, 9);
        accessoryRows = clamp(accessoryRows, 1, 9);
        backpackColumns = clamp(backpackColumns, 1, 9);
        backpackRows = clamp(backpackRows, 1, 9);
    }

    private void clampSpacingValues() {
        // Slot spacing stays within 16..30 and panel padding within 0..20. The defaults of 19 and
        // 6 fall inside these ranges.
        universalSlotSpacingX = clamp(universalSlotSpacingX, 16, 30);
        universalSlotSpacingY = clamp(universalSlotSpacingY, 16, 30);
        universalPanelHorizontalPadding = clamp(universalPanelHorizontalPadding, 0, 20);
        universalPanelVerticalPadding = clamp(universalPanelVerticalPadding, 0, 20);
        customSlotSpacingX = clamp(customSlotSpacingX, 16, 30);
        customSlotSpacingY = clamp(customSlotSpacingY, 16, 30);
        customPanelHorizontalPadding = clamp(customPanelHorizontalPadding, 0, 20);
        customPanelVerticalPadding = clamp(customPanelVerticalPadding, 0, 20);
    }

}
