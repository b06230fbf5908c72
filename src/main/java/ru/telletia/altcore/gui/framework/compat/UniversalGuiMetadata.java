/*
 * Captures a screen's class name, the class name of its m_6262_() result and the string of its
 * m_96636_() result as one immutable record.
 */
package ru.telletia.altcore.gui.framework.compat;

import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;

public record UniversalGuiMetadata(String screenClass, String menuClass, String title) {
  public static UniversalGuiMetadata from(AbstractContainerScreen<?> screen) {
    return new UniversalGuiMetadata(
      screen.getClass().getName(),
      screen.m_6262_().getClass().getName(),
      screen.m_96636_().getString());
  }
}
