/*
 * Opens the custom player inventory through OpenCustomInventoryPacket and checks the server and
 * client menus: slot layout, accessory and backpack slots, quick move and the 2x2 crafting grid.
 * The constants fix the menu indices: 0-8 hotbar, 9-35 main, 36-39 armor, 40 offhand, 41 result,
 * 42-45 grid, 46-57 twelve accessory slots, and backpack slots from 58 onward. Every test opens
 * the menu with open, acts through clicks and closes it in finally. Tests that add a recipe also
 * remove it there, so it does not reach later tests.
 */
package ru.telletia.altcore.server;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import host.Actions;
import host.Host;
import host.PacketPipe;
import host.TestGame;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.ResultSlot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.item.crafting.RecipeManager;
import ru.telletia.altcore.Events.ModCapabilities;
import ru.telletia.altcore.InventorySystem.AccessoryInventory;
import ru.telletia.altcore.InventorySystem.BackpackHandler;
import ru.telletia.altcore.InventorySystem.CustomPlayerInventory;
import ru.telletia.altcore.InventorySystem.CustomPlayerInventoryScreen;
import ru.telletia.altcore.Network.OpenCustomInventoryPacket;
import ru.telletia.altcore.Network.PacketHandler;
import ru.telletia.altcore.item.ModItems;

/** The custom player inventory menu: its slots, quick move, the 2x2 grid and the accessory slots. */
class CustomInventoryMenuTest {
    /**
     * RESULT follows the offhand at 40. GRID is the first of the grid slots 42 to 45, which have
     * indices 0 to 3 in their own container.
     */
    private static final int RESULT = 41;
    private static final int GRID = 42;
    /**
     * Twelve accessory slots, 46 to 57, so the backpack slots begin at 46 + 12 = 58.
     */
    private static final int ACCESSORY = 46;
    private static final int BACKPACK = 58;

    private static void give(int inventorySlot, ItemStack stack) {
        Host.serverPlayer().m_150109_().m_6836_(inventorySlot, stack);
        Actions.tick();
    }

    private static CustomPlayerInventory open() {
        // Sends the open request from the client side and ticks once. Both players must then hold
        // a CustomPlayerInventory, and the client's is returned.
        PacketHandler.sendToServer(new OpenCustomInventoryPacket());
        Actions.tick();
        assertInstanceOf(CustomPlayerInventory.class, Host.serverPlayer().f_36096_);
        return assertInstanceOf(CustomPlayerInventory.class, Host.clientPlayer().f_36096_);
    }

    private static AccessoryInventory accessories(Player player) {
        return player.getCapability(ModCapabilities.ACCESSORY_INVENTORY).orElseThrow(IllegalStateException::new);
    }

    private static Item itemIn(Player player, int slot) {
        // Reads through the open menu's slot, so it works for any index of the layout above.
        return player.f_36096_.m_38853_(slot).m_7993_().m_41720_();
    }

    private static int activeBackpackSlots(Player player) {
        // Whether a backpack slot is shown also depends on the screen's viewport; this counts the menu's own rule.
        CustomPlayerInventory menu = (CustomPlayerInventory) player.f_36096_;
        int n = 0;
        // Counts the slots from 58 to the size of f_38839_. It gives 0 with nothing equipped and
        // 12 with a 12-slot backpack. The cast expects every slot from 58 on to be a BackpackSlot,
        // which the layout test checks at slot 58.
        for (int i = BACKPACK; i < menu.f_38839_.size(); i++) {
            if (((CustomPlayerInventory.BackpackSlot) menu.m_38853_(i)).isLogicallyActive()) {
                n++;
            }
        }
        return n;
    }

