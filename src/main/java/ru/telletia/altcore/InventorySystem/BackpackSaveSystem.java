/*
 * Writes a backpack's inventory into its item tag. saveBackpack checks the stack, takes its
 * backpack capability and hands it to performSave. performSave serializes the handler and skips
 * the write when a non-forced save finds the stored "BackpackData" unchanged. Otherwise it stores
 * the data together with a SHA-256 "ContentsHash" of the item entries. getChangedSlots only feeds
 * a debug log, and verifyDataIntegrity, run on request after a real write, only logs; errors are
 * logged rather than thrown.
 */
package ru.telletia.altcore.InventorySystem;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Comparator;
import java.util.HashSet;
import java.util.HexFormat;
import java.util.Set;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.items.ItemStackHandler;

import ru.telletia.altcore.Config.AltLogger;
import ru.telletia.altcore.Events.ModCapabilities;
import ru.telletia.altcore.item.BackpackItem;

public class BackpackSaveSystem {
    // Основной метод сохранения
    public static void saveBackpack(ItemStack backpack, boolean forceSave, boolean verifyIntegrity) {
        if (backpack.m_41619_() || !(backpack.m_41720_() instanceof BackpackItem)) {
            AltLogger.logError("[Сохранение] Попытка сохранить невалидный рюкзак: {}", backpack);
            return;
        }
        
        // When the stack lacks this capability nothing is saved and nothing is logged.
        backpack.getCapability(ModCapabilities.BACKPACK_CAPABILITY).ifPresent(capability -> {
            CompoundTag resultTag = performSave(capability, backpack, forceSave);
            // A null result means a non-forced save found no change, so the integrity check is
            // skipped as well.
            if (verifyIntegrity && resultTag != null) {
                verifyDataIntegrity(resultTag);
            }
        });
    }

    private static CompoundTag performSave(ItemStackHandler handler, ItemStack stack, boolean forceSave) {
        CompoundTag tag = stack.m_41784_();
        CompoundTag newData = handler.serializeNBT();
        
        if (!forceSave) {
            CompoundTag oldData = tag.m_128469_("BackpackData");
            // Equality covers the whole serialized compound, so a difference in any key, not only
            // in Items, leads to a write.
            if (oldData.equals(newData)) {
                return null;
            }
            Set<Integer> changedSlots = getChangedSlots(oldData, newData);
            AltLogger.logDebug("[Сохранение] Обнаружены изменения в слотах: {}", changedSlots);
        }

        tag.m_128365_("BackpackData", newData);
        // The hash is recomputed on every write and covers only the Items list.
        tag.m_128359_("ContentsHash", calculateHash(newData));
        
        String saveType = forceSave ? "Принудительное сохранение" : "Плановое сохранение";
        AltLogger.logDebug("[Сохранение] {} выполнено", saveType);
        return tag;
    }

    // Проверка целостности данных
    private static void verifyDataIntegrity(CompoundTag tag) {
        // Logs an error when m_128441_ reports no "BackpackData"; the tag is neither repaired nor
        // altered.
        if (tag.m_128441_("BackpackData")) {
            AltLogger.logDebug("[Сохранение] Проверка целостности: данные корректны");
        } else {
            AltLogger.logError("[Сохранение] Проверка целостности: данные повреждены!");
        }
    }

    // Вспомогательные методы
    private static Set<Integer> getChangedSlots(CompoundTag oldData, CompoundTag newData) {
        // A slot counts as changed when it appears in only one list or when the stacks parsed from
        // both entries fail the m_150942_ comparison. For example, old slots {0, 2} and new slots
        // {0, 1} with slot 0 equal give {1, 2}. Each new entry scans the whole old list, so the
        // cost grows with the product of the two sizes.
        Set<Integer> changedSlots = new HashSet<>();
        Set<Integer> newSlots = new HashSet<>();
        // Type 10 is the NBT compound tag id, so only compound entries are read.
        ListTag oldItems = oldData.m_128437_("Items", 10);
        ListTag newItems = newData.m_128437_("Items", 10);
        
        for (int i = 0; i < newItems.size(); i++) {
            CompoundTag newTag = newItems.m_128728_(i);
            int slot = newTag.m_128451_("Slot");
            newSlots.add(slot);
            boolean changed = true;
            
            for (int j = 0; j < oldItems.size(); j++) {
                CompoundTag oldTag = oldItems.m_128728_(j);
                if (oldTag.m_128451_("Slot") == slot) {
                    changed = !ItemStack.m_150942_(ItemStack.m_41712_(oldTag), ItemStack.m_41712_(newTag));
                    break;
                }
            }
            
            if (changed) changedSlots.add(slot);
        }
        // This second pass catches slots that were emptied: present in the old data, absent from
        // the new.
        for (int j = 0; j < oldItems.size(); j++) {
            int oldSlot = oldItems.m_128728_(j).m_128451_("Slot");
            if (!newSlots.contains(oldSlot)) changedSlots.add(oldSlot);
        }
        return changedSlots;
    }

    private static String calculateHash(CompoundTag nbt) {
        ListTag items = nbt.m_128437_("Items", 10);
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            // Sorting by "Slot" makes the hash independent of entry order in the list; each
            // entry's toString text is fed to the digest as UTF-8.
            items.stream()
                .sorted(Comparator.comparingInt(t -> ((CompoundTag)t).m_128451_("Slot")))
                .forEachOrdered(tag -> {
                    var itemTag = (CompoundTag)tag;
                    md.update(itemTag.toString().getBytes(StandardCharsets.UTF_8));
                });

            // The 32 digest bytes become 64 lowercase hex characters.
            String hash = HexFormat.of().formatHex(md.digest());
            AltLogger.logDebug("[BackpackSaveSystem] Сгенерирован хеш: {}", hash);
            return hash;
        } catch (NoSuchAlgorithmException e) {
            AltLogger.logError("[BackpackSaveSystem] Ошибка создания хеша: {}", e.getMessage());
            // On failure the literal "error" ends up stored as ContentsHash.
            return "error";
        }
    }

}
