/*
 * Drives a test client and server through backpack use with the host helpers, then checks both
 * players' copies after each action. Items are placed with give, which writes a server inventory
 * slot and ticks once before the next step. Tests that leave a backpack open close it in a finally
 * block, because closing is what releases the backpack's lock, as the first test checks. Tests
 * that exchange packets end by requiring PacketPipe.errors to be empty.
 */
package ru.telletia.altcore.item;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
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
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.registries.ForgeRegistries;
import ru.telletia.altcore.Events.ModCapabilities;
import ru.telletia.altcore.InventorySystem.AccessoryInventory;
import ru.telletia.altcore.InventorySystem.BackpackContainer;
import ru.telletia.altcore.InventorySystem.BackpackLockManager;
import ru.telletia.altcore.InventorySystem.BackpackScreen;
import ru.telletia.altcore.Network.PacketHandler;
import ru.telletia.altcore.Network.SyncBackpackPacket;

/** Using a backpack: opening, locking, contents kept in its NBT, sneak-equipping, its tooltip. */
class BackpackUseTest {
    // Menu slot of hotbar slot 0 in a 9-slot backpack's menu (9 backpack slots, 27 main, then the hotbar).
    private static final int HOTBAR_0 = 36;

    /**
     * Writes straight into the server player's inventory slot, then runs one tick so the game
     * processes the change before the caller acts on it.
     */
    private static void give(int inventorySlot, ItemStack stack) {
        Host.serverPlayer().m_150109_().m_6836_(inventorySlot, stack);
        Actions.tick();
    }

    private static ItemStack held(Player player) {
        return player.m_21120_(InteractionHand.MAIN_HAND);
    }

    private static UUID uuid(ItemStack backpack) {
        // The UUID is read from the stack's top-level tag under BackpackUUID, which the first test
        // checks against the copy inside BackpackData.
        return backpack.m_41783_().m_128342_("BackpackUUID");
    }

    /** The backpack's saved contents as "slot:item xcount" entries. */
    private static List<String> contents(ItemStack backpack) {
        List<String> out = new ArrayList<>();
        // Type 10 is the NBT compound type, so each entry is a saved stack plus its Slot number.
        // The output keeps the record's own order rather than sorting by slot, for example
        // ["0:sigi x5", "2:sigi x5"] after the split in the first test.
        ListTag items = backpack.m_41783_().m_128469_("BackpackData").m_128437_("Items", 10);
        for (int i = 0; i < items.size(); i++) {
            CompoundTag entry = items.m_128728_(i);
            ItemStack stack = ItemStack.m_41712_(entry);
            out.add(entry.m_128451_("Slot") + ":" + ForgeRegistries.ITEMS.getKey(stack.m_41720_()).m_135815_()
                    + " x" + stack.m_41613_());
        }
        return out;
    }

    private static AccessoryInventory accessories(Player player) {
        return player.getCapability(ModCapabilities.ACCESSORY_INVENTORY).orElseThrow(IllegalStateException::new);
    }

    private static List<String> lines(List<Component> components) {
        // Compares tooltips and chat as plain strings, dropping any styling the components carry.
        return components.stream().map(Component::getString).toList();
    }

