/*
 * Maps a container screen to a render ownership profile. The strategy resolver picks a strategy
 * from the screen, and each strategy gets a fixed set of parts owned by the universal renderer,
 * with every remaining part left to vanilla.
 */
package ru.telletia.altcore.gui.framework.ownership;

import java.util.EnumSet;

import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;

public final class UniversalOwnershipResolver {
	private final UniversalScreenStrategyResolver strategyResolver = new UniversalScreenStrategyResolver();

	public UniversalScreenStrategy resolveStrategy(AbstractContainerScreen<?> screen) {
		return strategyResolver.resolve(screen);
	}

	public UniversalOwnershipProfile resolveProfile(AbstractContainerScreen<?> screen) {
		UniversalScreenStrategy strategy = resolveStrategy(screen);
		// The switch expression has no default, so it must cover every strategy; adding a strategy
		// constant stops compilation until a case is added here.
		return switch (strategy) {
			// Lists all ten parts, so vanilla owns nothing.
			case PURE_UNIVERSAL -> profile(
					UniversalRenderOwnership.BACKGROUND,
					UniversalRenderOwnership.LABELS,
					UniversalRenderOwnership.WIDGETS,
					UniversalRenderOwnership.SEMANTIC_WIDGETS,
					UniversalRenderOwnership.SLOTS,
					UniversalRenderOwnership.ITEMS,
					UniversalRenderOwnership.TEXT_INPUT,
					UniversalRenderOwnership.OVERLAYS,
					UniversalRenderOwnership.TOOLTIPS,
					UniversalRenderOwnership.PREVIEW_CANVAS);
			// Both hybrid strategies produce the same profile: only SEMANTIC_WIDGETS is universal,
			// and the other nine parts stay vanilla.
			case HYBRID_MACHINE -> profile(
					UniversalRenderOwnership.SEMANTIC_WIDGETS);
			case SEMANTIC_HYBRID -> profile(
					UniversalRenderOwnership.SEMANTIC_WIDGETS);
			// Passing no arguments gives an empty universal set, so vanilla owns every part.
			case VANILLA_OWNED -> profile();
		};
	}

	/**
	 * Uses the same complement construction as UniversalOwnershipProfile.universalOwns.
	 */
	private UniversalOwnershipProfile profile(UniversalRenderOwnership... universalOwned) {
		EnumSet<UniversalRenderOwnership> owned = EnumSet.noneOf(UniversalRenderOwnership.class);
		for (UniversalRenderOwnership ownership : universalOwned) {
			owned.add(ownership);
		}
		EnumSet<UniversalRenderOwnership> vanilla = EnumSet.allOf(UniversalRenderOwnership.class);
		vanilla.removeAll(owned);
		return new UniversalOwnershipProfile(owned, vanilla);
	}
}
