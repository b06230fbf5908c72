package ru.telletia.altcore.InventorySystem.gui;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;
import ru.telletia.altcore.Config.DisplayStyleConfig;
import ru.telletia.altcore.Config.PanelStyle;

public class AltCoreInventoryGuiConfigScreen extends Screen {
    private static final PanelStyle SETTINGS_SCROLLBAR_STYLE = createSettingsScrollbarStyle();

    private record DialogBounds(int x, int y, int width, int height) {
    }

    /**
     * A list row is either a header with a title and no preset, or a preset with an empty title.
     * header() and presetRow() tell them apart by preset alone.
     */
    private record PresetListEntry(String headerTitle, DisplayStyleConfig.PresetDescriptor preset) {
        private static PresetListEntry header(String title) {
            return new PresetListEntry(title, null);
        }

        private static PresetListEntry preset(DisplayStyleConfig.PresetDescriptor preset) {
            return new PresetListEntry("", preset);
        }

        private boolean header() {
            return preset == null;
        }

        private boolean presetRow() {
            return preset != null;
        }
    }

    private List<PresetListEntry> presetEntries = new ArrayList<>();
    private PresetListTab selectedPresetListTab = PresetListTab.USER;
    private String selectedPresetId = "";
    private int presetListScrollOffset = 0;

    private PresetDialogMode presetDialogMode = PresetDialogMode.NONE;
    private String presetNameInput = "";
    private String presetDescriptionInput = "";
    private String presetError = "";
    private TextEditContext activeTextEditContext = TextEditContext.NONE;
    private int windowX;
    private int windowY;
    private int windowWidth;
    private int windowHeight;
    private int contentX;
    private int contentY;
    private int contentWidth;

