/*
 * Keeps named float values that glide toward targets. animateTo starts a tween from the key's last
 * stored value. tick samples each running tween at the wall-clock time, stores the result, drops
 * finished tweens and reports whether any value moved.
 */
package ru.telletia.altcore.gui.framework.animation;

import java.util.HashMap;
import java.util.Map;

public final class UniversalAnimationController {
    private final Map<String, UniversalAnimation> animations = new HashMap<>();
    private final Map<String, Float> values = new HashMap<>();

    public void animateTo(String key, float target, long durationMs, UniversalEasing easing) {
        long now = System.currentTimeMillis();
        // An unseen key starts at its own target, so its first tween holds still.
        float from = values.getOrDefault(key, target);
        animations.put(key, new UniversalAnimation(from, target, now, durationMs, easing));
    }

    public float value(String key, float fallback) {
        return values.getOrDefault(key, fallback);
    }

    public boolean tick() {
        long now = System.currentTimeMillis();
        boolean changed = false;
        // Looping over a copy lets finished keys be removed from the live map mid-loop.
        for (Map.Entry<String, UniversalAnimation> entry : Map.copyOf(animations).entrySet()) {
            String key = entry.getKey();
            UniversalAnimation animation = entry.getValue();
            float next = animation.valueAt(now);
            float current = values.getOrDefault(key, next);
            values.put(key, next);
            if (Math.abs(next - current) > 0.0001F) {
                changed = true;
            }
            if (animation.finished(now)) {
                values.put(key, animation.target());
                animations.remove(key);
            }
        }
        return changed;
    }
}
