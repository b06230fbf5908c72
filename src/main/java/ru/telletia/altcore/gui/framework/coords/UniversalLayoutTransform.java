/*
 * Converts between screen coordinates and panel coordinates by subtracting or adding a fixed GUI
 * origin (guiLeft, guiTop). It also lifts a panel's bounds into a screen rectangle. Point and Rect
 * are the value types these conversions return.
 */
package ru.telletia.altcore.gui.framework.coords;

import ru.telletia.altcore.InventorySystem.gui.DockablePanel;

public final class UniversalLayoutTransform {
    private final int guiLeft;
    private final int guiTop;

    public UniversalLayoutTransform(int guiLeft, int guiTop) {
        this.guiLeft = guiLeft;
        this.guiTop = guiTop;
    }

    public Point screenToPanel(double screenX, double screenY) {
        // Rounds before subtracting, so with guiLeft 100, a screenX of 150.6 becomes 151 - 100 =
        // 51.
        return new Point((int)Math.round(screenX) - this.guiLeft, (int)Math.round(screenY) - this.guiTop);
    }

    public Point panelToScreen(int panelX, int panelY) {
        return new Point(this.guiLeft + panelX, this.guiTop + panelY);
    }

    public Point panelLocalToScreen(DockablePanel panel, int localX, int localY) {
        // The result is the GUI origin plus the panel's position plus the local offset.
        return new Point(this.guiLeft + panel.getX() + localX, this.guiTop + panel.getY() + localY);
    }

    public Rect panelRectToScreen(DockablePanel panel) {
        int x1 = this.guiLeft + panel.getX();
        int y1 = this.guiTop + panel.getY();
        // x2 and y2 are exclusive-style ends found by adding width and height to the screen-space
        // top-left corner.
        return new Rect(x1, y1, x1 + panel.getWidth(), y1 + panel.getHeight());
    }

    public record Point(int x, int y) {
    }

    public record Rect(int x1, int y1, int x2, int y2) {
        public int width() {
            // Clamps to zero so an inverted rect reports no width instead of a negative one.
            return Math.max(0, this.x2 - this.x1);
        }

        public int height() {
            return Math.max(0, this.y2 - this.y1);
        }

        public boolean contains(double x, double y) {
            // Both edges are inclusive, so a point lying exactly on x2 or y2 counts as inside.
            return x >= this.x1 && x <= this.x2 && y >= this.y1 && y <= this.y2;
        }
    }
}
