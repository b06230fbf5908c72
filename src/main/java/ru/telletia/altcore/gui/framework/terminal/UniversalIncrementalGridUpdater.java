/*
 * Returns the virtual slots that fall inside a given window by filling a fresh render batch from
 * the context's virtual grid and returning that batch's slots. A context without a grid yields an
 * empty list.
 */
package ru.telletia.altcore.gui.framework.terminal;

import java.util.List;

import ru.telletia.altcore.gui.framework.UniversalGuiContext;
import ru.telletia.altcore.gui.framework.virtualization.UniversalSlotWindow;
import ru.telletia.altcore.gui.framework.virtualization.UniversalVirtualGrid;
import ru.telletia.altcore.gui.framework.virtualization.UniversalVirtualRenderBatch;
import ru.telletia.altcore.gui.framework.virtualization.UniversalVirtualSlot;

public final class UniversalIncrementalGridUpdater {
  public List<UniversalVirtualSlot> visibleWindow(UniversalGuiContext context, UniversalSlotWindow window) {
    UniversalVirtualGrid grid = context.getVirtualGrid();
    if (grid == null) {
      return List.of();
    }
    // A new batch is built on every call, so nothing carries over from one window to the next.
    UniversalVirtualRenderBatch batch = new UniversalVirtualRenderBatch();
    batch.rebuild(grid, window);
    return batch.slots();
  }
}
