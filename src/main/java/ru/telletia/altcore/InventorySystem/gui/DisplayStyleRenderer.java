/*
 * Draws the flat-colour parts of the inventory GUI: panel backgrounds, headers, borders, corner
 * marks, slot bases and scrollbars, with colours taken from a PanelStyle. Simple fills go straight
 * to the GuiGraphics context. Outlines and panel body borders set up blending and a quad buffer
 * once per call through renderRectBatch and write each edge as its own quad with addRect. Slot
 * bases are resolved into a SlotBaseStyle and drawn one at a time, unless the caller wraps them in
 * beginSlotBaseBatch and flushSlotBaseBatch. Between those two calls they are queued in shared
 * static state and drawn together in one buffer.
 */
package ru.telletia.altcore.InventorySystem.gui;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.BufferUploader;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.GameRenderer;

import org.joml.Matrix4f;

import ru.telletia.altcore.Config.PanelStyle;
import ru.telletia.altcore.gui.framework.render.UniversalSlotVisualPainter;

public final class DisplayStyleRenderer {
    /**
     * Highest overlay alpha for an output slot when pulsing is off; the style's own alpha still
     * wins if it is lower.
     */
    private static final int STATIC_OUTPUT_ACCENT_ALPHA = 56;

    /**
     * Slot bases queued while batching is on; shared by every caller of this class until
     * flushSlotBaseBatch empties it.
     */
    private static final List<SlotBaseCommand> SLOT_BASE_BATCH = new ArrayList<>();
    private static boolean slotBaseBatching = false;

    private DisplayStyleRenderer() {
    }

    /**
     * Fills the whole rectangle with the background colour, then draws the border on top, so the
     * 1px border covers the outermost ring of the fill.
     */
    public static void renderPanelBase(GuiGraphics g, int x, int y, int w, int h, PanelStyle style) {
        int bg = PanelStyle.argb(style.backgroundColor, style.backgroundAlpha);
        int border = PanelStyle.argb(style.borderColor, style.borderAlpha);
        g.m_280509_(x, y, x + w, y + h, bg);
        renderOutline(g, x, y, w, h, border);
    }

    /**
     * Zero size or a fully zero colour draws nothing and skips the buffer setup entirely.
     */
    public static void renderOutline(GuiGraphics g, int x, int y, int w, int h, int color) {
        if (w <= 0 || h <= 0 || color == 0) {
            return;
        }
        renderRectBatch(g, (buffer, matrix) -> addOutlineRect(buffer, matrix, x, y, w, h, color));
    }

    /**
     * Draws the 1px frame of the panel body below the header; the optional divider line closes the top edge.
     */
    public static void renderPanelBodyBorder(GuiGraphics g, int x, int y, int w, int h, int headerHeight, int color, boolean dividerLine) {
        if (w <= 0 || h <= 0 || color == 0) {
            return;
        }
        if (headerHeight <= 0) {
            renderOutline(g, x, y, w, h, color);
            return;
        }
        int bottom = y + h - 1;
        int headerBottom = Math.min(bottom, y + headerHeight - 1);
        int bodyTop = headerBottom + 1;
        if (bodyTop > bottom) {
            return;
        }
        renderRectBatch(g, (buffer, matrix) -> addPanelBodyBorder(buffer, matrix, x, bodyTop, w, bottom - bodyTop + 1, color, dividerLine));
    }

    /**
     * Delegates to renderPanelBase, so the outline is drawn as well as the fill.
     */
    public static void renderPanelBackgroundOnly(GuiGraphics g, int x, int y, int w, int h, PanelStyle style) {
        renderPanelBase(g, x, y, w, h, style);
    }

    /**
     * The header is filled from y down to y + headerHeight across the full width; a zero or
     * negative height draws nothing.
     */
    public static void renderHeader(GuiGraphics g, int x, int y, int w, int headerHeight, PanelStyle style) {
        if (headerHeight <= 0) {
            return;
        }
        int bg = PanelStyle.argb(style.headerColor, style.headerAlpha);
        g.m_280509_(x, y, x + w, y + headerHeight, bg);
    }

    public static void renderDisplayCorners(GuiGraphics g, int x, int y, int w, int h, int color) {
        renderDisplayCorners(g, x, y, w, h, color, 1, 1);
    }

