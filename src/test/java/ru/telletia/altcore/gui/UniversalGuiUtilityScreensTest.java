package ru.telletia.altcore.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static ru.telletia.altcore.gui.UniversalGuiScreensTest.clickSlot;
import static ru.telletia.altcore.gui.UniversalGuiScreensTest.context;
import static ru.telletia.altcore.gui.UniversalGuiScreensTest.hotbarSlot;
import static ru.telletia.altcore.gui.UniversalGuiScreensTest.open;
import static ru.telletia.altcore.gui.UniversalGuiScreensTest.screen;

import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

import com.mojang.blaze3d.platform.InputConstants;

import host.Actions;
import host.Host;
import host.PacketPipe;
import host.TestGame;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.gui.screens.inventory.EnchantmentNames;
import net.minecraft.client.gui.screens.inventory.HorseInventoryScreen;
import net.minecraft.client.gui.screens.inventory.StonecutterScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.animal.horse.Llama;
import net.minecraft.world.inventory.*;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.StonecutterRecipe;
import net.minecraft.world.item.trading.Merchant;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.item.trading.MerchantOffers;
import net.minecraft.world.level.block.entity.BeaconBlockEntity;
import ru.telletia.altcore.gui.framework.UniversalGuiContext;
import ru.telletia.altcore.gui.framework.UniversalGuiRuntimeAccess;
import ru.telletia.altcore.gui.framework.adapters.UtilityBlockAdapter;
import ru.telletia.altcore.gui.framework.semantic.UniversalSemanticRegion;
import ru.telletia.altcore.gui.framework.semantic.UniversalSemanticRegionType;
import ru.telletia.altcore.gui.framework.semantic.UniversalSemanticSelectionSupport;
import ru.telletia.altcore.gui.framework.widget.UniversalSemanticWidgetStateStore;
import ru.telletia.altcore.item.ModItems;
import ru.telletia.altcore.mixin.MerchantScreenAccessor;

/** The utility screens in the universal GUI framework, with their redrawn widgets. */
class UniversalGuiUtilityScreensTest {
    @AfterEach
    void close() {
        if (Host.client().f_91080_ != null) {
            Actions.closeMenu();
        }
        Host.serverPlayer().m_150109_().m_6211_();
    }

    // Every utility screen opens in panels, renders frames and takes clicks on its slots
    // (a diamond picked up and put back on the server) and on its widgets without an error.
    @Test
    void utilityScreensRenderAndTakeClicks() {
        TestGame.freshPlayer();
        List<MenuConstructor> menus = List.of(
                (id, inv, p) -> new AnvilMenu(id, inv),
                (id, inv, p) -> new SmithingMenu(id, inv),
                (id, inv, p) -> new GrindstoneMenu(id, inv),
                (id, inv, p) -> new LoomMenu(id, inv),
                (id, inv, p) -> new StonecutterMenu(id, inv),
                (id, inv, p) -> new EnchantmentMenu(id, inv),
                (id, inv, p) -> new BrewingStandMenu(id, inv),
                (id, inv, p) -> new CartographyTableMenu(id, inv));
        for (MenuConstructor menu : menus) {
            exercise(open(menu));
        }
        BeaconMenu.open(Host.serverPlayer(), new BeaconBlockEntity(4), Component.m_237113_("Beacon"));
        PacketPipe.pump();
        exercise(screen());
        openMerchant(0);
        exercise(screen());

        // The game opens the horse screen by a packet of its own, not by a menu type; here both
        // sides get their menu with the same id directly.
        Host.serverPlayer().f_36096_ = horseMenu(Host.serverPlayer().m_150109_(), new Llama(Host.serverPlayer().m_9236_(), 3));
        Llama llama = new Llama(Host.clientPlayer().m_9236_(), 3);
        Host.clientPlayer().f_36096_ = horseMenu(Host.clientPlayer().m_150109_(), llama);
        Host.client().m_91152_(new HorseInventoryScreen((HorseInventoryMenu) Host.clientPlayer().f_36096_,
                Host.clientPlayer().m_150109_(), llama));
        exercise(screen());
    }

    private static HorseInventoryMenu horseMenu(net.minecraft.world.entity.player.Inventory inventory, Llama llama) {
        return new HorseInventoryMenu(100, inventory, llama.getInventory(), llama);
    }

