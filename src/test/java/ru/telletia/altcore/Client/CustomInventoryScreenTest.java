/*
 * Drives CustomPlayerInventoryScreen through the host's input Actions and checks slot coordinates,
 * slot visibility, drawn text and the JSON saved under config/AltCore-Config/panel_states. Each
 * test resets the player with TestGame.freshPlayer, opens the screen with the E key and renders a
 * frame before reading slot positions. The BeforeEach snapshots the client GUI config, clears
 * PanelStateStore and applies a fixed layout; the AfterEach closes whatever screen is up, restores
 * the snapshot and clears the store again, so no test sees another's layout or config. The helpers
 * find slots, locate control buttons by their hover text and replay clicks and drags at slot
 * centres.
 */
package ru.telletia.altcore.Client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import host.Actions;
import host.Host;
import host.TestGame;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.ConfirmScreen;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import ru.telletia.altcore.Config.AltCoreGuiClientConfig;
import ru.telletia.altcore.InventorySystem.CustomPlayerInventory;
import ru.telletia.altcore.InventorySystem.CustomPlayerInventoryScreen;
import ru.telletia.altcore.InventorySystem.gui.AltCoreInventoryGuiConfigScreen;
import ru.telletia.altcore.InventorySystem.gui.PanelStateStore;
import ru.telletia.altcore.item.ModItems;

/** CustomPlayerInventoryScreen: panels, dragging, saved positions, scrolling, control buttons. */
class CustomInventoryScreenTest {
    /**
     * GLFW key code of E, which opens the player inventory here.
     */
    private static final int KEY_E = 69;

    /**
     * Config values from before the test, in setAll's order: accessory columns, accessory rows,
     * backpack columns, backpack rows; cleanUp passes them back in that order.
     */
    private int[] panelConfig;
    private boolean titleBars;
    private boolean locked;

    /**
     * The snapshot is taken before setAll overwrites the values, so cleanUp can restore what the
     * config held before the test.
     */
    @BeforeEach
    void noStoredPanels() {
        // Each test starts from the default layout: accessory panel 4 x 3, backpack panel 6 x 5,
        // title bars shown, panels movable.
        PanelStateStore.clear();
        panelConfig = new int[] {AltCoreGuiClientConfig.getAccessoryMaxVisibleColumns(), AltCoreGuiClientConfig.getAccessoryMaxVisibleRows(),
                AltCoreGuiClientConfig.getBackpackMaxVisibleColumns(), AltCoreGuiClientConfig.getBackpackMaxVisibleRows()};
        titleBars = AltCoreGuiClientConfig.isShowPanelTitleBars();
        locked = AltCoreGuiClientConfig.isLockPanelMovement();
        AltCoreGuiClientConfig.setAll(4, 3, 6, 5, true, false);
    }

    /**
     * The screen is closed through Actions only when one is shown; the call with null after it
     * runs either way, covering screens such as the confirm or settings screen that a test may
     * leave open.
     */
    @AfterEach
    void cleanUp() {
        if (Host.client().f_91080_ != null) {
            Actions.closeMenu();
        }
        Host.client().m_91152_(null);
        Actions.moveMouse(0, 0);
        AltCoreGuiClientConfig.setAll(panelConfig[0], panelConfig[1], panelConfig[2], panelConfig[3], titleBars, locked);
        PanelStateStore.clear();
    }

    /**
     * The frame rendered after the key press lays the slots out, so callers can read slot
     * coordinates straight away.
     */
    private static CustomPlayerInventoryScreen open() {
        Actions.pressKey(KEY_E);
        CustomPlayerInventoryScreen screen = assertInstanceOf(CustomPlayerInventoryScreen.class, Host.client().f_91080_);
        Actions.renderFrame();
        return screen;
    }

    /**
     * Linear search over the menu's slots for the one backed by the player Inventory at this
     * container index; an absent index fails the test with an AssertionError.
     */
    private static Slot invSlot(CustomPlayerInventoryScreen screen, int index) {
        for (Slot slot : screen.m_6262_().f_38839_) {
            if (slot.f_40218_ instanceof Inventory && slot.m_150661_() == index) {
                return slot;
            }
        }
        throw new AssertionError("no player slot " + index);
    }

