package ru.telletia.altcore.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import host.Actions;
import host.Host;
import host.PacketPipe;
import host.TestGame;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.gui.screens.inventory.ContainerScreen;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.*;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import ru.telletia.altcore.Client.BackpackUniversalAdapter;
import ru.telletia.altcore.Config.AltCoreConfigPaths;
import ru.telletia.altcore.Config.AltCoreGuiClientConfig;
import ru.telletia.altcore.InventorySystem.BackpackScreen;
import ru.telletia.altcore.InventorySystem.gui.DockablePanel;
import ru.telletia.altcore.InventorySystem.gui.PanelStateStore;
import ru.telletia.altcore.gui.framework.UniversalGuiContext;
import ru.telletia.altcore.gui.framework.UniversalGuiRuntimeAccess;
import ru.telletia.altcore.gui.framework.adapters.CraftingAdapter;
import ru.telletia.altcore.gui.framework.adapters.FurnaceAdapter;
import ru.telletia.altcore.gui.framework.adapters.GenericContainerAdapter;
import ru.telletia.altcore.item.ModItems;

/** Vanilla container screens run through the universal GUI framework: panels, clicks, dragging, per-screen switches. */
class UniversalGuiScreensTest {
    private static final MenuType<ChestMenu> SEVEN_ROWS = new MenuType<>((id, inv, buf) -> new ChestMenu(UniversalGuiScreensTest.SEVEN_ROWS, id, inv, new SimpleContainer(63), 7));
    private static final MenuType<ChestMenu> SORTED_CHEST = new MenuType<>((id, inv, buf) -> new ChestMenu(UniversalGuiScreensTest.SORTED_CHEST, id, inv, new SimpleContainer(27), 3));
    private static int sortPresses;

    static {
        BuiltInRegistries.MENU.register(new ResourceLocation("othermod", "chest_7"), SEVEN_ROWS);
        MenuScreens.m_96206_(SEVEN_ROWS, ContainerScreen::new);
        BuiltInRegistries.MENU.register(new ResourceLocation("othermod", "sorted_chest"), SORTED_CHEST);
        MenuScreens.m_96206_(SORTED_CHEST, SortedChestScreen::new);
    }

    // Another mod's chest screen with a 20x18 sort button beside its image.
    static class SortedChestScreen extends ContainerScreen {
        Button sort;

        SortedChestScreen(ChestMenu menu, Inventory inventory, Component title) {
            super(menu, inventory, title);
        }

        @Override
        protected void m_7856_() {
            super.m_7856_();
            sort = m_142416_(Button.m_253074_(Component.m_237113_("S"), b -> sortPresses++)
                    .m_252987_(getGuiLeft() + getXSize() + 4, getGuiTop(), 20, 18).m_253136_());
        }
    }

    private final Map<String, Boolean> savedScreenStates = AltCoreGuiClientConfig.getUniversalScreenStates();

    @AfterEach
    void closeAndRestore() {
        if (Host.client().f_91080_ != null) {
            Actions.closeMenu();
        }
        AltCoreGuiClientConfig.setUniversalScreenStates(savedScreenStates);
    }

