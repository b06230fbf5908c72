package ru.telletia.altcore.InventorySystem.gui;

import java.util.List;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

public class AltCoreInventoryGuiConfigScreen extends Screen {
    private SettingsPage selectedPage = SettingsPage.BASIC;
    private int presetListScrollOffset = 0;
    private boolean draggingPresetListScrollbar = false;
    /**
     * Distance between the mouse and the thumb top when the drag began, so the thumb does not jump
     * under the cursor.
     */
    private int draggingPresetListScrollbarGrabOffset = 0;
    private boolean draggingAdvancedScreenScrollbar = false;
    private int draggingAdvancedScreenScrollbarGrabOffset = 0;
    private int advancedScreenScrollOffset = 0;
    private PresetDialogMode presetDialogMode = PresetDialogMode.NONE;
    private StyleExitDialogMode styleExitDialogMode = StyleExitDialogMode.NONE;
    private BuiltInPresetSaveDialogMode builtInPresetSaveDialogMode = BuiltInPresetSaveDialogMode.NONE;
    private CriticalConfirmAction criticalConfirmAction = CriticalConfirmAction.NONE;
    private int styleFieldScrollOffset = 0;
    private boolean draggingStyleFieldScrollbar = false;
    private int draggingStyleFieldScrollbarGrabOffset = 0;
    private boolean draggingStyleSv = false;
    private boolean draggingStyleHue = false;
    private boolean draggingStyleAlpha = false;

    private int sidebarX;
    private int sidebarY;
    private int contentX;
    private int contentY;
    private int contentWidth;
    private int contentHeight;

    private int renderOriginX;
    private int renderOriginY;
    /**
     * Scale from virtual layout units to screen pixels, applied after renderOriginX and
     * renderOriginY.
     */
    private float layoutScale = 1.0F;

    /**
     * Default grid sizes used when a setting is reset.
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

    private record CompactNumericRowLayout(int valueX, int minusX, int plusX, int resetX, int controlY, int controlHeight, int reservedWidth) {}
    private record SidebarFooterLayout(int footerX, int footerWidth, int localLabelY, int localResetY, int localRevertY, int localSaveY, int globalLabelY, int globalCancelY, int globalSaveY) {}
    private record AdvancedPageLayout(int top, int leftCardX, int leftCardWidth, int rightCardX, int rightCardWidth, int cardHeight) {}
    private record AdvancedScreenListLayout(int x, int y, int width, int height, int rowWidth, int trackX) {}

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

    /**
     * Controls are placed right to left: a 6-pixel margin, three 20-pixel buttons with 4-pixel
     * gaps, then a 34-pixel value box after a 6-pixel gap. E.g. x=0, width=300 gives reset 274,
     * plus 250, minus 226, value 186.
     */
    private CompactNumericRowLayout compactNumericRowLayout(int x, int y, int width) {
        int controlHeight = 20;
        int controlY = y + 4;
        int resetX = x + width - 6 - 20;
        int plusX = resetX - 4 - 20;
        int minusX = plusX - 4 - 20;
        int valueX = minusX - 6 - 34;
        return new CompactNumericRowLayout(valueX, minusX, plusX, resetX, controlY, controlHeight, compactNumericRowReservedWidth());
    }

    private void renderActionButton(GuiGraphics guiGraphics, int x, int y, int width, int height, Component label, boolean hovered, boolean enabled, boolean primary) {
        renderActionButton(guiGraphics, x, y, width, height, label, hovered, enabled, primary ? ActionButtonTone.CONFIRM : ActionButtonTone.NEUTRAL);
    }

