/*
 * Filters out a repeated interaction. A hash equal to the last accepted one, arriving within 25 ms
 * of it, is reported as ignorable. Any other call becomes the new reference point.
 */
package ru.telletia.altcore.gui.framework.safety;

public final class UniversalInteractionReplayGuard {
    private long lastInteractionHash;
    private long lastInteractionTimeMs;
    private boolean initialized;
    private static final long DUPLICATE_WINDOW_MS = 25L;

    public boolean shouldIgnore(long interactionHash) {
        long now = System.currentTimeMillis();
        if (this.initialized
                && interactionHash == this.lastInteractionHash) {
            // A negative gap, where the clock stepped back, never counts as a duplicate. Ignored
            // calls return before the stored time is updated, so the window is measured from the
            // last accepted call. Example: accepted at 100, the same hash at 120 is ignored, and
            // the same hash at 130 is accepted.
            if (now - this.lastInteractionTimeMs >= 0L
                    && now - this.lastInteractionTimeMs <= DUPLICATE_WINDOW_MS) {
                return true;
            }
        }
        this.initialized = true;
        this.lastInteractionHash = interactionHash;
        this.lastInteractionTimeMs = now;
        return false;
    }
}
