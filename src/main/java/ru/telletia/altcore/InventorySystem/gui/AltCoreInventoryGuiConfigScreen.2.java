package ru.telletia.altcore.InventorySystem.gui;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

import ru.telletia.altcore.Config.AltCoreConfig;

public class AltCoreInventoryGuiConfigScreen extends Screen {

    private static final ResourceLocation ADVANCED_INFO_LOGO_TEXTURE = new ResourceLocation("altcore", "textures/gui/container/logo_drt.png");
    /**
     * Constant order matters: ordinal sets the row order in both renderBasicPage and the tooltip
     * hit-test. Reordering moves both together; they must not be indexed any other way.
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

    private record CompactNumericRowLayout(int valueX, int minusX, int plusX, int resetX, int controlY, int controlHeight, int reservedWidth) {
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
    private record AdvancedPageLayout(int top, int leftCardX, int leftCardWidth, int rightCardX, int rightCardWidth, int cardHeight) {
    }

    private enum ActionButtonTone {
        NEUTRAL,
        CONFIRM,
        DANGER
    }

    private enum PresetDialogMode {
        NONE,
        CREATE,
        RENAME
    }

    private enum BuiltInPresetSaveDialogMode {
        NONE,
        SAVE_LOCAL,
        SAVE_AND_EXIT
    }

    private enum StyleExitDialogMode {
        NONE,
        SWITCH_PAGE,
        APPLY_AND_CLOSE,
        CLOSE_WITHOUT_SAVING
    }

    private enum CriticalConfirmAction {
        NONE,
        RESET_PANEL_POSITIONS,
        DELETE_PRESET,
        RESET_ALL
    }

    private boolean universalDebugOverlay;
    private boolean universalLegacyHeaderTitles;
    private boolean customInventoryVersionLabelEnabled;
    private SettingsPage selectedPage = SettingsPage.BASIC;
    private PresetDialogMode presetDialogMode = PresetDialogMode.NONE;
    private StyleExitDialogMode styleExitDialogMode = StyleExitDialogMode.NONE;
    private BuiltInPresetSaveDialogMode builtInPresetSaveDialogMode = BuiltInPresetSaveDialogMode.NONE;
    private CriticalConfirmAction criticalConfirmAction = CriticalConfirmAction.NONE;

    private int windowX;
    private int windowY;
    private int windowWidth;
    private int windowHeight;
    private int sidebarX;
    private int sidebarY;
    private int sidebarHeight;
    private int contentX;
    private int contentY;
    private int contentWidth;
    private int contentHeight;

    private void renderConfigTooltips(GuiGraphics guiGraphics, int mouseX, int mouseY, int virtualMouseX, int virtualMouseY) {
        // Any open dialog covers the page, so hover over controls beneath it must not raise a
        // reset tooltip. The check lists the same four modes that renderContent draws.
        if (this.criticalConfirmAction != CriticalConfirmAction.NONE ||
                this.styleExitDialogMode != StyleExitDialogMode.NONE ||
                this.builtInPresetSaveDialogMode != BuiltInPresetSaveDialogMode.NONE ||
                this.presetDialogMode != PresetDialogMode.NONE) {
            return;
        }

        Component tooltip = hoveredResetSettingTooltip(virtualMouseX, virtualMouseY);
        if (tooltip != null) {
            guiGraphics.m_280557_(this.f_96547_, tooltip, mouseX, mouseY);
        }
    }

    /**
     * This hit-test repeats the row geometry of the page renderers by hand. If a card offset, row
     * pitch or width changes in renderBasicPage or the sizes page, it must change here too, or
     * tooltips will drift off the reset buttons. Pages other than BASIC and SIZES_AND_SLOTS never
     * show one.
     */
    private Component hoveredResetSettingTooltip(int mouseX, int mouseY) {
        if (this.selectedPage == SettingsPage.BASIC) {
            int cardsTop = this.contentY + 42 + 10;
            // Two equal cards share contentWidth minus 42 px of margins and gap. With contentWidth
            // 500, each card is 229 px wide.
            int cardWidth = (this.contentWidth - 42) / 2;
            int leftCardX = this.contentX + 14;
            int rowX = leftCardX + 10;
            int width = cardWidth - 20;
            for (SizeSetting setting : SizeSetting.values()) {
                // This matches renderBasicPage: cards start at contentY + 52 (a 42 px header, its
                // divider, then 10 px). Rows start 32 below that at a 34 px pitch. With contentY
                // 20, the row with ordinal 2 starts at 20 + 52 + 32 + 68 = 172.
                int rowY = cardsTop + 24 + 8 + setting.ordinal() * 34;
                if (isHoveringCompactResetButton(rowX, rowY, width, mouseX, mouseY)) {
                    return Component.m_237115_("gui.altcore.config.tooltip.reset_setting");
                }
            }
            return null;
        }

        if (this.selectedPage == SettingsPage.SIZES_AND_SLOTS) {
            int cardsTop = this.contentY + 42 + 10;
            // The left column is at least 340 px wide, even when that pushes past the content
            // area. With contentWidth 500 it is 340, not 210.
            int leftWidth = Math.max(340, this.contentWidth - 290);
            int leftX = this.contentX + 14;
            int rowX = leftX + 10;
            int width = leftWidth - 20;
            // The height counts every custom setting, boolean rows included, because they still
            // take a 34 px slot. Five custom settings give 36 + 170 + 8 = 214. The universal card
            // then starts 12 px below that.
            int sectionHeight = 36 + SpacingSetting.customValues().size() * 34 + 8;
            for (SpacingSetting setting : SpacingSetting.customValues()) {
                // Boolean rows have no numeric reset button here, so they are skipped for the
                // tooltip.
                if (setting.isBoolean()) {
                    continue;
                }
                // The index comes from the full list, not from a count of the numeric rows.
                // Skipped boolean rows therefore keep their slot, and the Y stays aligned with
                // what is drawn.
                int rowY = cardsTop + 24 + 8 + SpacingSetting.customValues().indexOf(setting) * 34;
                if (isHoveringCompactResetButton(rowX, rowY, width, mouseX, mouseY)) {
                    return Component.m_237115_("gui.altcore.config.tooltip.reset_setting");
                }
            }
            for (SpacingSetting setting : SpacingSetting.universalValues()) {
                if (setting.isBoolean()) {
                    continue;
                }
                int rowY = cardsTop + sectionHeight + 12 + 24 + 8 + SpacingSetting.universalValues().indexOf(setting) * 34;
                if (isHoveringCompactResetButton(rowX, rowY, width, mouseX, mouseY)) {
                    return Component.m_237115_("gui.altcore.config.tooltip.reset_setting");
                }
            }
        }
        return null;
    }

