// Stand-in of the host (Minecraft 1.20.1 / Forge) so the mod builds and runs here; not the real class.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.InventoryMenu;

// The creative inventory (shown here over the player's own inventory menu; no item tabs).
public class CreativeModeInventoryScreen extends AbstractContainerScreen<InventoryMenu> {
    private static final ResourceLocation TAB_LOCATION = new ResourceLocation("minecraft", "textures/gui/container/creative_inventory/tab_inventory.png");

    public CreativeModeInventoryScreen(Player player) {
        super(player.f_36095_, player.m_150109_(), Component.m_237113_(""));
        this.f_97727_ = 136;
        this.f_97726_ = 195;
    }

    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        this.m_280273_(guiGraphics);
        super.m_88315_(guiGraphics, mouseX, mouseY, partialTick);
        this.m_280072_(guiGraphics, mouseX, mouseY);
    }

    @Override
    protected void m_7286_(GuiGraphics guiGraphics, float partialTick, int mouseX, int mouseY) {
        guiGraphics.m_280218_(TAB_LOCATION, this.f_97735_, this.f_97736_, 0, 0, this.f_97726_, this.f_97727_);
    }
}
