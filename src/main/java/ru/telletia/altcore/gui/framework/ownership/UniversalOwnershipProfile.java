/*
 * Records which render parts the universal renderer owns and which vanilla owns, as two separate
 * enum sets. The constructor accepts any two sets, so a part can sit in both or in neither. The
 * universalOwns factory instead builds complementary sets in which every part is in exactly one.
 */
package ru.telletia.altcore.gui.framework.ownership;

import java.util.EnumSet;
import java.util.Set;

public final class UniversalOwnershipProfile {
	private final EnumSet<UniversalRenderOwnership> universalOwned;
	private final EnumSet<UniversalRenderOwnership> vanillaOwned;

	public UniversalOwnershipProfile(Set<UniversalRenderOwnership> universalOwned, Set<UniversalRenderOwnership> vanillaOwned) {
		// EnumSet.copyOf throws on an empty collection that is not an EnumSet, so null and empty
		// inputs are mapped to noneOf first.
		this.universalOwned = universalOwned == null || universalOwned.isEmpty()
				? EnumSet.noneOf(UniversalRenderOwnership.class)
				: EnumSet.copyOf(universalOwned);
		this.vanillaOwned = vanillaOwned == null || vanillaOwned.isEmpty()
				? EnumSet.noneOf(UniversalRenderOwnership.class)
				: EnumSet.copyOf(vanillaOwned);
	}

	/**
	 * universalOwns(SLOTS, ITEMS) makes those two universal and the other eight vanilla; repeated
	 * arguments collapse into one entry.
	 */
	public static UniversalOwnershipProfile universalOwns(UniversalRenderOwnership... ownerships) {
		EnumSet<UniversalRenderOwnership> owned = EnumSet.noneOf(UniversalRenderOwnership.class);
		for (UniversalRenderOwnership ownership : ownerships) {
			owned.add(ownership);
		}
		EnumSet<UniversalRenderOwnership> vanilla = EnumSet.allOf(UniversalRenderOwnership.class);
		vanilla.removeAll(owned);
		return new UniversalOwnershipProfile(owned, vanilla);
	}

	public boolean universalOwns(UniversalRenderOwnership ownership) {
		return universalOwned.contains(ownership);
	}

	public boolean vanillaOwns(UniversalRenderOwnership ownership) {
		return vanillaOwned.contains(ownership);
	}

	/**
	 * Returns a copy, so callers cannot change the profile's sets.
	 */
	public EnumSet<UniversalRenderOwnership> universalOwned() {
		return EnumSet.copyOf(universalOwned);
	}

	public EnumSet<UniversalRenderOwnership> vanillaOwned() {
		return EnumSet.copyOf(vanillaOwned);
	}
}
