// Stand-in of the host (Minecraft 1.20.1 / Forge) so the mod builds and runs here; not the real class.
package net.minecraftforge.common.util;

public interface INBTSerializable<T extends net.minecraft.nbt.Tag> {
    T serializeNBT();

    void deserializeNBT(T nbt);
}
