// Stand-in of the host (Minecraft 1.20.1 / Forge) so the mod builds and runs here; not the real class.
package net.minecraft.util;

/** One laid-out line of text (Font wraps text into these). */
public interface FormattedCharSequence {
    /** Internal: the plain text of the line. */
    String text();

    /** Internal: a line holding the given text. */
    static FormattedCharSequence of(String text) {
        return () -> text;
    }
}
