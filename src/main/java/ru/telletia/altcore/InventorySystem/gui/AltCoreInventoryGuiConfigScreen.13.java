package ru.telletia.altcore.InventorySystem.gui;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;
import ru.telletia.altcore.Config.AltCoreGuiClientConfig;
import ru.telletia.altcore.Config.DisplayStyleConfig;
import ru.telletia.altcore.Config.PanelStyle;
import ru.telletia.altcore.InventorySystem.CustomPlayerInventoryScreen;

/**
 * Settings screen for the custom inventory. It edits local copies of client GUI options and live
 * display styles. Changes reach AltCoreGuiClientConfig only through saveLocalChanges, and style
 * edits can be reverted to snapshots.
 */
public class AltCoreInventoryGuiConfigScreen extends Screen {
    private final CustomPlayerInventoryScreen parent;
    /**
     * Style state at the last save, load or delete. Used for change detection and full revert.
     */
    private Map<DisplayStyleConfig.DisplaySection, PanelStyle> rollbackStyleSnapshot;
    private String rollbackActivePresetName;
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
    /**
     * Insertion order is kept, so screens stay in the order they were added.
     */
    private final Map<String, Boolean> universalScreenStates = new LinkedHashMap<String, Boolean>();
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
    private PresetCreateCompletion presetCreateCompletion = PresetCreateCompletion.NONE;
    private StyleExitDialogMode styleExitDialogMode = StyleExitDialogMode.NONE;
    private BuiltInPresetSaveDialogMode builtInPresetSaveDialogMode = BuiltInPresetSaveDialogMode.NONE;
    private CriticalConfirmAction criticalConfirmAction = CriticalConfirmAction.NONE;
    private String criticalConfirmPresetId = "";
    private SettingsPage pendingStyleExitPage = null;
    /**
     * Style state when the style page was entered or last saved. Used only to discard edits on
     * that page.
     */
    private Map<DisplayStyleConfig.DisplaySection, PanelStyle> styleBaselineSnapshot;

    private void requestPageChange(SettingsPage page) {
        if (this.selectedPage == page) {
            return;
        }
        // Leaving the style page with unsaved edits to an editable preset defers the switch.
        // finishStyleExitRequest performs it later.
        if (this.selectedPage == SettingsPage.INTERFACE_STYLE && this.hasPendingActivePresetStyleChanges()) {
            this.openStyleExitDialog(StyleExitDialogMode.SWITCH_PAGE, page);
            return;
        }
        this.selectedPage = page;
        // Entering the style page resets the baseline, so discard returns to the state at entry
        // rather than to the last save.
        if (page == SettingsPage.INTERFACE_STYLE) {
            this.captureStyleBaseline();
        }
    }

    private void requestCloseWithoutSaving() {
        if (this.selectedPage == SettingsPage.INTERFACE_STYLE && this.hasPendingActivePresetStyleChanges()) {
            this.openStyleExitDialog(StyleExitDialogMode.CLOSE_WITHOUT_SAVING, null);
            return;
        }
        this.closeScreenWithoutSaving(false);
    }

    private void cancelAndExit() {
        this.closeScreenWithoutSaving(false);
    }

    private void saveAndExit() {
        // A built-in preset with changed styles is never saved directly. The dialog must resolve
        // it first.
        if (this.requiresBuiltInPresetFork()) {
            this.openBuiltInPresetSaveDialog(BuiltInPresetSaveDialogMode.SAVE_AND_EXIT);
            return;
        }
        this.saveLocalChanges();
        this.applyAndClose();
    }

    private void openStyleExitDialog(StyleExitDialogMode mode, SettingsPage targetPage) {
        this.styleExitDialogMode = mode;
        this.pendingStyleExitPage = targetPage;
    }

    private void openBuiltInPresetSaveDialog(BuiltInPresetSaveDialogMode mode) {
        this.builtInPresetSaveDialogMode = mode;
    }

    private void closeBuiltInPresetSaveDialog() {
        this.builtInPresetSaveDialogMode = BuiltInPresetSaveDialogMode.NONE;
    }

