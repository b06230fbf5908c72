// Stand-in of the host (Minecraft 1.20.1 / Forge) so the mod builds and runs here; not the real class.
package net.minecraftforge.registries;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.IEventBus;

// Entries of one mod for one registry, created and registered when a RegisterEvent for that
// registry is posted on the bus this was attached to.
public class DeferredRegister<T> {
    // The registers attached to each bus, in attach order; one RegisterEvent listener per bus
    // runs them registry by registry.
    private static final Map<IEventBus, List<DeferredRegister<?>>> BY_BUS = new IdentityHashMap<>();

    private final ResourceKey<? extends Registry<T>> registryKey;
    private final String modid;
    private final Map<RegistryObject<T>, Supplier<? extends T>> entries = new LinkedHashMap<>();
    private boolean attached;
    private boolean registered;

    private DeferredRegister(ResourceKey<? extends Registry<T>> registryKey, String modid) {
        this.registryKey = registryKey;
        this.modid = modid;
    }

    public static <B> DeferredRegister<B> create(ForgeRegistry<B> registry, String modid) {
        return new DeferredRegister<>(registry.getRegistryKey(), modid);
    }

    public static <B> DeferredRegister<B> create(ResourceKey<? extends Registry<B>> key, String modid) {
        return new DeferredRegister<>(key, modid);
    }

    @SuppressWarnings("unchecked")
    public <I extends T> RegistryObject<I> register(String name, Supplier<? extends I> sup) {
        if (registered) {
            throw new IllegalStateException("Cannot register new entries to DeferredRegister after RegisterEvent has been fired.");
        }
        ResourceLocation id = new ResourceLocation(modid, name);
        for (RegistryObject<T> existing : entries.keySet()) {
            if (existing.getId().equals(id)) {
                throw new IllegalArgumentException("Duplicate registration " + name);
            }
        }
        RegistryObject<I> ro = new RegistryObject<>(id);
        entries.put((RegistryObject<T>) ro, sup);
        return ro;
    }

    public void register(IEventBus bus) {
        if (attached) {
            throw new IllegalStateException("Cannot register DeferredRegister to more than one event bus.");
        }
        attached = true;
        synchronized (BY_BUS) {
            BY_BUS.computeIfAbsent(bus, b -> {
                b.addListener(RegisterEvent.class, event -> fire(b, event));
                return new ArrayList<>();
            }).add(this);
        }
    }

    private static void fire(IEventBus bus, RegisterEvent event) {
        List<DeferredRegister<?>> registers;
        synchronized (BY_BUS) {
            registers = List.copyOf(BY_BUS.get(bus));
        }
        List<ResourceKey<?>> keys = new ArrayList<>();
        // A RegisterEvent with no key runs every register on the bus, by registry, in ORDER and
        // then attach order; Forge's RegisterEvent always names one registry and is posted once
        // per registry.
        if (event.getRegistryKey() != null) {
            keys.add(event.getRegistryKey());
        } else {
            keys.addAll(RegisterEvent.ORDER);
            for (DeferredRegister<?> dr : registers) {
                if (!keys.contains(dr.registryKey)) {
                    keys.add(dr.registryKey);
                }
            }
        }
        for (ResourceKey<?> key : keys) {
            for (DeferredRegister<?> dr : registers) {
                if (dr.registryKey.equals(key)) {
                    dr.addEntries();
                }
            }
        }
    }

    private void addEntries() {
        if (registered) {
            return;
        }
        registered = true;
        // Unlike Forge, which registers entries through the RegisterEvent's own register call,
        // this stub writes them straight into the built-in registry found by key, and throws when
        // there is none.
        MappedRegistry<T> registry = BuiltInRegistries.byKey(registryKey);
        if (registry == null) {
            throw new IllegalStateException("No registry " + registryKey.m_135782_());
        }
        for (Map.Entry<RegistryObject<T>, Supplier<? extends T>> e : entries.entrySet()) {
            T value = e.getValue().get();
            if (value == null) {
                throw new NullPointerException("Registry supplier for " + e.getKey().getId() + " returned null");
            }
            registry.register(e.getKey().getId(), value);
            e.getKey().bind(value);
        }
    }
}
