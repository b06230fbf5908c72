/*
 * Injects at the head of mouseDragged and mouseScrolled in the loom, merchant and stonecutter
 * screens. Whenever UniversalGuiRuntime asks for vanilla overrides to be bypassed, these events
 * skip the screen-specific handling. Drags go straight to AbstractContainerScreen. Scrolls go to
 * the runtime first and fall back to the base class only if the runtime does not consume them.
 */
package ru.telletia.altcore.mixin;

import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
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
        LoomScreen.class,
        MerchantScreen.class,
        StonecutterScreen.class
})
public abstract class ContainerScreenDragScrollOverrideMixin extends AbstractContainerScreen<AbstractContainerMenu> {
    // Present only because AbstractContainerScreen has no no-argument constructor.
    protected ContainerScreenDragScrollOverrideMixin(AbstractContainerMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
    }

    @Inject(method = "mouseDragged", at = @At("HEAD"), cancellable = true)
    private void altcore$bypassVanillaMouseDragged(double mouseX, double mouseY, int button, double dragX, double dragY, CallbackInfoReturnable<Boolean> cir) {
        // Same bypass test as the other override mixins: a false answer returns early, so the
        // screen's own mouseDragged runs as usual.
        UniversalGuiRuntime runtime = ((UniversalGuiRuntimeAccess) this).altcore$getUniversalGuiRuntime();
        if (!runtime.shouldBypassVanillaScreenOverrides((AbstractContainerScreen<?>) (Object) this)) {
            return;
        }

        // Dragging is answered by AbstractContainerScreen's m_7979_, which cancels the target's
        // own drag logic.
        cir.setReturnValue(super.m_7979_(mouseX, mouseY, button, dragX, dragY));
    }

    @Inject(method = "mouseScrolled", at = @At("HEAD"), cancellable = true)
    private void altcore$bypassVanillaMouseScrolled(double mouseX, double mouseY, double amount, CallbackInfoReturnable<Boolean> cir) {
        UniversalGuiRuntime runtime = ((UniversalGuiRuntimeAccess) this).altcore$getUniversalGuiRuntime();
        if (!runtime.shouldBypassVanillaScreenOverrides((AbstractContainerScreen<?>) (Object) this)) {
            return;
        }

        // A true result from the runtime's own scroll handler returns true without reaching any
        // vanilla code; only a false result lets AbstractContainerScreen's m_6050_ decide.
        if (runtime.mouseScrolled((AbstractContainerScreen<?>) (Object) this, mouseX, mouseY, amount)) {
            cir.setReturnValue(true);
            return;
        }

        cir.setReturnValue(super.m_6050_(mouseX, mouseY, amount));
    }
}
