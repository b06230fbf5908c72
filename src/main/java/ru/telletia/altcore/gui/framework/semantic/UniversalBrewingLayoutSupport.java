/*
 * Derives client brewing-stand geometry from container slots 0 to 2 (outputs), 3 (ingredient) and
 * 4 (fuel). Each slot's position comes from the context's mapping base coordinates when a mapping
 * exists, and from its own coordinates otherwise, then shifts by -1. Fuel-bar and bubble rects
 * hang off the fuel slot's right edge. A progress rect and guide points run from below the
 * ingredient down to the outputs. Another screen type, or any missing slot, gets a fixed fallback
 * layout.
 */
package ru.telletia.altcore.gui.framework.semantic;

import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.gui.screens.inventory.BrewingStandScreen;
import net.minecraft.world.inventory.Slot;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import ru.telletia.altcore.gui.framework.UniversalGuiContext;
import ru.telletia.altcore.gui.framework.layout.UniversalVanillaWidgetBoundsResolver;

@OnlyIn(Dist.CLIENT)
public final class UniversalBrewingLayoutSupport {
    private static final int SLOT_VISUAL_OFFSET = -1;
    private static final int SLOT_SIZE = 18;
    private static final int SLOT_CENTER_OFFSET = SLOT_SIZE / 2;
    /**
     * Public sizes. The fallback layout reuses the fuel-bar and bubble sizes; every other fallback
     * value is a literal.
     */
    public static final int FUEL_BAR_WIDTH = 18;
    public static final int FUEL_BAR_HEIGHT = 4;
    public static final int BUBBLE_WIDTH = 11;
    public static final int BUBBLE_HEIGHT = 28;
    public static final int BUBBLE_TOP_OFFSET = 0;
    private static final int FUEL_BAR_X_FROM_FUEL_RIGHT = 3;
    private static final int FUEL_BAR_Y_FROM_FUEL_TOP = 30;
    private static final int BUBBLE_X_FROM_FUEL_RIGHT = 6;
    public static final int PROGRESS_TOP_GAP = 1;
    public static final int PROGRESS_OUTPUT_ATTACH = -1;
    public static final int PROGRESS_STROKE_THICKNESS = 4;
    public static final int PROGRESS_JUNCTION_Y_OFFSET = 6;
    private static final int PROGRESS_MIN_HEIGHT = 0;
    private static final int PROGRESS_MIN_JUNCTION_OFFSET = 4;

    private UniversalBrewingLayoutSupport() {
    }

    public static BrewingLayout resolve(AbstractContainerScreen<?> screen, UniversalGuiContext context) {
        // Non-brewing screens still receive a layout, the fallback, rather than null.
        if (!(screen instanceof BrewingStandScreen)) {
            return fallbackLayout();
        }

        SlotBounds leftOutput = resolveContainerSlotBounds(screen, context, 0);
        SlotBounds centerOutput = resolveContainerSlotBounds(screen, context, 1);
        SlotBounds rightOutput = resolveContainerSlotBounds(screen, context, 2);
        SlotBounds ingredient = resolveContainerSlotBounds(screen, context, 3);
        SlotBounds fuel = resolveContainerSlotBounds(screen, context, 4);

        // All five slots are required. One missing slot switches to the whole fixed layout, not a
        // partial one.
        if (leftOutput == null || centerOutput == null || rightOutput == null || ingredient == null || fuel == null) {
            return fallbackLayout();
        }

        // The fuel bar starts 3 px right of the fuel slot's right edge and 30 px below its top.
        // The bubble starts 6 px right of that edge at the slot's top. Example: fuel at (16, 16)
        // gives a bar at (37, 46, 18, 4) and a bubble at x 40, y 16.
        int fuelRectX = fuel.x() + SLOT_SIZE + FUEL_BAR_X_FROM_FUEL_RIGHT;
        int fuelRectY = fuel.y() + FUEL_BAR_Y_FROM_FUEL_TOP;
        int bubbleX = fuel.x() + SLOT_SIZE + BUBBLE_X_FROM_FUEL_RIGHT;
        int bubbleY = fuel.y() + BUBBLE_TOP_OFFSET;

        int ingredientCenterX = ingredient.x() + SLOT_CENTER_OFFSET;
        int ingredientBottomY = ingredient.y() + SLOT_SIZE;
        int leftOutputCenterX = leftOutput.x() + SLOT_CENTER_OFFSET;
        int centerOutputCenterX = centerOutput.x() + SLOT_CENTER_OFFSET;
        int rightOutputCenterX = rightOutput.x() + SLOT_CENTER_OFFSET;
        int halfThickness = PROGRESS_STROKE_THICKNESS / 2;
        // The left pipe is centered 2 px right of the left output's right edge, and the right pipe
        // 2 px left of the right output's left edge. Example: outputs at x 55 and 101 give pipe
        // centers 75 and 99.
        int leftPipeCenterX = leftOutput.x() + SLOT_SIZE + halfThickness;
        int rightPipeCenterX = rightOutput.x() - halfThickness;
        // Taking the min and max over the three outputs lets uneven output heights still bound the
        // progress area.
        int outputTopY = Math.min(leftOutput.y(), Math.min(centerOutput.y(), rightOutput.y()));
        int outputBottomY = Math.max(leftOutput.y(), Math.max(centerOutput.y(), rightOutput.y()));
        int progressTopY = ingredientBottomY + PROGRESS_TOP_GAP;
        // The bottom sits one pixel above the highest output but never above progressTopY, because
        // the minimum height is 0. Example: ingredient bottom 34 gives top 35, and an output top
        // of 50 gives bottom max(35, 49) = 49.
        int progressBottomY = Math.max(progressTopY + PROGRESS_MIN_HEIGHT, outputTopY + PROGRESS_OUTPUT_ATTACH);
        // The junction sits a third of the progress height below the top, at least 4 px, plus 6.
        // Example: top 35 and bottom 49 give 35 + max(4, 14 / 3 = 4) + 6 = 45.
        int junctionY = progressTopY + Math.max(PROGRESS_MIN_JUNCTION_OFFSET, (progressBottomY - progressTopY) / 3) + PROGRESS_JUNCTION_Y_OFFSET;

        int progressLeft = leftPipeCenterX - halfThickness;
        int progressRightExclusive = rightPipeCenterX + halfThickness;
        // Spans from the left pipe's left edge to the right pipe's right edge, and from
        // progressTopY down to the lowest output top. Both sizes are clamped to at least 1.
        // Example: pipe centers 75 and 99, top 35 and lowest output 57 give (73, 35, 28, 22).
        UniversalVanillaWidgetBoundsResolver.RectSpec progressRect = new UniversalVanillaWidgetBoundsResolver.RectSpec(
                progressLeft,
                progressTopY,
                Math.max(1, progressRightExclusive - progressLeft),
                Math.max(1, outputBottomY - progressTopY)
        );

        return new BrewingLayout(
                new UniversalVanillaWidgetBoundsResolver.RectSpec(fuelRectX, fuelRectY, FUEL_BAR_WIDTH, FUEL_BAR_HEIGHT),
                new UniversalVanillaWidgetBoundsResolver.RectSpec(bubbleX, bubbleY, BUBBLE_WIDTH, BUBBLE_HEIGHT),
                progressRect,
                progressRect,
                ingredientCenterX,
                ingredientBottomY,
                leftOutputCenterX,
                centerOutputCenterX,
                rightOutputCenterX,
                outputTopY,
                progressTopY,
                progressBottomY,
                junctionY
        );
    }