    // Chest, furnace, crafting table and backpack are laid out in panels by their adapters,
    // and clicks on the slots where the panels put them move the item on the server.
    @Test
    void vanillaScreensOpenInPanelsAndSlotsTakeClicksWherePlaced() {
        TestGame.freshPlayer();
        SimpleContainer chest = new SimpleContainer(27);
        moveDiamondThroughPanels((id, inv, p) -> ChestMenu.threeRows(id, inv, chest), GenericContainerAdapter.class, 0);
        assertTrue(chest.m_8020_(0).m_150930_(Items.f_42415_));
        moveDiamondThroughPanels((id, inv, p) -> new FurnaceMenu(id, inv), FurnaceAdapter.class, 0);
        moveDiamondThroughPanels((id, inv, p) -> new CraftingMenu(id, inv), CraftingAdapter.class, 1);

        // The backpack opens from the item in hand; its screen belongs to the adapter that the mod
        // registers at client setup.
        Host.serverPlayer().m_150109_().m_6836_(0, new ItemStack(ModItems.BACKPACK.get()));
        Host.serverPlayer().m_150109_().m_6836_(1, new ItemStack(Items.f_42415_));
        Actions.useItem(InteractionHand.MAIN_HAND, false);
        AbstractContainerScreen<?> screen = screen();
        assertInstanceOf(BackpackScreen.class, screen);
        Actions.renderFrame();
        assertInstanceOf(BackpackUniversalAdapter.class, context(screen).getAdapter());
        assertSlotsInsidePanels(screen);
        clickSlot(screen, hotbarSlot(screen, 1));
        clickSlot(screen, screen.m_6262_().f_38839_.get(0));
        assertTrue(Host.serverPlayer().f_36096_.f_38839_.get(0).m_7993_().m_150930_(Items.f_42415_));
    }

    // A panel dragged by its header stays where it was dropped, its slots follow it, and the
    // place is written to disk and comes back when the same screen opens again, not on another one.
    @Test
    void draggedPanelKeepsItsPlaceAndIsRestoredOnReopen() throws IOException {
        TestGame.freshPlayer();
        SimpleContainer chest = new SimpleContainer(27);
        SimpleContainer large = new SimpleContainer(54);
        AbstractContainerScreen<?> other = open((id, inv, p) -> ChestMenu.sixRows(id, inv, large));
        Actions.renderFrame();
        int otherX = panelHolding(context(other), other, 0).getX();
        String otherKey = context(other).getScreenKey();
        Actions.closeMenu();
        AbstractContainerScreen<?> screen = open((id, inv, p) -> ChestMenu.threeRows(id, inv, chest));
        Actions.renderFrame();
        UniversalGuiContext ctx = context(screen);
        String screenKey = ctx.getScreenKey();
        try {
            DockablePanel panel = panelHolding(ctx, screen, 0);
            int x = panel.getX();
            int y = panel.getY();
            Slot slot = screen.m_6262_().f_38839_.get(0);
            int slotX = slot.f_40220_;
            int slotY = slot.f_40221_;
            dragHeader(screen, panel, -30, -40);
            int movedX = panel.getX();
            int movedY = panel.getY();
            assertTrue(movedX != x || movedY != y, "panel did not move from " + x + "," + y);
            assertEquals(slotX + movedX - x, slot.f_40220_);
            assertEquals(slotY + movedY - y, slot.f_40221_);
            int movedSlotX = slot.f_40220_;

            Actions.closeMenu();
            assertTrue(savedOnDisk(screenKey, movedX, movedY));

            // The large chest is another screen: it keeps its own place.
            other = open((id, inv, p) -> ChestMenu.sixRows(id, inv, large));
            Actions.renderFrame();
            assertEquals(otherX, panelHolding(context(other), other, 0).getX());
            Actions.closeMenu();

            AbstractContainerScreen<?> again = open((id, inv, p) -> ChestMenu.threeRows(id, inv, chest));
            Actions.renderFrame();
            DockablePanel restored = panelHolding(context(again), again, 0);
            assertEquals(movedX, restored.getX());
            assertEquals(movedY, restored.getY());
            assertEquals(movedSlotX, again.m_6262_().f_38839_.get(0).f_40220_);

        } finally {
            Actions.closeMenu();
            PanelStateStore.clearContaining(screenKey);
            PanelStateStore.clearContaining(otherKey);
        }
    }

