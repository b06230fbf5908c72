/*
 * Every call returns an empty immutable region list, whatever screen is passed.
 */
package ru.telletia.altcore.gui.framework.compat;

import java.util.List;

import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;

public final class UniversalReiBridge {
  public List<UniversalOverlayRegion> provideRegions(AbstractContainerScreen<?> screen) {
    return List.of();
  }
}
