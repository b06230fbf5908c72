package ru.telletia.altcore.gui.framework.render;

/**
 * Фиксированные слои рендера.
 * <p>
 * Pipeline выполняет pass'ы в порядке объявления.
 */
public enum UniversalRenderLayer {
    /**
     * Declaration order is draw order, so moving a constant changes what is drawn over what.
     */
    PASS_0_BACKGROUND_DIM,
    PASS_1_PANEL_BACKGROUNDS,
    PASS_2_PANEL_BORDERS_CORNERS,
    PASS_3_HEADERS_BUTTONS,
    PASS_4_VIEWPORT_CLIPS,
    PASS_5_VANILLA_ITEMS,
    PASS_6_SLOT_OVERLAYS,
    PASS_7_DRAGGING_OVERLAY,
    PASS_8_CARRIED_ITEM,
    PASS_9_TOOLTIPS,
    PASS_10_DEBUG_OVERLAYS
}
