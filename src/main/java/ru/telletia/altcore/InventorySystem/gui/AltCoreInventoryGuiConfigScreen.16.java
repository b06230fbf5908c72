package ru.telletia.altcore.InventorySystem.gui;

import com.mojang.blaze3d.platform.InputConstants;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import ru.telletia.altcore.Config.AltCoreGuiClientConfig;
import ru.telletia.altcore.Config.DisplayStyleConfig;
import ru.telletia.altcore.Config.PanelStyle;
import ru.telletia.altcore.InventorySystem.CustomPlayerInventoryScreen;

public class AltCoreInventoryGuiConfigScreen extends Screen {
    private final CustomPlayerInventoryScreen parent;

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

    /**
     * These are final, set once, and read back only by rollbackSpacingLive.
     */
    private final int rollbackUniversalSlotSpacingX;
    private final int rollbackUniversalSlotSpacingY;
    private final int rollbackUniversalPanelHorizontalPadding;
    private final int rollbackUniversalPanelVerticalPadding;
    private final boolean rollbackUniversalDecorativeCornersEnabled;
    private final int rollbackCustomSlotSpacingX;
    private final int rollbackCustomSlotSpacingY;
    private final int rollbackCustomPanelHorizontalPadding;
    private final int rollbackCustomPanelVerticalPadding;
    private final boolean rollbackCustomDecorativeCornersEnabled;

    private List<PresetListEntry> presetEntries = new ArrayList<>();
    private PresetListTab selectedPresetListTab = PresetListTab.USER;
    private String selectedPresetId = "";
    private int presetListScrollOffset = 0;
    private Map<DisplayStyleConfig.DisplaySection, PanelStyle> presetPreviewStyles;
    private PresetDialogMode presetDialogMode = PresetDialogMode.NONE;
    private PresetCreateSource presetCreateSource = PresetCreateSource.CURRENT_STYLE;
    private String presetNameInput = "";
    private String presetDescriptionInput = "";
    private String presetError = "";
    private PresetCreateCompletion presetCreateCompletion = PresetCreateCompletion.NONE;
    private CriticalConfirmAction criticalConfirmAction = CriticalConfirmAction.NONE;
    private String criticalConfirmPresetId = "";
    private StyleEditableField[] activeStyleFields = new StyleEditableField[0];
    private TextEditContext activeTextEditContext = TextEditContext.NONE;

    private int contentX;
    private int contentY;
    private int contentWidth;
    private int contentHeight;

    private int renderOriginX;
    private int renderOriginY;

    private float layoutScale = 1.0F;

    /**
     * A row is a header exactly when preset is null. buildPresetEntries only ever adds preset
     * rows, and the id lookups in this class call entry.preset().id() directly, so they depend on
     * that.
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

    private enum PresetDialogMode {
        NONE,
        CREATE,
        RENAME
    }

    private enum PresetCreateSource {
        CURRENT_STYLE,
        SELECTED_PRESET
    }

    private enum PresetCreateCompletion {
        NONE,
        SAVE_LOCAL,
        SAVE_AND_EXIT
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

    private enum CriticalConfirmAction {
        NONE,
        RESET_PANEL_POSITIONS,
        DELETE_PRESET,
        RESET_ALL
    }

    private enum TextEditContext {
        NONE,
        PRESET_NAME,
        PRESET_DESCRIPTION,
        NUMERIC,
        HEX
    }

    /**
     * Does nothing without a parent. The divider lines flag is read from the client config and
     * passed through unchanged.
     */
    private void applySpacingLive(boolean persist) {
        if (this.parent == null) {
            return;
        }

        this.parent.applySlotSpacingConfigLive(
                this.universalSlotSpacingX,
                this.universalSlotSpacingY,
                this.universalPanelHorizontalPadding,
                this.universalPanelVerticalPadding,
                this.universalDecorativeCornersEnabled,
                this.customSlotSpacingX,
                this.customSlotSpacingY,
                this.customPanelHorizontalPadding,
                this.customPanelVerticalPadding,
                this.customDecorativeCornersEnabled,
                AltCoreGuiClientConfig.isCustomHeaderPanelDividerLinesEnabled(),
                persist
        );
    }

