/*
 * Stores an ordered list of panel ids. setOrder replaces the whole list, and order returns an
 * immutable copy, so callers cannot change the stored order.
 */
package ru.telletia.altcore.gui.framework.viewport;

import java.util.ArrayList;
import java.util.List;

/**
 * Управляет иерархией панелей и родительских viewport context.
 */
public final class UniversalViewportHierarchy
{
	private final List<String> parentOrder=new ArrayList<>();

	public void setOrder(List<String> panelIds)
	{
		this.parentOrder.clear();
		this.parentOrder.addAll(panelIds);
	}

	public List<String> order()
	{
		return List.copyOf(this.parentOrder);
	}
}
