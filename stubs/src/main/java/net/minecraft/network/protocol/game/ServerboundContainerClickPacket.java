// Stand-in of the host (Minecraft 1.20.1 / Forge) so the mod builds and runs here; not the real class.
package net.minecraft.network.protocol.game;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;

/** A click in the client's menu: the server runs it on its menu with the same id and sends back the changes. */
public class ServerboundContainerClickPacket implements net.minecraft.network.protocol.Packet {
    private final int containerId;
    private final int stateId;
    private final int slot;
    private final int button;
    private final ClickType clickType;

    public ServerboundContainerClickPacket(int containerId, int stateId, int slot, int button, ClickType clickType) {
        this.containerId = containerId;
        this.stateId = stateId;
        this.slot = slot;
        this.button = button;
        this.clickType = clickType;
    }

    public ServerboundContainerClickPacket(FriendlyByteBuf buf) {
        this(buf.readInt(), buf.readVarInt(), buf.readShort(), buf.readByte(), buf.m_130066_(ClickType.class));
    }

    @Override
    public void write(FriendlyByteBuf buf) {
        buf.writeInt(containerId).writeVarInt(stateId).writeShort(slot).writeByte(button).m_130068_(clickType);
    }

    @Override
    public void handle(Player receiver) {
        AbstractContainerMenu menu = receiver.f_36096_;
        if (menu.f_38840_ != containerId || !menu.m_6875_(receiver)) {
            return;
        }
        menu.m_150399_(slot, button, clickType, receiver);
        menu.m_38946_();
    }
}
