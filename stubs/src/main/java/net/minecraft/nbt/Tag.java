// Stand-in of the host (Minecraft 1.20.1 / Forge) so the mod builds and runs here; not the real class.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public interface Tag {
    // Type ids of the binary format.
    byte TAG_BYTE = 1, TAG_SHORT = 2, TAG_INT = 3, TAG_LONG = 4, TAG_FLOAT = 5, TAG_DOUBLE = 6, TAG_BYTE_ARRAY = 7,
            TAG_STRING = 8, TAG_LIST = 9, TAG_COMPOUND = 10, TAG_INT_ARRAY = 11, TAG_LONG_ARRAY = 12, TAG_ANY_NUMERIC = 99;

    byte getId();

    // copy
    Tag m_6426_();

    // Writes the payload (without id or name).
    void writePayload(DataOutput out) throws IOException;

    static Tag readPayload(byte id, DataInput in, int depth) throws IOException {
        if (depth > 512) throw new IOException("NBT nested too deep");
        switch (id) {
            case TAG_LIST: return ListTag.readList(in, depth);
            case TAG_COMPOUND: return CompoundTag.readCompound(in, depth);
            default: return ValueTag.readValue(id, in);
        }
    }
}
