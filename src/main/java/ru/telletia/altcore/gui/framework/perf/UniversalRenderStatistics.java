/*
 * Plain holder for one set of render metrics: frame and layout times as longs, and counts of
 * redraws, projections, visible slots and clip regions as ints. Each getter returns the last value
 * passed to its setter, or zero before any set. The class computes, sums and resets nothing
 * itself, so callers must write every field they want fresh each frame.
 */
package ru.telletia.altcore.gui.framework.perf;

public final class UniversalRenderStatistics {
	private long frameTimeNs;
	private long layoutTimeNs;
	private int redrawCount;
	private int projectionCount;
	private int visibleSlotCount;
	private int activeClipRegions;

	public long frameTimeNs() {
		return this.frameTimeNs;
	}

	public void frameTimeNs(long frameTimeNs) {
		this.frameTimeNs = frameTimeNs;
	}

	public long layoutTimeNs() {
		return this.layoutTimeNs;
	}

	public void layoutTimeNs(long layoutTimeNs) {
		this.layoutTimeNs = layoutTimeNs;
	}

	public int redrawCount() {
		return this.redrawCount;
	}

	public void redrawCount(int redrawCount) {
		this.redrawCount = redrawCount;
	}

	public int projectionCount() {
		return this.projectionCount;
	}

	public void projectionCount(int projectionCount) {
		this.projectionCount = projectionCount;
	}

	public int visibleSlotCount() {
		return this.visibleSlotCount;
	}

	public void visibleSlotCount(int visibleSlotCount) {
		this.visibleSlotCount = visibleSlotCount;
	}

	public int activeClipRegions() {
		return this.activeClipRegions;
	}

	public void activeClipRegions(int activeClipRegions) {
		this.activeClipRegions = activeClipRegions;
	}
}
