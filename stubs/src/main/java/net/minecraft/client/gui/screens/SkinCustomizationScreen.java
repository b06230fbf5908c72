// Stand-in of the host (Minecraft 1.20.1 / Forge) so the mod builds and runs here; not the real class.
package net.minecraft.client.gui.screens;

import net.minecraft.network.chat.Component;

// Skin options; closing goes back to the screen it was opened from.
public class SkinCustomizationScreen extends Screen {
    private final Screen lastScreen;

    public SkinCustomizationScreen(Screen lastScreen) {
        super(Component.m_237115_("options.skinCustomisation.title"));
        this.lastScreen = lastScreen;
    }

    @Override
    public void m_7379_() {
        this.f_96541_.m_91152_(lastScreen);
    }
}
