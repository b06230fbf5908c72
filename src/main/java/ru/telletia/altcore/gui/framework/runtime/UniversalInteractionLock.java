/*
 * An on/off lock with a reason string; locking again overwrites the reason without counting, and
 * unlock clears both.
 */
package ru.telletia.altcore.gui.framework.runtime;

public final class UniversalInteractionLock {
    private boolean locked;
    private String reason = "";

    public boolean isLocked() {
        return locked;
    }

    public String reason() {
        return reason;
    }

    public void lock(String reason) {
        this.locked = true;
        // A null reason is stored as an empty string, so reason() never returns null.
        this.reason = reason == null ? "" : reason;
    }

    public void unlock() {
        this.locked = false;
        this.reason = "";
    }
}
