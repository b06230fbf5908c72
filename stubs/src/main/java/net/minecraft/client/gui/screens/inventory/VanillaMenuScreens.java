// Stand-in of the host (Minecraft 1.20.1 / Forge) so the mod builds and runs here; not the real class.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.world.inventory.AnvilMenu;
import net.minecraft.world.inventory.BeaconMenu;
import net.minecraft.world.inventory.BlastFurnaceMenu;
import net.minecraft.world.inventory.BrewingStandMenu;
import net.minecraft.world.inventory.CartographyTableMenu;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.inventory.CraftingMenu;
import net.minecraft.world.inventory.DispenserMenu;
import net.minecraft.world.inventory.EnchantmentMenu;
import net.minecraft.world.inventory.FurnaceMenu;
import net.minecraft.world.inventory.GrindstoneMenu;
import net.minecraft.world.inventory.HopperMenu;
import net.minecraft.world.inventory.LoomMenu;
import net.minecraft.world.inventory.MerchantMenu;
import net.minecraft.world.inventory.ShulkerBoxMenu;
import net.minecraft.world.inventory.SmithingMenu;
import net.minecraft.world.inventory.SmokerMenu;
import net.minecraft.world.inventory.StonecutterMenu;

// The screen of each vanilla menu type, registered once when the client starts.
public final class VanillaMenuScreens {
    private static boolean registered;

    private VanillaMenuScreens() {
    }

    public static synchronized void register() {
        if (registered) {
            return;
        }
        registered = true;
        // No screen is registered for the lectern menu in this stub, unlike Minecraft, whose
        // MenuScreens also maps that menu type to LecternScreen.
        MenuScreens.m_96206_(ChestMenu.GENERIC_9x1, ContainerScreen::new);
        MenuScreens.m_96206_(ChestMenu.GENERIC_9x2, ContainerScreen::new);
        MenuScreens.m_96206_(ChestMenu.GENERIC_9x3, ContainerScreen::new);
        MenuScreens.m_96206_(ChestMenu.GENERIC_9x4, ContainerScreen::new);
        MenuScreens.m_96206_(ChestMenu.GENERIC_9x5, ContainerScreen::new);
        MenuScreens.m_96206_(ChestMenu.GENERIC_9x6, ContainerScreen::new);
        MenuScreens.m_96206_(DispenserMenu.TYPE, DispenserScreen::new);
        MenuScreens.m_96206_(HopperMenu.TYPE, HopperScreen::new);
        MenuScreens.m_96206_(ShulkerBoxMenu.TYPE, ShulkerBoxScreen::new);
        MenuScreens.m_96206_(CraftingMenu.TYPE, CraftingScreen::new);
        MenuScreens.m_96206_(FurnaceMenu.TYPE, FurnaceScreen::new);
        MenuScreens.m_96206_(SmokerMenu.TYPE, SmokerScreen::new);
        MenuScreens.m_96206_(BlastFurnaceMenu.TYPE, BlastFurnaceScreen::new);
        MenuScreens.m_96206_(BrewingStandMenu.TYPE, BrewingStandScreen::new);
        MenuScreens.m_96206_(EnchantmentMenu.TYPE, EnchantmentScreen::new);
        MenuScreens.m_96206_(AnvilMenu.TYPE, AnvilScreen::new);
        MenuScreens.m_96206_(SmithingMenu.TYPE, SmithingScreen::new);
        MenuScreens.m_96206_(GrindstoneMenu.TYPE, GrindstoneScreen::new);
        MenuScreens.m_96206_(CartographyTableMenu.TYPE, CartographyTableScreen::new);
        MenuScreens.m_96206_(LoomMenu.TYPE, LoomScreen::new);
        MenuScreens.m_96206_(StonecutterMenu.TYPE, StonecutterScreen::new);
        MenuScreens.m_96206_(BeaconMenu.TYPE, BeaconScreen::new);
        MenuScreens.m_96206_(MerchantMenu.TYPE, MerchantScreen::new);
    }
}
