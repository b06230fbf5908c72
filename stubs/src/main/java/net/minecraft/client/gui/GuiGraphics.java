// Stand-in of the host (Minecraft 1.20.1 / Forge) so the mod builds and runs here; not the real class.
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.ItemStack;
import org.joml.Matrix4f;
import org.joml.Vector3f;

/**
 * GUI drawing. Nothing is drawn; the text asked for in the current frame is recorded (string and
 * screen position after the pose transform) so the host can read what a screen shows.
 */
public class GuiGraphics {
    /** A piece of text drawn this frame, at its screen position. */
    public record DrawnText(String text, int x, int y) {
    }

    private static final List<DrawnText> FRAME_TEXT = new ArrayList<>();

    private final Minecraft minecraft;
    private final PoseStack pose = new PoseStack();
    private final MultiBufferSource.BufferSource bufferSource = new MultiBufferSource.BufferSource();
    private final Deque<int[]> scissors = new ArrayDeque<>();

    public GuiGraphics(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    /** Host side: starts a new frame (forgets the text drawn before). */
    public static void beginFrame() {
        FRAME_TEXT.clear();
    }

    /** The text drawn since the frame began. */
    public static List<DrawnText> drawnText() {
        return Collections.unmodifiableList(new ArrayList<>(FRAME_TEXT));
    }

    static void record(String text, float x, float y, Matrix4f matrix) {
        Vector3f at = matrix.transformPosition(new Vector3f(x, y, 0.0F));
        FRAME_TEXT.add(new DrawnText(text, Math.round(at.x), Math.round(at.y)));
    }

    private void record(String text, int x, int y) {
        int[] clip = scissors.peekLast();
        Vector3f at = pose.m_85850_().m_252922_().transformPosition(new Vector3f(x, y, 0.0F));
        int sx = Math.round(at.x);
        int sy = Math.round(at.y);
        // Text wholly outside the scissor area is not shown.
        if (clip != null && (sx >= clip[2] || sy >= clip[3] || sx + text.length() * Font.CHAR_WIDTH <= clip[0] || sy + 9 <= clip[1])) {
            return;
        }
        FRAME_TEXT.add(new DrawnText(text, sx, sy));
    }

    public PoseStack m_280168_() {
        return pose;
    }

    public MultiBufferSource.BufferSource m_280091_() {
        return bufferSource;
    }

    public void m_280262_() {
        bufferSource.endBatch();
    }

    // Scissor areas nest: each new one is cut to the one around it.
    public void m_280588_(int x1, int y1, int x2, int y2) {
        int[] area = {x1, y1, x2, y2};
        int[] outer = scissors.peekLast();
        if (outer != null) {
            area = new int[] {Math.max(x1, outer[0]), Math.max(y1, outer[1]), Math.min(x2, outer[2]), Math.min(y2, outer[3])};
            area[2] = Math.max(area[0], area[2]);
            area[3] = Math.max(area[1], area[3]);
        }
        scissors.addLast(area);
    }

    public void m_280618_() {
        if (scissors.isEmpty()) {
            throw new IllegalStateException("Scissor stack underflow");
        }
        scissors.removeLast();
    }

    // Shapes and textures: nothing is drawn.
    public void m_280509_(int x1, int y1, int x2, int y2, int color) {
    }

    public void m_280656_(int x1, int x2, int y, int color) {
    }

    public void m_280315_(int x, int y1, int y2, int color) {
    }

    public void m_280163_(ResourceLocation texture, int x, int y, float u, float v, int width, int height, int textureWidth, int textureHeight) {
    }

    public void m_280218_(ResourceLocation texture, int x, int y, int u, int v, int width, int height) {
    }

    public void m_280159_(int x, int y, int z, int width, int height, TextureAtlasSprite sprite) {
    }

    // Items: nothing is drawn.
    public void m_280203_(ItemStack stack, int x, int y) {
    }

    public void m_280256_(ItemStack stack, int x, int y, int seed) {
    }

    public void m_280480_(ItemStack stack, int x, int y) {
    }

    public void m_280370_(Font font, ItemStack stack, int x, int y) {
    }

    public void m_280302_(Font font, ItemStack stack, int x, int y, String countText) {
    }

    // Text: recorded; each returns the x after the text like a real draw.
    public int m_280056_(Font font, String text, int x, int y, int color, boolean shadow) {
        if (text == null) {
            return 0;
        }
        record(text, x, y);
        return x + font.m_92895_(text) + (shadow ? 1 : 0);
    }

    public int m_280614_(Font font, Component text, int x, int y, int color, boolean shadow) {
        return m_280056_(font, Font.plain(text), x, y, color, shadow);
    }

    public int m_280649_(Font font, FormattedCharSequence text, int x, int y, int color, boolean shadow) {
        return m_280056_(font, Font.plain(text), x, y, color, shadow);
    }

    public void m_280137_(Font font, String text, int centerX, int y, int color) {
        m_280056_(font, text, centerX - font.m_92895_(text) / 2, y, color, true);
    }

    public void m_280653_(Font font, Component text, int centerX, int y, int color) {
        m_280137_(font, Font.plain(text), centerX, y, color);
    }

    public void m_280554_(Font font, FormattedText text, int x, int y, int width, int color) {
        for (FormattedCharSequence line : font.m_92923_(text, width)) {
            m_280649_(font, line, x, y, color, false);
            y += font.f_92710_;
        }
    }

    // Tooltips: recorded line by line, beside the mouse as a real tooltip would be.
    private void tooltip(Font font, List<String> lines, int mouseX, int mouseY) {
        int x = mouseX + 12;
        int y = mouseY - 12;
        for (String line : lines) {
            record(line, x, y);
            y += line.isEmpty() ? 2 : 10;
        }
    }

    public void m_280557_(Font font, Component text, int mouseX, int mouseY) {
        tooltip(font, List.of(Font.plain(text)), mouseX, mouseY);
    }

    public void m_280666_(Font font, List<Component> lines, int mouseX, int mouseY) {
        tooltip(font, lines.stream().map(Font::plain).toList(), mouseX, mouseY);
    }

    public void m_280245_(Font font, List<? extends FormattedCharSequence> lines, int mouseX, int mouseY) {
        tooltip(font, lines.stream().map(Font::plain).toList(), mouseX, mouseY);
    }

    /** An item's tooltip: its lines as Screen builds them (name, then what listeners add). */
    public void m_280153_(Font font, ItemStack stack, int mouseX, int mouseY) {
        m_280666_(font, Screen.getTooltipFromItem(minecraft, stack), mouseX, mouseY);
    }
}