    private void openCriticalConfirm(CriticalConfirmAction action, String presetId) {
        this.criticalConfirmAction = action;
        // A null preset id is stored as "", so the delete path only needs an isEmpty check.
        this.criticalConfirmPresetId = presetId == null ? "" : presetId;
    }

    private void closeCriticalConfirm() {
        this.criticalConfirmAction = CriticalConfirmAction.NONE;
        this.criticalConfirmPresetId = "";
    }

    private void executeCriticalConfirm() {
        // Action and preset id are copied before closeCriticalConfirm clears them. The dialog is
        // therefore already closed when the action runs.
        CriticalConfirmAction action = this.criticalConfirmAction;
        String presetId = this.criticalConfirmPresetId;
        this.closeCriticalConfirm();
        switch (action) {
            case RESET_PANEL_POSITIONS:
                this.parent.resetPanelPositionsOnly();
                break;
            case DELETE_PRESET:
                // Snapshots are recaptured only after a successful delete, so the deleted preset
                // is not reported as a pending style change.
                if (!presetId.isEmpty() && DisplayStyleConfig.deletePreset(presetId)) {
                    this.captureStyleBaseline();
                    this.captureRollbackStyleSnapshot();
                    this.captureRollbackActivePresetName();
                    this.refreshPresetList(null);
                }
                break;
            case RESET_ALL:
                this.resetAllToDefaults();
                break;
            default:
                break;
        }
    }

    private Component criticalConfirmMessage() {
        switch (this.criticalConfirmAction) {
            case RESET_PANEL_POSITIONS:
                return Component.m_237115_("gui.altcore.config.critical_confirm.reset_positions");
            case DELETE_PRESET:
                return Component.m_237110_("gui.altcore.config.critical_confirm.delete_preset", this.selectedCriticalPresetDisplayName());
            case RESET_ALL:
                return Component.m_237115_("gui.altcore.config.critical_confirm.reset_all");
            case NONE:
                return CommonComponents.f_237098_;
            // Only reached if CriticalConfirmAction gains a constant that this switch does not
            // handle.
            default:
                throw new IncompatibleClassChangeError();
        }
    }

    private void closeStyleExitDialog() {
        this.styleExitDialogMode = StyleExitDialogMode.NONE;
        this.pendingStyleExitPage = null;
    }

    private void finishStyleExitRequest() {
        // Same copy-then-clear order as the critical confirm. Reading the fields after
        // closeStyleExitDialog would always see NONE and a null page.
        StyleExitDialogMode mode = this.styleExitDialogMode;
        SettingsPage targetPage = this.pendingStyleExitPage;
        this.closeStyleExitDialog();
        switch (mode) {
            case SWITCH_PAGE:
                if (targetPage != null) {
                    this.selectedPage = targetPage;
                    if (targetPage == SettingsPage.INTERFACE_STYLE) {
                        this.captureStyleBaseline();
                    }
                }

                break;
            case APPLY_AND_CLOSE:
                this.applyAndClose();
                break;
            case CLOSE_WITHOUT_SAVING:
                // Passes true, unlike the direct close path in requestCloseWithoutSaving and
                // cancelAndExit, which passes false.
                this.closeScreenWithoutSaving(true);
        }

    }

    private void saveStyleChangesToActivePreset() {
        String activePresetId = DisplayStyleConfig.getActivePresetName();
        // Silently does nothing when no preset is active or the active one is not editable.
        if (activePresetId == null || activePresetId.isBlank() || !DisplayStyleConfig.isEditablePreset(activePresetId)) {
            return;
        }

        DisplayStyleConfig.saveCurrentStylesToPreset(activePresetId);
        DisplayStyleConfig.save();
        this.captureStyleBaseline();
        this.captureRollbackStyleSnapshot();
        this.captureRollbackActivePresetName();
        this.refreshPresetList(activePresetId);
        this.refreshPresetPreview();
        this.notifyDisplayStyleChanged();
    }

