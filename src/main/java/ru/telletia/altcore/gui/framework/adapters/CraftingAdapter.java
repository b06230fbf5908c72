/*
 * Accepts the crafting table screen and the player inventory screen, which also holds a crafting
 * grid, and leaves all panel work to the shared vanilla base.
 */
package ru.telletia.altcore.gui.framework.adapters;

import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.gui.screens.inventory.CraftingScreen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;

public class CraftingAdapter extends AbstractVanillaAdapter<AbstractContainerScreen<?>> {
    @Override
    public boolean shouldHandleScreen(AbstractContainerScreen<?> screen) {
        return screen instanceof CraftingScreen || screen instanceof InventoryScreen;
    }
}