    /**
     * The fields are restored before applying. The apply uses persist false, so the rollback is
     * shown live but not written.
     */
    private void rollbackSpacingLive() {
        this.universalSlotSpacingX = this.rollbackUniversalSlotSpacingX;
        this.universalSlotSpacingY = this.rollbackUniversalSlotSpacingY;
        this.universalPanelHorizontalPadding = this.rollbackUniversalPanelHorizontalPadding;
        this.universalPanelVerticalPadding = this.rollbackUniversalPanelVerticalPadding;
        this.universalDecorativeCornersEnabled = this.rollbackUniversalDecorativeCornersEnabled;
        this.customSlotSpacingX = this.rollbackCustomSlotSpacingX;
        this.customSlotSpacingY = this.rollbackCustomSlotSpacingY;
        this.customPanelHorizontalPadding = this.rollbackCustomPanelHorizontalPadding;
        this.customPanelVerticalPadding = this.rollbackCustomPanelVerticalPadding;
        this.customDecorativeCornersEnabled = this.rollbackCustomDecorativeCornersEnabled;
        this.applySpacingLive(false);
    }

    private void refreshPresetList(String preferredSelection) {
        this.refreshPresetList(preferredSelection, true);
    }

    /**
     * Picks the selection in this order: the preferred id, then the active preset when preferred
     * is blank, then the current selection if it is still listed, then the first row. Ids match
     * case-insensitively. A null preferred id is treated as "". When syncTabWithPreferred is set,
     * the tab switches to the built-in or user list that holds the chosen preset.
     */
    private void refreshPresetList(String preferredSelection, boolean syncTabWithPreferred) {
        String preferredId = preferredSelection == null ? "" : preferredSelection;
        DisplayStyleConfig.PresetDescriptor preferredPreset = DisplayStyleConfig.getPresetDescriptor(preferredId);
        if (syncTabWithPreferred && preferredPreset != null) {
            this.selectedPresetListTab = preferredPreset.builtIn() ? PresetListTab.BUILTIN : PresetListTab.USER;
        }

        this.presetEntries = this.buildPresetEntries();
        if (this.presetEntries.isEmpty()) {
            this.selectedPresetId = "";
            this.presetListScrollOffset = 0;
            this.refreshPresetPreview();
            return;
        }

        if (preferredId.isBlank()) {
            preferredId = DisplayStyleConfig.getActivePresetName();
            DisplayStyleConfig.PresetDescriptor activePreset = DisplayStyleConfig.getPresetDescriptor(preferredId);
            if (syncTabWithPreferred && activePreset != null) {
                this.selectedPresetListTab = activePreset.builtIn() ? PresetListTab.BUILTIN : PresetListTab.USER;
                // The tab may have changed after the list was built at the top of this method, so
                // the entries are rebuilt for the newly selected tab.
                this.presetEntries = this.buildPresetEntries();
            }
        }

        String resolvedPreferredId = preferredId;
        // A match returns early, so the scroll offset is left unclamped on this path.
        if (!resolvedPreferredId.isBlank()
                && this.presetEntries.stream().anyMatch(entry -> entry.preset().id().equalsIgnoreCase(resolvedPreferredId))) {
            this.selectedPresetId = resolvedPreferredId;
            this.refreshPresetPreview();
            return;
        }

        if (this.selectedPresetId == null
                || this.selectedPresetId.isBlank()
                || this.presetEntries.stream().noneMatch(entry -> entry.preset().id().equalsIgnoreCase(this.selectedPresetId))) {
            this.selectedPresetId = this.firstPresetId();
        }

        // The offset is clamped to [0, content - viewport]. With 5 presets the content is 5 * 42 =
        // 210 and the viewport is 268 - 82 - 10 = 176, so the offset stays within 0..34.
        this.presetListScrollOffset = this.clamp(this.presetListScrollOffset, 0, Math.max(0, this.presetListContentHeight() - this.presetListViewportHeight(this.presetTopCardsHeight(), this.presetListRowsOffset())));
        this.refreshPresetPreview();
    }

