// Stand-in of the host (Minecraft 1.20.1 / Forge) so the mod builds and runs here; not the real class.
package net.minecraft.client.gui.screens;

import net.minecraft.network.chat.Component;

// The end credits; closing runs the given action.
public class WinScreen extends Screen {
    private final boolean poem;
    private final Runnable onFinished;

    public WinScreen(boolean poem, Runnable onFinished) {
        super(Component.m_237119_());
        this.poem = poem;
        this.onFinished = onFinished;
    }

    @Override
    public void m_7379_() {
        onFinished.run();
    }
}
