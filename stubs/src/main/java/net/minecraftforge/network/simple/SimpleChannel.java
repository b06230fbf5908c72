// Stand-in of the host (Minecraft 1.20.1 / Forge) so the mod builds and runs here; not the real class.
package net.minecraftforge.network.simple;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

import host.Host;
import host.PacketPipe;
import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

// A mod's message channel. A message is encoded to bytes (its id first) when sent; the delivery,
// queued on host.PacketPipe, decodes a fresh message on the other side and calls its handler.
public class SimpleChannel {
    private final ResourceLocation name;
    private final Map<Integer, Message<?>> byId = new HashMap<>();
    private final Map<Class<?>, Message<?>> byType = new HashMap<>();

    public SimpleChannel(ResourceLocation name) {
        this.name = name;
    }

    public synchronized <M> void registerMessage(int index, Class<M> messageType, BiConsumer<M, FriendlyByteBuf> encoder,
            Function<FriendlyByteBuf, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> messageConsumer,
            Optional<NetworkDirection> networkDirection) {
        if (byId.containsKey(index)) {
            throw new IllegalArgumentException("Message id " + index + " registered twice on channel " + name);
        }
        if (byType.containsKey(messageType)) {
            throw new IllegalArgumentException("Message type " + messageType.getName() + " registered twice on channel " + name);
        }
        Message<M> message = new Message<>(index, messageType, encoder, decoder, messageConsumer, networkDirection);
        byId.put(index, message);
        byType.put(messageType, message);
    }

    public <M> void sendToServer(M msg) {
        byte[] bytes = encode(msg, NetworkDirection.PLAY_TO_SERVER);
        PacketPipe.toServer(() -> deliver(bytes, NetworkDirection.PLAY_TO_SERVER, Host.serverPlayer()));
    }

    public <M> void send(PacketDistributor.PacketTarget target, M msg) {
        if (target.getPlayer() == null || !target.getPlayer().f_8906_.hasClient()) {
            return;
        }
        byte[] bytes = encode(msg, NetworkDirection.PLAY_TO_CLIENT);
        PacketPipe.toClient(() -> deliver(bytes, NetworkDirection.PLAY_TO_CLIENT, null));
    }

    @SuppressWarnings("unchecked")
    private synchronized <M> byte[] encode(M msg, NetworkDirection direction) {
        Message<M> message = (Message<M>) byType.get(msg.getClass());
        if (message == null) {
            throw new IllegalArgumentException("Unregistered message " + msg.getClass().getName() + " on channel " + name);
        }
        if (message.direction.isPresent() && message.direction.get() != direction) {
            throw new IllegalStateException("Message " + msg.getClass().getName() + " may only be sent " + message.direction.get());
        }
        ByteBuf buf = Unpooled.buffer();
        // The index goes out as a four-byte int here, while Forge's channels write it as a single
        // unsigned byte, so ids there fit 0 to 255.
        buf.writeInt(message.index);
        message.encoder.accept(msg, new FriendlyByteBuf(buf));
        byte[] bytes = new byte[buf.readableBytes()];
        buf.readBytes(bytes);
        return bytes;
    }

    private void deliver(byte[] bytes, NetworkDirection direction, ServerPlayer sender) {
        ByteBuf buf = Unpooled.wrappedBuffer(bytes);
        Message<?> message;
        synchronized (this) {
            message = byId.get(buf.readInt());
        }
        message.handle(new FriendlyByteBuf(buf), new NetworkEvent.Context(direction, sender));
    }

    private record Message<M>(int index, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder,
            Function<FriendlyByteBuf, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> handler,
            Optional<NetworkDirection> direction) {
        void handle(FriendlyByteBuf buf, NetworkEvent.Context context) {
            handler.accept(decoder.apply(buf), () -> context);
        }
    }
}
