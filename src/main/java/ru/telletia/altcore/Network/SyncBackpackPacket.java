/*
 * Carries a backpack tag from server to client, either a full snapshot or a delta as flagged by
 * IsDelta. Encoding and decoding are static, and decode goes through the constructor. Because of
 * that, a null tag turns into an empty one and the debug line is logged on the receiving side too.
 */
package ru.telletia.altcore.Network;

import java.util.function.Supplier;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;

import ru.telletia.altcore.Client.ClientPacketHandlers;
import ru.telletia.altcore.Config.AltLogger;

/**
 * Пакет для синхронизации данных рюкзака с сервера на клиент
 * Поддерживает как полную, так и дельта-синхронизацию
 */
public class SyncBackpackPacket {
    
    // CompoundTag с данными рюкзака или дельтой изменений
    private final CompoundTag nbtData;
    
    public SyncBackpackPacket(CompoundTag nbtData) {
        this.nbtData = nbtData != null ? nbtData : new CompoundTag();
        
        // The label comes from the IsDelta flag only; the rest of the contents are not inspected.
        AltLogger.logDebug("[SyncBackpackPacket] Создан пакет синхронизации (тип: {})", 
                          this.nbtData.m_128471_("IsDelta") ? "дельта" : "полный");
    }
    
    public static void encode(SyncBackpackPacket pkt, FriendlyByteBuf buf) {
        buf.m_130079_(pkt.nbtData);
    }
    
    public static SyncBackpackPacket decode(FriendlyByteBuf buf) {
        return new SyncBackpackPacket(buf.m_130260_());
    }
    
    public void handle(Supplier<NetworkEvent.Context> ctx) {
        // The tag is handed over on the game thread; packets arriving in the other direction are
        // dropped silently.
        ctx.get().enqueueWork(() -> {
            // Проверяем, что пакет пришел с сервера
            if (ctx.get().getDirection() == NetworkDirection.PLAY_TO_CLIENT) {
                DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> {
                    ClientPacketHandlers.handleBackpackSync(nbtData);
                });
            }
        });
        // Set outside the queued task, so the packet counts as handled before the client handler
        // runs.
        ctx.get().setPacketHandled(true);
    }
    
    private void handleServer(ServerPlayer player) {
        if (player == null) return;
        
        AltLogger.logDebug("[SyncBackpackPacket] Обработка пакета на сервере");
    }
}
