/*
 * Menu that shows a backpack item's inventory above the player's main inventory and hotbar, on
 * both server and client. The constructor finds the backpack stack in the hand it was opened from,
 * then in the other hand, then falls back to a stack sent with the open request. It takes that
 * stack's capability handler and builds the slots from it; fromNetwork rebuilds the same menu on
 * the client from the buffer. Clicks, shift-moves and slot access check BackpackLockManager, and
 * stillValid checks that the source hand still holds a backpack with the expected UUID. Closing
 * the menu unlocks that UUID, and setHandler swaps in a new handler and rebuilds every slot.
 */
package ru.telletia.altcore.InventorySystem;

import java.util.UUID;

import javax.annotation.Nonnull;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.items.SlotItemHandler;

import org.jetbrains.annotations.NotNull;

import ru.telletia.altcore.Config.AltLogger;
import ru.telletia.altcore.Events.ModCapabilities;
import ru.telletia.altcore.Network.PacketHandler;
import ru.telletia.altcore.Network.SyncBackpackPacket;
import ru.telletia.altcore.item.BackpackItem;

public class BackpackContainer extends AbstractContainerMenu {
    private static final int SLOT_SIZE = 18;
    private static final int SLOT_SPACING = 2;
    private static final int START_X = 0;

    public BackpackHandler handler;
    public final ItemStack backpackItem; // Стак рюкзака, найденный в руке игрока, или запасной
    private final Inventory playerInventory;
    private final Player player;
    private final InteractionHand sourceHand;
    private final UUID backpackUuid;
    /**
     * Inventory index the backpack was taken from, compared with the dragType of SWAP clicks so
     * number-key swaps cannot move it out while the menu is open.
     */
    private final int protectedSwapSlot;

    public BackpackContainer(int windowId, Inventory playerInventory, InteractionHand sourceHand, UUID backpackUuid, ItemStack fallbackStack) {
        super((MenuType<?>) ModMenus.BACKPACK.get(), windowId);
        this.playerInventory = playerInventory;
        this.player = playerInventory.f_35978_;
        this.sourceHand = sourceHand;
        this.backpackUuid = backpackUuid;
        // For the main hand this is the selected hotbar index (0–8); 40 is the offhand slot index
        // in the player inventory.
        this.protectedSwapSlot = sourceHand == InteractionHand.MAIN_HAND ? playerInventory.f_35977_ : 40;
        // The stack must be resolved before the handler, because the handler lookup reads its
        // capability first and only then the fallback.
        this.backpackItem = resolveBackpackStack(player, sourceHand, backpackUuid, fallbackStack);
        this.handler = resolveHandler(backpackItem, fallbackStack);

        this.handler.setOwner(this.player);
        createSlots(playerInventory);
    }

    /**
     * Reads hand, UUID and item stack in this fixed order, so the server side must write them to
     * the buffer in the same order.
     */
    public static BackpackContainer fromNetwork(int windowId, Inventory playerInventory, FriendlyByteBuf data) {
        return new BackpackContainer(windowId,
                playerInventory,
                data.m_130066_(InteractionHand.class),
                data.m_130259_(),
                data.m_130267_());
    }

    /**
     * Tries the capability on the resolved stack, then on the fallback stack, and only if both are
     * absent builds a new handler over whichever of the two is non-empty. That last handler is
     * sized from the item via resolveInventorySize.
     */
    private BackpackHandler resolveHandler(ItemStack resolvedStack, ItemStack fallbackStack) {
        return resolvedStack.getCapability(ModCapabilities.BACKPACK_CAPABILITY)
                .orElseGet(() -> fallbackStack.getCapability(ModCapabilities.BACKPACK_CAPABILITY)
                        .orElseGet(() -> {
                            AltLogger.logError("[BackpackContainer] Capability not found, creating fallback handler");
                            ItemStack source = resolvedStack.m_41619_() ? fallbackStack : resolvedStack;
                            return new BackpackHandler(source, resolveInventorySize(source));
                        }));
    }

    private static int resolveInventorySize(ItemStack stack) {
        // Stacks that are not a BackpackItem, including an empty stack, get one row of 9 slots.
        return stack.m_41720_() instanceof BackpackItem backpackItem
                ? backpackItem.getInventorySize()
                : 9;
    }

    /**
     * Search order is source hand, then the other hand, then the fallback; a hand only matches
     * when its backpack carries the same BackpackUUID, so a different backpack in the other hand
     * is skipped.
     */
    private static ItemStack resolveBackpackStack(Player player, InteractionHand sourceHand, UUID expectedUuid, ItemStack fallbackStack) {
        ItemStack stack = player.m_21120_(sourceHand);
        if (matchesUuid(stack, expectedUuid)) {
            return stack;
        }

        ItemStack otherHand = player.m_21120_(sourceHand == InteractionHand.MAIN_HAND
                ? InteractionHand.OFF_HAND
                : InteractionHand.MAIN_HAND);
        if (matchesUuid(otherHand, expectedUuid)) {
            return otherHand;
        }

        return fallbackStack;
    }

