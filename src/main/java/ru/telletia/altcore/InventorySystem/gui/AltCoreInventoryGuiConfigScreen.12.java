package ru.telletia.altcore.InventorySystem.gui;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import ru.telletia.altcore.Config.DisplayStyleConfig;
import ru.telletia.altcore.Config.PanelStyle;

/**
 * Settings screen whose click handlers rebuild each hit rectangle from
 * contentX/contentY/contentWidth/contentHeight on every call, so no layout is cached between
 * clicks.
 */
public class AltCoreInventoryGuiConfigScreen extends Screen {
    private SettingsPage selectedPage = SettingsPage.BASIC;
    private PresetListTab selectedPresetListTab = PresetListTab.USER;
    private String selectedPresetId = "";
    private int presetListScrollOffset = 0;
    private boolean draggingPresetListScrollbar = false;
    /**
     * Distance from the thumb's top edge to the cursor when a drag starts; it keeps the thumb from
     * jumping under the cursor.
     */
    private int draggingPresetListScrollbarGrabOffset = 0;
    private PresetDialogMode presetDialogMode = PresetDialogMode.NONE;
    private DisplayStyleSection selectedStyleSection = DisplayStyleSection.PLAYER;
    private StyleEditableField selectedStyleField = StyleEditableField.BACKGROUND_COLOR;
    /**
     * Starts empty, so no style field row can be hit until the array is filled by
     * refreshStyleFields().
     */
    private StyleEditableField[] activeStyleFields = new StyleEditableField[0];
    private int styleFieldScrollOffset = 0;
    private boolean draggingStyleFieldScrollbar = false;
    private int draggingStyleFieldScrollbarGrabOffset = 0;
    private boolean draggingStyleSv = false;
    private boolean draggingStyleHue = false;
    private boolean draggingStyleAlpha = false;
    private int contentX;
    private int contentY;
    private int contentWidth;
    private int contentHeight;

    private enum PresetDialogMode {
        NONE,
        CREATE,
        RENAME
    }

    private enum PresetCreateSource {
        CURRENT_STYLE,
        SELECTED_PRESET
    }

    private enum PresetListTab {
        USER("gui.altcore.config.presets.section.user"),
        BUILTIN("gui.altcore.config.presets.section.builtin");

        private final String labelKey;

        PresetListTab(String labelKey) {
            this.labelKey = labelKey;
        }

        private Component label() {
            return Component.m_237115_(this.labelKey);
        }
    }

    private record DialogBounds(int x, int y, int width, int height) {
    }

    /**
     * A header entry has a null preset and a preset entry has an empty title; header() and
     * presetRow() test only the preset.
     */
    private record PresetListEntry(String headerTitle, DisplayStyleConfig.PresetDescriptor preset) {
        private static PresetListEntry header(String title) {
            return new PresetListEntry(title, null);
        }

        private static PresetListEntry preset(DisplayStyleConfig.PresetDescriptor preset) {
            return new PresetListEntry("", preset);
        }

        private boolean header() {
            return this.preset == null;
        }

        private boolean presetRow() {
            return this.preset != null;
        }
    }