    private boolean isHoveringCompactResetButton(int rowX, int rowY, int rowWidth, int mouseX, int mouseY) {
        CompactNumericRowLayout layout = compactNumericRowLayout(rowX, rowY, rowWidth);
        // The reset hit area is 20 px wide and controlHeight tall, at the position the compact row
        // layout gives.
        return contains(mouseX, mouseY, layout.resetX(), layout.controlY(), 20, layout.controlHeight());
    }

    private void renderWindow(GuiGraphics guiGraphics) {
        drawChrome(guiGraphics, this.windowX, this.windowY, this.windowWidth, this.windowHeight, false);
    }

    private void renderSidebar(GuiGraphics guiGraphics, int mouseX, int mouseY) {
        drawChrome(guiGraphics, this.sidebarX, this.sidebarY, 170, this.sidebarHeight, true);
        // 146 px fits the 170 px sidebar after 12 px padding on each side.
        String windowTitle = trimmedScaled(Component.m_237115_("gui.altcore.config.window_title").getString(), 146, 1.35f);
        drawScaledString(guiGraphics, windowTitle, this.sidebarX + 12, this.sidebarY + 10, 0xFFE9E9E9, 1.35f);

        // The nav list starts below the 1.35-scaled title, so changing the title scale moves every
        // item. Items are 44 px tall at a 48 px pitch, which leaves 4 px between them.
        int navTop = this.sidebarY + scaledLineHeight(1.35f) + 22;
        for (SettingsPage page : SettingsPage.values()) {
            int itemY = navTop + page.ordinal() * 48;
            boolean hovered = contains(mouseX, mouseY, this.sidebarX + 4, itemY, 162, 44);
            renderNavButton(guiGraphics, this.sidebarX + 4, itemY, 162, 44, page, hovered, this.selectedPage == page);
        }

        SidebarFooterLayout footer = currentSidebarFooterLayout();
        // Only revert and save depend on pending local changes. Reset all and both global buttons
        // are always enabled.
        boolean hasPendingLocalChanges = hasPendingLocalChanges();

        renderFooterSectionLabel(guiGraphics, Component.m_237115_("gui.altcore.config.footer.local"), footer.footerX(), footer.localLabelY());

        renderActionButton(
                guiGraphics,
                footer.footerX(),
                footer.localResetY(),
                footer.footerWidth(),
                24,
                Component.m_237115_("gui.altcore.button.reset_all"),
                contains(mouseX, mouseY, footer.footerX(), footer.localResetY(), footer.footerWidth(), 24),
                true,
                ActionButtonTone.DANGER
        );
        renderActionButton(
                guiGraphics,
                footer.footerX(),
                footer.localRevertY(),
                footer.footerWidth(),
                24,
                Component.m_237115_("gui.altcore.button.revert_changes"),
                contains(mouseX, mouseY, footer.footerX(), footer.localRevertY(), footer.footerWidth(), 24),
                hasPendingLocalChanges,
                ActionButtonTone.NEUTRAL
        );
        renderActionButton(
                guiGraphics,
                footer.footerX(),
                footer.localSaveY(),
                footer.footerWidth(),
                24,
                Component.m_237115_("gui.altcore.button.save_changes"),
                contains(mouseX, mouseY, footer.footerX(), footer.localSaveY(), footer.footerWidth(), 24),
                hasPendingLocalChanges,
                ActionButtonTone.CONFIRM
        );

        renderFooterSectionLabel(guiGraphics, Component.m_237115_("gui.altcore.config.footer.global"), footer.footerX(), footer.globalLabelY());

        renderActionButton(
                guiGraphics,
                footer.footerX(),
                footer.globalCancelY(),
                footer.footerWidth(),
                24,
                Component.m_237115_("gui.altcore.button.cancel_and_exit"),
                contains(mouseX, mouseY, footer.footerX(), footer.globalCancelY(), footer.footerWidth(), 24),
                true,
                ActionButtonTone.NEUTRAL
        );
        renderActionButton(
                guiGraphics,
                footer.footerX(),
                footer.globalSaveY(),
                footer.footerWidth(),
                24,
                Component.m_237115_("gui.altcore.button.save_and_exit"),
                contains(mouseX, mouseY, footer.footerX(), footer.globalSaveY(), footer.footerWidth(), 24),
                true,
                ActionButtonTone.CONFIRM
        );
    }

