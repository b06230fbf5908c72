/*
 * Ties a child panel to a parent panel at an x/y offset, with a detachable flag.
 */
package ru.telletia.altcore.gui.framework.composition;

public record UniversalPanelAttachment(
    String parentPanelId,
    String childPanelId,
    int offsetX,
    int offsetY,
    boolean detachable
) {
}