    @Test
    void usingABackpackOpensItLockedAndKeepsWhatIsPutInItsNbt() {
        TestGame.freshPlayer();
        give(0, new ItemStack(ModItems.SMALL_BACKPACK.get()));
        give(5, new ItemStack(ModItems.SIGI.get(), 10));
        try {
            // Using the held backpack without sneaking opens it. The first use also gives it a
            // UUID and a BackpackData record, which a never-opened backpack lacks, as the tooltip
            // test shows.
            Actions.useItem(InteractionHand.MAIN_HAND, false);

            ItemStack backpack = held(Host.serverPlayer());
            UUID id = uuid(backpack);
            CompoundTag data = backpack.m_41783_().m_128469_("BackpackData");
            assertEquals(id, data.m_128342_("BackpackUUID"));
            // Version 2 is the expected record format. The end of this test sets it to 1 so that
            // the next opening must deal with an older record.
            assertEquals(2, data.m_128451_("Version"));
            assertEquals(9, data.m_128451_("Size"));
            assertTrue(BackpackLockManager.isLocked(id));

            // Both sides must hold a BackpackContainer and name the same UUID, so the open request
            // was mirrored to the client.
            BackpackContainer server = assertInstanceOf(BackpackContainer.class, Host.serverPlayer().f_36096_);
            BackpackContainer client = assertInstanceOf(BackpackContainer.class, Host.clientPlayer().f_36096_);
            assertEquals(id, server.getBackpackUuid());
            // The client menu was built from the extra data: hand, UUID and stack.
            assertEquals(id, client.getBackpackUuid());
            assertFalse(client.isSourceOffhand());
            assertEquals(9, client.getHandler().getSlots());
            assertInstanceOf(BackpackScreen.class, Host.client().f_91080_);
            // The client's held copy already carries the server's UUID, so both sides refer to the
            // same backpack.
            assertEquals(id, uuid(held(Host.clientPlayer())));

            // Ten items from hotbar slot 5 into backpack slot 2, then half of them into slot 0.
            Actions.clickSlot(HOTBAR_0 + 5, 0, ClickType.PICKUP);
            // Menu slot 41 is hotbar slot 5 (36 + 5). The left click there picks up all ten. The
            // left click on slot 2 puts all ten down. The right click on slot 2 takes back half,
            // 5. The click on slot 0 leaves those five there.
            Actions.clickSlot(2, 0, ClickType.PICKUP);
            Actions.clickSlot(2, 1, ClickType.PICKUP);
            Actions.clickSlot(0, 0, ClickType.PICKUP);
            // Both copies of the held stack show the split while the menu is still open, so the
            // contents reach the stack's NBT on each change.
            assertEquals(List.of("0:sigi x5", "2:sigi x5"), contents(held(Host.serverPlayer())));
            assertEquals(List.of("0:sigi x5", "2:sigi x5"), contents(held(Host.clientPlayer())));
            // Inventory slot 5 is empty, so the items moved and were not copied.
            assertTrue(Host.serverPlayer().m_150109_().m_8020_(5).m_41619_());

            Actions.closeMenu();
            assertFalse(BackpackLockManager.isLocked(id));
            // After closing, the server player's two menu fields point to the same object again,
            // so no backpack menu is left open.
            assertSame(Host.serverPlayer().f_36095_, Host.serverPlayer().f_36096_);
            assertEquals(List.of("0:sigi x5", "2:sigi x5"), contents(held(Host.serverPlayer())));

            // A record of an older version fails validation; the rewritten one keeps its items.
            held(Host.serverPlayer()).m_41783_().m_128469_("BackpackData").m_128405_("Version", 1);
            // Opening again reads the version-1 record. The item check below shows that both
            // stacks survived it.
            Actions.useItem(InteractionHand.MAIN_HAND, false);
            assertEquals(List.of("0:sigi x5", "2:sigi x5"), contents(held(Host.serverPlayer())));
            assertTrue(PacketPipe.errors().isEmpty(), PacketPipe.errors().toString());
        } finally {
            // Closing in finally releases the lock even when an assertion fails midway.
            Actions.closeMenu();
        }
    }

    @Test
    void aLockedBackpackCannotBeMovedSwappedOrThrown() {
        TestGame.freshPlayer();
        give(0, new ItemStack(ModItems.SMALL_BACKPACK.get()));
        give(9, new ItemStack(ModItems.SIGI.get(), 3));
        ServerLevel level = (ServerLevel) Host.serverPlayer().m_9236_();
        // The count of dropped items is taken before any click, so a successful THROW would show
        // up as a larger count.
        int dropped = level.droppedItems.size();
        try {
            Actions.useItem(InteractionHand.MAIN_HAND, false);
            UUID id = uuid(held(Host.serverPlayer()));

            // Each click targets menu slot 36, hotbar slot 0, where the open backpack sits: pick
            // up, shift-click, throw, and swap with button 40, which names the offhand.
            Actions.clickSlot(HOTBAR_0, 0, ClickType.PICKUP);
            Actions.clickSlot(HOTBAR_0, 0, ClickType.QUICK_MOVE);
            Actions.clickSlot(HOTBAR_0, 0, ClickType.THROW);
            Actions.clickSlot(HOTBAR_0, 40, ClickType.SWAP);
            // Number key 1 (hotbar slot 0, where the open backpack is) over a main inventory slot.
            Actions.clickSlot(9, 0, ClickType.SWAP);

            // Checked on both sides: the same backpack is still in the hand, the cursor holds
            // nothing, the three sigi in inventory slot 9 are untouched, and the offhand is empty.
            for (Player player : List.of(Host.serverPlayer(), Host.clientPlayer())) {
                assertEquals(id, uuid(held(player)));
                assertTrue(player.f_36096_.m_142621_().m_41619_());
                assertEquals(3, player.m_150109_().m_8020_(9).m_41613_());
                assertTrue(player.m_21120_(InteractionHand.OFF_HAND).m_41619_());
            }
            // No new item was dropped on the server level, so the THROW click was refused.
            assertEquals(dropped, level.droppedItems.size());
            assertTrue(BackpackLockManager.isLocked(id));
        } finally {
            Actions.closeMenu();
        }
    }

