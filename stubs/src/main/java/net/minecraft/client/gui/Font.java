// Stand-in of the host (Minecraft 1.20.1 / Forge) so the mod builds and runs here; not the real class.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.util.FormattedCharSequence;
import org.joml.Matrix4f;

/** Measures text at a fixed 6 px per character, 9 px per line, and wraps it by width. */
public class Font {
    public static final int CHAR_WIDTH = 6;

    public final int f_92710_ = 9;

    public int m_92895_(String text) {
        return text == null ? 0 : text.length() * CHAR_WIDTH;
    }

    public int m_92852_(FormattedText text) {
        return m_92895_(plain(text));
    }

    /** The longest start of the text that fits in the width. */
    public String m_92834_(String text, int maxWidth) {
        int chars = Math.max(0, Math.min(text.length(), maxWidth / CHAR_WIDTH));
        return text.substring(0, chars);
    }

    /** Splits the text into lines no wider than the width: at line breaks, between words, inside too-long words. */
    public List<FormattedCharSequence> m_92923_(FormattedText text, int maxWidth) {
        List<FormattedCharSequence> lines = new ArrayList<>();
        int perLine = Math.max(1, maxWidth / CHAR_WIDTH);
        for (String paragraph : plain(text).split("\n", -1)) {
            StringBuilder line = new StringBuilder();
            for (String word : paragraph.split(" ", -1)) {
                while (word.length() > perLine) {
                    if (line.length() > 0) {
                        lines.add(FormattedCharSequence.of(line.toString()));
                        line.setLength(0);
                    }
                    lines.add(FormattedCharSequence.of(word.substring(0, perLine)));
                    word = word.substring(perLine);
                }
                if (line.length() > 0 && line.length() + 1 + word.length() > perLine) {
                    lines.add(FormattedCharSequence.of(line.toString()));
                    line.setLength(0);
                } else if (line.length() > 0) {
                    line.append(' ');
                }
                line.append(word);
            }
            lines.add(FormattedCharSequence.of(line.toString()));
        }
        return lines;
    }

    /** Draws the string into the buffers (recorded as drawn text); returns the x after the text. */
    public int m_272078_(String text, float x, float y, int color, boolean shadow, Matrix4f matrix, MultiBufferSource buffers,
                         DisplayMode mode, int backgroundColor, int packedLight, boolean bidirectional) {
        GuiGraphics.record(text, x, y, matrix);
        return (int) x + m_92895_(text) + (shadow ? 1 : 0);
    }

    /** The plain string of a text, component or line. */
    public static String plain(Object text) {
        if (text == null) {
            return "";
        }
        if (text instanceof FormattedText formatted) {
            return formatted.getString();
        }
        if (text instanceof FormattedCharSequence line) {
            return line.text();
        }
        return text.toString();
    }

    public enum DisplayMode {
        NORMAL
    }
}
