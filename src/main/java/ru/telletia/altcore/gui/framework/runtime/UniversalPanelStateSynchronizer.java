/*
 * Copies each runtime panel's bounds, z index and visibility into the matching node of the
 * context's panel graph, together with the collapse mode the context holds for it. Runtime ids are
 * mapped back to logical ids first, and a panel with no graph node is skipped.
 */
package ru.telletia.altcore.gui.framework.runtime;

import java.util.Map;

import ru.telletia.altcore.InventorySystem.gui.DockablePanel;
import ru.telletia.altcore.gui.framework.UniversalGuiContext;
import ru.telletia.altcore.gui.framework.panel.UniversalPanelNode;

public final class UniversalPanelStateSynchronizer {
    public void sync(UniversalGuiContext context) {
        for (DockablePanel panel : context.getPanelManager().panelsByZAsc()) {
            String logicalId = resolveLogicalId(context, panel.getId());
            UniversalPanelNode node = context.getPanelGraph().get(logicalId);
            if (node == null) {
                continue;
            }
            node.bounds(panel.getX(), panel.getY(), panel.getWidth(), panel.getHeight());
            node.zIndex(panel.getZIndex());
            node.visible(panel.isVisible());
            node.collapseMode(context.getPanelCollapseMode(logicalId));
        }
    }

    /**
     * Reverse lookup over the logical-to-runtime id map: returns the first logical id, in the
     * map's iteration order, whose runtime id matches; an id missing from the map is used as is.
     */
    private String resolveLogicalId(UniversalGuiContext context, String runtimePanelId) {
        for (Map.Entry<String, String> entry : context.getRuntimePanelIds().entrySet()) {
            if (entry.getValue().equals(runtimePanelId)) {
                return entry.getKey();
            }
        }
        return runtimePanelId;
    }
}
