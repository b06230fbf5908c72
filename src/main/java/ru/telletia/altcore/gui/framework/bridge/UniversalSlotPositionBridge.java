/*
 * Moves a Slot to new x and y values by delegating to SlotPositionAccessor, with no checks here.
 */
package ru.telletia.altcore.gui.framework.bridge;

import net.minecraft.world.inventory.Slot;

import ru.telletia.altcore.InventorySystem.gui.SlotPositionAccessor;

public final class UniversalSlotPositionBridge {
  public void setPosition(Slot slot, int x, int y) {
    SlotPositionAccessor.setPosition(slot, x, y);
  }
}
