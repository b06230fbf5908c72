// Stand-in of the host (Minecraft 1.20.1 / Forge) so the mod builds and runs here; not the real class.
package net.minecraft.client.gui.screens;

import com.mojang.blaze3d.platform.InputConstants;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Renderable;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;

/**
 * A full-window GUI: a title, child widgets (input goes to them, the focused one gets keys) and
 * what it draws. Set up by init(minecraft, width, height) when it becomes the current screen.
 */
public abstract class Screen implements Renderable, GuiEventListener {
    protected final Component f_96539_;
    private final List<GuiEventListener> children = new ArrayList<>();
    private final List<Renderable> renderables = new ArrayList<>();
    protected Minecraft f_96541_;
    public int f_96543_;
    public int f_96544_;
    protected Font f_96547_;
    private GuiEventListener focused;
    private boolean dragging;
    private boolean initialized;

    protected Screen(Component title) {
        this.f_96539_ = title;
    }

    public Component m_96636_() {
        return f_96539_;
    }

    public Minecraft getMinecraft() {
        return f_96541_;
    }

    /** Lays the screen out for the window size: init on the first call, a rebuild after that. */
    public final void init(Minecraft minecraft, int width, int height) {
        this.f_96541_ = minecraft;
        this.f_96547_ = minecraft.f_91062_;
        this.f_96543_ = width;
        this.f_96544_ = height;
        if (!initialized) {
            m_7856_();
        } else {
            repositionElements();
        }
        initialized = true;
    }

    protected void m_7856_() {
    }

    /** After a size change: here, a rebuild. */
    protected void repositionElements() {
        m_232761_();
    }

    /** Drops every widget and runs init again. */
    protected void m_232761_() {
        m_169413_();
        m_7522_(null);
        m_7856_();
    }

    public void m_6574_(Minecraft minecraft, int width, int height) {
        init(minecraft, width, height);
    }

    protected <T extends GuiEventListener & Renderable> T m_142416_(T widget) {
        renderables.add(widget);
        children.add(widget);
        return widget;
    }

    protected void m_169413_() {
        renderables.clear();
        children.clear();
    }

    public List<? extends GuiEventListener> m_6702_() {
        return children;
    }

    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        for (Renderable renderable : List.copyOf(renderables)) {
            renderable.m_88315_(guiGraphics, mouseX, mouseY, partialTick);
        }
    }

    /** The dimmed (in game) or plain background; a fill, so nothing to see here. */
    public void m_280273_(GuiGraphics guiGraphics) {
        guiGraphics.m_280509_(0, 0, f_96543_, f_96544_, 0xC0101010);
    }

    public void m_86600_() {
    }

    public void m_7861_() {
    }

    public void m_7379_() {
        f_96541_.m_91152_(null);
    }

    public boolean m_6913_() {
        return true;
    }

    public boolean m_7043_() {
        return true;
    }

    public GuiEventListener m_7222_() {
        return focused;
    }

    public void m_7522_(GuiEventListener listener) {
        if (focused != null && focused != listener) {
            focused.setFocused(false);
        }
        if (listener != null) {
            listener.setFocused(true);
        }
        focused = listener;
    }

    public void setDragging(boolean dragging) {
        this.dragging = dragging;
    }

    // Input goes to the children: the one under the mouse for clicks and scrolls, the focused
    // one for drags, releases and keys.
    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        for (GuiEventListener child : List.copyOf(children)) {
            if (child.m_6375_(mouseX, mouseY, button)) {
                m_7522_(child);
                if (button == 0) {
                    setDragging(true);
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean m_6348_(double mouseX, double mouseY, int button) {
        setDragging(false);
        return focused != null && focused.m_6348_(mouseX, mouseY, button);
    }

    @Override
    public boolean m_7979_(double mouseX, double mouseY, int button, double dragX, double dragY) {
        return focused != null && dragging && button == 0 && focused.m_7979_(mouseX, mouseY, button, dragX, dragY);
    }

    @Override
    public boolean m_6050_(double mouseX, double mouseY, double delta) {
        for (GuiEventListener child : List.copyOf(children)) {
            if (child.isMouseOver(mouseX, mouseY) && child.m_6050_(mouseX, mouseY, delta)) {
                return true;
            }
        }
        return false;
    }

    /** Esc closes the screen when it allows it; other keys go to the focused child. */
    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        if (keyCode == 256 && m_6913_()) {
            m_7379_();
            return true;
        }
        return focused != null && focused.m_7933_(keyCode, scanCode, modifiers);
    }

    @Override
    public boolean keyReleased(int keyCode, int scanCode, int modifiers) {
        return focused != null && focused.keyReleased(keyCode, scanCode, modifiers);
    }

    @Override
    public boolean m_5534_(char codePoint, int modifiers) {
        return focused != null && focused.m_5534_(codePoint, modifiers);
    }

    @Override
    public boolean isMouseOver(double mouseX, double mouseY) {
        return true;
    }

    /** A stack's tooltip lines: its name, then what ItemTooltipEvent listeners add. */
    public static List<Component> getTooltipFromItem(Minecraft minecraft, ItemStack stack) {
        List<Component> lines = new ArrayList<>();
        lines.add(stack.m_41786_());
        MinecraftForge.EVENT_BUS.post(new ItemTooltipEvent(stack, minecraft == null ? null : minecraft.f_91074_, lines));
        return lines;
    }

    // Modifier state and editing shortcuts, read from the keys the host holds down.
    public static boolean m_96637_() {
        return InputConstants.isKeyDown(341) || InputConstants.isKeyDown(345);
    }

    public static boolean m_96638_() {
        return InputConstants.isKeyDown(340) || InputConstants.isKeyDown(344);
    }

    public static boolean m_96639_() {
        return InputConstants.isKeyDown(342) || InputConstants.isKeyDown(346);
    }

    private static boolean isControlOnly(int keyCode, int wanted) {
        return keyCode == wanted && m_96637_() && !m_96638_() && !m_96639_();
    }

    /** Ctrl+X. */
    public static boolean m_96628_(int keyCode) {
        return isControlOnly(keyCode, 88);
    }

    /** Ctrl+V. */
    public static boolean m_96630_(int keyCode) {
        return isControlOnly(keyCode, 86);
    }

    /** Ctrl+C. */
    public static boolean m_96632_(int keyCode) {
        return isControlOnly(keyCode, 67);
    }

    /** Ctrl+A. */
    public static boolean m_96634_(int keyCode) {
        return isControlOnly(keyCode, 65);
    }
}