    private void saveLocalChanges() {
        // Values are clamped before anything is written, so the config and the parent only receive
        // in-range values.
        this.clampValues();
        this.clampSpacingValues();
        AltCoreGuiClientConfig.setCollapsedPanelsSnapToPlayerInventory(this.collapsedPanelsSnapToPlayerInventory);
        AltCoreGuiClientConfig.setRecipeBookButtonEnabled(this.recipeBookButtonEnabled);
        AltCoreGuiClientConfig.setCustomHeaderPanelDividerLinesEnabled(this.headerPanelDividerLinesEnabled);
        AltCoreGuiClientConfig.setUniversalDebugOverlay(this.universalDebugOverlay);
        AltCoreGuiClientConfig.setUniversalLegacyHeaderTitles(this.universalLegacyHeaderTitles);
        AltCoreGuiClientConfig.setCustomInventoryVersionLabelEnabled(this.customInventoryVersionLabelEnabled);
        AltCoreGuiClientConfig.setUniversalMatchPanelWidthToPlayer(this.universalMatchPanelWidthToPlayer);
        AltCoreGuiClientConfig.setMerchantMatchDetailsWidthToPlayer(this.merchantMatchDetailsWidthToPlayer);
        AltCoreGuiClientConfig.setUniversalScreenStates(this.universalScreenStates);
        this.applySpacingLive(true);
        this.parent.applyClientGuiConfig(
                this.accessoryColumns,
                this.accessoryRows,
                this.backpackColumns,
                this.backpackRows,
                this.showPanelTitleBars,
                this.lockPanelMovement,
                false
        );

        if (this.hasPendingStyleLocalChanges()) {
            String activePresetId = DisplayStyleConfig.getActivePresetName();
            if (activePresetId != null && !activePresetId.isBlank() && DisplayStyleConfig.isEditablePreset(activePresetId)) {
                DisplayStyleConfig.saveCurrentStylesToPreset(activePresetId);
            } else if (activePresetId != null && !activePresetId.isBlank() && DisplayStyleConfig.isBuiltInPreset(activePresetId)) {
                // Modified built-in presets are not overwritten; the styles become unnamed
                DisplayStyleConfig.setActivePresetName("");
            }
            DisplayStyleConfig.save();
            this.captureStyleBaseline();
            this.captureRollbackStyleSnapshot();
            this.captureRollbackActivePresetName();
            this.refreshPresetList(DisplayStyleConfig.getActivePresetName());
            this.refreshPresetPreview();
            this.syncStylePickerFromSelectedField();
            this.notifyDisplayStyleChanged();
        } else {
            this.captureRollbackActivePresetName();
        }

        AltCoreGuiClientConfig.save();
        // Reloads the fields from the stored config, so the screen shows what was saved rather
        // than the values the user typed.
        this.loadLocalValues();
    }

    private boolean requiresBuiltInPresetFork() {
        String activePresetId = DisplayStyleConfig.getActivePresetName();
        return activePresetId != null
                && !activePresetId.isBlank()
                && DisplayStyleConfig.isBuiltInPreset(activePresetId)
                && this.hasPendingStyleLocalChanges();
    }

    private void continueAfterPresetCreate() {
        // The completion is cleared before acting, so a repeated call does nothing. SAVE_LOCAL
        // only saves, while SAVE_AND_EXIT also closes.
        PresetCreateCompletion completion = this.presetCreateCompletion;
        this.presetCreateCompletion = PresetCreateCompletion.NONE;
        if (completion == PresetCreateCompletion.NONE) {
            return;
        }

        this.saveLocalChanges();
        if (completion == PresetCreateCompletion.SAVE_AND_EXIT) {
            this.applyAndClose();
        }
    }

