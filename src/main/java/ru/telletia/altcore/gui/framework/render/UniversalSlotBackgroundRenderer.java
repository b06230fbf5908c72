/*
 * Draws slot frames in one of two ways. Outside a batch it draws at once through
 * UniversalSlotVisualPainter; between beginBatch and flushBatch it queues slots and writes all
 * their rectangles into one vertex buffer drawn in a single call. The batched path repeats the
 * painter's layer order, sizes and zero-colour checks in its own quad code, so a change to one
 * path must be copied to the other.
 */
package ru.telletia.altcore.gui.framework.render;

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

/**
 * Рендерер фонов слотов.
 * <p>
 * Batching: использует BufferBuilder в immediate mode для
 * рендеринга всех накопленных слотов одним draw call.
 */
public final class UniversalSlotBackgroundRenderer {
    /**
     * Slots queued while batching is true; emptied by beginBatch and after each flush.
     */
    private final List<SlotBackgroundCommand> batch = new ArrayList<>();
    private boolean batching = false;

    /** Начинает batch rendering. */
    public void beginBatch() {
        this.batch.clear();
        batching = true;
    }

    /** Завершает batch rendering и рисует все слоты одним draw call. */
    public void flushBatch(GuiGraphics guiGraphics) {
        // Does nothing unless beginBatch was called first.
        if (!batching) return;
        if (!batch.isEmpty()) {
            this.renderBatch(guiGraphics);
            batch.clear();
        }
        batching = false;
    }

    public void render(GuiGraphics guiGraphics, int x, int y, UniversalSlotVisualTheme theme) {
        if (batching) {
            batch.add(new SlotBackgroundCommand(x, y, theme));
            return;
        }
        UniversalSlotVisualPainter.renderSlot(
                guiGraphics,
                x,
                y,
                theme.backgroundColor(),
                theme.underlayColor(),
                theme.outerBorderColor(),
                theme.innerBorderColor(),
                theme.overlayColor(),
                theme.semanticBorderColor(),
                theme.overlayInset(),
                true,
                theme.showUnderlay(),
                theme.showOuterBorder(),
                theme.showInnerBorder()
        );
    }

    /**
     * Немедленный рендеринг одного слота.
     * Используйте только для изолированных слотов вне массива;
     * для группы применяйте {@link #beginBatch()} / {@link #flushBatch(GuiGraphics)}.
     */
    public void renderImmediate(GuiGraphics guiGraphics, int x, int y, UniversalSlotVisualTheme theme) {
        // Clears batching only for this call and then restores it, so an open batch keeps queueing
        // the slots that follow.
        boolean wasBatching = batching;
        batching = false;
        this.render(guiGraphics, x, y, theme);
        batching = wasBatching;
    }

    private void renderBatch(GuiGraphics guiGraphics) {
        Matrix4f matrix = guiGraphics.m_280168_().m_85850_().m_252922_();
        // Blending stays on for the whole batch so the alpha bytes take effect, and it is switched
        // off after the upload.
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        RenderSystem.setShader(GameRenderer::m_172811_);
        BufferBuilder buffer = Tesselator.m_85913_().m_85915_();
        buffer.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85815_);
        for (SlotBackgroundCommand command : batch) {
            this.addSlot(buffer, matrix, command.x, command.y, command.theme);
        }
        BufferUploader.m_231202_(buffer.m_231175_());
        RenderSystem.disableBlend();
    }

    private void addSlot(BufferBuilder buffer, Matrix4f matrix, int x, int y, UniversalSlotVisualTheme theme) {
        // The background spans x-1 to x+17, an 18-pixel square one pixel larger than the 16-pixel
        // slot on every side.
        if (theme.backgroundColor() != 0) {
            this.addRect(buffer, matrix, x - 1, y - 1, x + 17, y + 17, theme.backgroundColor());
        }
        if (theme.showUnderlay() && theme.underlayColor() != 0) {
            this.addRect(buffer, matrix, x, y, x + 16, y + 16, theme.underlayColor());
        }
        if (theme.showInnerBorder() && theme.innerBorderColor() != 0) {
            this.addOutline(buffer, matrix, x, y, 16, theme.innerBorderColor());
        }
        if (theme.showOuterBorder() && theme.outerBorderColor() != 0) {
            this.addOutline(buffer, matrix, x - 1, y - 1, 18, theme.outerBorderColor());
        }
        if (theme.overlayColor() != 0) {
            // Negative insets count as zero. With inset 1 the overlay spans x+1 to x+15, a
            // 14-pixel square inside the inner border.
            int inset = Math.max(0, theme.overlayInset());
            this.addRect(buffer, matrix, x + inset, y + inset, x + 16 - inset, y + 16 - inset, theme.overlayColor());
        }
        if (theme.semanticBorderColor() != 0) {
            this.addOutline(buffer, matrix, x, y, 16, theme.semanticBorderColor());
        }
    }

    /**
     * Builds a hollow square from one-pixel strips. For size 16 at x, the columns x and x+15 cover
     * rows y to y+15, and the top and bottom rows fill only x+1 to x+14, so corners are not drawn
     * twice. At size 2 or less only the columns are drawn.
     */
    private void addOutline(BufferBuilder buffer, Matrix4f matrix, int x, int y, int size, int color) {
        int right = x + size - 1;
        int bottom = y + size - 1;
        this.addRect(buffer, matrix, x, y, x + 1, bottom + 1, color);
        this.addRect(buffer, matrix, right, y, right + 1, bottom + 1, color);
        if (right - x > 1) {
            this.addRect(buffer, matrix, x + 1, y, right, y + 1, color);
            this.addRect(buffer, matrix, x + 1, bottom, right, bottom + 1, color);
        }
    }

    /**
     * Writes the four corners of one quad with the ARGB colour split into bytes, so 0x55AA2A2A
     * gives red 0xAA, green and blue 0x2A, and alpha 0x55. x2 and y2 are exclusive edges, which is
     * why callers pass one past the last pixel.
     */
    private void addRect(BufferBuilder buffer, Matrix4f matrix, int x1, int y1, int x2, int y2, int color) {
        buffer.m_252986_(matrix, x1, y2, 0.0F)
                .m_6122_(color >> 16 & 255, color >> 8 & 255, color & 255, color >>> 24 & 255)
                .m_5752_();
        buffer.m_252986_(matrix, x2, y2, 0.0F)
                .m_6122_(color >> 16 & 255, color >> 8 & 255, color & 255, color >>> 24 & 255)
                .m_5752_();
        buffer.m_252986_(matrix, x2, y1, 0.0F)
                .m_6122_(color >> 16 & 255, color >> 8 & 255, color & 255, color >>> 24 & 255)
                .m_5752_();
        buffer.m_252986_(matrix, x1, y1, 0.0F)
                .m_6122_(color >> 16 & 255, color >> 8 & 255, color & 255, color >>> 24 & 255)
                .m_5752_();
    }

    private record SlotBackgroundCommand(int x, int y, UniversalSlotVisualTheme theme) {}
}
