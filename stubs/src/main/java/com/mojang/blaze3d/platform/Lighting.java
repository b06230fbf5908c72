// Stand-in of the host (Minecraft 1.20.1 / Forge) so the mod builds and runs here; not the real class.
package com.mojang.blaze3d.platform;

/** Lighting setups; nothing is lit here. */
public class Lighting {
    public static void m_84930_() {
    }

    public static void m_84931_() {
    }
}
