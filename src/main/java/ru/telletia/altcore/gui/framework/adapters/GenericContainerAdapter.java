/*
 * Accepts plain storage screens: the chest-style ContainerScreen plus the hopper, dispenser and
 * shulker box screens. It hands their initialization, panel building and layout to the shared
 * vanilla base, and shouldHandleScreen rejects everything else.
 */
package ru.telletia.altcore.gui.framework.adapters;

import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.gui.screens.inventory.ContainerScreen;
import net.minecraft.client.gui.screens.inventory.DispenserScreen;
import net.minecraft.client.gui.screens.inventory.HopperScreen;
import net.minecraft.client.gui.screens.inventory.ShulkerBoxScreen;

public class GenericContainerAdapter extends AbstractVanillaAdapter<AbstractContainerScreen<?>> {
    @Override
    public boolean shouldHandleScreen(AbstractContainerScreen<?> screen) {
        return screen instanceof ContainerScreen || screen instanceof HopperScreen || screen instanceof DispenserScreen
                || screen instanceof ShulkerBoxScreen;
    }
}