    private void renderPresetsPage(GuiGraphics guiGraphics, int mouseX, int mouseY) {
        int top = contentY + 42 + 10;
        int leftX = contentX + 14;
        int actionW = 196;
        // The list card takes what remains after the 196-wide action card, a 12 gap and 14 margins
        // on both sides. For example, contentWidth 600 gives listW 364 and actionX = leftX + 376.
        int listW = contentWidth - actionW - 12 - 14 * 2;
        int actionX = leftX + listW + 12;
        int topCardsH = presetTopCardsHeight();
        int previewY = top + topCardsH + 12;
        int previewH = presetPreviewHeight();
        int previewW = contentWidth - 14 * 2;

        drawSectionCard(guiGraphics, leftX, top, listW, topCardsH, Component.m_237115_("gui.altcore.config.presets.saved"));
        drawSectionCard(guiGraphics, actionX, top, actionW, topCardsH, Component.m_237115_("gui.altcore.config.presets.actions"));
        drawSectionCard(guiGraphics, leftX, previewY, previewW, previewH, Component.m_237115_("gui.altcore.config.presets.preview"));

        int rowX = leftX + 10;
        int tabY = top + 30;
        int tabGap = 8;
        // The two tabs split the list width minus 20 of inner padding and one 8 gap. For example,
        // listW 364 gives tabW 168.
        int tabW = (listW - 20 - tabGap) / 2;
        int builtInTabX = rowX + tabW + tabGap;

        // The selected tab is drawn with the CONFIRM tone, and the other tab uses NEUTRAL.
        renderActionButton(guiGraphics, rowX, tabY, tabW, 24,
                Component.m_237115_("gui.altcore.config.presets.section.user"),
                contains(mouseX, mouseY, rowX, tabY, tabW, 24), true,
                selectedPresetListTab == PresetListTab.USER ? ActionButtonTone.CONFIRM : ActionButtonTone.NEUTRAL);
        renderActionButton(guiGraphics, builtInTabX, tabY, tabW, 24,
                Component.m_237115_("gui.altcore.config.presets.section.builtin"),
                contains(mouseX, mouseY, builtInTabX, tabY, tabW, 24), true,
                selectedPresetListTab == PresetListTab.BUILTIN ? ActionButtonTone.CONFIRM : ActionButtonTone.NEUTRAL);

        int subheaderY = tabY + 24 + 10;
        guiGraphics.m_280614_(this.f_96547_, selectedPresetListTab.label(), rowX, subheaderY, 0xFFE0AC55, false);
        guiGraphics.m_280509_(rowX, subheaderY + 10, rowX + listW - 20, subheaderY + 11, 0x33484848);

        int rowY = subheaderY + 18;
        int rowH = 38;
        int rowSpacing = rowH + 4;
        int viewportH = presetListViewportHeight(topCardsH, rowY - top);
        int contentH = presetListContentHeight();
        int maxScroll = Math.max(0, contentH - viewportH);
        // The offset is re-clamped every frame, so a list that shrank since the last frame never
        // leaves the view scrolled past its end. When the content fits, maxScroll is 0 and the
        // offset snaps back to 0.
        presetListScrollOffset = clamp(presetListScrollOffset, 0, maxScroll);
        boolean scrollable = maxScroll > 0;
        int rowW = presetListRowWidth(listW, topCardsH);
        if (presetEntries.isEmpty()) {
            guiGraphics.m_280614_(this.f_96547_, Component.m_237115_("gui.altcore.config.presets.empty"), rowX, rowY + 8, 0xFF9A9A9A, false);
        } else {
            enableVirtualScissor(guiGraphics, rowX, rowY, rowW, viewportH);
            try {
                int currentY = rowY - presetListScrollOffset;
                for (PresetListEntry entry : presetEntries) {
                    // Rows fully outside the viewport are skipped but still advance currentY. Once
                    // a row's top passes the bottom edge, every later row is lower still, so the
                    // loop stops.
                    if (!intersectsViewportY(currentY, rowH, rowY, viewportH)) {
                        currentY += rowSpacing;
                        if (currentY > rowY + viewportH) {
                            break;
                        }
                        continue;
                    }
                    var preset = entry.preset();
                    // Header entries carry a null preset. They take up one row slot here but draw
                    // nothing.
                    if (preset == null) {
                        currentY += rowSpacing;
                        continue;
                    }
                    String presetId = preset.id();
                    // Selection is matched by id ignoring case.
                    boolean selected = presetId.equalsIgnoreCase(selectedPresetId);
                    boolean active = DisplayStyleConfig.isActivePreset(presetId);
                    boolean hovered = contains(mouseX, mouseY, rowX, currentY, rowW, rowH);
                    // The active fill wins over the selected fill. A row that is both keeps the
                    // blue active fill and shows selection only through the brighter frame and the
                    // green overlay.
                    int fill = active
                            ? (hovered ? 0xFF1F3142 : 0xFF182736)
                            : selected
                            ? 0xFF1D6A35
                            : (hovered ? 0xFF232323 : 0xFF171717);
                    drawInset(guiGraphics, rowX, currentY, rowW, rowH, fill);
                    if (active) {
                        int activeFrameColor = selected ? 0xFF82D7FF : 0xFF59B8E8;
                        guiGraphics.m_280509_(rowX + 1, currentY + 1, rowX + rowW - 1, currentY + 2, activeFrameColor);
                        guiGraphics.m_280509_(rowX + 1, currentY + rowH - 2, rowX + rowW - 1, currentY + rowH - 1, activeFrameColor);
                        guiGraphics.m_280509_(rowX + 1, currentY + 1, rowX + 2, currentY + rowH - 1, activeFrameColor);
                        guiGraphics.m_280509_(rowX + rowW - 2, currentY + 1, rowX + rowW - 1, currentY + rowH - 1, activeFrameColor);
                    }
                    if (selected) {
                        guiGraphics.m_280509_(rowX + 2, currentY + 2, rowX + rowW - 2, currentY + rowH - 2, 0x660FC251);
                    }
                    Component builtInBadge = preset.builtIn() && preset.builtInBadgeTranslationKey() != null
                            ? Component.m_237115_(preset.builtInBadgeTranslationKey())
                            : null;
                    Component activeBadgeTemplate = Component.m_237115_("gui.altcore.config.presets.active_badge");
                    Component activeBadge = active ? activeBadgeTemplate : null;
                    // Without a built-in badge this width is 0, so the column width falls back to
                    // the active badge width.
                    int builtInBadgeWidth = builtInBadge == null ? 0 : this.f_96547_.m_92852_(builtInBadge) + 10;
                    // The active badge width is always measured from the template, even for
                    // inactive rows, so every row reserves the same badge column and titles trim
                    // at the same width. As a result badgeColumnWidth is never below 10, and
                    // textRightPadding always includes it.
                    int activeBadgeWidth = this.f_96547_.m_92852_(activeBadgeTemplate) + 10;
                    int badgeColumnWidth = Math.max(builtInBadgeWidth, activeBadgeWidth);
                    int badgeColumnX = rowX + rowW - badgeColumnWidth - 8;
                    int textRightPadding = 12 + (badgeColumnWidth > 0 ? badgeColumnWidth + 6 : 0);
                    if (builtInBadge != null) {
                        int badgeY = currentY + 6;
                        // Only this badge key gets the violet palette. Every other built-in badge
                        // uses the gold one.
                        boolean drTeamBadge = "gui.altcore.config.presets.dr_team_badge".equals(preset.builtInBadgeTranslationKey());
                        int badgeFillColor = drTeamBadge ? 0xCC4A237A : 0xCC4B3D18;
                        int badgeTopLineColor = drTeamBadge ? 0xFFBB86FC : 0xFFE6BF72;
                        int badgeTextColor = drTeamBadge ? 0xFFF7EEFF : 0xFFFFF2D6;
                        guiGraphics.m_280509_(badgeColumnX, badgeY, badgeColumnX + badgeColumnWidth, badgeY + 14, badgeFillColor);
                        guiGraphics.m_280509_(badgeColumnX, badgeY, badgeColumnX + badgeColumnWidth, badgeY + 1, badgeTopLineColor);
                        guiGraphics.m_280653_(this.f_96547_, builtInBadge, badgeColumnX + badgeColumnWidth / 2, badgeY + 3, badgeTextColor);
                    }
                    if (activeBadge != null) {
                        // With rowH 38, both branches give currentY + 20. They only diverge if the
                        // row height changes.
                        int badgeY = builtInBadge != null ? currentY + 20 : currentY + rowH - 18;
                        guiGraphics.m_280509_(badgeColumnX, badgeY, badgeColumnX + badgeColumnWidth, badgeY + 12, selected ? 0xCC123D5B : 0xCC11334D);
                        guiGraphics.m_280653_(this.f_96547_, activeBadge, badgeColumnX + badgeColumnWidth / 2, badgeY + 2, 0xFFEAF9FF);
                    }
                    String title = presetDisplayName(preset);
                    String description = presetDisplayDescription(preset);
                    guiGraphics.m_280056_(this.f_96547_, trimmed(title, rowW - textRightPadding), rowX + 8, currentY + 7, 0xFFF0F0F0, false);
                    // The description line is drawn only for a non-blank description.
                    if (description != null && !description.isBlank()) {
                        guiGraphics.m_280056_(this.f_96547_, trimmed(description, rowW - textRightPadding), rowX + 8, currentY + 20, 0xFFAAAAAA, false);
                    }
                    currentY += rowSpacing;
                }
            } finally {
                guiGraphics.m_280618_();
            }
            if (scrollable) {
                int trackX = rowX + rowW + 4;
                // This only runs when maxScroll > 0, so the ratio never divides by zero. It spans
                // 0 at the top to 1 at the bottom.
                DisplayStyleRenderer.renderScrollbar(guiGraphics, trackX, rowY, viewportH,
                        (float) presetListScrollOffset / maxScroll, viewportH, contentH,
                        mouseX, mouseY, SETTINGS_SCROLLBAR_STYLE);
            }
        }

        DisplayStyleConfig.PresetDescriptor selectedPreset = selectedPreset();
        int actionButtonX = actionX + 12;
        int actionButtonW = actionW - 24;
        int buttonY = top + 40;
        renderActionButton(guiGraphics, actionButtonX, buttonY, actionButtonW, 24,
                Component.m_237115_("gui.altcore.button.preset_apply"),
                contains(mouseX, mouseY, actionButtonX, buttonY, actionButtonW, 24),
                selectedPreset != null,
                false);
        // A step of 34 is the 24 button height plus a 10 gap.
        buttonY += 34;
        renderActionButton(guiGraphics, actionButtonX, buttonY, actionButtonW, 24,
                Component.m_237115_("gui.altcore.button.preset_edit"),
                contains(mouseX, mouseY, actionButtonX, buttonY, actionButtonW, 24),
                selectedPreset != null && selectedPreset.editable(),
                false);
        buttonY += 34;
        renderActionButton(guiGraphics, actionButtonX, buttonY, actionButtonW, 24,
                Component.m_237115_("gui.altcore.button.preset_create_copy"),
                contains(mouseX, mouseY, actionButtonX, buttonY, actionButtonW, 24),
                true,
                false);
        buttonY += 34;
        renderActionButton(guiGraphics, actionButtonX, buttonY, actionButtonW, 24,
                Component.m_237115_("gui.altcore.button.preset_delete"),
                contains(mouseX, mouseY, actionButtonX, buttonY, actionButtonW, 24),
                selectedPreset != null && selectedPreset.deletable(),
                false);

        // The selected-preset label sits 66 above the card bottom but never higher than 172 below
        // its top, so it stays clear of the four buttons (40 + 3 * 34 + 24 = 166).
        int selectedLabelY = Math.max(top + 172, top + topCardsH - 66);
        guiGraphics.m_280614_(this.f_96547_, Component.m_237115_("gui.altcore.config.presets.selected"), actionButtonX, selectedLabelY, 0xFFE0AC55, false);
        guiGraphics.m_280056_(this.f_96547_, selectedPreset == null ? Component.m_237115_("gui.altcore.config.presets.none_selected").getString() : trimmed(presetDisplayName(selectedPreset), actionButtonW), actionButtonX, selectedLabelY + 14, 0xFFD7D7D7, false);
        drawWrappedText(guiGraphics, Component.m_237115_("gui.altcore.config.presets.hint"), actionButtonX, top + topCardsH - 42, actionButtonW, 0xFFAAAAAA);

        int previewInnerX = leftX + 12;
        int previewInnerY = previewY + 28;
        int previewInnerW = previewW - 24;
        // The description column takes a quarter of the inner width, clamped to 190..250, and the
        // visual preview keeps at least 320. For example, previewInnerW 800 gives descriptionW 200
        // and visualPreviewW 582.
        int descriptionW = Math.min(250, Math.max(190, previewInnerW / 4));
        int previewAreaGap = 18;
        int visualPreviewW = Math.max(320, previewInnerW - descriptionW - previewAreaGap);
        // If the 320 floor pushes the total past the inner width, the description gives up width
        // down to 170. Both floors still hold even when their sum with the gap (508) is wider than
        // the panel.
        if (visualPreviewW + descriptionW + previewAreaGap > previewInnerW) {
            descriptionW = Math.max(170, previewInnerW - visualPreviewW - previewAreaGap);
        }
        int descriptionX = previewInnerX + visualPreviewW + previewAreaGap;
        int descriptionTitleX = descriptionX;
        int dividerX = descriptionX - 10;

        String previewTitle = selectedPreset == null
                ? Component.m_237115_("gui.altcore.config.presets.preview_current").getString()
                : presetDisplayName(selectedPreset);
        String drawPreviewTitle = trimmedScaled(previewTitle, visualPreviewW - 4, 1.1f);
        drawScaledString(guiGraphics, drawPreviewTitle, previewInnerX, previewInnerY, 0xFFE0AC55, 1.1f);
        guiGraphics.m_280614_(this.f_96547_, Component.m_237115_("gui.altcore.config.presets.dialog.description"), descriptionTitleX, previewInnerY + 2, 0xFF9A9A9A, false);
        int previewTitleHeight = scaledLineHeight(1.1f);
        int previewContentY = previewInnerY + previewTitleHeight + 8;
        // The content height leaves room for the scaled title plus 34 pixels of title spacing and
        // bottom margin.
        int previewContentH = previewH - (previewTitleHeight + 34);
        int dividerTop = previewInnerY;
        // The divider stops 12 above the preview card's bottom edge even if the content area
        // reaches further.
        int dividerBottom = Math.min(previewY + previewH - 12, previewContentY + previewContentH);
        guiGraphics.m_280509_(dividerX, dividerTop, dividerX + 1, dividerBottom, 0x33484848);

        renderPresetCompositePreview(guiGraphics, previewInnerX, previewContentY, visualPreviewW, previewContentH);
        if (selectedPreset != null) {
            drawWrappedText(guiGraphics, Component.m_237113_(presetDisplayDescription(selectedPreset)), descriptionX, previewContentY, descriptionW, 0xFFAAAAAA);
        } else {
            drawWrappedText(guiGraphics, Component.m_237115_("gui.altcore.config.presets.none_selected"), descriptionX, previewContentY, descriptionW, 0xFF8D8D8D);
        }
    }