    // A panel is kept inside the window: dragged past its corner it stops there, and a smaller
    // window pushes it in until the window is large again, when it goes back.
    @Test
    void panelStaysInsideWindow() {
        TestGame.freshPlayer();
        SimpleContainer chest = new SimpleContainer(27);
        AbstractContainerScreen<?> screen = open((id, inv, p) -> ChestMenu.threeRows(id, inv, chest));
        Actions.renderFrame();
        String screenKey = context(screen).getScreenKey();
        DockablePanel panel = panelHolding(context(screen), screen, 0);
        var window = Host.client().m_91268_();
        int width = window.m_85445_();
        int height = window.m_85446_();
        double scale = window.m_85449_();
        try {
            dragHeader(screen, panel, -30, -40);
            int x = panel.getX();
            int y = panel.getY();
            Host.client().resizeDisplay(180, 160, scale);
            Actions.renderFrame();
            assertEquals(0, screen.getGuiLeft() + panel.getX());
            Host.client().resizeDisplay(width, height, scale);
            Actions.renderFrame();
            assertEquals(x, panel.getX());
            assertEquals(y, panel.getY());

            dragHeader(screen, panel, -2000, -2000);
            assertEquals(-screen.getGuiLeft(), panel.getX());
            assertEquals(-screen.getGuiTop(), panel.getY());
        } finally {
            Host.client().resizeDisplay(width, height, scale);
            Actions.closeMenu();
            PanelStateStore.clearContaining(screenKey);
        }
    }

    // A screen switched off opens as the vanilla screen with no panels, the others keep
    // theirs, and switching it on again brings the panels back.
    @Test
    void switchedOffScreenOpensAsVanillaScreen() {
        TestGame.freshPlayer();
        AltCoreGuiClientConfig.setUniversalScreenStates(Map.of("furnace", false));
        AbstractContainerScreen<?> furnace = open((id, inv, p) -> new FurnaceMenu(id, inv));
        List<String> text = drawn();
        assertNull(context(furnace));
        // The slots stay where the vanilla screen has them: input at 56,17.
        assertEquals(56, furnace.m_6262_().f_38839_.get(0).f_40220_);
        assertEquals(17, furnace.m_6262_().f_38839_.get(0).f_40221_);
        assertTrue(text.contains("Test chest"), text.toString());
        Actions.closeMenu();

        SimpleContainer chest = new SimpleContainer(27);
        AbstractContainerScreen<?> other = open((id, inv, p) -> ChestMenu.threeRows(id, inv, chest));
        Actions.renderFrame();
        assertNotNull(context(other));
        Actions.closeMenu();

        AltCoreGuiClientConfig.setUniversalScreenStates(Map.of("furnace", true));
        AbstractContainerScreen<?> back = open((id, inv, p) -> new FurnaceMenu(id, inv));
        Actions.renderFrame();
        assertInstanceOf(FurnaceAdapter.class, context(back).getAdapter());
    }

    // The debug overlay turns on from the client option and off again.
    @Test
    void debugOverlayFollowsClientOption() {
        TestGame.freshPlayer();
        boolean saved = AltCoreGuiClientConfig.isUniversalDebugOverlay();
        try {
            SimpleContainer chest = new SimpleContainer(27);
            open((id, inv, p) -> ChestMenu.threeRows(id, inv, chest));
            AltCoreGuiClientConfig.setUniversalDebugOverlay(true);
            assertTrue(drawn().stream().anyMatch(t -> t.startsWith("Caps: ")));
            AltCoreGuiClientConfig.setUniversalDebugOverlay(false);
            assertFalse(drawn().stream().anyMatch(t -> t.startsWith("Caps: ")));
        } finally {
            AltCoreGuiClientConfig.setUniversalDebugOverlay(saved);
        }
    }

