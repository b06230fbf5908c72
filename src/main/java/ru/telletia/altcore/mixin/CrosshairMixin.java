/*
 * Hooks the start of Gui's renderCrosshair on the client and cancels it whenever a screen is open,
 * so the crosshair is drawn only while no screen is shown.
 */
package ru.telletia.altcore.mixin;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@OnlyIn(Dist.CLIENT)
@Mixin(Gui.class)
public class CrosshairMixin {

    @Unique
    @Inject(method = "renderCrosshair", at = @At("HEAD"), cancellable = true)
    private void onRenderCrosshair(GuiGraphics pGuiGraphics, CallbackInfo ci) {
        Minecraft minecraft = Minecraft.m_91087_();
        // Any non-null value here cancels the draw, whatever the screen's type.
        Screen currentScreen = minecraft.f_91080_;

        // Если открыт экран, скрываем прицел
        if (currentScreen != null) {
            // Cancelling at HEAD skips the whole vanilla method for this call; the check repeats
            // on every call, so drawing resumes once the field is null again.
            ci.cancel();
        }
    }
}