    private void renderNavButton(GuiGraphics guiGraphics, int x, int y, int width, int height, SettingsPage page, boolean hovered, boolean selected) {
        // Selection wins over hover, so the current page keeps its fill under the cursor.
        int fill = selected ? 0xFF2A2A2A : (hovered ? 0xFF232323 : 0xFF1A1A1A);
        drawInset(guiGraphics, x, y, width, height, fill);
        if (selected) {
            // A 2 px accent strip on the right edge, inset 3 px top and bottom, marks the current
            // page.
            guiGraphics.m_280509_(x + width - 3, y + 3, x + width - 1, y + height - 3, 0xFFE2AD54);
        }

        int iconX = x + 10;
        int iconY = y + 11;
        renderSettingsGuiIcon(guiGraphics, page.icon(), iconX, iconY, 18, 18);
        // The first 36 px hold the icon, so the label is trimmed to the rest of the width minus a
        // small right margin.
        String label = trimmed(page.title(), width - 40);
        guiGraphics.m_280056_(this.f_96547_, label, x + 36, y + 16, selected ? 0xFFF0F0F0 : 0xFFD3D3D3, false);
    }

    private void renderFooterSectionLabel(GuiGraphics guiGraphics, Component label, int x, int y) {
        // This scale must match scaledLineHeight(1.1f) in currentSidebarFooterLayout, or labels
        // will overlap the buttons placed from it.
        float footerLabelScale = 1.1f;
        String drawLabel = trimmedScaled(label.getString(), 150, footerLabelScale);
        drawScaledString(guiGraphics, drawLabel, x + 2, y, 0xFFE0AC55, footerLabelScale);
    }

