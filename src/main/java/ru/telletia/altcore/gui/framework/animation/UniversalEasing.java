package ru.telletia.altcore.gui.framework.animation;

/**
 * Easing curves over progress t in 0..1; each maps 0 to 0 and 1 to 1.
 */
public enum UniversalEasing {
    // Fast start, slowing towards the end: 1 - (1 - t)^2
    EASE_OUT_QUAD;

    public float apply(float t) {
        float inverse = 1.0F - t;
        return 1.0F - inverse * inverse;
    }
}
