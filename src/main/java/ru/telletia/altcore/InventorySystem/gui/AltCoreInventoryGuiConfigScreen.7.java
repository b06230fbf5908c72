package ru.telletia.altcore.InventorySystem.gui;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.BufferUploader;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;
import java.util.Objects;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.network.chat.Component;
import org.joml.Matrix4f;
import ru.telletia.altcore.Config.PanelStyle;

/**
 * Settings screen for the inventory GUI: grid sizes, spacing and per-section panel colors, with
 * inline numeric and hex editing. Colors here are ARGB ints written as signed decimals, so -1 is
 * opaque white.
 */
public class AltCoreInventoryGuiConfigScreen extends Screen {
    private DisplayStyleSection selectedStyleSection = DisplayStyleSection.PLAYER;
    private StyleEditableField selectedStyleField = StyleEditableField.BACKGROUND_COLOR;
    private NumericEditMode numericEditMode = NumericEditMode.NONE;
    /**
     * At most one of these three targets is non-null, and it matches numericEditMode. The begin
     * methods set one and null the other two.
     */
    private SizeSetting editingSizeSetting = null;
    private SpacingSetting editingSpacingSetting = null;
    private StyleColorChannel editingStyleChannel = null;
    /**
     * Raw typed digits for the active numeric edit. When empty it is shown as "_" and committing
     * it changes nothing.
     */
    private String numericEditBuffer = "";
    private boolean editingHexField = false;
    private TextEditContext activeTextEditContext = TextEditContext.NONE;
    private int textCursorPos = 0;
    /**
     * Picker state. Hue, saturation and brightness run from 0 to 1 and alpha from 0 to 255. It is
     * kept apart from the stored style and refreshed by syncStylePickerFromSelectedField.
     */
    private float styleHue = 0.0F;
    private float styleSaturation = 0.0F;
    private float styleBrightness = 1.0F;
    private int styleAlpha = 255;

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
            return this.label;
        }
    }

    private void renderStyleOptionRow(GuiGraphics guiGraphics, int x, int y, int width, Component label, boolean enabled, int mouseX, int mouseY) {
        // Rows are a fixed 28 px tall. The background switches while the mouse is over the row.
        drawInset(guiGraphics, x, y, width, 28, this.contains((double) mouseX, (double) mouseY, x, y, width, 28) ? -14869219 : -15132391);
        // The label is trimmed to leave room for the 58 px toggle plus 18 px of margins.
        guiGraphics.m_280056_(this.f_96547_, this.trimmed(label.getString(), width - 58 - 18), x + 8, y + 10, -2565928, false);
        int toggleX = x + width - 58 - 6;
        drawInset(guiGraphics, toggleX, y + 4, 58, 20, enabled ? -15823055 : -10724260);
        guiGraphics.m_280509_(toggleX + 2, y + 6, toggleX + 58 - 2, y + 28 - 6, enabled ? -15223487 : -9671572);
        // 29 is half the 58 px toggle width, so the state text is placed relative to the toggle's
        // middle.
        guiGraphics.m_280653_(this.f_96547_, Component.m_237115_(enabled ? "gui.altcore.state.on" : "gui.altcore.state.off"), toggleX + 29, y + 10, -855310);
    }

    private void renderStyleColorEditor(GuiGraphics guiGraphics, int x, int y, int width, int height, int mouseX, int mouseY) {
        AltCoreInventoryGuiConfigScreen.StyleEditorLayout layout = new AltCoreInventoryGuiConfigScreen.StyleEditorLayout(x, y, width, height);
        int svX = layout.svX;
        int svY = layout.svY;
        int hueX = layout.hueX;
        int alphaY = layout.alphaY;
        this.renderStyleSvSquare(guiGraphics, svX, svY);
        this.renderStyleHueSlider(guiGraphics, hueX, svY);
        this.renderStyleAlphaSlider(guiGraphics, svX, alphaY);
        // Values from 0 to 1 map to offsets from 0 to 105 inside the 106 px square, so markers
        // stay inside it. For example, saturation 0.5 gives 53. Brightness is inverted, so 1 sits
        // at the top.
        int svMarkerX = svX + Math.round(this.styleSaturation * 105.0F);
        int svMarkerY = svY + Math.round((1.0F - this.styleBrightness) * 105.0F);
        // A white 3x3 block with a black centre pixel stays visible on both light and dark parts
        // of the gradient.
        guiGraphics.m_280509_(svMarkerX - 1, svMarkerY - 1, svMarkerX + 2, svMarkerY + 2, -1);
        guiGraphics.m_280509_(svMarkerX, svMarkerY, svMarkerX + 1, svMarkerY + 1, -16777216);
        int hueMarkerY = svY + Math.round(this.styleHue * 105.0F);
        // The hue marker overhangs the 12 px bar by 1 px on each side.
        guiGraphics.m_280509_(hueX - 1, hueMarkerY - 1, hueX + 12 + 1, hueMarkerY + 1, -1);
        // Alpha 255 lands at 105 and alpha 128 at 53.
        int alphaMarkerX = svX + Math.round((float) this.styleAlpha / 255.0F * 105.0F);
        guiGraphics.m_280509_(alphaMarkerX - 1, alphaY - 1, alphaMarkerX + 1, alphaY + 10 + 1, -1);
        guiGraphics.m_280614_(this.f_96547_, Component.m_237115_("gui.altcore.display_style.alpha"), svX + 106 + 6, alphaY + 1, -4671304, false);
        PanelStyle style = this.panelStyleFor(this.selectedStyleSection);
        // The channel boxes and hex field show the stored style values, not the picker's HSV, so
        // they differ until a sync.
        int color = this.selectedStyleField.getColor(style);
        int alpha = this.selectedStyleField.getAlpha(style);
        // color is unpacked as 0xRRGGBB. Alpha is read separately from the field.
        this.drawStyleColorValue(guiGraphics, AltCoreInventoryGuiConfigScreen.StyleColorChannel.RED, color >> 16 & 255, layout.infoX, layout.channelRowY(AltCoreInventoryGuiConfigScreen.StyleColorChannel.RED), layout.channelAreaWidth);
        this.drawStyleColorValue(guiGraphics, AltCoreInventoryGuiConfigScreen.StyleColorChannel.GREEN, color >> 8 & 255, layout.infoX, layout.channelRowY(AltCoreInventoryGuiConfigScreen.StyleColorChannel.GREEN), layout.channelAreaWidth);
        this.drawStyleColorValue(guiGraphics, AltCoreInventoryGuiConfigScreen.StyleColorChannel.BLUE, color & 255, layout.infoX, layout.channelRowY(AltCoreInventoryGuiConfigScreen.StyleColorChannel.BLUE), layout.channelAreaWidth);
        this.drawStyleColorValue(guiGraphics, AltCoreInventoryGuiConfigScreen.StyleColorChannel.ALPHA, alpha, layout.infoX, layout.channelRowY(AltCoreInventoryGuiConfigScreen.StyleColorChannel.ALPHA), layout.channelAreaWidth);
        this.drawInset(guiGraphics, layout.hexBoxX, layout.hexY, layout.hexBoxW, 22, this.editingHexField ? -15132391 : -15658735);
        if (this.editingHexField) {
            guiGraphics.m_280509_(layout.hexBoxX + 1, layout.hexY + 1, layout.hexBoxX + layout.hexBoxW - 1, layout.hexY + 21, 1143639039);
        }

        guiGraphics.m_280056_(this.f_96547_, "HEX", layout.hexBoxX + 8, layout.hexY + 7, -2434342, false);
        this.renderTextInputContent(guiGraphics, layout.hexTextX, layout.hexY + 7, layout.hexTextWidth, this.hexDisplayValue(color, alpha), -986896, this.editingHexField);
        int swatchY = layout.hexY + 2;
        int swatchHeight = 18;
        this.drawInset(guiGraphics, layout.hexSwatchX, swatchY, layout.hexSwatchSize, swatchHeight, -15658735);
        guiGraphics.m_280509_(layout.hexSwatchX + 2, swatchY + 2, layout.hexSwatchX + layout.hexSwatchSize - 2, swatchY + swatchHeight - 2, PanelStyle.argb(color, alpha));
    }

    private void renderStyleSvSquare(GuiGraphics guiGraphics, int x, int y) {
        // ORing sets the top byte, forcing the base hue to alpha 255 whatever styleHsvToRgb leaves
        // there.
        int hueColor = -16777216 | this.styleHsvToRgb(this.styleHue, 1.0F, 1.0F);
        // Layer order matters. First the solid hue, then opaque white on the left fading to
        // zero-alpha white on the right, then a top-to-bottom fade from transparent to opaque
        // black. The black layer must come last so it darkens every column.
        this.drawUiQuadBatch(guiGraphics, (buffer, matrix) -> {
            this.addRect(buffer, matrix, x, y, x + 106, y + 106, hueColor);
            this.addFourColorRect(buffer, matrix, x, y, x + 106, y + 106, -1, 16777215, -1, 16777215);
            this.addVerticalGradientRect(buffer, matrix, x, y, x + 106, y + 106, 0, -16777216);
        });
    }

    private void renderStyleHueSlider(GuiGraphics guiGraphics, int x, int y) {
        // There is one gradient per sixth of the hue range. Segment bounds are rounded from 106/6
        // ≈ 17.67, giving 0-18, 18-35, 35-53 and so on. Neighbours share an edge, so there are no
        // gaps.
        int segments = 6;
        this.drawUiQuadBatch(guiGraphics, (buffer, matrix) -> {
            for (int segment = 0; segment < segments; ++segment) {
                int y1 = y + Math.round(segment * (106.0F / segments));
                int y2 = y + Math.round((segment + 1) * (106.0F / segments));
                float h1 = (float) segment / (float) segments;
                float h2 = (float) (segment + 1) / (float) segments;
                int c1 = -16777216 | this.styleHsvToRgb(h1, 1.0F, 1.0F);
                int c2 = -16777216 | this.styleHsvToRgb(h2, 1.0F, 1.0F);
                // Each segment is forced to at least 1 px so it still emits a quad.
                this.addVerticalGradientRect(buffer, matrix, x, y1, x + 12, y1 + Math.max(1, y2 - y1), c1, c2);
            }
        });
    }

    private void renderStyleAlphaSlider(GuiGraphics guiGraphics, int x, int y) {
        int rgb = this.styleHsvToRgb(this.styleHue, this.styleSaturation, this.styleBrightness);
        // The left corners take rgb unchanged and the right corners are forced to alpha 255. The
        // bar therefore runs toward opaque on the right, the same direction the alpha marker
        // moves.
        this.drawFourColorQuad(guiGraphics, x, y, 106, 10, rgb, -16777216 | rgb, rgb, -16777216 | rgb);
    }

    /**
     * This is a stand-alone draw, one quad per call. Blending is switched on for per-vertex alpha
     * and switched back off afterwards. Corner order matches the add helpers.
     */
    private void drawFourColorQuad(GuiGraphics guiGraphics, int x, int y, int width, int height, int topLeft, int topRight, int bottomLeft, int bottomRight) {
        Matrix4f matrix = guiGraphics.m_280168_().m_85850_().m_252922_();
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        RenderSystem.setShader(GameRenderer::m_172811_);
        BufferBuilder buffer = Tesselator.m_85913_().m_85915_();
        buffer.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85815_);
        this.putVertex(buffer, matrix, x, y + height, bottomLeft);
        this.putVertex(buffer, matrix, x + width, y + height, bottomRight);
        this.putVertex(buffer, matrix, x + width, y, topRight);
        this.putVertex(buffer, matrix, x, y, topLeft);
        BufferUploader.m_231202_(buffer.m_231175_());
        RenderSystem.disableBlend();
    }

    /**
     * Submits any number of quads as a single upload. The writer may only append whole quads, four
     * vertices each, because the buffer is in QUADS mode.
     */
    private void drawUiQuadBatch(GuiGraphics guiGraphics, AltCoreInventoryGuiConfigScreen.UiQuadBatchWriter writer) {
        Matrix4f matrix = guiGraphics.m_280168_().m_85850_().m_252922_();
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        RenderSystem.setShader(GameRenderer::m_172811_);
        BufferBuilder buffer = Tesselator.m_85913_().m_85915_();
        buffer.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85815_);
        writer.write(buffer, matrix);
        BufferUploader.m_231202_(buffer.m_231175_());
        RenderSystem.disableBlend();
    }

    private void putVertex(BufferBuilder buffer, Matrix4f matrix, int x, int y, int color) {
        // Unpacks ARGB and passes it in r, g, b, a order. The unsigned shift keeps alpha in 0 to
        // 255 for negative ints.
        buffer.m_252986_(matrix, (float) x, (float) y, 0.0F).m_6122_(color >> 16 & 255, color >> 8 & 255, color & 255, color >>> 24 & 255).m_5752_();
    }

    private void addRect(BufferBuilder buffer, Matrix4f matrix, int x1, int y1, int x2, int y2, int color) {
        // Empty or inverted rectangles and colour 0 emit nothing. Skipping all four vertices keeps
        // the batch aligned to whole quads.
        if (x2 > x1 && y2 > y1 && color != 0) {
            this.putVertex(buffer, matrix, x1, y2, color);
            this.putVertex(buffer, matrix, x2, y2, color);
            this.putVertex(buffer, matrix, x2, y1, color);
            this.putVertex(buffer, matrix, x1, y1, color);
        }
    }

    private void addVerticalGradientRect(BufferBuilder buffer, Matrix4f matrix, int x1, int y1, int x2, int y2, int topColor, int bottomColor) {
        // Unlike addRect, colour 0 is not skipped here. The black overlay in the
        // saturation/brightness square relies on a transparent top edge.
        if (x2 > x1 && y2 > y1) {
            this.putVertex(buffer, matrix, x1, y2, bottomColor);
            this.putVertex(buffer, matrix, x2, y2, bottomColor);
            this.putVertex(buffer, matrix, x2, y1, topColor);
            this.putVertex(buffer, matrix, x1, y1, topColor);
        }
    }

    private void addFourColorRect(BufferBuilder buffer, Matrix4f matrix, int x1, int y1, int x2, int y2, int topLeft, int topRight, int bottomLeft, int bottomRight) {
        if (x2 > x1 && y2 > y1) {
            this.putVertex(buffer, matrix, x1, y2, bottomLeft);
            this.putVertex(buffer, matrix, x2, y2, bottomRight);
            this.putVertex(buffer, matrix, x2, y1, topRight);
            this.putVertex(buffer, matrix, x1, y1, topLeft);
        }
    }

    private void drawStyleColorValue(GuiGraphics guiGraphics, AltCoreInventoryGuiConfigScreen.StyleColorChannel channel, int value, int x, int y, int width) {
        guiGraphics.m_280056_(this.f_96547_, channel.label(), x, y + 7, -2039584, false);
        int boxX = x + 16;
        // The box width is clamped to 44..60. Width 100 gives 60, and width 50 gives 44, which can
        // overhang a narrow area.
        int boxW = Math.max(44, Math.min(60, width - 20));
        this.renderNumericValueBox(guiGraphics, boxX, y, boxW, 20, this.styleChannelDisplayValue(channel, value), this.isEditingStyleChannel(channel));
    }

    private void renderNumericValueBox(GuiGraphics guiGraphics, int x, int y, int width, int height, String value, boolean active) {
        this.drawInset(guiGraphics, x, y, width, height, active ? -15132391 : -15658735);
        if (active) {
            guiGraphics.m_280509_(x + 1, y + 1, x + width - 1, y + height - 1, 1143639039);
        }

        String rawValue = value != null && !value.isEmpty() ? value : "_";
        String drawValue = this.trimmed(rawValue, width - 8);
        Objects.requireNonNull(this.f_96547_);
        // Vertically centres the text but keeps it at least 4 px from the top. Height 20 puts it
        // at y + 6.
        int textY = y + Math.max(4, (height - 9) / 2 + 1);
        if (active) {
            // While active, the live edit buffer is drawn instead of value. The highlight band is
            // inset 3 px from the box edges.
            this.renderActiveTextContent(guiGraphics, x + 4, textY, width - 8, this.activeTextBuffer(), -1250068, y + 3, y + height - 3, true);
        } else {
            int textX = x + (width - this.f_96547_.m_92895_(drawValue)) / 2;
            guiGraphics.m_280056_(this.f_96547_, drawValue, textX, textY, -1250068, false);
        }
    }

    private void renderTextInputContent(GuiGraphics guiGraphics, int x, int y, int width, String value, int color, boolean active) {
        String rawValue = value == null ? "" : value;
        if (active) {
            String bufferText = this.activeTextBuffer();
            Objects.requireNonNull(this.f_96547_);
            // While active, value is ignored and the live edit buffer is drawn instead.
            this.renderActiveTextContent(guiGraphics, x, y, width, bufferText, color, y - 1, y + 9 + 1, false);
        } else {
            String drawValue = this.trimmed(rawValue, width);
            guiGraphics.m_280056_(this.f_96547_, drawValue, x, y, color, false);
        }

    }

    private boolean showTextCaret() {
        // The caret blinks at 500 ms on and 500 ms off.
        return System.currentTimeMillis() / 500L % 2L == 0L;
    }

    private void renderActiveTextContent(GuiGraphics guiGraphics, int x, int y, int width, String text, int color, int highlightTop, int highlightBottom, boolean centered) {
        String safeText = text == null ? "" : text;
        AltCoreInventoryGuiConfigScreen.ActiveTextVisual visual = this.activeTextVisual(x, width, safeText, centered);
        int visibleStart = visual.visibleStart();
        int visibleEnd = visual.visibleEnd();
        String drawValue = visual.visibleText();
        if (this.hasTextSelection()) {
            // The selection is clipped to the visible window. Widths are measured from
            // visibleStart so they line up with the drawn slice.
            int selStart = Math.max(this.selectionMin(), visibleStart);
            int selEnd = Math.min(this.selectionMax(), visibleEnd);
            if (selEnd > selStart) {
                int selX1 = visual.drawX() + this.f_96547_.m_92895_(safeText.substring(visibleStart, selStart));
                int selX2 = visual.drawX() + this.f_96547_.m_92895_(safeText.substring(visibleStart, selEnd));
                guiGraphics.m_280509_(selX1, highlightTop, selX2, highlightBottom, 1715110647);
            }
        }

        guiGraphics.m_280056_(this.f_96547_, drawValue, visual.drawX(), y, color, false);
        if (this.showTextCaret()) {
            // The caret index is clamped into the window so the substring stays in range.
            int caret = this.clamp(this.textCursorPos, visibleStart, visibleEnd);
            int caretX = visual.drawX() + this.f_96547_.m_92895_(safeText.substring(visibleStart, caret));
            guiGraphics.m_280509_(caretX, highlightTop, caretX + 1, highlightBottom, -986896);
        }
    }

    /**
     * Chooses the slice of text that fits the width and keeps the cursor in view. Centering
     * applies only when that slice is narrower than the width.
     */
    private AltCoreInventoryGuiConfigScreen.ActiveTextVisual activeTextVisual(int x, int width, String text, boolean centered) {
        String safeText = text == null ? "" : text;
        int availableWidth = Math.max(0, width);
        int visibleStart = this.visibleTextStart(safeText, this.textCursorPos, availableWidth);
        int visibleEnd = this.visibleTextEnd(safeText, visibleStart, availableWidth);
        // Both bounds are capped at the text length, because visibleTextEnd can return start
        // unchanged for empty text.
        String visibleText = safeText.substring(Math.min(visibleStart, safeText.length()), Math.min(visibleEnd, safeText.length()));
        int drawX = centered ? x + Math.max(0, (availableWidth - this.f_96547_.m_92895_(visibleText)) / 2) : x;
        return new AltCoreInventoryGuiConfigScreen.ActiveTextVisual(drawX, visibleStart, visibleEnd, visibleText);
    }

    // First index of the window that keeps the cursor visible, pulled back as far as the width allows.
    private int visibleTextStart(String value, int cursorPos, int innerWidth) {
        // Null or empty text, or no width, starts at 0.
        if (value != null && !value.isEmpty() && innerWidth > 0) {
            int start = 0;

            int safeCursor;
            // The cursor is clamped to 0..length. start moves right until the text from start up
            // to the cursor fits. If not even one character fits, start ends at the cursor.
            for (safeCursor = Math.max(0, Math.min(cursorPos, value.length())); start < safeCursor && this.f_96547_.m_92895_(value.substring(start, safeCursor)) > innerWidth; ++start) {
            }

            while (start > 0 && this.f_96547_.m_92895_(value.substring(start - 1, safeCursor)) <= innerWidth) {
                --start;
            }

            return start;
        } else {
            return 0;
        }
    }

    private int visibleTextEnd(String value, int start, int innerWidth) {
        // The returned end is exclusive. It grows while the next character still fits.
        if (value != null && !value.isEmpty() && innerWidth > 0) {
            int safeStart = Math.max(0, Math.min(start, value.length()));
            int end;
            for (end = safeStart; end < value.length() && this.f_96547_.m_92895_(value.substring(safeStart, end + 1)) <= innerWidth; ++end) {
            }

            return end;
        } else {
            return Math.max(0, start);
        }
    }

    /**
     * Records which kind of setting the numeric buffer belongs to.
     */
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

    private boolean hasActiveNumericEdit() {
        return this.numericEditMode != NumericEditMode.NONE;
    }

    private boolean hasActiveInlineEdit() {
        // The hex field counts as an inline edit but not as a numeric one.
        return this.hasActiveNumericEdit() || this.editingHexField;
    }

    private boolean hasActiveTextEdit() {
        return this.activeTextEditContext != TextEditContext.NONE;
    }

    private boolean isEditingSize(SizeSetting setting) {
        return this.numericEditMode == NumericEditMode.SIZE && this.editingSizeSetting == setting;
    }

    private boolean isEditingSpacing(SpacingSetting setting) {
        return this.numericEditMode == NumericEditMode.SPACING && this.editingSpacingSetting == setting;
    }

    private boolean isEditingStyleChannel(AltCoreInventoryGuiConfigScreen.StyleColorChannel channel) {
        return this.numericEditMode == NumericEditMode.STYLE_CHANNEL && this.editingStyleChannel == channel;
    }

    private String sizeDisplayValue(SizeSetting setting) {
        return this.isEditingSize(setting) ? this.numericDisplayBuffer() : Integer.toString(this.getSizeValue(setting));
    }

    private String spacingDisplayValue(SpacingSetting setting) {
        return this.isEditingSpacing(setting) ? this.numericDisplayBuffer() : Integer.toString(this.getSpacingValue(setting));
    }

    private String styleChannelDisplayValue(AltCoreInventoryGuiConfigScreen.StyleColorChannel channel, int value) {
        return this.isEditingStyleChannel(channel) ? this.numericDisplayBuffer() : Integer.toString(value);
    }

    private String numericDisplayBuffer() {
        return this.numericEditBuffer != null && !this.numericEditBuffer.isEmpty() ? this.numericEditBuffer : "_";
    }

    /**
     * Entering an edit clears every other target and the hex flag, so only one inline editor is
     * active. The buffer is seeded with the current value and its length, the end of that text, is
     * passed on.
     */
    private void beginSizeNumericEdit(SizeSetting setting) {
        this.numericEditMode = NumericEditMode.SIZE;
        this.editingSizeSetting = setting;
        this.editingSpacingSetting = null;
        this.editingStyleChannel = null;
        this.numericEditBuffer = Integer.toString(this.getSizeValue(setting));
        this.editingHexField = false;
        this.activateTextEditContext(TextEditContext.NUMERIC, this.numericEditBuffer.length());
    }

    private void beginSpacingNumericEdit(SpacingSetting setting) {
        this.numericEditMode = NumericEditMode.SPACING;
        this.editingSizeSetting = null;
        this.editingSpacingSetting = setting;
        this.editingStyleChannel = null;
        this.numericEditBuffer = Integer.toString(this.getSpacingValue(setting));
        this.editingHexField = false;
        this.activateTextEditContext(TextEditContext.NUMERIC, this.numericEditBuffer.length());
    }

    private void beginStyleChannelNumericEdit(AltCoreInventoryGuiConfigScreen.StyleColorChannel channel) {
        this.numericEditMode = NumericEditMode.STYLE_CHANNEL;
        this.editingSizeSetting = null;
        this.editingSpacingSetting = null;
        this.editingStyleChannel = channel;
        this.numericEditBuffer = Integer.toString(this.getStyleChannelValue(channel));
        this.editingHexField = false;
        this.activateTextEditContext(TextEditContext.NUMERIC, this.numericEditBuffer.length());
    }

    /**
     * Maximum typed digits per mode. Size allows up to 99, while spacing and channels allow three
     * digits, enough for 255. NONE allows none. The default branch is reached only by an enum
     * constant not listed here.
     */
    private int numericEditMaxLength() {
        int maxLength;
        switch (this.numericEditMode) {
            case SIZE:
                maxLength = 2;
                break;
            case SPACING:
                maxLength = 3;
                break;
            case STYLE_CHANNEL:
                maxLength = 3;
                break;
            case NONE:
                maxLength = 0;
                break;
            default:
                throw new IncompatibleClassChangeError();
        }

        return maxLength;
    }

    /**
     * An empty buffer, or text Integer.parseInt rejects (for example a value beyond int range),
     * ends the edit without writing. Every path ends with the edit cleared.
     */
    private void commitActiveNumericEdit() {
        if (this.hasActiveNumericEdit()) {
            if (this.numericEditBuffer != null && !this.numericEditBuffer.isEmpty()) {
                int parsed;
                try {
                    parsed = Integer.parseInt(this.numericEditBuffer);
                } catch (NumberFormatException ignored) {
                    this.clearActiveNumericEdit();
                    return;
                }

                switch (this.numericEditMode) {
                    case SIZE:
                        if (this.editingSizeSetting != null) {
                            this.setSizeValue(this.editingSizeSetting, parsed);
                            // The value is written first and clamped after, so an out-of-range
                            // entry is corrected rather than rejected.
                            this.clampValues();
                        }
                        break;
                    case SPACING:
                        if (this.editingSpacingSetting != null) {
                            this.setSpacingValue(this.editingSpacingSetting, parsed);
                            this.clampSpacingValues();
                            // Clamping runs before applying, so only clamped spacing reaches the
                            // live layout.
                            this.applySpacingLive(false);
                        }
                        break;
                    case STYLE_CHANNEL:
                        if (this.editingStyleChannel != null) {
                            this.setStyleChannelValue(this.editingStyleChannel, parsed);
                            // Re-reads the picker's HSV from the stored field so the markers
                            // follow the typed channel, before listeners are notified.
                            this.syncStylePickerFromSelectedField();
                            this.notifyDisplayStyleChanged();
                        }
                    case NONE:
                        break;
                }

                this.clearActiveNumericEdit();
            } else {
                this.clearActiveNumericEdit();
            }
        }
    }

    /**
     * Drops the typed text without writing any value.
     */
    private void cancelActiveNumericEdit() {
        this.clearActiveNumericEdit();
    }

    /**
     * Appends quads into a buffer already opened by drawUiQuadBatch. It must not finish or upload
     * the buffer itself.
     */
    private interface UiQuadBatchWriter {
        void write(BufferBuilder buffer, Matrix4f matrix);
    }

    /**
     * drawX is the left edge of the drawn slice. visibleStart and visibleEnd are a half-open index
     * range into the full text.
     */
    private record ActiveTextVisual(int drawX, int visibleStart, int visibleEnd, String visibleText) {
    }
}
