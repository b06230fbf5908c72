/*
 * Thin wrappers that forward coordinates and a color unchanged to three GuiGraphics methods, so
 * callers depend on these names rather than the underlying ones.
 */
package ru.telletia.altcore.gui.framework.bridge;

import net.minecraft.client.gui.GuiGraphics;

public final class UniversalRenderBridge {
  public void fill(GuiGraphics guiGraphics, int x1, int y1, int x2, int y2, int color) {
    guiGraphics.m_280509_(x1, y1, x2, y2, color);
  }

  public void hLine(GuiGraphics guiGraphics, int x1, int x2, int y, int color) {
    guiGraphics.m_280656_(x1, x2, y, color);
  }

  public void vLine(GuiGraphics guiGraphics, int x, int y1, int y2, int color) {
    guiGraphics.m_280315_(x, y1, y2, color);
  }
}
