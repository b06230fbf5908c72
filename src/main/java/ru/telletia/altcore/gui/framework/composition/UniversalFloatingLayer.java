/*
 * Keeps a list of floating panel ids, each held once in the order it was first added, and hands
 * out read-only copies.
 */
package ru.telletia.altcore.gui.framework.composition;

import java.util.ArrayList;
import java.util.List;

public final class UniversalFloatingLayer {
    private final List<String> floatingPanelIds = new ArrayList<>();

    public void add(String panelId) {
        // The contains check means a repeated add neither duplicates the id nor moves it.
        if (!this.floatingPanelIds.contains(panelId)) {
            this.floatingPanelIds.add(panelId);
        }
    }

    public void remove(String panelId) {
        this.floatingPanelIds.remove(panelId);
    }

    public List<String> panelIds() {
        return List.copyOf(this.floatingPanelIds);
    }
}
