package ru.telletia.altcore.Network;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;

import ru.telletia.altcore.Config.AltLogger;
import ru.telletia.altcore.InventorySystem.CustomInventoryMenu;

/**
 * Request from the client to open the custom player inventory. Carries no data; the server opens
 * the menu for the sender.
 */
public class OpenCustomInventoryPacket {

    public OpenCustomInventoryPacket() {
    }

    public OpenCustomInventoryPacket(FriendlyByteBuf buffer) {
        this();
    }

    public void encode(FriendlyByteBuf buffer) {
        // No payload
    }

    /**
     * Only client-to-server traffic opens a menu. The menu is opened with plain m_5893_, so the
     * client builds it without extra data.
     */
    public void handle(Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            if (ctx.get().getDirection() != NetworkDirection.PLAY_TO_SERVER) {
                return;
            }
            ServerPlayer player = ctx.get().getSender();
            if (player == null) {
                AltLogger.logError("[Network] Custom inventory request without a sender");
                return;
            }
            player.m_5893_(new CustomInventoryMenu());
            AltLogger.logDebug("[Network] Opened the custom inventory for {}", player.m_7755_().getString());
        });
        ctx.get().setPacketHandled(true);
    }
}
