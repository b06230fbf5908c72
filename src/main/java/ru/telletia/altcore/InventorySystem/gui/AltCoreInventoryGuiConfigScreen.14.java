package ru.telletia.altcore.InventorySystem.gui;

import java.net.URI;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.Util;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.loading.FMLPaths;
import ru.telletia.altcore.Config.AltCoreConfigPaths;
import ru.telletia.altcore.Config.DisplayStyleConfig;
import ru.telletia.altcore.Config.PanelStyle;
import ru.telletia.altcore.InventorySystem.CustomPlayerInventoryScreen;
import ru.telletia.altcore.gui.framework.UniversalScreenToggleRegistry;

public class AltCoreInventoryGuiConfigScreen extends Screen {
    private final CustomPlayerInventoryScreen parent;

    /**
     * Styles and preset name restored by closeScreenWithoutSaving when styles are not kept.
     */
    private Map<DisplayStyleConfig.DisplaySection, PanelStyle> rollbackStyleSnapshot;
    private String rollbackActivePresetName;
    private boolean universalDebugOverlay;
    private boolean universalLegacyHeaderTitles;
    private boolean customInventoryVersionLabelEnabled;
    /**
     * Insertion order is kept. An id missing from the map is treated as enabled.
     */
    private final Map<String, Boolean> universalScreenStates = new LinkedHashMap<>();

    /**
     * Once true, closeScreenWithoutSaving skips reloading and every rollback.
     */
    private boolean closeCommitted = false;

    private boolean draggingAdvancedScreenScrollbar = false;
    private int draggingAdvancedScreenScrollbarGrabOffset = 0;
    private int advancedScreenScrollOffset = 0;

    /**
     * Chosen in the built-in preset save dialog and carried into preset creation. NONE means the
     * creation has no follow-up.
     */
    private PresetCreateCompletion presetCreateCompletion = PresetCreateCompletion.NONE;
    private BuiltInPresetSaveDialogMode builtInPresetSaveDialogMode = BuiltInPresetSaveDialogMode.NONE;

    private DisplayStyleSection selectedStyleSection = DisplayStyleSection.PLAYER;
    private StyleEditableField selectedStyleField = StyleEditableField.BACKGROUND_COLOR;
    private int windowX;
    private int windowY;
    private int windowWidth;
    private int windowHeight;
    private int contentX;
    private int contentY;
    private int contentWidth;
    private int contentHeight;

    private record DialogBounds(int x, int y, int width, int height) {
    }

    private record AdvancedPageLayout(int top, int leftCardX, int leftCardWidth, int rightCardX, int rightCardWidth, int cardHeight) {
    }

    private record AdvancedScreenListLayout(int x, int y, int width, int height, int rowWidth, int trackX) {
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

    private enum BuiltInPresetSaveDialogMode {
        NONE,
        SAVE_LOCAL,
        SAVE_AND_EXIT
    }