    private void renderActionButton(GuiGraphics guiGraphics, int x, int y, int width, int height, Component label, boolean hovered, boolean enabled, ActionButtonTone tone) {
        int fill;
        int textColor;
        // A disabled button ignores tone and hover.
        if (!enabled) {
            fill = 0xFF2A2A2A;
            textColor = 0xFF8A8A8A;
        } else {
            fill = switch (tone) {
                case CONFIRM -> hovered ? 0xFF246C36 : 0xFF1B562A;
                case DANGER -> hovered ? 0xFF7A2B2B : 0xFF612121;
                case NEUTRAL -> hovered ? 0xFF313131 : 0xFF262626;
            };
            textColor = 0xFFECECEC;
        }
        drawInset(guiGraphics, x, y, width, height, fill);
        // The label is trimmed to the inner width, but never to less than 8.
        String drawLabel = trimmed(label.getString(), Math.max(8, width - 10));
        // Text is centred but kept at least 4 pixels from the top and left edges, even when it is
        // wider than the button.
        int textY = y + Math.max(4, (height - this.f_96547_.f_92714_) / 2);
        int textX = x + Math.max(4, (width - this.f_96547_.m_92895_(drawLabel)) / 2);
        guiGraphics.m_280056_(this.f_96547_, drawLabel, textX, textY, textColor, false);
    }

    private void drawWrappedText(GuiGraphics guiGraphics, Component text, int x, int y, int width, int color) {
        List<?> lines = this.f_96547_.m_92923_(text, width);
        int drawY = y;
        for (Object line : lines) {
            guiGraphics.m_280649_(this.f_96547_, (FormattedCharSequence)line, x, drawY, color, false);
            // Each wrapped line advances by f_92714_ plus one pixel.
            drawY += this.f_96547_.f_92714_ + 1;
        }
    }

    /**
     * Strict comparisons, so a row that only touches an edge of the viewport does not count; y=0,
     * height=10 against a viewport starting at 10 is false.
     */
    private boolean intersectsViewportY(int y, int height, int viewportY, int viewportHeight) {
        return y + height > viewportY && y < viewportY + viewportHeight;
    }

    private void enableVirtualScissor(GuiGraphics guiGraphics, int x, int y, int width, int height) {
        // Virtual coordinates map to screen as renderOrigin + value * layoutScale. The start is
        // floored and the end ceiled so partly covered pixels stay visible; e.g. x=10, width=5,
        // scale 1.5 gives columns origin+15 to origin+23.
        int screenX1 = this.renderOriginX + (int)Math.floor((double)((float)x * this.layoutScale));
        int screenY1 = this.renderOriginY + (int)Math.floor((double)((float)y * this.layoutScale));
        int screenX2 = this.renderOriginX + (int)Math.ceil((double)((float)(x + width) * this.layoutScale));
        int screenY2 = this.renderOriginY + (int)Math.ceil((double)((float)(y + height) * this.layoutScale));
        // Math.max keeps the rectangle from inverting when width or height is negative.
        guiGraphics.m_280588_(screenX1, screenY1, Math.max(screenX1, screenX2), Math.max(screenY1, screenY2));
    }

