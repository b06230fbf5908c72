/*
 * Accessor on SmithingScreen that returns the ArmorStand entity the screen keeps for its preview,
 * so mod code can read or draw it.
 */
package ru.telletia.altcore.mixin;

import net.minecraft.client.gui.screens.inventory.SmithingScreen;
import net.minecraft.world.entity.decoration.ArmorStand;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/**
 * Доступ к armor stand превью кузнечного стола.
 */
@Mixin(SmithingScreen.class)
public interface SmithingScreenAccessor {
    @Accessor("armorStandPreview")
    ArmorStand altcore$getArmorStandPreview();
}