    /**
     * A null style on either side stands for the section's defaults, so a missing style equals an
     * explicit copy of the defaults. Only the fields listed here are compared, so a PanelStyle
     * field left out of this chain never makes two styles differ.
     */
    private boolean panelStylesEqual(PanelStyle first, PanelStyle second, DisplayStyleConfig.DisplaySection section) {
        PanelStyle left = first == null ? DisplayStyleConfig.snapshotDefaultStyle(section) : first;
        PanelStyle right = second == null ? DisplayStyleConfig.snapshotDefaultStyle(section) : second;
        return left.backgroundColor == right.backgroundColor
                && left.backgroundAlpha == right.backgroundAlpha
                && left.borderColor == right.borderColor
                && left.borderAlpha == right.borderAlpha
                && left.headerColor == right.headerColor
                && left.headerAlpha == right.headerAlpha
                && left.headerBorderColor == right.headerBorderColor
                && left.headerBorderAlpha == right.headerBorderAlpha
                && left.headerTextColor == right.headerTextColor
                && left.headerTextAlpha == right.headerTextAlpha
                && left.bodyTextColor == right.bodyTextColor
                && left.bodyTextAlpha == right.bodyTextAlpha
                && left.scrollbarTrackColor == right.scrollbarTrackColor
                && left.scrollbarTrackAlpha == right.scrollbarTrackAlpha
                && left.scrollbarThumbColor == right.scrollbarThumbColor
                && left.scrollbarThumbAlpha == right.scrollbarThumbAlpha
                && left.cornerColor == right.cornerColor
                && left.cornerAlpha == right.cornerAlpha
                && left.selectedElementColor == right.selectedElementColor
                && left.selectedElementAlpha == right.selectedElementAlpha
                && left.slotBackgroundColor == right.slotBackgroundColor
                && left.slotBackgroundAlpha == right.slotBackgroundAlpha
                && left.slotOuterBorderEnabled == right.slotOuterBorderEnabled
                && left.slotUnderlayEnabled == right.slotUnderlayEnabled
                && left.slotInnerBorderEnabled == right.slotInnerBorderEnabled
                && left.slotBorderColor == right.slotBorderColor
                && left.slotBorderAlpha == right.slotBorderAlpha
                && left.slotUnderlayColor == right.slotUnderlayColor
                && left.slotUnderlayAlpha == right.slotUnderlayAlpha
                && left.slotInnerBorderColor == right.slotInnerBorderColor
                && left.slotInnerBorderAlpha == right.slotInnerBorderAlpha
                && left.controlButtonBorderColor == right.controlButtonBorderColor
                && left.controlButtonBorderAlpha == right.controlButtonBorderAlpha
                && left.outputSlotColor == right.outputSlotColor
                && left.outputSlotAlpha == right.outputSlotAlpha
                && left.accentUnderlayEnabled == right.accentUnderlayEnabled
                && left.accentPulseEnabled == right.accentPulseEnabled
                && left.fuelSlotColor == right.fuelSlotColor
                && left.fuelSlotAlpha == right.fuelSlotAlpha
                && left.craftArrowColor == right.craftArrowColor
                && left.craftArrowAlpha == right.craftArrowAlpha
                && left.plusColor == right.plusColor
                && left.plusAlpha == right.plusAlpha
                && left.previewColor == right.previewColor
                && left.previewAlpha == right.previewAlpha
                && left.previewBackgroundColor == right.previewBackgroundColor
                && left.previewBackgroundAlpha == right.previewBackgroundAlpha
                && left.selectionColor == right.selectionColor
                && left.selectionAlpha == right.selectionAlpha
                && left.selectionBackgroundColor == right.selectionBackgroundColor
                && left.selectionBackgroundAlpha == right.selectionBackgroundAlpha
                && left.inputFieldColor == right.inputFieldColor
                && left.inputFieldAlpha == right.inputFieldAlpha
                && left.inputFieldBackgroundColor == right.inputFieldBackgroundColor
                && left.inputFieldBackgroundAlpha == right.inputFieldBackgroundAlpha
                && left.inputFieldTextColor == right.inputFieldTextColor
                && left.inputFieldTextAlpha == right.inputFieldTextAlpha
                && left.enchantmentInactiveColor == right.enchantmentInactiveColor
                && left.enchantmentInactiveAlpha == right.enchantmentInactiveAlpha
                && left.enchantmentActiveColor == right.enchantmentActiveColor
                && left.enchantmentActiveAlpha == right.enchantmentActiveAlpha
                && left.anvilLevelTextColor == right.anvilLevelTextColor
                && left.anvilLevelTextAlpha == right.anvilLevelTextAlpha
                && left.grindstoneSideColor == right.grindstoneSideColor
                && left.grindstoneSideAlpha == right.grindstoneSideAlpha
                && left.grindstoneSideFillColor == right.grindstoneSideFillColor
                && left.grindstoneSideFillAlpha == right.grindstoneSideFillAlpha
                && left.beaconPrimaryColor == right.beaconPrimaryColor
                && left.beaconPrimaryAlpha == right.beaconPrimaryAlpha
                && left.beaconPrimaryFillColor == right.beaconPrimaryFillColor
                && left.beaconPrimaryFillAlpha == right.beaconPrimaryFillAlpha
                && left.beaconPrimaryTextColor == right.beaconPrimaryTextColor
                && left.beaconPrimaryTextAlpha == right.beaconPrimaryTextAlpha
                && left.beaconSecondaryColor == right.beaconSecondaryColor
                && left.beaconSecondaryAlpha == right.beaconSecondaryAlpha
                && left.beaconSecondaryFillColor == right.beaconSecondaryFillColor
                && left.beaconSecondaryFillAlpha == right.beaconSecondaryFillAlpha
                && left.beaconSecondaryTextColor == right.beaconSecondaryTextColor
                && left.beaconSecondaryTextAlpha == right.beaconSecondaryTextAlpha
                && left.beaconResourceColor == right.beaconResourceColor
                && left.beaconResourceAlpha == right.beaconResourceAlpha
                && left.beaconResourceFillColor == right.beaconResourceFillColor
                && left.beaconResourceFillAlpha == right.beaconResourceFillAlpha
                && left.merchantNameColor == right.merchantNameColor
                && left.merchantNameAlpha == right.merchantNameAlpha
                && left.merchantSeparatorColor == right.merchantSeparatorColor
                && left.merchantSeparatorAlpha == right.merchantSeparatorAlpha
                && left.merchantLevelColor == right.merchantLevelColor
                && left.merchantLevelAlpha == right.merchantLevelAlpha
                && left.furnaceProgressColor == right.furnaceProgressColor
                && left.furnaceProgressAlpha == right.furnaceProgressAlpha
                && left.furnaceProgressBackgroundColor == right.furnaceProgressBackgroundColor
                && left.furnaceProgressBackgroundAlpha == right.furnaceProgressBackgroundAlpha
                && left.furnaceFuelProgressColor == right.furnaceFuelProgressColor
                && left.furnaceFuelProgressAlpha == right.furnaceFuelProgressAlpha
                && left.furnaceFuelProgressBackgroundColor == right.furnaceFuelProgressBackgroundColor
                && left.furnaceFuelProgressBackgroundAlpha == right.furnaceFuelProgressBackgroundAlpha
                && left.brewingProgressColor == right.brewingProgressColor
                && left.brewingProgressAlpha == right.brewingProgressAlpha
                && left.brewingProgressBackgroundColor == right.brewingProgressBackgroundColor
                && left.brewingProgressBackgroundAlpha == right.brewingProgressBackgroundAlpha;
    }


