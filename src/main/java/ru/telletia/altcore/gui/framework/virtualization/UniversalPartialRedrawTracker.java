/*
 * Accumulates dirty rectangles in insertion order, keeping duplicates, until clear is called.
 */
package ru.telletia.altcore.gui.framework.virtualization;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ru.telletia.altcore.gui.framework.coords.UniversalLayoutTransform;

/**
 * Запоминает «грязные» области для partial repaint.
 */
public final class UniversalPartialRedrawTracker
{
	private final List<UniversalLayoutTransform.Rect> dirtyRegions=new ArrayList<>();

	public void clear()
	{
		this.dirtyRegions.clear();
	}

	public void markDirty(UniversalLayoutTransform.Rect rect)
	{
		this.dirtyRegions.add(rect);
	}

	public List<UniversalLayoutTransform.Rect> dirtyRegions()
	{
		// The returned list is a read-only view, not a copy, so it reflects later markDirty and
		// clear calls.
		return Collections.unmodifiableList(this.dirtyRegions);
	}
}
