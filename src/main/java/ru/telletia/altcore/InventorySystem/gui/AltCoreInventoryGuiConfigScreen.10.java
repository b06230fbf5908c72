package ru.telletia.altcore.InventorySystem.gui;

import com.mojang.blaze3d.vertex.BufferBuilder;
import java.util.List;
import java.util.Objects;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import org.joml.Matrix4f;
import ru.telletia.altcore.Config.DisplayStyleConfig;
import ru.telletia.altcore.Config.PanelStyle;
import ru.telletia.altcore.InventorySystem.BackpackHandler;
import ru.telletia.altcore.gui.framework.UniversalGuiAdapterSupport;

public class AltCoreInventoryGuiConfigScreen extends Screen {
    private record PreviewIconCommand(PreviewSlotIcon icon, int x, int y) {}
    private interface UiQuadBatchWriter {
        void write(BufferBuilder buffer, Matrix4f matrix);
    }
    private enum PreviewSlotIcon {
        HELMET,
        CHEST,
        LEGS,
        BOOTS,
        OFFHAND,
        BACKPACK,
        LOCK;
        private static PreviewSlotIcon armor(int row) {
            return switch (row) {
                case 0 -> HELMET;
                case 1 -> CHEST;
                case 2 -> LEGS;
                default -> BOOTS;
            };
        }
    }
    private enum SettingsGuiIcon {
        BASIC(0),
        IMPORT_EXPORT(1),
        PANEL_POSITIONS(2),
        INTERFACE_STYLE(3),
        SIZES_AND_SLOTS(4),
        ADVANCED(5),
        RESET(6),
        PRESETS(7);
        private final int index;
        SettingsGuiIcon(int index) {
            this.index = index;
        }
        // Horizontal offset of this icon in the settings icon strip
        private int u() {
            // Icons sit 169 px apart but each is drawn 168 px wide, so there is a 1 px gap.
            // PRESETS starts at u = 7 * 169 = 1183 and ends at 1183 + 168 = 1351, which is exactly
            // the sheet width passed below.
            return index * 169;
        }
    }
    private static final ResourceLocation PREVIEW_HAND_TEXTURE = new ResourceLocation("altcore", "textures/gui/container/empty_armor_slot_shield.png");
    private static final ResourceLocation PREVIEW_HELMET_TEXTURE = new ResourceLocation("altcore", "textures/gui/container/slot_helmet.png");
    private static final ResourceLocation PREVIEW_CHEST_TEXTURE = new ResourceLocation("altcore", "textures/gui/container/slot_chestplate.png");
    private static final ResourceLocation PREVIEW_LEGS_TEXTURE = new ResourceLocation("altcore", "textures/gui/container/slot_leggings.png");
    private static final ResourceLocation PREVIEW_BOOTS_TEXTURE = new ResourceLocation("altcore", "textures/gui/container/slot_boots.png");
    private static final ResourceLocation PREVIEW_BACKPACK_TEXTURE = new ResourceLocation("altcore", "textures/gui/container/backpack_icon.png");
    private static final ResourceLocation PREVIEW_LOCK_TEXTURE = new ResourceLocation("altcore", "textures/gui/container/locked.png");
    private static final ResourceLocation SETTINGS_GUI_TEXTURE = new ResourceLocation("altcore", "textures/gui/container/settings_gui.png");

    private boolean showPanelTitleBars;
    private boolean headerPanelDividerLinesEnabled;

    private int universalSlotSpacingX;
    private int universalSlotSpacingY;
    private int universalPanelHorizontalPadding;
    private int universalPanelVerticalPadding;

    private int customSlotSpacingX;
    private int customSlotSpacingY;
    private int customPanelHorizontalPadding;
    private int customPanelVerticalPadding;


