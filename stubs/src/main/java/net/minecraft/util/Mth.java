// Stand-in of the host (Minecraft 1.20.1 / Forge) so the mod builds and runs here; not the real class.
package net.minecraft.util;

public class Mth {
    // clamp (float)
    public static float m_14036_(float value, float min, float max) {
        return value < min ? min : Math.min(value, max);
    }

    // clamp (int)
    public static int m_14045_(int value, int min, int max) {
        return Math.min(Math.max(value, min), max);
    }

    // floor
    public static int m_14143_(float value) {
        return (int) Math.floor(value);
    }

    // ceil
    public static int m_14167_(float value) {
        return (int) Math.ceil(value);
    }

    // positiveCeilDiv
    public static int m_184652_(int a, int b) {
        return -Math.floorDiv(-a, b);
    }
}
