/*
 * Hooks the render, tick, input and lifecycle methods of every container screen and forwards each
 * one to that screen's runtime. Within one render call the order is: onRenderStart at the head,
 * then the background redirect followed by panel backgrounds, then widgets, then each slot, then
 * labels followed by the overlay, and onRenderTail last. Each input hook asks the runtime first. A
 * true answer cancels the screen's own handling and returns true; false lets the screen's handling
 * run unchanged.
 */
package ru.telletia.altcore.mixin;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.inventory.Slot;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import ru.telletia.altcore.gui.framework.UniversalGuiContext;
import ru.telletia.altcore.gui.framework.UniversalGuiRuntime;
import ru.telletia.altcore.gui.framework.UniversalGuiRuntimeAccess;
import ru.telletia.altcore.gui.framework.input.UniversalHitType;

/**
 * Gives every container screen its own UniversalGuiRuntime and drives the runtime's hooks from the
 * screen's own methods. onInit runs through MinecraftScreenLifecycleMixin; scroll and typed
 * characters arrive through UniversalGuiScrollEvents.
 */
@Mixin(AbstractContainerScreen.class)
public abstract class AbstractContainerScreenRuntimeMixin extends Screen implements UniversalGuiRuntimeAccess {
    // One runtime per screen, created with it, so the casts in the other mixins never see null.
    @Unique
    private final UniversalGuiRuntime altcore$universalGuiRuntime = new UniversalGuiRuntime();

    /**
     * Needed only to satisfy Screen's constructor; the code of this class runs as part of the
     * target screen.
     */
    protected AbstractContainerScreenRuntimeMixin(Component title) {
        super(title);
    }

    /**
     * Has the same signature as the redirected background call, so altcore$renderBackground can
     * still run the screen's own background drawing when the runtime does not suppress it.
     */
    @Shadow
    protected abstract void m_7286_(GuiGraphics guiGraphics, float partialTick, int mouseX, int mouseY);

    /**
     * Called from altcore$renderLabels to draw the screen's own labels when the runtime does not
     * suppress them.
     */
    @Shadow
    protected abstract void m_280003_(GuiGraphics guiGraphics, int mouseX, int mouseY);

    /**
     * The empty body is only a placeholder; as a shadow it resolves to the target screen's method,
     * which draws a single slot.
     */
    @Shadow
    private void m_280092_(GuiGraphics guiGraphics, Slot slot) {
    }

    /**
     * Other code reaches this runtime by casting a screen to UniversalGuiRuntimeAccess.
     */
    @Override
    public UniversalGuiRuntime altcore$getUniversalGuiRuntime() {
        return this.altcore$universalGuiRuntime;
    }

    @Unique
    private AbstractContainerScreen<?> altcore$self() {
        // Cast through Object because the compiler sees this mixin class, not the
        // AbstractContainerScreen it is applied to.
        return (AbstractContainerScreen<?>) (Object) this;
    }

    // The input lock taken here is released only by onRenderTail at the end of the same frame.
    @Inject(method = "render", at = @At("HEAD"))
    private void altcore$onRenderStart(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick, CallbackInfo ci) {
        this.altcore$universalGuiRuntime.onRenderStart(altcore$self(), mouseX, mouseY, partialTick);
    }

    @Inject(method = "render", at = @At("TAIL"))
    private void altcore$onRenderTail(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick, CallbackInfo ci) {
        this.altcore$universalGuiRuntime.onRenderTail(altcore$self(), guiGraphics);
    }

    @Redirect(method = "render", at = @At(value = "INVOKE",
            target = "Lnet/minecraft/client/gui/screens/inventory/AbstractContainerScreen;renderBg(Lnet/minecraft/client/gui/GuiGraphics;FII)V"))
    private void altcore$renderBackground(AbstractContainerScreen<?> screen, GuiGraphics guiGraphics, float partialTick, int mouseX, int mouseY) {
        if (!this.altcore$universalGuiRuntime.shouldSuppressVanillaBackground(screen)) {
            this.m_7286_(guiGraphics, partialTick, mouseX, mouseY);
        }
        // Runs whether or not the vanilla background was drawn, so panel backgrounds always sit on
        // top of it and below the widgets and slots drawn later.
        this.altcore$universalGuiRuntime.onRenderPanelBackgrounds(screen, guiGraphics, mouseX, mouseY);
    }

    @Redirect(method = "render", at = @At(value = "INVOKE",
            target = "Lnet/minecraft/client/gui/screens/Screen;render(Lnet/minecraft/client/gui/GuiGraphics;IIF)V"))
    private void altcore$renderWidgets(Screen screen, GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        // When suppressed, the runtime draws the widgets itself instead, and Screen's render is
        // skipped for this frame.
        if (this.altcore$universalGuiRuntime.shouldSuppressVanillaWidgets(altcore$self())) {
            this.altcore$universalGuiRuntime.renderSuppressedVanillaWidgets(altcore$self(), guiGraphics, mouseX, mouseY, partialTick);
            return;
        }
        super.m_88315_(guiGraphics, mouseX, mouseY, partialTick);
    }

