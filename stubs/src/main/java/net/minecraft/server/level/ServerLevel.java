// Stand-in of the host (Minecraft 1.20.1 / Forge) so the mod builds and runs here; not the real class.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.item.ItemStack;

/** The server's level (the overworld). */
public class ServerLevel extends net.minecraft.world.level.Level {
    private final MinecraftServer server;
    /** Internal: stacks dropped into this level (by players dropping or dying), in order. */
    public final List<ItemStack> droppedItems = new ArrayList<>();

    public ServerLevel(MinecraftServer server) {
        super(false);
        this.server = server;
    }

    /** getServer */
    @Override
    public MinecraftServer m_7654_() {
        return server;
    }
}
