// Stand-in of the host (Minecraft 1.20.1 / Forge) so the mod builds and runs here; not the real class.
package net.minecraft.network.protocol.game;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;

/** A menu button pressed on the client: the server's menu with the same id handles it. */
public class ServerboundContainerButtonClickPacket implements net.minecraft.network.protocol.Packet {
    private final int containerId;
    private final int buttonId;

    public ServerboundContainerButtonClickPacket(int containerId, int buttonId) {
        this.containerId = containerId;
        this.buttonId = buttonId;
    }

    public ServerboundContainerButtonClickPacket(FriendlyByteBuf buf) {
        this(buf.readVarInt(), buf.readVarInt());
    }

    @Override
    public void write(FriendlyByteBuf buf) {
        buf.writeVarInt(containerId).writeVarInt(buttonId);
    }

    @Override
    public void handle(Player receiver) {
        AbstractContainerMenu menu = receiver.f_36096_;
        if (menu.f_38840_ == containerId && menu.m_6875_(receiver) && menu.m_6366_(receiver, buttonId)) {
            menu.m_38946_();
        }
    }
}
