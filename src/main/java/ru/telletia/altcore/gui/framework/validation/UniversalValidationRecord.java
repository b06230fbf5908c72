/*
 * Tracks a status per category for one screen, starting every category at PENDING, plus the latest
 * non-empty message passed to set.
 */
package ru.telletia.altcore.gui.framework.validation;

import java.util.EnumMap;
import java.util.Map;

public final class UniversalValidationRecord {
    private final String screenId;
    private final EnumMap<UniversalValidationCategory, UniversalValidationStatus> statuses = new EnumMap<>(UniversalValidationCategory.class);
    private String lastMessage = "";

    public UniversalValidationRecord(String screenId) {
        this.screenId = screenId;
        for (UniversalValidationCategory category : UniversalValidationCategory.values()) statuses.put(category, UniversalValidationStatus.PENDING);
    }

    public String screenId() { return screenId; }

    public void set(UniversalValidationCategory category, UniversalValidationStatus status, String message) {
        statuses.put(category, status);
        // A null or empty message still updates the status but keeps the previous message.
        if (message != null && !message.isEmpty()) lastMessage = message;
    }

    public Map<UniversalValidationCategory, UniversalValidationStatus> statuses() {
        // Map.copyOf returns an unmodifiable snapshot, so callers cannot change the record through
        // it.
        return Map.copyOf(statuses);
    }

    public String lastMessage() { return lastMessage; }
}