    /**
     * Places 1x1 pixel marks: two horizontal pixels in each left corner, and a 3-pixel L (two
     * across plus one inward vertically) in each right corner. The offsets move only the left and
     * top edges and are clamped at 0; right and bottom stay 2px inside the box. Example: x=0, w=10
     * gives right=8, so the rightmost mark covers column 8. Boxes 2px or smaller in either
     * direction are skipped.
     */
    public static void renderDisplayCorners(GuiGraphics g, int x, int y, int w, int h, int color, int topOffset, int leftOffset) {
        if (w <= 2 || h <= 2) {
            return;
        }
        int left = x + Math.max(0, leftOffset);
        int top = y + Math.max(0, topOffset);
        int right = x + w - 2;
        int bottom = y + h - 2;
        g.m_280509_(left, top, left + 1, top + 1, color);
        g.m_280509_(left + 1, top, left + 2, top + 1, color);
        g.m_280509_(right - 1, top, right, top + 1, color);
        g.m_280509_(right, top, right + 1, top + 1, color);
        g.m_280509_(left, bottom, left + 1, bottom + 1, color);
        g.m_280509_(left + 1, bottom, left + 2, bottom + 1, color);
        g.m_280509_(right - 1, bottom, right, bottom + 1, color);
        g.m_280509_(right, bottom, right + 1, bottom + 1, color);
        g.m_280509_(right, bottom - 1, right + 1, bottom, color);
        g.m_280509_(right, top + 1, right + 1, top + 2, color);
    }

    public static void renderDisplayCorners(GuiGraphics g, int x, int y, int w, int h, int color, boolean enabled) {
        if (!enabled) {
            return;
        }
        renderDisplayCorners(g, x, y, w, h, color);
    }

    /**
     * Render audit hooks; they do nothing.
     */
    public static void beginPanelRenderAudit(String owner, int x, int y, int w, int h) {
    }

    public static void endPanelRenderAudit() {
    }

    /**
     * Resolves the style with no accent before drawing or queueing.
     */
    public static void renderSlotBase(GuiGraphics g, int x, int y, PanelStyle style) {
        renderSlotBase(g, x, y, slotBaseStyle(style));
    }

    /**
     * Must be called before the renderSlotBase calls it should collect. Until flushSlotBaseBatch
     * runs, every renderSlotBase call is queued instead of drawn.
     */
    public static void beginSlotBaseBatch() {
        SLOT_BASE_BATCH.clear();
        slotBaseBatching = true;
    }

    /**
     * Draws the queued slots in one buffer, then clears the queue and ends batching. Without an
     * earlier begin call it returns at once and leaves the queue untouched.
     */
    public static void flushSlotBaseBatch(GuiGraphics g) {
        if (!slotBaseBatching) {
            return;
        }
        if (!SLOT_BASE_BATCH.isEmpty()) {
            renderSlotBaseBatch(g);
        }
        SLOT_BASE_BATCH.clear();
        slotBaseBatching = false;
    }

    public static SlotBaseStyle slotBaseStyle(PanelStyle style) {
        return slotBaseStyle(style, SlotAccent.NONE, 0);
    }

    /**
     * Accents only add colour when accentUnderlayEnabled is set. The semantic border also needs
     * the inner border to be on, and the overlay is inset by 1px only when the inner border is
     * drawn. Example: an output colour with alpha 200 and pulsing off gives overlay alpha min(200,
     * 56) = 56. With pulsing on and outputPulseAlpha 40 it gives 40; 300 is clamped to 255 and
     * then capped at the colour's own 200. Fuel slots always cap at 85.
     */
    public static SlotBaseStyle slotBaseStyle(PanelStyle style, SlotAccent accent, int outputPulseAlpha) {
        int background = PanelStyle.argb(style.slotBackgroundColor, style.slotBackgroundAlpha);
        int underlay = PanelStyle.argb(style.slotUnderlayColor, style.slotUnderlayAlpha);
        int outer = PanelStyle.argb(style.slotBorderColor, style.slotBorderAlpha);
        int inner = PanelStyle.argb(style.slotInnerBorderColor, style.slotInnerBorderAlpha);
        int overlay = 0;
        int semantic = 0;
        int overlayInset = 1;

        boolean accentUnderlay = style.accentUnderlayEnabled;
        boolean innerBorder = style.slotInnerBorderEnabled;

        switch (accent) {
            case OUTPUT -> {
                int outputColor = PanelStyle.argb(style.outputSlotColor, style.outputSlotAlpha);
                if (innerBorder && accentUnderlay) {
                    semantic = outputColor;
                }
                if (accentUnderlay) {
                    int resultAlpha = style.accentPulseEnabled
                            ? PanelStyle.clamp(outputPulseAlpha, 0, 255)
                            : Math.min((outputColor >>> 24) & 255, STATIC_OUTPUT_ACCENT_ALPHA);
                    overlay = capAlpha(outputColor, resultAlpha);
                    overlayInset = innerBorder ? 1 : 0;
                }
            }
            case FUEL -> {
                int fuelColor = PanelStyle.argb(style.fuelSlotColor, style.fuelSlotAlpha);
                if (innerBorder && accentUnderlay) {
                    semantic = fuelColor;
                }
                if (accentUnderlay) {
                    overlay = capAlpha(fuelColor, 85);
                    overlayInset = innerBorder ? 1 : 0;
                }
            }
            default -> {
            }
        }

        return new SlotBaseStyle(background,
                underlay,
                outer,
                inner,
                overlay,
                semantic,
                overlayInset,
                style.slotUnderlayEnabled,
                style.slotOuterBorderEnabled,
                style.slotInnerBorderEnabled);
    }