    public boolean m_6375_(double mouseX, double mouseY, int button) {
        if (button != 0) {
            return super.m_6375_(mouseX, mouseY, button);
        }

        double virtualMouseX = toVirtualX(mouseX);
        double virtualMouseY = toVirtualY(mouseY);

        // Dialogs are checked in priority order: a pending critical confirmation swallows every
        // left click, then the built-in preset save dialog, before any text field or inline edit
        // sees it.
        if (this.criticalConfirmAction != CriticalConfirmAction.NONE) {
            return handleCriticalConfirmDialogClick(virtualMouseX, virtualMouseY);
        }
        if (this.builtInPresetSaveDialogMode != BuiltInPresetSaveDialogMode.NONE) {
            return handleBuiltInPresetSaveDialogClick(virtualMouseX, virtualMouseY);
        }
        // A click inside the active text field is handled before the inline edit is committed, so
        // clicking within the field keeps editing instead of closing it.
        if (handleActiveTextFieldClick(virtualMouseX, virtualMouseY)) {
            return true;
        }
        // Any other click commits the pending inline edit first, so the style and preset dialogs,
        // footer and page handlers below always see the committed value.
        if (hasActiveInlineEdit()) {
            commitActiveInlineEdit();
        }

        if (this.styleExitDialogMode != StyleExitDialogMode.NONE) {
            return handleStyleExitDialogClick(virtualMouseX, virtualMouseY);
        }
        if (this.presetDialogMode != PresetDialogMode.NONE) {
            return handlePresetDialogClick(virtualMouseX, virtualMouseY);
        }

        if (handleFooterClick(virtualMouseX, virtualMouseY)) {
            return true;
        }
        if (handleNavClick(virtualMouseX, virtualMouseY)) {
            return true;
        }

        switch (this.selectedPage) {
            case BASIC -> {
                if (handleBasicPageClick(virtualMouseX, virtualMouseY)) {
                    return true;
                }
            }
            case SIZES_AND_SLOTS -> {
                if (handleSizesAndSlotsClick(virtualMouseX, virtualMouseY)) {
                    return true;
                }
            }
            case INTERFACE_STYLE -> {
                if (handleInterfaceStyleClick(virtualMouseX, virtualMouseY)) {
                    return true;
                }
            }
            case PRESETS -> {
                if (handlePresetsClick(virtualMouseX, virtualMouseY)) {
                    return true;
                }
            }
            case ADVANCED -> {
                if (handleAdvancedClick(virtualMouseX, virtualMouseY)) {
                    return true;
                }
            }
            default -> {
                if (handleInfoPageClick(virtualMouseX, virtualMouseY)) {
                    return true;
                }
            }
        }
        // The parent receives the raw screen coordinates, not the virtual ones used by the
        // handlers above.
        if (!super.m_6375_(mouseX, mouseY, button)) {
            return false;
        }
        return true;
    }

    public boolean m_6050_(double mouseX, double mouseY, double delta) {
        double virtualMouseX = toVirtualX(mouseX);
        double virtualMouseY = toVirtualY(mouseY);
        if (handleMouseScroll(virtualMouseX, virtualMouseY, delta)) {
            return true;
        }
        return super.m_6050_(mouseX, mouseY, delta);
    }

    public boolean m_7979_(double mouseX, double mouseY, int button, double dragX, double dragY) {
        double virtualMouseX = toVirtualX(mouseX);
        double virtualMouseY = toVirtualY(mouseY);
        if (button == 0 && handleMouseDrag(virtualMouseX, virtualMouseY)) {
            return true;
        }
        return super.m_7979_(mouseX, mouseY, button, dragX, dragY);
    }

    /**
     * Releasing the left button ends every drag at once, so no picker or scrollbar keeps following
     * the mouse after release.
     */
    public boolean m_6348_(double mouseX, double mouseY, int button) {
        if (button == 0) {
            this.draggingStyleSv = false;
            this.draggingStyleHue = false;
            this.draggingStyleAlpha = false;
            this.draggingStyleFieldScrollbar = false;
            this.draggingPresetListScrollbar = false;
            this.draggingAdvancedScreenScrollbar = false;
        }
        return super.m_6348_(mouseX, mouseY, button);
    }