    /**
     * Hit-tests the style page in a fixed order (section tabs, field scrollbar, field rows, option
     * toggles, color picker, channel and hex boxes, action buttons). The first match consumes the
     * click.
     */
    private boolean handleInterfaceStyleClick(double mouseX, double mouseY) {
        int top = this.contentY + 42 + 10;
        int bodyH = this.contentHeight - 42 - 20;
        // The top band is at least 286 tall. For example, contentHeight 600 gives bodyH 538 and
        // topH max(286, 324) = 324.
        int topH = Math.max(286, bodyH - 214);
        int bottomY = top + topH + 12;
        int leftX = this.contentX + 14;
        int leftW = 356;
        int rightX = leftX + leftW + 12;
        // For example, contentWidth 900 gives rightW 900 - 42 - 356 = 502.
        int rightW = this.contentWidth - 42 - leftW;
        int optionsW = 300;
        int actionsW = 190;
        int editorW = this.contentWidth - 42 - optionsW - actionsW - 24;
        int editorX = leftX + optionsW + 12;
        int actionsX = editorX + editorW + 12;
        int tabGap = 6;
        // The tab row is split evenly with 6 px gaps. Math.max keeps the gap count non-negative
        // and the divisor at least 1. With four sections and rightW 502, each tab is (502 - 24 -
        // 18) / 4 = 115.
        int tabW = (rightW - 24 - tabGap * Math.max(0, DisplayStyleSection.values().length - 1)) / Math.max(1, DisplayStyleSection.values().length);
        int tabX = rightX + 12;
        int tabY = top + 30;
        for (DisplayStyleSection section : DisplayStyleSection.values()) {
            if (this.contains(mouseX, mouseY, tabX, tabY, tabW, 22)) {
                this.selectedStyleSection = section;
                // The old offset belongs to the previous section's field list, so it is reset
                // before the list is rebuilt and the picker re-synced.
                this.styleFieldScrollOffset = 0;
                this.refreshStyleFields();
                this.syncStylePickerFromSelectedField();
                this.playUiClick();
                return true;
            }
            tabX += tabW + tabGap;
        }
        int listX = leftX + 10;
        int listY = top + 30;
        int listH = topH - 40;
        int listWidth = this.styleFieldListRowWidth(leftW - 20, listH);
        int styleContentH = this.styleFieldContentHeight();
        int styleMaxScroll = Math.max(0, styleContentH - listH);
        // The scrollbar exists and takes clicks only when the field list is taller than its
        // viewport.
        if (styleMaxScroll > 0) {
            int trackX = listX + listWidth + 4;
            int thumbH = this.scrollbarThumbHeight(listH, listH, styleContentH);
            int thumbY = this.scrollbarThumbY(listY, listH, this.styleFieldScrollOffset, listH, styleContentH);
            // The track's hit area is 6 px wide, starting 2 px left of the track. The thumb's hit
            // area is narrower and is tested inside it.
            if (this.contains(mouseX, mouseY, trackX - 2, listY, 6, listH)) {
                if (this.contains(mouseX, mouseY, trackX - 1, thumbY, 3, thumbH)) {
                    this.draggingStyleFieldScrollbar = true;
                    this.draggingStyleFieldScrollbarGrabOffset = (int)mouseY - thumbY;
                } else {
                    // Clicking the track jumps the thumb's center to the cursor
                    this.styleFieldScrollOffset = this.scrollOffsetFromThumbDrag(mouseY, listY, listH, listH, styleContentH, thumbH / 2);
                    this.draggingStyleFieldScrollbar = true;
                    // Matches the centered jump above, so a drag that continues from a track click
                    // keeps the thumb centered on the cursor.
                    this.draggingStyleFieldScrollbarGrabOffset = thumbH / 2;
                }
                return true;
            }
        }
        int rowX = leftX + 10;
        int rowY = top + 30;
        // Same arguments as listWidth, so rows and the scrollbar track line up.
        int rowW = this.styleFieldListRowWidth(leftW - 20, topH - 40);
        for (StyleEditableField field : this.activeStyleFields) {
            // The first field of each group is pushed down 16 px for the group header, and each
            // row advances 30. With fields A (starts a group), B and C (starts a group), they sit
            // at top+46, top+76 and top+122 before scrolling.
            if (this.styleFieldStartsGroup(field)) {
                rowY += 16;
            }
            int currentY = rowY - this.styleFieldScrollOffset;
            // Rows scrolled outside the viewport are not clickable, even where their rectangle
            // would still contain the cursor.
            if (this.intersectsViewportY(currentY, this.styleFieldRowHeight(), listY, listH) && this.contains(mouseX, mouseY, rowX, currentY, rowW, this.styleFieldRowHeight())) {
                this.selectedStyleField = field;
                this.syncStylePickerFromSelectedField();
                this.playUiClick();
                return true;
            }
            rowY += 30;
        }
        // Five toggles, 28 px tall and spaced 34 apart, leaving 6 px gaps that take no click.
        // handleStyleOptionClick uses the same offsets.
        int optionsX = leftX + 10;
        int optionsY = bottomY + 34;
        int optionsWInner = optionsW - 20;
        // The section's style object is changed in place, so every toggle must call
        // notifyDisplayStyleChanged().
        PanelStyle style = this.panelStyleFor(this.selectedStyleSection);
        if (this.contains(mouseX, mouseY, optionsX, optionsY, optionsWInner, 28)) {
            style.slotOuterBorderEnabled = !style.slotOuterBorderEnabled;
            this.notifyDisplayStyleChanged();
            this.playUiClick();
            return true;
        }
        if (this.contains(mouseX, mouseY, optionsX, optionsY + 34, optionsWInner, 28)) {
            style.slotInnerBorderEnabled = !style.slotInnerBorderEnabled;
            this.notifyDisplayStyleChanged();
            this.playUiClick();
            return true;
        }
        if (this.contains(mouseX, mouseY, optionsX, optionsY + 68, optionsWInner, 28)) {
            style.slotUnderlayEnabled = !style.slotUnderlayEnabled;
            this.notifyDisplayStyleChanged();
            this.playUiClick();
            return true;
        }
        if (this.contains(mouseX, mouseY, optionsX, optionsY + 102, optionsWInner, 28)) {
            style.accentUnderlayEnabled = !style.accentUnderlayEnabled;
            this.notifyDisplayStyleChanged();
            this.playUiClick();
            return true;
        }
        if (this.contains(mouseX, mouseY, optionsX, optionsY + 136, optionsWInner, 28)) {
            style.accentPulseEnabled = !style.accentPulseEnabled;
            this.notifyDisplayStyleChanged();
            this.playUiClick();
            return true;
        }
        StyleEditorLayout layout = this.currentStyleEditorLayout();
        // The update runs on press as well as during the drag, so a click without movement still
        // sets the color.
        if (this.contains(mouseX, mouseY, layout.svX, layout.svY, 106, 106)) {
            this.draggingStyleSv = true;
            this.updateStyleSv(mouseX, mouseY, layout.svX, layout.svY);
            return true;
        }
        // The hue strip is 12 px wide and shares the saturation/value square's top and 106 px
        // height.
        if (this.contains(mouseX, mouseY, layout.hueX, layout.svY, 12, 106)) {
            this.draggingStyleHue = true;
            this.updateStyleHue(mouseY, layout.svY);
            return true;
        }
        if (this.contains(mouseX, mouseY, layout.svX, layout.alphaY, 106, 10)) {
            this.draggingStyleAlpha = true;
            this.updateStyleAlpha(mouseX, layout.svX);
            return true;
        }
        int valueBoxX = layout.channelBoxX;
        int valueBoxW = layout.channelBoxW;
        // Text field keys are built from the enum constant's name, so renaming a channel constant
        // changes its key.
        if (this.contains(mouseX, mouseY, valueBoxX, layout.channelRowY(StyleColorChannel.RED), valueBoxW, 20)) {
            this.focusTextField("style.channel." + StyleColorChannel.RED.name(), () -> this.beginStyleChannelNumericEdit(StyleColorChannel.RED), mouseX, mouseY);
            this.playUiClick();
            return true;
        }
        if (this.contains(mouseX, mouseY, valueBoxX, layout.channelRowY(StyleColorChannel.GREEN), valueBoxW, 20)) {
            this.focusTextField("style.channel." + StyleColorChannel.GREEN.name(), () -> this.beginStyleChannelNumericEdit(StyleColorChannel.GREEN), mouseX, mouseY);
            this.playUiClick();
            return true;
        }
        if (this.contains(mouseX, mouseY, valueBoxX, layout.channelRowY(StyleColorChannel.BLUE), valueBoxW, 20)) {
            this.focusTextField("style.channel." + StyleColorChannel.BLUE.name(), () -> this.beginStyleChannelNumericEdit(StyleColorChannel.BLUE), mouseX, mouseY);
            this.playUiClick();
            return true;
        }
        if (this.contains(mouseX, mouseY, valueBoxX, layout.channelRowY(StyleColorChannel.ALPHA), valueBoxW, 20)) {
            this.focusTextField("style.channel." + StyleColorChannel.ALPHA.name(), () -> this.beginStyleChannelNumericEdit(StyleColorChannel.ALPHA), mouseX, mouseY);
            this.playUiClick();
            return true;
        }
        if (this.contains(mouseX, mouseY, layout.hexBoxX, layout.hexY, layout.hexBoxW, 22)) {
            this.focusTextField("style.hex", this::beginHexEdit, mouseX, mouseY);
            this.playUiClick();
            return true;
        }
        // One 24 px button per StyleAction, in declaration order and 34 px apart; reordering the
        // enum moves the buttons.
        int actionX = actionsX + 12;
        int actionY = bottomY + 34;
        int actionW = actionsW - 24;
        for (StyleAction action : StyleAction.values()) {
            if (this.contains(mouseX, mouseY, actionX, actionY, actionW, 24)) {
                this.handleStyleAction(action);
                this.playUiClick();
                return true;
            }
            actionY += 34;
        }
        return false;
    }

