// Stand-in of the host (Minecraft 1.20.1 / Forge) so the mod builds and runs here; not the real class.
package net.minecraft.world.level;

public interface ItemLike {
    // asItem
    net.minecraft.world.item.Item m_5456_();
}