    /**
     * Filters by runtime class and keeps the menu's order, which the tests rely on: index 0 is the
     * first backpack slot and index 62 is the 63rd.
     */
    private static List<Slot> slots(CustomPlayerInventoryScreen screen, Class<?> type) {
        return screen.m_6262_().f_38839_.stream().filter(type::isInstance).collect(Collectors.toList());
    }

    /** How many columns the shown slots of a panel form. */
    private static long columns(List<Slot> slots) {
        // Counts distinct x values, so a fully shown 4 x 3 panel gives 4, a collapsed one gives 1
        // and a hidden one gives 0.
        return slots.stream().filter(Slot::m_6659_).mapToInt(s -> s.f_40220_).distinct().count();
    }

    /**
     * Returns null when nothing in the frame matches, which callers use to assert that a text is
     * absent.
     */
    private static GuiGraphics.DrawnText text(List<GuiGraphics.DrawnText> frame, String s) {
        return frame.stream().filter(t -> t.text().equals(s)).findFirst().orElse(null);
    }

    /**
     * Slot coordinates are relative to the GUI origin; adding 8 hits the middle of a 16 px slot,
     * e.g. guiLeft 100 and slot x 30 give screen x 138.
     */
    private static int[] at(CustomPlayerInventoryScreen screen, Slot slot) {
        return new int[] {screen.getGuiLeft() + slot.f_40220_ + 8, screen.getGuiTop() + slot.f_40221_ + 8};
    }

    /**
     * One drag event carries the whole offset between press and release, so the panel moves by
     * exactly toX - x and toY - y.
     */
    private static void drag(int x, int y, int toX, int toY) {
        Actions.mouseClick(x, y, 0);
        Actions.mouseDrag(toX, toY, 0, toX - x, toY - y);
        Actions.mouseRelease(toX, toY, 0);
    }

    /**
     * Hovering and rendering first lets the screen know what is under the mouse before the press;
     * the final frame applies the click's effect before the caller checks it.
     */
    private static void click(int[] p) {
        Actions.moveMouse(p[0], p[1]);
        Actions.renderFrame();
        Actions.mouseClick(p[0], p[1], 0);
        Actions.mouseRelease(p[0], p[1], 0);
        Actions.renderFrame();
    }

    /** Centre of a control button, found by hovering along the button row until its tooltip shows. */
    private static int[] control(CustomPlayerInventoryScreen screen, int offset) {
        // Uses the row of player slot 40 as the button row's y, then steps one pixel at a time
        // from 40 px left of the GUI until the Settings hover text appears, which marks the left
        // edge of the settings button.
        int y = screen.getGuiTop() + invSlot(screen, 40).f_40221_ + 8;
        for (int x = screen.getGuiLeft() - 40; x < screen.getGuiLeft() + 260; x++) {
            Actions.moveMouse(x, y);
            if (text(Actions.renderFrame(), "Settings") != null) {
                // Buttons are taken as 14 px apart, with Settings at offset 2; if the text first
                // appears at x 200, this returns 177 for accessories, 191 for backpack, 205 for
                // settings and 219 for recenter.
                return new int[] {x + 5 + offset * 14 - 28, y};
            }
        }
        throw new AssertionError("no control buttons");
    }

    /**
     * Button offsets in row order, passed as the offset argument of control.
     */
    private static final int ACCESSORIES = 0;
    private static final int BACKPACK = 1;
    private static final int SETTINGS = 2;
    private static final int RECENTER = 3;

    /**
     * The tick lets the new stack in hotbar slot 0 reach the client before the item is used.
     */
    private static void equipBackpack() {
        Host.serverPlayer().m_150109_().m_6836_(0, new ItemStack(ModItems.EPIC_BACKPACK.get()));
        Actions.tick();
        Actions.useItem(InteractionHand.MAIN_HAND, true);
    }

