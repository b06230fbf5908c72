// Stand-in of the host (Minecraft 1.20.1 / Forge) so the mod builds and runs here; not the real class.
package net.minecraft.client.gui.screens;

import java.util.function.Consumer;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;

// A yes/no question; the callback gets the answer.
public class ConfirmScreen extends Screen {
    protected final Consumer<Boolean> callback;
    private final Component message;
    private final Component yesButton;
    private final Component noButton;

    public ConfirmScreen(Consumer<Boolean> callback, Component title, Component message) {
        this(callback, title, message, Component.m_237115_("gui.yes"), Component.m_237115_("gui.no"));
    }

    public ConfirmScreen(Consumer<Boolean> callback, Component title, Component message, Component yesButton, Component noButton) {
        super(title);
        this.callback = callback;
        this.message = message;
        this.yesButton = yesButton;
        this.noButton = noButton;
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        int y = this.f_96544_ / 6 + 96;
        this.m_142416_(Button.m_253074_(yesButton, button -> callback.accept(true))
                .m_252987_(this.f_96543_ / 2 - 155, y, 150, 20).m_253136_());
        this.m_142416_(Button.m_253074_(noButton, button -> callback.accept(false))
                .m_252987_(this.f_96543_ / 2 + 5, y, 150, 20).m_253136_());
    }

    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        this.m_280273_(guiGraphics);
        guiGraphics.m_280653_(this.f_96547_, this.f_96539_, this.f_96543_ / 2, 70, 0xFFFFFF);
        // The message is drawn as one centred line, whereas Minecraft wraps it over several lines
        // to fit the screen width.
        guiGraphics.m_280653_(this.f_96547_, message, this.f_96543_ / 2, 90, 0xFFFFFF);
        super.m_88315_(guiGraphics, mouseX, mouseY, partialTick);
    }

    // Escape answers no.
    @Override
    public void m_7379_() {
        callback.accept(false);
    }
}
