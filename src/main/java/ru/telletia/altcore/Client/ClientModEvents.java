/*
 * Client-only setup on the mod bus. It binds the custom player inventory and backpack menu types
 * to their screen constructors, then registers the backpack adapter and slot decorator with the
 * universal GUI framework.
 */
package ru.telletia.altcore.Client;

import static ru.telletia.altcore.AltCore.MOD_ID;

import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

import ru.telletia.altcore.InventorySystem.BackpackContainer;
import ru.telletia.altcore.InventorySystem.BackpackScreen;
import ru.telletia.altcore.InventorySystem.CustomPlayerInventory;
import ru.telletia.altcore.InventorySystem.CustomPlayerInventoryScreen;
import ru.telletia.altcore.InventorySystem.ModMenus;
import ru.telletia.altcore.gui.framework.api.UniversalGuiFrameworkApi;

/**
 * value = Dist.CLIENT keeps this class from being loaded on a dedicated server, where the screen
 * classes it references would be absent.
 */
@Mod.EventBusSubscriber(modid = MOD_ID, bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class ClientModEvents {

    @SubscribeEvent
    public static void onClientSetup(FMLClientSetupEvent event) {
        // enqueueWork defers the block to the main thread, because client setup events can run in
        // parallel with other mods' setup.
        event.enqueueWork(() -> {
            // Each factory casts the menu to the concrete class its screen expects. The cast holds
            // only while that menu type keeps producing that class.
            MenuScreens.m_96206_(
                    ModMenus.CUSTOM_PLAYER_INVENTORY.get(),
                    (menu, playerInventory, title) ->
                            new CustomPlayerInventoryScreen((CustomPlayerInventory) menu, playerInventory, title)
            );
            MenuScreens.m_96206_(
                    ModMenus.BACKPACK.get(),
                    (menu, playerInventory, title) ->
                            new BackpackScreen((BackpackContainer) menu, playerInventory, title)
            );
            // The adapter and the decorator are registered together, so the backpack screen gets
            // both the framework handling and the slot icons.
            UniversalGuiFrameworkApi.registerExternalAdapter(new BackpackUniversalAdapter());
            UniversalGuiFrameworkApi.registerSlotDecoratorExtension(new BackpackUniversalSlotDecorator());
        });
    }

}
