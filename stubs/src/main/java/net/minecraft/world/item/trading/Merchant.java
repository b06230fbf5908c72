// Stand-in of the host (Minecraft 1.20.1 / Forge) so the mod builds and runs here; not the real class.
package net.minecraft.world.item.trading;

// Whoever trades through a merchant menu (a villager; here anything that keeps offers).
public interface Merchant {
    MerchantOffers getOffers();

    // Called on the server when the player takes a trade's result.
    void notifyTrade(MerchantOffer offer);

    int getVillagerXp();

    int getVillagerLevel();

    boolean showProgressBar();
}
