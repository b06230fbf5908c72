// Stand-in of the host (Minecraft 1.20.1 / Forge) so the mod builds and runs here; not the real class.
package net.minecraft.client.gui;

import net.minecraft.client.Minecraft;

/** The in-game HUD; of it only the crosshair is kept, and whether the last frame drew it. */
public class Gui {
    private final Minecraft minecraft;
    private boolean crosshairDrawn;

    public Gui(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    /** Draws the HUD for one frame. */
    public void render(GuiGraphics guiGraphics, float partialTick) {
        crosshairDrawn = false;
        if (minecraft.f_91073_ != null) {
            renderCrosshair(guiGraphics);
        }
    }

    private void renderCrosshair(GuiGraphics guiGraphics) {
        crosshairDrawn = true;
    }

    /** Whether the last rendered frame drew the crosshair. */
    public boolean crosshairDrawn() {
        return crosshairDrawn;
    }
}
