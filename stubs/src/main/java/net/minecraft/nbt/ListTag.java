// Stand-in of the host (Minecraft 1.20.1 / Forge) so the mod builds and runs here; not the real class.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ListTag extends java.util.AbstractList<net.minecraft.nbt.Tag> implements net.minecraft.nbt.Tag {
    private final List<Tag> list = new ArrayList<>();
    private byte type;

    public ListTag() {
    }

    @Override
    public byte getId() { return TAG_LIST; }

    /** Type id of the elements (0 while empty). */
    public int elementType() { return list.isEmpty() ? 0 : type; }

    public net.minecraft.nbt.Tag get(int index) {
        return list.get(index);
    }

    public int size() {
        return list.size();
    }

    private void check(Tag tag) {
        if (tag == null) throw new NullPointerException("null tag");
        if (!list.isEmpty() && tag.getId() != type)
            throw new UnsupportedOperationException("Trying to add tag of type " + tag.getId() + " to list of " + type);
        type = tag.getId();
    }

    @Override
    public Tag set(int index, Tag tag) {
        Tag old = list.get(index);
        // A single-element list may change its element type through set here, while the game's
        // ListTag rejects any tag whose type differs from the list's, whatever the size.
        if (list.size() == 1 && tag != null) type = tag.getId();
        else check(tag);
        list.set(index, tag);
        return old;
    }

    @Override
    public void add(int index, Tag tag) {
        check(tag);
        list.add(index, tag);
    }

    @Override
    public Tag remove(int index) {
        return list.remove(index);
    }

    // getCompound: the compound at index, or an empty one.
    public CompoundTag m_128728_(int index) {
        if (index >= 0 && index < list.size() && list.get(index) instanceof CompoundTag c) return c;
        return new CompoundTag();
    }


    @Override
    public ListTag m_6426_() {
        ListTag copy = new ListTag();
        for (Tag t : list) copy.add(t.m_6426_());
        return copy;
    }

    @Override
    public void writePayload(DataOutput out) throws IOException {
        out.writeByte(elementType());
        out.writeInt(list.size());
        for (Tag t : list) t.writePayload(out);
    }

    /**
     * Reading here charges nothing against a size quota for the bytes read, unlike the game's
     * reader.
     */
    static ListTag readList(DataInput in, int depth) throws IOException {
        byte elem = in.readByte();
        int n = in.readInt();
        if (n < 0 || (elem == 0 && n > 0)) throw new IOException("Bad list");
        ListTag tag = new ListTag();
        for (int i = 0; i < n; i++) tag.add(Tag.readPayload(elem, in, depth + 1));
        return tag;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ListTag l && list.equals(l.list);
    }

    @Override
    public int hashCode() {
        return list.hashCode();
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("[");
        for (int i = 0; i < list.size(); i++) {
            if (i > 0) sb.append(',');
            sb.append(list.get(i));
        }
        return sb.append(']').toString();
    }
}
