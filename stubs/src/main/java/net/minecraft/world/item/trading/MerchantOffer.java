// Stand-in of the host (Minecraft 1.20.1 / Forge) so the mod builds and runs here; not the real class.
package net.minecraft.world.item.trading;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.item.ItemStack;

// One trade: cost A (and optionally cost B) for a result, usable maxUses times.
public class MerchantOffer {
    private final ItemStack baseCostA;
    private final ItemStack costB;
    private final ItemStack result;
    private int uses;
    private final int maxUses;
    private final int xp;
    private int specialPriceDiff;

    public MerchantOffer(ItemStack costA, ItemStack costB, ItemStack result, int uses, int maxUses, int xp) {
        this.baseCostA = costA;
        this.costB = costB;
        this.result = result;
        this.uses = uses;
        this.maxUses = maxUses;
        this.xp = xp;
    }

    public MerchantOffer(ItemStack costA, ItemStack result, int maxUses, int xp) {
        this(costA, ItemStack.f_41583_, result, 0, maxUses, xp);
    }

    public ItemStack m_45352_() {
        return baseCostA;
    }

    // Cost A with the special price applied (at least 1, at most a full stack).
    public ItemStack m_45358_() {
        if (baseCostA.m_41619_()) {
            return ItemStack.f_41583_;
        }
        ItemStack cost = baseCostA.m_41777_();
        cost.m_41764_(Math.max(1, Math.min(baseCostA.m_41613_() + specialPriceDiff, baseCostA.m_41741_())));
        return cost;
    }

    public ItemStack m_45364_() {
        return costB;
    }

    public ItemStack m_45368_() {
        return result;
    }

    public boolean m_45380_() {
        return uses >= maxUses;
    }

    public int getXp() {
        return xp;
    }

    public void increaseUses() {
        uses++;
    }

    // Whether the two offered stacks pay for this trade.
    public boolean satisfiedBy(ItemStack a, ItemStack b) {
        return pays(a, m_45358_()) && pays(b, costB);
    }

    private static boolean pays(ItemStack offered, ItemStack cost) {
        if (cost.m_41619_()) {
            return true;
        }
        return !offered.m_41619_() && offered.m_150930_(cost.m_41720_()) && offered.m_41613_() >= cost.m_41613_();
    }

    // Takes the price from the two stacks; false when they do not pay.
    public boolean take(ItemStack a, ItemStack b) {
        if (!satisfiedBy(a, b)) {
            return false;
        }
        a.m_41774_(m_45358_().m_41613_());
        if (!costB.m_41619_()) {
            b.m_41774_(costB.m_41613_());
        }
        return true;
    }

    public void write(FriendlyByteBuf buf) {
        buf.m_130055_(baseCostA);
        buf.m_130055_(costB);
        buf.m_130055_(result);
        buf.writeInt(uses);
        buf.writeInt(maxUses);
        buf.writeInt(xp);
        buf.writeInt(specialPriceDiff);
    }

    public static MerchantOffer read(FriendlyByteBuf buf) {
        MerchantOffer offer = new MerchantOffer(buf.m_130267_(), buf.m_130267_(), buf.m_130267_(), buf.readInt(), buf.readInt(), buf.readInt());
        offer.specialPriceDiff = buf.readInt();
        return offer;
    }
}
