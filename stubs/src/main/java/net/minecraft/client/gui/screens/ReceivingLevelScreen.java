// Stand-in of the host (Minecraft 1.20.1 / Forge) so the mod builds and runs here; not the real class.
package net.minecraft.client.gui.screens;

import net.minecraft.network.chat.Component;

// Shown while the client receives the world.
public class ReceivingLevelScreen extends Screen {
    public ReceivingLevelScreen() {
        super(Component.m_237119_());
    }

    @Override
    public boolean m_6913_() {
        return false;
    }
}