    private static boolean matchesUuid(ItemStack stack, UUID expectedUuid) {
        // A null expected UUID never matches, so a menu opened without a UUID fails stillValid and
        // never finds a live hand stack.
        if (stack.m_41619_() || !(stack.m_41720_() instanceof BackpackItem) || expectedUuid == null) {
            return false;
        }

        CompoundTag tag = stack.m_41783_();
        return tag != null && tag.m_128403_("BackpackUUID") && expectedUuid.equals(tag.m_128342_("BackpackUUID"));
    }

    /**
     * Slot order is backpack slots first, then the 27 main-inventory slots (player indices 9–35),
     * then the hotbar (0–8); quickMoveStack relies on this order. Example: 20 handler slots give
     * (20+8)/9 = 3 rows, the last holding 2 slots, so inventoryStartY = 20+3*20+16 = 96 and
     * hotbarY = 96+60+6 = 162.
     */
    private void createSlots(Inventory playerInv) {
        // Очищаем существующие слоты
        this.f_38839_.clear();

        // Calculate backpack rows based on size (9 slots per row, rounded up)
        int backpackRows = (handler.getSlots() + 8) / 9;

        // Добавляем слоты рюкзака с интервалом 2px
        for(int row = 0; row < backpackRows; row++) {
            for(int col = 0; col < 9; col++) {
                int slotIndex = row * 9 + col;
                // Only create slot if it exists in our handler
                if (slotIndex < handler.getSlots()) {
                    this.m_38897_(new BackpackSlot(
                            handler,
                            slotIndex,
                            START_X + col * (SLOT_SIZE + SLOT_SPACING),
                            20 + row * (SLOT_SIZE + SLOT_SPACING)
                    ));
                }
            }
        }

        int inventoryStartY = 20 + backpackRows * (SLOT_SIZE + SLOT_SPACING) + 16; // рюкзак + 16px отступ

        // Слоты инвентаря игрока
        for(int row = 0; row < 3; row++) {
            for(int col = 0; col < 9; col++) {
                this.m_38897_(new Slot(playerInv,
                        col + row * 9 + 9,
                        START_X + col * (SLOT_SIZE + SLOT_SPACING),
                        inventoryStartY + row * (SLOT_SIZE + SLOT_SPACING)));
            }
        }

        int hotbarY = inventoryStartY + 3 * (SLOT_SIZE + SLOT_SPACING) + 6; // инвентарь + 6px отступ
        // Хотбар
        for(int i = 0; i < 9; i++) {
            this.m_38897_(new Slot(playerInv,
                    i,
                    START_X + i * (SLOT_SIZE + SLOT_SPACING),
                    hotbarY));
        }
    }

    @Override
    public void m_6199_(@NotNull Container inventory) {
        super.m_6199_(inventory);
        // Only changes to this menu's own handler trigger a full sync: on the server the whole
        // serialized handler is sent to the player and broadcastChanges pushes slot updates.
        if (inventory == handler) {
            if (!player.m_9236_().f_46443_) {
                if (player instanceof ServerPlayer serverPlayer) {
                    PacketHandler.sendToPlayer(new SyncBackpackPacket(handler.serializeNBT()), serverPlayer);
                    m_38946_();
                }
            }
        }
    }

    @Override
    public @NotNull ItemStack m_7648_(@NotNull Player player, int index) {
        // Out-of-range or empty slots and locked backpacks return an empty stack, which tells the
        // caller that nothing moved.
        if (index < 0 || index >= this.f_38839_.size()) return ItemStack.f_41583_;

        Slot slot = this.f_38839_.get(index);
        if (slot == null || !slot.m_6657_()) return ItemStack.f_41583_;

        ItemStack stackInSlot = slot.m_7993_();
        if (BackpackLockManager.isBackpackLocked(stackInSlot)) {
            return ItemStack.f_41583_;
        }
        ItemStack itemstack = stackInSlot.m_41777_();

        // Определяем границы слотов рюкзака и инвентаря
        int backpackStart = 0;
        // Boundaries mirror createSlots. Example with 20 backpack slots: backpack 0–19, inventory
        // 20–46, hotbar 47–55.
        int backpackEnd = handler.getSlots() - 1;
        int inventoryStart = backpackEnd + 1;
        int inventoryEnd = inventoryStart + 26;
        int hotbarStart = inventoryEnd + 1;
        int hotbarEnd = hotbarStart + 8;

        // Из рюкзака в инвентарь
        if (index >= backpackStart && index <= backpackEnd) {
            // From the backpack the hotbar is tried first and then the main inventory; the other
            // two branches try the backpack first and use the remaining player area as a second
            // choice.
            if (!this.m_38903_(stackInSlot, hotbarStart, hotbarEnd + 1, false) &&
                    !this.m_38903_(stackInSlot, inventoryStart, inventoryEnd + 1, false)) {
                return ItemStack.f_41583_;
            }
        }
        // Из инвентаря в рюкзак
        else if (index >= inventoryStart && index <= inventoryEnd) {
            if (!this.m_38903_(stackInSlot, backpackStart, backpackEnd + 1, false) &&
                    !this.m_38903_(stackInSlot, hotbarStart, hotbarEnd + 1, false)) {
                return ItemStack.f_41583_;
            }
        }
        // Из хотбара в рюкзак
        else if (index >= hotbarStart && index <= hotbarEnd) {
            if (!this.m_38903_(stackInSlot, backpackStart, backpackEnd + 1, false) &&
                    !this.m_38903_(stackInSlot, inventoryStart, inventoryEnd + 1, false)) {
                return ItemStack.f_41583_;
            }
        }

        if (stackInSlot.m_41619_()) {
            slot.m_5852_(ItemStack.f_41583_);
        } else {
            slot.m_6654_();
        }

        // An unchanged count means nothing could be merged; returning empty then stops repeated
        // shift-click transfers.
        if (stackInSlot.m_41613_() == itemstack.m_41613_()) {
            return ItemStack.f_41583_;
        }

        slot.m_142406_(player, stackInSlot);
        return itemstack;
    }

