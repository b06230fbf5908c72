// Stand-in of the host (Minecraft 1.20.1 / Forge) so the mod builds and runs here; not the real class.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.animal.horse.AbstractHorse;
import net.minecraft.world.entity.animal.horse.Llama;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.HorseInventoryMenu;

// Screen of a horse's inventory: saddle, armour, the chest slots if any, and the horse itself.
public class HorseInventoryScreen extends AbstractContainerScreen<HorseInventoryMenu> {
    private static final ResourceLocation HORSE_INVENTORY_LOCATION = new ResourceLocation("minecraft", "textures/gui/container/horse.png");

    private final AbstractHorse horse;
    private float xMouse;
    private float yMouse;

    public HorseInventoryScreen(HorseInventoryMenu menu, Inventory inventory, AbstractHorse horse) {
        // This uses the llama or horse type name, unlike the game's screen, which uses the horse's
        // display name, custom name included.
        super(menu, inventory, Component.m_237115_(horse instanceof Llama ? "entity.minecraft.llama" : "entity.minecraft.horse"));
        this.horse = horse;
    }

    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        this.xMouse = mouseX;
        this.yMouse = mouseY;
        this.m_280273_(guiGraphics);
        super.m_88315_(guiGraphics, mouseX, mouseY, partialTick);
        this.m_280072_(guiGraphics, mouseX, mouseY);
    }

    @Override
    protected void m_7286_(GuiGraphics guiGraphics, float partialTick, int mouseX, int mouseY) {
        int left = this.f_97735_;
        int top = this.f_97736_;
        // The game's screen also frames the saddle and armour slots, but this stub frames neither.
        guiGraphics.m_280218_(HORSE_INVENTORY_LOCATION, left, top, 0, 0, this.f_97726_, this.f_97727_);
        int columns = horse.getInventoryColumns();
        if (columns > 0) {
            guiGraphics.m_280218_(HORSE_INVENTORY_LOCATION, left + 79, top + 17, 0, this.f_97727_, columns * 18, 54);
        }
        InventoryScreen.m_274545_(guiGraphics, left + 51, top + 60, 17, (float) (left + 51) - xMouse, (float) (top + 75 - 50) - yMouse, horse);
    }
}
