/*
 * Injects at the head of render in nine vanilla container screens, among them beacon, brewing
 * stand, enchantment and smithing. When UniversalGuiRuntime asks for vanilla overrides to be
 * bypassed, the screen is drawn through the generic AbstractContainerScreen path and the original
 * render is cancelled. Any drawing a screen adds in its own render override is therefore skipped
 * in bypass mode.
 */
package ru.telletia.altcore.mixin;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.gui.screens.inventory.BeaconScreen;
import net.minecraft.client.gui.screens.inventory.BrewingStandScreen;
import net.minecraft.client.gui.screens.inventory.CartographyTableScreen;
import net.minecraft.client.gui.screens.inventory.EnchantmentScreen;
import net.minecraft.client.gui.screens.inventory.GrindstoneScreen;
import net.minecraft.client.gui.screens.inventory.LoomScreen;
import net.minecraft.client.gui.screens.inventory.MerchantScreen;
import net.minecraft.client.gui.screens.inventory.SmithingScreen;
import net.minecraft.client.gui.screens.inventory.StonecutterScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import ru.telletia.altcore.gui.framework.UniversalGuiRuntime;
import ru.telletia.altcore.gui.framework.UniversalGuiRuntimeAccess;

@Mixin({
        BeaconScreen.class,
        BrewingStandScreen.class,
        CartographyTableScreen.class,
        EnchantmentScreen.class,
        GrindstoneScreen.class,
        LoomScreen.class,
        MerchantScreen.class,
        SmithingScreen.class,
        StonecutterScreen.class
})
public abstract class ContainerScreenRenderOverrideMixin extends AbstractContainerScreen<AbstractContainerMenu> {
    // Present only because AbstractContainerScreen has no no-argument constructor.
    protected ContainerScreenRenderOverrideMixin(AbstractContainerMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
    }

    @Inject(method = "render", at = @At("HEAD"), cancellable = true)
    private void altcore$bypassVanillaRenderOverride(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick, CallbackInfo ci) {
        UniversalGuiRuntime runtime = ((UniversalGuiRuntimeAccess) this).altcore$getUniversalGuiRuntime();
        if (!runtime.shouldBypassVanillaScreenOverrides((AbstractContainerScreen<?>) (Object) this)) {
            return;
        }

        // Order matters: m_280273_ is drawn first, then the base m_88315_ body, then m_280072_, so
        // later layers land on top of earlier ones.
        m_280273_(guiGraphics);
        super.m_88315_(guiGraphics, mouseX, mouseY, partialTick);
        super.m_280072_(guiGraphics, mouseX, mouseY);
        // Cancelling here keeps the target's render body from drawing a second time over the
        // generic output.
        ci.cancel();
    }
}
