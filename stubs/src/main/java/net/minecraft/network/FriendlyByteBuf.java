// Stand-in of the host (Minecraft 1.20.1 / Forge) so the mod builds and runs here; not the real class.
package net.minecraft.network;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.ByteBufInputStream;
import io.netty.buffer.ByteBufOutputStream;
import io.netty.buffer.Unpooled;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.world.item.ItemStack;

/** Reads and writes game values to a netty ByteBuf. */
public class FriendlyByteBuf {
    private final ByteBuf source;

    public FriendlyByteBuf(ByteBuf source) {
        this.source = source;
    }

    // ---- internal: making buffers and taking their bytes ----

    public static FriendlyByteBuf empty() {
        return new FriendlyByteBuf(Unpooled.buffer());
    }

    public static FriendlyByteBuf wrap(byte[] bytes) {
        return new FriendlyByteBuf(Unpooled.wrappedBuffer(bytes.clone()));
    }

    /** A copy of the readable bytes (the reader index does not move). */
    public byte[] toBytes() {
        byte[] bytes = new byte[source.readableBytes()];
        source.getBytes(source.readerIndex(), bytes);
        return bytes;
    }

    public int readableBytes() {
        return source.readableBytes();
    }

    // ---- primitives ----

    public FriendlyByteBuf writeBoolean(boolean value) {
        source.writeBoolean(value);
        return this;
    }

    public boolean readBoolean() {
        return source.readBoolean();
    }

    public FriendlyByteBuf writeByte(int value) {
        source.writeByte(value);
        return this;
    }

    public byte readByte() {
        return source.readByte();
    }

    public FriendlyByteBuf writeShort(int value) {
        source.writeShort(value);
        return this;
    }

    public short readShort() {
        return source.readShort();
    }

    public FriendlyByteBuf writeInt(int value) {
        source.writeInt(value);
        return this;
    }

    public int readInt() {
        return source.readInt();
    }

    public FriendlyByteBuf writeVarInt(int value) {
        while ((value & ~0x7F) != 0) {
            source.writeByte((value & 0x7F) | 0x80);
            value >>>= 7;
        }
        source.writeByte(value);
        return this;
    }

    public int readVarInt() {
        int value = 0;
        int shift = 0;
        byte b;
        do {
            b = source.readByte();
            value |= (b & 0x7F) << shift;
            shift += 7;
            if (shift > 35) {
                throw new RuntimeException("VarInt too big");
            }
        } while ((b & 0x80) != 0);
        return value;
    }

    public FriendlyByteBuf writeByteArray(byte[] bytes) {
        writeVarInt(bytes.length);
        source.writeBytes(bytes);
        return this;
    }

    public byte[] readByteArray() {
        byte[] bytes = new byte[readVarInt()];
        // The length is not checked against the readable bytes, so a negative one throws
        // NegativeArraySizeException and a huge one is allocated first, while the game throws
        // DecoderException when it exceeds the readable bytes.
        source.readBytes(bytes);
        return bytes;
    }

    public FriendlyByteBuf writeUtf(String text) {
        // No length limit here, while the game's writeUtf and readUtf refuse more than 32767
        // characters by default.
        return writeByteArray(text.getBytes(StandardCharsets.UTF_8));
    }

    public String readUtf() {
        return new String(readByteArray(), StandardCharsets.UTF_8);
    }

    // ---- game values (names the mod calls) ----

    /** writeEnum */
    public FriendlyByteBuf m_130068_(Enum<?> value) {
        return writeVarInt(value.ordinal());
    }

    /** readEnum */
    public <T extends Enum<T>> T m_130066_(Class<T> type) {
        return type.getEnumConstants()[readVarInt()];
    }

    /** writeUUID */
    public FriendlyByteBuf m_130077_(UUID uuid) {
        source.writeLong(uuid.getMostSignificantBits());
        source.writeLong(uuid.getLeastSignificantBits());
        return this;
    }

