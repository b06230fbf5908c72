// Stand-in of the host (Minecraft 1.20.1 / Forge) so the mod builds and runs here; not the real class.
package net.minecraft.core;

import java.util.stream.Stream;

import net.minecraft.resources.ResourceLocation;

/** Name-to-object registry (the built-in ones live in BuiltInRegistries). */
public interface Registry<T> extends Iterable<T> {
    // getKey: the name of a registered object, or null
    ResourceLocation m_7981_(T value);

    // get: the object registered under the name, or null (the default for defaulted registries)
    T m_7745_(ResourceLocation name);

    // stream
    default Stream<T> m_123024_() {
        return java.util.stream.StreamSupport.stream(spliterator(), false);
    }
}
