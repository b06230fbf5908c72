// Stand-in of the host (Minecraft 1.20.1 / Forge) so the mod builds and runs here; not the real class.
package net.minecraft.network.chat;

public class CommonComponents {
    /** Empty text. */
    public static final Component f_237098_ = Component.m_237119_();
    /** "Done" / confirm. */
    public static final Component f_130655_ = Component.m_237115_("gui.done");
    /** "Cancel". */
    public static final Component f_130656_ = Component.m_237115_("gui.cancel");
}
