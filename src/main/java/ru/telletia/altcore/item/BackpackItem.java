/*
 * Defines a single-count accessory backpack whose stack carries its own storage. Right-clicking
 * either equips a copy into slot 1 of the player's accessory inventory (when m_6144_ is true) or
 * opens the backpack. Opening stamps a BackpackUUID and seed BackpackData into the tag, locks that
 * UUID in BackpackLockManager and shows the GUI server-side. A per-stack capability provider
 * lazily builds a BackpackHandler sized by inventorySize. isDamageable, m_8120_ and
 * isBookEnchantable all read the lock set on open, so they answer false while the backpack's UUID
 * is locked.
 */
package ru.telletia.altcore.item;

import java.util.Arrays;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ICapabilityProvider;
import net.minecraftforge.common.util.LazyOptional;

import org.jetbrains.annotations.NotNull;

import ru.telletia.altcore.Config.AltLogger;
import ru.telletia.altcore.Events.ModCapabilities;
import ru.telletia.altcore.InventorySystem.AccessoryInventory;
import ru.telletia.altcore.InventorySystem.BackpackHandler;
import ru.telletia.altcore.InventorySystem.BackpackLockManager;
import ru.telletia.altcore.InventorySystem.BackpackUtil;
import ru.telletia.altcore.Network.PacketHandler;
import ru.telletia.altcore.Network.SyncAccessoryInventoryPacket;

public class BackpackItem extends AccessoryItem {
    /**
     * Slot count passed to every BackpackHandler this item creates and written as Size into newly
     * seeded BackpackData.
     */
    private final int inventorySize;
    /**
     * Class-wide flag checked first by isInSearchTreeContext; while it is true the stack walk is
     * skipped and every backpack item reports search-tree context.
     */
    private static boolean isSearchTreeContext = false;

    public BackpackItem(Item.Properties properties, int inventorySize) {
        // Properties pass through m_41487_(1) before reaching AccessoryItem, and the accessory
        // type is always BACKPACK.
        super(properties.m_41487_(1), AccessoryType.BACKPACK);
        this.inventorySize = inventorySize;
    }

    // Detects creative search tree population by inspecting the current call stack
    public static boolean isInSearchTreeContext() {
        // Otherwise walks the whole current stack trace and matches any frame whose class name
        // contains SearchTree or whose method name contains populateSearch, so each call costs
        // time proportional to stack depth.
        return isSearchTreeContext || Arrays.stream(Thread.currentThread().getStackTrace())
            .anyMatch(e -> e.getClassName().contains("SearchTree") 
                || e.getMethodName().contains("populateSearch"));
    }

    @Override
    public @NotNull InteractionResultHolder<ItemStack> m_7203_(@NotNull Level level, Player player, @NotNull InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        // A held stack above one is cut to one before anything else, the same single-count rule
        // initCapabilities applies.
        if (stack.m_41613_() > 1) stack.m_41764_(1);
        
        // Guarantees a tag exists so the m_41783_ call below can write into it directly.
        if (!stack.m_41782_()) {
            stack.m_41751_(new CompoundTag());
        }

        // Every click overwrites BackpackLevel with level.m_46472_().m_135782_() as a string,
        // whichever branch follows.
        stack.m_41783_().m_128359_("BackpackLevel", level.m_46472_().m_135782_().toString());

        boolean shiftPressed = player.m_6144_();
        if (shiftPressed) {
            return equipToAccessorySlot(level, player, stack);
        } else {
            return openBackpackGUI(level, player, hand, stack);
        }
    }