    private boolean handleMouseScroll(double mouseX, double mouseY, double delta) {
        // Scrolling is ignored while the preset or built-in preset save dialog is open, and for a
        // zero delta.
        if (delta == 0.0 || this.presetDialogMode != PresetDialogMode.NONE || this.builtInPresetSaveDialogMode != BuiltInPresetSaveDialogMode.NONE) {
            return false;
        }
        if (this.selectedPage == SettingsPage.INTERFACE_STYLE) {
            // This geometry is repeated in dragStyleFieldScrollbar; both must change together.
            // topH is at least 286, so listH is at least 246.
            int top = this.contentY + 42 + 10;
            int bodyH = this.contentHeight - 42 - 20;
            int topH = Math.max(286, bodyH - 214);
            int leftX = this.contentX + 14;
            int leftW = 356;
            int listX = leftX + 10;
            int listY = top + 30;
            int listH = topH - 40;
            int listW = styleFieldListRowWidth(leftW - 20, listH);
            if (contains(mouseX, mouseY, listX, listY, listW, listH)) {
                int maxScroll = Math.max(0, styleFieldContentHeight() - listH);
                if (maxScroll <= 0) {
                    return false;
                }
                // Only the sign of delta is used, so each notch moves a fixed 24 pixels whatever
                // its size. A positive delta lowers the offset. Returning false when the content
                // fits lets the parent handle the scroll.
                this.styleFieldScrollOffset = clamp(this.styleFieldScrollOffset - (int)Math.signum(delta) * 24, 0, maxScroll);
                return true;
            }
        }
        if (this.selectedPage == SettingsPage.PRESETS) {
            int top = this.contentY + 42 + 10;
            int leftX = this.contentX + 14;
            int actionW = 196;
            int listW = this.contentWidth - actionW - 12 - 28;
            int listX = leftX + 10;
            int listY = top + presetListRowsOffset();
            int topCardsH = presetTopCardsHeight();
            int viewportH = presetListViewportHeight(topCardsH, listY - top);
            int rowW = presetListRowWidth(listW, topCardsH);
            if (contains(mouseX, mouseY, listX, listY, rowW, viewportH)) {
                int maxScroll = Math.max(0, presetListContentHeight() - viewportH);
                if (maxScroll <= 0) {
                    return false;
                }
                // Fixed 30-pixel step per notch, clamped to the content that overflows the
                // viewport.
                this.presetListScrollOffset = clamp(this.presetListScrollOffset - (int)Math.signum(delta) * 30, 0, maxScroll);
                return true;
            }
        }
        if (this.selectedPage == SettingsPage.ADVANCED) {
            AdvancedPageLayout layout = advancedPageLayout();
            AdvancedScreenListLayout listLayout = advancedScreenListLayout(layout);
            if (contains(mouseX, mouseY, listLayout.x(), listLayout.y(), listLayout.rowWidth(), listLayout.height())) {
                int maxScroll = Math.max(0, advancedScreenListContentHeight() - listLayout.height());
                if (maxScroll <= 0) {
                    return false;
                }
                this.advancedScreenScrollOffset = clamp(this.advancedScreenScrollOffset - (int)Math.signum(delta) * 30, 0, maxScroll);
                return true;
            }
        }
        return false;
    }

    private boolean handleMouseDrag(double mouseX, double mouseY) {
        // Open preset or save dialogs block all drags, including ones already in progress.
        if (this.presetDialogMode != PresetDialogMode.NONE || this.builtInPresetSaveDialogMode != BuiltInPresetSaveDialogMode.NONE) {
            return false;
        }
        // Picker drags take precedence over scrollbar drags if more than one flag is set.
        if (this.draggingStyleSv || this.draggingStyleHue || this.draggingStyleAlpha) {
            return dragStylePicker(mouseX, mouseY);
        }
        if (this.draggingStyleFieldScrollbar) {
            return dragStyleFieldScrollbar(mouseY);
        }
        if (this.draggingPresetListScrollbar) {
            return dragPresetListScrollbar(mouseY);
        }
        if (this.draggingAdvancedScreenScrollbar) {
            return dragAdvancedScreenScrollbar(mouseY);
        }
        return false;
    }

    private boolean dragStylePicker(double mouseX, double mouseY) {
        StyleEditorLayout layout = currentStyleEditorLayout();
        if (this.draggingStyleSv) {
            updateStyleSv(mouseX, mouseY, layout.svX, layout.svY);
            return true;
        }
        if (this.draggingStyleHue) {
            updateStyleHue(mouseY, layout.svY);
            return true;
        }
        if (this.draggingStyleAlpha) {
            updateStyleAlpha(mouseX, layout.svX);
            return true;
        }
        return contains(mouseX, mouseY, layout.hueX, layout.svY, 12, 106)
                || contains(mouseX, mouseY, layout.svX, layout.alphaY, 106, 10);
    }

