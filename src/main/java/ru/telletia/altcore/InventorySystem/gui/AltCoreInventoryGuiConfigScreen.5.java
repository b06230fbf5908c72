package ru.telletia.altcore.InventorySystem.gui;
import java.util.List;
import java.util.Map;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;
import ru.telletia.altcore.Config.DisplayStyleConfig;
import ru.telletia.altcore.Config.PanelStyle;

public class AltCoreInventoryGuiConfigScreen extends Screen {
    /**
     * Built once and shared by every scrollbar drawn on this screen.
     */
    private static final PanelStyle SETTINGS_SCROLLBAR_STYLE = createSettingsScrollbarStyle();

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
    private DisplayStyleSection selectedStyleSection = DisplayStyleSection.PLAYER;
    private StyleEditableField selectedStyleField = StyleEditableField.BACKGROUND_COLOR;
    private StyleEditableField[] activeStyleFields = new StyleEditableField[0];
    private int styleFieldScrollOffset = 0;

    private int windowX;
    private int windowY;
    private int windowWidth;
    private int windowHeight;
    private int contentX;
    private int contentY;
    private int contentWidth;
    private int contentHeight;

    private enum PreviewPanelKind {
        ACCESSORIES,
        BACKPACK;

        private PreviewSlotIcon iconForIndex(int index) {
            return switch (this) {
                // In the accessories panel only slot index 1 shows the backpack icon. Every other
                // slot shows a lock.
                case ACCESSORIES -> index == 1 ? PreviewSlotIcon.BACKPACK : PreviewSlotIcon.LOCK;
                case BACKPACK -> PreviewSlotIcon.BACKPACK;
            };
        }
    }

    private record DialogBounds(int x, int y, int width, int height) {
    }

    private enum ActionButtonTone {
        NEUTRAL,
        CONFIRM,
        DANGER
    }

    private void renderCriticalConfirmDialog(GuiGraphics guiGraphics, int mouseX, int mouseY) {
        // Dims the whole window behind the dialog before the dialog itself is drawn.
        guiGraphics.m_280509_(windowX, windowY, windowX + windowWidth, windowY + windowHeight, 0x88000000);

        DialogBounds dialog = centeredDialog(356, 136);
        int x = dialog.x();
        int y = dialog.y();
        int dialogW = dialog.width();
        int dialogH = dialog.height();
        drawChrome(guiGraphics, x, y, dialogW, dialogH, false);

        String confirmTitle = trimmedScaled(Component.m_237115_("gui.altcore.config.critical_confirm.title").getString(),
                dialogW - 24, 1.10F);
        drawScaledString(guiGraphics, confirmTitle, x + 12, y + 10, 0xFFE0AC55, 1.10F);

        List<FormattedCharSequence> wrapped = f_96547_.m_92923_(criticalConfirmMessage(), dialogW - 24);
        // The message starts below the scaled title. Its wrap width matches the 12-pixel side
        // margins.
        int textY = y + 16 + scaledLineHeight(1.10F) + 8;
        for (FormattedCharSequence line : wrapped) {
            guiGraphics.m_280649_(f_96547_, line, x + 12, textY, 0xFFD8D8D8, false);
            textY += f_96547_.f_92713_ + 2;
        }

        int buttonY = y + dialogH - 30;
        int confirmWidth = 96;
        int cancelWidth = 96;
        // The buttons are right-aligned. Cancel ends 12 in from the dialog edge, and confirm sits
        // 8 to its left. With a 356-wide dialog, confirm starts at x + 140 and cancel at x + 244.
        int confirmX = x + dialogW - 12 - cancelWidth - 8 - confirmWidth;
        int cancelX = confirmX + confirmWidth + 8;
        renderActionButton(guiGraphics, confirmX, buttonY, confirmWidth, 20,
                Component.m_237115_("gui.altcore.config.critical_confirm.confirm"),
                contains(mouseX, mouseY, confirmX, buttonY, confirmWidth, 20), true, ActionButtonTone.DANGER);
        renderActionButton(guiGraphics, cancelX, buttonY, cancelWidth, 20, CommonComponents.f_130656_,
                contains(mouseX, mouseY, cancelX, buttonY, cancelWidth, 20), true, ActionButtonTone.NEUTRAL);
    }