    /**
     * Rolls back only while closeCommitted is false, so a committed close never undoes what was
     * saved. Local values and spacing are reloaded first in every uncommitted close; styles and
     * the active preset name are rolled back and saved only when keepCurrentStyles is false.
     */
    private void closeScreenWithoutSaving(boolean keepCurrentStyles) {
        if (!this.closeCommitted) {
            this.loadLocalValues();
            this.applySpacingLive(false);
            if (!keepCurrentStyles) {
                // An empty snapshot counts as no snapshot: styles stay as they are, but the active
                // preset name below is still restored and saved.
                if (this.rollbackStyleSnapshot != null && !this.rollbackStyleSnapshot.isEmpty()) {
                    DisplayStyleConfig.restoreStyles(this.rollbackStyleSnapshot, false);
                }
                DisplayStyleConfig.setActivePresetName(this.rollbackActivePresetName);
                DisplayStyleConfig.save();
                this.notifyDisplayStyleChanged();
            }
        }

        if (this.f_96541_ != null) {
            this.f_96541_.m_91152_(parent);
        } else {
            super.m_7379_();
        }
    }

    /**
     * Three 96 px buttons, 8 px apart, start 12 px in: save at x+12, discard at x+116 and cancel
     * at x+220, ending at x+316 of the 332 px dialog. The button row sits 30 px above the dialog
     * bottom and is 20 px high.
     */
    private boolean handleStyleExitDialogClick(double mouseX, double mouseY) {
        DialogBounds dialog = this.centeredDialog(332, 138);
        int dialogH = dialog.height();
        int x = dialog.x();
        int y = dialog.y();

        int buttonY = y + dialogH - 30;
        int saveW = 96;
        int discardW = 96;
        int cancelW = 96;
        int startX = x + 12;
        int discardX = startX + saveW + 8;
        int cancelX = discardX + discardW + 8;
        // Save and discard both settle the styles before finishStyleExitRequest runs.
        if (this.contains(mouseX, mouseY, startX, buttonY, saveW, 20)) {
            this.saveStyleChangesToActivePreset();
            this.finishStyleExitRequest();
            this.playUiClick();
            return true;
        }
        if (this.contains(mouseX, mouseY, discardX, buttonY, discardW, 20)) {
            this.discardStyleChangesToBaseline();
            this.finishStyleExitRequest();
            this.playUiClick();
            return true;
        }
        if (this.contains(mouseX, mouseY, cancelX, buttonY, cancelW, 20)) {
            this.closeStyleExitDialog();
            this.playUiClick();
            return true;
        }
        // The modal dialog swallows every click.
        return true;
    }

