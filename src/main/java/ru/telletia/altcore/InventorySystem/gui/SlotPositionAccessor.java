package ru.telletia.altcore.InventorySystem.gui;

import net.minecraft.world.inventory.Slot;

import ru.telletia.altcore.mixin.SlotAccessorMixin;

/**
 * Moves a slot by writing its final x and y through SlotAccessorMixin, which every Slot
 * implements once the mixin is applied.
 */
public final class SlotPositionAccessor {
    private SlotPositionAccessor() {
    }

    public static void setPosition(Slot slot, int x, int y) {
        SlotAccessorMixin accessor = (SlotAccessorMixin) (Object) slot;
        accessor.altcore$setX(x);
        accessor.altcore$setY(y);
    }
}
