/*
 * Decides which menu slot indices the universal layer owns, returning a new mutable set on each
 * call. Pass-through mode yields no indices, and slot visual ownership claims every index from 0
 * to size minus 1. Otherwise all indices are claimed only when the context owns SLOTS and the
 * strategy is PURE_UNIVERSAL, else none are.
 */
package ru.telletia.altcore.gui.framework.slot;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;

import ru.telletia.altcore.gui.framework.UniversalGuiContext;
import ru.telletia.altcore.gui.framework.ownership.UniversalRenderOwnership;
import ru.telletia.altcore.gui.framework.ownership.UniversalScreenStrategy;

public final class UniversalSlotOwnershipResolver {
    public Set<Integer> resolveOwnedSlots(AbstractContainerScreen<?> screen, UniversalGuiContext context) {
        HashSet<Integer> owned = new HashSet<Integer>();
        // Pass-through is checked first, so it overrides the visual ownership flag.
        if (context.getRenderState().isPassThroughVanillaMode()) {
            return owned;
        }
        if (context.getRenderState().isUniversalSlotVisualOwnership()) {
            for (int i = 0; i < screen.m_6262_().f_38839_.size(); ++i) {
                owned.add(i);
            }
            return owned;
        }
        if (!context.universalOwns(UniversalRenderOwnership.SLOTS)) {
            return owned;
        }
        if (context.getScreenStrategy() != UniversalScreenStrategy.PURE_UNIVERSAL) {
            return owned;
        }
        for (int i = 0; i < screen.m_6262_().f_38839_.size(); ++i) {
            owned.add(i);
        }
        return owned;
    }
}
