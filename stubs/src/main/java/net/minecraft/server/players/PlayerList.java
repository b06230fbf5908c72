// Stand-in of the host (Minecraft 1.20.1 / Forge) so the mod builds and runs here; not the real class.
package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

/** The players on the server. */
public class PlayerList {
    private final MinecraftServer server;
    private final List<ServerPlayer> players = new ArrayList<>();

    public PlayerList(MinecraftServer server) {
        this.server = server;
    }

    /** getPlayerByName: the player with the given name, case ignored, or null. */
    public ServerPlayer m_11255_(String name) {
        for (ServerPlayer player : players) {
            if (player.getNameString().equalsIgnoreCase(name)) {
                return player;
            }
        }
        return null;
    }

    /** Internal: the players, in joining order. */
    public List<ServerPlayer> getPlayers() {
        return Collections.unmodifiableList(players);
    }

    /**
     * Internal: a new player joins (created with ServerPlayer's constructor, capabilities gathered by the
     * host).
     */
    public void addPlayer(ServerPlayer player) {
        if (!players.contains(player)) {
            players.add(player);
        }
    }

    /** Internal: the player leaves; it is removed (its capabilities invalidated). */
    public void remove(ServerPlayer player) {
        players.remove(player);
        player.remove();
    }

    /**
     * Internal: replaces the player by a new one with the same name and UUID (respawn after death when wasDeath,
     * or a copy for leaving the End). The connection moves to the new player, which copies what it keeps
     * (ServerPlayer.restoreFrom); the old one is marked removed, its capabilities left readable. The host then
     * gathers the new player's capabilities (gatherCapabilities), posts PlayerEvent.Clone and afterwards calls
     * old.invalidateCaps(). The client gets the new inventory.
     */
    public ServerPlayer respawn(ServerPlayer old, boolean wasDeath) {
        if (old.f_36096_ != old.f_36095_) {
            old.m_6915_();
        }
        ServerPlayer fresh = new ServerPlayer(server, old.serverLevel(), old.getNameString(), old.m_20148_());
        fresh.f_8906_ = old.f_8906_;
        fresh.f_8906_.player = fresh;
        fresh.restoreFrom(old, wasDeath);
        int index = players.indexOf(old);
        if (index >= 0) {
            players.set(index, fresh);
        } else {
            players.add(fresh);
        }
        old.markRemoved();
        fresh.sendInitialState();
        return fresh;
    }
}
