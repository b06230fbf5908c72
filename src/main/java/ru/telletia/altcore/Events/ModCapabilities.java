/*
 * Declares the two capability handles the mod looks up: one for a player's accessory inventory and
 * one for a backpack item's contents. Their interface types are registered when the capability
 * registration event reaches this handler.
 */
package ru.telletia.altcore.Events;

import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.CapabilityManager;
import net.minecraftforge.common.capabilities.CapabilityToken;
import net.minecraftforge.common.capabilities.RegisterCapabilitiesEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

import ru.telletia.altcore.InventorySystem.AccessoryInventory;
import ru.telletia.altcore.InventorySystem.BackpackHandler;

public class ModCapabilities {
    // Capability для хранения аксессуаров игрока
    public static final Capability<AccessoryInventory> ACCESSORY_INVENTORY = 
        CapabilityManager.get(new CapabilityToken<>() { });
    
    // Capability для рюкзаков
    public static final Capability<BackpackHandler> BACKPACK_CAPABILITY = 
        CapabilityManager.get(new CapabilityToken<>() { });
    
    /**
     * The handles are obtained by type token, so the generic type of each field is what ties it to
     * the class registered here; an unregistered type leaves its handle unusable.
     */
    @SubscribeEvent
    public static void registerCapabilities(RegisterCapabilitiesEvent event) {
        event.register(AccessoryInventory.class);
        event.register(BackpackHandler.class);
    }
}
