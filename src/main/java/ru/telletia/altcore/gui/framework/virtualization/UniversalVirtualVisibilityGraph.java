/*
 * Tracks visible slot indices as a set, so repeated setVisible calls with the same value have no
 * further effect.
 */
package ru.telletia.altcore.gui.framework.virtualization;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Граф видимости слотов.
 */
public final class UniversalVirtualVisibilityGraph
{
	private final Set<Integer> visibleSlots=new HashSet<>();

	public void clear()
	{
		this.visibleSlots.clear();
	}

	public void setVisible(int slotIndex,boolean visible)
	{
		if(visible)
		{
			this.visibleSlots.add(slotIndex);
		}
		else
		{
			// Removing an index that is not present is a no-op.
			this.visibleSlots.remove(slotIndex);
		}
	}

	public boolean isVisible(int slotIndex)
	{
		return this.visibleSlots.contains(slotIndex);
	}

	public Set<Integer> visibleSlots()
	{
		// Returns a read-only view, not a copy, so it reflects later setVisible and clear calls.
		return Collections.unmodifiableSet(this.visibleSlots);
	}
}
