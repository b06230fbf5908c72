package ru.telletia.altcore.InventorySystem.gui;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import ru.telletia.altcore.Config.DisplayStyleConfig;
import ru.telletia.altcore.Config.PanelStyle;

public class AltCoreInventoryGuiConfigScreen extends Screen {
    private SettingsPage selectedPage = SettingsPage.BASIC;
    private Map<DisplayStyleConfig.DisplaySection, PanelStyle> presetPreviewStyles;

    private PresetDialogMode presetDialogMode = PresetDialogMode.NONE;
    private DisplayStyleSection selectedStyleSection = DisplayStyleSection.PLAYER;
    private StyleEditableField selectedStyleField = StyleEditableField.BACKGROUND_COLOR;

    private NumericEditMode numericEditMode = NumericEditMode.NONE;
    private SizeSetting editingSizeSetting = null;
    private SpacingSetting editingSpacingSetting = null;
    private StyleColorChannel editingStyleChannel = null;
    private TextEditContext activeTextEditContext = TextEditContext.NONE;

    private int contentX;
    private int contentY;
    private int contentWidth;

    private enum PresetDialogMode {
        NONE,
        CREATE,
        RENAME
    }

    private enum NumericEditMode {
        NONE,
        SIZE,
        SPACING,
        STYLE_CHANNEL
    }

    private enum TextEditContext {
        NONE,
        PRESET_NAME,
        PRESET_DESCRIPTION,
        NUMERIC,
        HEX
    }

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

    private enum PreviewPanelKind {
        ACCESSORIES,
        BACKPACK;

        private PreviewSlotIcon iconForIndex(int index) {
            return switch (this) {
                // In the accessory preview only slot index 1 shows the backpack icon; every other
                // slot shows the lock.
                case ACCESSORIES -> index == 1 ? PreviewSlotIcon.BACKPACK : PreviewSlotIcon.LOCK;
                case BACKPACK -> PreviewSlotIcon.BACKPACK;
            };
        }
    }

    private record DialogBounds(int x, int y, int width, int height) {
    }

    private record PreviewIconCommand(PreviewSlotIcon icon, int x, int y) {
    }

    private record CompactNumericRowLayout(int valueX, int minusX, int plusX, int resetX, int controlY, int controlHeight, int reservedWidth) {
    }