    @Test
    void theClientOpensTheMenuWithItsSlotLayout() {
        TestGame.freshPlayer();
        try {
            CustomPlayerInventory client = open();
            assertInstanceOf(CustomPlayerInventoryScreen.class, Host.client().f_91080_);
            CustomPlayerInventory server = (CustomPlayerInventory) Host.serverPlayer().f_36096_;
            assertEquals(server.f_38840_, client.f_38840_);

            // The number of backpack slots comes from configuration, so the menu's total is 58
            // plus that value, not a fixed count.
            int backpackSlots = BackpackHandler.getConfiguredMaxSlots();
            for (CustomPlayerInventory menu : List.of(server, client)) {
                assertEquals(BACKPACK + backpackSlots, menu.f_38839_.size());
                // Hotbar 0-8 and main 9-35 keep their inventory index, armor runs head to feet, then the offhand.
                int[] index = {0, 8, 9, 35, 39, 38, 37, 36, 40};
                int[] at = {0, 8, 9, 35, 36, 37, 38, 39, 40};
                // Pairs menu slot at[i] with inventory index index[i]. For example, menu slot 36
                // holds index 39, the head, and menu slot 39 holds index 36, the feet.
                for (int i = 0; i < at.length; i++) {
                    assertInstanceOf(Inventory.class, menu.m_38853_(at[i]).f_40218_);
                    assertEquals(index[i], menu.m_38853_(at[i]).m_150661_());
                }
                assertInstanceOf(CustomPlayerInventory.ArmorSlot.class, menu.m_38853_(36));
                assertInstanceOf(ResultSlot.class, menu.m_38853_(RESULT));
                // The fourth grid slot has index 3 and shares its container with the first, so all
                // four grid slots belong to one container.
                assertEquals(3, menu.m_38853_(GRID + 3).m_150661_());
                assertSame(menu.m_38853_(GRID).f_40218_, menu.m_38853_(GRID + 3).f_40218_);
                assertInstanceOf(CustomPlayerInventory.AccessorySlot.class, menu.m_38853_(ACCESSORY));
                // The last accessory slot, menu slot 57, has index 11.
                assertEquals(11, menu.m_38853_(ACCESSORY + 11).m_150661_());
                assertInstanceOf(CustomPlayerInventory.BackpackSlot.class, menu.m_38853_(BACKPACK));
            }
            // No backpack equipped: no backpack slot is active.
            assertEquals(0, activeBackpackSlots(Host.serverPlayer()));
            assertEquals(0, activeBackpackSlots(Host.clientPlayer()));
        } finally {
            Actions.closeMenu();
        }

        // With a 12-slot backpack in accessory slot 1, twelve backpack slots are active on both sides.
        give(0, new ItemStack(ModItems.BACKPACK.get()));
        // Sneak-using the 12-slot backpack equips it into accessory slot 1 before the menu is
        // reopened, so the slots are counted on a fresh menu.
        Actions.useItem(InteractionHand.MAIN_HAND, true);
        try {
            open();
            assertEquals(12, activeBackpackSlots(Host.serverPlayer()));
            assertEquals(12, activeBackpackSlots(Host.clientPlayer()));
        } finally {
            Actions.closeMenu();
        }
    }

