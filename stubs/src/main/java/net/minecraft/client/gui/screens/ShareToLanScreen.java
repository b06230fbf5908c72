// Stand-in of the host (Minecraft 1.20.1 / Forge) so the mod builds and runs here; not the real class.
package net.minecraft.client.gui.screens;

import net.minecraft.network.chat.Component;

// Opening the world to the LAN; closing goes back to the screen it was opened from.
public class ShareToLanScreen extends Screen {
    private final Screen lastScreen;

    public ShareToLanScreen(Screen lastScreen) {
        super(Component.m_237115_("lanServer.title"));
        this.lastScreen = lastScreen;
    }

    @Override
    public void m_7379_() {
        this.f_96541_.m_91152_(lastScreen);
    }
}
