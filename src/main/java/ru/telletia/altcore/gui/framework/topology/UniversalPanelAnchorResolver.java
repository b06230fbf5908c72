/*
 * Keeps every panel that is not being dragged on the screen by clamping its position, which is
 * relative to the gui's left and top offsets, between bounds that put its edges on the screen's
 * edges.
 */
package ru.telletia.altcore.gui.framework.topology;

import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;

import ru.telletia.altcore.InventorySystem.gui.DockablePanel;
import ru.telletia.altcore.gui.framework.UniversalGuiContext;

public final class UniversalPanelAnchorResolver {
    public void resolve(AbstractContainerScreen<?> screen, UniversalGuiContext context) {
        for (DockablePanel panel : context.getPanelManager().panelsByZAsc()) {
            // A panel being dragged is left where the pointer puts it, so the clamp does not fight
            // the drag.
            if (panel.isDragging()) continue;
            int minX = -screen.getGuiLeft();
            int minY = -screen.getGuiTop();
            // Example: getGuiLeft 100, f_96543_ 400 and width 50 give bounds -100..250, so an x of
            // 300 becomes 250.
            int maxX = screen.f_96543_ - screen.getGuiLeft() - panel.getWidth();
            int maxY = screen.f_96544_ - screen.getGuiTop() - panel.getHeight();
            int clampedX = clampAxisAllowOversize(panel.getX(), minX, maxX);
            int clampedY = clampAxisAllowOversize(panel.getY(), minY, maxY);
            if (clampedX != panel.getX() || clampedY != panel.getY()) {
                // The position is set only when a clamp actually moved it.
                panel.setPosition(clampedX, clampedY);
            }
        }
    }

    // When the panel is larger than the screen the bounds are inverted, so clamp between them the other way round.
    private static int clampAxisAllowOversize(int value, int minBound, int maxBound) {
        if (minBound <= maxBound) return Math.max(minBound, Math.min(maxBound, value));
        // Inverted example: bounds -100 and -200 with a value of 0 give max(-200, min(-100, 0)) =
        // -100.
        return Math.max(maxBound, Math.min(minBound, value));
    }
}
