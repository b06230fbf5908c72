/*
 * Checks each slot that has a mapping in the context: whether its current screen position matches
 * the position its owner expects, and whether two slots project to the same screen point.
 * Universal-owned slots are expected at their layout projection; the others at the screen origin
 * plus the mapping's base offset. All findings go into one Report with three counts, the largest
 * drift on each axis, and a text sample of the first problem found.
 */
package ru.telletia.altcore.gui.framework.runtime;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.world.inventory.Slot;

import ru.telletia.altcore.gui.framework.UniversalGuiContext;
import ru.telletia.altcore.gui.framework.slot.UniversalSlotLayoutProjection;

/**
 * Диагностическая защита от расхождения authority-геометрии slot-интероперабельности.
 */
public final class UniversalSlotGeometryConsistencyValidator {
    public Report validate(AbstractContainerScreen<?> screen, UniversalGuiContext context) {
        int mismatchCount = 0;
        int duplicateProjectionCount = 0;
        int invalidProjectionCount = 0;
        int maxDriftX = 0;
        int maxDriftY = 0;
        String sample = "";

        // Maps a packed (screenX, screenY) projection origin to the first slot index seen there.
        Map<Long, Integer> projectedOrigins = new HashMap<>();
        int left = screen.getGuiLeft();
        int top = screen.getGuiTop();
        Set<Integer> ownedSlots = context.getOwnedSlotIndices();

        for (Map.Entry<Integer, UniversalGuiContext.SlotMapping> entry : context.getSlotMappings().entrySet()) {
            int slotIndex = entry.getKey().intValue();
            // Mappings whose index is outside the current slot list are ignored and counted
            // nowhere.
            if (slotIndex < 0 || slotIndex >= screen.m_6262_().f_38839_.size()) {
                continue;
            }

			Slot slot = screen.m_6262_().f_38839_.get(slotIndex);
            UniversalGuiContext.SlotMapping mapping = entry.getValue();

            int vanillaX = left + slot.f_40220_;
            int vanillaY = top + slot.f_40221_;
			int renderX = left + slot.f_40220_;
            int renderY = top + slot.f_40221_;

            UniversalSlotLayoutProjection projection = context.getSlotLayoutProjections().get(slotIndex);
            // A mapped slot without a projection counts as invalid and skips both the drift check
            // and the duplicate check.
            if (projection == null) {
                invalidProjectionCount++;
                if (sample.isEmpty()) {
                    sample = "missing_projection:" + slotIndex;
                }
                continue;
            }

            boolean universalOwned = ownedSlots.contains(slotIndex);
            // Example: gui left 100, baseX 8, not owned gives expectedX 108; a slot field of 110
            // gives vanillaX 210 and driftX -102. With a slot field of 10, vanillaX is 110 and
            // driftX is -2.
            int expectedX = universalOwned ? projection.screenX() : left + mapping.baseX();
            int expectedY = universalOwned ? projection.screenY() : top + mapping.baseY();

            int driftX = expectedX - vanillaX;
            int driftY = expectedY - vanillaY;
            // Absolute values, so a drift of -3 and a drift of 3 both raise the maximum to 3.
            maxDriftX = Math.max(maxDriftX, Math.abs(driftX));
            maxDriftY = Math.max(maxDriftY, Math.abs(driftY));

            // sample is written only while empty, so it describes the first problem of any kind in
            // the mapping map's iteration order.
            if (driftX != 0 || driftY != 0 || renderX != vanillaX || renderY != vanillaY) {
                mismatchCount++;
                if (sample.isEmpty()) {
                    sample = "slot=" + slotIndex
                            + " vanilla=(" + vanillaX + "," + vanillaY + ")"
                            + " expected=(" + expectedX + "," + expectedY + ")"
                            + " projection=(" + projection.screenX() + "," + projection.screenY() + ")"
                            + " render=(" + renderX + "," + renderY + ")"
                            + " authority=" + (universalOwned ? "universal" : "vanilla")
                            + " mapping=(" + (left + mapping.baseX()) + "," + (top + mapping.baseY()) + ")";
                }
            }

            // Packs x into the high 32 bits and y into the low 32; masking y keeps a negative y
            // from setting the high bits. Example: (10, 20) gives 10 * 2^32 + 20.
            long key = (((long) projection.screenX()) << 32) ^ (projection.screenY() & 0xffffffffL);
            Integer prev = projectedOrigins.putIfAbsent(key, slotIndex);
            // Each later slot at an origin already taken adds one, so three slots at one point
            // count 2.
            if (prev != null && prev.intValue() != slotIndex) {
                duplicateProjectionCount++;
                if (sample.isEmpty()) {
                    sample = "duplicate_projection:" + prev + ":" + slotIndex;
                }
            }
        }

        // Any of the three counts above zero marks drift; the maxDrift values alone never do.
        boolean driftDetected = mismatchCount > 0 || duplicateProjectionCount > 0 || invalidProjectionCount > 0;
        return new Report(
                driftDetected,
                mismatchCount,
                duplicateProjectionCount,
                invalidProjectionCount,
                maxDriftX,
                maxDriftY,
                sample);
    }

    public record Report(
            boolean driftDetected,
            int mismatchCount,
            int duplicateProjectionCount,
            int invalidProjectionCount,
            int maxDriftX,
            int maxDriftY,
            String sample) {
    }
}