    /**
     * The buttons are right-aligned, so cancel ends 12 px from the right edge. With width 356,
     * create starts at x+144 and cancel at x+248, ending at x+344.
     */
    private boolean handleBuiltInPresetSaveDialogClick(double mouseX, double mouseY) {
        DialogBounds dialog = this.centeredDialog(356, 136);
        int x = dialog.x();
        int y = dialog.y();

        int buttonY = y + dialog.height() - 30;
        int buttonW = 96;
        int cancelW = 96;
        int createX = x + dialog.width() - 12 - cancelW - 8 - buttonW;
        if (this.contains(mouseX, mouseY, createX, buttonY, buttonW, 20)) {
            // The mode is read before the dialog closes, so the choice survives even if closing
            // clears builtInPresetSaveDialogMode.
            BuiltInPresetSaveDialogMode mode = this.builtInPresetSaveDialogMode;
            this.closeBuiltInPresetSaveDialog();
            DisplayStyleConfig.PresetDescriptor activePreset = DisplayStyleConfig.getPresetDescriptor(DisplayStyleConfig.getActivePresetName());
            // Any mode other than SAVE_AND_EXIT, including NONE, continues as SAVE_LOCAL.
            this.presetCreateCompletion = mode == BuiltInPresetSaveDialogMode.SAVE_AND_EXIT
                    ? PresetCreateCompletion.SAVE_AND_EXIT
                    : PresetCreateCompletion.SAVE_LOCAL;
            // The new preset starts from the current style with a suggested name. It takes the
            // active preset's description, or an empty one when the active name has no descriptor.
            this.openPresetDialog(
                    PresetDialogMode.CREATE,
                    DisplayStyleConfig.suggestPresetName(),
                    activePreset == null ? "" : presetDisplayDescription(activePreset),
                    PresetCreateSource.CURRENT_STYLE
            );
            this.playUiClick();
            return true;
        }

        int cancelX = createX + buttonW + 8;
        if (this.contains(mouseX, mouseY, cancelX, buttonY, cancelW, 20)) {
            this.closeBuiltInPresetSaveDialog();
            this.playUiClick();
            return true;
        }

        // A click outside both buttons is consumed and the dialog stays open.
        return true;
    }

    /**
     * Integer division rounds toward zero. For a 400 px window at x 10 and a 332 px dialog, x is
     * 10 + 34 = 44. A dialog wider than the window starts left of windowX.
     */
    private DialogBounds centeredDialog(int width, int height) {
        int x = this.windowX + (this.windowWidth - width) / 2;
        int y = this.windowY + (this.windowHeight - height) / 2;
        return new DialogBounds(x, y, width, height);
    }

