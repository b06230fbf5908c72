/*
 * Maps slot indices to rectangles. put replaces any existing entry for the same index, and get
 * returns null for an index that was never stored or was removed by clear.
 */
package ru.telletia.altcore.gui.framework.virtualization;

import java.util.HashMap;
import java.util.Map;

import ru.telletia.altcore.gui.framework.coords.UniversalLayoutTransform;

/**
 * Кеш проекций logical slot -> screen-space rect.
 */
public final class UniversalSlotProjectionCache
{
	private final Map<Integer,UniversalLayoutTransform.Rect> projectedRects=new HashMap<>();

	public void clear()
	{
		this.projectedRects.clear();
	}

	public void put(int slotIndex,UniversalLayoutTransform.Rect rect)
	{
		this.projectedRects.put(slotIndex,rect);
	}

	public UniversalLayoutTransform.Rect get(int slotIndex)
	{
		return this.projectedRects.get(slotIndex);
	}

	public Map<Integer,UniversalLayoutTransform.Rect> snapshot()
	{
		// Unlike get, this returns an immutable copy that later put or clear calls do not change.
		// Map.copyOf rejects null values, so a null rect stored by put makes this call throw.
		return Map.copyOf(this.projectedRects);
	}
}
