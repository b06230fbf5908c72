// Stand-in of the host (Minecraft 1.20.1 / Forge) so the mod builds and runs here; not the real class.
package net.minecraft.client.gui.screens;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

// The main menu; the game's version is written in the bottom left corner.
public class TitleScreen extends Screen {
    private static final String VERSION_TEXT = "Minecraft 1.20.1";

    public TitleScreen() {
        super(Component.m_237115_("narrator.screen.title"));
    }

    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        this.m_280273_(guiGraphics);
        guiGraphics.m_280056_(this.f_96547_, VERSION_TEXT, 2, this.f_96544_ - 10, 0xFFFFFF, true);
        super.m_88315_(guiGraphics, mouseX, mouseY, partialTick);
    }

    @Override
    public boolean m_6913_() {
        return false;
    }
}
