// Stand-in of the host (Minecraft 1.20.1 / Forge) so the mod builds and runs here; not the real class.
package net.minecraft.network.protocol.game;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;

/**
 * One slot of a client menu: container id -1 sets the carried stack, -2 a slot of the player's inventory,
 * otherwise the slot of the menu with that id (0 is the inventory menu).
 */
public class ClientboundContainerSetSlotPacket implements net.minecraft.network.protocol.Packet {
    private final int containerId;
    private final int stateId;
    private final int slot;
    private final ItemStack stack;

    public ClientboundContainerSetSlotPacket(int containerId, int stateId, int slot, ItemStack stack) {
        this.containerId = containerId;
        this.stateId = stateId;
        this.slot = slot;
        this.stack = stack.m_41777_();
    }

    public ClientboundContainerSetSlotPacket(FriendlyByteBuf buf) {
        this(buf.readInt(), buf.readVarInt(), buf.readShort(), buf.m_130267_());
    }

    @Override
    public void write(FriendlyByteBuf buf) {
        buf.writeInt(containerId).writeVarInt(stateId).writeShort(slot).m_130055_(stack);
    }

    @Override
    public void handle(Player receiver) {
        if (containerId == -1) {
            receiver.f_36096_.m_150422_(stack);
        } else if (containerId == -2) {
            receiver.m_150109_().m_6836_(slot, stack);
        } else {
            AbstractContainerMenu menu = ClientboundContainerSetContentPacket.clientMenu(receiver, containerId);
            if (menu != null) {
                menu.setItem(slot, stateId, stack);
            }
        }
    }
}
