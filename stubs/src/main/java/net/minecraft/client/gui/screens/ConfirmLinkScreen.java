// Stand-in of the host (Minecraft 1.20.1 / Forge) so the mod builds and runs here; not the real class.
package net.minecraft.client.gui.screens;

import java.util.function.Consumer;

import net.minecraft.network.chat.Component;

// Asks whether to open a link.
public class ConfirmLinkScreen extends ConfirmScreen {
    private final String url;

    public ConfirmLinkScreen(Consumer<Boolean> callback, String url, boolean trusted) {
        super(callback, Component.m_237115_(trusted ? "chat.link.confirmTrusted" : "chat.link.confirm"), Component.m_237113_(url),
                Component.m_237115_("chat.link.open"), Component.m_237115_("gui.cancel"));
        this.url = url;
    }
}
