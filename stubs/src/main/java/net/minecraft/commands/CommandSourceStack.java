// Stand-in of the host (Minecraft 1.20.1 / Forge) so the mod builds and runs here; not the real class.
package net.minecraft.commands;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

/** Who runs a command: the server console or a player, with an op level. Keeps the feedback it was sent. */
public class CommandSourceStack {
    private static final Logger LOGGER = LogManager.getLogger("Commands");
    private final MinecraftServer server;
    private final ServerPlayer player;
    private final int permissionLevel;
    private final String name;
    private final List<Feedback> feedback = new ArrayList<>();

    /** Internal: one message sent to the source (failure: through sendFailure). */
    public record Feedback(boolean failure, Component message) {
        public String text() {
            return message.getString();
        }
    }

    public CommandSourceStack(MinecraftServer server, ServerPlayer player, int permissionLevel, String name) {
        this.server = server;
        this.player = player;
        this.permissionLevel = permissionLevel;
        this.name = name;
    }

    /** Internal: a source for the player at the given op level. */
    public static CommandSourceStack forPlayer(ServerPlayer player, int permissionLevel) {
        return new CommandSourceStack(player.f_8924_, player, permissionLevel, player.getNameString());
    }

    /** Internal: the server console (op level 4, no player). */
    public static CommandSourceStack console(MinecraftServer server) {
        return new CommandSourceStack(server, null, 4, "Server");
    }

    /** hasPermission */
    public boolean m_6761_(int level) {
        return permissionLevel >= level;
    }

    /** getPlayerOrException */
    public ServerPlayer m_81375_() throws CommandSyntaxException {
        if (player == null) {
            throw new CommandSyntaxException("A player is required to run this command here");
        }
        return player;
    }

    /** getServer */
    public MinecraftServer m_81377_() {
        return server;
    }

    /** sendFailure */
    public void m_81352_(Component message) {
        send(new Feedback(true, message));
    }

    /** sendSuccess (broadcastToAdmins is not used here) */
    public void m_288197_(Supplier<Component> message, boolean broadcastToAdmins) {
        send(new Feedback(false, message.get()));
    }

    private void send(Feedback entry) {
        feedback.add(entry);
        if (player != null) {
            player.m_5661_(entry.message(), false);
        } else {
            LOGGER.info("[{}] {}", name, entry.text());
        }
    }

    /** Internal: the feedback as plain text lines. */
    public List<String> getFeedbackText() {
        return feedback.stream().map(Feedback::text).toList();
    }
}
