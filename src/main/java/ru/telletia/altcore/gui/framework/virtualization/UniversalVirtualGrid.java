/*
 * Holds a flat list of slots that carry their own row and column, plus grid dimensions that the
 * constructor and resize floor at 1. visibleSlots filters the list through a window and keeps list
 * order. The stored dimensions play no part in that filter.
 */
package ru.telletia.altcore.gui.framework.virtualization;

import java.util.ArrayList;
import java.util.List;

/**
 * Виртуальная решётка, не зависящая от количества Minecraft слотов.
 */
public final class UniversalVirtualGrid
{
	private int totalColumns;
	private int totalRows;
	private final List<UniversalVirtualSlot> slots=new ArrayList<>();

	public UniversalVirtualGrid(int totalColumns,int totalRows)
	{
		// Zero or negative sizes become 1, so the grid always reports at least one row and one
		// column.
		this.totalColumns=Math.max(1,totalColumns);
		this.totalRows=Math.max(1,totalRows);
	}

	public int totalColumns()
	{
		return this.totalColumns;
	}

	public int totalRows()
	{
		return this.totalRows;
	}

	public void resize(int totalColumns,int totalRows)
	{
		this.totalColumns=Math.max(1,totalColumns);
		this.totalRows=Math.max(1,totalRows);
	}

	public void setSlots(List<UniversalVirtualSlot> virtualSlots)
	{
		this.slots.clear();
		// The caller's list is copied into the internal one, so later changes to the argument list
		// do not affect the grid.
		this.slots.addAll(virtualSlots);
	}

	public List<UniversalVirtualSlot> visibleSlots(UniversalSlotWindow window)
	{
		List<UniversalVirtualSlot> out=new ArrayList<>();
		for(UniversalVirtualSlot slot:this.slots)
		{
			if(window.contains(slot.row(),slot.column()))
			{
				out.add(slot);
			}
		}
		return out;
	}
}