    private void renderExactPreviewPanel(GuiGraphics guiGraphics, int x, int y, int width, int height, Component title, PanelStyle style, boolean accentDecorations, int headerHeight) {
        // With no header, the shared base renderer draws the whole panel. Otherwise the layers are
        // composed here in order: background, header, header border, body border, then title text
        // last so it stays on top.
        if (headerHeight <= 0) {
            DisplayStyleRenderer.renderPanelBase(guiGraphics, x, y, width, height, style);
        } else {
            int bg = PanelStyle.argb(style.backgroundColor, style.backgroundAlpha);
            guiGraphics.m_280509_(x, y, x + width, y + height, bg);
            DisplayStyleRenderer.renderHeader(guiGraphics, x, y, width, headerHeight, style);
            UniversalGuiAdapterSupport.renderHeaderBorderOverlay(guiGraphics, x, y, width, headerHeight, height, style);
            int border = PanelStyle.argb(style.borderColor, style.borderAlpha);
            DisplayStyleRenderer.renderPanelBodyBorder(guiGraphics, x, y, width, height, headerHeight, border, headerPanelDividerLinesEnabled);
            renderPreviewHeaderText(guiGraphics, x, y, width, headerHeight, title.getString(), style);
        }
        if (!accentDecorations) {
            return;
        }
        int accent = PanelStyle.argb(style.borderColor, style.borderAlpha);
        if (headerHeight > 0) {
            // Corners frame only the body below the header. The divider flag decides whether the
            // top corner edge is drawn.
            DisplayStyleRenderer.renderDisplayCorners(guiGraphics, x, y + headerHeight, width, height - headerHeight, accent, headerPanelDividerLinesEnabled ? 1 : 0, 1);
        } else {
            DisplayStyleRenderer.renderDisplayCorners(guiGraphics, x, y, width, height, accent, 1, 1);
        }
    }
    private void renderPreviewHeaderText(GuiGraphics guiGraphics, int x, int y, int width, int headerHeight, String title, PanelStyle style) {
        int innerWidth = Math.max(1, width - 8);
        // The title is drawn at 0.85 scale, so the unscaled width budget is widened to match. A
        // 100 px panel gives 92 px inner, which allows about 108 unscaled px.
        String fitted = trimmed(title, Math.max(1, (int)Math.floor(innerWidth / 0.85F)));
        int textHeight = Math.max(1, Math.round(f_96547_.f_92713_ * 0.85F));
        // This centers the scaled text in the header, then nudges it down 1 px with divider lines
        // or 2 px without.
        int textY = y + (headerHeight - textHeight) / 2 + (headerPanelDividerLinesEnabled ? 1 : 2);
        drawScaledString(guiGraphics, fitted, x + 4, textY, PanelStyle.argb(style.headerTextColor, style.headerTextAlpha), 0.85F);
    }
    private void renderPreviewSlot(GuiGraphics guiGraphics, int x, int y, PanelStyle style, PreviewSlotIcon icon) {
        renderPreviewSlot(guiGraphics, x, y, DisplayStyleRenderer.slotBaseStyle(style), icon);
    }
    private void renderPreviewSlot(GuiGraphics guiGraphics, int x, int y, DisplayStyleRenderer.SlotBaseStyle style, PreviewSlotIcon icon) {
        DisplayStyleRenderer.renderSlotBase(guiGraphics, x, y, style);
        if (icon != null) {
            renderPreviewSlotIcon(guiGraphics, icon, x + 1, y + 1);
        }
    }
    private void renderUniversalSlotAccentPreview(GuiGraphics guiGraphics, int x, int y, PanelStyle style, int color, int alpha) {
        // Alpha is clamped to 0..255 before packing so that an out-of-range value cannot spill
        // into the colour bits.
        int argb = PanelStyle.argb(color, PanelStyle.clamp(alpha, 0, 255));
        if (!style.accentUnderlayEnabled) {
            return;
        }
        // Pulsing overlay alpha oscillates between 30 and 68, capped by the accent alpha
        int fillAlpha = style.accentPulseEnabled
                ? Math.min(argb >>> 24, 30 + (int)(Math.abs(Math.sin(System.nanoTime() * 0.0000000015D)) * 38.0D))
                : Math.min(argb >>> 24, 56);
        if (fillAlpha > 0) {
            // With an inner border the fill is inset 1 px so it does not cover the outline drawn
            // afterwards.
            int overlayInset = style.slotInnerBorderEnabled ? 1 : 0;
            // The computed fill alpha replaces the accent's own alpha; only the RGB bits are kept.
            guiGraphics.m_280509_(x + overlayInset, y + overlayInset, x + 16 - overlayInset, y + 16 - overlayInset, (fillAlpha << 24) | (argb & 0x00FFFFFF));
        }
        renderUniversalSlotAccentPreviewBorder(guiGraphics, x, y, argb, style);
    }
    private void renderUniversalSlotAccentPreviewBorder(GuiGraphics guiGraphics, int x, int y, int argb, PanelStyle style) {
        // Nothing is drawn when the inner border is off or the accent is fully transparent.
        if (!style.slotInnerBorderEnabled || (argb >>> 24) <= 0) {
            return;
        }
        DisplayStyleRenderer.renderOutline(guiGraphics, x, y, 16, 16, argb);
    }
    /**
     * Slot bases are drawn now and icons are only queued. The caller must pass the same list to
     * renderPreviewSlotIcons afterwards so every icon draws above every base. The list is never
     * cleared here.
     */
    private void renderPreviewSlotBatched(GuiGraphics guiGraphics, int x, int y, DisplayStyleRenderer.SlotBaseStyle style, PreviewSlotIcon icon, List<PreviewIconCommand> pendingIcons) {
        DisplayStyleRenderer.renderSlotBase(guiGraphics, x, y, style);
        if (icon != null) {
            pendingIcons.add(new PreviewIconCommand(icon, x + 1, y + 1));
        }
    }
    private void renderPreviewSlotIcons(GuiGraphics guiGraphics, List<PreviewIconCommand> pendingIcons) {
        for (PreviewIconCommand command : pendingIcons) {
            renderPreviewSlotIcon(guiGraphics, command.icon(), command.x(), command.y());
        }
    }
    private void renderPreviewSlotIcon(GuiGraphics guiGraphics, PreviewSlotIcon icon, int x, int y) {
        // A null icon fails on this switch, so callers check for null first.
        ResourceLocation texture = switch (icon) {
            case HELMET -> PREVIEW_HELMET_TEXTURE;
            case CHEST -> PREVIEW_CHEST_TEXTURE;
            case LEGS -> PREVIEW_LEGS_TEXTURE;
            case BOOTS -> PREVIEW_BOOTS_TEXTURE;
            case OFFHAND -> PREVIEW_HAND_TEXTURE;
            case BACKPACK -> PREVIEW_BACKPACK_TEXTURE;
            case LOCK -> PREVIEW_LOCK_TEXTURE;
        };
        // A 14x14 icon at slot position + 1 sits inside the 16x16 slot with a 1 px margin.
        guiGraphics.m_280163_(texture, x, y, 0.0F, 0.0F, 14, 14, 14, 14);
    }
    private int previewHeaderHeight(DisplayStyleConfig.DisplaySection section) {
        // Crafting previews never get a title bar, whatever the toggle says.
        if (section == DisplayStyleConfig.DisplaySection.CRAFTING) {
            return 0;
        }
        return showPanelTitleBars ? 12 : 0;
    }

