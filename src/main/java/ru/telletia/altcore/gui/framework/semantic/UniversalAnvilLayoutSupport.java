/*
 * Computes client anvil geometry from the positions of container slots 0, 1 and 2, skipping
 * player-inventory slots. A slot's position comes from the context's mapping base coordinates when
 * a mapping exists, and from the slot's own f_40220_/f_40221_ otherwise. The text and cost rects
 * span from the first slot's x to the right edge of slot 2. The error rect is centered between
 * slot 1 and slot 2 at slot 2's mid height. Any missing slot is replaced by fixed default numbers.
 */
package ru.telletia.altcore.gui.framework.semantic;

import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.gui.screens.inventory.AnvilScreen;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import ru.telletia.altcore.gui.framework.UniversalGuiContext;

@OnlyIn(Dist.CLIENT)
public final class UniversalAnvilLayoutSupport {
    private static final int DEFAULT_TEXT_X = 62;
    private static final int DEFAULT_TEXT_Y = 24;
    private static final int DEFAULT_TEXT_WIDTH = 106;
    private static final int DEFAULT_TEXT_HEIGHT = 16;
    private static final int COST_LABEL_Y = 67;
    private static final int COST_LABEL_HEIGHT = 12;
    private static final int ERROR_WIDTH = 28;
    private static final int ERROR_HEIGHT = 21;
    private static final int SLOT_SIZE = 16;
    private static final int SLOT_CENTER_OFFSET = SLOT_SIZE / 2;
    private static final int ARROW_GAP = 4;

    private UniversalAnvilLayoutSupport() {
    }

    public static AnvilLayout resolve(AbstractContainerScreen<?> screen, UniversalGuiContext context) {
        // Non-anvil screens get null, unlike the brewing helper below, which returns a fallback
        // layout.
        if (!(screen instanceof AnvilScreen)) {
            return null;
        }

        SlotBounds inputA = resolveSlotBounds(screen, context, 0);
        SlotBounds inputB = resolveSlotBounds(screen, context, 1);
        SlotBounds output = resolveSlotBounds(screen, context, 2);

        int minX = inputA == null ? DEFAULT_TEXT_X : inputA.x();
        int maxX = output == null ? DEFAULT_TEXT_X + DEFAULT_TEXT_WIDTH : output.x() + SLOT_SIZE;
        // Guards against a zero or inverted span. Example: slot 2 at x 40 gives maxX 56; with slot
        // 0 at x 62, 56 is not greater than 62, so the default 62 to 168 span is used.
        if (maxX <= minX) {
            minX = DEFAULT_TEXT_X;
            maxX = DEFAULT_TEXT_X + DEFAULT_TEXT_WIDTH;
        }

        // Example: slot 1 at x 76 and slot 2 at (134, 47) give an arrow from 96 to max(104, 130) =
        // 130 with center y 55.
        int arrowStartX = inputB == null ? 28 : inputB.x() + SLOT_SIZE + ARROW_GAP;
        // The max keeps the arrow at least 8 px long even when slot 2 sits left of slot 1.
        int arrowEndX = output == null ? arrowStartX + 20 : Math.max(arrowStartX + 8, output.x() - ARROW_GAP);
        int arrowCenterY = output == null ? 53 : output.y() + SLOT_CENTER_OFFSET;
        // Centers the 28-wide error rect in the arrow span and left-aligns it when the span is
        // narrower than 28. Example: (130 - 96 - 28) / 2 = 3 gives errorX 99, and errorY is 55 -
        // 10 = 45.
        int errorX = arrowStartX + Math.max(0, (arrowEndX - arrowStartX - ERROR_WIDTH) / 2);
        int errorY = arrowCenterY - (ERROR_HEIGHT / 2);

        return new AnvilLayout(
                minX,
                DEFAULT_TEXT_Y,
                maxX - minX,
                DEFAULT_TEXT_HEIGHT,
                minX,
                COST_LABEL_Y,
                maxX - minX,
                COST_LABEL_HEIGHT,
                errorX,
                errorY,
                ERROR_WIDTH,
                ERROR_HEIGHT
        );
    }

    private static SlotBounds resolveSlotBounds(AbstractContainerScreen<?> screen, UniversalGuiContext context, int containerSlot) {
        for (int slotIndex = 0; slotIndex < screen.m_6262_().f_38839_.size(); slotIndex++) {
            Slot slot = screen.m_6262_().f_38839_.get(slotIndex);
            // Slots whose f_40218_ is an Inventory are skipped, so only the remaining slots are
            // matched against containerSlot via m_150661_().
            if (slot.f_40218_ instanceof Inventory) {
                continue;
            }
            if (slot.m_150661_() != containerSlot) {
                continue;
            }
            int slotX = slot.f_40220_;
            int slotY = slot.f_40221_;
            // A null context means the raw slot coordinates are used. The mapping is looked up by
            // the slot's list position, not by containerSlot.
            UniversalGuiContext.SlotMapping mapping = context == null ? null : context.getSlotMapping(slotIndex);
            if (mapping != null) {
                slotX = mapping.baseX();
                slotY = mapping.baseY();
            }
            // The first matching slot in list order wins.
            return new SlotBounds(slotX, slotY);
        }
        return null;
    }

    private record SlotBounds(int x, int y) {
    }

    public record AnvilLayout(int textX, int textY, int textWidth, int textHeight, int costX, int costY,
                              int costWidth, int costHeight, int errorX, int errorY, int errorWidth,
                              int errorHeight) {
    }
}