    private SidebarFooterLayout currentSidebarFooterLayout() {
        int footerX = this.sidebarX + 8;
        int footerWidth = 154;
        int labelHeight = scaledLineHeight(1.1f);
        // The footer is stacked bottom-up so it stays 12 px above the sidebar's bottom edge.
        // totalHeight is the sum of the steps below: label and 6 px gap, three 24 px buttons with
        // two 6 px gaps, a 14 px gap, then the second label, gap, two buttons, one gap and 6 px.
        // With labelHeight 10 this is 184.
        int totalHeight = labelHeight + 6 + 72 + 12 + 14 + labelHeight + 6 + 48 + 6;
        int top = this.sidebarY + this.sidebarHeight - totalHeight - 12;

        // Each Y adds exactly the pieces counted in totalHeight. With labelHeight 10 the
        // save-and-exit button spans top + 160 to top + 184.
        int localLabelY = top;
        int localResetY = localLabelY + labelHeight + 6;
        int localRevertY = localResetY + 24 + 6;
        int localSaveY = localRevertY + 24 + 6;
        int globalLabelY = localSaveY + 24 + 14;
        int globalCancelY = globalLabelY + labelHeight + 6;
        int globalSaveY = globalCancelY + 24 + 6;

        return new SidebarFooterLayout(
                footerX,
                footerWidth,
                localLabelY,
                localResetY,
                localRevertY,
                localSaveY,
                globalLabelY,
                globalCancelY,
                globalSaveY
        );
    }

    private void renderContent(GuiGraphics guiGraphics, int mouseX, int mouseY) {
        drawChrome(guiGraphics, this.contentX, this.contentY, this.contentWidth, this.contentHeight, true);

        int titleX = this.contentX + 14;
        int titleY = this.contentY + 10;
        // The title yields room to the 174 px search box and 42 px of margins, but keeps at least
        // 120 px.
        int titleMaxWidth = Math.max(120, this.contentWidth - 174 - 42);
        String pageTitle = trimmedScaled(this.selectedPage.title().getString(), titleMaxWidth, 1.2f);
        drawScaledString(guiGraphics, pageTitle, titleX, titleY, 0xFFE7E7E7, 1.2f);
        renderSearchBox(guiGraphics, mouseX, mouseY);
        guiGraphics.m_280509_(this.contentX + 1, this.contentY + 42, this.contentX + this.contentWidth - 1, this.contentY + 43, 0xFF131313);

        switch (this.selectedPage) {
            case BASIC -> renderBasicPage(guiGraphics, mouseX, mouseY);
            case SIZES_AND_SLOTS -> renderSizesAndSlotsPage(guiGraphics, mouseX, mouseY);
            case INTERFACE_STYLE -> renderInterfaceStylePage(guiGraphics, mouseX, mouseY);
            case PANEL_POSITIONS -> renderInfoPage(
                    guiGraphics,
                    Component.m_237115_("gui.altcore.config.description.positions"),
                    Component.m_237115_("gui.altcore.button.reset_panel_positions"),
                    mouseX,
                    mouseY
            );
            case PRESETS -> renderPresetsPage(guiGraphics, mouseX, mouseY);
            case IMPORT_EXPORT -> renderInfoPage(
                    guiGraphics,
                    Component.m_237115_("gui.altcore.config.description.import_export"),
                    Component.m_237115_("gui.altcore.button.coming_soon"),
                    mouseX,
                    mouseY
            );
            case ADVANCED -> renderAdvancedPage(guiGraphics, mouseX, mouseY);
        }
        // Dialogs are drawn after the page in this order. If more than one mode is set, the
        // critical confirmation ends up on top.
        if (this.presetDialogMode != PresetDialogMode.NONE) {
            renderPresetDialog(guiGraphics, mouseX, mouseY);
        }
        if (this.styleExitDialogMode != StyleExitDialogMode.NONE) {
            renderStyleExitDialog(guiGraphics, mouseX, mouseY);
        }
        if (this.builtInPresetSaveDialogMode != BuiltInPresetSaveDialogMode.NONE) {
            renderBuiltInPresetSaveDialog(guiGraphics, mouseX, mouseY);
        }
        if (this.criticalConfirmAction != CriticalConfirmAction.NONE) {
            renderCriticalConfirmDialog(guiGraphics, mouseX, mouseY);
        }
    }

    private void renderSearchBox(GuiGraphics guiGraphics, int mouseX, int mouseY) {
        // Right-aligned with a 14 px margin, using the same 174 px width that renderContent
        // reserves for the title.
        int x = this.contentX + this.contentWidth - 174 - 14;
        int y = this.contentY + 7;
        boolean hovered = contains(mouseX, mouseY, x, y, 174, 24);
        drawInset(guiGraphics, x, y, 174, 24, hovered ? 0xFF1F1F1F : 0xFF181818);
        guiGraphics.m_280614_(this.f_96547_, Component.m_237115_("gui.altcore.config.search_placeholder"), x + 8, y + 8, 0xFF8A8A8A, false);
    }

