// Stand-in of the host (Minecraft 1.20.1 / Forge) so the mod builds and runs here; not the real class.
package com.mojang.blaze3d.vertex;

/** The shared buffer builder. */
public class Tesselator {
    private static final Tesselator INSTANCE = new Tesselator();
    private final BufferBuilder builder = new BufferBuilder();

    public static Tesselator m_85913_() {
        return INSTANCE;
    }

    public BufferBuilder m_85915_() {
        return builder;
    }
}