    @Override
    public boolean m_6875_(@NotNull Player player) {
        // The menu stays open only while the original hand still holds a backpack whose
        // BackpackUUID equals the one it was opened with.
        ItemStack currentSource = player.m_21120_(sourceHand);
        return matchesUuid(currentSource, backpackUuid) && currentSource.m_41720_() instanceof BackpackItem;
    }

    @Override
    public void m_150399_(int slotId, int dragType, @NotNull ClickType clickType, @NotNull Player player) {
        // This check runs first, so a number-key swap into the source slot is refused even when
        // that slot's stack is not locked. When opened from the offhand this already covers
        // dragType 40.
        if (clickType == ClickType.SWAP && dragType == protectedSwapSlot) {
            BackpackLockManager.handleLockedInteraction(player, getBackpackItem());
            return;
        }

        // Any click on a slot whose current stack is a locked backpack is redirected to the lock
        // handler and never reaches normal click handling.
        if (slotId >= 0 && slotId < this.f_38839_.size()) {
            Slot slot = this.f_38839_.get(slotId);
            if (BackpackLockManager.isBackpackLocked(slot.m_7993_())) {
                BackpackLockManager.handleLockedInteraction(player, slot.m_7993_());
                return;
            }
        }

        // Защита от обмена с оффхендом во время открытия
        if (clickType == ClickType.SWAP && dragType == 40) { // 40 = оффхэнд
            if (BackpackLockManager.isBackpackLocked(player.m_21206_())) {
                BackpackLockManager.handleLockedInteraction(player, player.m_21206_());
                return;
            }
        }

        super.m_150399_(slotId, dragType, clickType, player);
    }

    @Override
    public void m_6877_(@NotNull Player player) {
        // After the base close handling, the lock is released by UUID; a null UUID skips
        // unlocking.
        super.m_6877_(player);
        if (backpackUuid != null) {
            BackpackLockManager.unlockBackpack(backpackUuid);
        }
    }

    public int getProtectedHotbarIndex() {
        // Returns -1 for the offhand, since the protected index 40 is not a hotbar slot.
        return sourceHand == InteractionHand.MAIN_HAND ? protectedSwapSlot : -1;
    }

    public boolean isSourceOffhand() {
        return sourceHand == InteractionHand.OFF_HAND;
    }

    public UUID getBackpackUuid() {
        return backpackUuid;
    }

    /**
     * Backpack slot that refuses any BackpackItem, so backpacks cannot be nested, and refuses both
     * insert and pickup while its current stack is locked.
     */
    public static class BackpackSlot extends SlotItemHandler {

        public BackpackSlot(IItemHandler handler, int index, int x, int y) {
            super(handler, index, x, y);
        }

        public boolean m_5857_(@Nonnull ItemStack stack) {
            return !BackpackLockManager.isBackpackLocked(this.m_7993_())
                    && !(stack.m_41720_() instanceof BackpackItem);
        }

        @Override
        public boolean m_8010_(@NotNull Player player) {
            return !BackpackLockManager.isBackpackLocked(this.m_7993_());
        }
    }

    /**
     * The slot list is rebuilt because the new handler may expose a different number of slots,
     * which moves every player slot index.
     */
    public void setHandler(BackpackHandler newHandler) {
        this.handler = newHandler;
        this.handler.setOwner(this.player);
        createSlots(playerInventory);
    }

    public BackpackHandler getHandler() {
        return this.handler;
    }

    // Возвращаем актуальную копию стака рюкзака
    public ItemStack getBackpackItem() {
        // Prefers the stack now in the source hand when it still matches the UUID, and otherwise
        // uses the stack resolved at construction. Both paths return a copy, so callers cannot
        // change the held stack.
        ItemStack currentSource = player.m_21120_(sourceHand);
        if (matchesUuid(currentSource, backpackUuid)) {
            return currentSource.m_41777_();
        }
        return this.backpackItem.m_41777_();
    }
}
