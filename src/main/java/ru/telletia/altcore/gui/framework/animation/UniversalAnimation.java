/*
 * Holds one immutable tween from a start value to a target over a window measured in milliseconds.
 * valueAt clamps elapsed time to a progress between 0 and 1, then blends from and to by the eased
 * progress.
 */
package ru.telletia.altcore.gui.framework.animation;

public final class UniversalAnimation {
    private final float from;
    private final float to;
    private final long startMs;
    private final long durationMs;
    private final UniversalEasing easing;

    public UniversalAnimation(float from, float to, long startMs, long durationMs, UniversalEasing easing) {
        this.from = from;
        this.to = to;
        this.startMs = startMs;
        // A zero or negative duration becomes 1 ms, so progress never divides by zero.
        this.durationMs = Math.max(1L, durationMs);
        this.easing = easing;
    }

    public float valueAt(long nowMs) {
        float t = progress(nowMs);
        float eased = easing.apply(t);
        return from + (to - from) * eased;
    }

    public boolean finished(long nowMs) {
        return (nowMs - startMs) >= durationMs;
    }

    public float target() {
        return to;
    }

    private float progress(long nowMs) {
        float t = (float) (nowMs - startMs) / durationMs;
        if (t < 0.0F) {
            return 0.0F;
        }
        return Math.min(1.0F, t);
    }
}
