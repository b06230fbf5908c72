/*
 * Builds a plain-text summary of a GUI context. Six count lines cover panels, slot mappings, panel
 * graph nodes, visible virtual slots, overlay regions and timeline stages. One line per panel
 * definition then follows, giving that panel's slot count.
 */
package ru.telletia.altcore.gui.framework.debug;

import java.util.ArrayList;
import java.util.List;

import ru.telletia.altcore.gui.framework.UniversalGuiContext;
import ru.telletia.altcore.gui.framework.layout.UniversalPanelDefinition;

public final class UniversalGuiInspector {
    public List<String> collectSummary(UniversalGuiContext context) {
        List<String> lines = new ArrayList<>();
        lines.add("Panels: " + context.getPanelDefinitions().size());
        lines.add("Mappings: " + context.getSlotMappings().size());
        lines.add("PanelGraph nodes: " + context.getPanelGraph().nodes().size());
        lines.add("Visible virtual slots: " + context.getVirtualVisibilityGraph().visibleSlots().size());
        lines.add("Overlay regions: " + context.getOverlayNegotiationManager().regions().size());
        lines.add("Timeline stages: " + context.getFrameTimeline().entries().size());
        // The per-panel lines follow the order of values(). For example, a panel "main" with 27
        // slot indices yields "main slots=27".
        for (UniversalPanelDefinition definition : context.getPanelDefinitions().values()) {
            lines.add(definition.panelId() + " slots=" + definition.slotIndices().size());
        }
        // A fresh mutable list is built on each call, so callers may append further lines.
        return lines;
    }
}
