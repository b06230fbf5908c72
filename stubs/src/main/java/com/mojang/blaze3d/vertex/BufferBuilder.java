// Stand-in of the host (Minecraft 1.20.1 / Forge) so the mod builds and runs here; not the real class.
package com.mojang.blaze3d.vertex;

import org.joml.Matrix4f;

/** Counts the vertices it is given and uploads nothing. */
public class BufferBuilder implements VertexConsumer {
    private boolean building;
    private int vertices;
    private VertexFormat.Mode mode;

    public void m_166779_(VertexFormat.Mode mode, VertexFormat format) {
        if (building) {
            throw new IllegalStateException("Already building!");
        }
        this.building = true;
        this.vertices = 0;
        this.mode = mode;
    }

    @Override
    public VertexConsumer m_252986_(Matrix4f matrix, float x, float y, float z) {
        return this;
    }

    @Override
    public VertexConsumer m_6122_(int red, int green, int blue, int alpha) {
        return this;
    }

    @Override
    public void m_5752_() {
        vertices++;
    }

    public RenderedBuffer m_231175_() {
        if (!building) {
            throw new IllegalStateException("Not building!");
        }
        building = false;
        return new RenderedBuffer(mode, vertices);
    }

    /** What was built: its mode and vertex count. */
    public record RenderedBuffer(VertexFormat.Mode mode, int vertexCount) {
    }
}
