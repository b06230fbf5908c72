/*
 * Immutable bundle of a screen key, its slot groups and its panel definitions. Both lists are
 * copied in the constructor and returned read-only, so neither the caller nor a reader can change
 * the plan afterward.
 */
package ru.telletia.altcore.gui.framework.layout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class UniversalPanelLayoutPlan {
	private final List<UniversalSlotGroup> groups;
	private final List<UniversalPanelDefinition> panelDefinitions;
	private final String screenKey;

	public UniversalPanelLayoutPlan(String screenKey, List<UniversalSlotGroup> groups, List<UniversalPanelDefinition> panelDefinitions) {
		this.screenKey = screenKey;
		// A null list for either argument throws NullPointerException during the copy.
		this.groups = new ArrayList<>(groups);
		this.panelDefinitions = new ArrayList<>(panelDefinitions);
	}

	public String screenKey() { return screenKey; }
	public List<UniversalSlotGroup> groups() { return Collections.unmodifiableList(groups); }
	public List<UniversalPanelDefinition> panelDefinitions() { return Collections.unmodifiableList(panelDefinitions); }
}
