// Stand-in of the host (Minecraft 1.20.1 / Forge) so the mod builds and runs here; not the real class.
package net.minecraft.network.protocol.game;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;

/** A message for the player (chat, or the action bar when overlay): kept in the client player's messages. */
public class ClientboundSystemChatPacket implements net.minecraft.network.protocol.Packet {
    private final Component message;
    private final boolean overlay;

    public ClientboundSystemChatPacket(Component message, boolean overlay) {
        this.message = message;
        this.overlay = overlay;
    }

    public ClientboundSystemChatPacket(FriendlyByteBuf buf) {
        this(buf.readComponent(), buf.readBoolean());
    }

    @Override
    public void write(FriendlyByteBuf buf) {
        buf.writeComponent(message).writeBoolean(overlay);
    }

    @Override
    public void handle(Player receiver) {
        receiver.m_5661_(message, overlay);
    }
}
