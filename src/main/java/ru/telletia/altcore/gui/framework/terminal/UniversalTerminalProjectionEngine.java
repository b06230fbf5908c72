/*
 * Maps every entry of the screen's slot list onto the context's virtual grid. Row and column come
 * from wrapping the list index across the grid's column count, and the rebuilt list is then handed
 * to the grid. Without a grid nothing happens.
 */
package ru.telletia.altcore.gui.framework.terminal;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.world.inventory.Slot;

import ru.telletia.altcore.gui.framework.UniversalGuiContext;
import ru.telletia.altcore.gui.framework.virtualization.UniversalVirtualGrid;
import ru.telletia.altcore.gui.framework.virtualization.UniversalVirtualSlot;

public final class UniversalTerminalProjectionEngine {
  private final UniversalVirtualSlotMapper mapper = new UniversalVirtualSlotMapper();
  /**
   * Cleared and refilled on each projection instead of allocated anew, so the grid is given the
   * same list instance every time.
   */
  private final List<UniversalVirtualSlot> reusableVirtualSlots = new ArrayList<>();

  public void project(AbstractContainerScreen<?> screen, UniversalGuiContext context) {
    UniversalVirtualGrid grid = context.getVirtualGrid();
    if (grid == null) {
      return;
    }
    // A floor of 1 keeps the division and modulo below from dividing by zero when the grid reports
    // no columns.
    int cols = Math.max(1, grid.totalColumns());
    reusableVirtualSlots.clear();
    // Menu slots are laid out row by row across the grid's column count.
    for (int i = 0; i < screen.m_6262_().f_38839_.size(); i++) {
      Slot slot = screen.m_6262_().f_38839_.get(i);
      // With 9 columns, index 10 gives row 1, column 1.
      int row = i / cols;
      int col = i % cols;
      reusableVirtualSlots.add(mapper.map(i, row, col, slot));
    }
    grid.setSlots(reusableVirtualSlots);
  }
}
