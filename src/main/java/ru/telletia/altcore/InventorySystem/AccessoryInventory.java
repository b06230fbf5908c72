/*
 * Keeps a player's twelve accessory slots: slot 1 holds only BackpackItem stacks and the rest hold
 * AccessoryItem stacks that are not backpacks. Writes store a copy, route slot 1 through
 * handleBackpackSlotChange, set needsSave and, on the server, call scheduleSync. scheduleSync
 * queues one task that diffs items against lastSyncedItems and sends only differing slots. When
 * backpackNeedsUpdate is set, that task also sends an IsBackpack entry carrying the handler's
 * data. serializeNBT and the sync packet share the "Changes" list of Slot-tagged entries, and
 * deserializeNBT reads both. Outside code polls and resets needsSave, needsVisualUpdate and the
 * backpack flags.
 */
package ru.telletia.altcore.InventorySystem;

import com.mojang.datafixers.util.Pair;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.annotation.Nonnull;

import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.util.INBTSerializable;
import net.minecraftforge.registries.ForgeRegistries;

import ru.telletia.altcore.Config.AltLogger;
import ru.telletia.altcore.Events.BackpackSlotChangedEvent;
import ru.telletia.altcore.Events.ModCapabilities;
import ru.telletia.altcore.Network.PacketHandler;
import ru.telletia.altcore.Network.SyncAccessoryInventoryPacket;
import ru.telletia.altcore.Network.SyncBackpackPacket;
import ru.telletia.altcore.item.AccessoryItem;
import ru.telletia.altcore.item.BackpackItem;

public class AccessoryInventory implements INBTSerializable<CompoundTag>, Container {
    private final NonNullList<ItemStack> items;
    private final Player player;
    private boolean needsSync = false;
    private boolean needsSave = false;
    private boolean needsVisualUpdate = false;
    /**
     * Per-slot snapshot of what the last sync packet reflected; checkForChanges and
     * getChangedSlots diff against it, and a missing key counts as f_41583_.
     */
    private final Map<Integer, ItemStack> lastSyncedItems = new HashMap<>();
    /**
     * Holds, per slot, the stack a slot had before its latest m_6836_ write, or the stack loaded
     * by deserializeNBT.
     */
    private final Map<Integer, ItemStack> lastValidStates = new HashMap<>();
    public static final int BACKPACK_SLOT = 1;
    public static final int PLAYER_ACCESSORY_SLOTS = 12;
    private ItemStack lastBackpackState = ItemStack.f_41583_;
    /**
     * Forces an IsBackpack entry into the next sync packet even when slot 1 is unchanged; only
     * sendSyncPacket or the setter clears it.
     */
    private boolean backpackNeedsUpdate = false;
    /**
     * Allows at most one queued sync task; the task clears it in a finally block so a thrown
     * exception cannot block later syncs.
     */
    private boolean syncScheduled = false;

    public static int getBaseSize() {
        return PLAYER_ACCESSORY_SLOTS;
    }

    public AccessoryInventory(Player player) {
        // Size is fixed at getBaseSize(), so valid slot indexes are 0 to 11, all starting as
        // f_41583_.
        this.items = NonNullList.m_122780_(getBaseSize(), ItemStack.f_41583_);
        this.player = player;
        for (int i = 0; i < items.size(); i++) {
            lastValidStates.put(i, ItemStack.f_41583_);
        }
    }

    @Override
    public CompoundTag serializeNBT() {
        CompoundTag tag = new CompoundTag();
        ListTag changesList = new ListTag();
        // Every slot is written, empty ones included, so loading this tag overwrites all twelve
        // slots.
        for (int i = 0; i < items.size(); i++) {
            CompoundTag entryTag = new CompoundTag();
            entryTag.m_128405_("Slot", i);
            items.get(i).m_41739_(entryTag);
            changesList.add(entryTag);
        }
        tag.m_128365_("Changes", changesList);
        return tag;
    }

