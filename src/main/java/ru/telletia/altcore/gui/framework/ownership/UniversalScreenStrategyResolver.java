/*
 * Chooses a render strategy for a container screen from its runtime class alone, using instanceof
 * checks in a fixed order. Most listed vanilla screens and BackpackScreen get PURE_UNIVERSAL. The
 * creative inventory, and any screen not listed, fall through to VANILLA_OWNED.
 */
package ru.telletia.altcore.gui.framework.ownership;

import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.gui.screens.inventory.AnvilScreen;
import net.minecraft.client.gui.screens.inventory.BeaconScreen;
import net.minecraft.client.gui.screens.inventory.BlastFurnaceScreen;
import net.minecraft.client.gui.screens.inventory.BrewingStandScreen;
import net.minecraft.client.gui.screens.inventory.CartographyTableScreen;
import net.minecraft.client.gui.screens.inventory.ContainerScreen;
import net.minecraft.client.gui.screens.inventory.CraftingScreen;
import net.minecraft.client.gui.screens.inventory.CreativeModeInventoryScreen;
import net.minecraft.client.gui.screens.inventory.DispenserScreen;
import net.minecraft.client.gui.screens.inventory.EnchantmentScreen;
import net.minecraft.client.gui.screens.inventory.FurnaceScreen;
import net.minecraft.client.gui.screens.inventory.GrindstoneScreen;
import net.minecraft.client.gui.screens.inventory.HopperScreen;
import net.minecraft.client.gui.screens.inventory.HorseInventoryScreen;
import net.minecraft.client.gui.screens.inventory.LoomScreen;
import net.minecraft.client.gui.screens.inventory.MerchantScreen;
import net.minecraft.client.gui.screens.inventory.ShulkerBoxScreen;
import net.minecraft.client.gui.screens.inventory.SmithingScreen;
import net.minecraft.client.gui.screens.inventory.SmokerScreen;
import net.minecraft.client.gui.screens.inventory.StonecutterScreen;

import ru.telletia.altcore.InventorySystem.BackpackScreen;

public final class UniversalScreenStrategyResolver {
	/**
	 * Because the checks use instanceof, a subclass of a listed screen gets that screen's
	 * strategy. A null screen matches nothing and returns VANILLA_OWNED.
	 */
	public UniversalScreenStrategy resolve(AbstractContainerScreen<?> screen) {
		// Generic chest, hopper, dispenser and shulker box screens.
		if (screen instanceof ContainerScreen
				|| screen instanceof HopperScreen
				|| screen instanceof DispenserScreen
				|| screen instanceof ShulkerBoxScreen) {
			return UniversalScreenStrategy.PURE_UNIVERSAL;
		}

		// Crafting table and the three furnace variants.
		if (screen instanceof CraftingScreen
				|| screen instanceof FurnaceScreen
				|| screen instanceof BlastFurnaceScreen
				|| screen instanceof SmokerScreen) {
			return UniversalScreenStrategy.PURE_UNIVERSAL;
		}

		if (screen instanceof BrewingStandScreen) {
			return UniversalScreenStrategy.PURE_UNIVERSAL;
		}

		// Workstation screens whose inputs are fed through slots or text, all given full universal
		// ownership.
		if (screen instanceof EnchantmentScreen
				|| screen instanceof StonecutterScreen
				|| screen instanceof LoomScreen
				|| screen instanceof CartographyTableScreen
				|| screen instanceof SmithingScreen
				|| screen instanceof AnvilScreen
				|| screen instanceof GrindstoneScreen) {
			return UniversalScreenStrategy.PURE_UNIVERSAL;
		}

		if (screen instanceof HorseInventoryScreen) {
			return UniversalScreenStrategy.PURE_UNIVERSAL;
		}

		// The creative inventory is the only listed screen that is left to vanilla, so none of its
		// parts are universally owned.
		if (screen instanceof CreativeModeInventoryScreen) {
			return UniversalScreenStrategy.VANILLA_OWNED;
		}

		// Merchant and beacon screens also get full universal ownership.
		if (screen instanceof MerchantScreen || screen instanceof BeaconScreen) {
			return UniversalScreenStrategy.PURE_UNIVERSAL;
		}

		// BackpackScreen from the inventory system is treated like the vanilla containers above.
		if (screen instanceof BackpackScreen) {
			return UniversalScreenStrategy.PURE_UNIVERSAL;
		}

		// Any other screen defaults to vanilla, so unrecognised screen classes keep their own
		// rendering.
		return UniversalScreenStrategy.VANILLA_OWNED;
	}
}