    private void handleStyleAction(StyleAction action) {
        switch (action) {
            case COPY_COLOR: {
                this.copySelectedStyleColor();
                break;
            }
            case PASTE_COLOR: {
                this.pasteSelectedStyleColor();
                break;
            }
            case RESET_SELECTED: {
                this.resetSelectedStyleFieldToDefault();
                break;
            }
            case APPLY_TO_ALL: {
                DisplayStyleConfig.applyStyleToAll(this.selectedStyleSection.configSection());
                this.notifyDisplayStyleChanged();
                break;
            }
            // This is the last case, so it needs no break.
            case SAVE_AS_NEW_PRESET: {
                this.openPresetDialog(PresetDialogMode.CREATE, DisplayStyleConfig.suggestPresetName());
            }
        }
    }

    /**
     * Toggles only. Unlike handleInterfaceStyleClick, this method neither notifies a style change
     * nor plays the click sound.
     */
    private boolean handleStyleOptionClick(int x, int y, int width, double mouseX, double mouseY) {
        PanelStyle style = this.panelStyleFor(this.selectedStyleSection);
        if (this.contains(mouseX, mouseY, x, y, width, 28)) {
            style.slotOuterBorderEnabled = !style.slotOuterBorderEnabled;
            return true;
        }
        if (this.contains(mouseX, mouseY, x, y + 34, width, 28)) {
            style.slotInnerBorderEnabled = !style.slotInnerBorderEnabled;
            return true;
        }
        if (this.contains(mouseX, mouseY, x, y + 68, width, 28)) {
            style.slotUnderlayEnabled = !style.slotUnderlayEnabled;
            return true;
        }
        if (this.contains(mouseX, mouseY, x, y + 102, width, 28)) {
            style.accentUnderlayEnabled = !style.accentUnderlayEnabled;
            return true;
        }
        if (this.contains(mouseX, mouseY, x, y + 136, width, 28)) {
            style.accentPulseEnabled = !style.accentPulseEnabled;
            return true;
        }
        return false;
    }

