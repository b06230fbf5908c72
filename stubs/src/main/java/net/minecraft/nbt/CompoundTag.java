// Stand-in of the host (Minecraft 1.20.1 / Forge) so the mod builds and runs here; not the real class.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.regex.Pattern;

public class CompoundTag implements net.minecraft.nbt.Tag {
    private static final Pattern PLAIN_KEY = Pattern.compile("[A-Za-z0-9._+-]+");
    // Sorted so that toString and the binary form do not depend on insertion order.
    private final Map<String, Tag> tags = new TreeMap<>();

    public CompoundTag() {
    }

    @Override
    public byte getId() { return TAG_COMPOUND; }

    // ---- general ----

    // isEmpty
    public boolean m_128456_() { return tags.isEmpty(); }

    // get
    public Tag m_128423_(String key) { return tags.get(key); }

    // getTagType: 0 when absent
    public byte m_128435_(String key) {
        Tag t = tags.get(key);
        return t == null ? 0 : t.getId();
    }

    // contains
    public boolean m_128441_(String key) { return tags.containsKey(key); }

    // contains with type; 99 accepts any number
    public boolean m_128425_(String key, int type) {
        int id = m_128435_(key);
        if (id == type) return true;
        return type == TAG_ANY_NUMERIC && id >= TAG_BYTE && id <= TAG_DOUBLE;
    }

    // remove
    public void m_128473_(String key) { tags.remove(key); }

    // put: returns the previous tag
    public Tag m_128365_(String key, Tag tag) {
        if (tag == null) throw new NullPointerException("Invalid null NBT value with key " + key);
        return tags.put(key, tag);
    }

    // ---- typed put ----

    // putByte
    public void m_128344_(String key, byte v) { tags.put(key, ValueTag.ofByte(v)); }
    // putShort
    public void m_128376_(String key, short v) { tags.put(key, ValueTag.ofShort(v)); }
    // putInt
    public void m_128405_(String key, int v) { tags.put(key, ValueTag.ofInt(v)); }
    // putString
    public void m_128359_(String key, String v) { tags.put(key, ValueTag.ofString(v)); }
    // putBoolean
    public void m_128379_(String key, boolean v) { m_128344_(key, (byte) (v ? 1 : 0)); }
    // putIntArray
    public void m_128385_(String key, int[] v) { tags.put(key, ValueTag.ofInts(v)); }
    // putUUID: an int array of four
    public void m_128362_(String key, UUID id) {
        long hi = id.getMostSignificantBits(), lo = id.getLeastSignificantBits();
        m_128385_(key, new int[] {(int) (hi >> 32), (int) hi, (int) (lo >> 32), (int) lo});
    }

    // ---- typed get (a missing or mistyped entry gives 0, "", or an empty tag) ----

    private Number num(String key) {
        return tags.get(key) instanceof ValueTag v && v.isNumber() ? v.number() : 0;
    }

    // getByte
    public byte m_128445_(String key) { return num(key).byteValue(); }
    // getInt
    public int m_128451_(String key) { return num(key).intValue(); }
    // getBoolean
    public boolean m_128471_(String key) { return m_128445_(key) != 0; }

    // getString
    public String m_128461_(String key) {
        return tags.get(key) instanceof ValueTag v && v.getId() == TAG_STRING ? v.string() : "";
    }

    // getIntArray
    public int[] m_128465_(String key) {
        return tags.get(key) instanceof ValueTag v && v.getId() == TAG_INT_ARRAY ? (int[]) v.value() : new int[0];
    }

    // hasUUID
    public boolean m_128403_(String key) {
        return tags.get(key) instanceof ValueTag v && v.getId() == TAG_INT_ARRAY && ((int[]) v.value()).length == 4;
    }

    // getUUID: throws when the entry is not a UUID
    public UUID m_128342_(String key) {
        if (!m_128403_(key)) throw new IllegalArgumentException("Expected UUID-Tag to be of length 4 at " + key);
        int[] a = m_128465_(key);
        return new UUID((long) a[0] << 32 | (a[1] & 0xFFFFFFFFL), (long) a[2] << 32 | (a[3] & 0xFFFFFFFFL));
    }

    // getCompound: the live compound, or a fresh empty one
    public CompoundTag m_128469_(String key) {
        return tags.get(key) instanceof CompoundTag c ? c : new CompoundTag();
    }

    // getList: the live list when its elements have the type (or it is empty), else a fresh empty one
    public ListTag m_128437_(String key, int type) {
        if (tags.get(key) instanceof ListTag l && (l.isEmpty() || l.elementType() == type)) return l;
        return new ListTag();
    }

    // copy (deep)
    @Override
    public CompoundTag m_6426_() {
        CompoundTag copy = new CompoundTag();
        tags.forEach((k, v) -> copy.tags.put(k, v.m_6426_()));
        return copy;
    }


    // ---- binary form (FriendlyByteBuf writeNbt/readNbt and files) ----

    /** Writes this compound as a root tag (id 10, empty name, payload). */
    public void write(DataOutput out) throws IOException {
        out.writeByte(TAG_COMPOUND);
        out.writeUTF("");
        writePayload(out);
    }

    /** Reads a root compound written by {@link #write}. */
    public static CompoundTag read(DataInput in) throws IOException {
        byte id = in.readByte();
        if (id != TAG_COMPOUND) throw new IOException("Root tag must be a compound, got " + id);
        in.readUTF();
        return readCompound(in, 0);
    }

    @Override
    public void writePayload(DataOutput out) throws IOException {
        for (Map.Entry<String, Tag> e : tags.entrySet()) {
            out.writeByte(e.getValue().getId());
            out.writeUTF(e.getKey());
            e.getValue().writePayload(out);
        }
        out.writeByte(0);
    }

    static CompoundTag readCompound(DataInput in, int depth) throws IOException {
        CompoundTag tag = new CompoundTag();
        byte id;
        while ((id = in.readByte()) != 0) {
            String key = in.readUTF();
            tag.tags.put(key, Tag.readPayload(id, in, depth + 1));
        }
        return tag;
    }

    @Override
    public boolean equals(Object o) {
        return this == o || o instanceof CompoundTag c && tags.equals(c.tags);
    }

    @Override
    public int hashCode() {
        return tags.hashCode();
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("{");
        for (Map.Entry<String, Tag> e : tags.entrySet()) {
            if (sb.length() > 1) sb.append(',');
            String k = e.getKey();
            sb.append(PLAIN_KEY.matcher(k).matches() ? k : ValueTag.quote(k)).append(':').append(e.getValue());
        }
        return sb.append('}').toString();
    }
}
