// Stand-in of the host (Minecraft 1.20.1 / Forge) so the mod builds and runs here; not the real class.
package net.minecraft.client.multiplayer;

import host.PacketPipe;
import net.minecraft.network.protocol.Packet;
import net.minecraft.server.network.ServerGamePacketListenerImpl;

/** The client's connection to the server. Without a linked server connection, packets are dropped. */
public class ClientPacketListener {
    private ServerGamePacketListenerImpl server;

    /** Internal: the server-side connection that receives what is sent here (set by PacketPipe.connect). */
    public void setServerConnection(ServerGamePacketListenerImpl server) {
        this.server = server;
    }

    /** send: encodes now; the server player of the connection handles a decoded copy on PacketPipe.pump(). */
    public void m_104955_(Packet packet) {
        if (server == null) {
            return;
        }
        ServerGamePacketListenerImpl target = server;
        PacketPipe.toServer(PacketPipe.delivery(packet, () -> target.player));
    }
}
