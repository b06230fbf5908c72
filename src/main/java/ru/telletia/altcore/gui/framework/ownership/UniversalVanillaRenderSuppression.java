/*
 * Turns an ownership profile into a vanilla render mask. Each flag is set when the universal
 * renderer owns the matching part, so vanilla skips what the universal side draws. TEXT_INPUT and
 * TOOLTIPS have no matching flag, so their ownership does not change the mask.
 */
package ru.telletia.altcore.gui.framework.ownership;

public final class UniversalVanillaRenderSuppression {
	public UniversalVanillaRenderMask resolveMask(UniversalOwnershipProfile profile) {
		UniversalVanillaRenderMask mask = new UniversalVanillaRenderMask();
		// A null profile yields an empty mask, leaving all vanilla rendering on.
		if (profile == null) {
			return mask;
		}
		mask.set(UniversalVanillaRenderMask.Flag.SUPPRESS_BACKGROUND, profile.universalOwns(UniversalRenderOwnership.BACKGROUND));
		mask.set(UniversalVanillaRenderMask.Flag.SUPPRESS_SLOT_BACKGROUND, profile.universalOwns(UniversalRenderOwnership.SLOTS));
		mask.set(UniversalVanillaRenderMask.Flag.SUPPRESS_SLOT_ITEMS, profile.universalOwns(UniversalRenderOwnership.ITEMS));
		mask.set(UniversalVanillaRenderMask.Flag.SUPPRESS_LABELS, profile.universalOwns(UniversalRenderOwnership.LABELS));
		// Widgets are suppressed if either plain or semantic widgets are universal, so the hybrid
		// profiles, which own only SEMANTIC_WIDGETS, still hide vanilla widgets.
		mask.set(UniversalVanillaRenderMask.Flag.SUPPRESS_WIDGETS, profile.universalOwns(UniversalRenderOwnership.WIDGETS) || profile.universalOwns(UniversalRenderOwnership.SEMANTIC_WIDGETS));
		// OVERLAYS controls both hover highlights and general overlays.
		mask.set(UniversalVanillaRenderMask.Flag.SUPPRESS_HOVER_HIGHLIGHTS, profile.universalOwns(UniversalRenderOwnership.OVERLAYS));
		// Carried-stack and quick-craft visuals are always left to vanilla, whatever the profile
		// holds.
		mask.set(UniversalVanillaRenderMask.Flag.SUPPRESS_CARRIED_STACK, false);
		mask.set(UniversalVanillaRenderMask.Flag.SUPPRESS_QUICK_CRAFT_VISUALS, false);
		mask.set(UniversalVanillaRenderMask.Flag.SUPPRESS_OVERLAYS, profile.universalOwns(UniversalRenderOwnership.OVERLAYS));
		mask.set(UniversalVanillaRenderMask.Flag.SUPPRESS_PREVIEW, profile.universalOwns(UniversalRenderOwnership.PREVIEW_CANVAS));
		return mask;
	}
}