    private void renderPresetDialog(GuiGraphics guiGraphics, int mouseX, int mouseY) {
        // Dims the whole window behind the dialog with a half-transparent black layer.
        guiGraphics.m_280509_(windowX, windowY, windowX + windowWidth, windowY + windowHeight, 0x88000000);
        DialogBounds dialog = centeredDialog(332, 168);
        int x = dialog.x();
        int y = dialog.y();
        int dialogW = dialog.width();
        int dialogH = dialog.height();
        drawChrome(guiGraphics, x, y, dialogW, dialogH, false);
        // Every mode other than CREATE, including RENAME, shows the edit title.
        String presetDialogTitle = trimmedScaled(Component.m_237115_(presetDialogMode == PresetDialogMode.CREATE
                ? "gui.altcore.config.presets.dialog.create"
                : "gui.altcore.config.presets.dialog.edit").getString(), dialogW - 24, 1.1f);
        drawScaledString(guiGraphics, presetDialogTitle, x + 12, y + 10, 0xFFE0AC55, 1.1f);

        guiGraphics.m_280614_(this.f_96547_, Component.m_237115_("gui.altcore.config.presets.dialog.name"), x + 12, y + 32, 0xFFD8D8D8, false);
        drawInset(guiGraphics, x + 12, y + 46, dialogW - 24, 22, 0xFF111111);
        // The placeholder is for display only. presetNameInput stays empty, and the grey colour
        // marks the placeholder state.
        String displayName = presetNameInput.isEmpty()
                ? Component.m_237115_("gui.altcore.config.presets.dialog.placeholder").getString()
                : presetNameInput;
        renderTextInputContent(guiGraphics, x + 18, y + 54, dialogW - 36, displayName,
                presetNameInput.isEmpty() ? 0xFF777777 : 0xFFF0F0F0,
                activeTextEditContext == TextEditContext.PRESET_NAME);

        guiGraphics.m_280614_(this.f_96547_, Component.m_237115_("gui.altcore.config.presets.dialog.description"), x + 12, y + 76, 0xFFD8D8D8, false);
        drawInset(guiGraphics, x + 12, y + 90, dialogW - 24, 32, 0xFF111111);
        String displayDescription = presetDescriptionInput.isEmpty()
                ? Component.m_237115_("gui.altcore.config.presets.dialog.description_placeholder").getString()
                : presetDescriptionInput;
        renderTextInputContent(guiGraphics, x + 18, y + 98, dialogW - 36, displayDescription,
                presetDescriptionInput.isEmpty() ? 0xFF777777 : 0xFFF0F0F0,
                activeTextEditContext == TextEditContext.PRESET_DESCRIPTION);
        // The error line appears only while presetError is non-empty. It is trimmed to one line
        // inside the dialog.
        if (!presetError.isEmpty()) {
            guiGraphics.m_280056_(this.f_96547_, trimmed(presetError, dialogW - 24), x + 12, y + 128, 0xFFE07070, false);
        }

        int cancelWidth = 96;
        int saveWidth = 96;
        int buttonGap = 8;
        // The buttons are right-aligned with Save outermost. With dialogW 332, Save starts at x +
        // 224 and Cancel at x + 120.
        int saveX = x + dialogW - 12 - saveWidth;
        int cancelX = saveX - buttonGap - cancelWidth;
        renderActionButton(guiGraphics, cancelX, y + dialogH - 30, cancelWidth, 20, CommonComponents.f_130656_,
                contains(mouseX, mouseY, cancelX, y + dialogH - 30, cancelWidth, 20), true, ActionButtonTone.NEUTRAL);
        renderActionButton(guiGraphics, saveX, y + dialogH - 30, saveWidth, 20, Component.m_237115_("gui.altcore.button.save"),
                contains(mouseX, mouseY, saveX, y + dialogH - 30, saveWidth, 20), true, ActionButtonTone.CONFIRM);
    }

