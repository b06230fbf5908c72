/*
 * Runs a subsystem's action unless the crash guard has disabled it, and disables that subsystem on
 * its first failure.
 */
package ru.telletia.altcore.gui.framework.runtime;

public final class UniversalFrameSafeExecutor {
    private final UniversalFrameCrashGuard crashGuard;

    public UniversalFrameSafeExecutor(UniversalFrameCrashGuard crashGuard) {
        this.crashGuard = crashGuard;
    }

    /**
     * Throwable is caught, Errors included, and not rethrown, so the frame continues and later
     * calls for that subsystem return at once.
     */
    public void run(String subsystem, Runnable action) {
        if (crashGuard.isDisabled(subsystem)) {
            return;
        }
        try {
            action.run();
        } catch (Throwable t) {
            crashGuard.disable(subsystem, t);
        }
    }
}
