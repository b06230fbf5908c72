/*
 * Declares every altcore item in one deferred register: three plain items with default properties,
 * eight backpacks that differ only in the number passed to BackpackItem, and one gold ring. Each
 * entry is a supplier, so no item object is built until register has attached ITEMS to the event
 * bus and the registry event fires. ModCreativeTabs reads these same RegistryObjects to fill its
 * tab.
 */
package ru.telletia.altcore.item;

import net.minecraft.world.item.Item;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

// Класс для регистрации всех предметов
public class ModItems {
    // Создаем регистр для предметов
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, "altcore");

    // Обычные расходники и ресурсы
    public static final RegistryObject<Item> SPOOL_THREAD = ITEMS.register("spool_thread",
            () -> new Item(new Item.Properties()));

    public static final RegistryObject<Item> IZOLENTA = ITEMS.register("izolenta",
            () -> new Item(new Item.Properties()));

    public static final RegistryObject<Item> SIGI = ITEMS.register("sigi",
            () -> new Item(new Item.Properties()));

    // Рюкзаки разных размеров
    public static final RegistryObject<Item> SMALL_BACKPACK = ITEMS.register("small_backpack",
            () -> new BackpackItem(new Item.Properties().m_41487_(1), 9));

    /**
     * The field name and the id differ: BACKPACK is stored under back_pack_basic, and its value of
     * 12 sits between the small and the medium ones.
     */
    public static final RegistryObject<Item> BACKPACK = ITEMS.register("back_pack_basic",
            () -> new BackpackItem(new Item.Properties().m_41487_(1), 12));

    public static final RegistryObject<Item> MEDIUM_BACKPACK = ITEMS.register("medium_backpack",
            () -> new BackpackItem(new Item.Properties().m_41487_(1), 18));

    public static final RegistryObject<Item> LARGE_BACKPACK = ITEMS.register("large_backpack",
            () -> new BackpackItem(new Item.Properties().m_41487_(1), 27));

    public static final RegistryObject<Item> THIRTYSIX_BACKPACK = ITEMS.register("thirtysix_backpack",
            () -> new BackpackItem(new Item.Properties().m_41487_(1), 36));

    public static final RegistryObject<Item> FORTYFIVE_BACKPACK = ITEMS.register("fortyfive_backpack",
            () -> new BackpackItem(new Item.Properties().m_41487_(1), 45));

    public static final RegistryObject<Item> FIFTYFOUR_BACKPACK = ITEMS.register("fiftyfour_backpack",
            () -> new BackpackItem(new Item.Properties().m_41487_(1), 54));

    /**
     * Across the backpacks the numbers run 9, 12, 18, 27, 36, 45, 54 and 63, and this one gets the
     * largest. Each backpack and the ring limit a stack to one.
     */
    public static final RegistryObject<Item> EPIC_BACKPACK = ITEMS.register("epic_backpack",
            () -> new BackpackItem(new Item.Properties().m_41487_(1), 63));
    
    // Кольца аксессуаров
    public static final RegistryObject<Item> GOLD_RING = ITEMS.register("gold_ring",
            () -> new RingItem(new Item.Properties().m_41487_(1)));

    // Метод для регистрации всех предметов
    public static void register(IEventBus bus) {
        // Until this runs, none of the suppliers above is invoked, and get() on any field has no
        // item to return.
        ITEMS.register(bus);
    }
}
