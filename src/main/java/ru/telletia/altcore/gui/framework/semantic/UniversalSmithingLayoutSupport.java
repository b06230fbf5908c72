/*
 * Computes smithing-screen positions for a preview box, an error box and an arrow span from where
 * two slots are placed. resolve finds the first non-Inventory slot whose m_150661_ is 2, and the
 * slot at the menu index given by m_266562_. For each, it takes the stored coordinates, or the
 * context's slot-mapping base position when a mapping exists. A missing slot switches its
 * dependent values to fixed fallbacks, and any screen that is not a SmithingScreen gets null.
 */
package ru.telletia.altcore.gui.framework.semantic;

import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.gui.screens.inventory.SmithingScreen;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import ru.telletia.altcore.gui.framework.UniversalGuiContext;

@OnlyIn(Dist.CLIENT)
public final class UniversalSmithingLayoutSupport {
    private static final int SLOT_SIZE = 16;
    private static final int SLOT_CENTER_OFFSET = SLOT_SIZE / 2;
    private static final int ARROW_GAP = 4;
    private static final int PREVIEW_WIDTH = 34;
    private static final int PREVIEW_HEIGHT = 58;
    private static final int PREVIEW_GAP_FROM_OUTPUT = 10;
    private static final int PREVIEW_X_SHIFT = 1;
    private static final int PREVIEW_Y_SHIFT = 3;
    private static final int ERROR_WIDTH = 28;
    private static final int ERROR_HEIGHT = 21;

    private UniversalSmithingLayoutSupport() {
    }

    public static SmithingLayout resolve(AbstractContainerScreen<?> screen, UniversalGuiContext context) {
        if (screen instanceof SmithingScreen smithingScreen) {
            SlotBounds inputBounds = resolveContainerSlotBounds(screen, context, 2);
            SlotBounds output = resolveMenuSlotBounds(screen, context, smithingScreen.m_6262_().m_266562_());

            // With output at x 124 this gives 124 + 16 + 10 - 1 = 149; without output it is 115.
            int previewX = output == null ? 115 : output.x() + SLOT_SIZE + PREVIEW_GAP_FROM_OUTPUT - PREVIEW_X_SHIFT;
            int previewCenterY = 53;
            // previewY ignores the slots entirely: 53 - 29 + 3 = 27.
            int previewY = previewCenterY - (PREVIEW_HEIGHT / 2) + PREVIEW_Y_SHIFT;

            int arrowStartX = inputBounds == null ? 65 : inputBounds.x() + SLOT_SIZE + ARROW_GAP;
            // arrowEndX stays at least 8 past arrowStartX even when output sits close to or left
            // of the input. Input x 44 gives a start of 64, and output x 124 gives an end of
            // max(72, 120) = 120.
            int arrowEndX = output == null ? arrowStartX + 20 : Math.max(arrowStartX + 8, output.x() - ARROW_GAP);
            int arrowCenterY = output == null ? 53 : output.y() + SLOT_CENTER_OFFSET;

            // Centers the error box in the arrow span, or pins it to arrowStartX when the span is
            // narrower than ERROR_WIDTH; with 64 and 120 this is 64 + (56 - 28) / 2 = 78.
            int errorX = arrowStartX + Math.max(0, (arrowEndX - arrowStartX - ERROR_WIDTH) / 2);
            int errorY = arrowCenterY - 10;

            return new SmithingLayout(
                    previewX,
                    previewY,
                    PREVIEW_WIDTH,
                    PREVIEW_HEIGHT,
                    errorX,
                    errorY,
                    ERROR_WIDTH,
                    ERROR_HEIGHT,
                    arrowStartX,
                    arrowEndX,
                    arrowCenterY
            );
        }
        return null;
    }

    private static SlotBounds resolveContainerSlotBounds(AbstractContainerScreen<?> screen, UniversalGuiContext context, int containerSlot) {
        // Returns the first match in list order, so a later slot with the same m_150661_ value is
        // never used.
        for (int slotIndex = 0; slotIndex < screen.m_6262_().f_38839_.size(); slotIndex++) {
            Slot slot = screen.m_6262_().f_38839_.get(slotIndex);
            if (slot.f_40218_ instanceof Inventory || slot.m_150661_() != containerSlot) {
                continue;
            }
            int slotX = slot.f_40220_;
            int slotY = slot.f_40221_;
            // Mappings are keyed by the slot's index in the list, the same key
            // resolveMenuSlotBounds uses.
            UniversalGuiContext.SlotMapping mapping = context == null ? null : context.getSlotMapping(slotIndex);
            if (mapping != null) {
                slotX = mapping.baseX();
                slotY = mapping.baseY();
            }
            return new SlotBounds(slotX, slotY);
        }
        return null;
    }

    private static SlotBounds resolveMenuSlotBounds(AbstractContainerScreen<?> screen, UniversalGuiContext context, int menuSlotIndex) {
        // An out-of-range index, negative ones included, yields null, so resolve falls back to its
        // fixed values.
        if (menuSlotIndex < 0 || menuSlotIndex >= screen.m_6262_().f_38839_.size()) {
            return null;
        }
        Slot slot = screen.m_6262_().f_38839_.get(menuSlotIndex);
        int slotX = slot.f_40220_;
        int slotY = slot.f_40221_;
        UniversalGuiContext.SlotMapping mapping = context == null ? null : context.getSlotMapping(menuSlotIndex);
        if (mapping != null) {
            slotX = mapping.baseX();
            slotY = mapping.baseY();
        }
        return new SlotBounds(slotX, slotY);
    }

    public record SmithingLayout(
            int previewX,
            int previewY,
            int previewWidth,
            int previewHeight,
            int errorX,
            int errorY,
            int errorWidth,
            int errorHeight,
            int arrowStartX,
            int arrowEndX,
            int arrowCenterY
    ) {
    }

    private record SlotBounds(int x, int y) {
    }
}
