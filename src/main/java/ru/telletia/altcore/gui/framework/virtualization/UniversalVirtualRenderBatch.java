/*
 * Each rebuild replaces the batch contents with the slots a grid reports as inside a window. slots
 * returns an immutable copy, so callers cannot alter the batch.
 */
package ru.telletia.altcore.gui.framework.virtualization;

import java.util.ArrayList;
import java.util.List;

/**
 * Пакет уже виртуализованных слотов, готовых к отрисовке.
 */
public final class UniversalVirtualRenderBatch
{
	private final List<UniversalVirtualSlot> slots=new ArrayList<>();

	public void rebuild(UniversalVirtualGrid grid,UniversalSlotWindow window)
	{
		this.slots.clear();
		this.slots.addAll(grid.visibleSlots(window));
	}

	public List<UniversalVirtualSlot> slots()
	{
		return List.copyOf(this.slots);
	}
}
