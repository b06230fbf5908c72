/*
 * Drives the inventory key and the mod's own key mappings through Actions.pressKey in the test
 * host, then checks which screen the client shows and which menu the server player has. The tests
 * cover a survival player getting the custom inventory by way of the server, a creative player
 * getting the vanilla one, which open screens the key closes or leaves, and the custom key that
 * works only in debug mode. Each test starts from TestGame.freshPlayer and puts back in finally
 * the screen, game mode or config value it changed.
 */
package ru.telletia.altcore.Client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import host.Actions;
import host.Host;
import host.PacketPipe;
import host.TestGame;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.ConfirmScreen;
import net.minecraft.client.gui.screens.PauseScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.BookEditScreen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.inventory.InventoryMenu;
import ru.telletia.altcore.Config.AltCoreConfig;
import ru.telletia.altcore.InventorySystem.CustomPlayerInventory;
import ru.telletia.altcore.InventorySystem.CustomPlayerInventoryScreen;

/** The inventory key (InventoryToggleHandler) and the mod's own keys (Keybindings). */
class InventoryKeyTest {
    private static final int KEY_E = 69;
    private static final int KEY_I = 73;

    /**
     * Null when no screen is open, which the assertNull checks below depend on.
     */
    private static Screen screen() {
        return Host.client().f_91080_;
    }

    @Test
    void inventoryKeyOpensTheCustomInventoryThroughTheServer() {
        TestGame.freshPlayer();
        Actions.pressKey(KEY_E);

        // By the time pressKey returns the server has opened the menu and the client screen is up,
        // as the checks that follow rely on.
        assertInstanceOf(CustomPlayerInventoryScreen.class, screen());
        // The server opened the menu and the client shows the same one.
        assertInstanceOf(CustomPlayerInventory.class, Host.serverPlayer().f_36096_);
        assertInstanceOf(CustomPlayerInventory.class, Host.clientPlayer().f_36096_);
        // Equal f_38840_ values on both sides tie the client's menu to the one the server opened.
        assertEquals(Host.serverPlayer().f_36096_.f_38840_, Host.clientPlayer().f_36096_.f_38840_);
        // The press is not left queued for the vanilla inventory mapping.
        assertFalse(Host.client().f_91066_.f_92092_.m_90859_());
        // Any packet that failed on the way would be listed here.
        assertTrue(PacketPipe.errors().isEmpty(), PacketPipe.errors().toString());

        // The same key closes it again (the screen hands the key on as vanilla does).
        Actions.pressKey(KEY_E);
        assertNull(screen());
        // After the close the server player is back on the vanilla InventoryMenu.
        assertInstanceOf(InventoryMenu.class, Host.serverPlayer().f_36096_);
    }

    @Test
    void creativePlayerGetsTheVanillaInventory() {
        TestGame.freshPlayer();
        // Creative mode comes from the mod's /gm command; gm 0 in finally sets survival back even
        // when an assertion fails.
        Actions.runCommand("gm 1");
        try {
            Actions.pressKey(KEY_E);
            assertInstanceOf(InventoryScreen.class, screen());
            assertInstanceOf(InventoryMenu.class, Host.serverPlayer().f_36096_);
        } finally {
            Host.client().m_91152_(null);
            Actions.runCommand("gm 0");
        }
    }

    @Test
    void keyClosesOtherScreensButLeavesPersistentOnes() {
        TestGame.freshPlayer();
        Minecraft mc = Host.client();
        try {
            PauseScreen pause = new PauseScreen(true);
            mc.m_91152_(pause);
            Actions.pressKey(KEY_E);
            // The pause screen stays open through the key press.
            assertSame(pause, screen());

            // Text editing screens, and any screen typing into a text field, keep the letter.
            BookEditScreen book = new BookEditScreen(Component.m_237113_("b"));
            mc.m_91152_(book);
            Actions.pressKey(KEY_E);
            assertSame(book, screen());
            ConfirmScreen withField = new ConfirmScreen(answer -> { }, Component.m_237113_("q"), Component.m_237113_("m"));
            mc.m_91152_(withField);
            // The EditBox handed to m_7522_ gives the screen a text field to type into, which
            // makes the screen keep the letter.
            withField.m_7522_(new EditBox(0, 0, 50, 20, Component.m_237113_("")));
            Actions.pressKey(KEY_E);
            assertSame(withField, screen());

            // The same kind of screen without a text field is not kept.
            mc.m_91152_(new ConfirmScreen(answer -> { }, Component.m_237113_("q"), Component.m_237113_("m")));
            Actions.pressKey(KEY_E);
            assertNull(screen(), "a screen off the persistent list closes");
            // Only the screen closes; the server player stays on InventoryMenu.
            assertInstanceOf(InventoryMenu.class, Host.serverPlayer().f_36096_, "closing opens nothing");
        } finally {
            mc.m_91152_(null);
        }
    }

    @Test
    void customKeyIsRegisteredAndWorksOnlyInDebugMode() {
        TestGame.freshPlayer();
        // RegisterKeyMappingsEvent put the mod's keys into the options (the controls list).
        assertTrue(Host.client().f_91066_.keyMappings.contains(Keybindings.CUSTOM_INVENTORY_KEY));
        assertTrue(Host.client().f_91066_.keyMappings.contains(Keybindings.CUSTOM_TEST_KEY));

        // The current debug value is kept so finally can restore it whatever the test changed.
        boolean debug = AltCoreConfig.GENERAL.debugMode.get();
        try {
            AltCoreConfig.GENERAL.debugMode.set(false);
            Actions.pressKey(KEY_I);
            // With debug mode off the key does nothing: no screen opens.
            assertNull(screen());

            // In debug mode it opens the custom inventory even in creative, and closes other screens.
            AltCoreConfig.GENERAL.debugMode.set(true);
            // Creative mode here shows that in debug mode the custom key ignores the creative rule
            // the inventory key keeps.
            Actions.runCommand("gm 1");
            Actions.pressKey(KEY_I);
            assertInstanceOf(CustomPlayerInventoryScreen.class, screen());
            assertInstanceOf(CustomPlayerInventory.class, Host.serverPlayer().f_36096_);
            // The container screen hands the key on, so the same key closes it.
            Actions.pressKey(KEY_I);
            assertNull(screen());

            // A screen open when the debug key is pressed is closed, and nothing opens in its
            // place.
            Host.client().m_91152_(new ConfirmScreen(answer -> { }, Component.m_237113_("q"), Component.m_237113_("m")));
            Actions.pressKey(KEY_I);
            assertNull(screen());
        } finally {
            AltCoreConfig.GENERAL.debugMode.set(debug);
            Host.client().m_91152_(null);
            Actions.runCommand("gm 0");
        }
    }
}
