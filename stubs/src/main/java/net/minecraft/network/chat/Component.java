// Stand-in of the host (Minecraft 1.20.1 / Forge) so the mod builds and runs here; not the real class.
package net.minecraft.network.chat;

public interface Component extends net.minecraft.network.chat.FormattedText {
    /** Literal text. */
    static MutableComponent m_237113_(String text) {
        return MutableComponent.literal(text);
    }

    /** Translatable text; getString() looks the key up in the en_us.json files. */
    static MutableComponent m_237115_(String key) {
        return MutableComponent.translatable(key, new Object[0]);
    }

    /** Translatable text with format arguments (%s, %1$s). */
    static MutableComponent m_237110_(String key, Object... args) {
        return MutableComponent.translatable(key, args == null ? new Object[0] : args);
    }

    /** Empty text. */
    static MutableComponent m_237119_() {
        return MutableComponent.literal("");
    }
}
