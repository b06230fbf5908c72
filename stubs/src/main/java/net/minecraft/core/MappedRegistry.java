// Stand-in of the host (Minecraft 1.20.1 / Forge) so the mod builds and runs here; not the real class.
package net.minecraft.core;

import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/** A registry filled at registration time (by Items, and by DeferredRegister through register). */
public class MappedRegistry<T> implements Registry<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final Map<ResourceLocation, T> byName = new LinkedHashMap<>();
    private final Map<T, ResourceLocation> byValue = new IdentityHashMap<>();

    public MappedRegistry(ResourceKey<? extends Registry<T>> key) {
        this.key = key;
    }

    public ResourceKey<? extends Registry<T>> key() { return key; }

    /** Adds an object under a name; a name or object can be registered once. */
    public synchronized T register(ResourceLocation name, T value) {
        if (byName.containsKey(name)) throw new IllegalStateException("Duplicate registration of " + name + " in " + key.m_135782_());
        if (byValue.containsKey(value)) throw new IllegalStateException("Object registered twice: " + name + " and " + byValue.get(value));
        byName.put(name, value);
        byValue.put(value, name);
        return value;
    }

    @Override
    public ResourceLocation m_7981_(T value) { return byValue.get(value); }

    @Override
    public T m_7745_(ResourceLocation name) { return byName.get(name); }

    @Override
    public Iterator<T> iterator() { return java.util.List.copyOf(byName.values()).iterator(); }
}