    /**
     * Equips only into an empty slot 1; when the player has no ACCESSORY_INVENTORY capability the
     * stack comes back unchanged in an m_19098_ result.
     */
    private InteractionResultHolder<ItemStack> equipToAccessorySlot(Level level, Player player, ItemStack stack) {
        LazyOptional<AccessoryInventory> accessoryInv = player.getCapability(ModCapabilities.ACCESSORY_INVENTORY);
        if (accessoryInv.isPresent()) {
            AccessoryInventory inv = accessoryInv.orElseThrow(() -> 
                new RuntimeException("Accessory inventory not found"));
            ItemStack currentBackpack = inv.m_8020_(1);
            
            // Slot 1 already holding something aborts with an m_19100_ result; the red warning is
            // sent only when level.f_46443_ is false.
            if (!currentBackpack.m_41619_()) {
                if (!level.f_46443_) {
                    player.m_5661_(Component.m_237115_("message.altcore.backpack_slot_occupied").m_130940_(ChatFormatting.RED), true);
                }
                return InteractionResultHolder.m_19100_(stack);
            }
            
            // The slot keeps this one-count copy, so the hand stack can shrink afterwards without
            // touching what was equipped.
            ItemStack backpackCopy = stack.m_41777_();
            backpackCopy.m_41764_(1);
            inv.m_6836_(1, backpackCopy);
            
            // When m_150110_().f_35937_ is set, the hand stack is not reduced, so the player keeps
            // the original while the slot holds the copy.
            if (!player.m_150110_().f_35937_) {
                stack.m_41774_(1);
            }
            
            if (!level.f_46443_) {
                level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                    SoundEvents.f_11678_, SoundSource.PLAYERS, 0.5f, 1.0f);
                if (player instanceof ServerPlayer serverPlayer) {
                    // The entire accessory inventory is serialized and sent to this player so
                    // their copy of slot 1 matches the server's.
                    CompoundTag syncData = inv.serializeNBT();
                    PacketHandler.sendToPlayer(
                        new SyncAccessoryInventoryPacket(syncData),
                        serverPlayer
                    );
                }
            }
            
            return InteractionResultHolder.m_19092_(stack, level.m_5776_());
        }
        return InteractionResultHolder.m_19098_(stack);
    }

    @Override
    public ICapabilityProvider initCapabilities(ItemStack stack, @Nullable CompoundTag nbt) {
        if (stack.m_41613_() > 1) {
            stack.m_41764_(1);
            AltLogger.logError("Попытка создать рюкзак в стаке!");
        }
        
        return new ICapabilityProvider() {
            // Per-stack cache; stays empty until the first BACKPACK_CAPABILITY request made
            // outside search-tree context.
            private LazyOptional<BackpackHandler> lazyHandler = LazyOptional.empty();
            
            @Override
            public @NotNull <T> LazyOptional<T> getCapability(
                @NotNull Capability<T> cap,
                @Nullable Direction side
            ) {
                if (cap == ModCapabilities.BACKPACK_CAPABILITY) {
                    // During search-tree context no handler is built and the empty optional is
                    // returned; the first request outside it builds the handler, which every later
                    // call reuses.
                    if (!lazyHandler.isPresent() && !isInSearchTreeContext()) {
                        BackpackHandler handler = new BackpackHandler(
                            stack, 
                            inventorySize
                        );
                        lazyHandler = LazyOptional.of(() -> handler);
                        AltLogger.logDebug("Создан новый обработчик рюкзака");
                    }
                    return lazyHandler.cast();
                }
                return LazyOptional.empty();
            }
        };
    }

    /**
     * On the first open a random UUID is generated, and if BackpackData is also missing it is
     * seeded with that UUID, Version 2, Size equal to inventorySize and an empty Items list.
     */
    private InteractionResultHolder<ItemStack> openBackpackGUI(Level level, Player player, InteractionHand hand, ItemStack stack) {
        CompoundTag tag = stack.m_41784_();

        if (!tag.m_128403_("BackpackUUID")) {
            UUID uuid = UUID.randomUUID();
            tag.m_128362_("BackpackUUID", uuid);
            
            if (!tag.m_128441_("BackpackData")) {
                CompoundTag backpackData = new CompoundTag();
                backpackData.m_128362_("BackpackUUID", uuid);
                backpackData.m_128405_("Version", 2);
                backpackData.m_128405_("Size", inventorySize);
                backpackData.m_128365_("Items", new ListTag());
                tag.m_128365_("BackpackData", backpackData);
                
                // When the capability is present, the handler is pointed at this stack before
                // loading the seed data; when it is absent, only the tag holds the seed.
                stack.getCapability(ModCapabilities.BACKPACK_CAPABILITY).ifPresent(handler -> {
                    handler.updateBackpackStack(stack);
                    handler.deserializeNBT(backpackData);
                });
            }
            
            // Writes the tag back onto the stack once the UUID has been added.
            stack.m_41751_(tag);
            AltLogger.logDebug("Сгенерирован новый UUID для рюкзака: {}", uuid);
        }

        // The lock is taken on every open, whatever the value of level.f_46443_, and is what the
        // three lock checks further down read.
        BackpackLockManager.lockBackpack(tag.m_128342_("BackpackUUID"));

        // Sound and GUI opening happen only when level.f_46443_ is false.
        if (!level.f_46443_) {
            player.m_9236_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                SoundEvents.f_11678_, SoundSource.PLAYERS, 0.5f, 1.0f);
            BackpackUtil.openGUI(player, hand, stack);
        }
        return InteractionResultHolder.m_19090_(stack);
    }

    @Override
    public boolean m_142095_() {
        return false;
    }

    @Override
    public boolean isDamageable(ItemStack stack) {
        CompoundTag tag = stack.m_41783_();
        if (tag != null && tag.m_128403_("BackpackUUID")) {
            return !BackpackLockManager.isLocked(tag.m_128342_("BackpackUUID"));
        }
        return true;
    }

    @Override
    public boolean m_8120_(ItemStack stack) {
        CompoundTag tag = stack.m_41783_();
        if (tag != null && tag.m_128403_("BackpackUUID")) {
            return !BackpackLockManager.isLocked(tag.m_128342_("BackpackUUID"));
        }
        return true;
    }

    @Override
    public boolean isBookEnchantable(ItemStack stack, ItemStack book) {
        CompoundTag tag = stack.m_41783_();
        if (tag != null && tag.m_128403_("BackpackUUID")) {
            return !BackpackLockManager.isLocked(tag.m_128342_("BackpackUUID"));
        }
        return true;
    }

    public int getInventorySize() {
        return inventorySize;
    }
}
