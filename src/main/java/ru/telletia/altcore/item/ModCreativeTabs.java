/*
 * Builds one creative tab in the altcore namespace, with an IZOLENTA stack as its icon and twelve
 * mod items plus one mod block as its contents. The tab waits in a deferred register until
 * register attaches it to an event bus, so the items and the block it reads must already be
 * registered by the time the tab is filled.
 */
package ru.telletia.altcore.item;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

import ru.telletia.altcore.block.ModBlocks;

// Класс для регистрации креативных вкладок
public class ModCreativeTabs {
    public static final DeferredRegister<CreativeModeTab> CREATIVE_MODE_TABS =
            DeferredRegister.create(Registries.f_279569_, "altcore");

    /**
     * The builder runs inside a supplier, and every .get() in the contents lambda runs only when
     * the tab's contents are built, after registration, not when this field is initialised.
     */
    public static final RegistryObject<CreativeModeTab> ALTCORE_TAB = CREATIVE_MODE_TABS.register("altcore_tab",
            () -> CreativeModeTab.builder()
                    .m_257737_(() -> new ItemStack((ItemLike) ModItems.IZOLENTA.get()))
                    .m_257941_(Component.m_237115_("creativetab.altcore_tab"))
                    .m_257501_((parameters, output) -> {
                        // Add items to the tab
                        output.m_246326_(ModItems.IZOLENTA.get());
                        output.m_246326_(ModItems.SPOOL_THREAD.get());
                        output.m_246326_(ModItems.SIGI.get());

                        output.m_246326_(ModItems.BACKPACK.get());
                        output.m_246326_(ModItems.SMALL_BACKPACK.get());
                        output.m_246326_(ModItems.MEDIUM_BACKPACK.get());
                        output.m_246326_(ModItems.LARGE_BACKPACK.get());
                        // The order of these calls sets the order in the tab: fifty-four comes
                        // before forty-five here, unlike the registration order in ModItems.
                        output.m_246326_(ModItems.THIRTYSIX_BACKPACK.get());
                        output.m_246326_(ModItems.FIFTYFOUR_BACKPACK.get());
                        output.m_246326_(ModItems.FORTYFIVE_BACKPACK.get());
                        output.m_246326_(ModItems.EPIC_BACKPACK.get());

                        output.m_246326_(ModItems.GOLD_RING.get());

                        output.m_246326_(ModBlocks.STONE_MOSSY.get());
                    })
                    .m_257652_()
    );

    /**
     * Without this call on the mod event bus the tab is never registered, and ALTCORE_TAB has no
     * value.
     */
    public static void register(IEventBus bus) {
        CREATIVE_MODE_TABS.register(bus);
    }
}
