// Stand-in of the host (Minecraft 1.20.1 / Forge) so the mod builds and runs here; not the real class.
package net.minecraft.client.renderer;

import net.minecraft.client.gui.MapRenderer;

/** The world and GUI renderer; draws nothing here. */
public class GameRenderer {
    private static final ShaderInstance POSITION_COLOR = new ShaderInstance("position_color");
    private final MapRenderer mapRenderer = new MapRenderer();

    public static ShaderInstance m_172811_() {
        return POSITION_COLOR;
    }

    public MapRenderer m_109151_() {
        return mapRenderer;
    }
}
