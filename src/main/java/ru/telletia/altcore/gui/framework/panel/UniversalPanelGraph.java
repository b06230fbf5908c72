/*
 * Holds a tree of panel nodes and an index of them by id. rebuildFrom wipes both and uses a layout
 * plan to build the tree: a fresh "root" node, one node per panel definition under it, and one
 * region node per listed group under each panel. upsert only registers a node; the node enters the
 * tree only through addChild.
 */
package ru.telletia.altcore.gui.framework.panel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ru.telletia.altcore.gui.framework.layout.UniversalPanelDefinition;
import ru.telletia.altcore.gui.framework.layout.UniversalPanelLayoutPlan;
import ru.telletia.altcore.gui.framework.layout.UniversalSlotGroup;

public final class UniversalPanelGraph {
	private UniversalPanelNode root = new UniversalPanelNode("root");
	private final Map<String, UniversalPanelNode> nodes = new HashMap<>();

	public UniversalPanelGraph() {
		this.nodes.put(this.root.id(), this.root);
	}

	public UniversalPanelNode root() {
		return this.root;
	}

	public UniversalPanelNode get(String id) {
		return this.nodes.get(id);
	}

	public Collection<UniversalPanelNode> nodes() {
		return this.nodes.values();
	}

	public UniversalPanelNode upsert(String id) {
		return this.nodes.computeIfAbsent(id, UniversalPanelNode::new);
	}

	public void rebuildFrom(UniversalPanelLayoutPlan layoutPlan) {
		this.nodes.clear();
		// A new root object replaces the old one, so a reference taken from root() before a
		// rebuild still points at the discarded tree.
		this.root = new UniversalPanelNode("root");
		this.nodes.put(this.root.id(), this.root);
		Map<String, List<Integer>> slotsByGroup = new HashMap<>();
		for (UniversalSlotGroup group : layoutPlan.groups()) {
			slotsByGroup.put(group.id(), new ArrayList<>(group.slotIndices()));
		}
		for (UniversalPanelDefinition definition : layoutPlan.panelDefinitions()) {
			UniversalPanelNode panel = this.upsert(definition.panelId());
			panel.kind(definition.kind());
			panel.setGroupIds(definition.groupIds());
			panel.setSlotIndices(definition.slotIndices());
			this.root.addChild(panel);
			for (String groupId : definition.groupIds()) {
				// Region ids are derived, e.g. panel "inv" with group "main" gives
				// "inv.region.main". A group id missing from the plan's groups gives a region with
				// an empty slot list.
				String regionId = definition.panelId() + ".region." + groupId;
				UniversalPanelNode region = this.upsert(regionId);
				region.kind(definition.kind());
				region.floating(false);
				region.setSlotIndices(slotsByGroup.getOrDefault(groupId, List.of()));
				panel.addChild(region);
			}
		}
	}
}
