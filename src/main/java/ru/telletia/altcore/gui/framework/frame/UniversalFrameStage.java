/*
 * Orders a frame's stages from input and animation through layout, visibility and ownership to
 * vanilla suppression and the render, overlay, tooltip and debug passes; the frame graph runs them
 * in this declaration order.
 */
package ru.telletia.altcore.gui.framework.frame;

public enum UniversalFrameStage {
    INPUT_UPDATE,
    ANIMATION_TICK,
    INVALIDATION_RESOLVE,
    LAYOUT_RESOLVE,
    VIEWPORT_RESOLVE,
    VISIBILITY_RESOLVE,
    SEMANTIC_EXTRACTION,
    OWNERSHIP_RESOLVE,
    VANILLA_SUPPRESSION,
    RENDER_PASS_BUILD,
    UNIVERSAL_RENDER,
    VANILLA_RENDER,
    OVERLAY_RENDER,
    TOOLTIP_RENDER,
    DEBUG_RENDER
}
