// Stand-in of the host (Minecraft 1.20.1 / Forge) so the mod builds and runs here; not the real class.
package net.minecraft.network.protocol.game;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Player;

/** The server closed the menu: the client goes back to its inventory menu and closes the screen. */
public class ClientboundContainerClosePacket implements net.minecraft.network.protocol.Packet {
    private final int containerId;

    public ClientboundContainerClosePacket(int containerId) {
        this.containerId = containerId;
    }

    public ClientboundContainerClosePacket(FriendlyByteBuf buf) {
        this(buf.readVarInt());
    }

    @Override
    public void write(FriendlyByteBuf buf) {
        buf.writeVarInt(containerId);
    }

    @Override
    public void handle(Player receiver) {
        if (receiver.f_36096_.f_38840_ != containerId) {
            return;
        }
        if (receiver instanceof LocalPlayer local) {
            local.clientSideCloseContainer();
        } else {
            receiver.f_36096_ = receiver.f_36095_;
        }
    }
}
