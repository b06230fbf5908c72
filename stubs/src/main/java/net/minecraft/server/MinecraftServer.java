// Stand-in of the host (Minecraft 1.20.1 / Forge) so the mod builds and runs here; not the real class.
package net.minecraft.server;

import java.util.concurrent.Executor;

import host.PacketPipe;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.item.crafting.RecipeManager;

/** The integrated server: one level, the player list, the commands and the recipes. */
public class MinecraftServer implements Executor {
    private final ServerLevel overworld;
    private final PlayerList playerList;
    private final Commands commands = new Commands();
    private final RecipeManager recipeManager = new RecipeManager();

    public MinecraftServer() {
        this.overworld = new ServerLevel(this);
        this.playerList = new PlayerList(this);
        PacketPipe.setAfterServerDelivery(this::broadcastMenus);
    }

    /** getPlayerList */
    public PlayerList m_6846_() {
        return playerList;
    }

    /** getRecipeManager */
    public RecipeManager m_129894_() {
        return recipeManager;
    }

    /** Internal: the only level. */
    public ServerLevel overworld() {
        return overworld;
    }

    /** Internal: the commands (its dispatcher goes into RegisterCommandsEvent). */
    public Commands getCommands() {
        return commands;
    }

    /** Internal: the console's command source (op level 4, no player). */
    public CommandSourceStack createCommandSourceStack() {
        return CommandSourceStack.console(this);
    }

    /** Internal: runs a command line as the source; see Commands.performCommand. */
    public int runCommand(CommandSourceStack source, String line) {
        int result = commands.performCommand(source, line);
        broadcastMenus();
        return result;
    }

    /** Runs the task on the server thread: here, at once. */
    @Override
    public void execute(Runnable task) {
        task.run();
    }

    /** Internal: every player's open menu sends its changes to the client. */
    public void broadcastMenus() {
        for (ServerPlayer player : playerList.getPlayers()) {
            player.broadcastMenus();
        }
    }
}
