// Stand-in of the host (Minecraft 1.20.1 / Forge) so the mod builds and runs here; not the real class.
package net.minecraftforge.fml.loading;

import net.minecraftforge.api.distmarker.Dist;

public class FMLEnvironment {
    // The physical side: the host is a physical client with an integrated server.
    public static final Dist dist = Dist.CLIENT;
}