    private void renderSizesAndSlotsPage(GuiGraphics guiGraphics, int mouseX, int mouseY) {
        int cardsTop = contentY + 42 + 10;
        // The left card never drops below 340 wide, so on narrow content the right card absorbs
        // the shortfall. Its right edge always sits 16 in from the content edge.
        int leftWidth = Math.max(340, contentWidth - 290);
        int rightWidth = contentWidth - 42 - leftWidth;
        int leftX = contentX + 14;
        int rightX = leftX + leftWidth + 12;
        // Header space plus 34 per row plus bottom padding. For example, 4 settings give 36 + 136
        // + 8 = 180.
        int sectionHeight = 36 + SpacingSetting.customValues().size() * 34 + 8;

        drawSectionCard(guiGraphics, leftX, cardsTop, leftWidth, sectionHeight,
                Component.m_237115_("gui.altcore.slot_spacing.section.custom_inventory"));
        drawSectionCard(guiGraphics, rightX, cardsTop, rightWidth, sectionHeight,
                Component.m_237115_("gui.altcore.config.preview.player"));
        drawSectionCard(guiGraphics, leftX, cardsTop + sectionHeight + 12, leftWidth, sectionHeight,
                Component.m_237115_("gui.altcore.slot_spacing.section.universal_panel"));
        drawSectionCard(guiGraphics, rightX, cardsTop + sectionHeight + 12, rightWidth, sectionHeight,
                Component.m_237115_("gui.altcore.config.preview.panel"));

        int rowX = leftX + 10;
        int rowY = cardsTop + 24 + 8;
        for (SpacingSetting setting : SpacingSetting.customValues()) {
            renderSpacingRow(guiGraphics, setting, rowX, rowY, leftWidth - 20, mouseX, mouseY);
            rowY += 34;
        }

        rowY = cardsTop + sectionHeight + 12 + 24 + 8;
        for (SpacingSetting setting : SpacingSetting.universalValues()) {
            renderSpacingRow(guiGraphics, setting, rowX, rowY, leftWidth - 20, mouseX, mouseY);
            rowY += 34;
        }

        int spacingPreviewHeight = Math.max(40, sectionHeight - 52);
        renderSpacingPreview(guiGraphics, rightX + 14, cardsTop + 42, rightWidth - 28, spacingPreviewHeight,
                customSlotSpacingX, customSlotSpacingY, customPanelHorizontalPadding, customPanelVerticalPadding,
                customDecorativeCornersEnabled, DisplayStyleConfig.DisplaySection.PLAYER);
        renderSpacingPreview(guiGraphics, rightX + 14,
                cardsTop + sectionHeight + 12 + 42, rightWidth - 28, spacingPreviewHeight,
                universalSlotSpacingX, universalSlotSpacingY, universalPanelHorizontalPadding,
                universalPanelVerticalPadding, universalDecorativeCornersEnabled, DisplayStyleConfig.DisplaySection.UNIVERSAL);
    }

