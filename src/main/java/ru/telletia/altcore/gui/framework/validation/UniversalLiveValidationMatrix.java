/*
 * Holds one validation record per screen id, creating it on first use with every category pending,
 * so marking an unseen screen needs no setup.
 */
package ru.telletia.altcore.gui.framework.validation;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public final class UniversalLiveValidationMatrix {
    private final Map<String, UniversalValidationRecord> records = new HashMap<>();

    public UniversalValidationRecord record(String screenId) {
        return records.computeIfAbsent(screenId, UniversalValidationRecord::new);
    }

    public void mark(String screenId, UniversalValidationCategory category, UniversalValidationStatus status, String message) {
        record(screenId).set(category, status, message);
    }

    public Collection<UniversalValidationRecord> records() {
        // Returns the map's live values view, in no fixed order.
        return records.values();
    }
}
