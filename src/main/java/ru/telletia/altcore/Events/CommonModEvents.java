/*
 * Registers the mod's network packets during common setup by queuing PacketHandler.registerPackets
 * with enqueueWork, so it runs on the main thread after Forge's parallel setup phase.
 */
package ru.telletia.altcore.Events;

import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;

import org.jetbrains.annotations.NotNull;

import ru.telletia.altcore.Network.PacketHandler;

/**
 * Bound to the MOD bus, because FMLCommonSetupEvent is posted there and not on the game event bus.
 */
@Mod.EventBusSubscriber(modid = "altcore", bus = Mod.EventBusSubscriber.Bus.MOD)
public class CommonModEvents {

    // Обработчик общей настройки мода
    @SubscribeEvent
    public static void onCommonSetup(@NotNull FMLCommonSetupEvent event) {
        // Отложенная регистрация сетевых пакетов
        event.enqueueWork(PacketHandler::registerPackets);
    }
}
