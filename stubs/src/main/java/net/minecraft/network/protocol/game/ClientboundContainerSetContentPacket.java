// Stand-in of the host (Minecraft 1.20.1 / Forge) so the mod builds and runs here; not the real class.
package net.minecraft.network.protocol.game;

import java.util.List;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;

/** Every slot and the carried stack of a menu, for the client's menu with the same id. */
public class ClientboundContainerSetContentPacket implements net.minecraft.network.protocol.Packet {
    private final int containerId;
    private final int stateId;
    private final List<ItemStack> items;
    private final ItemStack carried;

    public ClientboundContainerSetContentPacket(int containerId, int stateId, List<ItemStack> items, ItemStack carried) {
        this.containerId = containerId;
        this.stateId = stateId;
        this.items = items.stream().map(ItemStack::m_41777_).toList();
        this.carried = carried.m_41777_();
    }

    public ClientboundContainerSetContentPacket(FriendlyByteBuf buf) {
        this(buf.readInt(), buf.readVarInt(), buf.readItems(), buf.m_130267_());
    }

    @Override
    public void write(FriendlyByteBuf buf) {
        buf.writeInt(containerId).writeVarInt(stateId).writeItems(items).m_130055_(carried);
    }

    @Override
    public void handle(Player receiver) {
        AbstractContainerMenu menu = clientMenu(receiver, containerId);
        if (menu != null) {
            menu.m_182410_(stateId, items, carried);
        }
    }

    /** The receiver's menu with this id: 0 is the inventory menu; null when that menu is not open. */
    static AbstractContainerMenu clientMenu(Player player, int containerId) {
        if (containerId == 0) {
            return player.f_36095_;
        }
        return player.f_36096_.f_38840_ == containerId ? player.f_36096_ : null;
    }
}