    /**
     * These offsets must match where the rows are drawn. Each row height is measured from its own
     * label, description and width, with an 8 px gap after it. Changing a key, the gap or the 24 +
     * 10 header offset here alone shifts every hit box below it.
     */
    private boolean handleAdvancedClick(double mouseX, double mouseY) {
        AdvancedPageLayout layout = advancedPageLayout();
        int rowX = layout.leftCardX() + 10;
        int rowW = layout.leftCardWidth() - 20;
        int rowY = layout.top() + 24 + 10;

        int devRowH = this.advancedRowMetrics(
                Component.m_237115_("gui.altcore.config.advanced.developer_mode"),
                Component.m_237115_("gui.altcore.config.advanced.developer_mode_desc"),
                rowX, rowY, rowW
        ).height();
        rowY += devRowH + 8;

        int debugRowH = this.advancedRowMetrics(
                Component.m_237115_("gui.altcore.config.advanced_debug_overlay"),
                Component.m_237115_("gui.altcore.config.advanced.debug_overlay_desc"),
                rowX, rowY, rowW
        ).height();
        if (this.contains(mouseX, mouseY, rowX, rowY, rowW, debugRowH)) {
            this.universalDebugOverlay = !this.universalDebugOverlay;
            this.playUiClick();
            return true;
        }
        rowY += debugRowH + 8;

        int legacyRowH = this.advancedRowMetrics(
                Component.m_237115_("gui.altcore.config.advanced.legacy_header_titles"),
                Component.m_237115_("gui.altcore.config.advanced.legacy_header_titles_desc"),
                rowX, rowY, rowW
        ).height();
        if (this.contains(mouseX, mouseY, rowX, rowY, rowW, legacyRowH)) {
            this.universalLegacyHeaderTitles = !this.universalLegacyHeaderTitles;
            this.playUiClick();
            return true;
        }
        rowY += legacyRowH + 8;

        int customInventoryVersionH = this.advancedRowMetrics(
                Component.m_237115_("gui.altcore.config.advanced.custom_inventory_version_label"),
                Component.m_237115_("gui.altcore.config.advanced.custom_inventory_version_label_desc"),
                rowX, rowY, rowW
        ).height();
        if (this.contains(mouseX, mouseY, rowX, rowY, rowW, customInventoryVersionH)) {
            this.customInventoryVersionLabelEnabled = !this.customInventoryVersionLabelEnabled;
            this.playUiClick();
            return true;
        }
        rowY += customInventoryVersionH + 8;

        rowY += this.advancedRowMetrics(
                Component.m_237115_("gui.altcore.config.advanced.logging"),
                Component.m_237115_("gui.altcore.config.advanced.logging_desc"),
                rowX, rowY, rowW
        ).height() + 8;

        AdvancedScreenListLayout listLayout = this.advancedScreenListLayout(layout);
        int listContentHeight = this.advancedScreenListContentHeight();
        int listScrollableHeight = listLayout.height();
        // The scroll limit is zero when the list fits, and then the scrollbar takes no clicks. For
        // example, content 320 high in a 200 high view gives a maximum scroll of 120.
        int listMaxScroll = Math.max(0, listContentHeight - listScrollableHeight);
        if (listMaxScroll > 0) {
            int thumbH = this.scrollbarThumbHeight(listScrollableHeight, listLayout.height(), listContentHeight);
            int thumbY = this.scrollbarThumbY(listLayout.y(), listLayout.height(), this.advancedScreenScrollOffset, listScrollableHeight, listContentHeight);
            int thumbX1 = listLayout.trackX() - 1;
            int thumbX2 = listLayout.trackX() + 2;
            // The hit box runs from trackX - 2 and is 5 px wide, slightly wider than the thumb
            // itself. The grab offset keeps the grabbed point of the thumb under the cursor while
            // dragging.
            if (this.contains(mouseX, mouseY, thumbX1 - 1, thumbY, thumbX2 - thumbX1 + 2, thumbH)) {
                this.draggingAdvancedScreenScrollbar = true;
                this.draggingAdvancedScreenScrollbarGrabOffset = (int) mouseY - thumbY;
                return true;
            }
            // Clicking the track centres the thumb under the cursor and starts dragging.
            if (this.contains(mouseX, mouseY, listLayout.trackX() - 2, listLayout.y(), 6, listLayout.height())) {
                this.draggingAdvancedScreenScrollbar = true;
                this.draggingAdvancedScreenScrollbarGrabOffset = thumbH / 2;
                this.dragAdvancedScreenScrollbar(mouseY);
                return true;
            }
        }
        // Rows are 28 high on a 32 pitch, so the 4 px gap between rows toggles nothing. Entries
        // must be walked in the order they are drawn. A row is skipped when it lies outside the
        // viewport, so only its visible part takes clicks.
        if (this.contains(mouseX, mouseY, listLayout.x(), listLayout.y(), listLayout.rowWidth(), listLayout.height())) {
            int currentY = listLayout.y() - this.advancedScreenScrollOffset;
            for (UniversalScreenToggleRegistry.Entry entry : UniversalScreenToggleRegistry.entries()) {
                if (this.intersectsViewportY(currentY, 28, listLayout.y(), listLayout.height())
                        && this.contains(mouseX, mouseY, listLayout.x(), currentY, listLayout.rowWidth(), 28)) {
                    // An id with no stored state counts as enabled, so the first click on it
                    // stores false.
                    this.universalScreenStates.put(
                            entry.id(),
                            !this.universalScreenStates.getOrDefault(entry.id(), true)
                    );
                    this.playUiClick();
                    return true;
                }
                currentY += 32;
            }
        }
        int rightButtonX = layout.rightCardX() + 12;
        int rightButtonW = layout.rightCardWidth() - 24;
        // The three 24 px buttons with 10 px gaps are anchored to the card bottom. They start 106,
        // 72 and 38 px above it, so the last one ends 14 px above it.
        int curseForgeButtonY = layout.top() + layout.cardHeight() - 106;
        if (this.contains(mouseX, mouseY, rightButtonX, curseForgeButtonY, rightButtonW, 24)) {
            this.openExternalUri("https://www.curseforge.com/minecraft/mc-mods/altcore");
            this.playUiClick();
            return true;
        }
        int configButtonY = curseForgeButtonY + 24 + 10;
        if (this.contains(mouseX, mouseY, rightButtonX, configButtonY, rightButtonW, 24)) {
            this.openExternalPath(AltCoreConfigPaths.modConfigRoot());
            this.playUiClick();
            return true;
        }
        int logsButtonY = configButtonY + 24 + 10;
        if (this.contains(mouseX, mouseY, rightButtonX, logsButtonY, rightButtonW, 24)) {
            this.openExternalPath(FMLPaths.GAMEDIR.get().resolve("logs"));
            this.playUiClick();
            return true;
        }

        // Returning false lets the caller handle a click that hit nothing here.
        return false;
    }

