/*
 * Collects layout invalidation reasons as a set, so a repeated reason counts once.
 */
package ru.telletia.altcore.gui.framework.perf;

import java.util.EnumSet;

public final class UniversalLayoutInvalidationTracker {
	private final EnumSet<UniversalInvalidationReason> reasons = EnumSet.noneOf(UniversalInvalidationReason.class);

	public void invalidate(UniversalInvalidationReason reason) {
		this.reasons.add(reason);
	}

	public boolean hasAny() {
		return !this.reasons.isEmpty();
	}

	public boolean has(UniversalInvalidationReason reason) {
		return this.reasons.contains(reason);
	}

	/**
	 * Returns the pending reasons and empties the tracker, so each reason is handed out by one
	 * consume call. An empty set comes back when nothing is pending.
	 */
	public EnumSet<UniversalInvalidationReason> consume() {
		EnumSet<UniversalInvalidationReason> out = EnumSet.copyOf(this.reasons);
		this.reasons.clear();
		return out;
	}
}
