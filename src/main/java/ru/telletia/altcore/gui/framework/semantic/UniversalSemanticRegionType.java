/*
 * Kinds of semantic region a screen can expose, carried by each UniversalSemanticRegion as its
 * type.
 */
package ru.telletia.altcore.gui.framework.semantic;

public enum UniversalSemanticRegionType {
    RECIPE_TRIGGER,
    FUEL_REGION,
    PROGRESS_REGION,
    BREWING_BUBBLE,
    TEXT_INPUT,
    SCROLL_REGION,
    PREVIEW_CANVAS,
    CRAFT_OUTPUT,
    ENCHANT_OPTION,
    RECIPE_SELECTION,
    PATTERN_SELECTION,
    MERCHANT_OFFERS,
    MERCHANT_PROGRESS,
    BEACON_EFFECT_BUTTON,
    CONFIRM_BUTTON,
    CANCEL_BUTTON,
    STATUS_ICON
}