    private void renderBasicPage(GuiGraphics guiGraphics, int mouseX, int mouseY) {
        int cardsTop = this.contentY + 42 + 10;
        int cardWidth = (this.contentWidth - 42) / 2;
        int leftCardX = this.contentX + 14;
        int rightCardX = leftCardX + cardWidth + 12;

        // Card height is 36 px of header and top padding, 34 px per row and 8 px below. Four size
        // settings give 180.
        int leftCardHeight = 36 + SizeSetting.values().length * 34 + 8;
        int rightCardHeight = 36 + ToggleSetting.basicValues().size() * 34 + 8;

        drawSectionCard(guiGraphics, leftCardX, cardsTop, cardWidth, leftCardHeight, Component.m_237115_("gui.altcore.config.section.inventory_sizes"));
        drawSectionCard(guiGraphics, rightCardX, cardsTop, cardWidth, rightCardHeight, Component.m_237115_("gui.altcore.config.section.panel_behavior"));

        int rowX = leftCardX + 10;
        // The same row origin and pitch are used by hoveredResetSettingTooltip.
        int rowY = cardsTop + 24 + 8;
        for (SizeSetting setting : SizeSetting.values()) {
            renderSizeRow(guiGraphics, setting, rowX, rowY, cardWidth - 20, mouseX, mouseY);
            rowY += 34;
        }

        int toggleY = cardsTop + 24 + 8;
        for (ToggleSetting setting : ToggleSetting.basicValues()) {
            renderToggleRow(guiGraphics, setting, rightCardX + 10, toggleY, cardWidth - 20, mouseX, mouseY);
            toggleY += 34;
        }

        int buttonWidth = 158;
        int buttonX = this.contentX + this.contentWidth - buttonWidth - 24;
        // The reset button sits 48 px above the content bottom, whatever the card heights.
        int buttonY = this.contentY + this.contentHeight - 48;
        boolean hovered = contains(mouseX, mouseY, buttonX, buttonY, buttonWidth, 24);
        renderActionButton(guiGraphics, buttonX, buttonY, buttonWidth, 24, Component.m_237115_("gui.altcore.button.reset_panel_positions"), hovered, true, false);
    }