    /**
     * Falls back to the current styles when nothing is selected or the snapshot is null or empty.
     */
    private void refreshPresetPreview() {
        DisplayStyleConfig.PresetDescriptor selected = this.selectedPreset();
        Map<DisplayStyleConfig.DisplaySection, PanelStyle> preview =
                selected == null ? null : DisplayStyleConfig.snapshotPresetStyles(selected.id());
        this.presetPreviewStyles = preview == null || preview.isEmpty()
                ? DisplayStyleConfig.snapshotStyles()
                : preview;
    }

    /**
     * Only searches the rows of the current tab, matching ids case-insensitively.
     */
    private DisplayStyleConfig.PresetDescriptor selectedPreset() {
        if (this.selectedPresetId == null || this.selectedPresetId.isBlank()) {
            return null;
        }
        for (PresetListEntry entry : this.presetEntries) {
            if (entry.preset().id().equalsIgnoreCase(this.selectedPresetId)) {
                return entry.preset();
            }
        }
        return null;
    }

    /**
     * A translation key takes priority over the stored name, using the key plus ".name".
     */
    private String presetDisplayName(DisplayStyleConfig.PresetDescriptor preset) {
        if (preset == null) {
            return "";
        }
        if (preset.translationKey() != null && !preset.translationKey().isBlank()) {
            return Component.m_237115_(preset.translationKey() + ".name").getString();
        }
        return preset.name();
    }

    private String presetDisplayDescription(DisplayStyleConfig.PresetDescriptor preset) {
        if (preset == null) {
            return "";
        }
        if (preset.translationKey() != null && !preset.translationKey().isBlank()) {
            return Component.m_237115_(preset.translationKey() + ".description").getString();
        }
        return preset.description() == null ? "" : preset.description();
    }

    private String activePresetDisplayName() {
        DisplayStyleConfig.PresetDescriptor preset = DisplayStyleConfig.getPresetDescriptor(DisplayStyleConfig.getActivePresetName());
        return preset == null ? "" : this.presetDisplayName(preset);
    }

    private String selectedCriticalPresetDisplayName() {
        DisplayStyleConfig.PresetDescriptor preset = DisplayStyleConfig.getPresetDescriptor(this.criticalConfirmPresetId);
        return preset == null ? "" : this.presetDisplayName(preset);
    }

    /**
     * Rows are 38 tall on a 42 pitch. A click in the 4 pixel gap, or on a row scrolled outside the
     * viewport, hits nothing.
     */
    private PresetListEntry presetEntryAt(double mouseX, double mouseY, int rowX, int rowY, int rowW, int viewportH) {
        int currentY = rowY - this.presetListScrollOffset;
        for (PresetListEntry entry : this.presetEntries) {
            if (this.intersectsViewportY(currentY, 38, rowY, viewportH)
                    && this.contains(mouseX, mouseY, rowX, currentY, rowW, 38)) {
                return entry;
            }
            currentY += 42;
        }
        return null;
    }

    /**
     * Returns the id of the first row, or "" when the list is empty.
     */
    private String firstPresetId() {
        for (PresetListEntry entry : this.presetEntries) {
            return entry.preset().id();
        }
        return "";
    }

    private List<PresetListEntry> buildPresetEntries() {
        List<PresetListEntry> entries = new ArrayList<>();
        List<DisplayStyleConfig.PresetDescriptor> presets = this.selectedPresetListTab == PresetListTab.BUILTIN
                ? DisplayStyleConfig.listBuiltInPresets()
                : DisplayStyleConfig.listUserPresets();
        for (DisplayStyleConfig.PresetDescriptor preset : presets) {
            entries.add(PresetListEntry.preset(preset));
        }
        return entries;
    }

    private void openPresetDialog(PresetDialogMode mode, String initialName) {
        this.openPresetDialog(mode, initialName, "", PresetCreateSource.CURRENT_STYLE);
    }

