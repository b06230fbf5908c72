/*
 * Converts the context's semantic regions into overlay regions: it filters the registry by type,
 * resolves each kept region's screen position, and emits a VISIBLE, non-draggable overlay region
 * of the same size. The list is rebuilt on every call and follows the registry's iteration order.
 */
package ru.telletia.altcore.gui.framework.compat;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;

import ru.telletia.altcore.gui.framework.UniversalGuiContext;
import ru.telletia.altcore.gui.framework.semantic.UniversalSemanticRegion;
import ru.telletia.altcore.gui.framework.semantic.UniversalSemanticRegionType;

public final class UniversalJeiSemanticBridge {
  public List<UniversalOverlayRegion> provideRegions(AbstractContainerScreen<?> screen,
                                                     ru.telletia.altcore.gui.framework.UniversalGuiContext context) {
    List<UniversalOverlayRegion> out = new ArrayList<>();
    for (UniversalSemanticRegion region : context.getSemanticRegionRegistry()) {
      if (!isJeiRelevant(region.type())) {
        continue;
      }
      // Screen position is computed by the region from the screen and context; width and height
      // are copied unchanged.
      int x = region.screenX(screen, context);
      int y = region.screenY(screen, context);
      // Ids get the prefix "jei.semantic.", so a region "fuel" becomes "jei.semantic.fuel" and
      // stays distinct from the "rei.semantic." ids built by the REI bridge from the same
      // registry.
      out.add(new UniversalOverlayRegion(
        "jei.semantic." + region.id(),
        UniversalOverlayRegion.Type.VISIBLE,
        x,
        y,
        region.width(),
        region.height(),
        false));
    }
    return out;
  }

  /**
   * Five types pass; RECIPE_SELECTION and CRAFT_OUTPUT are kept here but not by the REI filter,
   * which takes PATTERN_SELECTION and PREVIEW_CANVAS instead.
   */
  private boolean isJeiRelevant(UniversalSemanticRegionType type) {
    return type == UniversalSemanticRegionType.RECIPE_TRIGGER
      || type == UniversalSemanticRegionType.FUEL_REGION
      || type == UniversalSemanticRegionType.PROGRESS_REGION
      || type == UniversalSemanticRegionType.RECIPE_SELECTION
      || type == UniversalSemanticRegionType.CRAFT_OUTPUT;
  }
}