    /** An Items list with one saved stack in the given slot. */
    private static ListTag oneEntry(ItemStack stack, int slot) {
        // Saves the stack into a fresh compound tag and adds the Slot key next to its item fields,
        // the same shape that contents reads back.
        ListTag items = new ListTag();
        CompoundTag entry = stack.m_41739_(new CompoundTag());
        entry.m_128405_("Slot", slot);
        items.add(entry);
        return items;
    }

    @Test
    void syncBackpackPacketsRewriteTheClientsCopy() {
        TestGame.freshPlayer();
        give(0, new ItemStack(ModItems.SMALL_BACKPACK.get()));
        // Opening and closing once gives the backpack a UUID to address the packets to, and leaves
        // no menu open while they arrive.
        Actions.useItem(InteractionHand.MAIN_HAND, false);
        Actions.closeMenu();
        UUID id = uuid(held(Host.clientPlayer()));

        // A full record replaces the contents; a delta rewrites the listed slot only.
        CompoundTag full = new CompoundTag();
        full.m_128362_("BackpackUUID", id);
        full.m_128405_("Version", 2);
        full.m_128405_("Size", 9);
        full.m_128365_("Items", oneEntry(new ItemStack(Items.f_42616_, 7), 0));
        CompoundTag delta = new CompoundTag();
        delta.m_128365_("Items", oneEntry(new ItemStack(Items.f_42415_, 2), 3));
        delta.m_128379_("IsDelta", true);
        delta.m_128362_("BackpackUUID", id);
        // Both packets go to the client only. pump delivers them in order, so the delta is applied
        // on top of the full record.
        PacketHandler.sendToPlayer(new SyncBackpackPacket(full), Host.serverPlayer());
        PacketHandler.sendToPlayer(new SyncBackpackPacket(delta), Host.serverPlayer());
        PacketPipe.pump();
        // Slot 0 from the full record and slot 3 from the delta are both kept. The server copy
        // stays empty because nothing was sent to it.
        assertEquals(List.of("0:emerald x7", "3:diamond x2"), contents(held(Host.clientPlayer())));
        assertEquals(List.of(), contents(held(Host.serverPlayer())));

        // Another backpack's data leaves this one alone.
        full.m_128362_("BackpackUUID", UUID.randomUUID());
        full.m_128365_("Items", new ListTag());
        PacketHandler.sendToPlayer(new SyncBackpackPacket(full), Host.serverPlayer());
        PacketPipe.pump();
        assertEquals(List.of("0:emerald x7", "3:diamond x2"), contents(held(Host.clientPlayer())));
        assertTrue(PacketPipe.errors().isEmpty(), PacketPipe.errors().toString());
    }