    /**
     * Same dispatch as handleStyleAction, except SAVE_AS_NEW_PRESET has no case here and does
     * nothing.
     */
    private void runStyleAction(StyleAction action) {
        switch (action) {
            case COPY_COLOR: {
                this.copySelectedStyleColor();
                break;
            }
            case PASTE_COLOR: {
                this.pasteSelectedStyleColor();
                break;
            }
            case RESET_SELECTED: {
                this.resetSelectedStyleFieldToDefault();
                break;
            }
            case APPLY_TO_ALL: {
                DisplayStyleConfig.applyStyleToAll(this.selectedStyleSection.configSection());
                this.notifyDisplayStyleChanged();
            }
        }
    }

    /**
     * The value box is 34 px wide and the minus, plus and reset buttons are 20 px each. Steps of
     * one are applied without a range check, and clampValues() runs after every change.
     */
    private boolean handleSizeRowClick(SizeSetting setting, int x, int y, int width, double mouseX, double mouseY) {
        CompactNumericRowLayout layout = this.compactNumericRowLayout(x, y, width);
        if (this.contains(mouseX, mouseY, layout.valueX(), layout.controlY(), 34, layout.controlHeight())) {
            this.focusTextField("size." + setting.name(), () -> this.beginSizeNumericEdit(setting), mouseX, mouseY);
            this.playUiClick();
            return true;
        }
        if (this.contains(mouseX, mouseY, layout.minusX(), layout.controlY(), 20, layout.controlHeight())) {
            this.setSizeValue(setting, this.getSizeValue(setting) - 1);
            this.clampValues();
            this.playUiClick();
            return true;
        }
        if (this.contains(mouseX, mouseY, layout.plusX(), layout.controlY(), 20, layout.controlHeight())) {
            this.setSizeValue(setting, this.getSizeValue(setting) + 1);
            this.clampValues();
            this.playUiClick();
            return true;
        }
        if (this.contains(mouseX, mouseY, layout.resetX(), layout.controlY(), 20, layout.controlHeight())) {
            this.setSizeValue(setting, setting.defaultValue());
            this.clampValues();
            this.playUiClick();
            return true;
        }
        return false;
    }

