// Stand-in of the host (Minecraft 1.20.1 / Forge): the host's own part, so the mod builds and runs here; not the real host.
package host;

import java.util.ArrayList;
import java.util.List;

import com.mojang.brigadier.CommandDispatcher;

import net.minecraft.client.Minecraft;
import net.minecraft.commands.CommandSourceStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.capabilities.RegisterCapabilitiesEvent;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.config.ConfigTracker;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.event.lifecycle.ParallelDispatchEvent;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.fml.loading.FMLPaths;
import net.minecraftforge.registries.RegisterEvent;

/** Loads the mod as Forge would on a physical client: construction, subscribers, registries, configs, setup events. */
public final class ModLoader {
    /** Package scanned for the mod's classes. */
    public static final String MOD_PACKAGE = "ru/telletia/altcore";

    /** A loaded mod: its id, its @Mod class instance and its loading context. */
    public record LoadedMod(String modId, Object instance, ModLoadingContext context) {
    }

    private static final List<LoadedMod> MODS = new ArrayList<>();

    private ModLoader() {
    }

    public static List<LoadedMod> mods() {
        return List.copyOf(MODS);
    }

    /** Constructs the mods and runs the loading events up to client setup (commands come later, with the server). */
    static void load() {
        ModScan scan = ModScan.scan(MOD_PACKAGE);
        if (scan.mods.isEmpty()) {
            throw new IllegalStateException("No @Mod class found under " + MOD_PACKAGE);
        }
        String dist = FMLEnvironment.dist.name();
        for (ModScan.ModClass modClass : scan.mods) {
            ModLoadingContext context = ModLoadingContext.of(modClass.modId());
            Object instance = context.construct(loadClass(modClass.className()));
            // Subscribers are hooked after the mod class is built, on the bus they name, for this Dist only.
            context.run(() -> {
                for (ModScan.Subscriber sub : scan.subscribers) {
                    boolean ours = sub.modId().isEmpty() ? scan.mods.size() == 1 : sub.modId().equals(modClass.modId());
                    if (ours && sub.dists().contains(dist)) {
                        IEventBus bus = "MOD".equals(sub.bus()) ? context.getModEventBus() : MinecraftForge.EVENT_BUS;
                        bus.register(loadClass(sub.className()));
                    }
                }
            });
            MODS.add(new LoadedMod(modClass.modId(), instance, context));
        }
        postToMods(new RegisterEvent());
        ConfigTracker.INSTANCE.loadConfigs(ModConfig.Type.COMMON, FMLPaths.CONFIGDIR.get());
        postToMods(new RegisterCapabilitiesEvent());
        postSetup(new FMLCommonSetupEvent());
        if (FMLEnvironment.dist == Dist.CLIENT) {
            postSetup(new FMLClientSetupEvent());
            postToMods(new RegisterKeyMappingsEvent(Minecraft.m_91087_().f_91066_));
        }
    }

    /** Fires RegisterCommandsEvent on the Forge bus with the server's dispatcher. */
    static void registerCommands(CommandDispatcher<CommandSourceStack> dispatcher) {
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(dispatcher));
    }

    private static void postToMods(net.minecraftforge.eventbus.api.Event event) {
        for (LoadedMod mod : MODS) {
            mod.context().run(() -> mod.context().getModEventBus().post(event));
        }
    }

    private static void postSetup(ParallelDispatchEvent event) {
        postToMods(event);
        for (LoadedMod mod : MODS) {
            mod.context().run(event::runEnqueuedWork);
        }
    }

    private static Class<?> loadClass(String name) {
        try {
            return Class.forName(name, true, ClassLoader.getSystemClassLoader());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException("Class " + name + " found by the scan can't be loaded", e);
        }
    }
}
