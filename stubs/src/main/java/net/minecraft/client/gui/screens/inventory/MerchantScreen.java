// Stand-in of the host (Minecraft 1.20.1 / Forge) so the mod builds and runs here; not the real class.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ServerboundSelectTradePacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.MerchantMenu;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.item.trading.MerchantOffers;

// Screen of a trader: a scrolling list of offers (7 shown) beside the payment and result slots.
public class MerchantScreen extends AbstractContainerScreen<MerchantMenu> {
    private static final ResourceLocation VILLAGER_LOCATION = new ResourceLocation("minecraft", "textures/gui/container/villager2.png");
    private static final Component TRADES_LABEL = Component.m_237115_("merchant.trades");
    private static final int NUMBER_OF_OFFER_BUTTONS = 7;
    private static final int OFFERS_X = 5;
    private static final int OFFERS_Y = 18;
    private static final int OFFER_WIDTH = 88;
    private static final int OFFER_HEIGHT = 20;
    private static final int SCROLLER_X = 94;
    private static final int SCROLL_BAR_HEIGHT = 139;

    // The picked offer and the first offer shown.
    private int shopItem;
    private int scrollOff;
    private boolean isDragging;

    public MerchantScreen(MerchantMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
        this.f_97726_ = 276;
        this.inventoryLabelX = 107;
    }

    private int maxScroll() {
        return Math.max(0, this.f_97732_.m_40075_().size() - NUMBER_OF_OFFER_BUTTONS);
    }

    // Picks the trade on both sides: payment moves into the slots here and on the server.
    private void postButtonClick() {
        this.f_97732_.m_40063_(this.shopItem);
        this.f_97732_.m_40072_(this.shopItem);
        this.f_96541_.m_91403_().m_104955_(new ServerboundSelectTradePacket(this.shopItem));
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        this.isDragging = false;
        int left = this.f_97735_;
        int top = this.f_97736_;
        if (mouseX >= left + OFFERS_X && mouseX < left + OFFERS_X + OFFER_WIDTH && mouseY >= top + OFFERS_Y) {
            int row = (int) ((mouseY - top - OFFERS_Y) / OFFER_HEIGHT);
            int index = this.scrollOff + row;
            if (row < NUMBER_OF_OFFER_BUTTONS && index < this.f_97732_.m_40075_().size()) {
                this.shopItem = index;
                postButtonClick();
                return true;
            }
        }
        if (maxScroll() > 0 && mouseX >= left + SCROLLER_X && mouseX < left + SCROLLER_X + 6
                && mouseY >= top + OFFERS_Y && mouseY < top + OFFERS_Y + SCROLL_BAR_HEIGHT + 1) {
            this.isDragging = true;
        }
        return super.m_6375_(mouseX, mouseY, button);
    }

    @Override
    public boolean m_7979_(double mouseX, double mouseY, int button, double dragX, double dragY) {
        int max = maxScroll();
        if (this.isDragging && max > 0) {
            int top = this.f_97736_ + OFFERS_Y;
            float progress = ((float) mouseY - top - 13.5F) / (SCROLL_BAR_HEIGHT - 27.0F);
            this.scrollOff = Math.max(0, Math.min(max, (int) (progress * max + 0.5F)));
            return true;
        }
        return super.m_7979_(mouseX, mouseY, button, dragX, dragY);
    }

    @Override
    public boolean m_6348_(double mouseX, double mouseY, int button) {
        this.isDragging = false;
        return super.m_6348_(mouseX, mouseY, button);
    }

    @Override
    public boolean m_6050_(double mouseX, double mouseY, double amount) {
        this.scrollOff = Math.max(0, Math.min(maxScroll(), (int) (this.scrollOff - amount)));
        return true;
    }

    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        this.m_280273_(guiGraphics);
        super.m_88315_(guiGraphics, mouseX, mouseY, partialTick);
        // Offers are drawn here as bare items in rows, unlike Minecraft, whose trade buttons also
        // show discounted prices, the arrow between cost and result, and item tooltips, and which
        // draws the trader's experience bar.
        MerchantOffers offers = this.f_97732_.m_40075_();
        int y = this.f_97736_ + OFFERS_Y + 2;
        for (int index = this.scrollOff; index < Math.min(offers.size(), this.scrollOff + NUMBER_OF_OFFER_BUTTONS); index++) {
            MerchantOffer offer = offers.get(index);
            int x = this.f_97735_ + OFFERS_X;
            guiGraphics.m_280203_(offer.m_45358_(), x + 5, y);
            guiGraphics.m_280370_(this.f_96547_, offer.m_45358_(), x + 5, y);
            if (!offer.m_45364_().m_41619_()) {
                guiGraphics.m_280203_(offer.m_45364_(), x + 35, y);
                guiGraphics.m_280370_(this.f_96547_, offer.m_45364_(), x + 35, y);
            }
            guiGraphics.m_280203_(offer.m_45368_(), x + 68, y);
            guiGraphics.m_280370_(this.f_96547_, offer.m_45368_(), x + 68, y);
            y += OFFER_HEIGHT;
        }
        this.m_280072_(guiGraphics, mouseX, mouseY);
    }

    @Override
    protected void m_280003_(GuiGraphics guiGraphics, int mouseX, int mouseY) {
        int level = this.f_97732_.m_40071_();
        Component title = level > 0 && level <= 5 && this.f_97732_.m_40076_()
                ? Component.m_237113_("").m_7220_(this.f_96539_).m_130946_(" - ").m_7220_(Component.m_237115_("merchant.level." + level))
                : this.f_96539_;
        int titleWidth = this.f_96547_.m_92852_(title);
        guiGraphics.m_280614_(this.f_96547_, title, 49 + this.f_97726_ / 2 - titleWidth / 2, 6, 0x404040, false);
        guiGraphics.m_280614_(this.f_96547_, this.f_169604_, this.inventoryLabelX, this.inventoryLabelY, 0x404040, false);
        int tradesWidth = this.f_96547_.m_92852_(TRADES_LABEL);
        guiGraphics.m_280614_(this.f_96547_, TRADES_LABEL, 5 - tradesWidth / 2 + 48, 6, 0x404040, false);
    }

    @Override
    protected void m_7286_(GuiGraphics guiGraphics, float partialTick, int mouseX, int mouseY) {
        // Only the background and the scroller are drawn in this stub, unlike Minecraft, which
        // also marks the selected trade when it is out of stock.
        guiGraphics.m_280163_(VILLAGER_LOCATION, this.f_97735_, this.f_97736_, 0.0F, 0.0F, this.f_97726_, this.f_97727_, 512, 256);
        int max = maxScroll();
        int scroller = max == 0 ? 0 : (SCROLL_BAR_HEIGHT - 27) * this.scrollOff / max;
        guiGraphics.m_280163_(VILLAGER_LOCATION, this.f_97735_ + SCROLLER_X, this.f_97736_ + OFFERS_Y + scroller,
                max > 0 ? 0.0F : 6.0F, 199.0F, 6, 27, 512, 256);
    }
}
