/*
 * Retained copy of one panel's position, size and collapse mode, with a revision counter that
 * moves only when update sees a real change. A new model starts with zero geometry, EXPANDED and
 * revision 0.
 */
package ru.telletia.altcore.gui.framework.retained;

import ru.telletia.altcore.gui.framework.layout.UniversalCollapseMode;

public final class UniversalRetainedPanelModel {
    private final String panelId;
    private int x;
    private int y;
    private int width;
    private int height;
    private UniversalCollapseMode collapseMode = UniversalCollapseMode.EXPANDED;
    private int revision;

    public UniversalRetainedPanelModel(String panelId) {
        this.panelId = panelId;
    }

    public String panelId() {
        return panelId;
    }

    public int x() {
        return x;
    }

    public int y() {
        return y;
    }

    public int width() {
        return width;
    }

    public int height() {
        return height;
    }

    public UniversalCollapseMode collapseMode() {
        return collapseMode;
    }

    public int revision() {
        return revision;
    }

    /**
     * Returns false and leaves revision untouched when all five values equal the stored ones;
     * otherwise it stores them and bumps revision by one. Calling update twice with the same
     * arguments therefore raises revision only once.
     */
    public boolean update(int x, int y, int width, int height, UniversalCollapseMode collapseMode) {
        if (this.x == x && this.y == y && this.width == width && this.height == height && this.collapseMode == collapseMode) {
            return false;
        }
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.collapseMode = collapseMode;
        this.revision++;
        return true;
    }
}
