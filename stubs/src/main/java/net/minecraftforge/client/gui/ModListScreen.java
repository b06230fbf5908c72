// Stand-in of the host (Minecraft 1.20.1 / Forge) so the mod builds and runs here; not the real class.
package net.minecraftforge.client.gui;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

// Forge's list of loaded mods; closing goes back to the screen it was opened from.
public class ModListScreen extends net.minecraft.client.gui.screens.Screen {
    private final Screen parentScreen;

    public ModListScreen(Screen parentScreen) {
        super(Component.m_237115_("fml.menu.mods.title"));
        this.parentScreen = parentScreen;
    }

    @Override
    public void m_7379_() {
        this.f_96541_.m_91152_(parentScreen);
    }
}
