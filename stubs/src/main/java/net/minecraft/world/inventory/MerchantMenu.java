// Stand-in of the host (Minecraft 1.20.1 / Forge) so the mod builds and runs here; not the real class.
package net.minecraft.world.inventory;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.trading.Merchant;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.item.trading.MerchantOffers;
import net.minecraftforge.network.NetworkHooks;

// Two payment slots (0, 1) and the trade's result (2), beside the player's inventory.
public class MerchantMenu extends AbstractContainerMenu {
    public static final MenuType<MerchantMenu> TYPE = ChestMenu.register("merchant", MerchantMenu::fromNetwork);
    private final Merchant trader;
    private final Container tradeContainer = new SimpleContainer(3) {
        @Override
        public void m_6596_() {
            super.m_6596_();
            MerchantMenu.this.m_6199_(this);
        }
    };
    private final Player player;
    private int selectionHint = -1;
    private MerchantOffer activeOffer;

    // Client side without extra data: a merchant with no offers.
    public MerchantMenu(int id, Inventory inventory) {
        this(id, inventory, new ClientSideMerchant(new MerchantOffers(), 1, 0, false));
    }

    public MerchantMenu(int id, Inventory inventory, Merchant trader) {
        super(TYPE, id);
        this.trader = trader;
        this.player = inventory.f_35978_;
        this.m_38897_(new Slot(tradeContainer, 0, 136, 37));
        this.m_38897_(new Slot(tradeContainer, 1, 162, 37));
        this.m_38897_(new Slot(tradeContainer, 2, 220, 37) {
            @Override
            public boolean m_5857_(ItemStack stack) {
                return false;
            }

            @Override
            public void m_142406_(Player player, ItemStack stack) {
                takeTrade();
            }
        });
        ChestMenu.addPlayerSlots(this, inventory, 108, 84);
    }

    // Client side opened with extra data written by writeMerchant: the offers, level, xp and bar flag.
    public static MerchantMenu fromNetwork(int id, Inventory inventory, FriendlyByteBuf buf) {
        if (buf == null) {
            return new MerchantMenu(id, inventory);
        }
        MerchantOffers offers = MerchantOffers.read(buf);
        return new MerchantMenu(id, inventory, new ClientSideMerchant(offers, buf.readInt(), buf.readInt(), buf.readBoolean()));
    }

    // Opens a trade with the merchant for the player; the client gets the offers with the opening.
    public static void open(ServerPlayer player, Merchant merchant, Component title) {
        NetworkHooks.openScreen(player, new SimpleMenuProvider((id, inventory, p) -> new MerchantMenu(id, inventory, merchant), title),
                buf -> writeMerchant(buf, merchant));
    }

    public static void writeMerchant(FriendlyByteBuf buf, Merchant merchant) {
        merchant.getOffers().write(buf);
        buf.writeInt(merchant.getVillagerLevel());
        buf.writeInt(merchant.getVillagerXp());
        buf.writeBoolean(merchant.showProgressBar());
    }

    public MerchantOffers m_40075_() {
        return trader.getOffers();
    }

    public int m_40071_() {
        return trader.getVillagerLevel();
    }

    public int m_40065_() {
        return trader.getVillagerXp();
    }

    public boolean m_40076_() {
        return trader.showProgressBar();
    }

    // Xp the shown result would give.
    public int m_40068_() {
        return activeOffer != null && !tradeContainer.m_8020_(2).m_41619_() ? activeOffer.getXp() : 0;
    }

    // The trade picked in the screen; the result prefers it.
    public void m_40063_(int index) {
        this.selectionHint = index;
        updateSellItem();
    }

    @Override
    public void m_6199_(Container container) {
        super.m_6199_(container);
        if (container == tradeContainer) {
            updateSellItem();
        }
    }

