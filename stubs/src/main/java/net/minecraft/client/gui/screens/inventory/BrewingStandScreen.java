// Stand-in of the host (Minecraft 1.20.1 / Forge) so the mod builds and runs here; not the real class.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.BrewingStandMenu;

// Screen of a brewing stand: the fuel bar and the brewing arrow follow the stand's progress.
public class BrewingStandScreen extends AbstractContainerScreen<BrewingStandMenu> {
    private static final ResourceLocation BREWING_STAND_LOCATION = new ResourceLocation("minecraft", "textures/gui/container/brewing_stand.png");
    private static final int BREW_TIME = 400;

    public BrewingStandScreen(BrewingStandMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        this.titleLabelX = (this.f_97726_ - this.f_96547_.m_92852_(this.f_96539_)) / 2;
    }

    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        this.m_280273_(guiGraphics);
        super.m_88315_(guiGraphics, mouseX, mouseY, partialTick);
        this.m_280072_(guiGraphics, mouseX, mouseY);
    }

    @Override
    protected void m_7286_(GuiGraphics guiGraphics, float partialTick, int mouseX, int mouseY) {
        int left = this.f_97735_;
        int top = this.f_97736_;
        guiGraphics.m_280218_(BREWING_STAND_LOCATION, left, top, 0, 0, this.f_97726_, this.f_97727_);
        int fuel = Math.max(0, Math.min(18, (18 * this.f_97732_.m_39102_() + 20 - 1) / 20));
        if (fuel > 0) {
            guiGraphics.m_280218_(BREWING_STAND_LOCATION, left + 60, top + 44, 176, 29, fuel, 4);
        }
        // The game's screen also draws rising bubbles beside the arrow while brewing, but this
        // stub draws only the arrow.
        int ticks = this.f_97732_.m_39103_();
        if (ticks > 0) {
            int arrow = (int) (28.0F * (1.0F - ticks / (float) BREW_TIME));
            if (arrow > 0) {
                guiGraphics.m_280218_(BREWING_STAND_LOCATION, left + 97, top + 16, 176, 0, 9, arrow);
            }
        }
    }
}