    private void revertLocalChanges() {
        this.loadLocalValues();
        this.applySpacingLive(false);
        // With a null or empty rollback snapshot the styles are left alone, but the preset name is
        // still reset below.
        if (this.rollbackStyleSnapshot != null && !this.rollbackStyleSnapshot.isEmpty()) {
            DisplayStyleConfig.restoreStyles(this.rollbackStyleSnapshot, true);
        }

        DisplayStyleConfig.setActivePresetName(this.rollbackActivePresetName);
        // The revert is persisted, and the rollback snapshot is kept, so reverting again restores
        // the same state.
        DisplayStyleConfig.save();
        this.captureStyleBaseline();
        this.refreshPresetList(DisplayStyleConfig.getActivePresetName());
        this.refreshPresetPreview();
        this.syncStylePickerFromSelectedField();
        this.notifyDisplayStyleChanged();
    }

    private void discardStyleChangesToBaseline() {
        if (this.styleBaselineSnapshot == null || this.styleBaselineSnapshot.isEmpty()) {
            return;
        }

        // Restores the page baseline without DisplayStyleConfig.save(). Moving the rollback
        // snapshot to the restored state stops it counting as a pending change.
        DisplayStyleConfig.restoreStyles(this.styleBaselineSnapshot, true);
        this.captureStyleBaseline();
        this.captureRollbackStyleSnapshot();
        this.captureRollbackActivePresetName();
        this.refreshPresetList(DisplayStyleConfig.getActivePresetName());
        this.refreshPresetPreview();
        this.syncStylePickerFromSelectedField();
        this.notifyDisplayStyleChanged();
    }

    private boolean hasPendingStyleLocalChanges() {
        // Compares against the rollback snapshot, which is the state at the last save, load or
        // delete, not the style page baseline. A null snapshot means nothing counts as pending.
        return this.rollbackStyleSnapshot != null && !this.styleSnapshotsEqual(this.rollbackStyleSnapshot, DisplayStyleConfig.snapshotStyles());
    }

    private boolean hasPendingActivePresetStyleChanges() {
        // Only editable presets trigger the style exit dialog. Unnamed styles and built-in presets
        // leave the page without asking.
        String activePresetId = DisplayStyleConfig.getActivePresetName();
        return activePresetId != null
                && !activePresetId.isBlank()
                && DisplayStyleConfig.isEditablePreset(activePresetId)
                && this.hasPendingStyleLocalChanges();
    }

    private boolean hasPendingLocalChanges() {
        // Compares every local field with the stored config. Any difference, including a style
        // change, counts as pending. The screen-state maps are compared with Map.equals.
        return this.accessoryColumns != AltCoreGuiClientConfig.getAccessoryMaxVisibleColumns()
                || this.accessoryRows != AltCoreGuiClientConfig.getAccessoryMaxVisibleRows()
                || this.backpackColumns != AltCoreGuiClientConfig.getBackpackMaxVisibleColumns()
                || this.backpackRows != AltCoreGuiClientConfig.getBackpackMaxVisibleRows()
                || this.showPanelTitleBars != AltCoreGuiClientConfig.isShowPanelTitleBars()
                || this.lockPanelMovement != AltCoreGuiClientConfig.isLockPanelMovement()
                || this.collapsedPanelsSnapToPlayerInventory != AltCoreGuiClientConfig.isCollapsedPanelsSnapToPlayerInventory()
                || this.recipeBookButtonEnabled != AltCoreGuiClientConfig.isRecipeBookButtonEnabled()
                || this.headerPanelDividerLinesEnabled != AltCoreGuiClientConfig.isCustomHeaderPanelDividerLinesEnabled()
                || this.universalDebugOverlay != AltCoreGuiClientConfig.isUniversalDebugOverlay()
                || this.universalLegacyHeaderTitles != AltCoreGuiClientConfig.isUniversalLegacyHeaderTitles()
                || this.customInventoryVersionLabelEnabled != AltCoreGuiClientConfig.isCustomInventoryVersionLabelEnabled()
                || this.universalMatchPanelWidthToPlayer != AltCoreGuiClientConfig.isUniversalMatchPanelWidthToPlayer()
                || this.merchantMatchDetailsWidthToPlayer != AltCoreGuiClientConfig.isMerchantMatchDetailsWidthToPlayer()
                || !this.universalScreenStates.equals(AltCoreGuiClientConfig.getUniversalScreenStates())
                || this.universalSlotSpacingX != AltCoreGuiClientConfig.getUniversalSlotSpacingX()
                || this.universalSlotSpacingY != AltCoreGuiClientConfig.getUniversalSlotSpacingY()
                || this.universalPanelHorizontalPadding != AltCoreGuiClientConfig.getUniversalPanelHorizontalPadding()
                || this.universalPanelVerticalPadding != AltCoreGuiClientConfig.getUniversalPanelVerticalPadding()
                || this.universalDecorativeCornersEnabled != AltCoreGuiClientConfig.isShowDecorativeCorners()
                || this.customSlotSpacingX != AltCoreGuiClientConfig.getCustomInventorySlotSpacingX()
                || this.customSlotSpacingY != AltCoreGuiClientConfig.getCustomInventorySlotSpacingY()
                || this.customPanelHorizontalPadding != AltCoreGuiClientConfig.getCustomInventoryHorizontalPadding()
                || this.customPanelVerticalPadding != AltCoreGuiClientConfig.getCustomInventoryVerticalPadding()
                || this.customDecorativeCornersEnabled != AltCoreGuiClientConfig.isCustomInventoryDecorativeCornersEnabled()
                || this.hasPendingStyleLocalChanges();
    }

