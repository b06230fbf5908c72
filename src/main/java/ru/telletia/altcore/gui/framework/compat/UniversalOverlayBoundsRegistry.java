/*
 * Static, process-wide list of bounds providers; register and collect both synchronize on the
 * class, so collecting never runs during a registration.
 */
package ru.telletia.altcore.gui.framework.compat;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;

public final class UniversalOverlayBoundsRegistry {
  private static final List<UniversalOverlayBoundsProvider> PROVIDERS = new ArrayList<>();

  private UniversalOverlayBoundsRegistry() {
  }

  public static synchronized void register(UniversalOverlayBoundsProvider provider) {
    // Null is ignored; a provider registered twice stays twice, and its bounds then appear twice
    // in collect.
    if (provider != null) {
      PROVIDERS.add(provider);
    }
  }

  public static synchronized List<UniversalOverlayBounds> collect(AbstractContainerScreen<?> screen) {
    List<UniversalOverlayBounds> out = new ArrayList<>();
    // Bounds are concatenated in registration order; an exception from one provider propagates and
    // discards the partial list.
    for (UniversalOverlayBoundsProvider provider : PROVIDERS) {
      out.addAll(provider.getBounds(screen));
    }
    return out;
  }
}
