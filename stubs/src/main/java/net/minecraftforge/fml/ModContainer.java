// Stand-in of the host (Minecraft 1.20.1 / Forge) so the mod builds and runs here; not the real class.
package net.minecraftforge.fml;

import net.minecraftforge.fml.loading.moddiscovery.ModInfo;

public class ModContainer {
    private final ModInfo modInfo;

    public ModContainer(ModInfo modInfo) {
        this.modInfo = modInfo;
    }

    public ModInfo getModInfo() {
        return modInfo;
    }
}
