// Stand-in of the host (Minecraft 1.20.1 / Forge) so the mod builds and runs here; not the real class.
package net.minecraft.client.gui.screens;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

// A task's progress: its header, current stage and percentage.
public class ProgressScreen extends Screen {
    private final boolean clearScreenAfterStop;
    private Component header;
    private Component stage;
    private int progress;

    public ProgressScreen(boolean clearScreenAfterStop) {
        super(Component.m_237119_());
        this.clearScreenAfterStop = clearScreenAfterStop;
    }

    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        if (header != null) {
            guiGraphics.m_280653_(this.f_96547_, header, this.f_96543_ / 2, 70, 0xFFFFFF);
        }
        if (stage != null) {
            guiGraphics.m_280653_(this.f_96547_, Component.m_237113_("").m_7220_(stage).m_130946_(" " + progress + "%"), this.f_96543_ / 2, 90, 0xFFFFFF);
        }
        super.m_88315_(guiGraphics, mouseX, mouseY, partialTick);
    }

    @Override
    public boolean m_6913_() {
        return false;
    }
}
