package ru.telletia.altcore.mixin;

import net.minecraft.client.gui.screens.inventory.AnvilScreen;
import net.minecraft.client.gui.screens.inventory.ItemCombinerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AnvilMenu;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import ru.telletia.altcore.gui.framework.UniversalGuiRuntime;
import ru.telletia.altcore.gui.framework.UniversalGuiRuntimeAccess;

/**
 * AnvilScreen takes every key while its name box can take input, without calling super. While
 * the runtime asks for a bypass, that override is skipped, so keys reach the runtime's keyPressed
 * hook on AbstractContainerScreen once.
 */
@Mixin(AnvilScreen.class)
public abstract class AnvilScreenKeyPressedOverrideMixin extends ItemCombinerScreen<AnvilMenu> {
    protected AnvilScreenKeyPressedOverrideMixin(AnvilMenu menu, Inventory inventory, Component title, ResourceLocation texture) {
        super(menu, inventory, title, texture);
    }

    @Inject(method = "keyPressed", at = @At("HEAD"), cancellable = true)
    private void altcore$bypassVanillaKeyPressed(int keyCode, int scanCode, int modifiers, CallbackInfoReturnable<Boolean> cir) {
        UniversalGuiRuntime runtime = ((UniversalGuiRuntimeAccess) this).altcore$getUniversalGuiRuntime();
        if (!runtime.shouldBypassVanillaScreenOverrides((AnvilScreen) (Object) this)) {
            return;
        }

        cir.setReturnValue(super.m_7933_(keyCode, scanCode, modifiers));
    }
}
