// Stand-in of the host (Minecraft 1.20.1 / Forge) so the mod builds and runs here; not the real class.
package net.minecraft.client;

/** Keyboard input helper; here it only holds the clipboard (in memory). */
public class KeyboardHandler {
    private String clipboard = "";

    public String m_90876_() {
        return clipboard;
    }

    public void m_90911_(String text) {
        this.clipboard = text == null ? "" : text;
    }
}
