/*
 * Setters for a Slot's x and y. @Mutable lets Mixin write these final fields, so a slot can be
 * moved after it is built.
 */
package ru.telletia.altcore.mixin;

import net.minecraft.world.inventory.Slot;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Mutable;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(Slot.class)
public interface SlotAccessorMixin {
    @Mutable
    @Accessor("x")
    void altcore$setX(int value);

    @Mutable
    @Accessor("y")
    void altcore$setY(int value);
}