    private void renderInterfaceStylePage(GuiGraphics guiGraphics, int mouseX, int mouseY) {
        int top = contentY + 42 + 10;
        int bodyH = contentHeight - 42 - 20;
        // The top row is never shorter than 286. Above that, the bottom row keeps 214. For
        // example, bodyH 600 gives a top of 386 and a bottom of 202.
        int topH = Math.max(286, bodyH - 214);
        int bottomY = top + topH + 12;
        int bottomH = bodyH - topH - 12;
        int leftX = contentX + 14;
        int leftW = 356;
        int rightX = leftX + leftW + 12;
        int rightW = contentWidth - 42 - leftW;
        int optionsW = 300;
        int actionsW = 190;
        // The editor takes whatever width the fixed options and actions columns leave. The 24 is
        // the two 12-pixel gaps between the three columns.
        int editorW = contentWidth - 42 - optionsW - actionsW - 24;
        int editorX = leftX + optionsW + 12;
        int actionsX = editorX + editorW + 12;

        drawSectionCard(guiGraphics, leftX, top, leftW, topH,
                Component.m_237115_("gui.altcore.config.style.section.elements"));
        drawSectionCard(guiGraphics, rightX, top, rightW, topH,
                Component.m_237115_("gui.altcore.config.style.section.preview"));
        drawSectionCard(guiGraphics, leftX, bottomY, optionsW, bottomH,
                Component.m_237115_("gui.altcore.config.style.section.options"));
        drawSectionCard(guiGraphics, editorX, bottomY, editorW, bottomH,
                Component.m_237115_("gui.altcore.config.style.section.editor"));
        drawSectionCard(guiGraphics, actionsX, bottomY, actionsW, bottomH,
                Component.m_237115_("gui.altcore.config.style.section.actions"));

        renderStyleFieldList(guiGraphics, leftX + 10, top + 30, leftW - 20, topH - 40, mouseX, mouseY);
        renderStyleSectionTabs(guiGraphics, rightX + 12, top + 30, rightW - 24, mouseX, mouseY);
        drawInset(guiGraphics, rightX + 12, top + 58, rightW - 24, topH - 70, 0xFF161616);
        renderStyleCompositePreview(guiGraphics, rightX + 18, top + 64, rightW - 36, topH - 82);
        renderStyleOptionRows(guiGraphics, leftX + 10, bottomY + 34, optionsW - 20, mouseX, mouseY);
        renderStyleColorEditor(guiGraphics, editorX + 12, bottomY + 32, editorW - 24, bottomH - 42, mouseX, mouseY);
        renderStyleActionButtons(guiGraphics, actionsX + 12, bottomY + 34, actionsW - 24, mouseX, mouseY);
    }

    private void renderStyleFieldList(GuiGraphics guiGraphics, int x, int y, int width, int height, int mouseX, int mouseY) {
        int contentH = styleFieldContentHeight();
        int maxScroll = Math.max(0, contentH - height);
        // Clamped every frame because the field list can change size between frames and leave an
        // old offset past the end. For example, content 400 high in a 250 view gives a maximum
        // scroll of 150.
        styleFieldScrollOffset = clamp(styleFieldScrollOffset, 0, maxScroll);
        boolean scrollable = maxScroll > 0;
        int listWidth = styleFieldListRowWidth(width, height);
        int rowY = y - styleFieldScrollOffset;

        enableVirtualScissor(guiGraphics, x, y, listWidth, height);
        // The finally block pairs with enableVirtualScissor, so its call runs even if drawing a
        // row throws.
        try {
            for (StyleEditableField field : activeStyleFields) {
                // A group header takes 16 pixels before its first field and advances rowY even
                // when it is outside the view, for the same reason skipped rows still advance.
                if (styleFieldStartsGroup(field)) {
                    if (intersectsViewportY(rowY, 16, y, height)) {
                        renderStyleFieldGroupHeader(guiGraphics, field, x, rowY, listWidth);
                    }
                    rowY += 16;
                }
                // Rows scrolled above the viewport are skipped without drawing but still advance
                // by the full 30, so every later row keeps the position it would have if all rows
                // were drawn.
                if (rowY + styleFieldRowHeight() <= y) {
                    rowY += 30;
                    continue;
                }
                // Every later row is lower still, so the first one starting at or below the bottom
                // edge ends the loop.
                if (rowY >= y + height) {
                    break;
                }
                boolean selected = field == selectedStyleField;
                boolean hovered = contains(mouseX, mouseY, x, rowY, listWidth, styleFieldRowHeight());
                PanelStyle style = panelStyleFor(selectedStyleSection);
                int color = PanelStyle.argb(field.getColor(style), field.getAlpha(style));

                drawInset(guiGraphics, x, rowY, listWidth, styleFieldRowHeight(),
                        selected ? 0xFF254C66 : hovered ? 0xFF232323 : 0xFF171717);
                if (selected) {
                    guiGraphics.m_280509_(x + 2, rowY + 2, x + listWidth - 2, rowY + 24, 0x5518A6E7);
                }
                guiGraphics.m_280509_(x + 6, rowY + 4, x + 24, rowY + 22, 0xFF111111);
                guiGraphics.m_280509_(x + 8, rowY + 6, x + 22, rowY + 20, color);
                guiGraphics.m_280056_(f_96547_, trimmed(field.label().getString(), listWidth - 36),
                        x + 32, rowY + 9, 0xFFEAEAEA, false);
                rowY += 30;
            }
        } finally {
            guiGraphics.m_280618_();
        }

        // The scroll fraction divides by maxScroll, which is only reached when it is above zero.
        if (scrollable) {
            int trackX = x + listWidth + 4;
            DisplayStyleRenderer.renderScrollbar(guiGraphics, trackX, y, height,
                    (float) styleFieldScrollOffset / maxScroll, height, contentH, mouseX, mouseY,
                    SETTINGS_SCROLLBAR_STYLE);
        }
    }