    private boolean sizeSettingContains(SizeSetting setting, double mouseX, double mouseY) {
        if (this.selectedPage != SettingsPage.BASIC) {
            return false;
        }
        int cardsTop = this.contentY + 42 + 10;
        int cardWidth = (this.contentWidth - 42) / 2;
        int leftCardX = this.contentX + 14;
        int rowX = leftCardX + 10;
        // Rows are placed by enum ordinal, 34 apart, below a 32 px offset. BACKPACK_COLUMNS
        // (ordinal 2) sits at cardsTop + 32 + 68 = cardsTop + 100, so reordering SizeSetting moves
        // the hit areas.
        int rowY = cardsTop + 24 + 8 + setting.ordinal() * 34;
        int width = cardWidth - 20;
        CompactNumericRowLayout layout = this.compactNumericRowLayout(rowX, rowY, width);
        return this.contains(mouseX, mouseY, layout.valueX(), layout.controlY(), 34, layout.controlHeight());
    }

    private boolean handleInfoPageClick(double mouseX, double mouseY) {
        int cardX = this.contentX + 16;
        int cardY = this.contentY + 42 + 12;
        int buttonX = cardX + 14;
        int buttonY = cardY + 148;
        // The click sound plays before the switch, so pages other than PANEL_POSITIONS make the
        // sound but return false.
        if (this.contains(mouseX, mouseY, buttonX, buttonY, 180, 24) && this.selectedPage != SettingsPage.IMPORT_EXPORT) {
            this.playUiClick();
            switch (this.selectedPage) {
                case PANEL_POSITIONS: {
                    this.openCriticalConfirm(CriticalConfirmAction.RESET_PANEL_POSITIONS, null);
                    return true;
                }
            }
            return false;
        }
        return false;
    }

