// Stand-in of the host (Minecraft 1.20.1 / Forge) so the mod builds and runs here; not the real class.
package net.minecraft.client.gui.screens;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;

// The game menu; "back to game" closes it.
public class PauseScreen extends Screen {
    private final boolean showPauseMenu;

    public PauseScreen(boolean showPauseMenu) {
        super(Component.m_237115_(showPauseMenu ? "menu.game" : "menu.paused"));
        this.showPauseMenu = showPauseMenu;
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        if (showPauseMenu) {
            this.m_142416_(Button.m_253074_(Component.m_237115_("menu.returnToGame"), button -> this.f_96541_.m_91152_(null))
                    .m_252987_(this.f_96543_ / 2 - 102, this.f_96544_ / 4 + 8, 204, 20).m_253136_());
        }
    }

    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        if (showPauseMenu) {
            this.m_280273_(guiGraphics);
        }
        guiGraphics.m_280653_(this.f_96547_, this.f_96539_, this.f_96543_ / 2, showPauseMenu ? 40 : 10, 0xFFFFFF);
        super.m_88315_(guiGraphics, mouseX, mouseY, partialTick);
    }
}
