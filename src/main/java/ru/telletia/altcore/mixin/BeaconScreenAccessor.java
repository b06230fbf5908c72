/*
 * Mixin accessor giving read and write access to a BeaconScreen's primary and secondary effect
 * fields, each with a matching getter and setter reached by casting the screen.
 */
package ru.telletia.altcore.mixin;

import net.minecraft.client.gui.screens.inventory.BeaconScreen;
import net.minecraft.world.effect.MobEffect;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(BeaconScreen.class)
public interface BeaconScreenAccessor {
    @Accessor("primary")
    MobEffect altcore$getPrimary();

    @Accessor("primary")
    void altcore$setPrimary(MobEffect value);

    @Accessor("secondary")
    MobEffect altcore$getSecondary();

    @Accessor("secondary")
    void altcore$setSecondary(MobEffect value);
}
