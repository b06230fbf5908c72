// Stand-in of the host (Minecraft 1.20.1 / Forge) so the mod builds and runs here; not the real class.
package net.minecraft;

/** Colours and styles of text (kept on components, not drawn). */
public enum ChatFormatting {
    AQUA('b'), GOLD('6'), GRAY('7'), RED('c'), WHITE('f'), YELLOW('e'), ITALIC('o');

    private final char code;

    ChatFormatting(char code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return "\u00a7" + code;
    }
}