    private void exercise(AbstractContainerScreen<?> screen) {
        Host.serverPlayer().m_150109_().m_6211_();
        Host.serverPlayer().m_150109_().m_6836_(0, new ItemStack(Items.f_42415_));
        Actions.tick();
        Actions.renderFrame();
        String name = screen.getClass().getSimpleName();
        UniversalGuiContext ctx = context(screen);
        assertInstanceOf(UtilityBlockAdapter.class, ctx.getAdapter(), name);
        assertTrue(ctx.getPanelDefinitions().size() >= 2, name);
        Slot hotbar = hotbarSlot(screen, 0);
        clickSlot(screen, hotbar);
        assertTrue(Host.serverPlayer().f_36096_.m_142621_().m_150930_(Items.f_42415_), name);
        clickSlot(screen, hotbarSlot(screen, 1));
        assertTrue(Host.serverPlayer().m_150109_().m_8020_(1).m_150930_(Items.f_42415_), name);
        for (UniversalSemanticRegion region : regions(screen)) {
            if (region.type() != UniversalSemanticRegionType.CONFIRM_BUTTON && region.type() != UniversalSemanticRegionType.CANCEL_BUTTON) {
                Actions.mouseClick(region.screenX(screen, ctx) + 2, region.screenY(screen, ctx) + 2, 0);
                Actions.mouseRelease(region.screenX(screen, ctx) + 2, region.screenY(screen, ctx) + 2, 0);
                Actions.renderFrame();
            }
        }
        assertSame(screen, screen(), name);
        assertTrue(PacketPipe.errors().isEmpty(), name + " " + PacketPipe.errors());
        Actions.closeMenu();
    }

    // Choosing a stonecutter recipe in the redrawn list reaches the server's menu; with nothing
    // to cut, the list takes no click.
    @Test
    void stonecutterRecipeChoiceReachesServer() {
        TestGame.freshPlayer();
        StonecutterRecipe recipe = new StonecutterRecipe(new ResourceLocation("test", "iron_to_gold"), Items.f_42416_, new ItemStack(Items.f_42417_));
        Host.server().m_129894_().add(recipe);
        try {
            StonecutterScreen screen = (StonecutterScreen) open((id, inv, p) -> new StonecutterMenu(id, inv));
            Actions.renderFrame();
            StonecutterMenu served = (StonecutterMenu) Host.serverPlayer().f_36096_;
            clickFirstCell(screen);
            assertEquals(-1, served.m_40338_());

            putIntoSlot(screen, Items.f_42416_, 0);
            clickFirstCell(screen);
            assertEquals(0, served.m_40338_());
            assertTrue(served.f_38839_.get(1).m_7993_().m_150930_(Items.f_42417_));
        } finally {
            Host.server().m_129894_().all().remove(recipe);
        }
    }

    // Clicking the second trade selects it on the server, which moves its price into the trade
    // slots; a click below the last trade selects nothing.
    @Test
    void tradeChoiceReachesServer() {
        TestGame.freshPlayer();
        Host.serverPlayer().m_150109_().m_6836_(0, new ItemStack(Items.f_42616_, 5));
        openMerchant(0);
        AbstractContainerScreen<?> screen = screen();
        Actions.renderFrame();
        UniversalSemanticRegion offers = region(screen, UniversalSemanticRegionType.MERCHANT_OFFERS);
        int x = offers.screenX(screen, context(screen)) + 10;
        int top = offers.screenY(screen, context(screen));
        Actions.mouseClick(x, top + 2 * 20 + 5, 0);
        Actions.mouseRelease(x, top + 2 * 20 + 5, 0);
        AbstractContainerMenu served = Host.serverPlayer().f_36096_;
        assertTrue(served.f_38839_.get(0).m_7993_().m_41619_());

        Actions.mouseClick(x, top + 20 + 5, 0);
        Actions.mouseRelease(x, top + 20 + 5, 0);
        assertTrue(served.f_38839_.get(0).m_7993_().m_150930_(Items.f_42616_));
        assertTrue(served.f_38839_.get(2).m_7993_().m_150930_(Items.f_42417_));
    }

