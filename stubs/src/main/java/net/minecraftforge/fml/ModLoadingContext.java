// Stand-in of the host (Minecraft 1.20.1 / Forge) so the mod builds and runs here; not the real class.
package net.minecraftforge.fml;

import java.lang.reflect.InvocationTargetException;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.config.ConfigTracker;
import net.minecraftforge.fml.config.ModConfig;

// One context per mod: its id and its mod event bus. get() answers the mod being loaded.
public class ModLoadingContext {
    private static final Map<String, ModLoadingContext> CONTEXTS = new LinkedHashMap<>();
    private static ModLoadingContext active;

    private final String modId;
    private final IEventBus modEventBus;

    private ModLoadingContext(String modId) {
        this.modId = modId;
        this.modEventBus = new EventBus("mod:" + modId);
    }

    // The active context; with none active and a single mod, that mod's.
    public static synchronized ModLoadingContext get() {
        if (active != null) {
            return active;
        }
        if (CONTEXTS.size() == 1) {
            return CONTEXTS.values().iterator().next();
        }
        throw new IllegalStateException("No mod is being loaded");
    }

    // Stand-in internal: the context of a mod (created on first use).
    public static synchronized ModLoadingContext of(String modId) {
        return CONTEXTS.computeIfAbsent(modId, ModLoadingContext::new);
    }

    public IEventBus getModEventBus() {
        return modEventBus;
    }

    // Stand-in internal: runs work with this context active.
    public void run(Runnable work) {
        ModLoadingContext previous;
        synchronized (ModLoadingContext.class) {
            previous = active;
            active = this;
        }
        try {
            work.run();
        } finally {
            synchronized (ModLoadingContext.class) {
                active = previous;
            }
        }
    }

    // Stand-in internal: constructs the @Mod class (public no-argument constructor) in this context.
    public <T> T construct(Class<T> modClass) {
        Object[] result = new Object[1];
        run(() -> {
            try {
                result[0] = modClass.getDeclaredConstructor().newInstance();
            } catch (InvocationTargetException e) {
                Throwable cause = e.getCause();
                if (cause instanceof RuntimeException r) throw r;
                if (cause instanceof Error err) throw err;
                throw new RuntimeException("Failed to construct mod " + modId, cause);
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException("Failed to construct mod " + modId, e);
            }
        });
        return modClass.cast(result[0]);
    }

    public void registerConfig(ModConfig.Type type, ForgeConfigSpec spec, String fileName) {
        ConfigTracker.INSTANCE.trackConfig(new ModConfig(type, spec, modId, fileName));
    }
}