    private void renderStyleSectionTabs(GuiGraphics guiGraphics, int x, int y, int width, int mouseX, int mouseY) {
        int tabGap = 6;
        int tabCount = DisplayStyleSection.values().length;
        // Gaps are taken out first, then the remainder is split evenly. For example, width 300
        // with 3 tabs gives (300 - 12) / 3 = 96. Math.max keeps an empty section list from
        // dividing by zero, and any remainder from integer division is left unused at the right.
        int tabW = (width - tabGap * Math.max(0, tabCount - 1)) / Math.max(1, tabCount);
        int tabX = x;
        for (DisplayStyleSection section : DisplayStyleSection.values()) {
            boolean selected = section == selectedStyleSection;
            boolean hovered = contains(mouseX, mouseY, tabX, y, tabW, 22);
            drawInset(guiGraphics, tabX, y, tabW, 22,
                    selected ? 0xFF0D7B48 : hovered ? 0xFF272727 : 0xFF1D1D1D);
            if (selected) {
                guiGraphics.m_280509_(tabX + 1, y + 1, tabX + tabW - 1, y + 21, 0x5517B541);
            }
            guiGraphics.m_280653_(f_96547_, section.label(), tabX + tabW / 2, y + 7, 0xFFF1F1F1);
            tabX += tabW + tabGap;
        }
    }

    private void renderStyleFieldGroupHeader(GuiGraphics guiGraphics, StyleEditableField field, int x, int y, int width) {
        String label = trimmed(field.groupLabel().getString(), Math.max(24, width - 12));
        // The label is trimmed twice: first at normal size with a floor of 24, then at the 1.10
        // scale it is actually drawn at.
        String drawLabel = trimmedScaled(label, width - 12, 1.10F);
        drawScaledString(guiGraphics, drawLabel, x + 2, y + 2, 0xFFE0AC55, 1.10F);
        int lineX = x + 8 + scaledTextWidth(drawLabel, 1.10F);
        // The rule line after the label is drawn only when the label leaves room for it.
        if (lineX < x + width) {
            guiGraphics.m_280509_(lineX, y + 8, x + width, y + 9, 0x33484848);
        }
    }

    private void renderStyleCompositePreview(GuiGraphics guiGraphics, int x, int y, int width, int height) {
        // Height is kept at 1 or more so the standalone preview never gets a zero or negative box.
        renderStandalonePreview(guiGraphics, x, y, width, Math.max(height, 1),
                selectedStyleSection.configSection(), null);
    }

