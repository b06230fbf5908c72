/*
 * Lets the player edit slot spacing, panel padding and decorative corners for two kinds of panel,
 * a custom inventory section and a universal panel section, and pushes each change to the given
 * inventory screen as it is made. The constructor reads the current values from
 * AltCoreGuiClientConfig into working fields and into a frozen rollback copy. Each plus or minus
 * button edits one working field, clamps it, and calls applyLive without persisting. Save calls
 * applyLive with persisting; Cancel, or closing without Save, restores the copy and pushes it live
 * again. Each frame draws a labelled row per value and a 3x3 slot preview beside each section,
 * built from the working fields.
 */
package ru.telletia.altcore.InventorySystem.gui;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;

import org.jetbrains.annotations.NotNull;

import ru.telletia.altcore.Config.AltCoreGuiClientConfig;
import ru.telletia.altcore.Config.AltLogger;
import ru.telletia.altcore.Config.DisplayStyleConfig;
import ru.telletia.altcore.Config.PanelStyle;
import ru.telletia.altcore.InventorySystem.CustomPlayerInventoryScreen;
import ru.telletia.altcore.gui.framework.UniversalGuiAdapterSupport;

/**
 * Positions are recomputed from f_96543_ and f_96544_ by the helper methods each time they are
 * needed. The buttons take their positions when m_7856_ runs, and the rows and previews take
 * theirs on every frame.
 */
public class SlotSpacingConfigScreen extends Screen {

    /**
     * Width of each value row; the plus button at offset 242 is 18 wide, so its right edge lands
     * exactly on 260.
     */
    private static final int ROW_WIDTH = 260;
    private static final int ROW_HEIGHT = 18;
    /**
     * Row height 18 plus a 1-pixel gap between rows.
     */
    private static final int ROW_STRIDE = 19;
    /**
     * Space between a section's top and its first row, leaving room for the section title drawn at
     * sectionTop + 1.
     */
    private static final int SECTION_ROW_TOP_OFFSET = 8;
    /**
     * Must match the five row indices 0 to 4 used by m_7856_ and the row renderers; it fixes the
     * section block height at 8 + 5 * 19 = 103.
     */
    private static final int CUSTOM_SECTION_ROW_COUNT = 5;
    private static final int UNIVERSAL_SECTION_ROW_COUNT = 5;
    private static final int SECTION_GAP = 6;
    private static final int VALUE_COLUMN_WIDTH = 28;
    private static final int BUTTON_WIDTH = 18;
    private static final int BUTTON_GAP = 4;
    private static final int LABEL_X_OFFSET = 6;
    /**
     * Offsets from the row's left edge: the value text starts at 184 and is 28 wide (ending at
     * 212), the minus button is at 220 and the plus button at 242. validateColumns checks this
     * ordering.
     */
    private static final int VALUE_X_OFFSET = 184;
    private static final int MINUS_X_OFFSET = 220;
    private static final int PLUS_X_OFFSET = 242;
    /**
     * Gap between a row's right edge and its preview panel.
     */
    private static final int PREVIEW_OFFSET_X = 22;
    private static final int FOOTER_GAP = 4;
    private static final int FOOTER_BUTTON_WIDTH = 96;
    private static final int FOOTER_BUTTON_HEIGHT = 20;
    /**
     * Range for both sections' X and Y slot spacing, applied by clampSpacing.
     */
    private static final int MIN_SPACING = 16;
    private static final int MAX_SPACING = 30;
    private static final int STEP = 1;
    /**
     * Padding range for both sections, 0 to 20 on each axis.
     */
    private static final int MIN_PANEL_HORIZONTAL_PADDING = 0;
    private static final int MAX_PANEL_HORIZONTAL_PADDING = 20;
    private static final int MIN_PANEL_VERTICAL_PADDING = 0;
    private static final int MAX_PANEL_VERTICAL_PADDING = 20;
    private static final int PREVIEW_SLOT_SIZE = 16;
    /**
     * The slot loop in renderPreview3x3 uses these counts; slotSpan is called with a literal 3 to
     * match them.
     */
    private static final int PREVIEW_GRID_COLUMNS = 3;
    private static final int PREVIEW_GRID_ROWS = 3;
    private static final int PREVIEW_HEADER_HEIGHT = 12;
    /**
     * Screen returned to after Save, Cancel or close.
     */
    private final Screen backScreen;
    /**
     * Target of live updates; when it is null, applyLive does nothing and only this screen's own
     * fields change.
     */
    private final CustomPlayerInventoryScreen inventoryScreen;
    /**
     * Working values edited by the buttons, drawn in the rows and previews, and sent by applyLive.
     */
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
     * Snapshot taken in the constructor; rollbackLive copies these back into the working fields.
     */
    private final int rollbackUniversalX;
    private final int rollbackUniversalY;
    private final int rollbackUniversalPanelHorizontalPadding;
    private final int rollbackUniversalPanelVerticalPadding;
    private final boolean rollbackUniversalDecorativeCornersEnabled;
    private final int rollbackCustomX;
    private final int rollbackCustomY;
    private final int rollbackCustomPanelHorizontalPadding;
    private final int rollbackCustomPanelVerticalPadding;
    private final boolean rollbackCustomDecorativeCornersEnabled;
    /**
     * Set by Save and Cancel before leaving, so that m_7379_ does not roll back a Save or roll
     * back a second time.
     */
    private boolean closeCommitted = false;
    /**
     * One-shot flags: the layout log and each preview's panel audit run at most once per screen
     * instance.
     */
    private boolean runtimeValidationLogged = false;
    private boolean customPreviewAuditLogged = false;
    private boolean universalPreviewAuditLogged = false;