    /** The player panel as saved in the screen's file under AltCore-Config/panel_states. */
    private static JsonObject savedPlayerPanel() throws IOException {
        // Takes the first file whose name contains the screen's class name and fails the test if
        // none exists; try-with-resources closes the directory stream.
        Path dir = Host.gameDir().resolve("config/AltCore-Config/panel_states");
        Path file;
        try (Stream<Path> files = Files.list(dir)) {
            file = files.filter(p -> p.getFileName().toString().contains("CustomPlayerInventoryScreen")).findFirst()
                    .orElseThrow(() -> new AssertionError("no panel state file in " + dir));
        }
        return JsonParser.parseString(Files.readString(file)).getAsJsonObject().getAsJsonObject("panels").getAsJsonObject("player");
    }

    @Test
    void draggedPanelKeepsItsPlaceIsSavedOnCloseAndRestoredOnOpen() throws Exception {
        // A fresh player first, so no layout or items remain from an earlier test.
        TestGame.freshPlayer();
        Host.serverPlayer().m_150109_().m_6836_(0, new ItemStack(ModItems.SIGI.get()));
        Actions.tick();
        // A first open and close saves the default layout.
        open();
        Actions.closeMenu();
        // Later checks are made relative to this saved default rather than a fixed number.
        int defaultY = savedPlayerPanel().get("y").getAsInt();

        CustomPlayerInventoryScreen screen = open();
        List<GuiGraphics.DrawnText> frame = Actions.renderFrame();
        // Laid out: the player panel with its header, the accessory panel left of it.
        GuiGraphics.DrawnText header = text(frame, "Player");
        assertTrue(header != null && text(frame, "Accessories") != null, frame.toString());
        Slot hotbar0 = invSlot(screen, 0);
        // The left edge of the player panel is the smallest x among the player inventory slots;
        // each accessory slot's right edge, x + 16, must not pass it.
        int minPlayerX = screen.m_6262_().f_38839_.stream().filter(s -> s.f_40218_ instanceof Inventory).mapToInt(s -> s.f_40220_).min().orElseThrow();
        for (Slot s : slots(screen, CustomPlayerInventory.AccessorySlot.class)) {
            assertTrue(s.f_40220_ + 16 <= minPlayerX, "accessory slot left of the player panel");
        }
        int x0 = hotbar0.f_40220_;
        int y0 = hotbar0.f_40221_;

        // Drag the player panel by its header 20 px down: its slots follow and stay there.
        drag(header.x() + 4, header.y() + 2, header.x() + 4, header.y() + 22);
        Actions.renderFrame();
        assertEquals(x0, hotbar0.f_40220_);
        assertEquals(y0 + 20, hotbar0.f_40221_);

        // Closing saves the moved panel under AltCore-Config/panel_states.
        Actions.closeMenu();
        assertEquals(defaultY + 20, savedPlayerPanel().get("y").getAsInt());

        // Opening again puts the panel where it was left, also in a new session that reads the
        // layout back from the file (the store's in-memory copy dropped).
        screen = open();
        assertEquals(x0, invSlot(screen, 0).f_40220_);
        assertEquals(y0 + 20, invSlot(screen, 0).f_40221_);
        Actions.closeMenu();
        // Clearing the store's private static CACHE map forces the next open to read the layout
        // back from the file.
        Field cache = PanelStateStore.class.getDeclaredField("CACHE");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        screen = open();
        assertEquals(y0 + 20, invSlot(screen, 0).f_40221_);

        // The slot takes clicks where the panel put it.
        click(at(screen, invSlot(screen, 0)));
        // The click must pick up the stack on the server, proving the moved slot's hit area moved
        // with it.
        assertEquals(ModItems.SIGI.get(), Host.serverPlayer().f_36096_.m_142621_().m_41720_());
        assertTrue(Host.serverPlayer().m_150109_().m_8020_(0).m_41619_());
    }

