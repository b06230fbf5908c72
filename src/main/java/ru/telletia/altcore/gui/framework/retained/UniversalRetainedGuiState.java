/*
 * Keeps one retained model per panel id, created on first request, plus at most one invalidation
 * rectangle per panel. A second markInvalidation for the same panel replaces the earlier rectangle
 * rather than merging with it, and rectangles persist until clearInvalidationRegions is called.
 * Both getters return read-only views of the live maps, so they reflect later changes.
 */
package ru.telletia.altcore.gui.framework.retained;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import ru.telletia.altcore.gui.framework.coords.UniversalLayoutTransform;

public final class UniversalRetainedGuiState {
    private final Map<String, UniversalRetainedPanelModel> panelModels = new HashMap<>();
    private final Map<String, UniversalLayoutTransform.Rect> invalidationRegions = new HashMap<>();

    /**
     * Repeated calls with the same id return the same model instance.
     */
    public UniversalRetainedPanelModel panel(String panelId) {
        return panelModels.computeIfAbsent(panelId, UniversalRetainedPanelModel::new);
    }

    public Map<String, UniversalRetainedPanelModel> panelModels() {
        return Collections.unmodifiableMap(panelModels);
    }

    public void markInvalidation(String panelId, UniversalLayoutTransform.Rect rect) {
        invalidationRegions.put(panelId, rect);
    }

    public Map<String, UniversalLayoutTransform.Rect> invalidationRegions() {
        return Collections.unmodifiableMap(invalidationRegions);
    }

    public void clearInvalidationRegions() {
        invalidationRegions.clear();
    }
}