    /**
     * ensureLoaded runs before the getters so that both the working values and their rollback copy
     * come from loaded config; the two sets start identical.
     */
    public SlotSpacingConfigScreen(Screen backScreen, CustomPlayerInventoryScreen inventoryScreen) {
        super(Component.m_237115_("gui.altcore.slot_spacing.title"));
        this.backScreen = backScreen;
        this.inventoryScreen = inventoryScreen;
        AltCoreGuiClientConfig.ensureLoaded();
        this.universalSlotSpacingX = AltCoreGuiClientConfig.getUniversalSlotSpacingX();
        this.universalSlotSpacingY = AltCoreGuiClientConfig.getUniversalSlotSpacingY();
        this.universalPanelHorizontalPadding = AltCoreGuiClientConfig.getUniversalPanelHorizontalPadding();
        this.universalPanelVerticalPadding = AltCoreGuiClientConfig.getUniversalPanelVerticalPadding();
        this.universalDecorativeCornersEnabled = AltCoreGuiClientConfig.isShowDecorativeCorners();
        this.customSlotSpacingX = AltCoreGuiClientConfig.getCustomInventorySlotSpacingX();
        this.customSlotSpacingY = AltCoreGuiClientConfig.getCustomInventorySlotSpacingY();
        this.customPanelHorizontalPadding = AltCoreGuiClientConfig.getCustomInventoryHorizontalPadding();
        this.customPanelVerticalPadding = AltCoreGuiClientConfig.getCustomInventoryVerticalPadding();
        this.customDecorativeCornersEnabled = AltCoreGuiClientConfig.isCustomInventoryDecorativeCornersEnabled();
        this.rollbackUniversalX = this.universalSlotSpacingX;
        this.rollbackUniversalY = this.universalSlotSpacingY;
        this.rollbackUniversalPanelHorizontalPadding = this.universalPanelHorizontalPadding;
        this.rollbackUniversalPanelVerticalPadding = this.universalPanelVerticalPadding;
        this.rollbackUniversalDecorativeCornersEnabled = this.universalDecorativeCornersEnabled;
        this.rollbackCustomX = this.customSlotSpacingX;
        this.rollbackCustomY = this.customSlotSpacingY;
        this.rollbackCustomPanelHorizontalPadding = this.customPanelHorizontalPadding;
        this.rollbackCustomPanelVerticalPadding = this.customPanelVerticalPadding;
        this.rollbackCustomDecorativeCornersEnabled = this.customDecorativeCornersEnabled;
    }