    // A panel state file that is not JSON is read like a missing one: default layout, saved anew.
    @Test
    void brokenPanelStateFileFallsBackToTheDefaultLayout() throws Exception {
        TestGame.freshPlayer();
        open();
        Actions.closeMenu();
        int defaultY = savedPlayerPanel().get("y").getAsInt();
        Path dir = Host.gameDir().resolve("config/AltCore-Config/panel_states");
        try (Stream<Path> files = Files.list(dir)) {
            // Every matching file gets invalid JSON, so whichever one the screen reads is broken.
            for (Path file : files.filter(p -> p.getFileName().toString().contains("CustomPlayerInventoryScreen")).toList()) {
                Files.writeString(file, "{\"panels\": [broken");
            }
        }
        Field cache = PanelStateStore.class.getDeclaredField("CACHE");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();

        CustomPlayerInventoryScreen screen = open();
        GuiGraphics.DrawnText header = text(Actions.renderFrame(), "Player");
        drag(header.x() + 4, header.y() + 2, header.x() + 4, header.y() + 22);
        Actions.closeMenu();
        // A saved y of defaultY + 20 shows the drag started from the default layout, not from the
        // broken file.
        assertEquals(defaultY + 20, savedPlayerPanel().get("y").getAsInt());
    }

    @Test
    void backpackAndAccessoryPanelsScrollByWheelAndScrollbar() {
        TestGame.freshPlayer();
        // Two visible accessory rows of three make the 12 accessory slots scroll too.
        AltCoreGuiClientConfig.setAll(4, 2, 6, 5, true, false);
        equipBackpack();
        CustomPlayerInventoryScreen screen = open();
        List<Slot> bag = slots(screen, CustomPlayerInventory.BackpackSlot.class);
        Slot first = bag.get(0);
        // Columns are counted as the shown slots on the first slot's row.
        int columns = (int) bag.stream().filter(s -> s.m_6659_() && s.f_40221_ == first.f_40221_).count();
        int[] firstXY = {first.f_40220_, first.f_40221_};
        // Index 62 is the 63rd backpack slot, which must start hidden.
        assertTrue(first.m_6659_() && !bag.get(62).m_6659_(), "63 slots don't fit: the last is scrolled away");

        // Wheel down over the backpack panel (its header; over a slot the wheel is taken before the
        // screen sees it): one row up, the second row takes the first row's place.
        List<GuiGraphics.DrawnText> frame = Actions.renderFrame();
        GuiGraphics.DrawnText bagHeader = text(frame, "Backpack");
        Actions.mouseScroll(bagHeader.x() + 2, bagHeader.y() + 2, -1);
        Actions.renderFrame();
        assertFalse(first.m_6659_());
        assertTrue(bag.get(columns).m_6659_());
        // After one row of scrolling, the slot one row down takes exactly the first slot's place.
        assertEquals(firstXY[0], bag.get(columns).f_40220_);
        assertEquals(firstXY[1], bag.get(columns).f_40221_);

        // The scrollbar sits right of the last column; its bottom end shows the last row.
        Slot lastColumn = bag.get(columns - 1 + columns);
        // Aims just past that slot's right edge plus the horizontal padding, where the scrollbar
        // track lies.
        int trackX = screen.getGuiLeft() + lastColumn.f_40220_ + 16 + AltCoreGuiClientConfig.getCustomInventoryHorizontalPadding();
        // Four pixels above the bottom of the visible rows; with five rows and a hypothetical
        // spacing of 18 that is firstY + 86.
        int barBottom = screen.getGuiTop() + firstXY[1] + AltCoreGuiClientConfig.getBackpackMaxVisibleRows()
                * AltCoreGuiClientConfig.getCustomInventorySlotSpacingY() - 4;
        Actions.mouseClick(trackX, barBottom, 0);
        Actions.mouseRelease(trackX, barBottom, 0);
        Actions.renderFrame();
        assertTrue(bag.get(62).m_6659_(), "last backpack slot scrolled into view");
        assertFalse(bag.get(columns).m_6659_());

        // The accessory panel scrolls by wheel as well.
        List<Slot> acc = slots(screen, CustomPlayerInventory.AccessorySlot.class);
        // Index 11 is the 12th and last accessory slot.
        assertTrue(acc.get(0).m_6659_() && !acc.get(11).m_6659_());
        GuiGraphics.DrawnText accHeader = text(frame, "Accessories");
        Actions.mouseScroll(accHeader.x() + 2, accHeader.y() + 2, -1);
        Actions.renderFrame();
        assertTrue(acc.get(11).m_6659_(), "last accessory slot scrolled into view");
        assertFalse(acc.get(0).m_6659_());
    }

