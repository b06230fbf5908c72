/*
 * The mod's entry point. Forge runs the constructor once at load. It attaches the content
 * registries, the common config, the network packets and the event listeners to the buses, then
 * runs side-specific setup that is currently empty. Commands are added later, each time the game
 * bus fires its command-registration event.
 */
package ru.telletia.altcore;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import ru.telletia.altcore.Config.AltCoreConfig;
import ru.telletia.altcore.Config.AltCoreConfigPaths;
import ru.telletia.altcore.CustomCommands.CustomCreativeMod;
import ru.telletia.altcore.CustomCommands.InvCommand;
import ru.telletia.altcore.Events.ModCapabilities;
import ru.telletia.altcore.Events.ModForgeEvents;
import ru.telletia.altcore.InventorySystem.ModMenus;
import ru.telletia.altcore.Network.PacketHandler;
import ru.telletia.altcore.block.ModBlocks;
import ru.telletia.altcore.item.ModCreativeTabs;
import ru.telletia.altcore.item.ModItems;

@Mod("altcore")
public class AltCore {
    public static final String MOD_ID = "altcore";

    @Deprecated
    public AltCore() {
        IEventBus modEventBus = FMLJavaModLoadingContext.get().getModEventBus();
        // ModCapabilities::registerCapabilities listens on the same mod bus that modEventBus
        // holds.
        FMLJavaModLoadingContext.get().getModEventBus().addListener(ModCapabilities::registerCapabilities);

        // This runs before registerConfig, so its work is finished before the COMMON spec is bound
        // to the path from commonConfigRelativePath.
        AltCoreConfigPaths.migrateLegacyArtifacts();
        ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, AltCoreConfig.SPEC,
                AltCoreConfigPaths.commonConfigRelativePath());

        // Deferred registers have to be attached to the mod bus here in the constructor, before
        // Forge fires its registry events.
        ModCreativeTabs.register(modEventBus);
        ModItems.ITEMS.register(modEventBus);
        ModBlocks.BLOCKS.register(modEventBus);
        ModMenus.register(modEventBus);

        PacketHandler.registerPackets();

        // Registering the instance picks up the non-static registerCommands handler, while
        // registering ModForgeEvents as a class picks up only its static handlers.
        MinecraftForge.EVENT_BUS.register(this);
        MinecraftForge.EVENT_BUS.register(ModForgeEvents.class);

        DistExecutor.runWhenOn(Dist.CLIENT, () -> this::clientInit);
        DistExecutor.runWhenOn(Dist.DEDICATED_SERVER, () -> this::serverInit);
    }

    private void clientInit() {

    }

    private void serverInit() {
        
    }

    @SubscribeEvent
    public void registerCommands(RegisterCommandsEvent event) {
        CustomCreativeMod.register(event.getDispatcher());
        InvCommand.register(event.getDispatcher());
    }
}
