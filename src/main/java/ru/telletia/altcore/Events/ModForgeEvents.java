/*
 * Server-side link between the accessory inventory capability and backpack swaps. Every Player
 * gets an AccessoryInventoryProvider attached, and the provider's invalidate is hooked to
 * capability invalidation. A BackpackSlotChangedEvent for a ServerPlayer is routed to one of three
 * handlers, depending on whether the backpack was equipped, unequipped or replaced. Each handler
 * updates accessory slot 1 or the backpack's own handler and may send packets. Afterwards the
 * whole accessory inventory is serialized and sent to the client, so an equip sends that packet
 * twice.
 */
package ru.telletia.altcore.Events;

import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.AttachCapabilitiesEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import ru.telletia.altcore.Config.AltLogger;
import ru.telletia.altcore.InventorySystem.AccessoryInventory;
import ru.telletia.altcore.InventorySystem.AccessoryInventoryProvider;
import ru.telletia.altcore.InventorySystem.CustomPlayerInventory;
import ru.telletia.altcore.Network.PacketHandler;
import ru.telletia.altcore.Network.SyncAccessoryInventoryPacket;
import ru.telletia.altcore.Network.SyncBackpackPacket;
import ru.telletia.altcore.item.BackpackItem;

@Mod.EventBusSubscriber(modid = "altcore", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class ModForgeEvents {

    @SubscribeEvent
    public static void onAttachCapabilities(AttachCapabilitiesEvent<Entity> event) {
        // Only Player entities get the capability; other entities pass through untouched.
        if (event.getObject() instanceof Player player) {
            UUID playerUUID = player.m_20148_();
            AltLogger.logDebug("[ModForgeEvents] Прикрепление capability к игроку {}", playerUUID);
            
            AccessoryInventoryProvider provider = new AccessoryInventoryProvider(player);
            event.addCapability(new ResourceLocation("altcore", "accessories"), provider);
            // This makes the provider's invalidate run whenever Forge invalidates this entity's
            // capabilities.
            event.addListener(provider::invalidate);
        }
    }

    @SubscribeEvent
    public static void onBackpackSlotChanged(BackpackSlotChangedEvent event) {
        // Client-side copies of the event are ignored, because every path below needs a
        // ServerPlayer to send packets to.
        if (!(event.getPlayer() instanceof ServerPlayer player)) return;
        
        AltLogger.logDebug("[ForgeEvents] Обработка события изменения рюкзака: {} -> {}", 
            event.getOldStack().m_41720_(), 
            event.getNewStack().m_41720_());
        
        // The checks run in this order and only the first match is handled; if none matches, no
        // handler runs, but the full sync below still happens.
        if (event.wasEquipped()) {
            // Игрок надел рюкзак
            handleBackpackEquip(event);
        } else if (event.wasUnequipped()) {
            // Игрок снял рюкзак
            handleBackpackUnequip(event);
        } else if (event.wasChanged()) {
            // Рюкзак заменен другим рюкзаком
            handleBackpackChange(event);
        }

        // Синхронизируем инвентарь аксессуаров с клиентом
        player.getCapability(ModCapabilities.ACCESSORY_INVENTORY).ifPresent(inv -> {
            AbstractContainerMenu menu = player.f_36096_;
            // Backpack slots are refreshed only when the open menu is the custom inventory; the
            // sync packet is sent whatever menu is open.
            if (menu instanceof CustomPlayerInventory customMenu) {
                customMenu.updateBackpackSlots();
            }
            
            // Используем serializeNBT для синхронизации
            CompoundTag syncData = inv.serializeNBT();
            PacketHandler.sendToPlayer(new SyncAccessoryInventoryPacket(syncData), player);
        });
    }

    /**
     * Writes the new stack into accessory slot 1 through setItemDirectly and sends a full
     * inventory sync; the caller then sends another one.
     */
    private static void handleBackpackEquip(BackpackSlotChangedEvent event) {
        if (!(event.getPlayer() instanceof ServerPlayer player)) return;
        
        ItemStack newBackpack = event.getNewStack().m_41777_();
        event.getOldStack().m_41777_();

        player.getCapability(ModCapabilities.ACCESSORY_INVENTORY).ifPresent(inv -> {
            // Устанавливаем новый рюкзак напрямую
            inv.setItemDirectly(1, newBackpack);
            
            // Синхронизируем
            CompoundTag invData = inv.serializeNBT();
            PacketHandler.sendToPlayer(new SyncAccessoryInventoryPacket(invData), player);
        });
    }

    /**
     * Saves the removed backpack's contents, tells the client which backpack was removed, clears
     * slot 1 and calls m_182423_ on the player's open menu. The cast relies on the caller having
     * already checked for a ServerPlayer.
     */
    private static void handleBackpackUnequip(BackpackSlotChangedEvent event) {
        ServerPlayer player = (ServerPlayer)event.getPlayer();
        ItemStack oldBackpack = event.getOldStack();
        
        if (!oldBackpack.m_41619_() && oldBackpack.m_41720_() instanceof BackpackItem) {
            oldBackpack.getCapability(ModCapabilities.BACKPACK_CAPABILITY).ifPresent(handler -> {
                // Locking the handler keeps the save and the read of the backpack's UUID together
                // against any other code that synchronizes on the same handler.
                synchronized (handler) {
                    handler.saveImmediately();
                    CompoundTag removalTag = new CompoundTag();
                    // The removal packet carries only the isRemoval flag and the backpack's
                    // BackpackUUID, not its contents.
                    removalTag.m_128379_("isRemoval", true);
                    removalTag.m_128362_("BackpackUUID", handler.getBackpackStack().m_41784_().m_128342_("BackpackUUID"));
                    PacketHandler.sendToPlayer(new SyncBackpackPacket(removalTag), player);
                }
            });
        }

        player.getCapability(ModCapabilities.ACCESSORY_INVENTORY).ifPresent(inv -> {
            inv.setItemDirectly(1, ItemStack.f_41583_);
        });

        player.f_36096_.m_182423_();
    }

    /**
     * Only the new stack's backpack handler is touched; slot 1 is left as is, and the caller's
     * full inventory sync follows.
     */
    private static void handleBackpackChange(BackpackSlotChangedEvent event) {
        ServerPlayer player = (ServerPlayer)event.getPlayer();
        event.getOldStack();
        ItemStack newBackpack = event.getNewStack();

        if (!newBackpack.m_41619_() && newBackpack.m_41720_() instanceof BackpackItem) {
            newBackpack.getCapability(ModCapabilities.BACKPACK_CAPABILITY).ifPresent(handler -> {
                // A handler whose stored stack passes the m_41619_ check is first bound to
                // newBackpack, so the data serialized next comes from this stack.
                if (handler.getBackpackStack().m_41619_()) {
                    handler.updateBackpackStack(newBackpack);
                }
                PacketHandler.sendToPlayer(new SyncBackpackPacket(handler.serializeNBT()), player);
            });
        }
    }
}