    @Test
    void accessorySlotRulesAndTakingTheBackpackOutWithTheMouse() {
        TestGame.freshPlayer();
        give(0, new ItemStack(ModItems.GOLD_RING.get()));
        give(1, new ItemStack(ModItems.SMALL_BACKPACK.get()));
        give(2, new ItemStack(ModItems.SIGI.get(), 6));
        try {
            open();
            // The ring is picked up from hotbar slot 0 and offered to accessory slot 1. It stays
            // on the cursor, so slot 1 refuses it, while slot 5 takes it.
            Actions.clickSlot(0, 0, ClickType.PICKUP);
            Actions.clickSlot(ACCESSORY + 1, 0, ClickType.PICKUP);
            assertSame(ModItems.GOLD_RING.get(), Host.serverPlayer().f_36096_.m_142621_().m_41720_());
            Actions.clickSlot(ACCESSORY + 5, 0, ClickType.PICKUP);
            assertTrue(Host.serverPlayer().f_36096_.m_142621_().m_41619_());
            assertSame(ModItems.GOLD_RING.get(), accessories(Host.serverPlayer()).m_8020_(5).m_41720_());

            Actions.clickSlot(1, 0, ClickType.PICKUP);
            // Likewise the backpack is refused by accessory slot 2 and then accepted by slot 1.
            Actions.clickSlot(ACCESSORY + 2, 0, ClickType.PICKUP);
            assertSame(ModItems.SMALL_BACKPACK.get(), Host.serverPlayer().f_36096_.m_142621_().m_41720_());
            Actions.clickSlot(ACCESSORY + 1, 0, ClickType.PICKUP);
            assertTrue(Host.serverPlayer().f_36096_.m_142621_().m_41619_());
            assertSame(ModItems.SMALL_BACKPACK.get(), accessories(Host.serverPlayer()).m_8020_(1).m_41720_());
            assertSame(ModItems.SMALL_BACKPACK.get(), accessories(Host.clientPlayer()).m_8020_(1).m_41720_());
            assertTrue(accessories(Host.serverPlayer()).m_8020_(2).m_41619_());
            // Equipping through the slot opens the backpack's slots; something put in them is kept by the backpack.
            assertEquals(9, activeBackpackSlots(Host.serverPlayer()));
            assertEquals(9, activeBackpackSlots(Host.clientPlayer()));
            // The six sigi from hotbar slot 2 go into the first backpack slot, menu slot 58.
            Actions.clickSlot(2, 0, ClickType.PICKUP);
            Actions.clickSlot(BACKPACK, 0, ClickType.PICKUP);

            // Taken out with the mouse, the backpack is unequipped on both sides and its slots close.
            Actions.clickSlot(ACCESSORY + 1, 0, ClickType.PICKUP);
            // Both sides see slot 1 empty, no active backpack slots, and the backpack on the
            // cursor.
            for (Player player : List.of(Host.serverPlayer(), Host.clientPlayer())) {
                assertTrue(accessories(player).m_8020_(1).m_41619_());
                assertEquals(0, activeBackpackSlots(player));
                assertSame(ModItems.SMALL_BACKPACK.get(), player.f_36096_.m_142621_().m_41720_());
            }
            ItemStack carried = Host.serverPlayer().f_36096_.m_142621_();
            // The carried stack's record holds one entry, the sigi put in while it was equipped,
            // so taking the backpack out kept its contents with the stack.
            assertEquals(1, carried.m_41783_().m_128469_("BackpackData").m_128437_("Items", 10).size());
            // Putting the backpack down in hotbar slot 1 leaves the cursor empty before the menu
            // closes.
            Actions.clickSlot(1, 0, ClickType.PICKUP);
            assertSame(ModItems.SMALL_BACKPACK.get(), Host.serverPlayer().m_150109_().m_8020_(1).m_41720_());
            assertTrue(PacketPipe.errors().isEmpty(), PacketPipe.errors().toString());
        } finally {
            Actions.closeMenu();
        }
    }

    @Test
    void quickMoveSendsItemsToTheirPlaces() {
        TestGame.freshPlayer();
        give(0, new ItemStack(ModItems.GOLD_RING.get()));
        give(1, new ItemStack(ModItems.SIGI.get(), 16));
        give(2, new ItemStack(ModItems.LARGE_BACKPACK.get()));
        try {
            open();
            // Shift-clicks from hotbar slots 0, 1 and 2 send the ring to the first accessory slot,
            // the sigi to main slot 9, and the large backpack to accessory slot 1, which activates
            // its 27 slots.
            Actions.clickSlot(0, 0, ClickType.QUICK_MOVE);
            Actions.clickSlot(1, 0, ClickType.QUICK_MOVE);
            Actions.clickSlot(2, 0, ClickType.QUICK_MOVE);
            for (Player player : List.of(Host.serverPlayer(), Host.clientPlayer())) {
                assertSame(ModItems.GOLD_RING.get(), itemIn(player, ACCESSORY));
                assertSame(ModItems.SIGI.get(), itemIn(player, 9));
                assertSame(ModItems.LARGE_BACKPACK.get(), itemIn(player, ACCESSORY + 1));
                assertEquals(27, activeBackpackSlots(player));
            }
            // Out of an accessory slot: back to the hotbar.
            Actions.clickSlot(ACCESSORY, 0, ClickType.QUICK_MOVE);
            // The ring lands back in hotbar slot 0, which was left empty when it moved out.
            assertSame(ModItems.GOLD_RING.get(), itemIn(Host.serverPlayer(), 0));
            assertTrue(accessories(Host.serverPlayer()).m_8020_(0).m_41619_());
            assertTrue(PacketPipe.errors().isEmpty(), PacketPipe.errors().toString());
        } finally {
            Actions.closeMenu();
        }
    }