    private boolean handlePresetsClick(double mouseX, double mouseY) {
        // While a create or rename dialog is open, it receives every click.
        if (this.presetDialogMode != PresetDialogMode.NONE) {
            return this.handlePresetDialogClick(mouseX, mouseY);
        }
        int top = this.contentY + 42 + 10;
        int leftX = this.contentX + 14;
        int actionW = 196;
        int listW = this.contentWidth - actionW - 12 - 28;
        int actionX = leftX + listW + 12;
        int rowX = leftX + 10;
        int tabY = top + 30;
        int tabGap = 8;
        int tabW = (listW - 20 - tabGap) / 2;
        int builtInTabX = rowX + tabW + tabGap;
        // A tab reacts only when it is not already selected. A click on the active tab falls
        // through to the later checks.
        if (this.contains(mouseX, mouseY, rowX, tabY, tabW, 24) && this.selectedPresetListTab != PresetListTab.USER) {
            this.selectedPresetListTab = PresetListTab.USER;
            this.presetListScrollOffset = 0;
            this.refreshPresetList("", false);
            this.playUiClick();
            return true;
        }
        if (this.contains(mouseX, mouseY, builtInTabX, tabY, tabW, 24) && this.selectedPresetListTab != PresetListTab.BUILTIN) {
            this.selectedPresetListTab = PresetListTab.BUILTIN;
            this.presetListScrollOffset = 0;
            this.refreshPresetList("", false);
            this.playUiClick();
            return true;
        }
        int rowY = top + this.presetListRowsOffset();
        int topCardsH = this.presetTopCardsHeight();
        int viewportH = this.presetListViewportHeight(topCardsH, rowY - top);
        int maxScroll = Math.max(0, this.presetListContentHeight() - viewportH);
        // Clamped before hit-testing because the list may have shrunk since the offset was last
        // set.
        this.presetListScrollOffset = this.clamp(this.presetListScrollOffset, 0, maxScroll);
        int rowW = this.presetListRowWidth(listW, topCardsH);
        if (maxScroll > 0) {
            int trackX = rowX + rowW + 4;
            int thumbH = this.scrollbarThumbHeight(viewportH, viewportH, this.presetListContentHeight());
            int thumbY = this.scrollbarThumbY(rowY, viewportH, this.presetListScrollOffset, viewportH, this.presetListContentHeight());
            if (this.contains(mouseX, mouseY, trackX - 2, rowY, 6, viewportH)) {
                if (this.contains(mouseX, mouseY, trackX - 1, thumbY, 3, thumbH)) {
                    this.draggingPresetListScrollbar = true;
                    this.draggingPresetListScrollbarGrabOffset = (int)mouseY - thumbY;
                } else {
                    this.presetListScrollOffset = this.scrollOffsetFromThumbDrag(mouseY, rowY, viewportH, viewportH, this.presetListContentHeight(), thumbH / 2);
                    this.draggingPresetListScrollbar = true;
                    this.draggingPresetListScrollbarGrabOffset = thumbH / 2;
                }
                return true;
            }
        }
        // Only a preset row may be returned here: a header's preset() is null, so id() would
        // throw.
        PresetListEntry clickedEntry = this.presetEntryAt(mouseX, mouseY, rowX, rowY, rowW, viewportH);
        if (clickedEntry != null) {
            this.selectedPresetId = clickedEntry.preset().id();
            this.refreshPresetPreview();
            this.playUiClick();
            return true;
        }
        DisplayStyleConfig.PresetDescriptor selectedPreset = this.selectedPreset();
        int actionButtonX = actionX + 12;
        int actionButtonW = actionW - 24;
        int buttonY = top + 40;
        // Four action buttons stack 34 apart from top+40: apply, rename (editable presets only),
        // create or copy, and delete (deletable presets only).
        if (this.contains(mouseX, mouseY, actionButtonX, buttonY, actionButtonW, 24) && selectedPreset != null) {
            if (DisplayStyleConfig.applyPreset(selectedPreset.id())) {
                DisplayStyleConfig.save();
                // Baselines and rollback snapshots are re-captured only after a successful apply
                // and save. The click sound plays whether or not applyPreset succeeds.
                this.captureStyleBaseline();
                this.captureRollbackStyleSnapshot();
                this.captureRollbackActivePresetName();
                this.notifyDisplayStyleChanged();
                this.refreshPresetList(DisplayStyleConfig.getActivePresetName());
                this.refreshPresetPreview();
            }
            this.playUiClick();
            return true;
        }
        buttonY += 34;
        if (this.contains(mouseX, mouseY, actionButtonX, buttonY, actionButtonW, 24) && selectedPreset != null && selectedPreset.editable()) {
            this.openPresetDialog(PresetDialogMode.RENAME, selectedPreset.name(), selectedPreset.description(), PresetCreateSource.CURRENT_STYLE);
            this.playUiClick();
            return true;
        }
        buttonY += 34;
        if (this.contains(mouseX, mouseY, actionButtonX, buttonY, actionButtonW, 24)) {
            // With a preset selected, this copies it under a suggested copy name. With none
            // selected, it creates a preset from the current style.
            if (selectedPreset != null) {
                this.openPresetDialog(PresetDialogMode.CREATE, DisplayStyleConfig.suggestCopyPresetName(selectedPreset.name()), this.presetDisplayDescription(selectedPreset), PresetCreateSource.SELECTED_PRESET);
            } else {
                this.openPresetDialog(PresetDialogMode.CREATE, DisplayStyleConfig.suggestPresetName(), "", PresetCreateSource.CURRENT_STYLE);
            }
            this.playUiClick();
            return true;
        }
        buttonY += 34;
        if (this.contains(mouseX, mouseY, actionButtonX, buttonY, actionButtonW, 24) && selectedPreset != null && selectedPreset.deletable()) {
            String deleting = selectedPreset.id();
            // Deletion goes through the confirmation dialog, which receives the id captured here.
            this.openCriticalConfirm(CriticalConfirmAction.DELETE_PRESET, deleting);
            this.playUiClick();
            return true;
        }
        return false;
    }

