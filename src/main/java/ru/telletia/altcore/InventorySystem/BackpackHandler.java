/*
 * Item handler that keeps a backpack's contents inside the backpack stack's own NBT, under
 * BackpackData next to a BackpackUUID. The underlying array is sized at construction to the
 * configured maximum, while currentSlots limits what getSlots exposes. Loading runs through
 * syncFromStackTag and loadFromData, and a SHA-256 hash of the data lets unchanged content skip a
 * reload. Content changes are written back by saveToStack, and onContentsChanged also sends a
 * one-slot delta to the owning server player. The isSaving flag marks loading and saving so that
 * writes made then neither recurse into saveToStack nor send deltas.
 */
package ru.telletia.altcore.InventorySystem;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Comparator;
import java.util.HashSet;
import java.util.HexFormat;
import java.util.Set;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.util.INBTSerializable;
import net.minecraftforge.items.ItemStackHandler;

import ru.telletia.altcore.Config.AltCoreConfig;
import ru.telletia.altcore.Config.AltLogger;
import ru.telletia.altcore.Network.PacketHandler;
import ru.telletia.altcore.Network.SyncBackpackPacket;
import ru.telletia.altcore.item.BackpackItem;

public class BackpackHandler extends ItemStackHandler implements INBTSerializable<CompoundTag> {
    /**
     * Hard cap of 8 rows of 9; it bounds both the configured maximum and the slot numbers accepted
     * by validation.
     */
    public static final int MAX_BACKPACK_SLOTS = 72;
    /**
     * Validation accepts only this exact version, so data with any other version is treated as
     * invalid and rebuilt with salvaged items.
     */
    public static final int CURRENT_SAVE_VERSION = 2;

    private ItemStack backpackStack;
    private Player owner;
    private boolean initialized = false;
    private boolean isProcessing = false;
    /**
     * Set while loading or saving; it makes onContentsChanged and saveToStack return at once and
     * lets setStackInSlot write past the active size.
     */
    private boolean isSaving = false;
    /**
     * Hash of the last data loaded or saved; it stays empty until then and is reset when the stack
     * is dropped.
     */
    private String lastHash = "";
    private int currentSlots;

    public BackpackHandler(ItemStack stack, int size) {

        super(getConfiguredMaxSlots()); // Фиксированный размер, используем только нужное
        // Clamped before the data tag is built because a freshly created tag stores currentSlots
        // as Size. The forced sync below then replaces it with the Size already stored on the
        // stack.
        this.currentSlots = clampActiveSlots(size);
        this.backpackStack = stack;
        ensureBackpackDataTag();
        syncFromStackTag(true);
    }

    public static int getConfiguredMaxSlots() {
        // Example: a configured 5 becomes 9 and 100 becomes 72; if reading the config throws, 72
        // is used.
        int configured = MAX_BACKPACK_SLOTS;
        try {
            configured = AltCoreConfig.GENERAL.backpackMaxSlots.get();
        } catch (Exception ignored) {
        }
        if (configured < 9) configured = 9;
        return Math.min(configured, MAX_BACKPACK_SLOTS);
    }

    private int clampActiveSlots(int slots) {
        int max = getConfiguredMaxSlots();
        // Unlike the maximum, the active count can fall below 9: 0 or a negative size gives 1.
        if (slots < 1) return 1;
        return Math.min(slots, max);
    }

    private boolean hasValidBackpackStack() {
        return !backpackStack.m_41619_() && (backpackStack.m_41720_() instanceof BackpackItem);
    }

    public int getActiveSlots() {
        return this.currentSlots;
    }

    public int getTotalSlots() {
        return super.getSlots();
    }

    @Override
    public int getSlots() {
        return this.currentSlots;
    }

    public void setOwner(Player owner) {
        this.owner = owner;
    }

    /**
     * Saves only when the clamped size actually changes. Items above the new size stay in the
     * array and are still written, because buildDataFromInternal walks the whole array.
     */
    public void resize(int newSize) {
        int clamped = clampActiveSlots(newSize);
        if (clamped != currentSlots) {
            this.currentSlots = clamped;
            saveToStack();
        }
    }

