/*
 * Builds one menu that shows the player's hotbar, main inventory, armor, offhand, a 2x2 crafting
 * grid with its result, up to twelve accessory slots and a grid of backpack slots that wraps every
 * nine. The constructor collects raw slot positions from four builders and shifts them so the
 * smallest coordinates become zero. It then creates each slot and finds each group's menu index
 * range by scanning slot types. Backpack slots read and write through the BackpackHandler
 * capability of the stack in accessory slot 1, and only the first activeBackpackSlots of them act.
 * Shift-clicks route stacks between groups using those ranges, while crafting results are computed
 * for a ServerPlayer owner and sent to the client as menu slot 41.
 */
package ru.telletia.altcore.InventorySystem;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.game.ClientboundContainerSetSlotPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.CraftingContainer;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.ResultContainer;
import net.minecraft.world.inventory.ResultSlot;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.inventory.TransientCraftingContainer;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.item.crafting.RecipeType;

import org.jetbrains.annotations.NotNull;

import ru.telletia.altcore.Config.AltLogger;
import ru.telletia.altcore.Events.ModCapabilities;
import ru.telletia.altcore.item.AccessoryItem;
import ru.telletia.altcore.item.BackpackItem;

/**
 * Menu indices follow the order the builders run: hotbar 0-8, main inventory 9-35, armor 36-39
 * from head to feet, offhand 40, crafting result 41, crafting grid 42-45, then accessory slots,
 * then backpack slots.
 */
public class CustomPlayerInventory extends AbstractContainerMenu {
    final net.minecraft.world.entity.player.Inventory playerInventory;
    public final Player player;
    /**
     * Comes from the player's capability when present; its index 1 holds the backpack stack that
     * getBackpackHandler reads for every BackpackSlot.
     */
    private final AccessoryInventory accessoryInventory;
    /**
     * Passed to each BackpackSlot as its Slot container, but the BackpackSlot overrides of
     * m_7993_, m_5852_ and m_6201_ go to the backpack handler, so they do not use this container's
     * contents.
     */
    private final SimpleContainer backpackProxyContainer;
    /**
     * A slot's right or bottom edge is its position plus this size; SLOT_STEP, 20, is the distance
     * between neighbouring slots.
     */
    private static final int SLOT_SIZE = 18;
    private static final int SLOT_SPACING = 2;
    private static final int SLOT_STEP = SLOT_SIZE + SLOT_SPACING;
    private static final int PANEL_PADDING = 8;

    /**
     * Added to every raw coordinate when slots are created; the constructor sets them to minus the
     * smallest raw x and y.
     */
    private int offsetX = 0;
    private int offsetY = 0;

    /**
     * Right and bottom edges of the furthest slot after offsetting; recalculateMaxBounds counts
     * only slots whose m_6659_ is true.
     */
    private int maxSlotX = 0;
    private int maxSlotY = 0;

    /**
     * Raw positions before offsetting; when any accessory slot exists, its x of -84 is the
     * smallest raw x and pushes every other group right.
     */
    private static final int ACCESSORY_START_X_RAW = -84;
    private static final int ACCESSORY_START_Y_RAW = 4;
    private static final int MAIN_INVENTORY_START_X_RAW = 0;
    private static final int MAIN_INVENTORY_START_Y_RAW = 84;
    private static final int HOTBAR_Y_RAW = 150;
    private static final int ARMOR_START_X_RAW = 0;
    private static final int ARMOR_START_Y_RAW = 4;
    private static final int OFFHAND_X_RAW = 60;
    private static final int OFFHAND_Y_RAW = 64;
    private static final int CRAFTING_START_X_RAW = 104;
    private static final int CRAFTING_START_Y_RAW = 20;
    private static final int CRAFTING_RESULT_X_OFFSET = 58;
    private static final int CRAFTING_RESULT_Y_OFFSET = 10;
    /**
     * The backpack grid starts 184 to the right of the armor column, level with the top armor
     * slot.
     */
    private static final int BACKPACK_BASE_X_RAW = ARMOR_START_X_RAW + 184;
    private static final int BACKPACK_BASE_Y_RAW = ARMOR_START_Y_RAW;

    private final TransientCraftingContainer craftSlots;
    final ResultContainer resultSlots = new ResultContainer();
    /**
     * Raw values, without offsetX and offsetY applied.
     */
    public static final int CRAFTING_SLOT_X = CRAFTING_START_X_RAW;
    public static final int CRAFTING_SLOT_Y = CRAFTING_START_Y_RAW;

