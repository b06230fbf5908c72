// Stand-in of the host (Minecraft 1.20.1 / Forge) so the mod builds and runs here; not the real class.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.minecraft.ChatFormatting;

/** A text: literal or translatable content, then appended siblings; formats are kept but not drawn. */
public class MutableComponent implements net.minecraft.network.chat.Component {
    private final String literal;    // null for a translatable text
    private final String key;        // null for a literal text
    private final Object[] args;
    private final List<Component> siblings = new ArrayList<>();
    private final List<ChatFormatting> formats = new ArrayList<>();

    private MutableComponent(String literal, String key, Object[] args) {
        this.literal = literal;
        this.key = key;
        this.args = args;
    }

    static MutableComponent literal(String text) {
        return new MutableComponent(text == null ? "" : text, null, new Object[0]);
    }

    static MutableComponent translatable(String key, Object[] args) {
        return new MutableComponent(null, key, args);
    }

    /** append */
    public MutableComponent m_7220_(Component sibling) {
        siblings.add(sibling);
        return this;
    }

    /** append literal text */
    public MutableComponent m_130946_(String text) {
        return m_7220_(literal(text));
    }

    /** withStyle */
    public MutableComponent m_130940_(ChatFormatting format) {
        formats.add(format);
        return this;
    }

    /** withStyle, several formats */
    public MutableComponent m_130944_(ChatFormatting... formats) {
        this.formats.addAll(Arrays.asList(formats));
        return this;
    }

    @Override
    public String getString() {
        StringBuilder sb = new StringBuilder();
        sb.append(literal != null ? literal : Translations.format(key, args));
        for (Component sibling : siblings) {
            sb.append(sibling.getString());
        }
        return sb.toString();
    }

    // Internal views (packet codec, tests).
    public String literalText() {
        return literal;
    }

    public String key() {
        return key;
    }

    public Object[] args() {
        return args;
    }

    public List<Component> siblings() {
        return siblings;
    }

    public List<ChatFormatting> formats() {
        return formats;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof MutableComponent c)) {
            return false;
        }
        return java.util.Objects.equals(literal, c.literal) && java.util.Objects.equals(key, c.key)
                && Arrays.deepEquals(args, c.args) && siblings.equals(c.siblings) && formats.equals(c.formats);
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hash(literal, key, siblings);
    }

    @Override
    public String toString() {
        return getString();
    }
}