    @Override
    public void deserializeNBT(CompoundTag nbt) {
        // 10 is the compound tag type id
        ListTag changesList = nbt.m_128437_("Changes", 10);
        // Entries with a Slot outside 0 to 11 are skipped without logging.
        int configSize = getBaseSize();
        
        synchronized(this) {
            for (int i = 0; i < changesList.size(); i++) {
                CompoundTag entryTag = changesList.m_128728_(i);
                int slot = entryTag.m_128451_("Slot");
                if (slot >= 0 && slot < configSize) {
                    ItemStack newStack = ItemStack.m_41712_(entryTag);
                    // A backpack entry carries its handler data separately; it goes back into the
                    // stack's tag before the stack is stored and the slot change runs against the
                    // stack it replaces.
                    if (slot == BACKPACK_SLOT && entryTag.m_128471_("IsBackpack")) {
                        if (entryTag.m_128441_("BackpackData")) {
                            newStack.m_41784_().m_128365_("BackpackData", entryTag.m_128469_("BackpackData"));
                        }
                        // items.set returns the replaced stack, which is why the change handler
                        // receives the old backpack here.
                        handleBackpackSlotChange(items.set(slot, newStack), newStack);
                    }
                    items.set(slot, newStack);
                    lastValidStates.put(slot, newStack.m_41777_());
                }
            }
        }
        // The snapshot now equals items, so the task queued below sends nothing unless a slot
        // changes again before it runs.
        updateLastSynced();
        markDirty();
        if (!player.m_9236_().f_46443_) {
            scheduleSync();
        }
    }

    /**
     * Skips isItemValidForSlot and lastValidStates, so any item can be placed in any slot; it acts
     * only when the stack differs under m_41728_.
     */
    public void setItemDirectly(int slot, ItemStack stack) {
        if (slot < 0 || slot >= items.size()) {
            AltLogger.logError("[ItemDirectly] Неверный слот: {}", slot);
            return;
        }
        if (!ItemStack.m_41728_(items.get(slot), stack)) {
            ItemStack previousStack = items.get(slot).m_41777_();
            items.set(slot, stack.m_41777_());
            markDirty();
            if (slot == BACKPACK_SLOT) {
                lastBackpackState = stack.m_41777_();
                backpackNeedsUpdate = true;
                needsVisualUpdate = true;
                // Uses the caller's stack, not the stored copy: its handler is saved and a
                // SyncBackpackPacket goes to a ServerPlayer before the slot-change handling runs.
                stack.getCapability(ModCapabilities.BACKPACK_CAPABILITY).ifPresent(handler -> {
                    handler.saveImmediately();
                    if (this.player instanceof ServerPlayer sp) {
                        PacketHandler.sendToPlayer(new SyncBackpackPacket(handler.serializeNBT()), sp);
                    }
                });
                // Passes the stored copy, so the UUID tags written by the handler land on the
                // stack the inventory keeps, not on the caller's.
                handleBackpackSlotChange(previousStack, items.get(slot));
            }
            if (!player.m_9236_().f_46443_ && player instanceof ServerPlayer sp) {
                scheduleSync();
            }
        }
    }

    @Override
    public int m_6643_() {
        return items.size();
    }

    @Override
    public boolean m_7983_() {
        return items.stream().allMatch(ItemStack::m_41619_);
    }

    @Nonnull
    @Override
    public ItemStack m_8020_(int index) {
        // Out-of-range reads return f_41583_ instead of throwing, which m_7407_ and m_8016_ rely
        // on.
        return index >= 0 && index < items.size() ? items.get(index) : ItemStack.f_41583_;
    }

    @Nonnull
    @Override
    public ItemStack m_7407_(int index, int count) {
        ItemStack stack = m_8020_(index).m_41777_(); // split a copy, so m_6836_ sees the old stack change
        if (stack.m_41619_()) return ItemStack.f_41583_;
        // Example: a slot of 5 with count 2 returns a stack of 2, and m_6836_ stores the remaining
        // 3.
        ItemStack result = stack.m_41620_(count);
        m_6836_(index, stack);
        return result;
    }

