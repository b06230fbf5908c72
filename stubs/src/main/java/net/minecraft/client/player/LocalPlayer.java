// Stand-in of the host (Minecraft 1.20.1 / Forge) so the mod builds and runs here; not the real class.
package net.minecraft.client.player;

import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.network.protocol.game.ServerboundContainerClosePacket;
import net.minecraft.world.level.GameType;

/** The client's player: its own inventory and menus, kept in step with the server's by packets. */
public class LocalPlayer extends net.minecraft.world.entity.player.Player {
    /** connection */
    public final ClientPacketListener f_108617_ = new ClientPacketListener();
    /** Internal: the client game mode (Minecraft.f_91072_ should be this object). */
    public MultiPlayerGameMode gameMode = new MultiPlayerGameMode(f_108617_);
    private boolean closing;

    public LocalPlayer(ClientLevel level, String name, UUID uuid) {
        super(level, name, uuid);
    }

    @Override
    public boolean m_7500_() {
        return gameMode.m_105295_() == GameType.CREATIVE;
    }

    /** closeContainer: tells the server, then closes on the client (and the screen). */
    @Override
    public void m_6915_() {
        f_108617_.m_104955_(new ServerboundContainerClosePacket(f_36096_.f_38840_));
        clientSideCloseContainer();
    }

    /** Internal: back to the inventory menu and no screen, without telling the server. */
    public void clientSideCloseContainer() {
        if (closing) {
            return;
        }
        closing = true;
        try {
            super.m_6915_();
            Minecraft minecraft = Minecraft.m_91087_();
            if (minecraft != null && minecraft.f_91080_ != null) {
                minecraft.m_91152_(null);
            }
        } finally {
            closing = false;
        }
    }
}
