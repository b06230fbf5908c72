// Stand-in of the host (Minecraft 1.20.1 / Forge) so the mod builds and runs here; not the real class.
package net.minecraft.network.protocol.game;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * The server opened a menu: container id, menu type (by registry name), title and the extra data written for
 * NetworkHooks.openScreen (null when none). The client builds its own menu through the type and opens its screen.
 */
public class ClientboundOpenScreenPacket implements net.minecraft.network.protocol.Packet {
    private final int containerId;
    private final ResourceLocation type;
    private final Component title;
    private final byte[] extraData;

    public ClientboundOpenScreenPacket(int containerId, MenuType<?> type, Component title, byte[] extraData) {
        this(containerId, ForgeRegistries.MENU_TYPES.getKey(type), title, extraData);
        if (this.type == null) {
            throw new IllegalStateException("Menu type is not registered: " + type);
        }
    }

    private ClientboundOpenScreenPacket(int containerId, ResourceLocation type, Component title, byte[] extraData) {
        this.containerId = containerId;
        this.type = type;
        this.title = title;
        this.extraData = extraData;
    }

    public ClientboundOpenScreenPacket(FriendlyByteBuf buf) {
        this(buf.readVarInt(), new ResourceLocation(buf.readUtf()), buf.readComponent(),
                buf.readBoolean() ? buf.readByteArray() : null);
    }

    @Override
    public void write(FriendlyByteBuf buf) {
        buf.writeVarInt(containerId).writeUtf(type.toString()).writeComponent(title);
        buf.writeBoolean(extraData != null);
        if (extraData != null) {
            buf.writeByteArray(extraData);
        }
    }

    @Override
    public void handle(Player receiver) {
        MenuType<?> menuType = ForgeRegistries.MENU_TYPES.getValue(type);
        if (menuType == null) {
            throw new IllegalStateException("Unknown menu type " + type);
        }
        AbstractContainerMenu menu = menuType.create(containerId, receiver.m_150109_(),
                extraData == null ? null : FriendlyByteBuf.wrap(extraData));
        receiver.f_36096_ = menu;
        Minecraft minecraft = Minecraft.m_91087_();
        if (minecraft != null) {
            MenuScreens.openScreen(menuType, minecraft, containerId, title);
        }
    }
}
