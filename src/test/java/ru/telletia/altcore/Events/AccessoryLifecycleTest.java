/*
 * Checks what happens to a player's accessories across a save and reload and across death, with
 * keepInventory off and on. equipRingAndFilledBackpack builds the shared starting state through
 * player actions: the backpack equipped by a sneak-use and the ring and cigarettes moved with
 * clicks in the custom inventory menu. Drops are read from the server level's droppedItems list
 * starting at an index taken before the death, so only that death's drops are counted.
 */
package ru.telletia.altcore.Events;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.junit.jupiter.api.Test;

import host.Actions;
import host.Host;
import host.PacketPipe;
import host.TestGame;
import net.minecraft.nbt.ListTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameRules;
import ru.telletia.altcore.InventorySystem.AccessoryInventory;
import ru.telletia.altcore.Network.OpenCustomInventoryPacket;
import ru.telletia.altcore.Network.PacketHandler;
import ru.telletia.altcore.item.ModItems;

/** Accessories kept with the player: saved and loaded, dropped or kept on death. */
class AccessoryLifecycleTest {
    /**
     * Hands the stack to the server player's inventory at the given index, then runs one tick.
     */
    private static void give(int inventorySlot, ItemStack stack) {
        Host.serverPlayer().m_150109_().m_6836_(inventorySlot, stack);
        Actions.tick();
    }

    private static AccessoryInventory accessories(Player player) {
        return player.getCapability(ModCapabilities.ACCESSORY_INVENTORY).orElseThrow(IllegalStateException::new);
    }

    private static UUID uuid(ItemStack backpack) {
        // The id stored under BackpackUUID in the backpack's tag; tests compare it to show the
        // same backpack came back.
        return backpack.m_41783_().m_128342_("BackpackUUID");
    }

    private static ListTag savedItems(ItemStack backpack) {
        // The item list the backpack's tag holds under BackpackData.
        return backpack.m_41783_().m_128469_("BackpackData").m_128437_("Items", 10);
    }

    /** A gold ring in accessory slot 3 and a small backpack holding 5 cigarettes in slot 1, put there by the player. */
    private static void equipRingAndFilledBackpack() {
        give(0, new ItemStack(ModItems.SMALL_BACKPACK.get()));
        give(1, new ItemStack(ModItems.SIGI.get(), 5));
        give(2, new ItemStack(ModItems.GOLD_RING.get()));
        // The sneak-use equips the backpack held in main hand into accessory slot 1.
        Actions.useItem(InteractionHand.MAIN_HAND, true);
        // The menu is opened by sending the packet directly, and the tick delivers it before the
        // clicks.
        PacketHandler.sendToServer(new OpenCustomInventoryPacket());
        Actions.tick();
        try {
            // Each pair of PICKUP clicks picks up a stack and puts it down; the second pair leaves
            // the cigarettes inside the backpack, which the count of one saved item below
            // confirms.
            Actions.clickSlot(2, 0, ClickType.PICKUP);
            Actions.clickSlot(46 + 3, 0, ClickType.PICKUP);
            Actions.clickSlot(1, 0, ClickType.PICKUP);
            Actions.clickSlot(58, 0, ClickType.PICKUP);
        } finally {
            // Closing the menu in finally means the backpack's contents are written to its tag
            // before the checks.
            Actions.closeMenu();
        }
        AccessoryInventory inv = accessories(Host.serverPlayer());
        assertSame(ModItems.GOLD_RING.get(), inv.m_8020_(3).m_41720_());
        assertEquals(1, savedItems(inv.m_8020_(1)).size());
    }

    private static List<String> droppedSince(int from) {
        // The level's list of every dropped stack, shared across the test; callers pass the size
        // taken before their death.
        List<ItemStack> all = ((ServerLevel) Host.serverPlayer().m_9236_()).droppedItems;
        List<String> names = new ArrayList<>();
        for (ItemStack stack : all.subList(from, all.size())) {
            names.add(stack.m_41786_().getString());
        }
        return names;
    }

    private static GameRules.BooleanValue keepInventory() {
        return Host.serverPlayer().m_9236_().m_46469_().m_46170_(GameRules.f_46133_);
    }

    @Test
    void accessoriesSurviveSavingAndReloadingThePlayer() {
        TestGame.freshPlayer();
        equipRingAndFilledBackpack();
        UUID id = uuid(accessories(Host.serverPlayer()).m_8020_(1));
        ServerPlayer before = Host.serverPlayer();

        // Reloading gives a new ServerPlayer object, so the accessories can only reach it through
        // save and load.
        Actions.reloadPlayer();
        assertNotSame(before, Host.serverPlayer());
        AccessoryInventory inv = accessories(Host.serverPlayer());
        assertSame(ModItems.GOLD_RING.get(), inv.m_8020_(3).m_41720_());
        ItemStack backpack = inv.m_8020_(1);
        assertSame(ModItems.SMALL_BACKPACK.get(), backpack.m_41720_());
        assertEquals(id, uuid(backpack));
        // The single saved stack still holds all 5 cigarettes.
        assertEquals(5, ItemStack.m_41712_(savedItems(backpack).m_128728_(0)).m_41613_());
        assertTrue(PacketPipe.errors().isEmpty(), PacketPipe.errors().toString());
    }

    @Test
    void onDeathAccessoriesDropWithTheBackpacksContentsSaved() {
        TestGame.freshPlayer();
        // Set explicitly so the drop does not depend on the rule's current value.
        keepInventory().set(false);
        equipRingAndFilledBackpack();
        UUID id = uuid(accessories(Host.serverPlayer()).m_8020_(1));
        List<ItemStack> dropped = ((ServerLevel) Host.serverPlayer().m_9236_()).droppedItems;
        // Taken before the death so earlier drops are left out of the checks.
        int from = dropped.size();

        assertTrue(Actions.die());
        Actions.respawn();
        assertTrue(droppedSince(from).contains("Gold Ring"), droppedSince(from).toString());
        ItemStack backpack = dropped.subList(from, dropped.size()).stream()
                .filter(s -> s.m_41720_() == ModItems.SMALL_BACKPACK.get()).findFirst().orElseThrow();
        assertEquals(id, uuid(backpack));
        assertEquals(5, ItemStack.m_41712_(savedItems(backpack).m_128728_(0)).m_41613_());
        // The respawned player starts with no accessories once they dropped.
        assertTrue(accessories(Host.serverPlayer()).m_7983_());
    }

    @Test
    void withKeepInventoryTheNewPlayerGetsTheAccessories() {
        TestGame.freshPlayer();
        equipRingAndFilledBackpack();
        UUID id = uuid(accessories(Host.serverPlayer()).m_8020_(1));
        List<ItemStack> dropped = ((ServerLevel) Host.serverPlayer().m_9236_()).droppedItems;
        int from = dropped.size();
        // The rule is turned on only after equipping and turned off again in finally.
        keepInventory().set(true);
        try {
            ServerPlayer old = Host.serverPlayer();
            assertTrue(Actions.die());
            Actions.respawn();
            assertNotSame(old, Host.serverPlayer());
        } finally {
            keepInventory().set(false);
        }
        // With the rule on, the death drops nothing at all.
        assertEquals(List.of(), droppedSince(from));
        AccessoryInventory inv = accessories(Host.serverPlayer());
        assertSame(ModItems.GOLD_RING.get(), inv.m_8020_(3).m_41720_());
        assertEquals(id, uuid(inv.m_8020_(1)));
        assertEquals(5, ItemStack.m_41712_(savedItems(inv.m_8020_(1)).m_128728_(0)).m_41613_());
    }
}
