// Stand-in of the host (Minecraft 1.20.1 / Forge) so the mod builds and runs here; not the real class.
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.level.saveddata.maps.MapItemSavedData;

/** Draws map contents; nothing here. */
public class MapRenderer {
    public void m_168771_(PoseStack poseStack, MultiBufferSource buffers, int mapId, MapItemSavedData data, boolean active, int light) {
    }
}
