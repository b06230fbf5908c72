// Stand-in of the host (Minecraft 1.20.1 / Forge) so the mod builds and runs here; not the real class.
package net.minecraft.network.protocol;

/**
 * A game packet. Each packet class also has a constructor taking a FriendlyByteBuf, which decodes what
 * write() wrote.
 */
public interface Packet {
    void write(net.minecraft.network.FriendlyByteBuf buf);

    /** Runs on the receiving side: receiver is the ServerPlayer (serverbound) or the LocalPlayer (clientbound). */
    void handle(net.minecraft.world.entity.player.Player receiver);
}