    private void renderStyleExitDialog(GuiGraphics guiGraphics, int mouseX, int mouseY) {
        guiGraphics.m_280509_(windowX, windowY, windowX + windowWidth, windowY + windowHeight, 0x88000000);
        DialogBounds dialog = centeredDialog(332, 138);
        int x = dialog.x();
        int y = dialog.y();
        int dialogW = dialog.width();
        int dialogH = dialog.height();
        drawChrome(guiGraphics, x, y, dialogW, dialogH, false);
        String styleExitTitle = trimmedScaled(Component.m_237115_("gui.altcore.config.style_exit_dialog.title").getString(), dialogW - 24, 1.1f);
        drawScaledString(guiGraphics, styleExitTitle, x + 12, y + 10, 0xFFE0AC55, 1.1f);
        List<FormattedCharSequence> wrapped = this.f_96547_.m_92923_(Component.m_237110_("gui.altcore.config.style_exit_dialog.message", activePresetDisplayName()), dialogW - 24);
        // Body text starts below the title drawn at 1.1 scale, so the scaled line height is used
        // rather than the plain font height.
        int textY = y + 16 + scaledLineHeight(1.1f) + 8;
        for (FormattedCharSequence line : wrapped) {
            guiGraphics.m_280649_(this.f_96547_, line, x + 12, textY, 0xFFD8D8D8, false);
            // Each wrapped line advances by the font's line height plus 2 pixels of spacing.
            textY += this.f_96547_.f_92713_ + 2;
        }

        int buttonY = y + dialogH - 30;
        int saveWidth = 96;
        int discardWidth = 96;
        int cancelWidth = 96;
        // The buttons are left-aligned. With dialogW 332, Save, Discard and Cancel start at x +
        // 12, x + 116 and x + 220, and the last one ends at x + 316, inside the 12 margin.
        int saveX = x + 12;
        int discardX = saveX + saveWidth + 8;
        int cancelX = discardX + discardWidth + 8;
        renderActionButton(guiGraphics, saveX, buttonY, saveWidth, 20, Component.m_237115_("gui.altcore.config.style_exit_dialog.save"),
                contains(mouseX, mouseY, saveX, buttonY, saveWidth, 20), true, ActionButtonTone.CONFIRM);
        renderActionButton(guiGraphics, discardX, buttonY, discardWidth, 20, Component.m_237115_("gui.altcore.config.style_exit_dialog.discard"),
                contains(mouseX, mouseY, discardX, buttonY, discardWidth, 20), true, ActionButtonTone.DANGER);
        renderActionButton(guiGraphics, cancelX, buttonY, cancelWidth, 20, CommonComponents.f_130656_,
                contains(mouseX, mouseY, cancelX, buttonY, cancelWidth, 20), true, ActionButtonTone.NEUTRAL);
    }