    @Test
    void sneakUseEquipsTheBackpackIntoAccessorySlotOneUnlessItIsTaken() {
        TestGame.freshPlayer();
        give(0, new ItemStack(ModItems.MEDIUM_BACKPACK.get()));
        // The second argument is true here, the sneaking use named in the test.
        Actions.useItem(InteractionHand.MAIN_HAND, true);

        // Accessory slot 1 is where the backpack lands, and the hand is empty on both sides
        // afterwards.
        ItemStack equipped = accessories(Host.serverPlayer()).m_8020_(1);
        assertSame(ModItems.MEDIUM_BACKPACK.get(), equipped.m_41720_());
        assertTrue(held(Host.serverPlayer()).m_41619_());
        assertTrue(held(Host.clientPlayer()).m_41619_());
        // The client's copy came with SyncAccessoryInventoryPacket: the server's UUID, not one of its own.
        ItemStack clientEquipped = accessories(Host.clientPlayer()).m_8020_(1);
        assertSame(ModItems.MEDIUM_BACKPACK.get(), clientEquipped.m_41720_());
        assertEquals(uuid(equipped), uuid(clientEquipped));

        // With slot 1 taken the held backpack stays in the hand, and the player is told.
        give(0, new ItemStack(ModItems.LARGE_BACKPACK.get()));
        Actions.useItem(InteractionHand.MAIN_HAND, true);
        assertSame(ModItems.LARGE_BACKPACK.get(), held(Host.serverPlayer()).m_41720_());
        assertSame(ModItems.LARGE_BACKPACK.get(), held(Host.clientPlayer()).m_41720_());
        // Slot 1 still holds the first backpack, identified by the UUID it was equipped with.
        assertEquals(uuid(equipped), uuid(accessories(Host.serverPlayer()).m_8020_(1)));
        // The refusal reaches the client as a chat line. The whole message list is printed if the
        // check fails.
        assertTrue(lines(Host.clientPlayer().messages).contains("The backpack slot is already taken"),
                lines(Host.clientPlayer().messages).toString());
        assertTrue(PacketPipe.errors().isEmpty(), PacketPipe.errors().toString());
    }

    @Test
    void theTooltipListsTheBackpacksIdAndContents() {
        TestGame.freshPlayer();
        ItemStack fresh = new ItemStack(ModItems.SMALL_BACKPACK.get());
        // A backpack that was never opened has no UUID or record yet, so its tooltip is only the
        // name.
        assertEquals(List.of("Small Backpack"), lines(Screen.getTooltipFromItem(Host.client(), fresh)));
        assertEquals(List.of("Cigarettes"),
                lines(Screen.getTooltipFromItem(Host.client(), new ItemStack(ModItems.SIGI.get()))));

        give(0, fresh);
        give(1, new ItemStack(ModItems.SIGI.get(), 4));
        Actions.useItem(InteractionHand.MAIN_HAND, false);
        try {
            // Read from the client copy while the menu is open and before anything is moved in, so
            // the contents line reads Empty.
            List<String> empty = lines(Screen.getTooltipFromItem(Host.client(), held(Host.clientPlayer())));
            // The tooltip shows the first eight characters of the UUID string, its first group.
            String shortId = uuid(held(Host.clientPlayer())).toString().substring(0, 8);
            // Name, id, two usage hints, then the contents.
            assertEquals(5, empty.size(), empty.toString());
            assertEquals("ID: " + shortId, empty.get(1));
            assertEquals("Empty", empty.get(4));

            // Menu slot 37 is hotbar slot 1, holding four sigi, which go into backpack slot 4.
            Actions.clickSlot(HOTBAR_0 + 1, 0, ClickType.PICKUP);
            Actions.clickSlot(4, 0, ClickType.PICKUP);
        } finally {
            Actions.closeMenu();
        }
        List<String> lines = lines(Screen.getTooltipFromItem(Host.client(), held(Host.clientPlayer())));
        assertEquals(List.of("Contents (1 items):", "Cigarettes x4"), lines.subList(4, lines.size()));

        // Past seven entries only a count of the rest is shown.
        ItemStack big = held(Host.clientPlayer()).m_41777_();
        ListTag items = new ListTag();
        for (int slot = 0; slot < 9; slot++) {
            items.addAll(oneEntry(new ItemStack(ModItems.SPOOL_THREAD.get(), slot + 1), slot));
        }
        big.m_41783_().m_128469_("BackpackData").m_128365_("Items", items);
        lines = lines(Screen.getTooltipFromItem(Host.client(), big));
        assertEquals("Contents (9 items):", lines.get(4));
        assertEquals("Spool of Thread x7", lines.get(11));
        assertEquals("...and 2 more", lines.get(12));
        assertEquals(13, lines.size());
    }
}
