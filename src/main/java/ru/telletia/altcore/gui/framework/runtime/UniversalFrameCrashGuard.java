/*
 * Remembers which named subsystems have failed, logs each failure and keeps the text of the most
 * recent one; UniversalFrameSafeExecutor consults it before running a subsystem. No method
 * re-enables a subsystem, so a disable lasts for the guard's lifetime.
 */
package ru.telletia.altcore.gui.framework.runtime;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import ru.telletia.altcore.Config.AltLogger;

public final class UniversalFrameCrashGuard {
    private final Set<String> disabledSubsystems = new HashSet<>();
    private String lastWarning = "";

    public boolean isDisabled(String subsystem) {
        return disabledSubsystems.contains(subsystem);
    }

    public void disable(String subsystem, Throwable error) {
        disabledSubsystems.add(subsystem);
        // Each call overwrites lastWarning, and a null exception message is appended as the text
        // null.
        lastWarning = subsystem + ": " + error.getClass().getSimpleName() + " " + error.getMessage();
        AltLogger.logError("[UniversalFrameCrashGuard] Subsystem {} disabled due to {}", subsystem, error.toString());
    }

    public Set<String> disabledSubsystems() {
        return Collections.unmodifiableSet(disabledSubsystems);
    }

    public String lastWarning() {
        return lastWarning;
    }
}