    private int previewPlayerContentWidth() {
        // 160 px equals 8 steps at the default 20. A step of 18 scales it to 144, giving 160 px of
        // content.
        return previewScaleOffset(160, previewCustomStepX()) + 16;
    }

    private int previewPlayerContentHeight() {
        return previewScaleOffset(146, previewCustomStepY()) + 16;
    }

    private int previewPlayerPanelWidth() {
        return previewPlayerContentWidth() + customPanelHorizontalPadding * 2;
    }

    private int previewPlayerPanelHeight() {
        return previewHeaderHeight(DisplayStyleConfig.DisplaySection.PLAYER) + previewPlayerContentHeight() + customPanelVerticalPadding * 2;
    }

    private int previewCraftingPanelWidth() {
        // With step 20 and padding 4 this is 20 + 16 + 24 + 16 + 8 = 84.
        return previewCustomStepX() + 16 + 24 + 16 + customPanelHorizontalPadding * 2;
    }

    private int previewCraftingPanelHeight() {
        return previewHeaderHeight(DisplayStyleConfig.DisplaySection.CRAFTING) + previewCustomStepY() + 16 + customPanelVerticalPadding * 2;
    }

    private int previewUniversalPanelWidth() {
        // Same shape as the crafting width but with two steps. Step 18 and padding 4 give 36 + 56
        // + 8 = 100.
        return previewUniversalStepX() * 2 + 16 + 24 + 16 + universalPanelHorizontalPadding * 2;
    }

    private int previewUniversalPanelHeight() {
        return previewHeaderHeight(DisplayStyleConfig.DisplaySection.UNIVERSAL) + previewUniversalStepY() * 2 + 16 + universalPanelVerticalPadding * 2;
    }

