// Stand-in of the host (Minecraft 1.20.1 / Forge) so the mod builds and runs here; not the real class.
package net.minecraft.network.protocol.game;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AnvilMenu;

// Client -> server: the name typed into the open anvil.
public class ServerboundRenameItemPacket implements net.minecraft.network.protocol.Packet {
    private final String name;

    public ServerboundRenameItemPacket(String name) {
        this.name = name;
    }

    public ServerboundRenameItemPacket(FriendlyByteBuf buf) {
        this.name = buf.readUtf();
    }

    @Override
    public void write(FriendlyByteBuf buf) {
        buf.writeUtf(name);
    }

    @Override
    public void handle(Player receiver) {
        if (receiver.f_36096_ instanceof AnvilMenu menu && menu.m_6875_(receiver)) {
            menu.m_39020_(name);
            menu.m_38946_();
        }
    }
}
