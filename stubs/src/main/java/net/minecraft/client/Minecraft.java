// Stand-in of the host (Minecraft 1.20.1 / Forge) so the mod builds and runs here; not the real class.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;
import com.mojang.blaze3d.platform.Window;
import java.nio.file.Path;
import java.util.List;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.resources.MobEffectTextureManager;
import net.minecraft.client.sounds.SoundManager;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.common.MinecraftForge;

/**
 * The client: its player, level, game mode, the current screen and the input/frame entry points
 * the host drives (no window, no renderer: frames only record the text they draw).
 */
public class Minecraft {
    private static Minecraft instance;

    public final Path gameDirectory;
    public LocalPlayer f_91074_;
    public ClientLevel f_91073_;
    public MultiPlayerGameMode f_91072_;
    public Screen f_91080_;
    public final Options f_91066_ = new Options();
    public final Font f_91062_ = new Font();
    public final KeyboardHandler f_91068_ = new KeyboardHandler();
    public final GameRenderer f_91063_ = new GameRenderer();
    public final Gui gui;
    private final Window window = new Window();
    private final SoundManager soundManager = new SoundManager();
    private final MobEffectTextureManager mobEffectTextures = new MobEffectTextureManager();
    private float frameTime;

    /** Creates the client; it becomes the one Minecraft.m_91087_() returns. */
    public Minecraft(Path gameDirectory) {
        this.gameDirectory = gameDirectory;
        this.gui = new Gui(this);
        instance = this;
    }

    public static Minecraft m_91087_() {
        return instance;
    }

    public Window m_91268_() {
        return window;
    }

    public SoundManager m_91106_() {
        return soundManager;
    }

    public MobEffectTextureManager m_91306_() {
        return mobEffectTextures;
    }

    public float m_91296_() {
        return frameTime;
    }

    /** The connection to the server: the client player's. */
    public ClientPacketListener m_91403_() {
        return f_91074_ == null ? null : f_91074_.f_108617_;
    }

    /** Runs the task on the client thread: here, the one thread, right away. */
    public void execute(Runnable task) {
        task.run();
    }

    /** Makes the screen current: the old one is removed, the new one laid out for the window. */
    public void m_91152_(Screen screen) {
        Screen old = this.f_91080_;
        if (old != null && screen != old) {
            old.m_7861_();
        }
        this.f_91080_ = screen;
        if (screen != null) {
            screen.init(this, window.m_85445_(), window.m_85446_());
        }
    }

    // Host entry points.

    /** Draws one frame (HUD, then the screen and ScreenEvent.Render.Post); returns the text it drew. */
    public List<GuiGraphics.DrawnText> renderFrame(int mouseX, int mouseY, float partialTick) {
        this.frameTime = partialTick;
        GuiGraphics.beginFrame();
        GuiGraphics guiGraphics = new GuiGraphics(this);
        gui.render(guiGraphics, partialTick);
        Screen screen = this.f_91080_;
        if (screen != null) {
            screen.m_88315_(guiGraphics, mouseX, mouseY, partialTick);
            MinecraftForge.EVENT_BUS.post(new ScreenEvent.Render.Post(screen, guiGraphics, mouseX, mouseY, partialTick));
        }
        guiGraphics.m_280262_();
        return GuiGraphics.drawnText();
    }

    /** A new GUI-scaled window size; the open screen is laid out again. */
    public void resizeDisplay(int guiScaledWidth, int guiScaledHeight, double guiScale) {
        window.setGuiScaledSize(guiScaledWidth, guiScaledHeight, guiScale);
        if (f_91080_ != null) {
            f_91080_.m_6574_(this, guiScaledWidth, guiScaledHeight);
        }
    }

    /** One client tick for the open screen. */
    public void tickScreen() {
        if (f_91080_ != null) {
            f_91080_.m_86600_();
        }
    }

    public void mouseMoved(double mouseX, double mouseY) {
        if (f_91080_ != null) {
            f_91080_.mouseMoved(mouseX, mouseY);
        }
    }

    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        Screen screen = f_91080_;
        if (screen == null) {
            return false;
        }
        screen.mouseMoved(mouseX, mouseY);
        return screen.m_6375_(mouseX, mouseY, button);
    }

    public boolean mouseReleased(double mouseX, double mouseY, int button) {
        Screen screen = f_91080_;
        if (screen == null) {
            return false;
        }
        screen.mouseMoved(mouseX, mouseY);
        return screen.m_6348_(mouseX, mouseY, button);
    }

    public boolean mouseDragged(double mouseX, double mouseY, int button, double dragX, double dragY) {
        Screen screen = f_91080_;
        if (screen == null) {
            return false;
        }
        screen.mouseMoved(mouseX, mouseY);
        return screen.m_7979_(mouseX, mouseY, button, dragX, dragY);
    }

    /** ScreenEvent.MouseScrolled.Pre first; the screen gets the scroll unless that was cancelled. */
    public boolean mouseScrolled(double mouseX, double mouseY, double delta) {
        Screen screen = f_91080_;
        if (screen == null) {
            return false;
        }
        screen.mouseMoved(mouseX, mouseY);
        if (MinecraftForge.EVENT_BUS.post(new ScreenEvent.MouseScrolled.Pre(screen, mouseX, mouseY, delta))) {
            return true;
        }
        return screen.m_6050_(mouseX, mouseY, delta);
    }

    /**
     * A key event (action 1 press, 2 repeat, 0 release): the key state changes; an open screen
     * gets the key first, and a key it used goes no further. Otherwise, with no screen, the key
     * mappings bound to it are held/clicked; then InputEvent.Key is posted.
     */
    public void keyEvent(int keyCode, int scanCode, int action, int modifiers) {
        InputConstants.Key key = InputConstants.m_84827_(keyCode, scanCode);
        InputConstants.setKeyDown(keyCode, action != 0);
        if (action == 0) {
            KeyMapping.set(key, false);
        }
        Screen screen = f_91080_;
        if (screen != null) {
            boolean used = action == 0
                    ? screen.keyReleased(keyCode, scanCode, modifiers)
                    : screen.m_7933_(keyCode, scanCode, modifiers);
            if (used) {
                return;
            }
        } else if (action != 0) {
            KeyMapping.set(key, true);
            if (action == 1) {
                KeyMapping.click(key);
            }
        }
        MinecraftForge.EVENT_BUS.post(new InputEvent.Key(keyCode, scanCode, action, modifiers));
    }

    /** ScreenEvent.CharacterTyped.Pre first; the screen gets the character unless that was cancelled. */
    public boolean charTyped(char codePoint, int modifiers) {
        Screen screen = f_91080_;
        if (screen == null) {
            return false;
        }
        if (MinecraftForge.EVENT_BUS.post(new ScreenEvent.CharacterTyped.Pre(screen, codePoint, modifiers))) {
            return true;
        }
        return screen.m_5534_(codePoint, modifiers);
    }
}
