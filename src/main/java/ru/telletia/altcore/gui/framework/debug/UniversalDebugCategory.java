/*
 * Enumerates debug categories: frame, render, layout and input, up through panel graph, clip
 * stack, hit testing and frame timeline.
 */
package ru.telletia.altcore.gui.framework.debug;

public enum UniversalDebugCategory {
    FRAME,
    RENDER,
    LAYOUT,
    INPUT,
    VIEWPORT,
    OVERLAY,
    VIRTUALIZATION,
    PANEL_GRAPH,
    PANEL_BOUNDS,
    VIEWPORT_BOUNDS,
    SLOT_PROJECTION,
    DIRTY_REGIONS,
    Z_STACK,
    CLIP_STACK,
    HOVER_TARGET,
    HIT_TEST,
    MULTIPLAYER_SYNC,
    FRAME_TIMELINE
}