    private int previewPanelWidth(DisplayStyleConfig.DisplaySection section) {
        return switch (section) {
            case PLAYER -> previewPlayerPanelWidth();
            case BACKPACK -> previewFixedScrollGridPanelWidth(previewCustomStepX(), customPanelHorizontalPadding);
            case ACCESSORIES -> previewFixedScrollGridPanelWidth(previewCustomStepX(), customPanelHorizontalPadding);
            case UNIVERSAL -> previewUniversalPanelWidth();
            case CRAFTING -> previewCraftingPanelWidth();
        };
    }

    private int previewPanelHeight(DisplayStyleConfig.DisplaySection section) {
        return switch (section) {
            case PLAYER -> previewPlayerPanelHeight();
            case BACKPACK -> previewFixedScrollGridPanelHeight(previewCustomStepY(), customPanelVerticalPadding, DisplayStyleConfig.DisplaySection.BACKPACK);
            case ACCESSORIES -> previewFixedScrollGridPanelHeight(previewCustomStepY(), customPanelVerticalPadding, DisplayStyleConfig.DisplaySection.ACCESSORIES);
            case UNIVERSAL -> previewUniversalPanelHeight();
            case CRAFTING -> previewCraftingPanelHeight();
        };
    }

    // Fixed 4x4 grid plus 5 px reserved for the scrollbar
    private int previewFixedScrollGridPanelWidth(int stepX, int innerPadding) {
        // 3 steps plus one slot spans 4 columns. Step 18 and padding 5 give 54 + 16 + 10 + 5 = 85.
        return 3 * stepX + 16 + innerPadding * 2 + 5;
    }

    private int previewFixedScrollGridPanelHeight(int stepY, int innerPadding, DisplayStyleConfig.DisplaySection section) {
        return previewHeaderHeight(section) + 3 * stepY + 16 + innerPadding * 2;
    }

    private int previewGridPanelWidth(int stepX, int innerPadding, int itemCount, int maxColumns, int maxRows) {
        int columns = previewVisibleColumns(itemCount, maxColumns);
        int width = (columns - 1) * stepX + 16 + innerPadding * 2;
        // The scrollbar width is added only when rows overflow. For example, 10 items with 4
        // columns give 3 rows; with at most 2 visible rows that adds 5 px.
        if (previewTotalRows(itemCount, maxColumns) > previewVisibleRows(previewTotalRows(itemCount, maxColumns), maxRows)) {
            width += 5;
        }
        return width;
    }

    private int previewGridPanelHeight(int stepY, int innerPadding, int itemCount, int maxColumns, int maxRows) {
        int totalRows = previewTotalRows(itemCount, maxColumns);
        int rows = previewVisibleRows(totalRows, maxRows);
        return previewHeaderHeight(DisplayStyleConfig.DisplaySection.ACCESSORIES) + (rows - 1) * stepY + 16 + innerPadding * 2;
    }

    private int previewVisibleColumns(int itemCount, int maxColumns) {
        // Zero or negative counts and limits are treated as 1, so a grid never has zero columns.
        return Math.max(1, Math.min(Math.max(1, maxColumns), Math.max(1, itemCount)));
    }

    private int previewTotalRows(int itemCount, int maxColumns) {
        int columns = previewVisibleColumns(itemCount, maxColumns);
        // This is ceiling division. 10 items over 4 columns give 3 rows, and 0 items still give 1.
        return Math.max(1, (Math.max(1, itemCount) + columns - 1) / columns);
    }

    private int previewVisibleRows(int totalRows, int maxRows) {
        return Math.max(1, Math.min(Math.max(1, maxRows), Math.max(1, totalRows)));
    }

    private int previewCustomStepX() {
        // Spacing is clamped to at least 1 so that layout sums never shrink or go negative from a
        // zero or negative setting.
        return Math.max(1, customSlotSpacingX);
    }

    private int previewCustomStepY() {
        return Math.max(1, customSlotSpacingY);
    }

    private int previewUniversalStepX() {
        return Math.max(1, universalSlotSpacingX);
    }

    private int previewUniversalStepY() {
        return Math.max(1, universalSlotSpacingY);
    }

