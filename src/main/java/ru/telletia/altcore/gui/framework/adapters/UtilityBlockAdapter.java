/*
 * Accepts the workstation and interaction screens (anvil, smithing table, grindstone, loom,
 * stonecutter, enchanting table, brewing stand, beacon, cartography table, trading and horse
 * inventory), so they go through the shared vanilla initialization, panel building and layout
 * steps.
 */
package ru.telletia.altcore.gui.framework.adapters;

import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.gui.screens.inventory.AnvilScreen;
import net.minecraft.client.gui.screens.inventory.BeaconScreen;
import net.minecraft.client.gui.screens.inventory.BrewingStandScreen;
import net.minecraft.client.gui.screens.inventory.CartographyTableScreen;
import net.minecraft.client.gui.screens.inventory.EnchantmentScreen;
import net.minecraft.client.gui.screens.inventory.GrindstoneScreen;
import net.minecraft.client.gui.screens.inventory.HorseInventoryScreen;
import net.minecraft.client.gui.screens.inventory.LoomScreen;
import net.minecraft.client.gui.screens.inventory.MerchantScreen;
import net.minecraft.client.gui.screens.inventory.SmithingScreen;
import net.minecraft.client.gui.screens.inventory.StonecutterScreen;

public class UtilityBlockAdapter extends AbstractVanillaAdapter<AbstractContainerScreen<?>> {
    @Override
    public boolean shouldHandleScreen(AbstractContainerScreen<?> screen) {
        // Each test is an instanceof check, so subclasses of these vanilla screens are accepted
        // too. The chain stops at the first match, and the order of the tests does not change the
        // result.
        return screen instanceof AnvilScreen
                || screen instanceof SmithingScreen
                || screen instanceof GrindstoneScreen
                || screen instanceof LoomScreen
                || screen instanceof StonecutterScreen
                || screen instanceof EnchantmentScreen
                || screen instanceof BrewingStandScreen
                || screen instanceof BeaconScreen
                || screen instanceof CartographyTableScreen
                || screen instanceof MerchantScreen
                || screen instanceof HorseInventoryScreen;
    }
}
