/*
 * Registers two identical command trees, "gm" and "gamemode", that set a player's game type from a
 * numeric literal 0 to 3. Each tree has two branches: a bare number acts on the executing player,
 * and a name followed by a number acts on a player looked up by name on the server. Both paths run
 * the same level-2 check inside the executor, not as a tree requirement, so any source is offered
 * the commands and is refused only when running them.
 */
package ru.telletia.altcore.CustomCommands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.GameType;

public class CustomCreativeMod {

    /**
     * Both names are built by the same helper, so they always accept the same arguments and behave
     * the same way.
     */
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        registerGamemodeCommand(dispatcher, "gm");
        registerGamemodeCommand(dispatcher, "gamemode");
    }

    /**
     * Digits map to modes in a fixed order: 0 survival, 1 creative, 2 adventure, 3 spectator. In
     * the named branch the player name is read back from the context only once a digit literal
     * completes the command.
     */
    private static void registerGamemodeCommand(CommandDispatcher<CommandSourceStack> dispatcher, String commandName) {
        dispatcher.register(
            Commands.m_82127_(commandName)
                .then(Commands.m_82127_("0")
                    .executes(context -> changeGameMode(context, GameType.SURVIVAL)))
                .then(Commands.m_82127_("1")
                    .executes(context -> changeGameMode(context, GameType.CREATIVE)))
                .then(Commands.m_82127_("2")
                    .executes(context -> changeGameMode(context, GameType.ADVENTURE)))
                .then(Commands.m_82127_("3")
                    .executes(context -> changeGameMode(context, GameType.SPECTATOR)))
                .then(Commands.m_82129_("playerName", StringArgumentType.string())
                    .then(Commands.m_82127_("0")
                        .executes(context -> changeGameMode(context, GameType.SURVIVAL, StringArgumentType.getString(context, "playerName"))))
                    .then(Commands.m_82127_("1")
                        .executes(context -> changeGameMode(context, GameType.CREATIVE, StringArgumentType.getString(context, "playerName"))))
                    .then(Commands.m_82127_("2")
                        .executes(context -> changeGameMode(context, GameType.ADVENTURE, StringArgumentType.getString(context, "playerName"))))
                    .then(Commands.m_82127_("3")
                        .executes(context -> changeGameMode(context, GameType.SPECTATOR, StringArgumentType.getString(context, "playerName"))))
                )
        );
    }

    /**
     * Returns 0 when the level check fails or the source is not a player, and 1 otherwise. It also
     * returns 1 when the player already has the requested mode, and in that case nothing is
     * changed and no message is sent.
     */
    private static int changeGameMode(CommandContext<CommandSourceStack> context, GameType gameType) {
        if (!context.getSource().m_6761_(2)) {
            context.getSource().m_81352_(Component.m_237115_("debug.gamemodes.error"));
            return 0;
        }

        ServerPlayer player;
        try {
            // The catch turns a source without a player into a translated error message and a 0
            // result, instead of letting the exception escape.
            player = context.getSource().m_81375_();
        } catch (CommandSyntaxException e) {
            context.getSource().m_81352_(Component.m_237115_("command.gm.only_players"));
            return 0;
        }

        if (player.f_8941_.m_9290_() == gameType) {
            return 1;
        }
        player.m_143403_(gameType);
        // Feedback is built lazily through a supplier, and the mode name's translation key is
        // "gameMode." plus the GameType's own name, so the key follows that name.
        context.getSource().m_288197_(() -> Component.m_237110_("commands.gamemode.success.self",
                Component.m_237115_("gameMode." + gameType.m_46405_())), true);
        return 1;
    }

    /**
     * Follows the same rules as the self version, but the target is found by name on the server. A
     * null lookup sends the not-found message with the name filled in and returns 0.
     */
    private static int changeGameMode(CommandContext<CommandSourceStack> context, GameType gameType, String playerName) {
        if (!context.getSource().m_6761_(2)) {
            context.getSource().m_81352_(Component.m_237115_("debug.gamemodes.error"));
            return 0;
        }

        MinecraftServer server = context.getSource().m_81377_();
        ServerPlayer targetPlayer = server.m_6846_().m_11255_(playerName);

        if (targetPlayer == null) {
            context.getSource().m_81352_(Component.m_237110_("command.gm.player_not_found", playerName));
            return 0;
        }

        // A target already in this mode gets no change and no feedback, so repeating the command
        // is silent but still returns success.
        if (targetPlayer.f_8941_.m_9290_() == gameType) {
            return 1;
        }
        targetPlayer.m_143403_(gameType);
        context.getSource().m_288197_(() -> Component.m_237110_("commands.gamemode.success.other", playerName,
                Component.m_237115_("gameMode." + gameType.m_46405_())), true);
        return 1;
    }
}