    // Scales a layout offset by the configured step relative to the default step of 20
    private int previewScaleOffset(int vendorPixels, int customStep) {
        if (vendorPixels <= 0) {
            // Non-positive offsets collapse to 0 rather than scaling.
            return 0;
        }
        // For example, 146 at step 18 gives round(131.4) = 131.
        return Math.max(0, Math.round(vendorPixels * (customStep / 20.0F)));
    }

    private int previewBackpackSlotCount() {
        // The preview always shows at least 9 backpack slots, even if the configured maximum is
        // lower.
        return Math.max(9, BackpackHandler.getConfiguredMaxSlots());
    }

    private void drawScaledString(GuiGraphics guiGraphics, String text, int x, int y, int color, float scale) {
        if (text == null || text.isEmpty()) {
            return;
        }
        int previewColor = PanelStyle.normalizeMinecraftFontColor(color);
        // Text whose normalized colour is fully transparent is skipped entirely.
        if ((previewColor >>> 24) == 0) {
            return;
        }
        guiGraphics.m_280168_().m_85836_();
        guiGraphics.m_280168_().m_252880_(x, y, 0.0F);
        guiGraphics.m_280168_().m_85841_(scale, scale, 1.0F);
        guiGraphics.m_280056_(f_96547_, text, 0, 0, previewColor, false);
        guiGraphics.m_280168_().m_85849_();
    }
    private int scaledLineHeight(float scale) {
        return Math.max(1, Math.round(f_96547_.f_92713_ * scale));
    }
    private int scaledTextWidth(String text, float scale) {
        if (text == null || text.isEmpty()) {
            return 0;
        }
        return Math.max(0, Math.round(f_96547_.m_92895_(text) * scale));
    }

    private String trimmedScaled(String text, int maxWidth, float scale) {
        if (text == null || text.isEmpty()) {
            return "";
        }
        // The scale is floored at 0.01 to avoid dividing by zero. A 100 px limit at 1.1 scale
        // allows 90 unscaled px.
        int unscaledWidth = Math.max(1, (int)Math.floor(maxWidth / Math.max(0.01F, scale)));
        return trimmed(text, unscaledWidth);
    }
    private void renderToggleRow(GuiGraphics guiGraphics, ToggleSetting setting, int x, int y, int width, int mouseX, int mouseY) {
        boolean hovered = contains(mouseX, mouseY, x, y, width, 28);
        drawInset(guiGraphics, x, y, width, 28, hovered ? 0xFF1D1D1D : 0xFF191919);
        // The label budget leaves room for the 58 px chip plus 18 px of margin.
        guiGraphics.m_280056_(f_96547_, trimmed(Component.m_237115_(setting.labelKey()).getString(), width - 58 - 18), x + 8, y + 10, 0xFFD8D8D8, false);

        boolean value = getToggleValue(setting);
        int chipWidth = 58;
        int chipX = x + width - chipWidth - 6;
        int chipY = y + 4;
        drawInset(guiGraphics, chipX, chipY, chipWidth, 20, value ? 0xFF0E8F31 : 0xFF5C5C5C);
        // chipY + 28 - 10 = chipY + 18, which keeps the fill 2 px inside the 20 px high chip on
        // every side.
        guiGraphics.m_280509_(chipX + 2, chipY + 2, chipX + chipWidth - 2, chipY + 28 - 10, value ? 0xFF17B541 : 0xFF6C6C6C);
        // The state text is centered on the chip and shares the label's baseline at y + 10.
        guiGraphics.m_280653_(f_96547_, Component.m_237115_(value ? "gui.altcore.state.on" : "gui.altcore.state.off"), chipX + chipWidth / 2, y + 10, 0xFFF2F2F2);
    }
    private void drawSectionCard(GuiGraphics guiGraphics, int x, int y, int width, int height, Component title) {
        drawChrome(guiGraphics, x, y, width, height, false);
        int titleWidth = width - 20;
        String fittedTitle = trimmedScaled(title.getString(), titleWidth, 1.1F);
        drawScaledString(guiGraphics, fittedTitle, x + 10, y + 7, 0xFFE0AC55, 1.1F);
        // This draws a 1 px separator at y + 23, just under the scaled title.
        guiGraphics.m_280509_(x + 8, y + 24 - 1, x + width - 8, y + 24, 0x33241A07);
    }
    private void drawChrome(GuiGraphics guiGraphics, int x, int y, int width, int height, boolean subtle) {
        int top = subtle ? 0xFF222222 : 0xFF252525;
        int bottom = subtle ? 0xFF141414 : 0xFF121212;
        // All of the chrome quads go into one batch instead of separate draws.
        drawUiQuadBatch(guiGraphics, (buffer, matrix) -> {
            addVerticalGradientRect(buffer, matrix, x, y, x + width, y + height, top, bottom);
            addRect(buffer, matrix, x, y, x + width, y + 1, 0xFF4E4E4E);
            addRect(buffer, matrix, x, y, x + 1, y + height, 0xFF444444);
            addRect(buffer, matrix, x, y + height - 1, x + width, y + height, 0xFF060606);
            addRect(buffer, matrix, x + width - 1, y, x + width, y + height, 0xFF060606);
            addRect(buffer, matrix, x + 1, y + 1, x + width - 1, y + 2, 0x44111111);
        });
    }