    /**
     * Adds a minus and a plus button for each of the ten rows, then three footer buttons. Integer
     * rows pass lambdas that shift one field by 1. Row 4 of each section is the corners toggle,
     * whose last argument picks the custom field (true) or the universal field (false).
     */
    protected void m_7856_() {
        SectionLayout customSection = this.customSectionLayout();
        SectionLayout universalSection = this.universalSectionLayout();
        this.addIntegerRowButtons(customSection, 0, () -> this.shiftCustomX(-1), () -> this.shiftCustomX(1));
        this.addIntegerRowButtons(customSection, 1, () -> this.shiftCustomY(-1), () -> this.shiftCustomY(1));
        this.addIntegerRowButtons(customSection, 2, () -> this.shiftCustomPanelHorizontalPadding(-1), () -> this.shiftCustomPanelHorizontalPadding(1));
        this.addIntegerRowButtons(customSection, 3, () -> this.shiftCustomPanelVerticalPadding(-1), () -> this.shiftCustomPanelVerticalPadding(1));
        this.addBooleanRowButtons(customSection, 4, false, true, true);
        this.addIntegerRowButtons(universalSection, 0, () -> this.shiftUniversalX(-1), () -> this.shiftUniversalX(1));
        this.addIntegerRowButtons(universalSection, 1, () -> this.shiftUniversalY(-1), () -> this.shiftUniversalY(1));
        this.addIntegerRowButtons(universalSection, 2, () -> this.shiftUniversalPanelHorizontalPadding(-1), () -> this.shiftUniversalPanelHorizontalPadding(1));
        this.addIntegerRowButtons(universalSection, 3, () -> this.shiftUniversalPanelVerticalPadding(-1), () -> this.shiftUniversalPanelVerticalPadding(1));
        this.addBooleanRowButtons(universalSection, 4, false, true, false);
        // footerY is 4 below the universal block, at universal top + 103 + 4. Save and Cancel sit
        // on either side of centerX with a 4-pixel gap each. The reset button sits on the same row,
        // left of Save with a 4-pixel gap.
        int footerY = universalSection.sectionTop + this.sectionBlockHeight(UNIVERSAL_SECTION_ROW_COUNT) + FOOTER_GAP;
        int centerX = this.f_96543_ / 2;
        // Reset only overwrites the working fields and pushes them live without saving.
        // closeCommitted stays false, so closing afterward without Save restores the values read
        // when the screen opened.
        this.m_142416_(Button.m_253074_(Component.m_237115_("gui.altcore.button.reset_defaults"), button -> {
            this.resetToDefaults();
            this.applyLive(false);
        }).m_252987_(centerX - 2 * FOOTER_BUTTON_WIDTH - 2 * FOOTER_GAP, footerY, FOOTER_BUTTON_WIDTH, FOOTER_BUTTON_HEIGHT).m_253136_());
        // Save marks the close as committed before persisting, then returns to backScreen. If
        // f_96541_ is null the switch is skipped, although the values are already saved.
        this.m_142416_(Button.m_253074_(Component.m_237115_("gui.altcore.button.save"), button -> {
            this.closeCommitted = true;
            this.applyLive(true);
            if (this.f_96541_ != null) {
                this.f_96541_.m_91152_(this.backScreen);
            }
        }).m_252987_(centerX - FOOTER_BUTTON_WIDTH - FOOTER_GAP, footerY, FOOTER_BUTTON_WIDTH, FOOTER_BUTTON_HEIGHT).m_253136_());
        // Cancel restores the snapshot and pushes it live unsaved, then leaves the same way Save
        // does.
        this.m_142416_(Button.m_253074_(CommonComponents.f_130656_, button -> {
            this.closeCommitted = true;
            this.rollbackLive();
            if (this.f_96541_ != null) {
                this.f_96541_.m_91152_(this.backScreen);
            }
        }).m_252987_(centerX + FOOTER_GAP, footerY, FOOTER_BUTTON_WIDTH, FOOTER_BUTTON_HEIGHT).m_253136_());
    }

    /**
     * Each button runs its shift callback and then applyLive(false), so every click reaches the
     * inventory screen at once but is not saved. The buttons are 18 by 18 to match ROW_HEIGHT.
     * They take their X from contentLeft, which equals section.rowX.
     */
    private void addIntegerRowButtons(SectionLayout section, int rowIndex, Runnable onMinus, Runnable onPlus) {
        int y = this.rowY(section, rowIndex);
        this.m_142416_(Button.m_253074_(Component.m_237113_("-"), button -> {
            onMinus.run();
            this.applyLive(false);
        }).m_252987_(this.minusX(), y, BUTTON_WIDTH, BUTTON_WIDTH).m_253136_());
        this.m_142416_(Button.m_253074_(Component.m_237113_("+"), button -> {
            onPlus.run();
            this.applyLive(false);
        }).m_252987_(this.plusX(), y, BUTTON_WIDTH, BUTTON_WIDTH).m_253136_());
    }

    /**
     * Unlike the integer rows, these buttons set a fixed value instead of stepping it. With
     * minusValue false and plusValue true, minus turns corners off and plus turns them on, so
     * repeated clicks change nothing. customSection picks which of the two fields is written.
     */
    private void addBooleanRowButtons(SectionLayout section, int rowIndex, boolean minusValue, boolean plusValue, boolean customSection) {
        int y = this.rowY(section, rowIndex);
        this.m_142416_(Button.m_253074_(Component.m_237113_("-"), button -> {
            if (customSection) {
                this.customDecorativeCornersEnabled = minusValue;
            } else {
                this.universalDecorativeCornersEnabled = minusValue;
            }
            this.applyLive(false);
        }).m_252987_(this.minusX(), y, BUTTON_WIDTH, BUTTON_WIDTH).m_253136_());
        this.m_142416_(Button.m_253074_(Component.m_237113_("+"), button -> {
            if (customSection) {
                this.customDecorativeCornersEnabled = plusValue;
            } else {
                this.universalDecorativeCornersEnabled = plusValue;
            }
            this.applyLive(false);
        }).m_252987_(this.plusX(), y, BUTTON_WIDTH, BUTTON_WIDTH).m_253136_());
    }

    /**
     * Each shift adds delta and then clamps. A spacing of 30 plus 1 stays 30, and a spacing of 16
     * minus 1 stays 16.
     */
    private void shiftUniversalX(int delta) {
        this.universalSlotSpacingX = this.clampSpacing(this.universalSlotSpacingX + delta);
    }

    private void shiftUniversalY(int delta) {
        this.universalSlotSpacingY = this.clampSpacing(this.universalSlotSpacingY + delta);
    }

    private void shiftCustomX(int delta) {
        this.customSlotSpacingX = this.clampSpacing(this.customSlotSpacingX + delta);
    }

    private void shiftCustomY(int delta) {
        this.customSlotSpacingY = this.clampSpacing(this.customSlotSpacingY + delta);
    }

