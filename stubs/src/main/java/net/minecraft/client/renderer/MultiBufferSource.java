// Stand-in of the host (Minecraft 1.20.1 / Forge) so the mod builds and runs here; not the real class.
package net.minecraft.client.renderer;

/** Hands out vertex buffers by render type; the stand-in has no render types and draws nothing. */
public interface MultiBufferSource {
    /** The GUI's buffer source; flushing it draws nothing. */
    class BufferSource implements MultiBufferSource {
        public void endBatch() {
        }
    }
}
