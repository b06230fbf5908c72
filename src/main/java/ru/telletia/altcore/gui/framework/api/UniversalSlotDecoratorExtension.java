/*
 * Callback that draws extra decoration for one slot. It receives the screen, the graphics context,
 * the slot and its render state, the panel style in effect and the current mouse coordinates.
 */
package ru.telletia.altcore.gui.framework.api;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.world.inventory.Slot;

import ru.telletia.altcore.gui.framework.render.SlotRenderState;
import ru.telletia.altcore.gui.framework.style.UniversalPanelStyle;

public interface UniversalSlotDecoratorExtension {
    void decorate(
        AbstractContainerScreen<?> screen,
        GuiGraphics graphics,
        Slot slot,
        SlotRenderState state,
        UniversalPanelStyle style,
        int mouseX,
        int mouseY
    );
}
