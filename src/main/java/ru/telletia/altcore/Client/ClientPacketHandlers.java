/*
 * Applies server sync data on the client. One handler overwrites the local player's accessory
 * inventory. The other finds a backpack by the UUID in its tag and applies either a per-slot delta
 * or a full snapshot. Both end by rebuilding the backpack slots and layout of an open
 * CustomPlayerInventoryScreen.
 */
package ru.telletia.altcore.Client;

import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

import ru.telletia.altcore.Events.ModCapabilities;
import ru.telletia.altcore.InventorySystem.CustomPlayerInventory;
import ru.telletia.altcore.InventorySystem.CustomPlayerInventoryScreen;
import ru.telletia.altcore.item.BackpackItem;

public class ClientPacketHandlers {

    /**
     * The accessory inventory is deserialized on the calling thread. Only the screen refresh is
     * queued to the main thread through execute. With no local player, the data is dropped.
     */
    public static void handleAccessorySync(CompoundTag changesData) {
        Player player = Minecraft.m_91087_().f_91074_;
        if (player == null) return;

        player.getCapability(ModCapabilities.ACCESSORY_INVENTORY).ifPresent(inv -> {
            inv.deserializeNBT(changesData);

            Minecraft.m_91087_().execute(() -> {
                Screen currentScreen = Minecraft.m_91087_().f_91080_;
                if (currentScreen instanceof CustomPlayerInventoryScreen screen) {
                    ((CustomPlayerInventory)screen.m_6262_()).updateBackpackSlots();
                    screen.requestLayoutRefresh(true);
                }
            });
        });
    }

    public static void handleBackpackSync(CompoundTag nbtData) {
        // Here the whole update, including the lookup, runs on the main thread.
        Minecraft.m_91087_().execute(() -> {
            Player player = Minecraft.m_91087_().f_91074_;
            // A packet without a BackpackUUID cannot be matched to a stack, so it is dropped.
            if (player == null || !nbtData.m_128403_("BackpackUUID")) return;

            UUID backpackUuid = nbtData.m_128342_("BackpackUUID");
            ItemStack backpack = findBackpackByUuid(player, backpackUuid);
            // An empty stack means no carried backpack has this UUID, so the update is discarded.
            if (backpack.m_41619_()) return;

            backpack.getCapability(ModCapabilities.BACKPACK_CAPABILITY).ifPresent(backpackHandler -> {
                // A missing IsDelta key reads as false, so such packets take the full-snapshot
                // branch.
                if (nbtData.m_128471_("IsDelta")) {
                    // 10 — тип тега CompoundTag
                    ListTag items = nbtData.m_128437_("Items", 10);
                    for (int i = 0; i < items.size(); i++) {
                        CompoundTag itemTag = items.m_128728_(i);
                        // Each list entry carries its target index under Slot, plus the stack data
                        // read from the same tag. Slots that are not listed keep their contents.
                        int slot = itemTag.m_128451_("Slot");
                        ItemStack stack = ItemStack.m_41712_(itemTag);
                        backpackHandler.setStackInSlotSilent(slot, stack);
                    }
                } else {
                    backpackHandler.deserializeNBT(nbtData);
                }

                // This refresh runs inside the capability callback, so it happens only when the
                // backpack actually exposes the capability.
                Screen currentScreen = Minecraft.m_91087_().f_91080_;
                if (currentScreen instanceof CustomPlayerInventoryScreen screen) {
                    ((CustomPlayerInventory)screen.m_6262_()).updateBackpackSlots();
                    screen.requestLayoutRefresh(true);
                }
            });
        });
    }

    /**
     * Returns the first match in this order: main hand, off hand, every player inventory container
     * slot, then accessory slot 1. Both hand stacks also lie inside the inventory range, so the
     * first two checks only set priority. Returns the empty stack when nothing matches.
     */
    private static ItemStack findBackpackByUuid(Player player, UUID backpackUuid) {
        ItemStack mainHand = player.m_21205_();
        if (matchesBackpackUuid(mainHand, backpackUuid)) {
            return mainHand;
        }

        ItemStack offhand = player.m_21206_();
        if (matchesBackpackUuid(offhand, backpackUuid)) {
            return offhand;
        }

        for (int i = 0; i < player.m_150109_().m_6643_(); i++) {
            ItemStack stack = player.m_150109_().m_8020_(i);
            if (matchesBackpackUuid(stack, backpackUuid)) {
                return stack;
            }
        }

        // If the capability is absent, map yields an empty optional, so the empty stack is
        // returned.
        return player.getCapability(ModCapabilities.ACCESSORY_INVENTORY)
                .map(inv -> inv.m_8020_(1))
                .filter(candidate -> matchesBackpackUuid(candidate, backpackUuid))
                .orElse(ItemStack.f_41583_);
    }

    private static boolean matchesBackpackUuid(ItemStack stack, UUID backpackUuid) {
        // The checks are ordered so each one guards the next: the tag is read only after it is
        // known to exist and to hold a UUID.
        return !stack.m_41619_()
                && stack.m_41720_() instanceof BackpackItem
                && stack.m_41783_() != null
                && stack.m_41783_().m_128403_("BackpackUUID")
                && backpackUuid.equals(stack.m_41783_().m_128342_("BackpackUUID"));
    }
}