    // === Core methods ===
    private CompoundTag ensureBackpackDataTag() {
        // Returns null when there is no backpack stack. Otherwise it makes sure a UUID exists and
        // replaces missing or invalid BackpackData with a fresh tag.
        if (!hasValidBackpackStack()) {
            return null;
        }

        CompoundTag stackTag = backpackStack.m_41784_();

        // Ensure UUID exists
        if (!stackTag.m_128403_("BackpackUUID")) {
            stackTag.m_128362_("BackpackUUID", UUID.randomUUID());
        }

        CompoundTag data = stackTag.m_128425_("BackpackData", 10)
                ? stackTag.m_128469_("BackpackData")
                : null;

        if (data == null || !validateBackpackData(data)) {
            CompoundTag newData = new CompoundTag();
            newData.m_128362_("BackpackUUID", stackTag.m_128342_("BackpackUUID"));
            newData.m_128405_("Version", CURRENT_SAVE_VERSION);
            newData.m_128405_("Size", currentSlots);
            // Missing data starts with an empty list; invalid data keeps whatever items
            // salvageItems accepts.
            newData.m_128365_("Items", data == null ? new ListTag() : salvageItems(data));
            stackTag.m_128365_("BackpackData", newData);
            backpackStack.m_41751_(stackTag);
            data = newData;
        }

        initialized = true;
        return data;
    }

    /**
     * Keeps entries with an int Slot in 0–71 that hold a non-empty, non-backpack item; for each
     * slot number only the first entry with a valid range is considered. Example: slots 3, 3, 80
     * keep at most the first 3 entry.
     */
    private static ListTag salvageItems(CompoundTag data) {
        ListTag kept = new ListTag();
        Set<Integer> occupiedSlots = new HashSet<>();
        ListTag items = data.m_128437_("Items", 10);
        for (int i = 0; i < items.size(); i++) {
            CompoundTag itemTag = items.m_128728_(i);
            int slot = itemTag.m_128451_("Slot");
            if (!itemTag.m_128425_("Slot", 3) || slot < 0 || slot >= MAX_BACKPACK_SLOTS || !occupiedSlots.add(slot)) {
                continue;
            }
            ItemStack stack = ItemStack.m_41712_(itemTag);
            if (!stack.m_41619_() && !(stack.m_41720_() instanceof BackpackItem)) {
                kept.add(itemTag.m_6426_());
            }
        }
        return kept;
    }

    /**
     * Uses the superclass setter so the active-size guard in setStackInSlot cannot skip slots
     * above currentSlots.
     */
    private void clearInternal() {
        for (int i = 0; i < super.getSlots(); ++i) {
            super.setStackInSlot(i, ItemStack.f_41583_);
        }
    }

    private void loadFromData(CompoundTag data) {
        // Size is read back from the data, so loading can change the active slot count.
        this.currentSlots = clampActiveSlots(data.m_128451_("Size"));
        clearInternal();

        ListTag items = data.m_128437_("Items", 10);
        for (int i = 0; i < items.size(); i++) {
            CompoundTag itemTag = items.m_128728_(i);
            int slot = itemTag.m_128451_("Slot");
            // Entries are bounded by the full array, not the active size, so stored items above
            // Size are still loaded.
            if (slot >= 0 && slot < super.getSlots()) {
                ItemStack stack = ItemStack.m_41712_(itemTag);
                if (!stack.m_41619_()) {
                    super.setStackInSlot(slot, stack);
                }
            }
        }

        lastHash = calculateContentsHash(data);
    }

    private void syncFromStackTag(boolean force) {
        // Without force, the load is skipped when the stored data hashes the same as the last
        // loaded or saved content.
        if (!hasValidBackpackStack()) return;

        CompoundTag data = ensureBackpackDataTag();
        if (data == null || !validateBackpackData(data)) {
            return;
        }

        final String incomingHash = calculateContentsHash(data);
        if (!force && incomingHash.equals(lastHash)) {
            return;
        }

        // The base setter fires onContentsChanged for each loaded slot; with the flag set those
        // calls neither save nor send deltas.
        isSaving = true;
        try {
            loadFromData(data);
        } finally {
            isSaving = false;
        }
    }

    /**
     * Walks the whole array, not just the active slots, writing one entry per non-empty slot.
     */
    private CompoundTag buildDataFromInternal(UUID uuid) {
        CompoundTag data = new CompoundTag();
        ListTag items = new ListTag();

        data.m_128362_("BackpackUUID", uuid);
        data.m_128405_("Version", CURRENT_SAVE_VERSION);
        data.m_128405_("Size", currentSlots);

        for (int i = 0; i < super.getSlots(); ++i) {
            ItemStack stack = super.getStackInSlot(i);
            if (!stack.m_41619_()) {
                CompoundTag itemTag = new CompoundTag();
                itemTag.m_128405_("Slot", i);
                stack.m_41739_(itemTag);
                items.add(itemTag);
            }
        }

        data.m_128365_("Items", items);
        return data;
    }