    private void captureStyleBaseline() {
        this.styleBaselineSnapshot = DisplayStyleConfig.snapshotStyles();
    }

    private void captureRollbackStyleSnapshot() {
        this.rollbackStyleSnapshot = DisplayStyleConfig.snapshotStyles();
    }

    private void captureRollbackActivePresetName() {
        this.rollbackActivePresetName = DisplayStyleConfig.getActivePresetName();
    }

    private boolean styleSnapshotsEqual(Map<DisplayStyleConfig.DisplaySection, PanelStyle> first, Map<DisplayStyleConfig.DisplaySection, PanelStyle> second) {
        if (first == second) {
            return true;
        }

        if (first == null || second == null) {
            return false;
        }

        // Walks every DisplaySection, so a section missing from one map is compared as null
        // against the other.
        for (DisplayStyleConfig.DisplaySection section : DisplayStyleConfig.DisplaySection.values()) {
            if (!this.panelStylesEqual(first.get(section), second.get(section), section)) {
                return false;
            }
        }

        return true;
    }

    private boolean handleCriticalConfirmDialogClick(double mouseX, double mouseY) {
        DialogBounds dialog = this.centeredDialog(356, 136);
        int x = dialog.x();
        int y = dialog.y();
        int dialogW = dialog.width();
        int dialogH = dialog.height();
        int buttonY = y + dialogH - 30;
        int confirmWidth = 96;
        int cancelWidth = 96;
        // Confirm and cancel buttons are right-aligned at the bottom of the dialog
        int confirmX = x + dialogW - 12 - cancelWidth - 8 - confirmWidth;
        int cancelX = confirmX + confirmWidth + 8;
        if (this.contains(mouseX, mouseY, confirmX, buttonY, confirmWidth, 20)) {
            this.executeCriticalConfirm();
            this.playUiClick();
            return true;
        }
        if (this.contains(mouseX, mouseY, cancelX, buttonY, cancelWidth, 20)) {
            this.closeCriticalConfirm();
            this.playUiClick();
            return true;
        }
        // Returns true even when neither button is hit, so every click is consumed while the
        // confirmation is open.
        return true;
    }

    private enum StyleExitDialogMode {
        NONE,
        SWITCH_PAGE,
        APPLY_AND_CLOSE,
        CLOSE_WITHOUT_SAVING
    }

    private enum BuiltInPresetSaveDialogMode {
        NONE,
        SAVE_LOCAL,
        SAVE_AND_EXIT
    }

    private enum CriticalConfirmAction {
        NONE,
        RESET_PANEL_POSITIONS,
        DELETE_PRESET,
        RESET_ALL
    }

    private enum PresetCreateCompletion {
        NONE,
        SAVE_LOCAL,
        SAVE_AND_EXIT
    }

    private record DialogBounds(int x, int y, int width, int height) {
    }
}
