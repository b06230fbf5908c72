// Stand-in of the host (Minecraft 1.20.1 / Forge) so the mod builds and runs here; not the real class.
package net.minecraftforge.client.settings;

/** When a key mapping is active. */
public interface IKeyConflictContext {
    boolean isActive();
}