    private record ActiveTextFieldLayout(int textX, int textY, int textWidth, int textHeight, boolean centered) {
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
            return Component.m_237115_(labelKey);
        }
    }

    private ActiveTextFieldLayout spacingSettingTextFieldLayout(SpacingSetting setting) {
        // Returns null off the sizes page and for on/off settings, which have no text field.
        if (selectedPage != SettingsPage.SIZES_AND_SLOTS || setting.isBoolean()) {
            return null;
        }

        int cardsTop = contentY + 42 + 10;
        // The left column is never narrower than 340 px.
        int leftWidth = Math.max(340, contentWidth - 290);
        int leftX = contentX + 14;

        // Row positions here must mirror how the sizes page lays out its rows: custom rows sit in
        // the first card and universal rows in the card below it. For example, with 3 custom
        // values the section is 36 + 3*34 + 8 = 146 px tall, so universal row 0 starts at cardsTop
        // + 146 + 44.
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

        CompactNumericRowLayout layout = compactNumericRowLayout(rowX, rowY, leftWidth - 20);
        // This centers the text in the control box with at least 4 px above it. For example, a 20
        // px box and a 9 px font give (20 - 9) / 2 + 1 = 6.
        int textY = layout.controlY() + Math.max(4, (layout.controlHeight() - this.f_96547_.f_92714_) / 2 + 1);
        return new ActiveTextFieldLayout(layout.valueX() + 4, textY, 26, this.f_96547_.f_92714_, true);
    }

    private ActiveTextFieldLayout styleChannelTextFieldLayout(StyleColorChannel channel) {
        if (selectedPage != SettingsPage.INTERFACE_STYLE) {
            return null;
        }

        StyleEditorLayout layout = currentStyleEditorLayout();
        int channelRowY = layout.channelRowY(channel);
        // Uses the same centering as the numeric rows, against the 20 px channel box.
        int textY = channelRowY + Math.max(4, (20 - this.f_96547_.f_92714_) / 2 + 1);
        return new ActiveTextFieldLayout(layout.channelBoxX + 4, textY, layout.channelBoxW - 8, this.f_96547_.f_92714_, true);
    }

    private boolean isPointInsideCurrentTextField(double mouseX, double mouseY) {
        return switch (activeTextEditContext) {
            case NONE -> false;
            case PRESET_NAME, PRESET_DESCRIPTION -> isInsidePresetDialogInput(mouseX, mouseY);
            case NUMERIC -> isInsideCurrentNumericInput(mouseX, mouseY);
            case HEX -> isInsideHexInput(mouseX, mouseY);
        };
    }

    private boolean isInsidePresetDialogInput(double mouseX, double mouseY) {
        if (presetDialogMode == PresetDialogMode.NONE) {
            return false;
        }
        // The 332x168 dialog and its input rectangles must match where the dialog draws them. The
        // description box is at y+90 and 32 tall; otherwise the name box at y+46 and 22 tall is
        // tested.
        DialogBounds dialog = centeredDialog(332, 168);
        int dialogW = dialog.width();
        int x = dialog.x();
        int y = dialog.y();
        if (activeTextEditContext == TextEditContext.PRESET_DESCRIPTION) {
            return contains(mouseX, mouseY, x + 12, y + 90, dialogW - 24, 32);
        }
        return contains(mouseX, mouseY, x + 12, y + 46, dialogW - 24, 22);
    }

    private boolean isInsideHexInput(double mouseX, double mouseY) {
        if (selectedPage != SettingsPage.INTERFACE_STYLE) {
            return false;
        }

        StyleEditorLayout layout = currentStyleEditorLayout();
        return contains(mouseX, mouseY, layout.hexBoxX, layout.hexY, layout.hexBoxW, 22);
    }

    private boolean isInsideCurrentNumericInput(double mouseX, double mouseY) {
        // A mode only counts when its target is set as well. A mode without a target reports the
        // point as outside.
        if (numericEditMode == NumericEditMode.SIZE && editingSizeSetting != null) {
            return sizeSettingContains(editingSizeSetting, mouseX, mouseY);
        }
        if (numericEditMode == NumericEditMode.SPACING && editingSpacingSetting != null) {
            return spacingSettingContains(editingSpacingSetting, mouseX, mouseY);
        }
        if (numericEditMode == NumericEditMode.STYLE_CHANNEL && editingStyleChannel != null) {
            return styleChannelContains(editingStyleChannel, mouseX, mouseY);
        }
        return false;
    }

    /**
     * RGB channels are extracted from the packed color, but alpha is read through its own accessor
     * because it is not part of that value.
     */
    private int getStyleChannelValue(StyleColorChannel channel) {
        PanelStyle style = panelStyleFor(selectedStyleSection);
        int color = selectedStyleField.getColor(style);
        return switch (channel) {
            case RED -> (color >> 16) & 255;
            case GREEN -> (color >> 8) & 255;
            case BLUE -> color & 255;
            case ALPHA -> selectedStyleField.getAlpha(style);
        };
    }

    /**
     * The packed color holds only RGB in its low 24 bits, while alpha is stored separately through
     * setAlpha. The value is clamped to 0..255 first, so it can never spill into a neighbouring
     * channel.
     */
    private void setStyleChannelValue(StyleColorChannel channel, int value) {
        int clampedValue = clamp(value, 0, 255);
        PanelStyle style = panelStyleFor(selectedStyleSection);
        int color = selectedStyleField.getColor(style);
        switch (channel) {
            case RED -> selectedStyleField.setColor(style, (color & 0xFFFF) | (clampedValue << 16));
            // Each mask keeps the other two channels and drops everything above bit 23. For
            // example, 0x336699 with GREEN set to 255 gives (0x336699 & 0xFF00FF) | 0xFF00 =
            // 0x33FF99.
            case GREEN -> selectedStyleField.setColor(style, (color & 0xFF00FF) | (clampedValue << 8));
            case BLUE -> selectedStyleField.setColor(style, (color & 0xFFFF00) | clampedValue);
            case ALPHA -> selectedStyleField.setAlpha(style, clampedValue);
        }
    }

    private void renderStyleActionButtons(GuiGraphics guiGraphics, int x, int y, int width, int mouseX, int mouseY) {
        int rowY = y;
        // Buttons are stacked in enum declaration order, 24 px tall on a 34 px step, which leaves
        // a 10 px gap.
        for (StyleAction action : StyleAction.values()) {
            renderActionButton(guiGraphics, x, rowY, width, 24, action.label(), contains(mouseX, mouseY, x, rowY, width, 24), true, false);
            rowY += 34;
        }
    }

    private void renderInfoPage(GuiGraphics guiGraphics, Component description, Component actionLabel, int mouseX, int mouseY) {
        int cardX = contentX + 16;
        int cardY = contentY + 42 + 12;
        int cardW = contentWidth - 32;
        int cardH = 186;
        drawSectionCard(guiGraphics, cardX, cardY, cardW, cardH, selectedPage.title());
        drawWrappedText(guiGraphics, description, cardX + 14, cardY + 38, cardW - 28, 0xFFC6C6C6);
        int buttonX = cardX + 14;
        int buttonY = cardY + cardH - 38;
        boolean hovered = contains(mouseX, mouseY, buttonX, buttonY, 180, 24);
        // The action button is drawn disabled on the import/export page only.
        boolean enabled = selectedPage != SettingsPage.IMPORT_EXPORT;
        renderActionButton(guiGraphics, buttonX, buttonY, 180, 24, actionLabel, hovered, enabled, false);
    }

    private void renderSizeRow(GuiGraphics guiGraphics, SizeSetting setting, int x, int y, int width, int mouseX, int mouseY) {
        drawInset(guiGraphics, x, y, width, 28, 0xFF1A1A1A);
        CompactNumericRowLayout layout = compactNumericRowLayout(x, y, width);
        // The label is trimmed so it never runs under the value box and buttons on the right.
        guiGraphics.m_280056_(this.f_96547_, trimmed(Component.m_237115_(setting.labelKey()).getString(), width - layout.reservedWidth() - 12), x + 8, y + 10, 0xFFD8D8D8, false);
        renderNumericValueBox(guiGraphics, layout.valueX(), layout.controlY(), 34, layout.controlHeight(), sizeDisplayValue(setting), isEditingSize(setting));
        renderTinyButton(guiGraphics, layout.minusX(), layout.controlY(), 20, layout.controlHeight(), "-", contains(mouseX, mouseY, layout.minusX(), layout.controlY(), 20, layout.controlHeight()));
        renderTinyButton(guiGraphics, layout.plusX(), layout.controlY(), 20, layout.controlHeight(), "+", contains(mouseX, mouseY, layout.plusX(), layout.controlY(), 20, layout.controlHeight()));
        renderTinyButton(guiGraphics, layout.resetX(), layout.controlY(), 20, layout.controlHeight(), "[]", contains(mouseX, mouseY, layout.resetX(), layout.controlY(), 20, layout.controlHeight()));
    }

    private void renderSpacingRow(GuiGraphics guiGraphics, SpacingSetting setting, int x, int y, int width, int mouseX, int mouseY) {
        drawInset(guiGraphics, x, y, width, 28, 0xFF1A1A1A);
        boolean toggle = setting.isBoolean();
        // Toggle rows reserve a fixed 64 px. Numeric rows reserve the shared compact-row width so
        // labels line up with the size rows.
        int controlsWidth = toggle ? 64 : compactNumericRowReservedWidth();
        guiGraphics.m_280056_(this.f_96547_, trimmed(Component.m_237115_(setting.labelKey()).getString(), width - controlsWidth - 18), x + 8, y + 10, 0xFFD8D8D8, false);

        if (toggle) {
            boolean enabled = getSpacingToggleValue(setting);
            int toggleX = x + width - 58 - 6;
            int toggleY = y + 4;
            drawInset(guiGraphics, toggleX, toggleY, 58, 20, enabled ? 0xFF0E8F31 : 0xFF5C5C5C);
            // The inner fill is inset 2 px on every side of the 58x20 box; toggleY + 28 - 10
            // equals toggleY + 18.
            guiGraphics.m_280509_(toggleX + 2, toggleY + 2, toggleX + 58 - 2, toggleY + 28 - 10, enabled ? 0xFF17B541 : 0xFF6C6C6C);
            guiGraphics.m_280653_(this.f_96547_, Component.m_237115_(enabled ? "gui.altcore.state.on" : "gui.altcore.state.off"), toggleX + 29, y + 10, 0xFFF2F2F2);
            // Toggle rows end here and never draw numeric controls.
            return;
        }

        CompactNumericRowLayout layout = compactNumericRowLayout(x, y, width);
        renderNumericValueBox(guiGraphics, layout.valueX(), layout.controlY(), 34, layout.controlHeight(), spacingDisplayValue(setting), isEditingSpacing(setting));
        renderTinyButton(guiGraphics, layout.minusX(), layout.controlY(), 20, layout.controlHeight(), "-", contains(mouseX, mouseY, layout.minusX(), layout.controlY(), 20, layout.controlHeight()));
        renderTinyButton(guiGraphics, layout.plusX(), layout.controlY(), 20, layout.controlHeight(), "+", contains(mouseX, mouseY, layout.plusX(), layout.controlY(), 20, layout.controlHeight()));
        renderTinyButton(guiGraphics, layout.resetX(), layout.controlY(), 20, layout.controlHeight(), "[]", contains(mouseX, mouseY, layout.resetX(), layout.controlY(), 20, layout.controlHeight()));
    }

    private void renderSpacingPreview(GuiGraphics guiGraphics, int x, int y, int width, int height, int spacingX, int spacingY, int horizontalPadding, int verticalPadding, boolean cornersEnabled, DisplayStyleConfig.DisplaySection section) {
        // Height is raised to at least 1 so the fitted scale stays positive. Passing null styles
        // makes each section fall back to the live config style.
        renderStandalonePreview(guiGraphics, x, y, width, Math.max(height, 1), section, null);
    }

    /**
     * One slot spans 16 px. Each extra slot adds the spacing, floored at 1 so a zero spacing still
     * advances. For example, 3 slots at spacing 18 give 16 + 2*18 = 52.
     */
    private int slotSpan(int count, int spacing) {
        if (count <= 1) {
            return 16;
        }
        return 16 + (count - 1) * Math.max(1, spacing);
    }

    private void renderPresetCompositePreview(GuiGraphics guiGraphics, int x, int y, int width, int height) {
        // When no preset styles are loaded, or the map is empty, the current config snapshot is
        // shown instead.
        Map<DisplayStyleConfig.DisplaySection, PanelStyle> styles = this.presetPreviewStyles == null || this.presetPreviewStyles.isEmpty()
                ? DisplayStyleConfig.snapshotStyles()
                : this.presetPreviewStyles;
        // Insets of 8 px on the sides and 6 px top and bottom are clamped at 0 so small boxes pass
        // no negative size.
        renderCompositeInterfacePreview(guiGraphics, x + 8, y + 6, Math.max(0, width - 16), Math.max(0, height - 12), styles);
    }

    /**
     * Falls back per section, so a partial map still renders every section.
     */
    private PanelStyle previewStyle(Map<DisplayStyleConfig.DisplaySection, PanelStyle> styles, DisplayStyleConfig.DisplaySection section) {
        if (styles != null) {
            PanelStyle style = styles.get(section);
            if (style != null) {
                return style;
            }
        }
        return DisplayStyleConfig.getStyle(section);
    }

    private void renderStandalonePreview(GuiGraphics guiGraphics, int x, int y, int width, int height, DisplayStyleConfig.DisplaySection section, Map<DisplayStyleConfig.DisplaySection, PanelStyle> styles) {
        int panelWidth = previewPanelWidth(section);
        int panelHeight = previewPanelHeight(section);
        // A non-positive panel size would make the fit-scale divide by zero, so nothing is drawn.
        if (panelWidth <= 0 || panelHeight <= 0) return;
        // Uniform scale fits the whole panel into the box, then centers it. For example, a 100x50
        // panel in a 200x200 box scales by 2 to 200x100, with its origin 50 px below y.
        float scale = Math.min((float) width / panelWidth, (float) height / panelHeight);
        float scaledW = panelWidth * scale;
        float scaledH = panelHeight * scale;
        float originX = x + (width - scaledW) / 2.0F;
        float originY = y + (height - scaledH) / 2.0F;
        // The pose is pushed before the translate and scale and popped afterwards, so the
        // transform affects only this section.
        guiGraphics.m_280168_().m_85836_();
        guiGraphics.m_280168_().m_252880_(originX, originY, 0.0F);
        guiGraphics.m_280168_().m_85841_(scale, scale, 1.0F);
        renderPreviewSection(guiGraphics, 0, 0, section, styles);
        guiGraphics.m_280168_().m_85849_();
    }

    private void renderPreviewSection(GuiGraphics guiGraphics, int x, int y, DisplayStyleConfig.DisplaySection section, Map<DisplayStyleConfig.DisplaySection, PanelStyle> styles) {
        switch (section) {
            case PLAYER -> renderPreviewPlayerPanel(guiGraphics, x, y, styles, false);
            case BACKPACK -> renderPreviewBackpackPanel(guiGraphics, x, y, styles);
            case ACCESSORIES -> renderPreviewAccessoryPanel(guiGraphics, x, y, styles);
            case UNIVERSAL -> renderPreviewUniversalPanel(guiGraphics, x, y, styles);
            case CRAFTING -> renderPreviewCraftingPanel(guiGraphics, x, y, styles);
            // Sections without a preview draw nothing.
            default -> {
            }
        }
    }

    private void renderPreviewGridPanel(GuiGraphics guiGraphics, int x, int y, Component title, PanelStyle style, int totalSlots, int maxVisibleColumns, int maxVisibleRows, int stepX, int stepY, int horizontalPadding, int verticalPadding, boolean decorativeCorners, PreviewPanelKind panelKind, DisplayStyleConfig.DisplaySection section) {
        int visibleColumns = previewVisibleColumns(totalSlots, maxVisibleColumns);
        int totalRows = previewTotalRows(totalSlots, maxVisibleColumns);
        int visibleRows = previewVisibleRows(totalRows, maxVisibleRows);
        int panelWidth = previewGridPanelWidth(stepX, horizontalPadding, totalSlots, maxVisibleColumns, maxVisibleRows);
        int panelHeight = previewGridPanelHeight(stepY, verticalPadding, totalSlots, maxVisibleColumns, maxVisibleRows);
        int headerHeight = previewHeaderHeight(section);
        int contentX = x + horizontalPadding;
        int contentY = y + headerHeight + verticalPadding;

        renderExactPreviewPanel(guiGraphics, x, y, panelWidth, panelHeight, title, style, decorativeCorners, headerHeight);

        DisplayStyleRenderer.SlotBaseStyle slotStyle = DisplayStyleRenderer.slotBaseStyle(style);
        // Only cells that fit the visible window are drawn, filled row by row.
        int visibleCells = Math.min(totalSlots, visibleColumns * visibleRows);
        List<PreviewIconCommand> pendingIcons = new ArrayList<>();
        DisplayStyleRenderer.beginSlotBaseBatch();
        try {
            for (int index = 0; index < visibleCells; index++) {
                int row = index / visibleColumns;
                int col = index % visibleColumns;
                int slotX = contentX + col * stepX;
                int slotY = contentY + row * stepY;
                renderPreviewSlotBatched(guiGraphics, slotX, slotY, slotStyle, panelKind.iconForIndex(index), pendingIcons);
            }
        } finally {
            DisplayStyleRenderer.flushSlotBaseBatch(guiGraphics);
        }
        renderPreviewSlotIcons(guiGraphics, pendingIcons);

        // The scrollbar appears only when the rows overflow the visible window.
        if (totalRows > visibleRows) {
            // The track starts one padding to the right of the last visible slot, whose 16px width
            // is added to its column offset.
            int trackX = contentX + (visibleColumns - 1) * stepX + 16 + horizontalPadding;
            int barY = contentY;
            int desiredBarH = Math.max(12, visibleRows * stepY - 4);
            int availableBarH = Math.max(12, panelHeight - headerHeight - verticalPadding * 2);
            // The bar is as tall as the visible rows minus 4, but no taller than the panel's
            // content area, and never below 12. For example, 5 rows at step 18 want 86 px; with an
            // available height of 80, it gets 80.
            int barH = Math.min(desiredBarH, availableBarH);
            DisplayStyleRenderer.renderScrollbar(guiGraphics, trackX, barY, barH, 0.0F, visibleRows, totalRows, -1, -1, style);
        }
    }

    /**
     * The window is fixed at 4 columns by 4 rows regardless of slot count. Unlike the general grid
     * panel, this one always draws the scrollbar.
     */
    private void renderPreviewFixedScrollGridPanel(GuiGraphics guiGraphics, int x, int y, Component title, PanelStyle style, int totalSlots, int stepX, int stepY, int horizontalPadding, int verticalPadding, boolean decorativeCorners, PreviewPanelKind panelKind, DisplayStyleConfig.DisplaySection section) {
        int visibleColumns = 4;
        int visibleRows = 4;
        int totalRows = previewTotalRows(totalSlots, visibleColumns);
        int panelWidth = previewFixedScrollGridPanelWidth(stepX, horizontalPadding);
        int panelHeight = previewFixedScrollGridPanelHeight(stepY, verticalPadding, section);
        int headerHeight = previewHeaderHeight(section);
        int contentX = x + horizontalPadding;
        int contentY = y + headerHeight + verticalPadding;

        renderExactPreviewPanel(guiGraphics, x, y, panelWidth, panelHeight, title, style, decorativeCorners, headerHeight);

        DisplayStyleRenderer.SlotBaseStyle slotStyle = DisplayStyleRenderer.slotBaseStyle(style);
        int visibleCells = Math.min(totalSlots, visibleColumns * visibleRows);
        List<PreviewIconCommand> pendingIcons = new ArrayList<>();
        DisplayStyleRenderer.beginSlotBaseBatch();
        try {
            for (int index = 0; index < visibleCells; index++) {
                int row = index / visibleColumns;
                int col = index % visibleColumns;
                int slotX = contentX + col * stepX;
                int slotY = contentY + row * stepY;
                renderPreviewSlotBatched(guiGraphics, slotX, slotY, slotStyle, panelKind.iconForIndex(index), pendingIcons);
            }
        } finally {
            DisplayStyleRenderer.flushSlotBaseBatch(guiGraphics);
        }
        renderPreviewSlotIcons(guiGraphics, pendingIcons);

        int trackX = contentX + (visibleColumns - 1) * stepX + 16 + horizontalPadding;
        int barY = contentY;
        int desiredBarH = Math.max(12, visibleRows * stepY - 4);
        int availableBarH = Math.max(12, panelHeight - headerHeight - verticalPadding * 2);
        int barH = Math.min(desiredBarH, availableBarH);
        // The total is never allowed below the visible row count. A panel with fewer slots than
        // the 4x4 window still gets a full, non-scrolling bar.
        DisplayStyleRenderer.renderScrollbar(guiGraphics, trackX, barY, barH, 0.0F, visibleRows, Math.max(visibleRows, totalRows), -1, -1, style);
    }

}
