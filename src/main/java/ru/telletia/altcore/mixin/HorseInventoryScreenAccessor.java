/*
 * Mixin accessor exposing the horse field of a HorseInventoryScreen when the screen is cast to
 * this interface.
 */
package ru.telletia.altcore.mixin;

import net.minecraft.client.gui.screens.inventory.HorseInventoryScreen;
import net.minecraft.world.entity.animal.horse.AbstractHorse;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(HorseInventoryScreen.class)
public interface HorseInventoryScreenAccessor {
    @Accessor("horse")
    AbstractHorse altcore$getHorse();
}