    /**
     * Any failure is swallowed, so a path that cannot be opened leaves the screen unchanged and
     * shows no message.
     */
    private void openExternalPath(Path path) {
        try {
            Util.m_137581_().m_137644_(path.toFile());
        } catch (Exception ignored) {
        }
    }

    /**
     * A malformed URI string is caught here too, and nothing happens.
     */
    private void openExternalUri(String url) {
        try {
            Util.m_137581_().m_137648_(new URI(url));
        } catch (Exception ignored) {
        }
    }

    /**
     * Shows "?" when no mod with id altcore is loaded.
     */
    private String currentModVersion() {
        return ModList.get().getModContainerById("altcore")
                .map(mod -> mod.getModInfo().getVersion().toString())
                .orElse("?");
    }

    /**
     * String.valueOf turns whatever the authors element holds into text. "?" stands for a missing
     * element or a missing mod.
     */
    private String currentModAuthors() {
        return ModList.get().getModContainerById("altcore")
                .map(mod -> String.valueOf(mod.getModInfo().getConfig().getConfigElement("authors").orElse("?")))
                .orElse("?");
    }

    /**
     * The right card is a fixed 250 px, and the left card takes the rest after 16 px margins and a
     * 12 px gap. For example, contentWidth 600 gives a left card 306 wide, and the width reaches
     * zero at contentWidth 294. Card height never drops below 232, so for contentHeight 300 the
     * computed 230 becomes 232.
     */
    private AdvancedPageLayout advancedPageLayout() {
        int top = this.contentY + 42 + 12;
        int leftCardX = this.contentX + 16;
        int rightCardW = 250;
        int leftCardW = this.contentWidth - 32 - 12 - rightCardW;
        int rightCardX = leftCardX + leftCardW + 12;
        int cardHeight = Math.max(232, this.contentHeight - 42 - 28);
        return new AdvancedPageLayout(top, leftCardX, leftCardW, rightCardX, rightCardW, cardHeight);
    }