    @Nonnull
    @Override
    public ItemStack m_8016_(int index) {
        // The stored instance is returned and the slot is cleared through m_6836_, so removing a
        // backpack runs its save and owner reset.
        ItemStack stack = m_8020_(index);
        m_6836_(index, ItemStack.f_41583_);
        return stack;
    }

    @Override
    public void m_6836_(int index, @Nonnull ItemStack stack) {
        // Bad indexes and invalid items are logged and dropped; the caller gets no return value
        // telling it the write failed.
        if (index < 0 || index >= items.size()) {
            AltLogger.logError("[AccessoryInventory] Неверный индекс слота: {}", index);
            return;
        }
        if (!isItemValidForSlot(index, stack)) {
            AltLogger.logError("[AccessoryInventory] Некорректный предмет для слота {}: {}", 
                index, ForgeRegistries.ITEMS.getKey(stack.m_41720_()));
            return;
        }
        ItemStack previous = items.get(index).m_41777_();
        // Equal stacks return early, so no dirty flag is set and no sync is queued.
        if (ItemStack.m_41728_(previous, stack)) return;
        
        ItemStack newStack = stack.m_41777_();
        synchronized(this) {
            lastValidStates.put(index, previous);
            items.set(index, newStack);
            if (index == BACKPACK_SLOT) {
                handleBackpackSlotChange(previous, newStack);
            }
        }
        markDirty();
        if (!player.m_9236_().f_46443_) {
            scheduleSync();
        }
    }

    /**
     * For a newly equipped backpack it makes sure the top-level BackpackUUID exists, copies it
     * into BackpackData, and gives the stack a fresh UUID if another slot's backpack already holds
     * the same one. It then binds the handler to this player. The removed backpack's handler is
     * saved and unbound, and a BackpackSlotChangedEvent is posted on the server.
     */
    private void handleBackpackSlotChange(ItemStack oldStack, ItemStack newStack) {
        if (ItemStack.m_41728_(oldStack, newStack)) return;
        AltLogger.logDebug("[AccessoryInventory] Смена рюкзака: {} -> {}", 
            oldStack.m_41720_(), newStack.m_41720_());
        synchronized(this) {
            if (!newStack.m_41619_() && newStack.m_41720_() instanceof BackpackItem) {
                CompoundTag tag = newStack.m_41784_();
                if (!tag.m_128403_("BackpackUUID")) {
                    UUID uuid = UUID.randomUUID();
                    tag.m_128362_("BackpackUUID", uuid);
                    AltLogger.logDebug("[AccessoryInventory] Новый UUID для экипированного рюкзака: {}", uuid);
                }
                CompoundTag backpackData = tag.m_128441_("BackpackData") ? 
                    tag.m_128469_("BackpackData") : new CompoundTag();
                // BackpackData gets the top-level UUID only when it has none, so an existing inner
                // UUID is kept as is.
                if (!backpackData.m_128403_("BackpackUUID")) {
                    backpackData.m_128362_("BackpackUUID", tag.m_128342_("BackpackUUID"));
                    tag.m_128365_("BackpackData", backpackData);
                    newStack.m_41751_(tag);
                }
                UUID currentUuid = tag.m_128342_("BackpackUUID");
                for (ItemStack item : items) {
                    // The identity check skips newStack itself. Other slots can hold a
                    // BackpackItem only through setItemDirectly, copyFrom or deserializeNBT, which
                    // skip isItemValidForSlot.
                    if (item != newStack && item.m_41720_() instanceof BackpackItem) {
                        CompoundTag itemTag = item.m_41784_();
                        if (itemTag.m_128403_("BackpackUUID") && 
                            itemTag.m_128342_("BackpackUUID").equals(currentUuid)) {
                            UUID newUuid = UUID.randomUUID();
                            tag.m_128362_("BackpackUUID", newUuid);
                            backpackData.m_128362_("BackpackUUID", newUuid);
                            tag.m_128365_("BackpackData", backpackData);
                            newStack.m_41751_(tag);
                            AltLogger.logWarning("[AccessoryInventory] Исправлен дубликат UUID: {}", newUuid);
                            // Only the first clash is handled, and the new random UUID is not
                            // checked again.
                            break;
                        }
                    }
                }
                newStack.getCapability(ModCapabilities.BACKPACK_CAPABILITY).ifPresent(handler -> {
                    handler.updateBackpackStack(newStack);
                    handler.setOwner(this.player);
                });
            }
            if (!oldStack.m_41619_() && oldStack.m_41720_() instanceof BackpackItem) {
                oldStack.getCapability(ModCapabilities.BACKPACK_CAPABILITY).ifPresent(handler -> {
                    handler.saveImmediately();
                    handler.setOwner(null);
                });
            }
        }
        if (!player.m_9236_().f_46443_) {
            MinecraftForge.EVENT_BUS.post(new BackpackSlotChangedEvent(player, oldStack, newStack));
        }
        // These flags are set on both sides, but only the server sends them out via
        // sendSyncPacket.
        backpackNeedsUpdate = true;
        needsVisualUpdate = true;
        lastBackpackState = newStack.m_41777_();
    }

