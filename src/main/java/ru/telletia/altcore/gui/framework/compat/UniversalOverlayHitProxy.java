/*
 * Hit-tests a screen point against the context's semantic regions and returns a single region, or
 * null when none applies.
 */
package ru.telletia.altcore.gui.framework.compat;

import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;

import ru.telletia.altcore.gui.framework.UniversalGuiContext;
import ru.telletia.altcore.gui.framework.semantic.UniversalSemanticRegion;

/**
 * Finds the semantic region under the given screen point; when several overlap,
 * the one with the highest interaction priority wins.
 */
public final class UniversalOverlayHitProxy {
  /**
   * Every region in the registry is tested; containment is decided by the region itself from the
   * screen, context and point, not here.
   */
  public UniversalSemanticRegion hitSemanticRegion(AbstractContainerScreen<?> screen,
                                                   ru.telletia.altcore.gui.framework.UniversalGuiContext context,
                                                   double mouseX,
                                                   double mouseY) {
    UniversalSemanticRegion best = null;
    for (UniversalSemanticRegion region : context.getSemanticRegionRegistry()) {
      if (!region.containsScreenPoint(screen, context, mouseX, mouseY)) {
        continue;
      }
      // The comparison is strict, so on a tie the earliest region in registry order is kept:
      // priorities 2, 5, 5 under the cursor return the first 5.
      if (best == null || region.interactionPriority() > best.interactionPriority()) {
        best = region;
      }
    }
    // Null when no region contains the point, which includes an empty registry.
    return best;
  }
}