    private boolean dragStyleFieldScrollbar(double mouseY) {
        int top = this.contentY + 42 + 10;
        int bodyH = this.contentHeight - 42 - 20;
        int topH = Math.max(286, bodyH - 214);
        int leftX = this.contentX + 14;
        int listX = leftX + 10;
        int listY = top + 30;
        int listH = topH - 40;
        int leftW = 356;
        int maxScroll = Math.max(0, styleFieldContentHeight() - listH);
        // If the content shrank to fit while dragging, the drag is dropped so later drag events
        // fall through.
        if (maxScroll <= 0) {
            this.draggingStyleFieldScrollbar = false;
            return false;
        }
        // The viewport height serves as both track length and visible height.
        this.styleFieldScrollOffset = scrollOffsetFromThumbDrag(
                mouseY,
                listY,
                listH,
                listH,
                styleFieldContentHeight(),
                this.draggingStyleFieldScrollbarGrabOffset
        );
        return true;
    }

    private boolean dragPresetListScrollbar(double mouseY) {
        int top = this.contentY + 42 + 10;
        int leftX = this.contentX + 14;
        int actionW = 196;
        int listW = this.contentWidth - actionW - 12 - 28;
        int listX = leftX + 10;
        int listY = top + presetListRowsOffset();
        int topCardsH = presetTopCardsHeight();
        int viewportH = presetListViewportHeight(topCardsH, listY - top);
        int maxScroll = Math.max(0, presetListContentHeight() - viewportH);
        if (maxScroll <= 0) {
            this.draggingPresetListScrollbar = false;
            return false;
        }
        this.presetListScrollOffset = scrollOffsetFromThumbDrag(
                mouseY,
                listY,
                viewportH,
                viewportH,
                presetListContentHeight(),
                this.draggingPresetListScrollbarGrabOffset
        );
        return true;
    }

    private boolean dragAdvancedScreenScrollbar(double mouseY) {
        AdvancedPageLayout layout = advancedPageLayout();
        AdvancedScreenListLayout listLayout = advancedScreenListLayout(layout);
        int maxScroll = Math.max(0, advancedScreenListContentHeight() - listLayout.height());
        if (maxScroll <= 0) {
            this.draggingAdvancedScreenScrollbar = false;
            return false;
        }
        this.advancedScreenScrollOffset = scrollOffsetFromThumbDrag(
                mouseY,
                listLayout.y(),
                listLayout.height(),
                listLayout.height(),
                advancedScreenListContentHeight(),
                this.draggingAdvancedScreenScrollbarGrabOffset
        );
        return true;
    }

    private boolean handleNavClick(double mouseX, double mouseY) {
        int navTop = this.sidebarY + 36;
        for (SettingsPage page : SettingsPage.values()) {
            // Nav items are stacked by enum ordinal on a 48-pixel pitch with 44-pixel hit boxes,
            // so reordering SettingsPage reorders the hit areas.
            int itemY = navTop + page.ordinal() * 48;
            if (contains(mouseX, mouseY, this.sidebarX + 4, itemY, 162, 44)) {
                // Clicking the current page still consumes the click but requests no change and
                // plays no sound.
                if (this.selectedPage != page) {
                    requestPageChange(page);
                    playUiClick();
                }
                return true;
            }
        }
        return false;
    }

    private boolean handleFooterClick(double mouseX, double mouseY) {
        SidebarFooterLayout footer = currentSidebarFooterLayout();
        boolean hasPendingLocalChanges = hasPendingLocalChanges();
        // Reset-all is always clickable and only opens a confirmation.
        if (contains(mouseX, mouseY, footer.footerX(), footer.localResetY(), footer.footerWidth(), 24)) {
            openCriticalConfirm(CriticalConfirmAction.RESET_ALL, null);
            playUiClick();
            return true;
        }
        // Revert and local save respond only while there are pending local changes; otherwise the
        // click falls through.
        if (hasPendingLocalChanges && contains(mouseX, mouseY, footer.footerX(), footer.localRevertY(), footer.footerWidth(), 24)) {
            revertLocalChanges();
            playUiClick();
            return true;
        }
        if (hasPendingLocalChanges && contains(mouseX, mouseY, footer.footerX(), footer.localSaveY(), footer.footerWidth(), 24)) {
            // Saving over a built-in preset goes through a dialog instead of saving directly.
            if (requiresBuiltInPresetFork()) {
                openBuiltInPresetSaveDialog(BuiltInPresetSaveDialogMode.SAVE_LOCAL);
                playUiClick();
                return true;
            }
            saveLocalChanges();
            playUiClick();
            return true;
        }
        if (contains(mouseX, mouseY, footer.footerX(), footer.globalCancelY(), footer.footerWidth(), 24)) {
            cancelAndExit();
            playUiClick();
            return true;
        }
        if (contains(mouseX, mouseY, footer.footerX(), footer.globalSaveY(), footer.footerWidth(), 24)) {
            saveAndExit();
            playUiClick();
            return true;
        }
        return false;
    }