    /**
     * The fixed layout used when the screen is not a brewing stand or any of the five slots is
     * missing.
     */
    private static BrewingLayout fallbackLayout() {
        UniversalVanillaWidgetBoundsResolver.RectSpec progressRect = new UniversalVanillaWidgetBoundsResolver.RectSpec(56, 36, 54, 25);
        return new BrewingLayout(
                new UniversalVanillaWidgetBoundsResolver.RectSpec(60, 44, FUEL_BAR_WIDTH, FUEL_BAR_HEIGHT),
                new UniversalVanillaWidgetBoundsResolver.RectSpec(63, 14, BUBBLE_WIDTH, BUBBLE_HEIGHT),
                progressRect,
                progressRect,
                84,
                33,
                56,
                79,
                102,
                58,
                37,
                54,
                43
        );
    }

    private static SlotBounds resolveContainerSlotBounds(AbstractContainerScreen<?> screen, UniversalGuiContext context, int containerSlot) {
        for (int slotIndex = 0; slotIndex < screen.m_6262_().f_38839_.size(); slotIndex++) {
            Slot slot = screen.m_6262_().f_38839_.get(slotIndex);
            // Unlike the anvil helper, player-inventory slots are not skipped here. The first slot
            // in list order whose m_150661_() equals containerSlot is taken.
            if (slot.m_150661_() != containerSlot) {
                continue;
            }
            int slotX = slot.f_40220_;
            int slotY = slot.f_40221_;
            UniversalGuiContext.SlotMapping mapping = context == null ? null : context.getSlotMapping(slotIndex);
            if (mapping != null) {
                slotX = mapping.baseX();
                slotY = mapping.baseY();
            }
            // The -1 offset is added after any mapping override, so mapped and raw positions are
            // shifted alike.
            return new SlotBounds(slotX + SLOT_VISUAL_OFFSET, slotY + SLOT_VISUAL_OFFSET);
        }
        return null;
    }

    private record SlotBounds(int x, int y) {
    }

    public record BrewingLayout(UniversalVanillaWidgetBoundsResolver.RectSpec fuelRect,
                                UniversalVanillaWidgetBoundsResolver.RectSpec bubbleRect,
                                UniversalVanillaWidgetBoundsResolver.RectSpec progressRect,
                                UniversalVanillaWidgetBoundsResolver.RectSpec recipeTriggerRect,
                                int ingredientCenterX,
                                int ingredientBottomY,
                                int leftOutputCenterX,
                                int centerOutputCenterX,
                                int rightOutputCenterX,
                                int outputTopY,
                                int progressTopY,
                                int progressBottomY,
                                int junctionY) {
    }
}
