/*
 * Carries a tag of accessory inventory changes from server to client. The buffer constructor
 * routes through the tag constructor, so a null tag from the buffer becomes an empty one. handle
 * passes the tag to the client handler on the game thread.
 */
package ru.telletia.altcore.Network;

import java.util.function.Supplier;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;

import ru.telletia.altcore.Client.ClientPacketHandlers;
import ru.telletia.altcore.Config.AltLogger;

/**
 * Пакет сетевой синхронизации изменений инвентаря аксессуаров
 */
public class SyncAccessoryInventoryPacket {
    
    // CompoundTag с изменениями (список в теге Changes)
    private final CompoundTag changesData;
    
    public SyncAccessoryInventoryPacket(CompoundTag changesData) {
        // A missing Changes list is only logged; the packet is still built and delivered.
        this.changesData = changesData != null ? changesData : new CompoundTag();
        
        // Проверяем наличие списка Changes (тип тега 9 — список)
        if (!this.changesData.m_128425_("Changes", 9)) {
            ru.telletia.altcore.Config.AltLogger.logError("[Network] Получен пакет синхронизации без тега Changes!");
        }
    }
    
    public SyncAccessoryInventoryPacket(FriendlyByteBuf buffer) {
        this(buffer.m_130260_());
    }
    
    public void encode(FriendlyByteBuf buffer) {
        buffer.m_130079_(changesData);
    }
    
    public void handle(Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            // Проверяем, что пакет пришел с сервера
            if (ctx.get().getDirection() == NetworkDirection.PLAY_TO_CLIENT) {
                // The nested supplier keeps the client handler class from being loaded on a
                // dedicated server.
                DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> {
                    ClientPacketHandlers.handleAccessorySync(changesData);
                });
            }
        });
        // Marked handled right away, outside the queued task, whether or not the direction check
        // passes.
        ctx.get().setPacketHandled(true);
    }
}
