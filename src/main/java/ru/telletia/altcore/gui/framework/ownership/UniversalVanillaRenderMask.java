/*
 * Mutable set of flags that name which vanilla drawing steps to suppress. It starts empty, flags
 * are switched one at a time, and snapshot and copy return independent copies.
 */
package ru.telletia.altcore.gui.framework.ownership;

import java.util.EnumSet;

public final class UniversalVanillaRenderMask {
	public enum Flag {
		SUPPRESS_BACKGROUND,
		SUPPRESS_SLOT_BACKGROUND,
		SUPPRESS_SLOT_ITEMS,
		SUPPRESS_LABELS,
		SUPPRESS_WIDGETS,
		SUPPRESS_HOVER_HIGHLIGHTS,
		SUPPRESS_CARRIED_STACK,
		SUPPRESS_QUICK_CRAFT_VISUALS,
		SUPPRESS_OVERLAYS,
		SUPPRESS_PREVIEW
	}

	private final EnumSet<Flag> flags = EnumSet.noneOf(Flag.class);

	public UniversalVanillaRenderMask() {
	}

	/**
	 * A null set gives an empty mask, the same as the no-argument constructor.
	 */
	public UniversalVanillaRenderMask(EnumSet<Flag> initialFlags) {
		if (initialFlags != null) {
			flags.addAll(initialFlags);
		}
	}

	public void set(Flag flag, boolean enabled) {
		if (enabled) {
			flags.add(flag);
		} else {
			flags.remove(flag);
		}
	}

	public boolean enabled(Flag flag) {
		return flags.contains(flag);
	}

	/**
	 * EnumSet.copyOf accepts an EnumSet even when it is empty, so this works on an empty mask.
	 */
	public EnumSet<Flag> snapshot() {
		return EnumSet.copyOf(flags);
	}

	public UniversalVanillaRenderMask copy() {
		return new UniversalVanillaRenderMask(snapshot());
	}
}