    /**
     * Null name and description become "". The previous error is cleared, and focus goes to the
     * name field.
     */
    private void openPresetDialog(PresetDialogMode mode, String initialName, String initialDescription, PresetCreateSource createSource) {
        this.presetDialogMode = mode;
        this.presetCreateSource = createSource;
        this.presetNameInput = initialName == null ? "" : initialName;
        this.presetDescriptionInput = initialDescription == null ? "" : initialDescription;
        this.presetError = "";
        this.activatePresetNameTextEdit();
    }

    /**
     * The text edit state is cleared only if it belongs to the dialog fields, so an active numeric
     * or hex inline edit survives closing the dialog.
     */
    private void closePresetDialog() {
        this.presetDialogMode = PresetDialogMode.NONE;
        this.presetCreateSource = PresetCreateSource.CURRENT_STYLE;
        this.presetCreateCompletion = PresetCreateCompletion.NONE;
        this.presetNameInput = "";
        this.presetDescriptionInput = "";
        this.presetError = "";
        if (this.activeTextEditContext == TextEditContext.PRESET_NAME
                || this.activeTextEditContext == TextEditContext.PRESET_DESCRIPTION) {
            this.clearActiveTextEditState();
        }
    }

    /**
     * The name is normalized first, and an empty result is rejected before any mode check. CREATE
     * rejects names that already exist. With SELECTED_PRESET it copies the selected preset;
     * otherwise it saves the current styles as a new preset. Any other mode renames the selected
     * preset. Every failure sets presetError and leaves the dialog open.
     */
    private void submitPresetDialog() {
        String normalized = DisplayStyleConfig.normalizePresetName(this.presetNameInput);
        String description = this.presetDescriptionInput == null ? "" : this.presetDescriptionInput.trim();
        if (normalized.isEmpty()) {
            this.presetError = Component.m_237115_("gui.altcore.config.presets.error.empty").getString();
            return;
        }

        if (this.presetDialogMode == PresetDialogMode.CREATE) {
            if (DisplayStyleConfig.presetExists(normalized)) {
                this.presetError = Component.m_237115_("gui.altcore.config.presets.error.exists").getString();
                return;
            }
            if (this.presetCreateSource == PresetCreateSource.SELECTED_PRESET) {
                DisplayStyleConfig.PresetDescriptor sourcePreset = this.selectedPreset();
                if (sourcePreset == null) {
                    this.presetError = Component.m_237115_("gui.altcore.config.presets.error.no_source").getString();
                    return;
                }
                if (DisplayStyleConfig.duplicatePreset(sourcePreset.id(), normalized, description)) {
                    this.refreshPresetList(DisplayStyleConfig.getActivePresetName());
                    this.closePresetDialog();
                } else {
                    this.presetError = Component.m_237115_("gui.altcore.config.presets.error.copy_failed").getString();
                }
                return;
            }

            if (DisplayStyleConfig.saveCurrentStylesAsPreset(normalized, description)) {
                // closePresetDialog resets presetCreateCompletion to NONE, so the pending
                // completion is read here first and restored after the dialog closes. Otherwise
                // continueAfterPresetCreate would never run.
                PresetCreateCompletion completion = this.presetCreateCompletion;
                DisplayStyleConfig.save();
                // After a successful save, the style baseline, rollback snapshot and rollback
                // active preset name are captured again so they match the state just written.
                this.captureStyleBaseline();
                this.captureRollbackStyleSnapshot();
                this.captureRollbackActivePresetName();
                this.refreshPresetList(DisplayStyleConfig.getActivePresetName());
                this.refreshPresetPreview();
                this.notifyDisplayStyleChanged();
                this.closePresetDialog();
                if (completion != PresetCreateCompletion.NONE) {
                    this.presetCreateCompletion = completion;
                    this.continueAfterPresetCreate();
                }
            } else {
                this.presetError = Component.m_237115_("gui.altcore.config.presets.error.create_failed").getString();
            }
            return;
        }

        DisplayStyleConfig.PresetDescriptor current = this.selectedPreset();
        // In RENAME mode with nothing selected, the dialog closes silently with no error.
        if (current == null) {
            this.closePresetDialog();
            return;
        }

        // An unchanged name (ignoring case) and an unchanged description is a no-op: the list is
        // refreshed and the dialog closes without calling updateUserPreset.
        if (current.name().equalsIgnoreCase(normalized)
                && (current.description() == null ? "" : current.description()).equals(description)) {
            this.refreshPresetList(current.id());
            this.closePresetDialog();
            return;
        }

        // The name clash check runs only when the name really changes, so a rename that only
        // changes letter case, or that only edits the description, never collides with the preset
        // itself.
        if (!current.name().equalsIgnoreCase(normalized) && DisplayStyleConfig.presetExists(normalized)) {
            this.presetError = Component.m_237115_("gui.altcore.config.presets.error.exists").getString();
            return;
        }

        if (DisplayStyleConfig.updateUserPreset(current.id(), normalized, description)) {
            this.captureRollbackActivePresetName();
            this.refreshPresetList(DisplayStyleConfig.getActivePresetName());
            this.closePresetDialog();
        } else {
            this.presetError = Component.m_237115_("gui.altcore.config.presets.error.rename_failed").getString();
        }
    }