    /** readUUID */
    public UUID m_130259_() {
        return new UUID(source.readLong(), source.readLong());
    }

    /** writeNbt; null is allowed. */
    public FriendlyByteBuf m_130079_(CompoundTag tag) {
        // A boolean flag precedes the tag here, while the game writes a lone zero byte for null
        // and nothing ahead of a tag.
        if (tag == null) {
            source.writeBoolean(false);
            return this;
        }
        source.writeBoolean(true);
        try (ByteBufOutputStream out = new ByteBufOutputStream(source)) {
            tag.write(out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return this;
    }

    /** readNbt; null when null was written. */
    public CompoundTag m_130260_() {
        // No 2 MiB read quota is applied here, unlike the game's readNbt.
        if (!source.readBoolean()) {
            return null;
        }
        try (ByteBufInputStream in = new ByteBufInputStream(source)) {
            return CompoundTag.read(in);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** writeItem: the stack's saved tag, or nothing for an empty stack. */
    public FriendlyByteBuf m_130055_(ItemStack stack) {
        // A stack travels as its saved tag here, while the game writes a presence flag, item id,
        // count and tag.
        if (stack == null || stack.m_41619_()) {
            return m_130079_(null);
        }
        return m_130079_(stack.m_41739_(new CompoundTag()));
    }

    /** readItem */
    public ItemStack m_130267_() {
        CompoundTag tag = m_130260_();
        return tag == null ? ItemStack.f_41583_ : ItemStack.m_41712_(tag);
    }

    // ---- internal: lists of stacks and texts ----

    public FriendlyByteBuf writeItems(List<ItemStack> stacks) {
        writeVarInt(stacks.size());
        for (ItemStack stack : stacks) {
            m_130055_(stack);
        }
        return this;
    }

    public List<ItemStack> readItems() {
        int n = readVarInt();
        List<ItemStack> list = new ArrayList<>(n);
        for (int i = 0; i < n; i++) {
            list.add(m_130267_());
        }
        return list;
    }

    /** writeComponent: literal text or key + arguments, formats and siblings. */
    public FriendlyByteBuf writeComponent(Component component) {
        // The game sends a component as JSON text, and here anything not a MutableComponent is
        // flattened to a literal, losing key, arguments and formats.
        if (!(component instanceof MutableComponent c)) {
            writeByte(0);
            writeUtf(component.getString());
            return writeVarInt(0).writeVarInt(0);
        }
        if (c.literalText() != null) {
            writeByte(0);
            writeUtf(c.literalText());
        } else {
            writeByte(1);
            writeUtf(c.key());
            writeVarInt(c.args().length);
            for (Object arg : c.args()) {
                if (arg instanceof Component argComponent) {
                    writeBoolean(true);
                    writeComponent(argComponent);
                } else {
                    writeBoolean(false);
                    writeUtf(String.valueOf(arg));
                }
            }
        }
        writeVarInt(c.formats().size());
        for (ChatFormatting f : c.formats()) {
            m_130068_(f);
        }
        writeVarInt(c.siblings().size());
        for (Component sibling : c.siblings()) {
            writeComponent(sibling);
        }
        return this;
    }

    public MutableComponent readComponent() {
        MutableComponent c;
        if (readByte() == 0) {
            c = Component.m_237113_(readUtf());
        } else {
            String key = readUtf();
            Object[] args = new Object[readVarInt()];
            for (int i = 0; i < args.length; i++) {
                args[i] = readBoolean() ? readComponent() : readUtf();
            }
            c = Component.m_237110_(key, args);
        }
        int formats = readVarInt();
        for (int i = 0; i < formats; i++) {
            c.m_130940_(m_130066_(ChatFormatting.class));
        }
        int siblings = readVarInt();
        for (int i = 0; i < siblings; i++) {
            c.m_7220_(readComponent());
        }
        return c;
    }
}
