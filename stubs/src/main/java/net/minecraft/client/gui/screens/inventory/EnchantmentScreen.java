// Stand-in of the host (Minecraft 1.20.1 / Forge) so the mod builds and runs here; not the real class.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.EnchantmentMenu;

// Screen of an enchanting table: the book and three offers (level cost and a made-up name); a click takes one.
public class EnchantmentScreen extends AbstractContainerScreen<EnchantmentMenu> {
    private static final ResourceLocation ENCHANTING_TABLE_LOCATION = new ResourceLocation("minecraft", "textures/gui/container/enchanting_table.png");

    // How far the book is open, 0..1; it opens while an item lies on the table.
    private float open;
    private float openOld;

    public EnchantmentScreen(EnchantmentMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
    }

    @Override
    protected void m_181908_() {
        super.m_181908_();
        openOld = open;
        boolean hasItem = this.f_97732_.m_38853_(0).m_6657_();
        open = Math.max(0.0F, Math.min(1.0F, open + (hasItem ? 0.2F : -0.2F)));
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        for (int i = 0; i < 3; i++) {
            double x = mouseX - (this.f_97735_ + 60);
            double y = mouseY - (this.f_97736_ + 14 + 19 * i);
            if (x >= 0 && y >= 0 && x < 108 && y < 19 && this.f_97732_.m_6366_(this.f_96541_.f_91074_, i)) {
                this.f_96541_.f_91072_.m_105208_(this.f_97732_.f_38840_, i);
                return true;
            }
        }
        return super.m_6375_(mouseX, mouseY, button);
    }

    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        this.m_280273_(guiGraphics);
        // The game's screen also shows enchantment hint tooltips when an offer is hovered, but
        // this stub shows none.
        super.m_88315_(guiGraphics, mouseX, mouseY, partialTick);
        this.m_280072_(guiGraphics, mouseX, mouseY);
    }

    @Override
    protected void m_7286_(GuiGraphics guiGraphics, float partialTick, int mouseX, int mouseY) {
        int left = this.f_97735_;
        int top = this.f_97736_;
        guiGraphics.m_280218_(ENCHANTING_TABLE_LOCATION, left, top, 0, 0, this.f_97726_, this.f_97727_);
        renderBook(guiGraphics, left, top, partialTick);
        EnchantmentNames.m_98734_().m_98735_(this.f_97732_.m_39493_());
        for (int i = 0; i < 3; i++) {
            int x = left + 60;
            int y = top + 14 + 19 * i;
            int cost = this.f_97732_.f_39446_[i];
            if (cost == 0) {
                guiGraphics.m_280218_(ENCHANTING_TABLE_LOCATION, x, y, 0, 185, 108, 19);
                continue;
            }
            String costText = Integer.toString(cost);
            int width = 86 - this.f_96547_.m_92895_(costText);
            // Each costed offer gets the enabled frame and a green cost here, while the game's
            // screen greys out offers the player cannot afford and highlights the hovered one.
            guiGraphics.m_280218_(ENCHANTING_TABLE_LOCATION, x, y, 0, 166, 108, 19);
            guiGraphics.m_280554_(this.f_96547_, EnchantmentNames.m_98734_().m_98737_(this.f_96547_, width), x + 20, y + 2, width, 0x685E4A);
            guiGraphics.m_280056_(this.f_96547_, costText, x + 106 - this.f_96547_.m_92895_(costText), y + 9, 0x80FF20, true);
        }
    }

    // The open book above the table (its model is not drawn in the stand-in).
    private void renderBook(GuiGraphics guiGraphics, int x, int y, float partialTick) {
        float openness = openOld + (open - openOld) * partialTick;
        guiGraphics.m_280168_().m_85836_();
        guiGraphics.m_280168_().m_252880_(x + 33.0F, y + 31.0F, 100.0F);
        guiGraphics.m_280168_().m_85841_(1.0F, openness, 1.0F);
        guiGraphics.m_280168_().m_85849_();
    }
}
