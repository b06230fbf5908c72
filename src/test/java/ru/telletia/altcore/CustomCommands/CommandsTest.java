/*
 * Runs the mod's /gm, /gamemode and /inv commands as the player through Actions.runCommand or as
 * the console through runAsConsole, and checks the feedback lines that come back. Game mode is
 * checked both on the server player and on the client, so a change must reach both sides, and /inv
 * is checked by the menu and screen it opens. The permission tests drop the player to level 1 and
 * set level 4 back in finally.
 */
package ru.telletia.altcore.CustomCommands;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.List;

import org.junit.jupiter.api.Test;

import host.Actions;
import host.Host;
import host.TestGame;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.world.level.GameType;
import ru.telletia.altcore.InventorySystem.CustomPlayerInventory;
import ru.telletia.altcore.InventorySystem.CustomPlayerInventoryScreen;

/** The /gm, /gamemode and /inv commands as a player or the console runs them. */
class CommandsTest {
    private static GameType serverMode() {
        // The server side's view of the player's mode.
        return Host.serverPlayer().f_8941_.m_9290_();
    }

    private static GameType clientMode() {
        // The client side's view; it must follow the server for the checks on both sides to pass.
        return Host.client().f_91072_.m_105295_();
    }

    /**
     * Runs the line from a fresh console source, ticks once so the result reaches the client, and
     * returns only the feedback sent to that source.
     */
    private static List<String> runAsConsole(String line) {
        CommandSourceStack console = Host.server().createCommandSourceStack();
        Host.server().runCommand(console, line);
        Actions.tick();
        return console.getFeedbackText();
    }

    @Test
    void gmChangesTheGameModeOnBothSidesAndReportsIt() {
        TestGame.freshPlayer();
        // The numbers map as the checks here show: 1 gives creative, 2 adventure, 3 spectator and
        // 0 survival.
        assertEquals(List.of("Set own game mode to Creative Mode"), Actions.runCommand("gm 1"));
        assertEquals(GameType.CREATIVE, serverMode());
        assertEquals(GameType.CREATIVE, clientMode());

        // Dev is the name of the test host's player, so naming it changes the same player the
        // checks read.
        assertEquals(List.of("Set Dev's game mode to Adventure Mode"), Actions.runCommand("gamemode Dev 2"));
        assertEquals(GameType.ADVENTURE, serverMode());
        assertEquals(GameType.ADVENTURE, clientMode());

        // The same mode again succeeds without a message.
        assertEquals(List.of(), Actions.runCommand("gamemode 2"));
        assertEquals(List.of("Set own game mode to Spectator Mode"), Actions.runCommand("gm 3"));
        assertEquals(List.of("Set own game mode to Survival Mode"), Actions.runCommand("gm 0"));
        assertEquals(GameType.SURVIVAL, clientMode());
    }

    @Test
    void gmRefusesPlayersBelowOpLevelTwoWithAndWithoutAName() {
        TestGame.freshPlayer();
        // Level 1 is below the level 2 both command forms require, and neither side's mode may
        // change.
        Host.serverPlayer().setPermissionLevel(1);
        try {
            String denied = "Unable to open game mode switcher; no permission";
            assertEquals(List.of(denied), Actions.runCommand("gm 1"));
            assertEquals(List.of(denied), Actions.runCommand("gamemode Dev 1"));
            assertEquals(GameType.SURVIVAL, serverMode());
            assertEquals(GameType.SURVIVAL, clientMode());
        } finally {
            Host.serverPlayer().setPermissionLevel(4);
        }
    }

    @Test
    void gmFromTheConsoleNeedsAKnownPlayerName() {
        TestGame.freshPlayer();
        // The console has no player of its own, so gm without a name is refused.
        assertEquals(List.of("Only players can use this command"), runAsConsole("gm 1"));
        assertEquals(GameType.SURVIVAL, serverMode());

        assertEquals(List.of("Player Nobody not found"), runAsConsole("gm Nobody 1"));
        // The player running gamemode with an unknown name gets the same message as the console.
        assertEquals(List.of("Player Nobody not found"), Actions.runCommand("gamemode Nobody 1"));
        assertEquals(GameType.SURVIVAL, serverMode());

        assertEquals(List.of("Set Dev's game mode to Creative Mode"), runAsConsole("gm Dev 1"));
        assertEquals(GameType.CREATIVE, serverMode());
        assertEquals(GameType.CREATIVE, clientMode());
        // Puts the player back into survival.
        runAsConsole("gm Dev 0");
    }

    @Test
    void invOpensTheCustomInventoryOnBothSides() {
        TestGame.freshPlayer();
        try {
            Actions.runCommand("inv");
            CustomPlayerInventory server = assertInstanceOf(CustomPlayerInventory.class, Host.serverPlayer().f_36096_);
            CustomPlayerInventory client = assertInstanceOf(CustomPlayerInventory.class, Host.clientPlayer().f_36096_);
            assertEquals(server.f_38840_, client.f_38840_);
            // The client menu belongs to the client player, and the open screen shows that very
            // menu.
            assertSame(Host.clientPlayer(), client.getPlayer());
            CustomPlayerInventoryScreen screen = assertInstanceOf(CustomPlayerInventoryScreen.class, Host.client().f_91080_);
            assertSame(client, screen.m_6262_());
            Actions.closeMenu();

            // A player name opens it too (for the caller).
            Actions.runCommand("inv Dev");
            assertInstanceOf(CustomPlayerInventory.class, Host.serverPlayer().f_36096_);
        } finally {
            Actions.closeMenu();
        }
    }

    @Test
    void invRefusesUnknownPlayersAndLowOpLevels() {
        TestGame.freshPlayer();
        List<String> feedback = Actions.runCommand("inv Nobody");
        // The /inv message is written in Russian, unlike the English /gm messages.
        assertEquals(List.of("Игрок Nobody не найден"), feedback);
        // The player's f_36096_ is still its f_36095_, so the command opened no menu.
        assertSame(Host.serverPlayer().f_36095_, Host.serverPlayer().f_36096_);

        Host.serverPlayer().setPermissionLevel(1);
        try {
            feedback = Actions.runCommand("inv");
            // Only the presence of a refusal message is checked, not its wording.
            assertFalse(feedback.isEmpty());
            assertSame(Host.serverPlayer().f_36095_, Host.serverPlayer().f_36096_);
            assertNull(Host.client().f_91080_);
        } finally {
            Host.serverPlayer().setPermissionLevel(4);
        }
    }
}
