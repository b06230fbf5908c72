/*
 * Accepts the three smelting screens (furnace, smoker and blast furnace) for the shared vanilla
 * initialization, panel building and layout steps. shouldHandleScreen returns false for every
 * other container screen.
 */
package ru.telletia.altcore.gui.framework.adapters;

import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.gui.screens.inventory.BlastFurnaceScreen;
import net.minecraft.client.gui.screens.inventory.FurnaceScreen;
import net.minecraft.client.gui.screens.inventory.SmokerScreen;

public class FurnaceAdapter extends AbstractVanillaAdapter<AbstractContainerScreen<?>> {
    @Override
    public boolean shouldHandleScreen(AbstractContainerScreen<?> screen) {
        return screen instanceof FurnaceScreen || screen instanceof SmokerScreen || screen instanceof BlastFurnaceScreen;
    }
}
