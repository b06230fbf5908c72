/*
 * Tracks which backpacks are locked, keyed by the UUID stored under "BackpackUUID" in the item's
 * tag, in one static concurrent map shared by every caller and thread. isBackpackLocked reads that
 * tag and asks isLocked. handleLockedInteraction pairs the on-screen message with a sound as the
 * feedback given when a locked backpack is touched. An entry stays until unlockBackpack removes
 * it.
 */
package ru.telletia.altcore.InventorySystem;

import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

import ru.telletia.altcore.Client.GuiMessageSystem;
import ru.telletia.altcore.item.BackpackItem;

public class BackpackLockManager {
    /**
     * The value is the lock time from System.currentTimeMillis, but isLocked checks only key
     * presence; locking again just overwrites the time.
     */
    private static final ConcurrentHashMap<UUID, Long> lockedBackpacks = new ConcurrentHashMap<>();

    public static void lockBackpack(UUID backpackUuid) {
        lockedBackpacks.put(backpackUuid, System.currentTimeMillis());
    }

    public static void unlockBackpack(UUID backpackUuid) {
        lockedBackpacks.remove(backpackUuid);
    }

    public static boolean isLocked(UUID backpackUuid) {
        return lockedBackpacks.containsKey(backpackUuid);
    }

    public static boolean isBackpackLocked(ItemStack stack) {
        // A stack that passes the m_41619_ test or holds no BackpackItem counts as unlocked, as
        // does one without a tag or without a UUID.
        if (stack.m_41619_() || !(stack.m_41720_() instanceof BackpackItem)) {
            return false;
        }
        CompoundTag tag = stack.m_41783_();
        return tag != null && tag.m_128403_("BackpackUUID") && 
               isLocked(tag.m_128342_("BackpackUUID"));
    }

    public static void displayLockedMessage(Player player, ItemStack backpack) {
        // Both feedback methods return at once unless f_46443_ on the player's m_9236_() is true.
        if (!player.m_9236_().f_46443_) {
            return;
        }
        CompoundTag tag = backpack.m_41783_();
        if (tag != null && tag.m_128403_("BackpackUUID")) {
            // The UUID goes along with the message; BackpackScreen later asks GuiMessageSystem for
            // a message by the UUID of the backpack it has open.
            GuiMessageSystem.setMessage(
                Component.m_237115_("message.altcore.backpack_locked").m_130940_(ChatFormatting.RED),
                1000,
                tag.m_128342_("BackpackUUID")
            );
        }
    }

    public static void playLockSound(Player player) {
        if (!player.m_9236_().f_46443_) {
            return;
        }
        // Pitch is 0.5 plus half the value from m_188501_: a value of 0.6 gives 0.8.
        player.m_5496_(
            SoundEvents.f_11745_,
            0.5F,
            0.5F + player.m_217043_().m_188501_() * 0.5F
        );
    }

    public static void handleLockedInteraction(Player player, ItemStack backpack) {
        displayLockedMessage(player, backpack);
        playLockSound(player);
    }
}
