// Stand-in of the host (Minecraft 1.20.1 / Forge) so the mod builds and runs here; not the real class.
package net.minecraft.network.protocol.game;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

/** The client closed its menu: the server removes its menu and goes back to the inventory menu. */
public class ServerboundContainerClosePacket implements net.minecraft.network.protocol.Packet {
    private final int containerId;

    public ServerboundContainerClosePacket(int containerId) {
        this.containerId = containerId;
    }

    public ServerboundContainerClosePacket(FriendlyByteBuf buf) {
        this(buf.readVarInt());
    }

    @Override
    public void write(FriendlyByteBuf buf) {
        buf.writeVarInt(containerId);
    }

    @Override
    public void handle(Player receiver) {
        if (receiver instanceof ServerPlayer player && player.f_36096_.f_38840_ == containerId) {
            player.doCloseContainer();
        }
    }
}
