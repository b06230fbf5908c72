package ru.telletia.altcore.gui.framework.safety;

/**
 * Raised while the client menu may be out of step with the server; input hooks refuse clicks
 * while it is up. Blocking again while up, or lifting while down, changes nothing.
 */
public final class UniversalClientPredictionBarrier {
    private boolean blocked;

    public void block() {
        this.blocked = true;
    }

    public void unblock() {
        this.blocked = false;
    }

    public boolean isBlocked() {
        return this.blocked;
    }
}
