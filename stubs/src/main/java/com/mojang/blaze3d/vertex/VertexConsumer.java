// Stand-in of the host (Minecraft 1.20.1 / Forge) so the mod builds and runs here; not the real class.
package com.mojang.blaze3d.vertex;

import org.joml.Matrix4f;

/** Receives vertices; the stand-in keeps none. */
public interface VertexConsumer {
    VertexConsumer m_252986_(Matrix4f matrix, float x, float y, float z);

    VertexConsumer m_6122_(int red, int green, int blue, int alpha);

    void m_5752_();
}
