/*
 * Accepts the horse inventory and creative inventory screens and runs the shared vanilla
 * initialization, panel building and layout steps on them. Every other screen is rejected.
 */
package ru.telletia.altcore.gui.framework.adapters;

import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.gui.screens.inventory.CreativeModeInventoryScreen;
import net.minecraft.client.gui.screens.inventory.HorseInventoryScreen;

public class SpecialScreenAdapter extends AbstractVanillaAdapter<AbstractContainerScreen<?>> {
    @Override
    public boolean shouldHandleScreen(AbstractContainerScreen<?> screen) {
        return screen instanceof HorseInventoryScreen || screen instanceof CreativeModeInventoryScreen;
    }
}
