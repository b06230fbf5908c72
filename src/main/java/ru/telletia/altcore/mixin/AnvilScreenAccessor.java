/*
 * Mixin accessor that reads the player field of an AnvilScreen when the screen is cast to this
 * interface.
 */
package ru.telletia.altcore.mixin;

import net.minecraft.client.gui.screens.inventory.AnvilScreen;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(AnvilScreen.class)
public interface AnvilScreenAccessor {
    @Accessor("player")
    Player altcore$getPlayer();
}
