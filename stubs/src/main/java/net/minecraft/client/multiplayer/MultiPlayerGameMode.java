// Stand-in of the host (Minecraft 1.20.1 / Forge) so the mod builds and runs here; not the real class.
package net.minecraft.client.multiplayer;

import net.minecraft.network.protocol.game.ServerboundContainerButtonClickPacket;
import net.minecraft.network.protocol.game.ServerboundContainerClickPacket;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.level.GameType;

/** The client's side of the game mode and of menu clicks. */
public class MultiPlayerGameMode {
    private final ClientPacketListener connection;
    private GameType localPlayerMode = GameType.SURVIVAL;

    public MultiPlayerGameMode(ClientPacketListener connection) {
        this.connection = connection;
    }

    /** getPlayerMode */
    public GameType m_105295_() {
        return localPlayerMode;
    }

    /** Internal: the mode the server told the client. */
    public void setLocalMode(GameType type) {
        this.localPlayerMode = type;
    }

    /**
     * handleInventoryMouseClick: the click runs on the client's open menu at once (prediction) and is sent to
     * the server, which runs it on its menu and sends back what changed.
     */
    public void m_171799_(int containerId, int slotId, int button, ClickType clickType, Player player) {
        AbstractContainerMenu menu = player.f_36096_;
        if (menu.f_38840_ != containerId) {
            return;
        }
        menu.m_150399_(slotId, button, clickType, player);
        connection.m_104955_(new ServerboundContainerClickPacket(containerId, menu.m_182425_(), slotId, button, clickType));
    }

    /** handleInventoryButtonClick: a menu button (e.g. an enchantment row) is sent to the server. */
    public void m_105208_(int containerId, int buttonId) {
        connection.m_104955_(new ServerboundContainerButtonClickPacket(containerId, buttonId));
    }
}