    private void notifyDisplayStyleChanged() {
        if (this.parent != null) {
            this.parent.requestLayoutRefresh(false);
        }
    }

    /**
     * When min exceeds max, the result is min.
     */
    private int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }

    /**
     * Example: contentHeight 400 gives 400 - 42 - 20 = 338.
     */
    private int presetBodyHeight() {
        return this.contentHeight - 42 - 20;
    }

    /**
     * The result always lies in 264..268. A body of 480 gives max(264, 256) = 264, so 264. A body
     * of 600 gives 376, which is capped at 268.
     */
    private int presetTopCardsHeight() {
        return this.clamp(268, 264, Math.max(264, this.presetBodyHeight() - 224));
    }

    private int presetPreviewHeight() {
        return this.presetBodyHeight() - this.presetTopCardsHeight() - 12;
    }

    private int presetListRowsOffset() {
        return 82;
    }

    /**
     * Never below 40, however small the cards get.
     */
    private int presetListViewportHeight(int topCardsHeight, int rowsOffset) {
        return Math.max(40, topCardsHeight - rowsOffset - 10);
    }

    /**
     * At least 34 tall, even when empty, and 42 per row otherwise.
     */
    private int presetListContentHeight() {
        if (this.presetEntries.isEmpty()) {
            return 34;
        }
        return Math.max(34, this.presetEntries.size() * 42);
    }

    /**
     * 20 is taken for padding, plus 13 for the scrollbar only when the content exceeds the
     * viewport.
     */
    private int presetListRowWidth(int listCardWidth, int topCardsHeight) {
        int viewportH = this.presetListViewportHeight(topCardsHeight, this.presetListRowsOffset());
        boolean scrollable = this.presetListContentHeight() > viewportH;
        return listCardWidth - 20 - (scrollable ? 13 : 0);
    }

    private StyleEditorLayout currentStyleEditorLayout() {
        int top = this.contentY + 42 + 10;
        int bodyH = this.contentHeight - 42 - 20;
        // styleFieldViewportHeight repeats this topH formula, so both must change together.
        int topH = Math.max(286, bodyH - 214);
        int bottomY = top + topH + 12;
        int bottomH = bodyH - topH - 12;
        int leftX = this.contentX + 14;
        int optionsW = 300;
        int actionsW = 190;
        // Example: contentWidth 900 gives 900 - 42 - 300 - 190 - 24 = 344. The returned area is
        // inset by 12 on each side, so it is 320 wide.
        int editorW = this.contentWidth - 42 - optionsW - actionsW - 24;
        int editorX = leftX + optionsW + 12;
        return new StyleEditorLayout(editorX + 12, bottomY + 32, editorW - 24, bottomH - 42);
    }

    private int styleFieldViewportHeight() {
        int bodyH = this.contentHeight - 42 - 20;
        int topH = Math.max(286, bodyH - 214);
        return topH - 40;
    }

    private int styleFieldRowHeight() {
        return 26;
    }

    /**
     * Each field takes 30, plus 16 when it starts a group. Three fields with one group start give
     * 16 + 90 = 106. The minimum is 26 when any field exists, and 0 when none do.
     */
    private int styleFieldContentHeight() {
        if (this.activeStyleFields.length == 0) {
            return 0;
        }
        int height = 0;
        for (StyleEditableField field : this.activeStyleFields) {
            if (this.styleFieldStartsGroup(field)) {
                height += 16;
            }
            height += 30;
        }
        return Math.max(this.styleFieldRowHeight(), height);
    }

    private int styleFieldListRowWidth(int baseWidth, int viewportHeight) {
        boolean scrollable = this.styleFieldContentHeight() > viewportHeight;
        return baseWidth - (scrollable ? 13 : 0);
    }

    /**
     * The thumb is proportional to visible/total, never under 8 and never taller than the bar.
     * Both extents are floored at 1 to avoid dividing by zero. Bar 100, visible 176, total 210
     * gives round(83.8) = 84.
     */
    private int scrollbarThumbHeight(int barHeight, int visibleExtent, int totalExtent) {
        int safeTotal = Math.max(1, totalExtent);
        int safeVisible = Math.max(1, visibleExtent);
        int thumbHeight = Math.max(8, Math.round(barHeight * ((float) safeVisible / safeTotal)));
        return Math.min(barHeight, thumbHeight);
    }

    /**
     * With nothing to scroll, the thumb sits at the top. Otherwise the progress is scaled over the
     * free track: offset 17 of 34 on a 100 bar with an 84 thumb gives barY + 8.
     */
    private int scrollbarThumbY(int barY, int barHeight, int scrollOffset, int visibleExtent, int totalExtent) {
        int maxScroll = Math.max(0, totalExtent - visibleExtent);
        if (maxScroll <= 0) {
            return barY;
        }
        float progress = this.clamp01((float) scrollOffset / maxScroll);
        int thumbHeight = this.scrollbarThumbHeight(barHeight, visibleExtent, totalExtent);
        return barY + Math.round((barHeight - thumbHeight) * progress);
    }

    /**
     * This is the inverse of scrollbarThumbY. grabOffset keeps the grabbed point under the cursor.
     * The track is floored at 1 so a thumb filling the bar cannot divide by zero.
     */
    private int scrollOffsetFromThumbDrag(double mouseY, int barY, int barHeight, int visibleExtent, int totalExtent, int grabOffset) {
        int maxScroll = Math.max(0, totalExtent - visibleExtent);
        if (maxScroll <= 0) {
            return 0;
        }
        int thumbHeight = this.scrollbarThumbHeight(barHeight, visibleExtent, totalExtent);
        int availableTrack = Math.max(1, barHeight - thumbHeight);
        double thumbTop = mouseY - grabOffset;
        double progress = (thumbTop - barY) / (double) availableTrack;
        return Math.round(this.clamp01((float) progress) * maxScroll);
    }

    private void playUiClick() {
        if (this.f_96541_ != null) {
            this.f_96541_.m_91106_().m_120367_(SimpleSoundInstance.m_263171_(SoundEvents.f_12490_, 1.0F));
        }
    }

    /**
     * Half-open: the right and bottom edges are outside.
     */
    private boolean contains(double mouseX, double mouseY, int x, int y, int width, int height) {
        return mouseX >= (double) x && mouseX < (double) (x + width) && mouseY >= (double) y && mouseY < (double) (y + height);
    }

    /**
     * Screen coordinates are mapped into the unscaled layout. The scale is floored at 0.0001 so a
     * zero scale cannot divide by zero.
     */
    private int toVirtualX(double mouseX) {
        return Math.round((float) ((mouseX - this.renderOriginX) / Math.max(this.layoutScale, 0.0001F)));
    }

    private int toVirtualY(double mouseY) {
        return Math.round((float) ((mouseY - this.renderOriginY) / Math.max(this.layoutScale, 0.0001F)));
    }

    private String trimmed(Component text, int width) {
        return this.trimmed(text.getString(), width);
    }

    /**
     * The trim width is never below 8.
     */
    private String trimmed(String text, int width) {
        return this.f_96547_.m_92834_(text, Math.max(width, 8));
    }

    @Override
    public boolean m_7043_() {
        return false;
    }

    /**
     * Key codes and modifier 2 are GLFW values: 256 Escape, 257/335 Enter and keypad Enter, 259
     * Backspace, 261 Delete, 262/263 Right/Left, 268/269 Home/End, 65/67/86/90 A/C/V/Z, modifier 2
     * Ctrl. An open critical confirm takes Escape and Enter first, so Enter confirms rather than
     * submitting a text field. Its other keys fall through to text editing.
     */
    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        if (this.criticalConfirmAction != CriticalConfirmAction.NONE) {
            if (keyCode == 256) {
                this.closeCriticalConfirm();
                return true;
            }
            if (keyCode == 257 || keyCode == 335) {
                this.executeCriticalConfirm();
                return true;
            }
        }

        if (this.hasActiveTextEdit()) {
            if ((modifiers & 2) != 0 && keyCode == 65) {
                this.selectAllActiveText();
                return true;
            }
            if ((modifiers & 2) != 0 && keyCode == 67) {
                this.copySelectedActiveText();
                return true;
            }
            if ((modifiers & 2) != 0 && keyCode == 90) {
                // The undo result is returned as is, so an undo that reports false does not reach
                // super.
                return this.undoActiveTextChange();
            }
            // While text editing, Escape is always consumed, even when neither the dialog nor an
            // inline edit is closed.
            if (keyCode == 256) {
                if (this.activeTextEditContext == TextEditContext.PRESET_NAME
                        || this.activeTextEditContext == TextEditContext.PRESET_DESCRIPTION) {
                    this.closePresetDialog();
                } else if (this.hasActiveInlineEdit()) {
                    this.cancelActiveInlineEdit();
                }
                return true;
            }
            if (keyCode == 257 || keyCode == 335) {
                if (this.activeTextEditContext == TextEditContext.PRESET_NAME
                        || this.activeTextEditContext == TextEditContext.PRESET_DESCRIPTION) {
                    this.submitPresetDialog();
                } else {
                    this.commitActiveInlineEdit();
                }
                return true;
            }
            if (keyCode == 259) {
                this.backspaceActiveText();
                return true;
            }
            if (keyCode == 261) {
                this.deleteActiveTextForward();
                return true;
            }
            if (keyCode == 263) {
                this.moveCursorLeft();
                return true;
            }
            if (keyCode == 262) {
                this.moveCursorRight();
                return true;
            }
            if (keyCode == 268) {
                this.moveCursorHome();
                return true;
            }
            if (keyCode == 269) {
                this.moveCursorEnd();
                return true;
            }
            if ((modifiers & 2) != 0 && keyCode == 86 && this.f_96541_ != null) {
                this.insertActiveText(this.f_96541_.f_91068_.m_90876_());
                return true;
            }
            // A key matching this key mapping is swallowed while text editing, so typing it does
            // not reach super.
            if (this.f_96541_ != null && this.f_96541_.f_91066_.f_92092_.isActiveAndMatches(InputConstants.m_84827_(keyCode, scanCode))) {
                return true;
            }
        }
        return super.m_7933_(keyCode, scanCode, modifiers);
    }

    @Override
    public boolean m_5534_(char codePoint, int modifiers) {
        // While editing, every character is consumed. Control characters are dropped rather than
        // inserted.
        if (this.hasActiveTextEdit()) {
            if (!Character.isISOControl(codePoint)) {
                this.insertActiveText(Character.toString(codePoint));
            }
            return true;
        }
        return super.m_5534_(codePoint, modifiers);
    }

    /**
     * Closing always goes through requestCloseWithoutSaving.
     */
    @Override
    public void m_7379_() {
        this.requestCloseWithoutSaving();
    }
}
