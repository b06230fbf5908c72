// Stand-in of the host (Minecraft 1.20.1 / Forge) so the mod builds and runs here; not the real class.
package net.minecraftforge.registries;

import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

// Forge's view of one of the game's registries (BuiltInRegistries): same names, same objects.
public class ForgeRegistry<V> {
    private final MappedRegistry<V> registry;

    ForgeRegistry(MappedRegistry<V> registry) {
        this.registry = registry;
    }

    public ResourceKey<? extends Registry<V>> getRegistryKey() {
        return registry.key();
    }

    public ResourceLocation getKey(V value) {
        return registry.m_7981_(value);
    }

    public V getValue(ResourceLocation key) {
        return registry.m_7745_(key);
    }
}