    /**
     * Inclusive menu index ranges filled by updateSlotRanges; -1 means the group has no slot.
     */
    private int hotbarStart = -1;
    private int hotbarEnd = -1;
    private int inventoryStart = -1;
    private int inventoryEnd = -1;
    private int armorStart = -1;
    private int armorEnd = -1;
    private int offhandSlot = -1;
    private int accessoryStart = -1;
    private int accessoryEnd = -1;
    private int backpackStart = -1;
    private int backpackEnd = -1;
    /**
     * Field initialisers run before the constructor body, so this is already set when
     * backpackProxyContainer and addRawBackpackSlots use it.
     */
    private final int maxBackpackSlots = BackpackHandler.getConfiguredMaxSlots();
    /**
     * Number of usable backpack slots: 0 without a backpack handler and capped at
     * maxBackpackSlots, set only by refreshBackpackState.
     */
    private int activeBackpackSlots = 0;

    /**
     * Holds a slot's index, raw position and builder, so the Slot object is created only once the
     * final offset is known.
     */
    private static class RawSlotData {
        final int index;
        final int x;
        final int y;
        final SlotConstructor constructor;

        RawSlotData(int index, int x, int y, SlotConstructor constructor) {
            this.index = index;
            this.x = x;
            this.y = y;
            this.constructor = constructor;
        }
    }

    @FunctionalInterface
    private interface SlotConstructor {
        Slot create(int index, int x, int y);
    }

    public CustomPlayerInventory(int id, net.minecraft.world.entity.player.Inventory inventory) {
        super(ModMenus.CUSTOM_PLAYER_INVENTORY.get(), id);
        this.playerInventory = inventory;
        this.player = playerInventory.f_35978_;
        // Passing this menu as the grid's owner makes grid edits call back into m_6199_, which
        // rebuilds the crafting result.
        this.craftSlots = new TransientCraftingContainer(this, 2, 2);
        // Without the capability, a new AccessoryInventory for this player is built here, separate
        // from any capability instance.
        this.accessoryInventory = inventory.f_35978_.getCapability(ModCapabilities.ACCESSORY_INVENTORY).orElseGet(() -> {
            AltLogger.logError("[CustomPlayerInventory] Accessory capability not found, using temporary fallback");
            return new AccessoryInventory(inventory.f_35978_);
        });
        this.backpackProxyContainer = new SimpleContainer(this.maxBackpackSlots);
        // Builder order fixes each slot's menu index, and the 41 sent by updateCraftingResult
        // depends on it.
        List<RawSlotData> rawSlots = new ArrayList<>();
        addRawPlayerSlots(rawSlots);
        addRawCraftingSlots(rawSlots);
        addRawAccessorySlots(rawSlots);
        addRawBackpackSlots(rawSlots);
        //Сдвигаем слоты так, чтобы минимальные координаты стали нулевыми
        int minX = rawSlots.stream().mapToInt(s -> s.x).min().orElse(0);
        int minY = rawSlots.stream().mapToInt(s -> s.y).min().orElse(0);
        // Example: the accessory column at raw (-84, 4) gives minX -84 and minY 4, so offsetX is
        // 84 and offsetY is -4; hotbar slot 0 at raw (0, 150) lands at (84, 146).
        this.offsetX = -minX;
        this.offsetY = -minY;
        for (RawSlotData data : rawSlots) {
            Slot slot = data.constructor.create(data.index, data.x + offsetX, data.y + offsetY);
            // m_38897_ receives slots in list order, so menu indices match the builder order.
            this.m_38897_(slot);
            // This pass counts every slot, including backpack slots not yet known to be active;
            // recalculateMaxBounds replaces these values below.
            int right = data.x + offsetX + SLOT_SIZE;
            int bottom = data.y + offsetY + SLOT_SIZE;
            if (right > maxSlotX) maxSlotX = right;
            if (bottom > maxSlotY) maxSlotY = bottom;
        }
        // Order matters: the active backpack count must be known before recalculateMaxBounds asks
        // each BackpackSlot for m_6659_, which depends on it.
        refreshBackpackState();
        updateSlotRanges();
        recalculateMaxBounds();
    }