    @Override
    protected void onContentsChanged(int slot) {
        // Skipped while loading or saving, and when there is no backpack stack to write to.
        if (isSaving || !hasValidBackpackStack()) return;
        saveToStack();

        if (owner instanceof ServerPlayer serverPlayer) {
            CompoundTag deltaTag = new CompoundTag();
            ListTag items = new ListTag();

            // Сериализуем только изменённый слот
            CompoundTag itemTag = new CompoundTag();
            itemTag.m_128405_("Slot", slot);
            // An emptied slot is still sent with its Slot number, so the client can clear it.
            // IsDelta tells this one-slot update apart from the full sync the menu sends.
            getStackInSlot(slot).m_41739_(itemTag);
            items.add(itemTag);

            deltaTag.m_128365_("Items", items);
            deltaTag.m_128379_("IsDelta", true); // Флаг, что это дельта-обновление

            // Добавляем UUID рюкзака для идентификации
            CompoundTag stackTag = backpackStack.m_41783_();
            if (stackTag != null && stackTag.m_128403_("BackpackUUID")) {
                deltaTag.m_128362_("BackpackUUID", stackTag.m_128342_("BackpackUUID"));
            }

            PacketHandler.sendToPlayer(new SyncBackpackPacket(deltaTag), serverPlayer);
        }
    }

    @Override
    public void setStackInSlot(int slot, ItemStack stack) {
        // Outside loading, writes at or above the active size are ignored, and indexes outside the
        // array are always ignored.
        if (!this.isSaving && slot >= currentSlots) {
            return;
        }

        if (slot >= 0 && slot < super.getSlots()) {
            super.setStackInSlot(slot, stack);
        }
    }

    /**
     * Writes without a delta packet, then saves. saveToStack must run after the flag is cleared,
     * or it would return early.
     */
    public void setStackInSlotSilent(int slot, ItemStack stack) {
        if (slot >= 0 && slot < super.getSlots()) {
            isSaving = true;
            try {
                super.setStackInSlot(slot, stack);
            } finally {
                isSaving = false;
            }

            saveToStack();
        }
    }

    // === Serialization ===
    @Override
    public CompoundTag serializeNBT() {
        // Подтягиваем актуальные данные из NBT стака
        syncFromStackTag(false);

        // Returns a copy of the stored data when it is valid.
        if (hasValidBackpackStack()) {
            CompoundTag stackTag = backpackStack.m_41783_();
            if (stackTag != null && stackTag.m_128425_("BackpackData", 10)) {
                CompoundTag data = stackTag.m_128469_("BackpackData");
                if (validateBackpackData(data)) {
                    return data.m_6426_();
                }
            }
        }

        // Without a valid stored tag, the data is built from the array under a new random UUID, so
        // two calls return different UUIDs.
        UUID uuid = UUID.randomUUID();

        return buildDataFromInternal(uuid);
    }

    @Override
    public void deserializeNBT(CompoundTag nbt) {
        // Invalid input is logged and ignored, leaving the current contents untouched.
        if (nbt == null || !validateBackpackData(nbt)) {
            AltLogger.logError("[BackpackHandler] Invalid backpack data during deserialization");
            return;
        }

        isSaving = true;
        try {
            loadFromData(nbt);
            // lastHash уже установлен в loadFromData
        } finally {
            isSaving = false;
        }

        // После загрузки данных сразу сохраняем в стек
        saveToStack();
    }

    public void saveToStack() {
        // The early return also stops recursion when a save triggers content callbacks.
        if (isSaving || !hasValidBackpackStack()) return;

        isSaving = true;
        try {
            CompoundTag stackTag = backpackStack.m_41784_();

            if (!stackTag.m_128403_("BackpackUUID")) {
                stackTag.m_128362_("BackpackUUID", UUID.randomUUID());
            }

            UUID uuid = stackTag.m_128342_("BackpackUUID");
            CompoundTag newData = buildDataFromInternal(uuid);

            // Built data that fails validation, for example because a slot holds another backpack,
            // is not written, and the stack keeps its previous data.
            if (!validateBackpackData(newData)) {
                return;
            }

            stackTag.m_128365_("BackpackData", newData);
            backpackStack.m_41751_(stackTag);

            // Обновляем хеш
            lastHash = calculateContentsHash(newData);
            initialized = true;
        } finally {
            isSaving = false;
        }
    }