    @Test
    void controlButtonsCycleTheSidePanels() {
        TestGame.freshPlayer();
        equipBackpack();
        CustomPlayerInventoryScreen screen = open();
        List<Slot> acc = slots(screen, CustomPlayerInventory.AccessorySlot.class);
        int[] accessories = control(screen, ACCESSORIES);

        // Expanded (4 columns) -> collapsed (one column) -> hidden -> expanded.
        assertEquals(4, columns(acc));
        click(accessories);
        assertEquals(1, columns(acc));
        click(accessories);
        assertEquals(0, columns(acc), "hidden panel shows no slots");
        // Moving the mouse away first keeps hover text out of the frame checked for the header.
        Actions.moveMouse(0, 0);
        assertTrue(text(Actions.renderFrame(), "Accessories") == null, "nor its header");
        click(accessories);
        assertEquals(4, columns(acc));

        // The backpack button cycles the backpack panel the same way.
        List<Slot> bag = slots(screen, CustomPlayerInventory.BackpackSlot.class);
        assertTrue(columns(bag) > 1);
        int[] backpack = control(screen, BACKPACK);
        click(backpack);
        assertEquals(1, columns(bag));
        click(backpack);
        assertEquals(0, columns(bag));
        click(backpack);
        assertTrue(columns(bag) > 1);
    }

    @Test
    void settingsButtonOpensTheSettingsAndRecenterAsksFirst() {
        TestGame.freshPlayer();
        CustomPlayerInventoryScreen screen = open();
        Slot hotbar0 = invSlot(screen, 0);
        int y0 = hotbar0.f_40221_;
        GuiGraphics.DrawnText header = text(Actions.renderFrame(), "Player");
        drag(header.x() + 4, header.y() + 2, header.x() + 4, header.y() + 22);
        Actions.renderFrame();
        assertEquals(y0 + 20, hotbar0.f_40221_);

        // Recenter, answered "no": back to the same inventory, the panel stays moved.
        click(control(screen, RECENTER));
        assertInstanceOf(ConfirmScreen.class, Host.client().f_91080_);
        int w = Host.client().m_91268_().m_85445_();
        int h = Host.client().m_91268_().m_85446_();
        // The confirm screen's button row; for a 480 px high window this is 80 + 106 = 186.
        int buttonY = h / 6 + 96 + 10;
        // A point 75 px past the right button's left edge at w/2 + 5; for an 854 px wide window
        // that is x 507.
        click(new int[] {w / 2 + 5 + 75, buttonY});
        assertSame(screen, Host.client().f_91080_);
        assertEquals(y0 + 20, hotbar0.f_40221_);

        // Answered "yes": the panels go back to their default places.
        click(control(screen, RECENTER));
        // The same offset from the left button's edge at w/2 - 155, e.g. x 347 for an 854 px
        // window.
        click(new int[] {w / 2 - 155 + 75, buttonY});
        assertSame(screen, Host.client().f_91080_);
        // Allows a 2 px difference from the first position after recentering.
        assertTrue(Math.abs(hotbar0.f_40221_ - y0) <= 2, "back near its first place: " + hotbar0.f_40221_ + " vs " + y0);

        // Settings opens the settings screen for this inventory.
        click(control(screen, SETTINGS));
        assertInstanceOf(AltCoreInventoryGuiConfigScreen.class, Host.client().f_91080_);
    }
}