    private void renderCompositeInterfacePreview(GuiGraphics guiGraphics, int x, int y, int width, int height,
                                                 Map<DisplayStyleConfig.DisplaySection, PanelStyle> styles) {
        int gap = 12;
        int accessoryW = previewFixedScrollGridPanelWidth(previewCustomStepX(), customPanelHorizontalPadding);
        int accessoryH = previewFixedScrollGridPanelHeight(previewCustomStepY(), customPanelVerticalPadding,
                DisplayStyleConfig.DisplaySection.ACCESSORIES);
        int playerW = previewPlayerPanelWidth();
        int playerH = previewPlayerPanelHeight();
        int backpackW = previewFixedScrollGridPanelWidth(previewCustomStepX(), customPanelHorizontalPadding);
        int backpackH = previewFixedScrollGridPanelHeight(previewCustomStepY(), customPanelVerticalPadding,
                DisplayStyleConfig.DisplaySection.BACKPACK);
        int universalW = previewUniversalPanelWidth();
        int universalH = previewUniversalPanelHeight();

        // The left column is as wide as the wider of the two stacked panels, so the player panel
        // always clears both of them.
        int leftColumnW = Math.max(accessoryW, backpackW);
        int accessoryX = 0;
        int accessoryY = 0;
        int backpackX = 0;
        int backpackY = accessoryH + gap;
        int playerX = leftColumnW + gap;
        int playerY = 0;
        int universalX = playerX + playerW + gap;
        int universalY = 0;
        int logicalWidth = universalX + universalW;
        int logicalHeight = Math.max(backpackY + backpackH,
                Math.max(playerH, universalH));
        // Returning here keeps the scale division below from dividing by zero or producing a
        // negative scale.
        if (logicalWidth <= 0 || logicalHeight <= 0) {
            return;
        }

        // One uniform scale fits the whole layout inside the box, and the leftover space is split
        // evenly to center it. For example, a 400x200 box and an 800x300 layout give scale 0.5, a
        // drawn size of 400x150, and a vertical offset of 25.
        float scale = Math.min((float) width / logicalWidth, (float) height / logicalHeight);
        float scaledW = logicalWidth * scale;
        float scaledH = logicalHeight * scale;
        float originX = x + (width - scaledW) / 2.0F;
        float originY = y + (height - scaledH) / 2.0F;

        // The panels below are laid out from 0,0 in unscaled units. These transforms move them to
        // the centered origin and scale them, and the last call in the method ends that transform.
        guiGraphics.m_280168_().m_85836_();
        guiGraphics.m_280168_().m_252880_(originX, originY, 0.0F);
        guiGraphics.m_280168_().m_85841_(scale, scale, 1.0F);

        renderPreviewFixedScrollGridPanel(guiGraphics, accessoryX, accessoryY,
                Component.m_237115_("gui.altcore.panel.accessories"),
                previewStyle(styles, DisplayStyleConfig.DisplaySection.ACCESSORIES), 12,
                previewCustomStepX(), previewCustomStepY(),
                customPanelHorizontalPadding, customPanelVerticalPadding,
                customDecorativeCornersEnabled, PreviewPanelKind.ACCESSORIES,
                DisplayStyleConfig.DisplaySection.ACCESSORIES);
        renderPreviewFixedScrollGridPanel(guiGraphics, backpackX, backpackY,
                Component.m_237115_("gui.altcore.panel.backpack"),
                previewStyle(styles, DisplayStyleConfig.DisplaySection.BACKPACK),
                previewBackpackSlotCount(), previewCustomStepX(), previewCustomStepY(),
                customPanelHorizontalPadding, customPanelVerticalPadding,
                customDecorativeCornersEnabled, PreviewPanelKind.BACKPACK,
                DisplayStyleConfig.DisplaySection.BACKPACK);
        renderPreviewPlayerPanel(guiGraphics, playerX, playerY, styles, false);
        renderPreviewUniversalPanel(guiGraphics, universalX, universalY, styles);

        guiGraphics.m_280168_().m_85849_();
    }

}
