/*
 * Turns a slot index into a screen point by looking up the slot's layout projection in the context
 * and adding 8 on each axis.
 */
package ru.telletia.altcore.gui.framework.compat;

import ru.telletia.altcore.gui.framework.UniversalGuiContext;
import ru.telletia.altcore.gui.framework.slot.UniversalSlotLayoutProjection;

public final class UniversalCoordinateRemapper {
  public int[] remapSlotCenter(UniversalGuiContext context, int slotIndex) {
    UniversalSlotLayoutProjection projection = context.getSlotLayoutProjections().get(slotIndex);
    // When no projection comes back for the index the result is {-1, -1}; otherwise screenX 30 and
    // screenY 50 give {38, 58}.
    if (projection == null) {
      return new int[] {-1, -1};
    }
    return new int[] {
      projection.screenX() + 8,
      projection.screenY() + 8
    };
  }
}
