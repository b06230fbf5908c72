// Stand-in of the host (Minecraft 1.20.1 / Forge) so the mod builds and runs here; not the real class.
package net.minecraft.network.protocol.game;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.MerchantMenu;

// Client -> server: the trade picked in the open merchant screen.
public class ServerboundSelectTradePacket implements net.minecraft.network.protocol.Packet {
    private final int item;

    public ServerboundSelectTradePacket(int item) {
        this.item = item;
    }

    public ServerboundSelectTradePacket(FriendlyByteBuf buf) {
        this.item = buf.readInt();
    }

    @Override
    public void write(FriendlyByteBuf buf) {
        buf.writeInt(item);
    }

    @Override
    public void handle(Player receiver) {
        if (receiver.f_36096_ instanceof MerchantMenu menu && menu.m_6875_(receiver)) {
            menu.m_40063_(item);
            menu.m_40072_(item);
            menu.m_38946_();
        }
    }
}