    private void drawInset(GuiGraphics guiGraphics, int x, int y, int width, int height, int fillColor) {
        drawUiQuadBatch(guiGraphics, (buffer, matrix) -> {
            addRect(buffer, matrix, x, y, x + width, y + height, fillColor);
            addRect(buffer, matrix, x, y, x + width, y + 1, 0xFF494949);
            addRect(buffer, matrix, x, y, x + 1, y + height, 0xFF424242);
            addRect(buffer, matrix, x, y + height - 1, x + width, y + height, 0xFF090909);
            addRect(buffer, matrix, x + width - 1, y, x + width, y + height, 0xFF090909);
        });
    }

    private static PanelStyle createSettingsScrollbarStyle() {
        PanelStyle style = new PanelStyle();
        // Colours here carry no alpha; opacity is set separately through the alpha fields.
        style.scrollbarTrackColor = 0x4A4A4A;
        style.scrollbarTrackAlpha = 255;
        style.scrollbarThumbColor = 0x607D8B;
        style.scrollbarThumbAlpha = 255;
        return style;
    }

    private void renderTinyButton(GuiGraphics guiGraphics, int x, int y, int width, int height, String label, boolean hovered) {
        drawInset(guiGraphics, x, y, width, height, hovered ? 0xFF2A2A2A : 0xFF212121);
        // "[]" is drawn as the reset icon instead of text
        if ("[]".equals(label)) {
            // The box is kept at least 1x1 because renderSettingsGuiIcon draws nothing for a zero
            // or negative size.
            renderSettingsGuiIcon(guiGraphics, SettingsGuiIcon.RESET, x + 1, y + 1, Math.max(1, width - 2), Math.max(1, height - 2));
            return;
        }
        // The label is centered vertically using the font line height, then shifted down 1 px.
        int labelY = y + (height - f_96547_.f_92713_) / 2 + 1;
        // Labels always get at least 8 px of width, even on very narrow buttons.
        String fitted = trimmed(label, Math.max(8, width - 8));
        guiGraphics.m_280137_(f_96547_, fitted, x + width / 2, labelY, 0xFFF0F0F0);
    }

    private void renderSettingsGuiIcon(GuiGraphics guiGraphics, SettingsGuiIcon icon, int x, int y, int width, int height) {
        if (icon == null || width <= 0 || height <= 0) {
            return;
        }
        // These factors map the 168x167 source cell onto the requested box. For a 10x10 box,
        // scaleX = 10 / 168, about 0.06.
        float scaleX = width / 168.0F;
        float scaleY = height / 167.0F;
        // Translation comes before scaling, so x and y stay in unscaled screen pixels and the cell
        // is drawn at the local origin.
        guiGraphics.m_280168_().m_85836_();
        guiGraphics.m_280168_().m_252880_(x, y, 0.0F);
        guiGraphics.m_280168_().m_85841_(scaleX, scaleY, 1.0F);
        // The 1351x167 sheet size must match the strip that u() indexes into, or icons sample the
        // wrong region.
        guiGraphics.m_280163_(SETTINGS_GUI_TEXTURE, 0, 0, icon.u(), 0.0F, 168, 167, 1351, 167);
        guiGraphics.m_280168_().m_85849_();
    }
    private int compactNumericRowReservedWidth() {
        // This evaluates to 114 px.
        return 190 - 76;
    }
}