    // Another mod's 63-slot chest on ContainerScreen: its panel shows a window of rows, the wheel
    // over the panel moves them, and the last slot can then be clicked with the item moving.
    @Test
    void largeChestPanelScrollsToEverySlot() {
        TestGame.freshPlayer();
        Host.serverPlayer().m_150109_().m_6836_(0, new ItemStack(Items.f_42415_, 3));
        SimpleContainer chest = new SimpleContainer(63);
        AbstractContainerScreen<?> screen = open((id, inv, p) -> new ChestMenu(SEVEN_ROWS, id, inv, chest, 7));
        Actions.renderFrame();
        DockablePanel panel = context(screen).getPanelManager().panelsByZAsc().stream()
                .filter(p -> p.getViewport() != null).findFirst().orElseThrow();
        Slot last = screen.m_6262_().f_38839_.get(62);
        assertFalse(panel.contains(last.f_40220_ + 8, last.f_40221_ + 8));
        for (int i = 0; i < 10; i++) {
            assertTrue(Actions.mouseScroll(screen.getGuiLeft() + panel.getX() + 20, screen.getGuiTop() + panel.getY() + 4, -1.0));
            Actions.renderFrame();
        }
        assertTrue(panel.getViewport().getFirstVisibleRow() > 0);
        clickSlot(screen, hotbarSlot(screen, 0));
        clickSlot(screen, last);
        assertTrue(chest.m_8020_(62).m_150930_(Items.f_42415_));
    }

    // A 20x18 button on another mod's container screen is not the recipe book's: it stays where
    // its screen put it and takes clicks.
    @Test
    void otherScreensButtonOfRecipeBookSizeStaysInPlace() {
        TestGame.freshPlayer();
        SimpleContainer chest = new SimpleContainer(27);
        SortedChestScreen screen = (SortedChestScreen) open((id, inv, p) -> new ChestMenu(SORTED_CHEST, id, inv, chest, 3));
        int x = screen.sort.getX();
        int y = screen.sort.getY();
        Actions.renderFrame();
        assertEquals(x, screen.sort.getX());
        assertEquals(y, screen.sort.getY());
        int presses = sortPresses;
        Actions.mouseClick(x + 10, y + 9, 0);
        Actions.mouseRelease(x + 10, y + 9, 0);
        assertEquals(presses + 1, sortPresses);
    }

    // Carrying a stack, a click on a panel's empty space beyond the vanilla area keeps it on the
    // cursor; a click far from every panel still throws it.
    @Test
    void clickOnPanelOutsideVanillaAreaKeepsCarriedStack() {
        TestGame.freshPlayer();
        Host.serverPlayer().m_150109_().m_6836_(0, new ItemStack(Items.f_42415_, 3));
        SimpleContainer chest = new SimpleContainer(27);
        AbstractContainerScreen<?> screen = open((id, inv, p) -> ChestMenu.threeRows(id, inv, chest));
        Actions.renderFrame();
        DockablePanel panel = panelHolding(context(screen), screen, 27);
        clickSlot(screen, hotbarSlot(screen, 0));
        double x = screen.getGuiLeft() + panel.getX() + 2;
        double y = screen.getGuiTop() + panel.getY() + panel.getHeight() - 1;
        assertTrue(y >= screen.getGuiTop() + screen.getYSize(), "panel ends inside the vanilla area");
        Actions.mouseClick(x, y, 0);
        Actions.mouseRelease(x, y, 0);
        assertEquals(3, Host.serverPlayer().f_36096_.m_142621_().m_41613_());
        Actions.mouseClick(1, 1, 0);
        Actions.mouseRelease(1, 1, 0);
        assertTrue(Host.serverPlayer().f_36096_.m_142621_().m_41619_());
    }

    // Puts diamonds in the hotbar, opens the menu, and moves them with two clicks on the slots'
    // laid-out places into the given slot of the menu.
    private void moveDiamondThroughPanels(MenuConstructor menu, Class<?> adapter, int target) {
        Host.serverPlayer().m_150109_().m_6836_(0, new ItemStack(Items.f_42415_, 3));
        AbstractContainerScreen<?> screen = open(menu);
        Actions.renderFrame();
        UniversalGuiContext ctx = context(screen);
        assertInstanceOf(adapter, ctx.getAdapter());
        assertTrue(ctx.getPanelDefinitions().size() >= 2, "panels " + ctx.getPanelDefinitions().keySet());
        assertSlotsInsidePanels(screen);
        List<Slot> slots = screen.m_6262_().f_38839_;
        clickSlot(screen, hotbarSlot(screen, 0));
        clickSlot(screen, slots.get(target));
        String name = screen.getClass().getSimpleName();
        assertTrue(Host.serverPlayer().f_36096_.f_38839_.get(target).m_7993_().m_150930_(Items.f_42415_), name);
        assertTrue(Host.serverPlayer().m_150109_().m_8020_(0).m_41619_(), name);
        Actions.closeMenu();
    }

