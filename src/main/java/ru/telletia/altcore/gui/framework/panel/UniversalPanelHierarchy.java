/*
 * Copies the live state of runtime panels into the matching graph nodes. For each panel definition
 * in the context, it finds the node by definition id and the runtime panel through the context's
 * id mapping. It skips the definition if either is missing, so the nodes must already exist, e.g.
 * from rebuildFrom.
 */
package ru.telletia.altcore.gui.framework.panel;

import ru.telletia.altcore.InventorySystem.gui.DockablePanel;
import ru.telletia.altcore.gui.framework.UniversalGuiContext;
import ru.telletia.altcore.gui.framework.layout.UniversalCollapseMode;
import ru.telletia.altcore.gui.framework.layout.UniversalPanelDefinition;

public final class UniversalPanelHierarchy {
	private final UniversalPanelGraph graph;

	public UniversalPanelHierarchy(UniversalPanelGraph graph) {
		this.graph = graph;
	}

	public UniversalPanelGraph graph() {
		return this.graph;
	}

	public void syncFromRuntime(UniversalGuiContext context) {
		for (UniversalPanelDefinition definition : context.getPanelDefinitions().values()) {
			UniversalPanelNode node = this.graph.get(definition.panelId());
			if (node == null) {
				continue;
			}
			String runtimePanelId = context.runtimePanelId(definition.panelId());
			DockablePanel panel = context.getPanelManager().get(runtimePanelId);
			if (panel == null) {
				continue;
			}
			node.bounds(panel.getX(), panel.getY(), panel.getWidth(), panel.getHeight());
			node.zIndex(panel.getZIndex());
			node.floating(false);
			node.attached(true);
			node.viewportId(panel.getViewport() == null ? "" : runtimePanelId + ".viewport");
			UniversalCollapseMode mode = context.getPanelCollapseMode(definition.panelId());
			node.collapseMode(mode);
			// A node counts as visible only when its collapse mode is not HIDDEN and the runtime
			// panel itself reports visible.
			node.visible(mode != UniversalCollapseMode.HIDDEN && panel.isVisible());
		}
	}
}