    @Test
    void aTwoByTwoRecipeShowsItsResultInSlot41AndTheGridEmptiesOnClose() {
        TestGame.freshPlayer();
        Item sigi = ModItems.SIGI.get();
        // A shaped 2x2 recipe of four sigi giving two tape is added to the server's recipe manager
        // for this test only.
        CraftingRecipe recipe = CraftingRecipe.Simple.shaped(new ResourceLocation("test", "tape_from_sigi"),
                new Item[][] {{sigi, sigi}, {sigi, sigi}}, new ItemStack(ModItems.IZOLENTA.get(), 2));
        RecipeManager recipes = Host.server().m_129894_();
        recipes.add(recipe);
        give(0, new ItemStack(sigi, 4));
        try {
            open();
            Actions.clickSlot(0, 0, ClickType.PICKUP);
            // All four sigi are picked up. Each right click (button 1) puts one into a grid slot,
            // so after three slots the pattern is incomplete and no result shows.
            for (int i = 0; i < 3; i++) {
                Actions.clickSlot(GRID + i, 1, ClickType.PICKUP);
            }
            assertTrue(Host.clientPlayer().f_36096_.m_38853_(RESULT).m_7993_().m_41619_());
            // The fourth sigi completes the pattern. The client's result slot then shows two tape,
            // and the server's menu agrees.
            Actions.clickSlot(GRID + 3, 1, ClickType.PICKUP);
            ItemStack shown = Host.clientPlayer().f_36096_.m_38853_(RESULT).m_7993_();
            assertEquals("2 Electrical Tape", shown.m_41613_() + " " + shown.m_41786_().getString());
            assertSame(ModItems.IZOLENTA.get(), itemIn(Host.serverPlayer(), RESULT));
            // Nothing else on the client shows it (the offhand is slot 40).
            assertTrue(Host.clientPlayer().f_36096_.m_38853_(40).m_7993_().m_41619_());

            // One item out of the grid: no result any more.
            Actions.clickSlot(GRID, 0, ClickType.PICKUP);
            assertTrue(Host.clientPlayer().f_36096_.m_38853_(RESULT).m_7993_().m_41619_());
        } finally {
            Actions.closeMenu();
            // Removing the recipe in finally keeps it out of later tests even when an assertion
            // fails.
            recipes.all().remove(recipe);
        }
        // Closing gives the grid back to the player.
        assertEquals(4, Host.serverPlayer().m_150109_().m_8020_(0).m_41613_());
        assertSame(sigi, Host.serverPlayer().m_150109_().m_8020_(0).m_41720_());
    }

    @Test
    void shiftClickingTheResultDropsWhatDoesNotFit() {
        TestGame.freshPlayer();
        Item sigi = ModItems.SIGI.get();
        // A one-item shaped recipe, so a single sigi in the first grid slot yields two tape.
        CraftingRecipe recipe = CraftingRecipe.Simple.shaped(new ResourceLocation("test", "tape_from_one_sigi"),
                new Item[][] {{sigi}}, new ItemStack(ModItems.IZOLENTA.get(), 2));
        RecipeManager recipes = Host.server().m_129894_();
        recipes.add(recipe);
        give(0, new ItemStack(sigi));
        List<ItemStack> dropped = ((ServerLevel) Host.serverPlayer().m_9236_()).droppedItems;
        // The server level's dropped list is cleared first, so the size check below counts only
        // what this craft drops.
        dropped.clear();
        try {
            open();
            Actions.clickSlot(0, 0, ClickType.PICKUP);
            Actions.clickSlot(GRID, 0, ClickType.PICKUP);
            // Room for one of the two crafted items: the other is dropped, not lost.
            for (int i = 0; i < 36; i++) {
                // After the grid is filled, the inventory is packed. Slot 0 holds 63 tape, leaving
                // room for one more, and slots 1 to 35 hold full stacks of 64 sigi.
                give(i, i == 0 ? new ItemStack(ModItems.IZOLENTA.get(), 63) : new ItemStack(sigi, 64));
            }
            // Shift-clicking the result crafts two tape. One tops slot 0 up to 64, and the other
            // is dropped as a single stack of one.
            Actions.clickSlot(RESULT, 0, ClickType.QUICK_MOVE);
            assertEquals(64, Host.serverPlayer().m_150109_().m_8020_(0).m_41613_());
            assertEquals(1, dropped.size());
            assertEquals("1 Electrical Tape", dropped.get(0).m_41613_() + " " + dropped.get(0).m_41786_().getString());
        } finally {
            Actions.closeMenu();
            // The recipe is removed in finally, as in the 2x2 test.
            recipes.all().remove(recipe);
        }
    }
}
