// Stand-in of the host (Minecraft 1.20.1 / Forge) so the mod builds and runs here; not the real class.
package net.minecraft.client.gui.screens;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

// The chat input line; typed characters are added to it, backspace removes the last one.
public class ChatScreen extends Screen {
    private static final int KEY_BACKSPACE = 259;

    private String input;

    public ChatScreen(String initial) {
        super(Component.m_237115_("chat_screen.title"));
        this.input = initial;
    }

    @Override
    public boolean m_5534_(char codePoint, int modifiers) {
        if (Character.isISOControl(codePoint)) {
            return false;
        }
        input += codePoint;
        return true;
    }

    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        if (keyCode == KEY_BACKSPACE && !input.isEmpty()) {
            input = input.substring(0, input.length() - 1);
            return true;
        }
        return super.m_7933_(keyCode, scanCode, modifiers);
    }

    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        guiGraphics.m_280509_(2, this.f_96544_ - 14, this.f_96543_ - 2, this.f_96544_ - 2, 0x80000000);
        guiGraphics.m_280056_(this.f_96547_, input, 4, this.f_96544_ - 12, 0xFFFFFF, true);
        super.m_88315_(guiGraphics, mouseX, mouseY, partialTick);
    }

    @Override
    public boolean m_7043_() {
        return false;
    }
}