    private boolean isItemValidForSlot(int slot, ItemStack stack) {
        // Empty is accepted everywhere so slots can be cleared; otherwise backpacks fit only slot
        // 1 and plain accessories only the other slots.
        if (stack.m_41619_()) return true;
        if (slot == BACKPACK_SLOT) return stack.m_41720_() instanceof BackpackItem;
        return stack.m_41720_() instanceof AccessoryItem && 
               !(stack.m_41720_() instanceof BackpackItem);
    }

    @Override
    public void m_6596_() {
        markDirty();
        scheduleSync();
    }

    @Override
    public boolean m_6542_(@Nonnull Player player) {
        // Identity comparison, so only the owning player instance may use the container.
        return this.player == player;
    }

    @Override
    public void m_6211_() {
        // Goes through m_6836_ per slot so the backpack removal handling runs for slot 1.
        for (int i = 0; i < items.size(); i++) m_6836_(i, ItemStack.f_41583_);
    }

    public void markDirty() {
        needsSave = true;
    }

    /**
     * Does nothing on the client or for a non-ServerPlayer. While a task is pending, later calls
     * return at once, so several writes before f_8924_ runs it produce a single diff and packet.
     */
    public void scheduleSync() {
        if (syncScheduled || player == null || 
            player.m_9236_().f_46443_ || !(player instanceof ServerPlayer)) return;
        syncScheduled = true;
        ((ServerPlayer) player).f_8924_.execute(() -> {
            try {
                if (checkForChanges()) {
                    sendSyncPacket();
                    // The snapshot is refreshed only after a packet is built, so slots stay
                    // pending until checkForChanges sees them.
                    updateLastSynced();
                    AltLogger.logDebug("[AccessoryInventory] Синхронизация выполнена");
                }
            } finally {
                syncScheduled = false;
            }
        });
    }

    /**
     * Copies the first min(size, size) stacks without validation or backpack handling. The
     * snapshot is refreshed before scheduleSync, so the queued task finds no differences.
     */
    public void copyFrom(AccessoryInventory source) {
        for (int i = 0; i < Math.min(this.items.size(), source.items.size()); i++) {
            this.items.set(i, source.items.get(i).m_41777_());
        }
        this.needsSync = source.needsSync;
        this.needsSave = source.needsSave;
        this.updateLastSynced();
        this.markDirty();
        this.scheduleSync();
    }

    /**
     * Returns at the first differing slot and ignores backpackNeedsUpdate, so a pending backpack
     * refresh is sent only once some slot differs.
     */
    private boolean checkForChanges() {
        for (int i = 0; i < items.size(); i++) {
            ItemStack current = items.get(i);
            ItemStack last = lastSyncedItems.getOrDefault(i, ItemStack.f_41583_);
            if (!ItemStack.m_41728_(current, last)) return true;
        }
        return false;
    }

