/*
 * Tracks panels by id and stacks them by a depth taken from one rising counter, so each newly
 * registered or raised panel sits above the rest. Reads go through cached immutable bottom-to-top
 * and top-to-bottom lists that are rebuilt lazily, and hit tests walk the top-to-bottom list.
 */
package ru.telletia.altcore.InventorySystem.gui;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PanelManager {
    private final Map<String, DockablePanel> byId = new HashMap<>();
    private final List<DockablePanel> ordered = new ArrayList<>();
    private final List<DockablePanel> orderedDesc = new ArrayList<>();
    private List<DockablePanel> ascSnapshot = List.of();
    private List<DockablePanel> descSnapshot = List.of();
    private boolean dirtyOrder = true;
    /**
     * Hash of each panel's id and depth in list order. Comparing it triggers a rebuild even when a
     * depth was changed on a panel without going through this class.
     */
    private long orderSignature = Long.MIN_VALUE;
    private int nextZ = 1;

    public void register(DockablePanel panel) {
        // Null panels and ids already present are ignored, so the first registration of an id
        // wins.
        if (panel == null || byId.containsKey(panel.getId())) {
            return;
        }
        panel.setZIndex(nextZ++);
        byId.put(panel.getId(), panel);
        ordered.add(panel);
        dirtyOrder = true;
    }

    public DockablePanel get(String id) {
        return byId.get(id);
    }

    public List<DockablePanel> panelsByZAsc() {
        refreshOrder();
        return ascSnapshot;
    }

    public List<DockablePanel> panelsByZDesc() {
        refreshOrder();
        return descSnapshot;
    }

    public void bringToFront(DockablePanel panel) {
        if (panel == null) {
            return;
        }
        // Example: A is registered with 1 and B with 2; raising A gives it 3, so the ascending
        // list becomes B, A.
        panel.setZIndex(nextZ++);
        dirtyOrder = true;
    }

    public DockablePanel topPanelAt(double x, double y) {
        for (DockablePanel panel : panelsByZDesc()) {
            if (panel.contains(x, y)) {
                return panel;
            }
        }
        return null;
    }

    private void refreshOrder() {
        long currentSignature = computeOrderSignature();
        if (!dirtyOrder && currentSignature == orderSignature) {
            return;
        }
        ordered.sort(Comparator.comparingInt(DockablePanel::getZIndex));
        orderedDesc.clear();
        orderedDesc.addAll(ordered);
        Collections.reverse(orderedDesc);
        // Immutable copies let callers keep the returned lists without seeing later re-sorts.
        ascSnapshot = List.copyOf(ordered);
        descSnapshot = List.copyOf(orderedDesc);
        // Recomputed because the sort may have reordered the list, and the signature depends on
        // order.
        orderSignature = computeOrderSignature();
        dirtyOrder = false;
    }

    private long computeOrderSignature() {
        long signature = 1469598103934665603L;
        for (DockablePanel panel : ordered) {
            signature ^= panel.getId().hashCode();
            signature *= 1099511628211L;
            signature ^= panel.getZIndex();
            signature *= 1099511628211L;
        }
        return signature;
    }
}
