/*
 * Holds a panel id, a rectangle given as position and size, and the dock anchor for a preview.
 */
package ru.telletia.altcore.gui.framework.docking;

public record UniversalDockPreview(
    String panelId,
    int x,
    int y,
    int width,
    int height,
    UniversalDockAnchor anchor
) {
}