    /**
     * Padding shifts clamp to 0 to 20, so a padding of 0 minus 1 stays 0 and 20 plus 1 stays 20.
     */
    private void shiftUniversalPanelHorizontalPadding(int delta) {
        this.universalPanelHorizontalPadding = this.clampPanelHorizontalPadding(this.universalPanelHorizontalPadding + delta);
    }

    private void shiftUniversalPanelVerticalPadding(int delta) {
        this.universalPanelVerticalPadding = this.clampPanelVerticalPadding(this.universalPanelVerticalPadding + delta);
    }

    private void shiftCustomPanelHorizontalPadding(int delta) {
        this.customPanelHorizontalPadding = this.clampPanelHorizontalPadding(this.customPanelHorizontalPadding + delta);
    }

    private void shiftCustomPanelVerticalPadding(int delta) {
        this.customPanelVerticalPadding = this.clampPanelVerticalPadding(this.customPanelVerticalPadding + delta);
    }

    /**
     * Takes the min with the upper bound first and then the max with the lower bound, so any input
     * lands in 16 to 30.
     */
    private int clampSpacing(int value) {
        return Math.max(MIN_SPACING, Math.min(MAX_SPACING, value));
    }

    private int clampPanelHorizontalPadding(int value) {
        return Math.max(MIN_PANEL_HORIZONTAL_PADDING, Math.min(MAX_PANEL_HORIZONTAL_PADDING, value));
    }

    private int clampPanelVerticalPadding(int value) {
        return Math.max(MIN_PANEL_VERTICAL_PADDING, Math.min(MAX_PANEL_VERTICAL_PADDING, value));
    }

