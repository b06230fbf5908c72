/*
 * Server-side entry point for opening a backpack. For a ServerPlayer it makes sure the stack
 * carries a "BackpackUUID" and sends the serialized inventory to that player in a
 * SyncBackpackPacket. It then queues the menu opening on f_8924_. BackpackMenuProvider builds the
 * BackpackContainer on the server, while the extra data in the open-screen buffer carries the
 * hand, the UUID and a stack to the client. Calls with any other Player do nothing.
 */
package ru.telletia.altcore.InventorySystem;

import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.network.NetworkHooks;

import org.jetbrains.annotations.NotNull;

import ru.telletia.altcore.Config.AltLogger;
import ru.telletia.altcore.Events.ModCapabilities;
import ru.telletia.altcore.Network.PacketHandler;
import ru.telletia.altcore.Network.SyncBackpackPacket;

public class BackpackUtil {
    public static void openGUI(Player player, InteractionHand hand, ItemStack backpack) {
        if (player instanceof ServerPlayer serverPlayer) {
            // Получение и проверка UUID
            CompoundTag tag = backpack.m_41784_();
            // The first open stores a random UUID in the stack's tag and later opens reuse it, so
            // lock state and messages stay tied to the same backpack.
            if (!tag.m_128403_("BackpackUUID")) {
                tag.m_128362_("BackpackUUID", UUID.randomUUID());
            }
            final UUID backpackUuid = tag.m_128342_("BackpackUUID");

            // Отправляем данные ДО открытия GUI
            backpack.getCapability(ModCapabilities.BACKPACK_CAPABILITY).ifPresent(handler -> {
                CompoundTag backpackData = handler.serializeNBT();
                
                // Отправляем пакет синхронизации
                PacketHandler.sendToPlayer(new SyncBackpackPacket(backpackData), serverPlayer);
                AltLogger.logDebug("[BackpackSync] Sent backpack data before opening screen");
            });

            // Открытие меню выполняется в серверном потоке
            serverPlayer.f_8924_.execute(() -> {
                try {
                    NetworkHooks.openScreen(serverPlayer,
                        new BackpackMenuProvider(hand, backpack, backpackUuid),
                        buf -> {
                            buf.m_130068_(hand);
                            buf.m_130077_(backpackUuid);
                            // The stack written is the one returned by m_41777_, not the backpack
                            // reference the provider holds.
                            buf.m_130055_(backpack.m_41777_());
                        }
                    );
                    AltLogger.logDebug("[GUI] Backpack screen opened");
                } catch (Exception e) {
                    // Any exception is logged with its message and swallowed.
                    AltLogger.logError("[GUI] Failed to open backpack screen: {}", e.getMessage());
                }
            });
        }
    }

    /**
     * Captures the hand, the stack and the UUID at open time so the container is built for that
     * same stack.
     */
    private static class BackpackMenuProvider implements MenuProvider {
        private final InteractionHand hand;
        private final ItemStack backpack;
        private final UUID backpackUuid;

        private BackpackMenuProvider(InteractionHand hand, ItemStack backpack, UUID backpackUuid) {
            this.hand = hand;
            this.backpack = backpack;
            this.backpackUuid = backpackUuid;
        }

        @Override
        public @NotNull Component m_5446_() {
            return Component.m_237115_("container.backpack");
        }

        @Override
        public AbstractContainerMenu m_7208_(int windowId, @NotNull Inventory inv, @NotNull Player player) {
            return new BackpackContainer(windowId, inv, hand, backpackUuid, backpack);
        }
    }
}
