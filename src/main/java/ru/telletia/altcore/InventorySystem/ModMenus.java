package ru.telletia.altcore.InventorySystem;

import net.minecraft.world.inventory.MenuType;
import net.minecraftforge.common.extensions.IForgeMenuType;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

// Registers the mod's menu types
public class ModMenus {
    public static final DeferredRegister<MenuType<?>> MENUS = DeferredRegister.create(ForgeRegistries.MENU_TYPES, "altcore");

    /**
     * Opened with plain m_5893_ (/inv, OpenCustomInventoryPacket), so the client gets no extra
     * data and the factory ignores the buffer.
     */
    public static final RegistryObject<MenuType<CustomPlayerInventory>> CUSTOM_PLAYER_INVENTORY = MENUS.register("custom_player_inventory",
            () -> IForgeMenuType.create((windowId, inv, data) -> new CustomPlayerInventory(windowId, inv)));

    /**
     * BackpackUtil opens this through NetworkHooks.openScreen with the hand, UUID and stack as
     * extra data, which fromNetwork reads back in the same order.
     */
    public static final RegistryObject<MenuType<BackpackContainer>> BACKPACK = MENUS.register("backpack",
            () -> IForgeMenuType.create(BackpackContainer::fromNetwork));

    public static void register(IEventBus bus) {
        MENUS.register(bus);
    }
}
