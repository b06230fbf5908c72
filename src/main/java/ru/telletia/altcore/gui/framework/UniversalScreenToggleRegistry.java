/*
 * Lists the screen types whose universal GUI treatment can be switched on or off in the client
 * config, each with a config id, a translation key and a screen class. A screen is matched to the
 * first entry whose class it is an instance of, and isEnabledFor asks the config about that
 * entry's id. Screens that match no entry, and null screens, count as enabled.
 * UniversalGuiAdapterRegistry.findAdapter calls isEnabledFor before picking any adapter.
 */
package ru.telletia.altcore.gui.framework;

import java.util.List;

import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.gui.screens.inventory.AnvilScreen;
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
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.client.gui.screens.inventory.LoomScreen;
import net.minecraft.client.gui.screens.inventory.MerchantScreen;
import net.minecraft.client.gui.screens.inventory.ShulkerBoxScreen;
import net.minecraft.client.gui.screens.inventory.SmithingScreen;
import net.minecraft.client.gui.screens.inventory.SmokerScreen;
import net.minecraft.client.gui.screens.inventory.StonecutterScreen;

import ru.telletia.altcore.Config.AltCoreGuiClientConfig;
import ru.telletia.altcore.InventorySystem.BackpackScreen;

public final class UniversalScreenToggleRegistry {
    /**
     * Order matters because findEntry returns the first instanceof match. A screen that subclasses
     * a listed class takes the earliest entry it is an instance of, so a more specific class must
     * come before its ancestor to get its own toggle.
     */
    private static final List<Entry> ENTRIES = List.of(
            new Entry("inventory", "gui.altcore.config.advanced.universal_screen.inventory", InventoryScreen.class),
            new Entry("crafting_table", "gui.altcore.config.advanced.universal_screen.crafting_table", CraftingScreen.class),
            new Entry("furnace", "gui.altcore.config.advanced.universal_screen.furnace", FurnaceScreen.class),
            new Entry("blast_furnace", "gui.altcore.config.advanced.universal_screen.blast_furnace", BlastFurnaceScreen.class),
            new Entry("smoker", "gui.altcore.config.advanced.universal_screen.smoker", SmokerScreen.class),
            new Entry("brewing_stand", "gui.altcore.config.advanced.universal_screen.brewing_stand", BrewingStandScreen.class),
            new Entry("enchantment", "gui.altcore.config.advanced.universal_screen.enchantment", EnchantmentScreen.class),
            new Entry("stonecutter", "gui.altcore.config.advanced.universal_screen.stonecutter", StonecutterScreen.class),
            new Entry("loom", "gui.altcore.config.advanced.universal_screen.loom", LoomScreen.class),
            new Entry("cartography_table", "gui.altcore.config.advanced.universal_screen.cartography_table", CartographyTableScreen.class),
            new Entry("smithing", "gui.altcore.config.advanced.universal_screen.smithing", SmithingScreen.class),
            new Entry("anvil", "gui.altcore.config.advanced.universal_screen.anvil", AnvilScreen.class),
            new Entry("grindstone", "gui.altcore.config.advanced.universal_screen.grindstone", GrindstoneScreen.class),
            new Entry("merchant", "gui.altcore.config.advanced.universal_screen.merchant", MerchantScreen.class),
            new Entry("beacon", "gui.altcore.config.advanced.universal_screen.beacon", BeaconScreen.class),
            new Entry("horse_inventory", "gui.altcore.config.advanced.universal_screen.horse_inventory", HorseInventoryScreen.class),
            new Entry("hopper", "gui.altcore.config.advanced.universal_screen.hopper", HopperScreen.class),
            new Entry("dispenser", "gui.altcore.config.advanced.universal_screen.dispenser", DispenserScreen.class),
            new Entry("shulker_box", "gui.altcore.config.advanced.universal_screen.shulker_box", ShulkerBoxScreen.class),
            new Entry("generic_container", "gui.altcore.config.advanced.universal_screen.generic_container", ContainerScreen.class),
            new Entry("backpack", "gui.altcore.config.advanced.universal_screen.backpack", BackpackScreen.class)
    );

    private UniversalScreenToggleRegistry() {
    }

    public static List<Entry> entries() {
        // The list is built with List.of, so callers cannot modify it.
        return ENTRIES;
    }

    public static Entry findEntry(AbstractContainerScreen<?> screen) {
        if (screen == null) {
            return null;
        }
        for (Entry entry : ENTRIES) {
            // isInstance matches subclasses too, so a container screen type that extends
            // ContainerScreen without an entry of its own falls under generic_container.
            if (entry.screenClass().isInstance(screen)) {
                return entry;
            }
        }
        return null;
    }

    public static boolean isEnabledFor(AbstractContainerScreen<?> screen) {
        Entry entry = findEntry(screen);
        // Only screens with an entry consult the config; a screen type never listed here is always
        // enabled, and a null screen also yields true.
        return entry == null || AltCoreGuiClientConfig.isUniversalScreenEnabled(entry.id());
    }

    /**
     * id is the key passed to the config lookup and screenClass drives the instanceof match;
     * translationKey is not read within this class.
     */
    public record Entry(String id, String translationKey, Class<? extends AbstractContainerScreen<?>> screenClass) {
    }
}
