/*
 * Mixin invoker interface that runs EnchantmentScreen's renderBook with the given graphics, mouse
 * position and partial ticks when a screen is cast to it.
 */
package ru.telletia.altcore.mixin;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.EnchantmentScreen;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

@Mixin(EnchantmentScreen.class)
public interface EnchantmentScreenAccessor {
    @Invoker("renderBook")
    void altcore$callRenderBook(GuiGraphics guiGraphics, int xMouse, int yMouse, float partialTicks);
}