    private void addRawPlayerSlots(List<RawSlotData> list) {
        // Hotbar uses indices 0-8, main inventory 9-35, armor 39 down to 36 (head first), offhand
        // 40.
        for (int i = 0; i < 9; i++) {
            int slotIdx = i;
            list.add(new RawSlotData(i, MAIN_INVENTORY_START_X_RAW + i * SLOT_STEP, HOTBAR_Y_RAW, (idx, x, y) -> new Slot(playerInventory, slotIdx, x, y)));
        }
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                int slotIdx = col + row * 9 + 9;
                list.add(new RawSlotData(slotIdx, MAIN_INVENTORY_START_X_RAW + col * SLOT_STEP, MAIN_INVENTORY_START_Y_RAW + row * SLOT_STEP, (idx, x, y) -> new Slot(playerInventory, slotIdx, x, y)));
            }
        }
        int[] armorSlots = {39, 38, 37, 36};
        EquipmentSlot[] armorTypes = {EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET};
        for (int i = 0; i < armorSlots.length; i++) {
            int slotIdx = armorSlots[i];
            EquipmentSlot type = armorTypes[i];
            // i steps down the column, so the head slot sits at raw y 4 and the feet slot three
            // steps lower at y 64.
            list.add(new RawSlotData(slotIdx, ARMOR_START_X_RAW, ARMOR_START_Y_RAW + i * SLOT_STEP, (idx, x, y) -> new ArmorSlot(playerInventory, slotIdx, x, y, type)));
        }
        // The offhand uses player inventory index 40 and sits at raw (60, 64), level with the feet
        // slot.
        list.add(new RawSlotData(40, OFFHAND_X_RAW, OFFHAND_Y_RAW, (idx, x, y) -> new Slot(playerInventory, 40, x, y)));
    }

    private void addRawCraftingSlots(List<RawSlotData> list) {
        // Added before the grid, so it takes menu index 41 and the grid takes 42 to 45; it is tied
        // to craftSlots and to index 0 of resultSlots, at raw (162, 30).
        list.add(new RawSlotData(0, CRAFTING_START_X_RAW + CRAFTING_RESULT_X_OFFSET, CRAFTING_START_Y_RAW + CRAFTING_RESULT_Y_OFFSET, (idx, x, y) -> new ResultSlot(this.player, craftSlots, resultSlots, 0, x, y)));
        for (int i = 0; i < 2; i++) {
            for (int j = 0; j < 2; j++) {
                // Grid index j + i * 2 runs row by row: 0 and 1 on the top row, 2 and 3 below.
                int slotIdx = j + i * 2;
                list.add(new RawSlotData(slotIdx, CRAFTING_START_X_RAW + j * SLOT_STEP, CRAFTING_START_Y_RAW + i * SLOT_STEP, (idx, x, y) -> new Slot(craftSlots, slotIdx, x, y)));
            }
        }
    }

    private void addRawAccessorySlots(List<RawSlotData> list) {
        // At most 12 accessory slots are built, however large the accessory container is.
        int availableSlots = Math.min(accessoryInventory.m_6643_(), 12);
        for (int row = 0; row < 5; row++) {
            for (int col = 0; col < 4; col++) {
                int slotIdx = row * 4 + col;
                // Returns from the whole method: with 12 available slots only rows 0 to 2 of the 5
                // by 4 loop are filled.
                if (slotIdx >= availableSlots) return;
                int sIdx = slotIdx;
                list.add(new RawSlotData(slotIdx, ACCESSORY_START_X_RAW + col * SLOT_STEP, ACCESSORY_START_Y_RAW + row * SLOT_STEP,
                        (idx, x, y) -> new AccessorySlot(accessoryInventory, sIdx, x, y, this)));
            }
        }
    }

    private void addRawBackpackSlots(List<RawSlotData> list) {
        // Every configured slot is built, active or not; isBackpackSlotActive decides later which
        // ones act. Example: i = 10 gives row 1, col 1, raw (204, 24).
        for (int i = 0; i < maxBackpackSlots; i++) {
            int row = i / 9;
            int col = i % 9;
            int x = BACKPACK_BASE_X_RAW + col * SLOT_STEP;
            int y = BACKPACK_BASE_Y_RAW + row * SLOT_STEP;
            int slotIndex = i;
            list.add(new RawSlotData(i, x, y, (idx, sx, sy) -> new BackpackSlot(slotIndex, sx, sy, this)));
        }
    }

    //Системы рюкзаков
    private Optional<BackpackHandler> getBackpackHandler() {
        ItemStack backpack = getBackpackItem();
        if (backpack.m_41619_() || !(backpack.m_41720_() instanceof ru.telletia.altcore.item.BackpackItem)) {
            return Optional.empty();
        }
        return backpack.getCapability(ModCapabilities.BACKPACK_CAPABILITY).resolve();
    }

    private void refreshBackpackState() {
        // Capping at maxBackpackSlots keeps the active count within the slots that were built.
        this.activeBackpackSlots = getBackpackHandler()
                .map(handler -> Math.min(handler.getActiveSlots(), maxBackpackSlots))
                .orElse(0);
    }

    /**
     * Takes a backpack index counted from 0, not a menu index.
     */
    public boolean isBackpackSlotActive(int slotIndex) {
        return slotIndex >= 0 && slotIndex < activeBackpackSlots;
    }

    /**
     * Ranges come from slot types rather than fixed numbers, and each group is taken as
     * contiguous: start is the first match, end the last.
     */
    private void updateSlotRanges() {
        hotbarStart = hotbarEnd = inventoryStart = inventoryEnd = -1;
        armorStart = armorEnd = offhandSlot = accessoryStart = accessoryEnd = backpackStart = backpackEnd = -1;
        for (int i = 0; i < this.f_38839_.size(); i++) {
            Slot slot = this.f_38839_.get(i);
            if (slot == null) continue;
            // ArmorSlot must be tested before the playerInventory check, because armor slots also
            // use playerInventory as their container.
            if (slot instanceof ArmorSlot) {
                if (armorStart == -1) armorStart = i;
                armorEnd = i;
            } else if (slot instanceof AccessorySlot) {
                if (accessoryStart == -1) accessoryStart = i;
                accessoryEnd = i;
            } else if (slot instanceof BackpackSlot) {
                if (backpackStart == -1) backpackStart = i;
                backpackEnd = i;
            } else if (slot.f_40218_ == playerInventory) {
                int invIndex = slot.m_150661_();
                if (invIndex >= 0 && invIndex <= 8) {
                    if (hotbarStart == -1) hotbarStart = i;
                    hotbarEnd = i;
                } else if (invIndex >= 9 && invIndex <= 35) {
                    if (inventoryStart == -1) inventoryStart = i;
                    inventoryEnd = i;
                } else if (invIndex == 40) {
                    offhandSlot = i;
                }
            }
        }
    }

    /**
     * Slots hidden through setViewportVisible or past the active backpack count are skipped; with
     * no visible slot both edges stay 0.
     */
    private void recalculateMaxBounds() {
        maxSlotX = 0;
        maxSlotY = 0;
        for (Slot slot : this.f_38839_) {
            if (!slot.m_6659_()) continue;
            int right = slot.f_40220_ + SLOT_SIZE;
            int bottom = slot.f_40221_ + SLOT_SIZE;
            if (right > maxSlotX) maxSlotX = right;
            if (bottom > maxSlotY) maxSlotY = bottom;
        }
    }

    //Слоты рюкзака
    public synchronized void updateBackpackSlots() {
        try {
            refreshBackpackState();
            recalculateMaxBounds();
            if (!this.player.m_9236_().f_46443_) {
                this.m_38946_();
            }
        } catch (Exception e) {
            AltLogger.logError("Ошибка при обновлении слотов рюкзака: " + e.getMessage());
        }
    }

    @Override
    public void m_182410_(int stateId, List<ItemStack> items, @NotNull ItemStack carried) {
        for (int i = 0; i < items.size() && i < this.f_38839_.size(); i++) {
            Slot slot = this.f_38839_.get(i);
            ItemStack incoming = items.get(i);
            ItemStack current = slot.m_7993_();
            if (!ItemStack.m_41728_(current, incoming)) {
                slot.m_5852_(incoming);
            }
        }
        // The slot stacks are already applied, so super gets an empty list along with the state id
        // and carried stack.
        super.m_182410_(stateId, List.of(), carried);
    }

    @Override
    @NotNull
    public ItemStack m_7648_(@NotNull Player player, int index) {
        ItemStack itemstack = ItemStack.f_41583_;
        if (index < 0 || index >= this.f_38839_.size()) return ItemStack.f_41583_;
        Slot slot = this.f_38839_.get(index);
        // For a BackpackSlot past activeBackpackSlots both checks fail, so shift-clicking it does
        // nothing.
        if (slot == null || !slot.m_6659_() || !slot.m_6657_()) return itemstack;

        ItemStack stackInSlot = slot.m_7993_();
        itemstack = stackInSlot.m_41777_();

        // A backpack whose BackpackUUID BackpackLockManager reports as locked cannot be
        // shift-clicked out of any slot.
        if (stackInSlot.m_41720_() instanceof ru.telletia.altcore.item.BackpackItem) {
            CompoundTag tag = stackInSlot.m_41783_();
            if (tag != null && tag.m_128403_("BackpackUUID")) {
                if (BackpackLockManager.isLocked(tag.m_128342_("BackpackUUID"))) {
                    return ItemStack.f_41583_;
                }
            }
        }

        // Only active backpack slots are targets. Example: with 12 accessory slots the backpack
        // starts at menu index 58; with 6 active the range is 58 to 63, passed as end 64 like
        // every other range here.
        int backpackActiveEnd = (backpackStart == -1) ? -1 : backpackStart + activeBackpackSlots - 1;
        // When false, the backpack step is skipped, so a failed inventory move falls through to
        // the count check at the end instead of returning early.
        boolean hasValidBackpack = backpackStart != -1 && activeBackpackSlots > 0 && backpackActiveEnd >= backpackStart;

        // Grid and result stacks go to the hotbar, then the main inventory, then the active
        // backpack slots.
        if (isCraftingSlot(index) || slot instanceof ResultSlot) {
            if (!this.m_38903_(stackInSlot, hotbarStart, hotbarEnd + 1, false)) {
                if (!this.m_38903_(stackInSlot, inventoryStart, inventoryEnd + 1, false)) {
                    if (hasValidBackpack && !this.m_38903_(stackInSlot, backpackStart, backpackActiveEnd + 1, false)) {
                        return ItemStack.f_41583_;
                    }
                }
            }
        } else if (index == offhandSlot) {
            if (!this.m_38903_(stackInSlot, hotbarStart, hotbarEnd + 1, false)) {
                if (!this.m_38903_(stackInSlot, inventoryStart, inventoryEnd + 1, false)) {
                    if (hasValidBackpack && !this.m_38903_(stackInSlot, backpackStart, backpackActiveEnd + 1, false)) {
                        return ItemStack.f_41583_;
                    }
                }
            }
        } else if (index >= armorStart && index <= armorEnd) {
            if (!this.m_38903_(stackInSlot, hotbarStart, hotbarEnd + 1, false)) {
                if (!this.m_38903_(stackInSlot, inventoryStart, inventoryEnd + 1, false)) {
                    if (hasValidBackpack && !this.m_38903_(stackInSlot, backpackStart, backpackActiveEnd + 1, false)) {
                        return ItemStack.f_41583_;
                    }
                }
            }
        } else if (index >= hotbarStart && index <= hotbarEnd) {
            if (!this.m_38903_(stackInSlot, armorStart, armorEnd + 1, false)) {
                if (!this.m_38903_(stackInSlot, accessoryStart, accessoryEnd + 1, false)) {
                    if (!this.m_38903_(stackInSlot, inventoryStart, inventoryEnd + 1, false)) {
                        if (hasValidBackpack && !this.m_38903_(stackInSlot, backpackStart, backpackActiveEnd + 1, false)) {
                            return ItemStack.f_41583_;
                        }
                    }
                }
            }
        } else if (index >= inventoryStart && index <= inventoryEnd) {
            if (!this.m_38903_(stackInSlot, armorStart, armorEnd + 1, false)) {
                if (!this.m_38903_(stackInSlot, accessoryStart, accessoryEnd + 1, false)) {
                    if (!this.m_38903_(stackInSlot, hotbarStart, hotbarEnd + 1, false)) {
                        if (hasValidBackpack && !this.m_38903_(stackInSlot, backpackStart, backpackActiveEnd + 1, false)) {
                            return ItemStack.f_41583_;
                        }
                    }
                }
            }
        } else if (index >= accessoryStart && index <= accessoryEnd) {
            if (!this.m_38903_(stackInSlot, hotbarStart, hotbarEnd + 1, false)) {
                if (!this.m_38903_(stackInSlot, inventoryStart, inventoryEnd + 1, false)) {
                    if (hasValidBackpack && !this.m_38903_(stackInSlot, backpackStart, backpackActiveEnd + 1, false)) {
                        return ItemStack.f_41583_;
                    }
                }
            }
        } else if (slot instanceof BackpackSlot) {
            if (!this.m_38903_(stackInSlot, hotbarStart, hotbarEnd + 1, false)) {
                if (!this.m_38903_(stackInSlot, inventoryStart, inventoryEnd + 1, false)) {
                    return ItemStack.f_41583_;
                }
            }
        }

        // If the moves left stackInSlot empty the slot is cleared, otherwise m_6654_ is called,
        // which a BackpackSlot uses to save its handler.
        if (stackInSlot.m_41619_()) {
            slot.m_5852_(ItemStack.f_41583_);
        } else {
            slot.m_6654_();
        }

        // An unchanged count means nothing moved, so the empty stack is returned.
        if (stackInSlot.m_41613_() == itemstack.m_41613_()) {
            return ItemStack.f_41583_;
        }

        slot.m_142406_(player, stackInSlot);
        // For the crafting result, player.m_36176_ is also called with the remaining stackInSlot.
        if (slot instanceof ResultSlot) {
            player.m_36176_(stackInSlot, false);
        }
        return itemstack;
    }

    /**
     * Matches grid slots by container identity; the result slot uses resultSlots and is caught by
     * its ResultSlot type instead. Callers pass an index already checked against the slot list.
     */
    private boolean isCraftingSlot(int slotIndex) {
        Slot slot = this.f_38839_.get(slotIndex);
        return slot != null && slot.f_40218_ == this.craftSlots;
    }

    @Override
    public void m_150399_(int slotId, int dragType, @NotNull ClickType clickType, @NotNull Player player) {
        if (slotId >= 0 && slotId < this.f_38839_.size()) {
            Slot slot = this.f_38839_.get(slotId);
            // Any click on a BackpackSlot holding a BackpackItem returns without calling super, so
            // such a stack cannot be picked up or swapped from the backpack grid.
            if (slot instanceof BackpackSlot && slot.m_7993_().m_41720_() instanceof ru.telletia.altcore.item.BackpackItem) {
                return;
            }
        }
        super.m_150399_(slotId, dragType, clickType, player);
    }

    @Override
    public void m_6877_(@NotNull Player player) {
        // After super, each non-empty grid stack goes to the closing player's inventory through
        // m_36054_, or to m_36176_ when that returns false, and the grid cell is then set empty.
        super.m_6877_(player);
        for (int i = 0; i < this.craftSlots.m_6643_(); i++) {
            ItemStack stack = this.craftSlots.m_8020_(i);
            if (!stack.m_41619_()) {
                boolean added = player.m_150109_().m_36054_(stack);
                if (!added) player.m_36176_(stack, false);
                this.craftSlots.m_6836_(i, ItemStack.f_41583_);
            }
        }
        // Only a ServerPlayer gets m_182423_ called on its f_36096_.
        if (player instanceof ServerPlayer serverPlayer) {
            serverPlayer.f_36096_.m_182423_();
        }
    }

    @Override
    public boolean m_6875_(@NotNull Player player) {
        // The /inv command shows another player's inventory to its caller, so the viewer need not
        // be the owner; the menu stays valid while both are alive.
        return player.m_6084_() && this.player.m_6084_();
    }

    @Override
    public void m_6199_(@NotNull Container inventory) {
        // Grid edits rebuild the crafting result; accessory edits recount active backpack slots
        // because the backpack may have entered or left slot 1, but bounds are not recomputed
        // here.
        if (inventory == craftSlots) updateCraftingResult();
        if (inventory == accessoryInventory) refreshBackpackState();
    }

    void updateCraftingResult() {
        // Runs only when the level's f_46443_ flag is false and the owner is a ServerPlayer;
        // otherwise the result slot is left as it was.
        if (!this.player.m_9236_().f_46443_ && this.player instanceof ServerPlayer serverPlayer) {
            ItemStack result = ItemStack.f_41583_;
            Optional<CraftingRecipe> optional = this.player.m_9236_().m_7654_().m_129894_().m_44015_(RecipeType.f_44107_, craftSlots, this.player.m_9236_());
            if (optional.isPresent()) {
                CraftingRecipe recipe = optional.get();
                // The assembled result is used only when resultSlots.m_40135_ returns true for
                // this player; otherwise the result stays empty.
                if (resultSlots.m_40135_(this.player.m_9236_(), serverPlayer, recipe)) {
                    result = recipe.m_5874_(this.craftSlots, this.player.m_9236_().m_9598_());
                }
            }
            resultSlots.m_6836_(0, result);
            // The result, or the empty stack when nothing matched, goes to the client as menu slot
            // 41, the result slot's index under the builder order.
            serverPlayer.f_8906_.m_9829_(new ClientboundContainerSetSlotPacket(this.f_38840_, this.m_182425_(), 41, result));
        }
    }

    /**
     * Edges in offset coordinates, measured from 0, covering every visible slot.
     */
    public int getMaxSlotX() { return maxSlotX; }
    public int getMaxSlotY() { return maxSlotY; }
    public Optional<AccessoryInventory> getAccessoryInventory() { return Optional.ofNullable(accessoryInventory); }
    CraftingContainer getCraftSlots() { return craftSlots; }
    /**
     * Accessory index 1 is the backpack slot; AccessorySlot admits only a BackpackItem there.
     */
    public ItemStack getBackpackItem() { return this.accessoryInventory.m_8020_(1); }
    public Player getPlayer() { return player; }
    /**
     * Unlike refreshBackpackState, this requires a BackpackUUID tag, skips the item type check and
     * does not cap at maxBackpackSlots; a stack without a tag or without the UUID gives 0.
     */
    public int getBackpackSlotsCount() {
        ItemStack backpack = getBackpackItem();
        if (backpack.m_41619_()) return 0;
        if (!backpack.m_41782_()) return 0;
        if (!backpack.m_41783_().m_128403_("BackpackUUID")) return 0;
        return backpack.getCapability(ModCapabilities.BACKPACK_CAPABILITY)
                .map(handler -> handler.getActiveSlots())
                .orElse(0);
    }

    /**
     * Player inventory slot that admits only armor for one EquipmentSlot and plays a sound when
     * its stack changes.
     */
    public static class ArmorSlot extends Slot {
        final EquipmentSlot slotType;
        private final Player player;
        public ArmorSlot(net.minecraft.world.entity.player.Inventory inventory, int index, int x, int y, EquipmentSlot slotType) {
            super(inventory, index, x, y);
            this.slotType = slotType;
            this.player = inventory.f_35978_;
        }
        @Override
        public void m_5852_(@NotNull ItemStack stack) {
            ItemStack oldStack = this.m_7993_().m_41777_();
            super.m_5852_(stack);
            // The sound plays only when m_41728_ reports the new stack differs from the old one
            // and the level's m_5776_ check is false.
            if (!ItemStack.m_41728_(stack, oldStack) && !player.m_9236_().m_5776_()) {
                SoundEvent sound = getEquipSound(stack);
                player.m_9236_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), sound, SoundSource.PLAYERS, 1.0F, 1.0F);
            }
        }
        private SoundEvent getEquipSound(ItemStack stack) {
            // Armor takes its sound from m_40401_().m_7344_(); anything else, including an empty
            // stack, uses f_11675_.
            if (stack.m_41720_() instanceof ArmorItem armorItem) return armorItem.m_40401_().m_7344_();
            return SoundEvents.f_11675_;
        }
        @Override
        public boolean m_5857_(ItemStack stack) {
            return stack.m_41720_() instanceof ArmorItem && ((ArmorItem) stack.m_41720_()).m_40402_() == slotType;
        }
    }

    /**
     * Slot over the accessory container; index 1 admits only backpacks and every other index only
     * non-backpack accessories.
     */
    public static class AccessorySlot extends Slot {
        private final AccessoryInventory accessoryInventory;
        private final int slotIndex;
        private final CustomPlayerInventory menu;
        /**
         * Cleared through setViewportVisible to hide the slot, which also removes it from
         * recalculateMaxBounds.
         */
        private boolean viewportVisible = true;

        public AccessorySlot(AccessoryInventory inventory, int index, int x, int y, CustomPlayerInventory menu) {
            super(inventory, index, x, y);
            this.accessoryInventory = inventory;
            this.slotIndex = index;
            this.menu = menu;
        }

        public void setViewportVisible(boolean viewportVisible) {
            this.viewportVisible = viewportVisible;
        }

        public boolean isLogicallyActive() {
            return true;
        }

        @Override
        public boolean m_6659_() {
            return viewportVisible && isLogicallyActive();
        }

        @Override
        public boolean m_5857_(@NotNull ItemStack stack) {
            // Example: an AccessoryItem that is not a BackpackItem fits index 0 but not index 1,
            // and a BackpackItem fits only index 1.
            if (slotIndex == 1) return stack.m_41720_() instanceof ru.telletia.altcore.item.BackpackItem;
            return stack.m_41720_() instanceof ru.telletia.altcore.item.AccessoryItem
                    && !(stack.m_41720_() instanceof ru.telletia.altcore.item.BackpackItem);
        }

        @Override
        public void m_5852_(@NotNull ItemStack stack) {
            ItemStack oldStack = this.m_7993_().m_41777_();
            super.m_5852_(stack);
            if (!ItemStack.m_41728_(stack, oldStack) && !accessoryInventory.getPlayer().m_9236_().m_5776_()) {
                Player player = accessoryInventory.getPlayer();
                if (player != null) {
                    SoundEvent sound = getEquipSound(stack);
                    player.m_9236_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), sound, SoundSource.PLAYERS, 1.0F, 1.0F);
                }
            }
        }

        private SoundEvent getEquipSound(ItemStack stack) {
            if (stack.m_41720_() instanceof ru.telletia.altcore.item.AccessoryItem accessory) {
                // Sound picked by accessory type; types without a case and non-accessory stacks
                // use f_11675_.
                return switch (accessory.getAccessoryType()) {
                    case BACKPACK -> SoundEvents.f_11678_;
                    case RING -> SoundEvents.f_11676_;
                    case AMULET -> SoundEvents.f_11673_;
                    default -> SoundEvents.f_11675_;
                };
            }
            return SoundEvents.f_11675_;
        }
    }

    /**
     * Slot whose stack lives in the current backpack's handler; its index is a backpack index from
     * 0, and it acts only while below activeBackpackSlots with viewportVisible set.
     */
    public static class BackpackSlot extends Slot {
        private final int slotIndex;
        private final CustomPlayerInventory menu;
        private boolean viewportVisible = true;

        public BackpackSlot(int index, int x, int y, CustomPlayerInventory menu) {
            super(menu.backpackProxyContainer, index, x, y);
            this.slotIndex = index;
            this.menu = menu;
        }

        private Optional<BackpackHandler> handler() {
            return this.menu.getBackpackHandler();
        }

        public void setViewportVisible(boolean viewportVisible) {
            this.viewportVisible = viewportVisible;
        }

        public boolean isLogicallyActive() {
            return this.menu.isBackpackSlotActive(this.slotIndex);
        }

        @Override
        public boolean m_6659_() {
            return viewportVisible && isLogicallyActive();
        }

        @Override
        public boolean m_6657_() {
            return m_6659_() && !m_7993_().m_41619_();
        }

        @Override
        @NotNull
        public ItemStack m_7993_() {
            // An inactive slot or a missing handler reads as empty, so contents past the active
            // count are not shown or moved through this slot.
            if (!m_6659_()) return ItemStack.f_41583_;
            return handler().map(h -> h.getStackInSlot(slotIndex)).orElse(ItemStack.f_41583_);
        }

        @Override
        public void m_5852_(@NotNull ItemStack stack) {
            // An inactive slot ignores the write; otherwise the handler is updated and m_6654_
            // saves it at once.
            if (!m_6659_()) return;
            handler().ifPresent(h -> h.setStackInSlot(slotIndex, stack));
            m_6654_();
        }

        @Override
        public boolean m_5857_(@NotNull ItemStack stack) {
            // Backpacks never fit, and nothing fits while BackpackLockManager reports the backpack
            // stack locked or when no handler exists.
            if (!m_6659_()) return false;
            if (stack.m_41720_() instanceof ru.telletia.altcore.item.BackpackItem) return false;
            return handler().map(h -> !BackpackLockManager.isBackpackLocked(h.getBackpackStack())).orElse(false);
        }

        @Override
        public boolean m_8010_(@NotNull Player player) {
            if (!m_6659_()) return false;
            // Taking out follows the same lock rule as placing.
            return handler().map(h -> !BackpackLockManager.isBackpackLocked(h.getBackpackStack())).orElse(false);
        }

        @Override
        @NotNull
        public ItemStack m_6201_(int amount) {
            if (!m_6659_()) return ItemStack.f_41583_;
            // Removal goes to extractItem with false as its last argument; an inactive slot or
            // missing handler yields the empty stack.
            return handler().map(h -> h.extractItem(slotIndex, amount, false)).orElse(ItemStack.f_41583_);
        }

        @Override
        public void m_6654_() {
            // The handler is saved before the usual Slot notification runs.
            handler().ifPresent(BackpackHandler::saveImmediately);
            super.m_6654_();
        }

        @Override
        public int m_6641_() { return 64; }
        @Override
        public int m_5866_(@NotNull ItemStack stack) { return m_6641_(); }
    }
}