    @Redirect(method = "render", at = @At(value = "INVOKE",
            target = "Lnet/minecraft/client/gui/screens/inventory/AbstractContainerScreen;renderSlot(Lnet/minecraft/client/gui/GuiGraphics;Lnet/minecraft/world/inventory/Slot;)V"))
    private void altcore$renderSlot(AbstractContainerScreen<?> screen, GuiGraphics guiGraphics, Slot slot) {
        // Called once for each slot the render loop draws, so the runtime can hide individual
        // slots and leave the rest visible.
        if (!this.altcore$universalGuiRuntime.shouldSuppressVanillaSlotRender(screen, slot)) {
            this.m_280092_(guiGraphics, slot);
        }
    }

    @Redirect(method = "render", at = @At(value = "INVOKE",
            target = "Lnet/minecraft/client/gui/screens/inventory/AbstractContainerScreen;renderLabels(Lnet/minecraft/client/gui/GuiGraphics;II)V"))
    private void altcore$renderLabels(AbstractContainerScreen<?> screen, GuiGraphics guiGraphics, int mouseX, int mouseY) {
        if (!this.altcore$universalGuiRuntime.shouldSuppressVanillaLabels(screen)) {
            this.m_280003_(guiGraphics, mouseX, mouseY);
        }
        // Runs even when labels are suppressed. At this point in the render it comes after the
        // background, widgets and slots.
        this.altcore$universalGuiRuntime.onRenderOverlay(screen, guiGraphics);
    }

    @Inject(method = "tick", at = @At("TAIL"))
    private void altcore$onTick(CallbackInfo ci) {
        // Runs after the screen's own tick, so the runtime sees the menu state as updated for this
        // tick.
        this.altcore$universalGuiRuntime.onContainerTick(altcore$self());
    }

    @Inject(method = "mouseClicked", at = @At("HEAD"), cancellable = true)
    private void altcore$onMouseClicked(double mouseX, double mouseY, int button, CallbackInfoReturnable<Boolean> cir) {
        // The runtime gets the click first; if it handles it, vanilla slot clicking never runs for
        // that press.
        if (this.altcore$universalGuiRuntime.mouseClicked(altcore$self(), mouseX, mouseY, button)) {
            cir.setReturnValue(true);
        }
    }

    @Inject(method = "mouseDragged", at = @At("HEAD"), cancellable = true)
    private void altcore$onMouseDragged(double mouseX, double mouseY, int button, double dragX, double dragY, CallbackInfoReturnable<Boolean> cir) {
        if (this.altcore$universalGuiRuntime.mouseDragged(altcore$self(), mouseX, mouseY, button)) {
            cir.setReturnValue(true);
        }
    }

    @Inject(method = "mouseReleased", at = @At("HEAD"), cancellable = true)
    private void altcore$onMouseReleased(double mouseX, double mouseY, int button, CallbackInfoReturnable<Boolean> cir) {
        // Only the button is passed on; the runtime does not get the release coordinates.
        if (this.altcore$universalGuiRuntime.mouseReleased(altcore$self(), button)) {
            cir.setReturnValue(true);
        }
    }

    @Inject(method = "keyPressed", at = @At("HEAD"), cancellable = true)
    private void altcore$onKeyPressed(int keyCode, int scanCode, int modifiers, CallbackInfoReturnable<Boolean> cir) {
        if (this.altcore$universalGuiRuntime.keyPressed(altcore$self(), keyCode, scanCode, modifiers)) {
            cir.setReturnValue(true);
        }
    }

    // A click on a visible panel counts as inside, also where the panel lies beyond the vanilla area.
    @Inject(method = "hasClickedOutside", at = @At("HEAD"), cancellable = true)
    private void altcore$onHasClickedOutside(double mouseX, double mouseY, int guiLeft, int guiTop, int mouseButton, CallbackInfoReturnable<Boolean> cir) {
        UniversalGuiContext context = this.altcore$universalGuiRuntime.getContext();
        // Only a PANEL hit forces "not outside". Any other hit type, or a null context before
        // setup, leaves the decision to the screen's own check.
        if (context != null && context.getHitTestEngine().hitPanel(altcore$self(), context, mouseX, mouseY).type() == UniversalHitType.PANEL) {
            cir.setReturnValue(false);
        }
    }

    @Inject(method = "removed", at = @At("TAIL"))
    private void altcore$onRemoved(CallbackInfo ci) {
        // Lets the runtime drop its per-screen state when the screen closes.
        this.altcore$universalGuiRuntime.onRemoved(altcore$self());
    }

    @Inject(method = "resize", at = @At("TAIL"))
    private void altcore$onResize(Minecraft minecraft, int width, int height, CallbackInfo ci) {
        // After a window resize, the runtime lays out again for the new screen size.
        this.altcore$universalGuiRuntime.onResize(altcore$self());
    }

    @Inject(method = "repositionElements", at = @At("TAIL"))
    private void altcore$onRepositionElements(CallbackInfo ci) {
        this.altcore$universalGuiRuntime.onRepositionElements(altcore$self());
    }
}
