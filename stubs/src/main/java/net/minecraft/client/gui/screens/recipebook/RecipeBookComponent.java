// Stand-in of the host (Minecraft 1.20.1 / Forge) so the mod builds and runs here; not the real class.
package net.minecraft.client.gui.screens.recipebook;

import net.minecraft.client.gui.GuiGraphics;

// The recipe book beside a crafting screen; shown or hidden (its pages are not kept in the stand-in).
public class RecipeBookComponent {
    private boolean visible;

    // render
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
    }

    // isVisible
    public boolean m_100385_() {
        return visible;
    }

    public void toggleVisibility() {
        this.visible = !this.visible;
    }

    // renderGhostRecipe: the greyed-out recipe in the grid.
    public void m_280128_(GuiGraphics guiGraphics, int left, int top, boolean resultSlotOnly, float partialTick) {
    }

    // renderTooltip
    public void m_280545_(GuiGraphics guiGraphics, int left, int top, int mouseX, int mouseY) {
    }

    // The left edge of the screen's panel: moved right while the book is shown on a wide enough screen.
    public int updateScreenPosition(int width, int imageWidth) {
        return visible && width >= 379 ? 177 + (width - imageWidth - 200) / 2 : (width - imageWidth) / 2;
    }
}
