/*
 * Keeps the last rect put for each panel id, in two separate maps: one for the panel and one for
 * its viewport. Lookups return null for unknown ids.
 */
package ru.telletia.altcore.gui.framework.perf;

import java.util.HashMap;
import java.util.Map;

import ru.telletia.altcore.gui.framework.coords.UniversalLayoutTransform.Rect;

public final class UniversalGeometryCache {
	private final Map<String, Rect> panelRects = new HashMap<>();
	private final Map<String, Rect> viewportRects = new HashMap<>();

	public void putPanelRect(String panelId, Rect rect) {
		this.panelRects.put(panelId, rect);
	}

	public Rect panelRect(String panelId) {
		return this.panelRects.get(panelId);
	}

	public void putViewportRect(String panelId, Rect rect) {
		this.viewportRects.put(panelId, rect);
	}

	public Rect viewportRect(String panelId) {
		return this.viewportRects.get(panelId);
	}

	/**
	 * Returns an unmodifiable copy, so later puts or clear do not show in it.
	 */
	public Map<String, Rect> panelRects() {
		return Map.copyOf(this.panelRects);
	}

	public Map<String, Rect> viewportRects() {
		return Map.copyOf(this.viewportRects);
	}

	public void clear() {
		this.panelRects.clear();
		this.viewportRects.clear();
	}
}
