// Stand-in of the host (Minecraft 1.20.1 / Forge) so the mod builds and runs here; not the real class.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Arrays;
import java.util.Objects;

/** Every tag that is not a list or compound: numbers, strings and arrays (stand-in internal). */
public final class ValueTag implements Tag {
    private final byte id;
    private final Object value;

    ValueTag(byte id, Object value) {
        this.id = id;
        this.value = value;
    }

    public static ValueTag ofByte(byte v) { return new ValueTag(TAG_BYTE, v); }
    public static ValueTag ofShort(short v) { return new ValueTag(TAG_SHORT, v); }
    public static ValueTag ofInt(int v) { return new ValueTag(TAG_INT, v); }
    public static ValueTag ofLong(long v) { return new ValueTag(TAG_LONG, v); }
    public static ValueTag ofFloat(float v) { return new ValueTag(TAG_FLOAT, v); }
    public static ValueTag ofDouble(double v) { return new ValueTag(TAG_DOUBLE, v); }
    public static ValueTag ofString(String v) { return new ValueTag(TAG_STRING, Objects.requireNonNull(v)); }
    /**
     * The array is copied here, and value() copies again, while the game's IntArrayTag keeps and
     * returns the caller's own array.
     */
    public static ValueTag ofInts(int[] v) { return new ValueTag(TAG_INT_ARRAY, v.clone()); }

    @Override
    public byte getId() { return id; }

    public boolean isNumber() { return value instanceof Number; }

    public Number number() { return (Number) value; }

    public String string() { return value instanceof String s ? s : toString(); }

    public Object value() {
        if (value instanceof byte[] b) return b.clone();
        if (value instanceof int[] i) return i.clone();
        if (value instanceof long[] l) return l.clone();
        return value;
    }

    @Override
    public ValueTag m_6426_() {
        return new ValueTag(id, value());
    }

    @Override
    public void writePayload(DataOutput out) throws IOException {
        switch (id) {
            case TAG_BYTE -> out.writeByte((Byte) value);
            case TAG_SHORT -> out.writeShort((Short) value);
            case TAG_INT -> out.writeInt((Integer) value);
            case TAG_LONG -> out.writeLong((Long) value);
            case TAG_FLOAT -> out.writeFloat((Float) value);
            case TAG_DOUBLE -> out.writeDouble((Double) value);
            case TAG_STRING -> out.writeUTF((String) value);
            case TAG_BYTE_ARRAY -> { byte[] a = (byte[]) value; out.writeInt(a.length); out.write(a); }
            case TAG_INT_ARRAY -> { int[] a = (int[]) value; out.writeInt(a.length); for (int v : a) out.writeInt(v); }
            case TAG_LONG_ARRAY -> { long[] a = (long[]) value; out.writeInt(a.length); for (long v : a) out.writeLong(v); }
            default -> throw new IOException("Bad tag id " + id);
        }
    }

    static ValueTag readValue(byte id, DataInput in) throws IOException {
        switch (id) {
            case TAG_BYTE: return ofByte(in.readByte());
            case TAG_SHORT: return ofShort(in.readShort());
            case TAG_INT: return ofInt(in.readInt());
            case TAG_LONG: return ofLong(in.readLong());
            case TAG_FLOAT: return ofFloat(in.readFloat());
            case TAG_DOUBLE: return ofDouble(in.readDouble());
            case TAG_STRING: return ofString(in.readUTF());
            case TAG_BYTE_ARRAY: { byte[] a = new byte[checkLen(in.readInt())]; in.readFully(a); return new ValueTag(id, a); }
            case TAG_INT_ARRAY: { int[] a = new int[checkLen(in.readInt())]; for (int i = 0; i < a.length; i++) a[i] = in.readInt(); return new ValueTag(id, a); }
            case TAG_LONG_ARRAY: { long[] a = new long[checkLen(in.readInt())]; for (int i = 0; i < a.length; i++) a[i] = in.readLong(); return new ValueTag(id, a); }
            default: throw new IOException("Bad tag id " + id);
        }
    }

    private static int checkLen(int n) throws IOException {
        // Lengths above 16777216 are rejected here, while the game's array tags have no fixed cap
        // and are bounded by the size quota of the read.
        if (n < 0 || n > (1 << 24)) throw new IOException("Bad array length " + n);
        return n;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ValueTag t) || t.id != id) return false;
        return Objects.deepEquals(value, t.value);
    }

    @Override
    public int hashCode() {
        return 31 * id + Arrays.deepHashCode(new Object[] {value});
    }

    @Override
    public String toString() {
        switch (id) {
            case TAG_BYTE: return value + "b";
            case TAG_SHORT: return value + "s";
            case TAG_INT: return value.toString();
            case TAG_LONG: return value + "L";
            case TAG_FLOAT: return value + "f";
            case TAG_DOUBLE: return value + "d";
            case TAG_STRING: return quote((String) value);
            case TAG_BYTE_ARRAY: return array("B", Arrays.toString((byte[]) value), "b");
            case TAG_INT_ARRAY: return array("I", Arrays.toString((int[]) value), "");
            default: return array("L", Arrays.toString((long[]) value), "L");
        }
    }

    private static String array(String prefix, String list, String suffix) {
        String body = list.substring(1, list.length() - 1);
        if (!suffix.isEmpty() && !body.isEmpty()) body = body.replace(", ", suffix + ",") + suffix;
        else body = body.replace(", ", ",");
        return "[" + prefix + ";" + body + "]";
    }

    static String quote(String s) {
        // Strings always go in double quotes here, while the game uses single quotes when the
        // first quote mark in the text is a double quote.
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }
}