    static AbstractContainerScreen<?> open(MenuConstructor menu) {
        Host.serverPlayer().m_5893_(new SimpleMenuProvider(menu, Component.m_237113_("Test chest")));
        PacketPipe.pump();
        return screen();
    }

    static AbstractContainerScreen<?> screen() {
        return (AbstractContainerScreen<?>) Host.client().f_91080_;
    }

    static UniversalGuiContext context(AbstractContainerScreen<?> screen) {
        return ((UniversalGuiRuntimeAccess) screen).altcore$getUniversalGuiRuntime().getContext();
    }

    static List<String> drawn() {
        return Actions.renderFrame().stream().map(t -> t.text()).toList();
    }

    // Presses on the panel's header, drags by the given amount and lets go.
    private static void dragHeader(AbstractContainerScreen<?> screen, DockablePanel panel, int dx, int dy) {
        double x = screen.getGuiLeft() + panel.getX() + 20;
        double y = screen.getGuiTop() + panel.getY() + 4;
        assertTrue(Actions.mouseClick(x, y, 0));
        Actions.mouseDrag(x + dx, y + dy, 0, dx, dy);
        Actions.mouseRelease(x + dx, y + dy, 0);
        Actions.renderFrame();
    }

    // Whether a panel state file of the screen holds a panel at the given place.
    private static boolean savedOnDisk(String screenKey, int x, int y) throws IOException {
        try (Stream<Path> files = Files.list(AltCoreConfigPaths.resolveDirectory("panel_states"))) {
            for (Path file : files.toList()) {
                JsonObject root = JsonParser.parseString(Files.readString(file)).getAsJsonObject();
                if (!root.get("scope").getAsString().equals(screenKey)) {
                    continue;
                }
                for (var panel : root.getAsJsonObject("panels").entrySet()) {
                    JsonObject state = panel.getValue().getAsJsonObject();
                    if (state.get("x").getAsInt() == x && state.get("y").getAsInt() == y) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    static Slot hotbarSlot(AbstractContainerScreen<?> screen, int index) {
        return screen.m_6262_().f_38839_.stream()
                .filter(s -> s.f_40218_ == Host.clientPlayer().m_150109_() && s.m_150661_() == index)
                .findFirst().orElseThrow();
    }

    // A press and a release on the middle of the slot where it is now.
    static void clickSlot(AbstractContainerScreen<?> screen, Slot slot) {
        double x = screen.getGuiLeft() + slot.f_40220_ + 8;
        double y = screen.getGuiTop() + slot.f_40221_ + 8;
        Actions.mouseClick(x, y, 0);
        Actions.mouseRelease(x, y, 0);
        Actions.renderFrame();
    }

    // The visible panel whose box holds the given slot.
    static DockablePanel panelHolding(UniversalGuiContext ctx, AbstractContainerScreen<?> screen, int slotIndex) {
        Slot slot = screen.m_6262_().f_38839_.get(slotIndex);
        return ctx.getPanelManager().panelsByZAsc().stream()
                .filter(p -> p.isVisible() && p.contains(slot.f_40220_ + 8, slot.f_40221_ + 8))
                .findFirst().orElseThrow(() -> new AssertionError("no panel holds slot " + slotIndex));
    }

    static void assertSlotsInsidePanels(AbstractContainerScreen<?> screen) {
        UniversalGuiContext ctx = context(screen);
        for (int i = 0; i < screen.m_6262_().f_38839_.size(); i++) {
            if (screen.m_6262_().f_38839_.get(i).m_6659_()) {
                panelHolding(ctx, screen, i);
            }
        }
        assertFalse(ctx.getPanelManager().panelsByZAsc().isEmpty());
    }
}
