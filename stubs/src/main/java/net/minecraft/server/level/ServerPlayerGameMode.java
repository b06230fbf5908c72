// Stand-in of the host (Minecraft 1.20.1 / Forge) so the mod builds and runs here; not the real class.
package net.minecraft.server.level;

import net.minecraft.world.level.GameType;

/** A server player's game mode. */
public class ServerPlayerGameMode {
    private GameType gameType = GameType.SURVIVAL;

    /** getGameModeForPlayer */
    public GameType m_9290_() {
        return gameType;
    }

    /** Internal: sets the mode (ServerPlayer.m_143403_ also tells the client). */
    void set(GameType gameType) {
        this.gameType = gameType;
    }
}
