/*
 * Builds a virtual slot from a logical index, a grid position and two values read from the menu
 * slot.
 */
package ru.telletia.altcore.gui.framework.terminal;

import net.minecraft.world.inventory.Slot;

import ru.telletia.altcore.gui.framework.virtualization.UniversalVirtualSlot;

public final class UniversalVirtualSlotMapper {
  public UniversalVirtualSlot map(int logicalIndex, int row, int column, Slot slot) {
    return new UniversalVirtualSlot(logicalIndex, row, column, slot.m_7993_(), slot.m_6659_());
  }
}