    // Beacon effects chosen and confirmed reach the server's beacon; confirming is refused while
    // no payment lies in the slot.
    @Test
    void beaconEffectReachesServer() {
        TestGame.freshPlayer();
        BeaconBlockEntity beacon = new BeaconBlockEntity(4);
        BeaconMenu.open(Host.serverPlayer(), beacon, Component.m_237113_("Beacon"));
        PacketPipe.pump();
        AbstractContainerScreen<?> screen = screen();
        Actions.renderFrame();
        clickRegion(screen, "beacon.primary.0.0");
        clickRegion(screen, "beacon.confirm");
        assertSame(screen, screen());
        assertNull(beacon.primaryPower);

        // Once a primary is chosen, the extra tier-3 button upgrades it as the secondary.
        putIntoSlot(screen, Items.f_42416_, 0);
        clickRegion(screen, "beacon.primary.0.0");
        clickRegion(screen, "beacon.secondary.3.1");
        clickRegion(screen, "beacon.confirm");
        assertSame(BeaconBlockEntity.f_58646_[0][0], beacon.primaryPower);
        assertSame(BeaconBlockEntity.f_58646_[0][0], beacon.secondaryPower);
        assertNull(Host.client().f_91080_);
    }

    // Each enchanting offer shows its own clue, drawn on from one seed per frame as the game's
    // own screen does.
    @Test
    void enchantingCluesFollowOneSeed() {
        TestGame.freshPlayer();
        AbstractContainerScreen<?> screen = open((id, inv, p) -> new EnchantmentMenu(id, inv));
        putIntoSlot(screen, ModItems.GOLD_RING.get(), 0);
        List<String> drawn = Actions.renderFrame().stream().map(GuiGraphics.DrawnText::text).toList();
        EnchantmentMenu menu = (EnchantmentMenu) screen.m_6262_();
        Font font = Host.client().f_91062_;
        EnchantmentNames.m_98734_().m_98735_(menu.m_39493_());
        for (int row = 0; row < 3; row++) {
            int width = 86 - font.m_92895_(Integer.toString(menu.f_39446_[row]));
            String clue = font.m_92923_(EnchantmentNames.m_98734_().m_98737_(font, width), width).get(0).text();
            assertTrue(drawn.contains(clue), row + " " + clue + " " + drawn);
        }
    }

    // The wheel over the trade list and characters typed as the anvil name reach
    // the runtime through the screen events, which are cancelled so the screen does not act on
    // them a second time; the wheel over a slot is kept from the screen too.
    @Test
    void scrollAndTypedNameReachRuntime() {
        TestGame.freshPlayer();
        openMerchant(10);
        AbstractContainerScreen<?> screen = screen();
        Actions.renderFrame();
        UniversalSemanticRegion offers = region(screen, UniversalSemanticRegionType.MERCHANT_OFFERS);
        int x = offers.screenX(screen, context(screen)) + 10;
        int y = offers.screenY(screen, context(screen)) + 10;
        assertTrue(Actions.mouseScroll(x, y, -1.0));
        assertEquals(1, ((MerchantScreenAccessor) screen).altcore$getScrollOff());
        Slot hotbar = hotbarSlot(screen, 0);
        Actions.mouseScroll(screen.getGuiLeft() + hotbar.f_40220_ + 8, screen.getGuiTop() + hotbar.f_40221_ + 8, -1.0);
        assertEquals(1, ((MerchantScreenAccessor) screen).altcore$getScrollOff());
        Actions.closeMenu();

        // Typed into the redrawn anvil field, a new name reaches the server's menu, put in once
        // where the click set the cursor (the screen does not add it again at the end). With
        // the field unfocused, a character goes on to the screen, which adds it at the end.
        AbstractContainerScreen<?> anvil = open((id, inv, p) -> new AnvilMenu(id, inv));
        putIntoSlot(anvil, Items.f_42415_, 0);
        String name = anvil.m_6262_().f_38839_.get(0).m_7993_().m_41786_().getString();
        clickRegion(anvil, "anvil.text");
        Actions.charTyped('X');
        Actions.charTyped('Y');
        AnvilMenu served = (AnvilMenu) Host.serverPlayer().f_36096_;
        assertTrue(served.getItemName().contains("XY"), served.getItemName());
        assertEquals(name, served.getItemName().replace("XY", ""));
        // The anvil screen takes every key itself; editing keys still reach the field, once.
        Actions.pressKey(259);
        assertEquals(name, served.getItemName().replace("X", ""));
        assertEquals(served.getItemName(), UniversalSemanticWidgetStateStore.state(anvil).anvilText().value());
        // Cut with nothing selected leaves the name as it is.
        String kept = served.getItemName();
        Actions.pressKey(268);
        InputConstants.setKeyDown(341, true);
        try {
            Actions.pressKey(88, GLFW.GLFW_MOD_CONTROL);
        } finally {
            InputConstants.setKeyDown(341, false);
        }
        assertEquals(kept, served.getItemName());
        Actions.mouseClick(anvil.getGuiLeft() - 10, anvil.getGuiTop() - 10, 0);
        Actions.mouseRelease(anvil.getGuiLeft() - 10, anvil.getGuiTop() - 10, 0);
        Actions.charTyped('Z');
        assertTrue(served.getItemName().endsWith("Z"), served.getItemName());
    }

