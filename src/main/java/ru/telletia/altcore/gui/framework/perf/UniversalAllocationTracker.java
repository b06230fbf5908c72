/*
 * Counts how many times each key has been marked: a key's count starts at 1 on its first mark,
 * unknown keys read as 0, and snapshot returns an unmodifiable copy.
 */
package ru.telletia.altcore.gui.framework.perf;

import java.util.HashMap;
import java.util.Map;

public final class UniversalAllocationTracker {
	private final Map<String, Integer> allocations = new HashMap<>();

	public void mark(String key) {
		this.allocations.merge(key, 1, Integer::sum);
	}

	public int count(String key) {
		return this.allocations.getOrDefault(key, 0);
	}

	public Map<String, Integer> snapshot() {
		return Map.copyOf(this.allocations);
	}

	public void clear() {
		this.allocations.clear();
	}
}