    private void applyStyleAction(StyleAction action) {
        switch (action) {
            case COPY_COLOR -> this.copySelectedStyleColor();
            case PASTE_COLOR -> this.pasteSelectedStyleColor();
            case RESET_SELECTED -> this.resetSelectedStyleFieldToDefault();
            // Fields are refreshed before the picker syncs, so the picker reads the values just
            // copied to every section.
            case APPLY_TO_ALL -> {
                DisplayStyleConfig.applyStyleToAll(this.selectedStyleSection.configSection());
                this.refreshStyleFields();
                this.syncStylePickerFromSelectedField();
                this.notifyDisplayStyleChanged();
            }
            default -> {
            }
        }
    }

    /**
     * The clipboard gets the selected field's colour and alpha in formatColorValue's format, the
     * form pasteSelectedStyleColor parses back.
     */
    private void copySelectedStyleColor() {
        if (this.f_96541_ == null) {
            return;
        }
        PanelStyle style = this.panelStyleFor(this.selectedStyleSection);
        this.f_96541_.f_91068_.m_90911_(this.formatColorValue(this.selectedStyleField.getColor(style), this.selectedStyleField.getAlpha(style)));
    }

    /**
     * Clipboard text that parseColorValue rejects changes nothing. Otherwise element 0 is the
     * colour and element 1 the alpha.
     */
    private void pasteSelectedStyleColor() {
        if (this.f_96541_ == null) {
            return;
        }
        int[] parsed = this.parseColorValue(this.f_96541_.f_91068_.m_90876_());
        if (parsed == null) {
            return;
        }
        PanelStyle style = this.panelStyleFor(this.selectedStyleSection);
        this.selectedStyleField.setColor(style, parsed[0]);
        this.selectedStyleField.setAlpha(style, parsed[1]);
        this.syncStylePickerFromSelectedField();
        this.notifyDisplayStyleChanged();
    }

    /**
     * Only the selected field's colour and alpha return to the section defaults; every other field
     * of the section keeps its value.
     */
    private void resetSelectedStyleFieldToDefault() {
        PanelStyle target = this.panelStyleFor(this.selectedStyleSection);
        PanelStyle defaults = DisplayStyleConfig.snapshotDefaultStyle(this.selectedStyleSection.configSection());
        this.selectedStyleField.setColor(target, this.selectedStyleField.getColor(defaults));
        this.selectedStyleField.setAlpha(target, this.selectedStyleField.getAlpha(defaults));
        this.syncStylePickerFromSelectedField();
        this.notifyDisplayStyleChanged();
    }

}