    private void renderBuiltInPresetSaveDialog(GuiGraphics guiGraphics, int mouseX, int mouseY) {
        guiGraphics.m_280509_(windowX, windowY, windowX + windowWidth, windowY + windowHeight, 0x88000000);
        DialogBounds dialog = centeredDialog(356, 136);
        int x = dialog.x();
        int y = dialog.y();
        int dialogW = dialog.width();
        int dialogH = dialog.height();
        drawChrome(guiGraphics, x, y, dialogW, dialogH, false);
        String title = trimmedScaled(Component.m_237115_("gui.altcore.config.builtin_preset_dialog.title").getString(), dialogW - 24, 1.1f);
        drawScaledString(guiGraphics, title, x + 12, y + 10, 0xFFE0AC55, 1.1f);
        List<FormattedCharSequence> wrapped = this.f_96547_.m_92923_(Component.m_237110_("gui.altcore.config.builtin_preset_dialog.message", activePresetDisplayName()), dialogW - 24);
        int textY = y + 16 + scaledLineHeight(1.1f) + 8;
        for (FormattedCharSequence line : wrapped) {
            guiGraphics.m_280649_(this.f_96547_, line, x + 12, textY, 0xFFD8D8D8, false);
            textY += this.f_96547_.f_92713_ + 2;
        }

        int buttonY = y + dialogH - 30;
        int createWidth = 96;
        int cancelWidth = 96;
        // Create and Cancel are right-aligned. With dialogW 356, Create starts at x + 144 and
        // Cancel ends at x + 344, 12 from the edge.
        int createX = x + dialogW - 12 - cancelWidth - 8 - createWidth;
        int cancelX = createX + createWidth + 8;
        renderActionButton(guiGraphics, createX, buttonY, createWidth, 20, Component.m_237115_("gui.altcore.button.preset_create"),
                contains(mouseX, mouseY, createX, buttonY, createWidth, 20), true, ActionButtonTone.CONFIRM);
        renderActionButton(guiGraphics, cancelX, buttonY, cancelWidth, 20, CommonComponents.f_130656_,
                contains(mouseX, mouseY, cancelX, buttonY, cancelWidth, 20), true, ActionButtonTone.NEUTRAL);
    }

    private enum PresetDialogMode {
        NONE,
        CREATE,
        RENAME
    }

    private enum ActionButtonTone {
        NEUTRAL,
        CONFIRM,
        DANGER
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

    /**
     * Only PRESET_NAME and PRESET_DESCRIPTION show an active caret in the preset dialog drawn
     * here.
     */
    private enum TextEditContext {
        NONE,
        PRESET_NAME,
        PRESET_DESCRIPTION,
        NUMERIC,
        HEX
    }
}