    // Moves an item from the hotbar into a menu slot with two clicks on the screen.
    private static void putIntoSlot(AbstractContainerScreen<?> screen, Item item, int slot) {
        Host.serverPlayer().m_150109_().m_6836_(0, new ItemStack(item));
        Actions.tick();
        Actions.renderFrame();
        clickSlot(screen, hotbarSlot(screen, 0));
        clickSlot(screen, screen.m_6262_().f_38839_.get(slot));
        assertTrue(Host.serverPlayer().f_36096_.f_38839_.get(slot).m_7993_().m_150930_(item));
    }

    private static void clickFirstCell(StonecutterScreen screen) {
        UniversalSemanticRegion list = region(screen, UniversalSemanticRegionType.RECIPE_SELECTION);
        UniversalSemanticSelectionSupport.SelectionLayout layout = UniversalSemanticSelectionSupport.resolve(screen);
        int x = list.screenX(screen, context(screen)) + layout.cellOffsetX() + 2;
        int y = list.screenY(screen, context(screen)) + layout.cellOffsetY() + 2;
        Actions.mouseClick(x, y, 0);
        Actions.mouseRelease(x, y, 0);
        Actions.renderFrame();
    }

    private static void clickRegion(AbstractContainerScreen<?> screen, String id) {
        UniversalSemanticRegion region = regions(screen).stream().filter(r -> r.id().equals(id)).findFirst().orElseThrow();
        int x = region.screenX(screen, context(screen)) + region.width() / 2;
        int y = region.screenY(screen, context(screen)) + region.height() / 2;
        Actions.mouseClick(x, y, 0);
        if (Host.client().f_91080_ == screen) {
            Actions.mouseRelease(x, y, 0);
            Actions.renderFrame();
        }
    }

    private static UniversalSemanticRegion region(AbstractContainerScreen<?> screen, UniversalSemanticRegionType type) {
        return regions(screen).stream().filter(r -> r.type() == type).findFirst().orElseThrow();
    }

    private static List<UniversalSemanticRegion> regions(AbstractContainerScreen<?> screen) {
        return ((UniversalGuiRuntimeAccess) screen).altcore$getUniversalGuiRuntime().getSemanticRegions(screen);
    }

    private static void openMerchant(int morePaperTrades) {
        MerchantOffers offers = new MerchantOffers();
        offers.add(new MerchantOffer(new ItemStack(Items.f_42616_, 2), new ItemStack(Items.f_42415_), 5, 1));
        offers.add(new MerchantOffer(new ItemStack(Items.f_42616_, 3), new ItemStack(Items.f_42417_), 5, 1));
        for (int i = 0; i < morePaperTrades; i++) {
            offers.add(new MerchantOffer(new ItemStack(Items.f_42616_), new ItemStack(Items.f_42516_, i + 1), 5, 1));
        }
        MerchantMenu.open(Host.serverPlayer(), new Trader(offers), Component.m_237113_("Trader"));
        PacketPipe.pump();
    }

    // A trader that only keeps its offers.
    private record Trader(MerchantOffers getOffers) implements Merchant {
        @Override
        public void notifyTrade(MerchantOffer offer) {
        }

        @Override
        public int getVillagerXp() {
            return 0;
        }

        @Override
        public int getVillagerLevel() {
            return 1;
        }

        @Override
        public boolean showProgressBar() {
            return true;
        }
    }
}