    private void sendSyncPacket() {
        ServerPlayer serverPlayer = (ServerPlayer) player;
        List<Pair<Integer, ItemStack>> changes = getChangedSlots();
        // Example: if slots 1 and 4 changed and backpackNeedsUpdate is set, the list holds entries
        // for 1, 4, then slot 1 again with IsBackpack, and the log reports 3.
        if (!changes.isEmpty() || backpackNeedsUpdate) {
            CompoundTag syncTag = new CompoundTag();
            ListTag changesList = new ListTag();
            for (Pair<Integer, ItemStack> entry : changes) {
                CompoundTag entryTag = new CompoundTag();
                entryTag.m_128405_("Slot", entry.getFirst());
                entry.getSecond().m_41739_(entryTag);
                changesList.add(entryTag);
            }
            boolean backpackIncluded = backpackNeedsUpdate;
            if (backpackNeedsUpdate) {
                CompoundTag backpackTag = new CompoundTag();
                backpackTag.m_128405_("Slot", BACKPACK_SLOT);
                items.get(BACKPACK_SLOT).m_41739_(backpackTag);
                backpackTag.m_128379_("IsBackpack", true);
                if (!items.get(BACKPACK_SLOT).m_41619_() && 
                    items.get(BACKPACK_SLOT).m_41720_() instanceof BackpackItem) {
                    items.get(BACKPACK_SLOT).getCapability(ModCapabilities.BACKPACK_CAPABILITY)
                        .ifPresent(handler -> {
                            backpackTag.m_128365_("BackpackData", handler.serializeNBT());
                        });
                }
                changesList.add(backpackTag);
                backpackNeedsUpdate = false;
            }
            syncTag.m_128365_("Changes", changesList);
            PacketHandler.sendToPlayer(new SyncAccessoryInventoryPacket(syncTag), serverPlayer);
            AltLogger.logDebug("[AccessoryInventory:Синхронизация] Отправлено изменений: {}", 
                changes.size() + (backpackIncluded ? 1 : 0));
        }
    }

    private List<Pair<Integer, ItemStack>> getChangedSlots() {
        List<Pair<Integer, ItemStack>> changes = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            ItemStack current = items.get(i);
            ItemStack last = lastSyncedItems.getOrDefault(i, ItemStack.f_41583_);
            if (!ItemStack.m_41728_(current, last)) {
                changes.add(Pair.of(i, current.m_41777_()));
            }
        }
        return changes;
    }

    private void updateLastSynced() {
        for (int i = 0; i < items.size(); i++) {
            lastSyncedItems.put(i, items.get(i).m_41777_());
        }
    }

    public NonNullList<ItemStack> getItems() {
        // A new list is built, but toArray hands over the stored stack objects, so editing one
        // changes the inventory without setting needsSave or queuing a sync.
        return NonNullList.m_122783_(ItemStack.f_41583_, items.toArray(new ItemStack[0]));
    }

    public boolean needsSave() {
        return needsSave;
    }

    public void setNeedsSave(boolean needsSave) {
        this.needsSave = needsSave;
    }

    public boolean needsVisualUpdate() {
        return needsVisualUpdate;
    }

    /**
     * Nothing in this class clears needsVisualUpdate, so outside code must call this once it has
     * redrawn.
     */
    public void resetVisualUpdateFlag() {
        this.needsVisualUpdate = false;
    }

    public Player getPlayer() {
        return player;
    }

    public ItemStack getLastBackpackState() {
        return lastBackpackState;
    }

    public void setLastBackpackState(ItemStack lastBackpackState) {
        this.lastBackpackState = lastBackpackState;
    }

    public boolean isBackpackNeedsUpdate() {
        return backpackNeedsUpdate;
    }

    public void setBackpackNeedsUpdate(boolean backpackNeedsUpdate) {
        this.backpackNeedsUpdate = backpackNeedsUpdate;
    }
}
