package ru.telletia.altcore.Client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import host.Actions;
import host.Host;
import host.TestGame;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import ru.telletia.altcore.InventorySystem.BackpackContainer;
import ru.telletia.altcore.InventorySystem.BackpackLockManager;
import ru.telletia.altcore.InventorySystem.BackpackScreen;
import ru.telletia.altcore.item.ModItems;

/** BackpackScreen: opened by using a backpack; the open (locked) backpack can't be clicked or keyed away. */
class BackpackScreenTest {
    private static final String LOCKED = "This backpack is in use";

    /** Holds a small backpack in hotbar slot 1 (selected) and a plain item in hotbar slot 2, then uses the backpack. */
    private static BackpackScreen openBackpack() {
        TestGame.freshPlayer();
        Inventory inv = Host.serverPlayer().m_150109_();
        inv.m_6836_(1, new ItemStack(ModItems.SMALL_BACKPACK.get()));
        inv.m_6836_(2, new ItemStack(ModItems.SIGI.get()));
        inv.f_35977_ = 1;
        Host.clientPlayer().m_150109_().f_35977_ = 1;
        Actions.tick();
        Actions.useItem(InteractionHand.MAIN_HAND, false);
        BackpackScreen screen = assertInstanceOf(BackpackScreen.class, Host.client().f_91080_);
        // The first frame lays the slots out.
        Actions.renderFrame();
        return screen;
    }

    /** The menu slot showing the given hotbar slot. */
    private static Slot hotbarSlot(AbstractContainerMenu menu, int hotbar) {
        for (Slot slot : menu.f_38839_) {
            if (slot.f_40218_ instanceof Inventory && slot.m_150661_() == hotbar) {
                return slot;
            }
        }
        throw new AssertionError("no hotbar slot " + hotbar);
    }

    /** Moves the mouse over the slot and draws a frame, so the screen knows the hovered slot. */
    private static List<GuiGraphics.DrawnText> hover(BackpackScreen screen, Slot slot) {
        Actions.moveMouse(screen.getGuiLeft() + slot.f_40220_ + 8, screen.getGuiTop() + slot.f_40221_ + 8);
        return Actions.renderFrame();
    }

    private static boolean shows(List<GuiGraphics.DrawnText> text, String s) {
        return text.stream().anyMatch(t -> t.text().equals(s));
    }

    private static Item serverHotbar(int i) {
        return Host.serverPlayer().m_150109_().m_8020_(i).m_41720_();
    }

    @Test
    void usingABackpackOpensItsScreenWhereTheOpenBackpackRefusesClicks() {
        BackpackScreen screen = openBackpack();
        assertInstanceOf(BackpackContainer.class, Host.serverPlayer().f_36096_);
        ItemStack held = Host.serverPlayer().m_150109_().m_8020_(1);
        assertTrue(BackpackLockManager.isBackpackLocked(held));

        Slot backpackSlot = hotbarSlot(screen.m_6262_(), 1);
        hover(screen, backpackSlot);
        Actions.mouseClick(screen.getGuiLeft() + backpackSlot.f_40220_ + 8, screen.getGuiTop() + backpackSlot.f_40221_ + 8, 0);

        assertTrue(screen.m_6262_().m_142621_().m_41619_(), "nothing picked up on the client");
        assertTrue(Host.serverPlayer().f_36096_.m_142621_().m_41619_(), "nothing picked up on the server");
        assertEquals(ModItems.SMALL_BACKPACK.get(), serverHotbar(1));
        assertTrue(shows(hover(screen, backpackSlot), LOCKED), "locked message drawn");

        // Other slots still take clicks.
        Slot plain = hotbarSlot(screen.m_6262_(), 2);
        hover(screen, plain);
        Actions.mouseClick(screen.getGuiLeft() + plain.f_40220_ + 8, screen.getGuiTop() + plain.f_40221_ + 8, 0);
        assertEquals(ModItems.SIGI.get(), Host.serverPlayer().f_36096_.m_142621_().m_41720_());

        // Closing unlocks the backpack and drops the message.
        Actions.closeMenu();
        assertNull(Host.client().f_91080_);
        assertInstanceOf(InventoryMenu.class, Host.serverPlayer().f_36096_);
        assertFalse(BackpackLockManager.isBackpackLocked(Host.serverPlayer().m_150109_().m_8020_(1)));
        assertFalse(BackpackLockManager.isBackpackLocked(Host.clientPlayer().m_150109_().m_8020_(1)));
    }

    @Test
    void hoveringAnItemDrawsItsTooltipWithTheBackpackLines() {
        BackpackScreen screen = openBackpack();
        try {
            assertTrue(shows(hover(screen, hotbarSlot(screen.m_6262_(), 2)), "Cigarettes"));
            assertTrue(shows(hover(screen, hotbarSlot(screen.m_6262_(), 1)), "Right-click to open"));
        } finally {
            Actions.closeMenu();
            Actions.moveMouse(0, 0);
        }
    }

    @Test
    void keysCannotMoveTheOpenBackpack() {
        BackpackScreen screen = openBackpack();
        try {
            // A number key over the locked backpack would swap it into that hotbar slot.
            Slot backpackSlot = hotbarSlot(screen.m_6262_(), 1);
            hover(screen, backpackSlot);
            Actions.pressKey(49 + 4);
            assertEquals(ModItems.SMALL_BACKPACK.get(), serverHotbar(1));
            assertTrue(Host.serverPlayer().m_150109_().m_8020_(4).m_41619_());
            assertTrue(shows(Actions.renderFrame(), LOCKED));

            // The number key of the backpack's own hotbar slot is refused over any slot.
            Slot plain = hotbarSlot(screen.m_6262_(), 2);
            hover(screen, plain);
            Actions.pressKey(49 + 1);
            assertEquals(ModItems.SIGI.get(), serverHotbar(2));
            assertEquals(ModItems.SMALL_BACKPACK.get(), serverHotbar(1));

            // The drop key over the backpack drops nothing.
            hover(screen, backpackSlot);
            Actions.pressKey(81);
            assertEquals(ModItems.SMALL_BACKPACK.get(), serverHotbar(1));
        } finally {
            Actions.closeMenu();
            Actions.moveMouse(0, 0);
        }
    }
}
