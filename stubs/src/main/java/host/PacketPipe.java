// Stand-in of the host (Minecraft 1.20.1 / Forge) so the mod builds and runs here; not the real class.
package host;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.Packet;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

/**
 * The wire between the integrated server and its client: deliveries queued per direction, run by pump().
 * Senders encode their packets to bytes when they send; a delivery decodes a fresh copy on the other side.
 */
public final class PacketPipe {
    private static final Logger LOGGER = LogManager.getLogger("PacketPipe");
    private static final ArrayDeque<Entry> TO_SERVER = new ArrayDeque<>();
    private static final ArrayDeque<Entry> TO_CLIENT = new ArrayDeque<>();
    private static final List<Throwable> ERRORS = new ArrayList<>();
    private static long sequence;
    private static boolean pumping;
    private static Runnable afterServerDelivery;

    private record Entry(long seq, Runnable job) {
    }

    private PacketPipe() {
    }

    /** Queues a delivery to the server side. */
    public static void toServer(Runnable delivery) {
        TO_SERVER.add(new Entry(sequence++, delivery));
    }

    /** Queues a delivery to the client side. */
    public static void toClient(Runnable delivery) {
        TO_CLIENT.add(new Entry(sequence++, delivery));
    }

    /** Runs queued deliveries, both directions in the order they were sent, until none is left. */
    public static void pump() {
        if (pumping) {
            return;
        }
        pumping = true;
        try {
            int guard = 0;
            while (!TO_SERVER.isEmpty() || !TO_CLIENT.isEmpty()) {
                if (++guard > 1_000_000) {
                    throw new IllegalStateException("PacketPipe: deliveries never stop");
                }
                boolean server = TO_CLIENT.isEmpty()
                        || (!TO_SERVER.isEmpty() && TO_SERVER.peek().seq() < TO_CLIENT.peek().seq());
                Entry entry = (server ? TO_SERVER : TO_CLIENT).poll();
                run(entry.job());
                if (server && afterServerDelivery != null) {
                    run(afterServerDelivery);
                }
            }
        } finally {
            pumping = false;
        }
    }

    private static void run(Runnable job) {
        try {
            job.run();
        } catch (RuntimeException | LinkageError e) {
            ERRORS.add(e);
            LOGGER.error("Packet delivery failed", e);
        }
    }

    /** Exceptions thrown by deliveries so far (they are logged and the pump goes on). */
    public static List<Throwable> errors() {
        return ERRORS;
    }

    /** What the server does after each delivery it handles (the server sets it: menus broadcast changes). */
    public static void setAfterServerDelivery(Runnable job) {
        afterServerDelivery = job;
    }

    /**
     * Links a server player with the client player: what the server sends on serverPlayer.f_8906_ reaches the
     * client player, and what the client sends (its f_108617_, sendToServer) reaches the server player.
     */
    public static void connect(ServerPlayer server, LocalPlayer client) {
        server.f_8906_.setClient(client);
        client.f_108617_.setServerConnection(server.f_8906_);
        server.sendInitialState();
    }

    /** A delivery of the packet: the bytes are taken now; run() decodes a copy and lets it handle itself. */
    public static Runnable delivery(Packet packet, Supplier<? extends Player> receiver) {
        FriendlyByteBuf buf = FriendlyByteBuf.empty();
        packet.write(buf);
        byte[] bytes = buf.toBytes();
        Class<? extends Packet> type = packet.getClass();
        return () -> decode(type, bytes).handle(receiver.get());
    }

    private static Packet decode(Class<? extends Packet> type, byte[] bytes) {
        try {
            Constructor<? extends Packet> ctor = type.getDeclaredConstructor(FriendlyByteBuf.class);
            ctor.setAccessible(true);
            FriendlyByteBuf buf = FriendlyByteBuf.wrap(bytes);
            Packet packet = ctor.newInstance(buf);
            if (buf.readableBytes() > 0) {
                throw new IllegalStateException(type.getSimpleName() + ": " + buf.readableBytes() + " bytes left unread");
            }
            return packet;
        } catch (InvocationTargetException e) {
            throw e.getCause() instanceof RuntimeException r ? r : new IllegalStateException(e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Packet " + type.getName() + " has no (FriendlyByteBuf) constructor", e);
        }
    }
}
