/*
 * Pools objects for reuse. acquire takes the most recently released object, or builds one with the
 * factory when the pool is empty. release ignores null, and the pool has no size limit.
 */
package ru.telletia.altcore.gui.framework.perf;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.function.Supplier;

public final class UniversalObjectRecycler<T> {
	private final Deque<T> pool = new ArrayDeque<>();
	private final Supplier<T> factory;

	public UniversalObjectRecycler(Supplier<T> factory) {
		this.factory = factory;
	}

	public T acquire() {
		T value = this.pool.pollFirst();
		return value == null ? this.factory.get() : value;
	}

	public void release(T value) {
		if (value != null) {
			this.pool.offerFirst(value);
		}
	}

	public int size() {
		return this.pool.size();
	}
}
