// Stand-in of the host (Minecraft 1.20.1 / Forge) so the mod builds and runs here; not the real class.
package net.minecraft.server.network;

import host.PacketPipe;
import net.minecraft.network.protocol.Packet;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

/** A server player's connection to its client. Without a linked client player, packets are dropped. */
public class ServerGamePacketListenerImpl {
    /** The server player this connection belongs to (moves to the new player on respawn). */
    public ServerPlayer player;
    private Player client;

    public ServerGamePacketListenerImpl(ServerPlayer player) {
        this.player = player;
    }

    /** Internal: the client-side player that receives what is sent here (null: none). */
    public void setClient(Player client) {
        this.client = client;
    }

    /** Internal: whether a client is connected here (Forge's channel messages go only there). */
    public boolean hasClient() {
        return client != null;
    }

    /** send: encodes the packet now; the client decodes and handles a copy when PacketPipe.pump() runs. */
    public void m_9829_(Packet packet) {
        if (client == null) {
            return;
        }
        Player receiver = client;
        PacketPipe.toClient(PacketPipe.delivery(packet, () -> receiver));
    }
}
