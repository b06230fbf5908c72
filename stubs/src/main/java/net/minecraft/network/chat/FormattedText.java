// Stand-in of the host (Minecraft 1.20.1 / Forge) so the mod builds and runs here; not the real class.
package net.minecraft.network.chat;

/** Text that can be shown; here just its plain string. */
public interface FormattedText {
    String getString();
}
