/*
 * Injects at the head of mouseClicked in the crafting, enchantment, loom, merchant and stonecutter
 * screens. When the screen's UniversalGuiRuntime says vanilla overrides should be bypassed, the
 * click is answered by the AbstractContainerScreen implementation, and the screen's own click
 * handling never runs. Otherwise the original method continues unchanged.
 */
package ru.telletia.altcore.mixin;

import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.gui.screens.inventory.CraftingScreen;
import net.minecraft.client.gui.screens.inventory.EnchantmentScreen;
import net.minecraft.client.gui.screens.inventory.LoomScreen;
import net.minecraft.client.gui.screens.inventory.MerchantScreen;
import net.minecraft.client.gui.screens.inventory.StonecutterScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import ru.telletia.altcore.gui.framework.UniversalGuiRuntime;
import ru.telletia.altcore.gui.framework.UniversalGuiRuntimeAccess;

@Mixin({
        CraftingScreen.class,
        EnchantmentScreen.class,
        LoomScreen.class,
        MerchantScreen.class,
        StonecutterScreen.class
})
public abstract class ContainerScreenClickedOverrideMixin extends AbstractContainerScreen<AbstractContainerMenu> {
    // Present only because AbstractContainerScreen has no no-argument constructor.
    protected ContainerScreenClickedOverrideMixin(AbstractContainerMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
    }

    @Inject(method = "mouseClicked", at = @At("HEAD"), cancellable = true)
    private void altcore$bypassVanillaMouseClicked(double mouseX, double mouseY, int button, CallbackInfoReturnable<Boolean> cir) {
        // Casting this to UniversalGuiRuntimeAccess assumes that interface is also mixed into
        // every target screen; the runtime decides per screen instance whether to bypass.
        UniversalGuiRuntime runtime = ((UniversalGuiRuntimeAccess) this).altcore$getUniversalGuiRuntime();
        if (!runtime.shouldBypassVanillaScreenOverrides((AbstractContainerScreen<?>) (Object) this)) {
            return;
        }

        // super resolves to AbstractContainerScreen's m_6375_, and setting the return value
        // cancels the rest of the target method.
        cir.setReturnValue(super.m_6375_(mouseX, mouseY, button));
    }
}