    private boolean handleBasicPageClick(double mouseX, double mouseY) {
        int cardsTop = this.contentY + 42 + 10;
        // E.g. contentWidth 442 gives two 200-pixel cards, the right one starting 226 pixels past
        // contentX.
        int cardWidth = (this.contentWidth - 42) / 2;
        int leftCardX = this.contentX + 14;
        int rightCardX = leftCardX + cardWidth + 12;

        int rowX = leftCardX + 10;
        int rowY = cardsTop + 24 + 8;
        // Size rows sit on a 34-pixel pitch, in enum order, matching the toggle rows on the right
        // card.
        for (SizeSetting setting : SizeSetting.values()) {
            if (handleSizeRowClick(setting, rowX, rowY, cardWidth - 20, mouseX, mouseY)) {
                return true;
            }
            rowY += 34;
        }

        int toggleY = cardsTop + 24 + 8;
        for (ToggleSetting setting : ToggleSetting.basicValues()) {
            // The toggle hit box is 28 pixels tall, leaving a 6-pixel dead gap between rows.
            if (contains(mouseX, mouseY, rightCardX + 10, toggleY, cardWidth - 20, 28)) {
                setToggleValue(setting, !getToggleValue(setting));
                playUiClick();
                return true;
            }
            toggleY += 34;
        }

        int buttonWidth = 158;
        // The reset-panel-positions button is anchored 24 pixels from the right and 48 from the
        // bottom of the content area, and only opens a confirmation.
        int buttonX = this.contentX + this.contentWidth - buttonWidth - 24;
        int buttonY = this.contentY + this.contentHeight - 48;
        if (contains(mouseX, mouseY, buttonX, buttonY, buttonWidth, 24)) {
            openCriticalConfirm(CriticalConfirmAction.RESET_PANEL_POSITIONS, null);
            playUiClick();
            return true;
        }
        return false;
    }

    private boolean handleSizesAndSlotsClick(double mouseX, double mouseY) {
        int cardsTop = this.contentY + 42 + 10;
        // The left column is at least 340 pixels wide, even if that overruns a narrow content
        // area.
        int leftWidth = Math.max(340, this.contentWidth - 290);
        int leftX = this.contentX + 14;
        // Height of the first card: header, one 34-pixel row per custom setting, padding. E.g. 3
        // settings give 146.
        int sectionHeight = 36 + SpacingSetting.customValues().size() * 34 + 8;

        int rowX = leftX + 10;
        int rowY = cardsTop + 24 + 8;
        for (SpacingSetting setting : SpacingSetting.customValues()) {
            if (handleSpacingRowClick(setting, rowX, rowY, leftWidth - 20, mouseX, mouseY)) {
                return true;
            }
            rowY += 34;
        }

        // The universal rows start below the first card plus a 12-pixel gap, so this must follow
        // sectionHeight.
        rowY = cardsTop + sectionHeight + 12 + 24 + 8;
        for (SpacingSetting setting : SpacingSetting.universalValues()) {
            if (handleSpacingRowClick(setting, rowX, rowY, leftWidth - 20, mouseX, mouseY)) {
                return true;
            }
            rowY += 34;
        }
        return false;
    }
}
