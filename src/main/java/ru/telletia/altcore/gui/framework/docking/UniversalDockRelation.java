/*
 * Links a source panel to a target panel through a pair of anchors plus an x/y offset between
 * them.
 */
package ru.telletia.altcore.gui.framework.docking;

public record UniversalDockRelation(
    String sourcePanelId,
    String targetPanelId,
    UniversalDockAnchor sourceAnchor,
    UniversalDockAnchor targetAnchor,
    int offsetX,
    int offsetY
) {
}
