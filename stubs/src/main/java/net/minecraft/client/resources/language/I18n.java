// Stand-in of the host (Minecraft 1.20.1 / Forge) so the mod builds and runs here; not the real class.
package net.minecraft.client.resources.language;

import net.minecraft.network.chat.Component;

/** Client translations, through the same language lookup as Component. */
public class I18n {
    public static String m_118938_(String key, Object... args) {
        return Component.m_237110_(key, args).getString();
    }

    /** A key is known when translating it gives something other than the key itself. */
    public static boolean m_118936_(String key) {
        return !Component.m_237115_(key).getString().equals(key);
    }
}
