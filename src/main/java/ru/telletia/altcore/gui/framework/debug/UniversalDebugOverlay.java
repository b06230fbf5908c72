/*
 * Draws each string of a list at column x in one fixed color, stacking the lines downward from y.
 */
package ru.telletia.altcore.gui.framework.debug;

import java.util.List;
import java.util.Objects;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;

public final class UniversalDebugOverlay {
    public void render(GuiGraphics guiGraphics, Font font, int x, int y, List<String> lines) {
        int dy = y;
        for (String line : lines) {
            guiGraphics.m_280056_(font, line, x, dy, -11904, false);
            Objects.requireNonNull(font);
            // The advance is a constant 10 pixels per line, whatever the font's content.
            dy += 9 + 1;
        }
    }
}