    /**
     * While batching, only the position and resolved style are stored, and drawing happens later
     * in addSlotBase. Otherwise the painter draws the slot immediately.
     */
    public static void renderSlotBase(GuiGraphics g, int x, int y, SlotBaseStyle style) {
        if (slotBaseBatching) {
            SLOT_BASE_BATCH.add(new SlotBaseCommand(x, y, style));
            return;
        }

        UniversalSlotVisualPainter.renderSlot(g, x, y,
                style.backgroundColor,
                style.underlayColor,
                style.outerBorderColor,
                style.innerBorderColor,
                style.overlayColor,
                style.semanticBorderColor,
                style.overlayInset,
                true,
                style.showUnderlay,
                style.showOuterBorder,
                style.showInnerBorder);
    }

    /**
     * Uses the current pose matrix once for every queued slot, so any pose change made while
     * queueing is not seen by earlier entries.
     */
    private static void renderSlotBaseBatch(GuiGraphics g) {
        Matrix4f matrix = g.m_280168_().m_85850_().m_252922_();
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        RenderSystem.setShader(GameRenderer::m_172811_);
        BufferBuilder buffer = Tesselator.m_85913_().m_85915_();
        buffer.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85815_);
        for (SlotBaseCommand command : SLOT_BASE_BATCH) {
            addSlotBase(buffer, matrix, command.x(), command.y(), command.style());
        }
        BufferUploader.m_231202_(buffer.m_231175_());
        RenderSystem.disableBlend();
    }

    /**
     * Layers are written in paint order: an 18x18 background from x-1, the 16x16 underlay, the
     * inner and outer outlines, the inset overlay, and the semantic outline on top. Any layer with
     * colour 0 is skipped. Example: a slot at (10,10) has its background span 9..27.
     */
    private static void addSlotBase(BufferBuilder buffer, Matrix4f matrix, int x, int y, SlotBaseStyle style) {
        if (style.backgroundColor() != 0) addRect(buffer, matrix, x - 1, y - 1, x + 17, y + 17, style.backgroundColor());
        if (style.showUnderlay() && style.underlayColor() != 0) addRect(buffer, matrix, x, y, x + 16, y + 16, style.underlayColor());
        if (style.showInnerBorder() && style.innerBorderColor() != 0) addOutline(buffer, matrix, x, y, 16, style.innerBorderColor());
        if (style.showOuterBorder() && style.outerBorderColor() != 0) addOutline(buffer, matrix, x - 1, y - 1, 18, style.outerBorderColor());
        if (style.overlayColor() != 0) {
            int inset = Math.max(0, style.overlayInset());
            addRect(buffer, matrix, x + inset, y + inset, x + 16 - inset, y + 16 - inset, style.overlayColor());
        }
        if (style.semanticBorderColor() != 0) addOutline(buffer, matrix, x, y, 16, style.semanticBorderColor());
    }

    /**
     * Math.abs of the sine repeats every pi radians, which at a factor of 1.5e-9 per nanosecond is
     * about 2.1 seconds per pulse.
     */
    public static int outputAccentPulseAlpha() {
        // Slow, subtle pulse between 30 and 68 alpha.
        return 30 + (int) (Math.abs(Math.sin(System.nanoTime() * 0.0000000015D)) * 38.0D);
    }

    /**
     * Keeps the RGB bits and replaces the alpha with the smaller of the colour's own alpha and the
     * clamped maximum, so it never raises alpha.
     */
    private static int capAlpha(int argb, int maxAlpha) {
        int alpha = Math.min((argb >>> 24) & 0xFF, PanelStyle.clamp(maxAlpha, 0, 255));
        return (alpha << 24) | (argb & 0x00FFFFFF);
    }

    /**
     * Enables blending, selects the shader and begins a quad buffer. It then lets the writer
     * append vertices, uploads the buffer and disables blending again. Every shape drawn through
     * it therefore ends up in one upload.
     */
    private static void renderRectBatch(GuiGraphics g, RectBatchWriter writer) {
        Matrix4f matrix = g.m_280168_().m_85850_().m_252922_();
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        RenderSystem.setShader(GameRenderer::m_172811_);
        BufferBuilder buffer = Tesselator.m_85913_().m_85915_();
        buffer.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85815_);
        writer.write(buffer, matrix);
        BufferUploader.m_231202_(buffer.m_231175_());
        RenderSystem.disableBlend();
    }

    /**
     * Callback that appends quads between buffer setup and upload, using the pose matrix captured
     * for this draw.
     */
    private interface RectBatchWriter {
        void write(BufferBuilder buffer, Matrix4f matrix);
    }

    /**
     * Chooses the accent branch in slotBaseStyle; NONE leaves overlay and semantic colours at 0.
     */
    public enum SlotAccent {
        NONE,
        OUTPUT,
        FUEL
    }

    /**
     * Fully resolved ARGB colours and layer toggles for one slot; a colour of 0 means that layer
     * is not drawn in the batched path.
     */
    public record SlotBaseStyle(int backgroundColor,
                                 int underlayColor,
                                 int outerBorderColor,
                                 int innerBorderColor,
                                 int overlayColor,
                                 int semanticBorderColor,
                                 int overlayInset,
                                 boolean showUnderlay,
                                 boolean showOuterBorder,
                                 boolean showInnerBorder) {
    }

    private record SlotBaseCommand(int x, int y, SlotBaseStyle style) {
    }

    private static void addOutline(BufferBuilder buffer, Matrix4f matrix, int x, int y, int size, int color) {
        addOutlineRect(buffer, matrix, x, y, size, size, color);
    }

    /**
     * Draws the left and right columns at full height, then the top and bottom rows only between
     * those columns. No pixel is covered twice, which with blending on would show as a darker
     * spot. A 1px-wide box gets only the left column, and a 2px-wide box gets no top or bottom
     * row.
     */
    private static void addOutlineRect(BufferBuilder buffer, Matrix4f matrix, int x, int y, int w, int h, int color) {
        if (w <= 0 || h <= 0 || color == 0) {
            return;
        }
        int right = x + w - 1;
        int bottom = y + h - 1;
        addRect(buffer, matrix, x, y, x + 1, bottom + 1, color);
        if (right != x) {
            addRect(buffer, matrix, right, y, right + 1, bottom + 1, color);
        }
        if (right - x > 1) {
            addRect(buffer, matrix, x + 1, y, right, y + 1, color);
            if (bottom != y) {
                addRect(buffer, matrix, x + 1, bottom, right, bottom + 1, color);
            }
        }
    }

    /**
     * Like addOutlineRect, except the top row appears only when dividerLine is set. For a
     * single-row body with the divider on, the bottom row is skipped because it would land on the
     * same pixels as the top row.
     */
    private static void addPanelBodyBorder(BufferBuilder buffer, Matrix4f matrix, int x, int y, int w, int h, int color, boolean dividerLine) {
        if (w <= 0 || h <= 0 || color == 0) {
            return;
        }
        int right = x + w - 1;
        int bottom = y + h - 1;

        addRect(buffer, matrix, x, y, x + 1, bottom + 1, color);
        if (right != x) {
            addRect(buffer, matrix, right, y, right + 1, bottom + 1, color);
        }
        if (right - x <= 1) {
            return;
        }

        if (dividerLine) {
            addRect(buffer, matrix, x + 1, y, right, y + 1, color);
        }
        if (!dividerLine || bottom != y) {
            addRect(buffer, matrix, x + 1, bottom, right, bottom + 1, color);
        }
    }

    /**
     * Writes the four corners in the order (x1,y2), (x2,y2), (x2,y1), (x1,y1). The colour is split
     * from ARGB into red bits 16-23, green 8-15, blue 0-7 and alpha 24-31; the alpha uses an
     * unsigned shift so it stays positive.
     */
    private static void addRect(BufferBuilder buffer, Matrix4f matrix, int x1, int y1, int x2, int y2, int color) {
        buffer.m_252986_(matrix, (float) x1, (float) y2, 0.0F).m_6122_((color >> 16) & 255, (color >> 8) & 255, color & 255, (color >>> 24) & 255).m_5752_();
        buffer.m_252986_(matrix, (float) x2, (float) y2, 0.0F).m_6122_((color >> 16) & 255, (color >> 8) & 255, color & 255, (color >>> 24) & 255).m_5752_();
        buffer.m_252986_(matrix, (float) x2, (float) y1, 0.0F).m_6122_((color >> 16) & 255, (color >> 8) & 255, color & 255, (color >>> 24) & 255).m_5752_();
        buffer.m_252986_(matrix, (float) x1, (float) y1, 0.0F).m_6122_((color >> 16) & 255, (color >> 8) & 255, color & 255, (color >>> 24) & 255).m_5752_();
    }

    /**
     * The track is 1px wide, and the thumb is 3px wide, from trackX-1 to trackX+2. Thumb height is
     * proportional to visible/total rows, at least 8 and at most barH. Example: barH=100, 5 of 20
     * rows gives thumbH 25, and progress 0.5 puts the thumb at barY + round(37.5) = barY + 38. The
     * hover test widens the thumb by 1px on each side with inclusive bounds. Zero row counts are
     * treated as 1.
     */
    public static void renderScrollbar(GuiGraphics g, int trackX, int barY, int barH, float scrollProgress, int visibleRows, int totalRows, int mouseX, int mouseY, PanelStyle style) {
        int trackColor = PanelStyle.argb(style.scrollbarTrackColor, style.scrollbarTrackAlpha);
        int thumbColor = PanelStyle.argb(style.scrollbarThumbColor, style.scrollbarThumbAlpha);
        g.m_280509_(trackX, barY, trackX + 1, barY + barH, trackColor);
        int safeRows = Math.max(1, totalRows);
        int safeVisibleRows = Math.max(1, visibleRows);
        int thumbH = Math.max(8, Math.round(barH * ((float) safeVisibleRows / (float) safeRows)));
        thumbH = Math.min(barH, thumbH);
        int thumbY = barY + Math.round((barH - thumbH) * scrollProgress);
        int thumbX1 = trackX - 1;
        int thumbX2 = trackX + 2;
        boolean hovered = mouseX >= thumbX1 - 1 && mouseX <= thumbX2 + 1 && mouseY >= thumbY && mouseY <= thumbY + thumbH;
        int finalThumbColor = hovered ? lighten(thumbColor, 28) : thumbColor;
        g.m_280509_(thumbX1, thumbY, thumbX2, thumbY + thumbH, finalThumbColor);
        g.m_280509_(thumbX1, thumbY, thumbX2, thumbY + 1, lighten(finalThumbColor, 20));
        g.m_280509_(thumbX1, thumbY + thumbH - 1, thumbX2, thumbY + thumbH, darken(finalThumbColor, 24));
    }

    /**
     * Adds the amount to each colour channel, capped at 255, and keeps alpha. Example: 0xFF808080
     * with 28 gives 0xFF9C9C9C.
     */
    private static int lighten(int argb, int amount) {
        int a = (argb >>> 24) & 255;
        int r = Math.min(255, ((argb >>> 16) & 255) + amount);
        int g = Math.min(255, ((argb >>> 8) & 255) + amount);
        int b = Math.min(255, (argb & 255) + amount);
        return (a << 24) | (r << 16) | (g << 8) | b;
    }

    /**
     * Subtracts the amount from each colour channel, floored at 0, and keeps alpha.
     */
    private static int darken(int argb, int amount) {
        int a = (argb >>> 24) & 255;
        int r = Math.max(0, ((argb >>> 16) & 255) - amount);
        int g = Math.max(0, ((argb >>> 8) & 255) - amount);
        int b = Math.max(0, (argb & 255) - amount);
        return (a << 24) | (r << 16) | (g << 8) | b;
    }
}