    /**
     * Same as saveToStack, including its early return while loading or saving.
     */
    public void saveImmediately() {
        saveToStack();
    }

    public void updateBackpackStack(ItemStack newStack) {
        // A missing or non-backpack stack resets the handler to one active slot, an empty array
        // and an empty hash, without saving anything.
        if (newStack.m_41619_() || !(newStack.m_41720_() instanceof BackpackItem backpackItem)) {
            this.backpackStack = ItemStack.f_41583_;
            this.currentSlots = 1;
            clearInternal();
            lastHash = "";

            return;
        }

        this.backpackStack = newStack;
        // The item's size is applied first, but the forced sync may replace it with the stored
        // Size before saveToStack writes everything back.
        this.currentSlots = clampActiveSlots(backpackItem.getInventorySize());
        ensureBackpackDataTag();
        syncFromStackTag(true);

        saveToStack();
    }

    /**
     * Hashes the UUID and then each item entry sorted by Slot, so list order does not matter but
     * Size and Version do not affect it. If SHA-256 is unavailable it returns an empty string.
     */
    public String calculateContentsHash(CompoundTag nbt) {
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-256");

            ListTag items = nbt.m_128437_("Items", 10);

            // Учитываем BackpackUUID для уникальности
            if (nbt.m_128403_("BackpackUUID")) {
                md.update(nbt.m_128342_("BackpackUUID").toString().getBytes(StandardCharsets.UTF_8));
            }

            items.stream()
                    .sorted(Comparator.comparingInt(t -> ((CompoundTag) t).m_128451_("Slot")))
                    .forEachOrdered(tag -> md.update(tag.toString().getBytes(StandardCharsets.UTF_8)));

            return HexFormat.of().formatHex(md.digest());
        } catch (NoSuchAlgorithmException e) {
            AltLogger.logError("[BackpackHandler] Hash calculation failed: {}", e.getMessage());
            return "";
        }
    }

    /**
     * Checks run in order and the first failure returns false; any exception also counts as
     * invalid. Tag type 3 is int, 9 is list and 10 is compound. Example: two entries at slot 0, or
     * an entry at slot 72, make the data invalid, while slots between Size and 71 are accepted.
     */
    public static boolean validateBackpackData(CompoundTag data) {
        try {
            // 1. Проверка обязательных полей
            if (!data.m_128403_("BackpackUUID")) return false;

            // 2. Валидация версии формата
            if (!data.m_128425_("Version", 3) || data.m_128451_("Version") != CURRENT_SAVE_VERSION)
                return false;

            // 3. Проверка размера
            if (!data.m_128425_("Size", 3)) return false;
            int size = data.m_128451_("Size");
            if (size <= 0 || size > MAX_BACKPACK_SLOTS) return false;

            // 4. Валидация содержимого
            if (!data.m_128425_("Items", 9)) return false;

            ListTag items = data.m_128437_("Items", 10);

            Set<Integer> occupiedSlots = new HashSet<>();

            for (int i = 0; i < items.size(); i++) {
                CompoundTag itemTag = items.m_128728_(i);

                // Проверка обязательных полей предмета
                if (!itemTag.m_128425_("Slot", 3)) return false;
                int slot = itemTag.m_128451_("Slot");

                // Проверка диапазона слота
                if (slot < 0 || slot >= MAX_BACKPACK_SLOTS) return false;

                // Проверка дублирования слотов
                if (!occupiedSlots.add(slot)) return false;

                // Валидация предмета
                ItemStack stack = ItemStack.m_41712_(itemTag);

                if (stack.m_41619_()) return false;

                // Запрет вложенных рюкзаков
                if (stack.m_41720_() instanceof BackpackItem) return false;
            }

            return true;
        } catch (Exception e) {
            AltLogger.logError("[BackpackValidation] Validation error: {}", e.getMessage());
            return false;
        }
    }

    // === Helpers ===
    public ItemStack getBackpackStack() {
        // Returns a copy, so changes to it do not reach the stored contents.
        return backpackStack.m_41777_();
    }

    public String getLastHash() {
        return lastHash;
    }

    public boolean isInitialized() {
        return initialized;
    }

    public boolean isProcessing() {
        return isProcessing;
    }

    public int getMaxSlots() {
        // Recomputes from the config on every call instead of returning the array length fixed at
        // construction.
        return getConfiguredMaxSlots();
    }
}