    private void renderAdvancedPage(GuiGraphics guiGraphics, int mouseX, int mouseY) {
        AdvancedPageLayout layout = advancedPageLayout();

        drawSectionCard(guiGraphics, layout.leftCardX(), layout.top(), layout.leftCardWidth(), layout.cardHeight(), Component.m_237115_("gui.altcore.config.section.advanced_tools"));
        drawSectionCard(guiGraphics, layout.rightCardX(), layout.top(), layout.rightCardWidth(), layout.cardHeight(), Component.m_237115_("gui.altcore.config.section.advanced_info"));

        // Each helper's return value plus an 8 px gap advances rowY, so a row's height decides
        // where the next one starts.
        int rowY = layout.top() + 24 + 10;
        rowY += renderAdvancedStatusRow(
                guiGraphics,
                layout.leftCardX() + 10,
                rowY,
                layout.leftCardWidth() - 20,
                Component.m_237115_("gui.altcore.config.advanced.developer_mode"),
                Component.m_237115_("gui.altcore.config.advanced.developer_mode_desc"),
                Component.m_237115_(AltCoreConfig.GENERAL.debugMode.get() ? "gui.altcore.state.on" : "gui.altcore.state.off"),
                AltCoreConfig.GENERAL.debugMode.get() ? ActionButtonTone.CONFIRM : ActionButtonTone.NEUTRAL,
                mouseX,
                mouseY
        ) + 8;
        rowY += renderAdvancedToggleCard(
                guiGraphics,
                layout.leftCardX() + 10,
                rowY,
                layout.leftCardWidth() - 20,
                Component.m_237115_("gui.altcore.config.advanced_debug_overlay"),
                Component.m_237115_("gui.altcore.config.advanced.debug_overlay_desc"),
                this.universalDebugOverlay,
                mouseX,
                mouseY
        ) + 8;
        rowY += renderAdvancedToggleCard(
                guiGraphics,
                layout.leftCardX() + 10,
                rowY,
                layout.leftCardWidth() - 20,
                Component.m_237115_("gui.altcore.config.advanced.legacy_header_titles"),
                Component.m_237115_("gui.altcore.config.advanced.legacy_header_titles_desc"),
                this.universalLegacyHeaderTitles,
                mouseX,
                mouseY
        ) + 8;
        rowY += renderAdvancedToggleCard(
                guiGraphics,
                layout.leftCardX() + 10,
                rowY,
                layout.leftCardWidth() - 20,
                Component.m_237115_("gui.altcore.config.advanced.custom_inventory_version_label"),
                Component.m_237115_("gui.altcore.config.advanced.custom_inventory_version_label_desc"),
                this.customInventoryVersionLabelEnabled,
                mouseX,
                mouseY
        ) + 8;
        rowY += renderAdvancedStatusRow(
                guiGraphics,
                layout.leftCardX() + 10,
                rowY,
                layout.leftCardWidth() - 20,
                Component.m_237115_("gui.altcore.config.advanced.logging"),
                Component.m_237115_("gui.altcore.config.advanced.logging_desc"),
                Component.m_237113_(Integer.toString(AltCoreConfig.GENERAL.logLevel.get())),
                ActionButtonTone.NEUTRAL,
                mouseX,
                mouseY
        ) + 8;

        int screensTitleY = advancedScreenListTitleY(layout);
        int screensTitleX = layout.leftCardX() + 10;
        guiGraphics.m_280614_(this.f_96547_, Component.m_237115_("gui.altcore.config.advanced.universal_screens"), screensTitleX, screensTitleY, 0xFFE0AC55, false);
        guiGraphics.m_280509_(screensTitleX, screensTitleY + 10, layout.leftCardX() + layout.leftCardWidth() - 10, screensTitleY + 11, 0x33484848);
        renderAdvancedScreenList(guiGraphics, advancedScreenListLayout(layout), mouseX, mouseY);

        int infoInnerX = layout.rightCardX() + 12;
        int infoInnerWidth = layout.rightCardWidth() - 24;
        int logoWidth = Math.min(infoInnerWidth, 210);
        // Height keeps the texture's 512 × 174 aspect ratio; a 210 px width gives 210 × 174 / 512
        // = 71 px. It is never below 1.
        int logoHeight = Math.max(1, logoWidth * 174 / 512);
        // Centred when the inner width is wider than the 210 px cap.
        int logoX = infoInnerX + (infoInnerWidth - logoWidth) / 2;
        int logoY = layout.top() + 24 + 12;
        renderScaledTexture(guiGraphics, ADVANCED_INFO_LOGO_TEXTURE, logoX, logoY, logoWidth, logoHeight, 512, 174);
        int infoX = infoInnerX;
        int infoY = logoY + logoHeight + 12;
        guiGraphics.m_280056_(this.f_96547_, "AltCore", infoX, infoY, 0xFFF0F0F0, false);
        infoY += 18;
        guiGraphics.m_280614_(this.f_96547_, Component.m_237110_("gui.altcore.config.advanced.info.version", currentModVersion()), infoX, infoY, 0xFFC8C8C8, false);
        infoY += 12;
        guiGraphics.m_280614_(this.f_96547_, Component.m_237110_("gui.altcore.config.advanced.info.author", currentModAuthors()), infoX, infoY, 0xFFC8C8C8, false);
        infoY += 12;
        guiGraphics.m_280614_(this.f_96547_, Component.m_237110_("gui.altcore.config.advanced.info.preset", activePresetDisplayName()), infoX, infoY, 0xFFC8C8C8, false);


        int buttonX = layout.rightCardX() + 12;
        int buttonW = layout.rightCardWidth() - 24;
        // Three 24 px buttons at a 34 px pitch start 106 px above the card bottom. The last one
        // ends 14 px above it.
        int buttonY = layout.top() + layout.cardHeight() - 106;
        renderActionButton(guiGraphics, buttonX, buttonY, buttonW, 24, Component.m_237115_("gui.altcore.config.advanced.open_curseforge"), contains(mouseX, mouseY, buttonX, buttonY, buttonW, 24), true, ActionButtonTone.NEUTRAL);
        buttonY += 34;
        renderActionButton(guiGraphics, buttonX, buttonY, buttonW, 24, Component.m_237115_("gui.altcore.config.advanced.open_config_folder"), contains(mouseX, mouseY, buttonX, buttonY, buttonW, 24), true, ActionButtonTone.NEUTRAL);
        buttonY += 34;
        renderActionButton(guiGraphics, buttonX, buttonY, buttonW, 24, Component.m_237115_("gui.altcore.config.advanced.open_logs_folder"), contains(mouseX, mouseY, buttonX, buttonY, buttonW, 24), true, ActionButtonTone.NEUTRAL);
    }

}
