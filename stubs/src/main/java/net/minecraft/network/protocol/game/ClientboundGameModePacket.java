// Stand-in of the host (Minecraft 1.20.1 / Forge) so the mod builds and runs here; not the real class.
package net.minecraft.network.protocol.game;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameType;

/** The player's game mode changed: the client's game mode (and creative building) follow. */
public class ClientboundGameModePacket implements net.minecraft.network.protocol.Packet {
    private final GameType gameType;

    public ClientboundGameModePacket(GameType gameType) {
        this.gameType = gameType;
    }

    public ClientboundGameModePacket(FriendlyByteBuf buf) {
        this(buf.m_130066_(GameType.class));
    }

    @Override
    public void write(FriendlyByteBuf buf) {
        buf.m_130068_(gameType);
    }

    @Override
    public void handle(Player receiver) {
        if (receiver instanceof LocalPlayer local) {
            local.gameMode.setLocalMode(gameType);
        }
        receiver.m_150110_().f_35937_ = gameType == GameType.CREATIVE;
    }
}
