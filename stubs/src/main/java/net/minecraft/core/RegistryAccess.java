// Stand-in of the host (Minecraft 1.20.1 / Forge) so the mod builds and runs here; not the real class.
package net.minecraft.core;

/** Access to the registries of a level (recipes take it to build their results). */
public final class RegistryAccess {
    public static final RegistryAccess BUILTIN = new RegistryAccess();

    private RegistryAccess() {
    }
}
