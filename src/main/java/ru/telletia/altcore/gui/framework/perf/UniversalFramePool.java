/*
 * Hands out reusable rect lists through a recycler and clears them on both acquire and release, so
 * a caller receives an empty list.
 */
package ru.telletia.altcore.gui.framework.perf;

import java.util.ArrayList;
import java.util.List;

import ru.telletia.altcore.gui.framework.coords.UniversalLayoutTransform.Rect;

public final class UniversalFramePool {
	private final UniversalObjectRecycler<List<Rect>> rectListPool = new UniversalObjectRecycler<>(ArrayList::new);

	public List<Rect> acquireRectList() {
		List<Rect> list = this.rectListPool.acquire();
		list.clear();
		return list;
	}

	/**
	 * A list must not be used after release, because the next acquire may return it.
	 */
	public void releaseRectList(List<Rect> list) {
		if (list == null) {
			return;
		}
		list.clear();
		this.rectListPool.release(list);
	}

	public int pooledRectLists() {
		return this.rectListPool.size();
	}
}
