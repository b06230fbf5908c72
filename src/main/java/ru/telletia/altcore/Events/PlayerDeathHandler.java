/*
 * Carries the accessory inventory across respawn and dimension change, and saves an equipped
 * backpack when its wearer dies. On clone, the old player's capabilities are revived just long
 * enough to be read. After a death the data is copied if the keepInventory rule is on; otherwise
 * the old items are dropped and the old inventory is cleared. Without a death the data is copied
 * with copyFrom. When both capabilities are present, scheduleSync is called on the new inventory.
 * The death handler saves the backpack contents but leaves slot 1 in place, so the item is still
 * there when the clone runs.
 */
package ru.telletia.altcore.Events;

import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameRules;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import ru.telletia.altcore.Config.AltLogger;
import ru.telletia.altcore.InventorySystem.AccessoryInventory;
import ru.telletia.altcore.item.BackpackItem;

@Mod.EventBusSubscriber(modid = "altcore", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class PlayerDeathHandler {

    @SubscribeEvent
    public static void onPlayerClone(PlayerEvent.Clone event) {
        Player original = event.getOriginal();
        Player newPlayer = event.getEntity();

        // Aborts with a warning if either player is null or the new player fails m_6084_.
        if (original == null || newPlayer == null || !newPlayer.m_6084_()) {
            AltLogger.logWarning("[PlayerDeathHandler] Недопустимое событие клонирования игрока: " +
                "Оригинал={} Новый={}", original, newPlayer);
            return;
        }

        // The rule is read from the new player's level, and it decides between copying and
        // dropping after a death.
        boolean keepInventory = newPlayer.m_9236_().m_46469_().m_46207_(GameRules.f_46133_);

        // The original's capabilities are invalidated by this point, so without reviving them
        // getCapability finds nothing and no data carries over; they are invalidated again once
        // the copy is done.
        original.reviveCaps();
        original.getCapability(ModCapabilities.ACCESSORY_INVENTORY).ifPresent(oldInv -> {
            newPlayer.getCapability(ModCapabilities.ACCESSORY_INVENTORY).ifPresent(newInv -> {
                if (event.isWasDeath()) {
                    handleDeathClone(oldInv, newInv, keepInventory, original);
                } else {
                    handleDimensionChange(oldInv, newInv);
                }
                newInv.scheduleSync();
            });
        });
        original.invalidateCaps();
    }

    /**
     * With keepInventory, a full NBT round trip copies every slot; without it, nothing is written
     * into newInv, and the old items go to the drop instead.
     */
    private static void handleDeathClone(AccessoryInventory oldInv, AccessoryInventory newInv, 
                                      boolean keepInventory, Player original) {
        if (keepInventory) {
            newInv.deserializeNBT(oldInv.serializeNBT());
        } else {
            // Items are dropped only when the original is a ServerPlayer.
            if (original instanceof ServerPlayer) {
                dropInventoryItems(oldInv, (ServerPlayer)original);
            }
        }
    }

    private static void handleDimensionChange(AccessoryInventory oldInv, AccessoryInventory newInv) {
        newInv.copyFrom(oldInv);
    }

    @SubscribeEvent
    public static void onPlayerDeath(LivingDeathEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            player.getCapability(ModCapabilities.ACCESSORY_INVENTORY).ifPresent(inv -> {
                ItemStack backpack = inv.m_8020_(1);
                if (!backpack.m_41619_() && backpack.m_41720_() instanceof BackpackItem) {
                    // The event is built but never posted, only to reuse its wasUnequipped test
                    // for the change from the backpack to ItemStack.f_41583_. Only saveImmediately
                    // runs, so slot 1 keeps the backpack for the later clone.
                    BackpackSlotChangedEvent dummyEvent = new BackpackSlotChangedEvent(
                        player,
                        backpack,
                        ItemStack.f_41583_
                    );
                    
                    if (dummyEvent.wasUnequipped()) {
                        AltLogger.logDebug("[PlayerDeathHandler] Обработка снятия рюкзака при смерти");
                        backpack.getCapability(ModCapabilities.BACKPACK_CAPABILITY).ifPresent(handler -> {
                            handler.saveImmediately();
                        });
                    }
                }
            });
        }
    }

    private static void dropInventoryItems(AccessoryInventory inventory, ServerPlayer player) {
        // Returns early without dropping or clearing when the level's f_46443_ flag is set.
        if (player.m_9236_().f_46443_) return;
        
        for (ItemStack stack : inventory.getItems()) {
            if (!stack.m_41619_()) {
                player.m_19983_(stack);
            }
        }
        // m_6211_ runs after the loop, so every stack has already been passed to m_19983_ before
        // the inventory is reset.
        inventory.m_6211_();
        UUID playerUUID = player.m_20148_();
        AltLogger.logDebug("[PlayerDeathHandler] Дроп инвентаря аксессуаров для UUID {}", playerUUID);
    }
}
