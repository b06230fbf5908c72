package ru.telletia.altcore.Network;

import java.util.Optional;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

import ru.telletia.altcore.AltCore;
import ru.telletia.altcore.Config.AltLogger;

/**
 * The mod's single network channel. Message ids follow the order of registration, so client and
 * server must register the same packets in the same order.
 */
public class PacketHandler {
    private static final String PROTOCOL = "1";

    public static final SimpleChannel INSTANCE = NetworkRegistry.newSimpleChannel(
            new ResourceLocation(AltCore.MOD_ID, "main"),
            () -> PROTOCOL,
            PROTOCOL::equals,
            PROTOCOL::equals
    );

    // Set by the first call; registerPackets runs from the constructor and again from common setup
    private static boolean registered = false;

    public static synchronized void registerPackets() {
        if (registered) {
            return;
        }
        registered = true;

        int id = 0;
        // Server -> client: accessory changes
        INSTANCE.registerMessage(id++, SyncAccessoryInventoryPacket.class,
                SyncAccessoryInventoryPacket::encode,
                SyncAccessoryInventoryPacket::new,
                SyncAccessoryInventoryPacket::handle,
                Optional.of(NetworkDirection.PLAY_TO_CLIENT));

        // Server -> client: backpack data (full or delta)
        INSTANCE.registerMessage(id++, SyncBackpackPacket.class,
                SyncBackpackPacket::encode,
                SyncBackpackPacket::decode,
                SyncBackpackPacket::handle,
                Optional.of(NetworkDirection.PLAY_TO_CLIENT));

        // Client -> server: open the custom inventory
        INSTANCE.registerMessage(id++, OpenCustomInventoryPacket.class,
                OpenCustomInventoryPacket::encode,
                OpenCustomInventoryPacket::new,
                OpenCustomInventoryPacket::handle,
                Optional.of(NetworkDirection.PLAY_TO_SERVER));

        AltLogger.logDebug("[Network] Registered {} packets", id);
    }

    public static <MSG> void sendToServer(MSG msg) {
        INSTANCE.sendToServer(msg);
    }

    public static <MSG> void sendToPlayer(MSG msg, ServerPlayer player) {
        INSTANCE.send(PacketDistributor.PLAYER.with(() -> player), msg);
    }
}