    private boolean handlePresetDialogClick(double mouseX, double mouseY) {
        int dialogW = 332;
        int dialogH = 168;
        DialogBounds dialog = this.centeredDialog(dialogW, dialogH);
        // The bounds returned by centeredDialog replace the requested 332x168, so every offset
        // below uses the actual size.
        dialogW = dialog.width();
        dialogH = dialog.height();
        int x = dialog.x();
        int y = dialog.y();
        // The text fields are focused without the click sound, unlike the buttons below.
        if (this.contains(mouseX, mouseY, x + 12, y + 46, dialogW - 24, 22)) {
            this.focusTextField("preset.dialog.name", this::activatePresetNameTextEdit, mouseX, mouseY);
            return true;
        }
        if (this.contains(mouseX, mouseY, x + 12, y + 90, dialogW - 24, 32)) {
            this.focusTextField("preset.dialog.description", this::activatePresetDescriptionTextEdit, mouseX, mouseY);
            return true;
        }
        int cancelWidth = 96;
        int saveWidth = 96;
        int buttonGap = 8;
        // Save is right-aligned and Cancel sits 8 px to its left. At width 332, Save starts at
        // x+224, Cancel at x+120, and both are at y+138.
        int saveX = x + dialogW - 12 - saveWidth;
        int cancelX = saveX - buttonGap - cancelWidth;
        int buttonY = y + dialogH - 30;
        if (this.contains(mouseX, mouseY, cancelX, buttonY, cancelWidth, 20)) {
            this.closePresetDialog();
            this.playUiClick();
            return true;
        }
        if (this.contains(mouseX, mouseY, saveX, buttonY, saveWidth, 20)) {
            this.submitPresetDialog();
            this.playUiClick();
            return true;
        }
        // The dialog is modal: clicks anywhere else are swallowed
        return true;
    }

    private record CompactNumericRowLayout(int valueX, int minusX, int plusX, int resetX, int controlY,
            int controlHeight, int reservedWidth) {
    }

    private enum StyleAction {
        COPY_COLOR("gui.altcore.display_style.action.copy_color"),
        PASTE_COLOR("gui.altcore.display_style.action.paste_color"),
        RESET_SELECTED("gui.altcore.display_style.action.reset_selected"),
        APPLY_TO_ALL("gui.altcore.display_style.action.apply_to_all"),
        SAVE_AS_NEW_PRESET("gui.altcore.display_style.action.save_as_new_preset");

        private final String labelKey;

        StyleAction(String labelKey) {
            this.labelKey = labelKey;
        }

        private Component label() {
            return Component.m_237115_(this.labelKey);
        }
    }

    private static enum CriticalConfirmAction {
        NONE,
        RESET_PANEL_POSITIONS,
        DELETE_PRESET,
        RESET_ALL;

    }

    /**
     * Default grid sizes used by the reset button in handleSizeRowClick.
     */
    private static enum SizeSetting {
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

    private static enum StyleColorChannel {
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
}
