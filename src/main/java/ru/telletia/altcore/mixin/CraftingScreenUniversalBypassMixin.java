/*
 * Reworks CraftingScreen's render, outside-click and hover checks while UniversalGuiRuntime asks
 * for vanilla overrides to be bypassed. The recipe book component stays on screen, but hit testing
 * falls back to the generic AbstractContainerScreen logic. Each injection runs at method head and
 * returns early without bypass, so the vanilla behaviour then stays untouched.
 */
package ru.telletia.altcore.mixin;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.gui.screens.inventory.CraftingScreen;
import net.minecraft.client.gui.screens.recipebook.RecipeBookComponent;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.CraftingMenu;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import ru.telletia.altcore.gui.framework.UniversalGuiRuntime;
import ru.telletia.altcore.gui.framework.UniversalGuiRuntimeAccess;

@Mixin(CraftingScreen.class)
public abstract class CraftingScreenUniversalBypassMixin extends AbstractContainerScreen<CraftingMenu> {
    /**
     * Shadow of the screen's recipe book component, used below for drawing only.
     */
    @Shadow
    @Final
    private RecipeBookComponent f_98444_;

    /**
     * Shadow flag read together with the recipe book's m_100385_ to decide whether the book's own
     * render call runs.
     */
    @Shadow
    private boolean f_98445_;

    /**
     * Present only because AbstractContainerScreen has no no-argument constructor.
     */
    protected CraftingScreenUniversalBypassMixin(CraftingMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
    }

    @Inject(method = "render", at = @At("HEAD"), cancellable = true)
    private void altcore$renderRecipeBookWithUniversalLayout(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick, CallbackInfo ci) {
        UniversalGuiRuntime runtime = ((UniversalGuiRuntimeAccess) this).altcore$getUniversalGuiRuntime();
        if (!runtime.shouldBypassVanillaScreenOverrides((CraftingScreen) (Object) this)) {
            return;
        }

        // Recipe book output is drawn before the base container body, so the container renders
        // above the book.
        m_280273_(guiGraphics);
        f_98444_.m_88315_(guiGraphics, mouseX, mouseY, partialTick);
        super.m_88315_(guiGraphics, mouseX, mouseY, partialTick);
        // The m_280128_ pass is skipped only when m_100385_ is true and f_98445_ is also true;
        // either being false lets it run at the screen's f_97735_ and f_97736_ offsets.
        if (!f_98444_.m_100385_() || !f_98445_) {
            f_98444_.m_280128_(guiGraphics, f_97735_, f_97736_, true, partialTick);
        }

        // m_280072_ and the recipe book's m_280545_ come last so they draw above everything
        // rendered before.
        m_280072_(guiGraphics, mouseX, mouseY);
        f_98444_.m_280545_(guiGraphics, f_97735_, f_97736_, mouseX, mouseY);
        ci.cancel();
    }

    /**
     * In bypass mode the outside-click test ignores the recipe book area and uses
     * AbstractContainerScreen's m_7467_ alone.
     */
    @Inject(method = "hasClickedOutside", at = @At("HEAD"), cancellable = true)
    private void altcore$bypassRecipeBookOutsideClick(double mouseX, double mouseY, int guiLeft, int guiTop, int mouseButton, CallbackInfoReturnable<Boolean> cir) {
        UniversalGuiRuntime runtime = ((UniversalGuiRuntimeAccess) this).altcore$getUniversalGuiRuntime();
        if (!runtime.shouldBypassVanillaScreenOverrides((CraftingScreen) (Object) this)) {
            return;
        }

        cir.setReturnValue(super.m_7467_(mouseX, mouseY, guiLeft, guiTop, mouseButton));
    }

    /**
     * In bypass mode hovering is judged by AbstractContainerScreen's m_6774_ with the raw
     * rectangle, skipping the screen's own isHovering override.
     */
    @Inject(method = "isHovering", at = @At("HEAD"), cancellable = true)
    private void altcore$bypassRecipeBookHover(int x, int y, int width, int height, double mouseX, double mouseY, CallbackInfoReturnable<Boolean> cir) {
        UniversalGuiRuntime runtime = ((UniversalGuiRuntimeAccess) this).altcore$getUniversalGuiRuntime();
        if (!runtime.shouldBypassVanillaScreenOverrides((CraftingScreen) (Object) this)) {
            return;
        }

        cir.setReturnValue(super.m_6774_(x, y, width, height, mouseX, mouseY));
    }
}
