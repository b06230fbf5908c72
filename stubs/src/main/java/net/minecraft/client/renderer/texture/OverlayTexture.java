// Stand-in of the host (Minecraft 1.20.1 / Forge) so the mod builds and runs here; not the real class.
package net.minecraft.client.renderer.texture;

/** Packed overlay coordinates. */
public class OverlayTexture {
    /** No overlay (u 0, v 10 packed as u | v << 16). */
    public static final int f_118083_ = 10 << 16;
}