    // Shows the result of the first offer (the picked one first) the payment slots pay for.
    private void updateSellItem() {
        ItemStack a = tradeContainer.m_8020_(0);
        ItemStack b = tradeContainer.m_8020_(1);
        activeOffer = null;
        MerchantOffers offers = m_40075_();
        if (!a.m_41619_() || !b.m_41619_()) {
            if (selectionHint >= 0 && selectionHint < offers.size() && pays(offers.get(selectionHint), a, b)) {
                activeOffer = offers.get(selectionHint);
            } else {
                for (MerchantOffer offer : offers) {
                    if (pays(offer, a, b)) {
                        activeOffer = offer;
                        break;
                    }
                }
            }
        }
        ItemStack result = activeOffer == null ? ItemStack.f_41583_ : activeOffer.m_45368_().m_41777_();
        if (!ItemStack.m_41728_(result, tradeContainer.m_8020_(2))) {
            tradeContainer.m_6836_(2, result);
        }
    }

    private static boolean pays(MerchantOffer offer, ItemStack a, ItemStack b) {
        return !offer.m_45380_() && (offer.satisfiedBy(a, b) || offer.satisfiedBy(b, a));
    }

    private void takeTrade() {
        MerchantOffer offer = activeOffer;
        if (offer == null) {
            return;
        }
        ItemStack a = tradeContainer.m_8020_(0);
        ItemStack b = tradeContainer.m_8020_(1);
        // No traded-with-villager statistic is awarded and the merchant's xp is not raised here,
        // unlike Minecraft, whose result slot does both when a trade is paid for.
        if (offer.take(a, b) || offer.take(b, a)) {
            offer.increaseUses();
            if (!player.m_9236_().f_46443_) {
                trader.notifyTrade(offer);
            }
        }
        tradeContainer.m_6836_(0, a.m_41619_() ? ItemStack.f_41583_ : a);
        tradeContainer.m_6836_(1, b.m_41619_() ? ItemStack.f_41583_ : b);
    }

    // Puts the payment back into the inventory, then fills the payment slots for the offer from it.
    public void m_40072_(int index) {
        MerchantOffers offers = m_40075_();
        if (index < 0 || index >= offers.size()) {
            return;
        }
        for (int slot = 0; slot < 2; slot++) {
            ItemStack stack = tradeContainer.m_8020_(slot);
            if (!stack.m_41619_()) {
                if (!this.m_38903_(stack, 3, 39, true)) {
                    return;
                }
                tradeContainer.m_6836_(slot, stack.m_41619_() ? ItemStack.f_41583_ : stack);
            }
        }
        MerchantOffer offer = offers.get(index);
        fillPayment(0, offer.m_45358_());
        fillPayment(1, offer.m_45364_());
    }

    private void fillPayment(int slot, ItemStack cost) {
        if (cost.m_41619_()) {
            return;
        }
        for (int i = 3; i < 39; i++) {
            ItemStack stack = this.f_38839_.get(i).m_7993_();
            ItemStack held = tradeContainer.m_8020_(slot);
            // Inventory stacks are matched to the cost by item alone in this stub, whereas
            // Minecraft also requires their tags to match the cost's.
            if (!stack.m_41619_() && stack.m_150930_(cost.m_41720_()) && (held.m_41619_() || ItemStack.m_150942_(held, stack))) {
                int room = stack.m_41741_() - held.m_41613_();
                int moved = Math.min(room, stack.m_41613_());
                if (moved <= 0) {
                    break;
                }
                ItemStack put = stack.m_41777_();
                put.m_41764_(held.m_41613_() + moved);
                stack.m_41774_(moved);
                this.f_38839_.get(i).m_6654_();
                tradeContainer.m_6836_(slot, put);
            }
        }
    }

    @Override
    public ItemStack m_7648_(Player player, int index) {
        return ChestMenu.quickMove(this, player, index, 3, 2);
    }

    @Override
    public void m_6877_(Player player) {
        super.m_6877_(player);
        // The merchant's trading player is never cleared on close in this stub, unlike Minecraft,
        // which sets it to null here.
        tradeContainer.m_6836_(2, ItemStack.f_41583_);
        ChestMenu.returnItems(player, tradeContainer);
    }

    @Override
    public boolean m_6875_(Player player) {
        // Always true in this stub, unlike Minecraft, where the menu stays valid only while this
        // player is the merchant's trading player.
        return true;
    }

    // The client's view of the trader, as the server sent it.
    private record ClientSideMerchant(MerchantOffers getOffers, int getVillagerLevel, int getVillagerXp,
                                      boolean showProgressBar) implements Merchant {
        @Override
        public void notifyTrade(MerchantOffer offer) {
        }
    }
}
