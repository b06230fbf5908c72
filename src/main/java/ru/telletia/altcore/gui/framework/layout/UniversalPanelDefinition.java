/*
 * Immutable description of one panel: an id, a kind, title and subtitle text, an icon key, drag
 * and collapse flags, the group ids and slot indices it lists, and a sort order. Both lists are
 * copied in the constructor and returned read-only, so later changes to the caller's lists do not
 * reach the definition, and readers cannot change it.
 */
package ru.telletia.altcore.gui.framework.layout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class UniversalPanelDefinition {
	private final String panelId;
	private final UniversalPanelKind kind;
	private final String title;
	private final String subtitle;
	private final String iconKey;
	private final boolean draggable;
	private final boolean collapsible;
	private final List<String> groupIds;
	private final List<Integer> slotIndices;
	private final int sortOrder;

	public UniversalPanelDefinition(
			String panelId,
			UniversalPanelKind kind,
			String title,
			String subtitle,
			String iconKey,
			boolean draggable,
			boolean collapsible,
			List<String> groupIds,
			List<Integer> slotIndices,
			int sortOrder) {
		this.panelId = panelId;
		this.kind = kind;
		this.title = title;
		this.subtitle = subtitle;
		this.iconKey = iconKey;
		this.draggable = draggable;
		this.collapsible = collapsible;
		// new ArrayList throws NullPointerException on a null list, so callers must pass empty
		// lists rather than null.
		this.groupIds = new ArrayList<>(groupIds);
		this.slotIndices = new ArrayList<>(slotIndices);
		this.sortOrder = sortOrder;
	}

	public String panelId() { return panelId; }
	public UniversalPanelKind kind() { return kind; }
	public String title() { return title; }
	public String subtitle() { return subtitle; }
	public String iconKey() { return iconKey; }
	public boolean draggable() { return draggable; }
	public boolean collapsible() { return collapsible; }
	public List<String> groupIds() { return Collections.unmodifiableList(groupIds); }
	public List<Integer> slotIndices() { return Collections.unmodifiableList(slotIndices); }
	public int sortOrder() { return sortOrder; }
}
