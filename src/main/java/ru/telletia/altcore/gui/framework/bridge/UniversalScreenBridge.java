/*
 * Reads a container screen's left and top offsets and its getXSize and getYSize values; nothing is
 * cached, so each call queries the screen again.
 */
package ru.telletia.altcore.gui.framework.bridge;

import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;

public final class UniversalScreenBridge {
  public int guiLeft(AbstractContainerScreen<?> screen) {
    return screen.getGuiLeft();
  }

  public int guiTop(AbstractContainerScreen<?> screen) {
    return screen.getGuiTop();
  }

  public int guiWidth(AbstractContainerScreen<?> screen) {
    return screen.getXSize();
  }

  public int guiHeight(AbstractContainerScreen<?> screen) {
    return screen.getYSize();
  }
}
