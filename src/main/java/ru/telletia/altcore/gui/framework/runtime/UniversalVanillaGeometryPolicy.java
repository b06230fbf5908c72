/*
 * Decides, per container screen type, which runtime treatments apply, using instanceof so that
 * subclasses of the listed screens match too. shouldLock picks the screens whose geometry is fixed
 * and emits two diagnostic log calls for each decision. shouldSuppressVanillaChrome checks its own
 * separate list. shouldUseUniversalSlotVisualOwnership answers false for every screen.
 */
package ru.telletia.altcore.gui.framework.runtime;

import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.gui.screens.inventory.BeaconScreen;
import net.minecraft.client.gui.screens.inventory.BlastFurnaceScreen;
import net.minecraft.client.gui.screens.inventory.BrewingStandScreen;
import net.minecraft.client.gui.screens.inventory.CartographyTableScreen;
import net.minecraft.client.gui.screens.inventory.ContainerScreen;
import net.minecraft.client.gui.screens.inventory.CraftingScreen;
import net.minecraft.client.gui.screens.inventory.DispenserScreen;
import net.minecraft.client.gui.screens.inventory.EnchantmentScreen;
import net.minecraft.client.gui.screens.inventory.FurnaceScreen;
import net.minecraft.client.gui.screens.inventory.GrindstoneScreen;
import net.minecraft.client.gui.screens.inventory.HopperScreen;
import net.minecraft.client.gui.screens.inventory.HorseInventoryScreen;
import net.minecraft.client.gui.screens.inventory.ItemCombinerScreen;
import net.minecraft.client.gui.screens.inventory.LoomScreen;
import net.minecraft.client.gui.screens.inventory.MerchantScreen;
import net.minecraft.client.gui.screens.inventory.ShulkerBoxScreen;
import net.minecraft.client.gui.screens.inventory.SmokerScreen;
import net.minecraft.client.gui.screens.inventory.StonecutterScreen;

import ru.telletia.altcore.Config.AltLogger;
import ru.telletia.altcore.InventorySystem.BackpackScreen;

/**
 * Runtime-политика для vanilla-экранов контейнеров.
 *
 * Определяет:
 * - для каких экранов фиксируется vanilla-геометрия,
 * - для каких экранов подавляется vanilla chrome,
 * - используется ли universal-владение визуалом слотов.
 */
public final class UniversalVanillaGeometryPolicy {

	/**
	 * Walks the instanceof chain from top to bottom; the first match sets result true and records
	 * that type as reason, so a screen matching several types reports only the first. No match,
	 * including a null screen, leaves reason no_match and result false.
	 */
	public boolean shouldLock(AbstractContainerScreen<?> screen) {
        String reason = "no_match";
        boolean result = false;

        if (screen instanceof ContainerScreen) {
            reason = "instanceof ContainerScreen";
            result = true;
        } else if (screen instanceof ShulkerBoxScreen) {
            reason = "instanceof ShulkerBoxScreen";
            result = true;
        } else if (screen instanceof FurnaceScreen) {
            reason = "instanceof FurnaceScreen";
            result = true;
        } else if (screen instanceof BlastFurnaceScreen) {
            reason = "instanceof BlastFurnaceScreen";
            result = true;
        } else if (screen instanceof SmokerScreen) {
            reason = "instanceof SmokerScreen";
            result = true;
        } else if (screen instanceof BrewingStandScreen) {
            reason = "instanceof BrewingStandScreen";
            result = true;
        } else if (screen instanceof HopperScreen) {
            reason = "instanceof HopperScreen";
            result = true;
        } else if (screen instanceof DispenserScreen) {
            reason = "instanceof DispenserScreen";
            result = true;
        } else if (screen instanceof ItemCombinerScreen) {
            reason = "instanceof ItemCombinerScreen";
            result = true;
        } else if (screen instanceof StonecutterScreen) {
            reason = "instanceof StonecutterScreen";
            result = true;
        } else if (screen instanceof LoomScreen) {
            reason = "instanceof LoomScreen";
            result = true;
        } else if (screen instanceof CartographyTableScreen) {
            reason = "instanceof CartographyTableScreen";
            result = true;
        } else if (screen instanceof EnchantmentScreen) {
            reason = "instanceof EnchantmentScreen";
            result = true;
        } else if (screen instanceof MerchantScreen) {
            reason = "instanceof MerchantScreen";
            result = true;
        } else if (screen instanceof BeaconScreen) {
            reason = "instanceof BeaconScreen";
            result = true;
        } else if (screen instanceof GrindstoneScreen) {
            reason = "instanceof GrindstoneScreen";
            result = true;
        } else if (screen instanceof HorseInventoryScreen) {
            reason = "instanceof HorseInventoryScreen";
            result = true;
        } else if (screen instanceof BackpackScreen) {
            reason = "instanceof BackpackScreen";
            result = true;
        }

        // Naming for the log: a null screen is logged with class and package "null", and a class
        // without a package object gets package "null".
        String screenClass = screen == null ? "null" : screen.getClass().getName();
        String screenPackage = screen == null || screen.getClass().getPackage() == null
                ? "null"
                : screen.getClass().getPackage().getName();
        // Keyed per screen class; the value joins class, package, reason and result with pipes, so
        // it differs whenever any of them changes for that class.
        AltLogger.logWarningOnChange(
                "LOCK_REASON|" + screenClass,
                screenClass + "|" + screenPackage + "|" + reason + "|" + result,
                "[runtime-diagnostic] LOCK_REASON screenClass={} screenPackage={} reason={} result={}",
                screenClass,
                screenPackage,
                reason,
                result);
        // A second entry, also keyed per class, carries only the boolean result.
        AltLogger.logWarningOnChange(
                "LOCK_RESULT|" + screenClass,
                String.valueOf(result),
                "[runtime-diagnostic] LOCK_RESULT screenClass={} result={}",
                screenClass,
                result);

        return result;
    }

    /**
     * CraftingScreen is listed here but not in shouldLock, so a crafting screen has its vanilla
     * chrome suppressed while shouldLock returns false for it. A null screen gives false, since
     * instanceof is false for null.
     */
    public boolean shouldSuppressVanillaChrome(AbstractContainerScreen<?> screen) {
        return screen instanceof ContainerScreen
                || screen instanceof ShulkerBoxScreen
                || screen instanceof HopperScreen
                || screen instanceof DispenserScreen
                || screen instanceof FurnaceScreen
                || screen instanceof BlastFurnaceScreen
                || screen instanceof SmokerScreen
                || screen instanceof BrewingStandScreen
                || screen instanceof CraftingScreen
                || screen instanceof ItemCombinerScreen
                || screen instanceof StonecutterScreen
                || screen instanceof LoomScreen
                || screen instanceof CartographyTableScreen
                || screen instanceof EnchantmentScreen
                || screen instanceof MerchantScreen
                || screen instanceof BeaconScreen
                || screen instanceof GrindstoneScreen
                || screen instanceof HorseInventoryScreen
                || screen instanceof BackpackScreen;
    }

	public boolean shouldUseUniversalSlotVisualOwnership(AbstractContainerScreen<?> screen) {
        // Universal-владение визуалом слотов отключено для всех экранов.
        return false;
    }
}
