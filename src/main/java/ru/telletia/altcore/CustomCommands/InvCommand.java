/*
 * Adds an "inv" command, limited to level-2 sources, that opens a menu over an online player's
 * inventory in the executing player's window. The name argument is optional; without it, the
 * executor's own name text is used as the lookup name. Both paths meet in openInventoryForPlayer,
 * which resolves the target and then opens a CustomPlayerInventory wrapping the target's inventory
 * object.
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
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Player;

import ru.telletia.altcore.InventorySystem.CustomPlayerInventory;

public class InvCommand {
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.m_82127_("inv")
                .requires(source -> source.m_6761_(2)) // Требуется уровень OP 2
                .then(Commands.m_82129_("player", StringArgumentType.string())
                        .executes(context -> {
                            String playerName = StringArgumentType.getString(context, "player");
                            return openInventoryForPlayer(context, playerName);
                        }))
                .executes(context -> { // Если игрок не указан, использовать себя
                    // The no-argument path passes the executor's name text back into the name
                    // lookup instead of passing the player object directly.
                    return openInventoryForPlayer(context, context.getSource().m_81375_().m_7755_().getString());
                })
        );
    }

    private static int openInventoryForPlayer(CommandContext<CommandSourceStack> context, String playerName) throws CommandSyntaxException {
        CommandSourceStack source = context.getSource();
        MinecraftServer server = source.m_81377_();
        ServerPlayer targetPlayer = server.m_6846_().m_11255_(playerName);

        // An unknown name ends with a plain-text error and a 0 result before any menu is built.
        if (targetPlayer == null) {
            source.m_81352_(Component.m_237113_("Игрок " + playerName + " не найден"));
            return 0;
        }

        // The viewer must itself be a player, because this call throws CommandSyntaxException
        // otherwise, which the method declares. The menu factory captures targetPlayer, and the
        // title shows the target's name.
        Player player = source.m_81375_();
        
        // Открываем кастомный инвентарь
        player.m_5893_(new SimpleMenuProvider(
                (id, playerInventory, playerEntity) -> new CustomPlayerInventory(id, targetPlayer.m_150109_()),
                Component.m_237113_("Инвентарь " + targetPlayer.m_7755_().getString())
        ));

        return 1;
    }
}
