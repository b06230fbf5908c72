/*
 * Static entry points that read overlay bounds and regions from the universal GUI runtime a screen
 * exposes. A screen not implementing UniversalGuiRuntimeAccess gets an empty immutable list rather
 * than null.
 */
package ru.telletia.altcore.gui.framework.compat;

import java.util.List;

import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;

import ru.telletia.altcore.gui.framework.UniversalGuiRuntimeAccess;

public final class UniversalOverlayCompatibility {
  private UniversalOverlayCompatibility() {
  }

  public static List<UniversalOverlayBounds> currentBounds(AbstractContainerScreen<?> screen) {
    if (screen instanceof UniversalGuiRuntimeAccess access) {
      // Bounds are computed with the screen passed in, while regions come from the runtime's own
      // state without it.
      return access.altcore$getUniversalGuiRuntime().overlayBounds(screen);
    }
    return List.of();
  }

  public static List<UniversalOverlayRegion> currentRegions(AbstractContainerScreen<?> screen) {
    if (screen instanceof UniversalGuiRuntimeAccess access) {
      return access.altcore$getUniversalGuiRuntime().overlayRegions();
    }
    return List.of();
  }
}
