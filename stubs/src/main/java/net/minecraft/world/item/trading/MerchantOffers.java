// Stand-in of the host (Minecraft 1.20.1 / Forge) so the mod builds and runs here; not the real class.
package net.minecraft.world.item.trading;

import java.util.ArrayList;

import net.minecraft.network.FriendlyByteBuf;

public class MerchantOffers extends ArrayList<MerchantOffer> {
    public void write(FriendlyByteBuf buf) {
        buf.writeInt(size());
        for (MerchantOffer offer : this) {
            offer.write(buf);
        }
    }

    public static MerchantOffers read(FriendlyByteBuf buf) {
        MerchantOffers offers = new MerchantOffers();
        int size = buf.readInt();
        for (int i = 0; i < size; i++) {
            offers.add(MerchantOffer.read(buf));
        }
        return offers;
    }
}
