/*
 * Compares each mapped slot's current screen position with a canonical one and reports how many
 * differ, plus a text sample of the first. The canonical position is the layout projection for
 * universal-owned slots that have one; otherwise it is the screen origin plus the mapping's base
 * offset.
 */
package ru.telletia.altcore.gui.framework.runtime;

import java.util.Map;
import java.util.Set;

import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.world.inventory.Slot;

import ru.telletia.altcore.gui.framework.UniversalGuiContext;
import ru.telletia.altcore.gui.framework.slot.UniversalSlotLayoutProjection;

/**
 * Диагностика консистентности видимых slot-позиций и runtime slot-проекций.
 */
public final class UniversalSlotVisualConsistencyValidator {
    public Report validate(AbstractContainerScreen<?> screen, UniversalGuiContext context) {
        int mismatches = 0;
        String sample = "";
        int left = screen.getGuiLeft();
        int top = screen.getGuiTop();
        Map<Integer, UniversalSlotLayoutProjection> projections = context.getSlotLayoutProjections();
        Set<Integer> ownedSlots = context.getOwnedSlotIndices();

        for (int i = 0; i < screen.m_6262_().f_38839_.size(); i++) {
            Slot slot = screen.m_6262_().f_38839_.get(i);
            UniversalGuiContext.SlotMapping mapping = context.getSlotMapping(i);
            // Unmapped slots are outside this check and never count as mismatches.
            if (mapping == null) {
                continue;
            }

            int visualX = left + slot.f_40220_;
            int visualY = top + slot.f_40221_;

            UniversalSlotLayoutProjection projection = projections.get(i);
            // An owned slot without a projection falls back to the mapping base instead of
            // counting as an error, unlike the geometry validator.
            boolean universalOwned = ownedSlots.contains(i) && projection != null;
            int canonicalX = universalOwned ? projection.screenX() : (left + mapping.baseX());
            int canonicalY = universalOwned ? projection.screenY() : (top + mapping.baseY());

            if (visualX != canonicalX || visualY != canonicalY) {
                mismatches++;
                if (sample.isEmpty()) {
                    sample = "slot=" + i
                            + " visual=(" + visualX + "," + visualY + ")"
                            + " canonical=(" + canonicalX + "," + canonicalY + ")";
                }
            }
        }

        // ok is true exactly when no mapped slot differs.
        return new Report(mismatches == 0, mismatches, sample);
    }

    public record Report(boolean ok, int mismatchCount, String sample) {
    }
}
