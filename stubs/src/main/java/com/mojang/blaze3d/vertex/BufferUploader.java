// Stand-in of the host (Minecraft 1.20.1 / Forge) so the mod builds and runs here; not the real class.
package com.mojang.blaze3d.vertex;

/** Draws built buffers; here it draws nothing. */
public class BufferUploader {
    public static void m_231202_(BufferBuilder.RenderedBuffer buffer) {
    }
}