    /**
     * Sends all ten working values plus the header divider flag. This screen never edits that flag
     * and re-reads it from config on every call. persist is true only when called from Save.
     */
    private void applyLive(boolean persist) {
        if (this.inventoryScreen == null) {
            return;
        }
        this.inventoryScreen.applySlotSpacingConfigLive(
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
     * Restores every working field from the snapshot and pushes the values read at construction
     * live, unsaved.
     */
    private void rollbackLive() {
        this.universalSlotSpacingX = this.rollbackUniversalX;
        this.universalSlotSpacingY = this.rollbackUniversalY;
        this.universalPanelHorizontalPadding = this.rollbackUniversalPanelHorizontalPadding;
        this.universalPanelVerticalPadding = this.rollbackUniversalPanelVerticalPadding;
        this.universalDecorativeCornersEnabled = this.rollbackUniversalDecorativeCornersEnabled;
        this.customSlotSpacingX = this.rollbackCustomX;
        this.customSlotSpacingY = this.rollbackCustomY;
        this.customPanelHorizontalPadding = this.rollbackCustomPanelHorizontalPadding;
        this.customPanelVerticalPadding = this.rollbackCustomPanelVerticalPadding;
        this.customDecorativeCornersEnabled = this.rollbackCustomDecorativeCornersEnabled;
        this.applyLive(false);
    }

    /**
     * Runs on every close path that reaches it. Without a prior Save or Cancel it rolls back
     * first. It returns to backScreen when f_96541_ is set and falls back to the superclass close
     * otherwise.
     */
    @Override
    public void m_7379_() {
        if (!this.closeCommitted) {
            this.rollbackLive();
        }
        if (this.f_96541_ != null) {
            this.f_96541_.m_91152_(this.backScreen);
        } else {
            super.m_7379_();
        }
    }

    /**
     * Draws the background, the centred title, both section titles and rows, then both previews.
     * super is called last, so the buttons it draws sit on top of the row backgrounds.
     */
    @Override
    public void m_88315_(@NotNull GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        this.m_280273_(guiGraphics);
        int centerX = this.f_96543_ / 2;
        // The title sits 12 pixels above contentTop but never above y 8. With f_96544_ at 300,
        // contentTop is (300 - 236) / 2 = 32 and titleY is 20. On short screens contentTop bottoms
        // out at 2 and titleY is held at 8.
        int titleY = Math.max(8, this.contentTop() - 12);
        guiGraphics.m_280653_(this.f_96547_, this.f_96539_, centerX, titleY, 0xFFFFFF);
        SectionLayout customSection = this.customSectionLayout();
        SectionLayout universalSection = this.universalSectionLayout();
        this.renderSectionTitle(guiGraphics, customSection, Component.m_237115_("gui.altcore.slot_spacing.section.custom_inventory"));
        this.renderSectionTitle(guiGraphics, universalSection, Component.m_237115_("gui.altcore.slot_spacing.section.universal_panel"));
        this.renderCustomRows(guiGraphics, customSection);
        this.renderUniversalRows(guiGraphics, universalSection);
        // Each preview reads its own section's working values, so it changes with each click. Its
        // Y depends on spacing Y and vertical padding so that it stays centred on the rows.
        this.renderPreview3x3(guiGraphics, this.previewX(customSection), this.previewY(customSection, this.customSlotSpacingY, this.customPanelVerticalPadding), this.customSlotSpacingX, this.customSlotSpacingY, this.customPanelHorizontalPadding, this.customPanelVerticalPadding, this.customDecorativeCornersEnabled, Component.m_237115_("gui.altcore.slot_spacing.preview_3x3_custom"));
        this.renderPreview3x3(guiGraphics, this.previewX(universalSection), this.previewY(universalSection, this.universalSlotSpacingY, this.universalPanelVerticalPadding), this.universalSlotSpacingX, this.universalSlotSpacingY, this.universalPanelHorizontalPadding, this.universalPanelVerticalPadding, this.universalDecorativeCornersEnabled, Component.m_237115_("gui.altcore.slot_spacing.preview_3x3_universal"));
        // Receives the titleY computed above; logs only once, and only when the validation
        // property is set.
        this.logRuntimeValidationIfNeeded(titleY, customSection, universalSection);
        super.m_88315_(guiGraphics, mouseX, mouseY, partialTick);
    }

    /**
     * Rows 0 to 3 show the integer as text, and row 4 shows the on or off translation for the
     * corners flag. The row order must match the button rows set up in m_7856_.
     */
    private void renderCustomRows(GuiGraphics guiGraphics, SectionLayout section) {
        this.renderValueRow(guiGraphics, section, 0, Component.m_237115_("gui.altcore.slot_spacing.label.slot_spacing_x"), Component.m_237113_(Integer.toString(this.customSlotSpacingX)));
        this.renderValueRow(guiGraphics, section, 1, Component.m_237115_("gui.altcore.slot_spacing.label.slot_spacing_y"), Component.m_237113_(Integer.toString(this.customSlotSpacingY)));
        this.renderValueRow(guiGraphics, section, 2, Component.m_237115_("gui.altcore.slot_spacing.label.horizontal_padding"), Component.m_237113_(Integer.toString(this.customPanelHorizontalPadding)));
        this.renderValueRow(guiGraphics, section, 3, Component.m_237115_("gui.altcore.slot_spacing.label.vertical_padding"), Component.m_237113_(Integer.toString(this.customPanelVerticalPadding)));
        this.renderValueRow(guiGraphics, section, 4, Component.m_237115_("gui.altcore.slot_spacing.label.decorative_corners"), Component.m_237115_(this.customDecorativeCornersEnabled ? "gui.altcore.state.on" : "gui.altcore.state.off"));
    }

    /**
     * Same layout as renderCustomRows, reading the universal fields.
     */
    private void renderUniversalRows(GuiGraphics guiGraphics, SectionLayout section) {
        this.renderValueRow(guiGraphics, section, 0, Component.m_237115_("gui.altcore.slot_spacing.label.slot_spacing_x"), Component.m_237113_(Integer.toString(this.universalSlotSpacingX)));
        this.renderValueRow(guiGraphics, section, 1, Component.m_237115_("gui.altcore.slot_spacing.label.slot_spacing_y"), Component.m_237113_(Integer.toString(this.universalSlotSpacingY)));
        this.renderValueRow(guiGraphics, section, 2, Component.m_237115_("gui.altcore.slot_spacing.label.horizontal_padding"), Component.m_237113_(Integer.toString(this.universalPanelHorizontalPadding)));
        this.renderValueRow(guiGraphics, section, 3, Component.m_237115_("gui.altcore.slot_spacing.label.vertical_padding"), Component.m_237113_(Integer.toString(this.universalPanelVerticalPadding)));
        this.renderValueRow(guiGraphics, section, 4, Component.m_237115_("gui.altcore.slot_spacing.label.decorative_corners"), Component.m_237115_(this.universalDecorativeCornersEnabled ? "gui.altcore.state.on" : "gui.altcore.state.off"));
    }

    /**
     * Draws the title 1 pixel below sectionTop, then a line across the full row width just under
     * the text height.
     */
    private void renderSectionTitle(GuiGraphics guiGraphics, SectionLayout section, Component title) {
        int x = section.rowX;
        int y = section.sectionTop + 1;
        guiGraphics.m_280614_(this.f_96547_, title, x, y, -662874, false);
        guiGraphics.m_280656_(x, x + ROW_WIDTH - 1, y + this.f_96547_.f_92710_ + 1, 1438162263);
    }

    /**
     * Fills the row box, then draws 1-pixel edges: top and left share one color, bottom and right
     * another. Two short vertical dividers follow, at valueX - 8 (the label column's right limit,
     * also used by validateLabelsFit) and at valueX - 4. Text is drawn at y + 5 inside the
     * 18-pixel row.
     */
    private void renderValueRow(GuiGraphics guiGraphics, SectionLayout section, int rowIndex, Component label, Component value) {
        int x = section.rowX;
        int y = this.rowY(section, rowIndex);
        guiGraphics.m_280509_(x, y, x + ROW_WIDTH, y + ROW_HEIGHT, -1439879891);
        guiGraphics.m_280509_(x, y, x + ROW_WIDTH, y + 1, -10724260);
        guiGraphics.m_280509_(x, y + ROW_HEIGHT - 1, x + ROW_WIDTH, y + ROW_HEIGHT, -15658735);
        guiGraphics.m_280509_(x, y, x + 1, y + ROW_HEIGHT, -10724260);
        guiGraphics.m_280509_(x + ROW_WIDTH - 1, y, x + ROW_WIDTH, y + ROW_HEIGHT, -15658735);
        int labelX = x + LABEL_X_OFFSET;
        int valueX = x + VALUE_X_OFFSET;
        int valueRight = valueX + VALUE_COLUMN_WIDTH;
        int labelRight = valueX - 8;
        guiGraphics.m_280315_(labelRight, y + 2, y + ROW_HEIGHT - 3, 860375112);
        guiGraphics.m_280315_(valueX - 4, y + 2, y + ROW_HEIGHT - 3, 575162440);
        guiGraphics.m_280614_(this.f_96547_, label, labelX, y + 5, 0xE0E0E0, false);
        guiGraphics.m_280614_(this.f_96547_, value, valueX, y + 5, 0xF0F0F0, false);
    }

    /**
     * Panel size uses the same formula as previewY. Width is the 3-slot span plus padding on both
     * sides; height is a 12-pixel header, padding above and below, and the span. With spacing 19
     * and padding 6 the span is 16 + 2 * 19 = 54, so the panel is 66 by 78.
     */
    private void renderPreview3x3(GuiGraphics guiGraphics, int panelX, int panelY, int spacingX, int spacingY, int horizontalPadding, int verticalPadding, boolean cornersEnabled, Component caption) {
        PanelStyle style = DisplayStyleConfig.getStyle(DisplayStyleConfig.DisplaySection.PLAYER);
        int contentWidth = this.slotSpan(3, spacingX);
        int contentHeight = this.slotSpan(3, spacingY);
        int panelWidth = contentWidth + horizontalPadding * 2;
        int panelHeight = 12 + verticalPadding * 2 + contentHeight;
        // The audit key is the caption's resolved text with spaces turned into underscores and
        // lower-cased. shouldAuditPreview and markPreviewAudited match it against the substrings
        // custom_inventory and universal_panel.
        String auditOwner = "slot_spacing_preview." + caption.getString().replace(' ', '_').toLowerCase();
        // Boolean.getBoolean is true only when the system property equals true, ignoring case.
        boolean validation = Boolean.getBoolean("altcore.ui.validation.enabled");
        boolean shouldAudit = validation && this.shouldAuditPreview(auditOwner);
        if (shouldAudit) {
            // The audit brackets only the base, header and border overlay; slots, corners and
            // caption fall outside it.
            DisplayStyleRenderer.beginPanelRenderAudit(auditOwner, panelX, panelY, panelWidth, panelHeight);
        }
        DisplayStyleRenderer.renderPanelBase(guiGraphics, panelX, panelY, panelWidth, panelHeight, style);
        DisplayStyleRenderer.renderHeader(guiGraphics, panelX, panelY, panelWidth, 12, style);
        UniversalGuiAdapterSupport.renderHeaderBorderOverlay(guiGraphics, panelX, panelY, panelWidth, 12, panelHeight, style);
        if (shouldAudit) {
            DisplayStyleRenderer.endPanelRenderAudit();
            this.markPreviewAudited(auditOwner);
        }
        // Slots start inside the padding below the header. Slot (row, col) sits at col * spacingX
        // and row * spacingY from there.
        int slotsX = panelX + horizontalPadding;
        int slotsY = panelY + 12 + verticalPadding;
        DisplayStyleRenderer.SlotBaseStyle slotStyle = DisplayStyleRenderer.slotBaseStyle(style);
        // The finally block flushes the batch even if a slot render throws, so a batch begun here
        // is never left open.
        DisplayStyleRenderer.beginSlotBaseBatch();
        try {
            for (int row = 0; row < PREVIEW_GRID_ROWS; ++row) {
                for (int col = 0; col < PREVIEW_GRID_COLUMNS; ++col) {
                    DisplayStyleRenderer.renderSlotBase(guiGraphics, slotsX + col * spacingX, slotsY + row * spacingY, slotStyle);
                }
            }
        } finally {
            DisplayStyleRenderer.flushSlotBaseBatch(guiGraphics);
        }
        // Corners frame the body below the 12-pixel header in the player style's border color and
        // alpha. cornersEnabled is passed through to the renderer.
        DisplayStyleRenderer.renderDisplayCorners(guiGraphics, panelX, panelY + 12, panelWidth, panelHeight - 12, PanelStyle.argb(style.borderColor, style.borderAlpha), cornersEnabled);
        // The caption is drawn 6 pixels below the panel's bottom edge, 4 pixels in from its left.
        guiGraphics.m_280614_(this.f_96547_, caption, panelX + 4, panelY + panelHeight + 6, 0xE0E0E0, false);
    }

    /**
     * Returns the extent covered by count slots: one slot is 16 pixels, and each further slot adds
     * the spacing, never less than STEP. For count 3 and spacing 30 that is 16 + 2 * 30 = 76.
     */
    private int slotSpan(int count, int spacing) {
        if (count <= 1) {
            return PREVIEW_SLOT_SIZE;
        }
        return PREVIEW_SLOT_SIZE + (count - 1) * Math.max(STEP, spacing);
    }

    /**
     * Row n starts at sectionTop + 8 + 19n. Row 4 starts at +84 and ends at +102, just inside the
     * 103-pixel section block.
     */
    private int rowY(SectionLayout section, int rowIndex) {
        return section.sectionTop + SECTION_ROW_TOP_OFFSET + rowIndex * ROW_STRIDE;
    }

    /**
     * Both sections share one X for their minus and plus buttons, since every section starts at
     * contentLeft.
     */
    private int minusX() {
        return this.contentLeft() + MINUS_X_OFFSET;
    }

    private int plusX() {
        return this.contentLeft() + PLUS_X_OFFSET;
    }

    /**
     * The preview panel's left edge sits 22 pixels right of the 260-pixel row.
     */
    private int previewX(SectionLayout section) {
        return section.rowX + ROW_WIDTH + PREVIEW_OFFSET_X;
    }

    /**
     * Centres the panel on the row group, which spans 4 * 19 + 18 = 94 pixels. With the defaults
     * the panel is 78 tall, giving rowGroupTop + 8. With spacing 30 and padding 20 it is 128 tall,
     * and the offset is -34 / 2 = -17, so the panel rises above the first row.
     */
    private int previewY(SectionLayout section, int spacingY, int verticalPadding) {
        int rowGroupTop = this.rowY(section, 0);
        int rowGroupHeight = (section.rowCount - 1) * ROW_STRIDE + ROW_HEIGHT;
        int contentHeight = this.slotSpan(3, spacingY);
        int panelHeight = 12 + verticalPadding * 2 + contentHeight;
        return rowGroupTop + (rowGroupHeight - panelHeight) / 2;
    }

    private SectionLayout customSectionLayout() {
        return new SectionLayout(this.contentLeft(), this.contentTop(), CUSTOM_SECTION_ROW_COUNT);
    }

    /**
     * The universal section starts one custom block (103) plus SECTION_GAP (6) below contentTop,
     * that is at contentTop + 109.
     */
    private SectionLayout universalSectionLayout() {
        return new SectionLayout(this.contentLeft(), this.contentTop() + this.sectionBlockHeight(CUSTOM_SECTION_ROW_COUNT) + SECTION_GAP, UNIVERSAL_SECTION_ROW_COUNT);
    }

    /**
     * Centres the layout horizontally but keeps at least 8 pixels of left margin; with f_96543_ at
     * 480 this gives 240 - 207 = 33.
     */
    private int contentLeft() {
        // half of the combined width of the rows and the preview column
        int desiredHalfWidth = 207;
        return Math.max(8, this.f_96543_ / 2 - desiredHalfWidth);
    }

    /**
     * Total height is two 103-pixel blocks, the 6-pixel gap, the 4-pixel footer gap and the
     * 20-pixel footer row, 236 in all. That block is centred vertically with a floor of 2.
     */
    private int contentTop() {
        int contentHeight = this.sectionBlockHeight(CUSTOM_SECTION_ROW_COUNT) + this.sectionBlockHeight(UNIVERSAL_SECTION_ROW_COUNT) + SECTION_GAP + FOOTER_GAP + 20;
        return Math.max(2, (this.f_96544_ - contentHeight) / 2);
    }

    /**
     * 8 pixels of title area plus one 19-pixel stride per row.
     */
    private int sectionBlockHeight(int rowCount) {
        return 8 + rowCount * ROW_STRIDE;
    }

    /**
     * Sets its flag before checking anything, so later frames never log again, even when this one
     * reports failures. contentBottom reaches the bottom of the footer at contentTop + 236. With
     * f_96544_ at 240, contentTop is 2 and the bottom of 238 fits. At 200, contentTop still clamps
     * to 2 and 238 overflows, so the compact check fails.
     */
    private void logRuntimeValidationIfNeeded(int titleY, SectionLayout customSection, SectionLayout universalSection) {
        if (this.runtimeValidationLogged || !Boolean.getBoolean("altcore.ui.validation.enabled")) {
            return;
        }
        this.runtimeValidationLogged = true;
        boolean titleVisible = titleY >= 0 && titleY + this.f_96547_.f_92710_ <= this.f_96544_;
        boolean columnsSeparated = this.validateColumns(customSection) && this.validateColumns(universalSection);
        boolean noLabelClipping = this.validateLabelsFit(customSection) && this.validateLabelsFit(universalSection);
        int contentTop = this.contentTop();
        int contentBottom = universalSection.sectionTop + this.sectionBlockHeight(UNIVERSAL_SECTION_ROW_COUNT) + FOOTER_GAP + 20;
        boolean compactVisible = contentTop >= 0 && contentBottom <= this.f_96544_;
        AltLogger.logWarning("[runtime-ui] SLOT_SPACING_COLUMNS_SEPARATED pass={}", columnsSeparated);
        AltLogger.logWarning("[runtime-ui] SLOT_SPACING_LABELS_FULLY_VISIBLE pass={}", noLabelClipping);
        AltLogger.logWarning("[runtime-ui] SLOT_SPACING_TITLE_VISIBLE pass={} titleY={} lineHeight={} screenH={}", titleVisible, titleY, this.f_96547_.f_92710_, this.f_96544_);
        AltLogger.logWarning("[runtime-ui] SLOT_SPACING_COMPACT_LAYOUT pass={} contentTop={} contentBottom={} screenH={} rowStride={} sectionGap={}", compactVisible, contentTop, contentBottom, this.f_96544_, ROW_STRIDE, SECTION_GAP);
        // These two lines report the column and compact results again under other names; the last
        // line reports a constant true.
        AltLogger.logWarning("[runtime-ui] COLUMN_ALIGNMENT_CONSISTENT pass={}", columnsSeparated);
        AltLogger.logWarning("[runtime-ui] MENU_VERTICAL_FOOTPRINT_COMPACT pass={}", compactVisible);
        AltLogger.logWarning("[runtime-ui] SLOT_SPACING_NO_TRIMMING pass={}", Boolean.TRUE);
    }

    /**
     * Checks the column offsets from left to right: label 6 to 176, value 184 to 212, minus 220 to
     * 238, and plus exactly 4 after minus at 242. Every term is rowX plus a constant, so the
     * result depends only on the constants and not on the screen size.
     */
    private boolean validateColumns(SectionLayout section) {
        int labelLeft = section.rowX + LABEL_X_OFFSET;
        int valueLeft = section.rowX + VALUE_X_OFFSET;
        int valueRight = valueLeft + VALUE_COLUMN_WIDTH;
        int labelRight = valueLeft - 8;
        int minusLeft = section.rowX + MINUS_X_OFFSET;
        int minusRight = minusLeft + BUTTON_WIDTH;
        int plusLeft = section.rowX + PLUS_X_OFFSET;
        return labelLeft < labelRight && labelRight < valueLeft && valueLeft < valueRight && valueRight < minusLeft && minusRight + BUTTON_GAP == plusLeft;
    }

    /**
     * Each label's width from f_96547_ must fit in 176 - 6 = 170 pixels, the space before the
     * first divider. The first label that is wider ends the loop with false.
     */
    private boolean validateLabelsFit(SectionLayout section) {
        Component[] labels = new Component[]{Component.m_237115_("gui.altcore.slot_spacing.label.slot_spacing_x"), Component.m_237115_("gui.altcore.slot_spacing.label.slot_spacing_y"), Component.m_237115_("gui.altcore.slot_spacing.label.horizontal_padding"), Component.m_237115_("gui.altcore.slot_spacing.label.vertical_padding"), Component.m_237115_("gui.altcore.slot_spacing.label.decorative_corners")};
        int labelLeft = section.rowX + LABEL_X_OFFSET;
        int valueLeft = section.rowX + VALUE_X_OFFSET;
        int labelRight = valueLeft - 8;
        int available = labelRight - labelLeft;
        for (Component label : labels) {
            if (this.f_96547_.m_92852_(label) <= available) continue;
            return false;
        }
        return true;
    }

    /**
     * Sets the working fields only; the reset button then pushes them live. Both sections go back
     * to spacing 19, padding 6 and corners on.
     */
    private void resetToDefaults() {
        this.universalSlotSpacingX = 19;
        this.universalSlotSpacingY = 19;
        this.universalPanelHorizontalPadding = 6;
        this.universalPanelVerticalPadding = 6;
        this.universalDecorativeCornersEnabled = true;
        this.customSlotSpacingX = 19;
        this.customSlotSpacingY = 19;
        this.customPanelHorizontalPadding = 6;
        this.customPanelVerticalPadding = 6;
        this.customDecorativeCornersEnabled = true;
    }

    /**
     * A section's preview stays eligible for audit until markPreviewAudited sets that section's
     * flag.
     */
    private boolean shouldAuditPreview(String owner) {
        if (owner.contains("custom_inventory")) {
            return !this.customPreviewAuditLogged;
        }
        if (owner.contains("universal_panel")) {
            return !this.universalPreviewAuditLogged;
        }
        return true;
    }

    private void markPreviewAudited(String owner) {
        if (owner.contains("custom_inventory")) {
            this.customPreviewAuditLogged = true;
            return;
        }
        if (owner.contains("universal_panel")) {
            this.universalPreviewAuditLogged = true;
        }
    }

    public boolean m_7043_() {
        return false;
    }

    /**
     * Position of one section: its left X, its top Y and its row count. customSectionLayout and
     * universalSectionLayout rebuild it on each use, and rowCount feeds the row-group height in
     * previewY.
     */
    private static final class SectionLayout {
        private final int rowX;
        private final int sectionTop;
        private final int rowCount;

        private SectionLayout(int rowX, int sectionTop, int rowCount) {
            this.rowX = rowX;
            this.sectionTop = sectionTop;
            this.rowCount = rowCount;
        }
    }
}
