// Stand-in of the host (Minecraft 1.20.1 / Forge): the host's own part, so the mod builds and runs here; not the real host.
package host;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.inventory.VanillaMenuScreens;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.fml.loading.FMLPaths;

/**
 * The running game in one JVM: a physical client (Minecraft) with an integrated server, the mod
 * loaded as Forge would, and one joined player with a server side and a client side.
 * Settings (system properties): altcore.gameDir (default "run"), altcore.playerName ("Dev"),
 * altcore.opLevel (4).
 */
public final class Host {
    private static boolean booted;
    private static Throwable bootFailure;
    private static Path gameDir;
    private static MinecraftServer server;
    private static Minecraft client;
    private static ServerPlayer serverPlayer;

    private Host() {
    }

    /** Boots the game once per JVM: client, mod loading, server, commands, then the player joins. */
    public static synchronized void boot() {
        if (bootFailure != null) {
            throw new IllegalStateException("The host failed to boot earlier", bootFailure);
        }
        if (booted) {
            return;
        }
        booted = true;
        try {
            start();
        } catch (RuntimeException | Error e) {
            bootFailure = e;
            throw e;
        }
    }

    private static void start() {
        gameDir = FMLPaths.GAMEDIR.get();
        // As in the game: the client starts and loads the mods, then the integrated server starts.
        client = new Minecraft(gameDir);
        // The game ties its own menu types to their screens before the mods load.
        VanillaMenuScreens.register();
        ModLoader.load();
        server = new MinecraftServer();
        client.f_91073_ = new ClientLevel(server.m_129894_());
        ModLoader.registerCommands(server.getCommands().getDispatcher());
        join();
    }

    public static MinecraftServer server() {
        return server;
    }

    public static Minecraft client() {
        return client;
    }

    public static ServerPlayer serverPlayer() {
        return serverPlayer;
    }

    public static LocalPlayer clientPlayer() {
        return client.f_91074_;
    }

    public static Path gameDir() {
        return gameDir;
    }

    public static String playerName() {
        return System.getProperty("altcore.playerName", "Dev");
    }

    /** The player's fixed UUID, derived from its name. */
    public static UUID playerUuid() {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + playerName()).getBytes(StandardCharsets.UTF_8));
    }

    /** Where the player's data is saved. */
    public static Path playerFile() {
        return gameDir.resolve("saves").resolve(playerUuid() + ".dat");
    }

    /** The player joins: server player (saved data loaded when present) and client player, linked. */
    static void join() {
        String name = playerName();
        UUID uuid = playerUuid();
        ServerPlayer sp = new ServerPlayer(server, server.overworld(), name, uuid);
        sp.setPermissionLevel(Integer.getInteger("altcore.opLevel", 4));
        sp.gatherCapabilities();
        CompoundTag saved = readPlayerData();
        if (saved != null) {
            sp.load(saved);
        }
        server.m_6846_().addPlayer(sp);
        LocalPlayer lp = newClientPlayer();
        serverPlayer = sp;
        PacketPipe.connect(sp, lp);
        PacketPipe.pump();
    }

    /** A new client player for the joined player; it becomes the client's player. */
    static LocalPlayer newClientPlayer() {
        LocalPlayer lp = new LocalPlayer(client.f_91073_, playerName(), playerUuid());
        lp.gatherCapabilities();
        client.f_91074_ = lp;
        client.f_91072_ = lp.gameMode;
        return lp;
    }

    /** After a respawn: the new server player (the new client player is already the client's). */
    static void setServerPlayer(ServerPlayer sp) {
        serverPlayer = sp;
    }

    /** The player leaves: its screen closes, both sides are removed (capabilities invalidated). */
    static void leave() {
        if (client.f_91080_ != null) {
            client.m_91152_(null);
        }
        server.m_6846_().remove(serverPlayer);
        client.f_91074_.remove();
        PacketPipe.pump();
        client.f_91074_ = null;
        serverPlayer = null;
    }

    /** Writes the server player's data (inventory, capabilities, ...) to saves/<uuid>.dat. */
    static void writePlayerData() {
        CompoundTag tag = serverPlayer.saveWithoutId(new CompoundTag());
        Path file = playerFile();
        try {
            Files.createDirectories(file.getParent());
            Path tmp = file.resolveSibling(file.getFileName() + ".tmp");
            try (OutputStream out = Files.newOutputStream(tmp);
                 DataOutputStream data = new DataOutputStream(new BufferedOutputStream(out))) {
                tag.write(data);
            }
            Files.move(tmp, file, StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The saved player data, or null when there is none. */
    static CompoundTag readPlayerData() {
        Path file = playerFile();
        if (!Files.isRegularFile(file)) {
            return null;
        }
        try (InputStream in = Files.newInputStream(file);
             DataInputStream data = new DataInputStream(new BufferedInputStream(in))) {
            return CompoundTag.read(data);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
