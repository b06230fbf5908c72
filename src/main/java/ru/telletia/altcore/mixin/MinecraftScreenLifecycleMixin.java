/*
 * Runs at the end of Minecraft.setScreen. A screen that is a container screen and implements
 * UniversalGuiRuntimeAccess gets its runtime, which is then told about the new current screen. Any
 * other screen, or null, returns without doing anything.
 */
package ru.telletia.altcore.mixin;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import ru.telletia.altcore.gui.framework.UniversalGuiRuntimeAccess;

/**
 * Хук после {@link net.minecraft.client.Minecraft#setScreen} для экранов контейнеров с {@link UniversalGuiRuntimeAccess}.
 */
@Mixin(Minecraft.class)
public abstract class MinecraftScreenLifecycleMixin {
    /**
     * TAIL runs after the vanilla body, so the runtime hears about the screen only after it has
     * been set.
     */
    @Inject(method = "setScreen", at = @At("TAIL"))
    private void altcore$afterSetScreen(Screen screen, CallbackInfo ci) {
        // Null fails instanceof, so it returns here too. This check also makes the cast below
        // succeed.
        if (!(screen instanceof AbstractContainerScreen<?>)) {
            return;
        }
        if (screen instanceof UniversalGuiRuntimeAccess universalGuiRuntimeAccess) {
            var runtime = universalGuiRuntimeAccess.altcore$getUniversalGuiRuntime();
            runtime.onScreenSetCurrent((AbstractContainerScreen<?>) screen);
        }
    }
}
