/*
 * Routes mouse scrolls and typed characters on container screens to the universal GUI runtime that
 * a screen exposes through UniversalGuiRuntimeAccess. When that runtime reports the input as
 * consumed, the Pre event is cancelled. Screens that are not AbstractContainerScreen pass through
 * untouched.
 */
package ru.telletia.altcore.Client;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import ru.telletia.altcore.gui.framework.UniversalGuiAdapterSupport;
import ru.telletia.altcore.gui.framework.UniversalGuiRuntimeAccess;

@Mod.EventBusSubscriber(modid = "altcore", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class UniversalGuiScrollEvents {
    private UniversalGuiScrollEvents() {
    }

    @SubscribeEvent
    public static void onMouseScroll(ScreenEvent.MouseScrolled.Pre event) {
        Screen screen = event.getScreen();
        if (!(screen instanceof AbstractContainerScreen<?> containerScreen)) {
            return;
        }

        boolean handled = false;
        // Screens without the access interface skip the runtime, leaving handled false, so only
        // the slot check below can cancel their scroll.
        if (screen instanceof UniversalGuiRuntimeAccess access) {
            handled = access.altcore$getUniversalGuiRuntime().mouseScrolled(
                    containerScreen,
                    event.getMouseX(),
                    event.getMouseY(),
                    event.getScrollDelta()
            );
        }

        // A scroll is also swallowed whenever the pointer is over a slot that
        // UniversalGuiAdapterSupport reports as active, even if the runtime returned false.
        if (handled || UniversalGuiAdapterSupport.isMouseOverActiveSlot(containerScreen, event.getMouseX(), event.getMouseY())) {
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public static void onCharTyped(ScreenEvent.CharacterTyped.Pre event) {
        Screen screen = event.getScreen();
        if (!(screen instanceof AbstractContainerScreen<?> containerScreen)) {
            return;
        }

        // Unlike scrolling there is no slot fallback here: a character is cancelled only when the
        // runtime reports it handled.
        if (screen instanceof UniversalGuiRuntimeAccess access && access.altcore$getUniversalGuiRuntime().charTyped(
                containerScreen,
                event.getCodePoint(),
                event.getModifiers()
        )) {
            event.setCanceled(true);
        }
    }
}
