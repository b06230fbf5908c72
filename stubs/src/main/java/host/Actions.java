// Stand-in of the host (Minecraft 1.20.1 / Forge): the host's own part, so the mod builds and runs here; not the real host.
package host;

import java.util.List;

import org.lwjgl.glfw.GLFW;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;

/** What the player (or the host) does, as the game would do it; each action ends by delivering the packets. */
public final class Actions {
    private static double mouseX;
    private static double mouseY;

    private Actions() {
    }

    private static void settle() {
        PacketPipe.pump();
        Host.server().broadcastMenus();
        PacketPipe.pump();
    }

    /** Runs a command line (no leading '/') as the player; returns the feedback and failure messages it got. */
    public static List<String> runCommand(String line) {
        Host.boot();
        CommandSourceStack source = Host.serverPlayer().createCommandSourceStack();
        Host.server().runCommand(source, line);
        settle();
        return source.getFeedbackText();
    }

    /** Uses the item in the hand: first on the client (client level), then on the server (server level). */
    public static void useItem(InteractionHand hand, boolean sneaking) {
        Host.boot();
        use(Host.clientPlayer(), hand, sneaking);
        use(Host.serverPlayer(), hand, sneaking);
        settle();
    }

    private static void use(Player player, InteractionHand hand, boolean sneaking) {
        boolean wasSneaking = player.m_6144_();
        player.setShiftKeyDown(sneaking);
        try {
            ItemStack stack = player.m_21120_(hand);
            if (stack.m_41619_()) {
                return;
            }
            InteractionResultHolder<ItemStack> result = stack.m_41720_().m_7203_(player.m_9236_(), player, hand);
            ItemStack after = result.m_19095_();
            if (after != stack) {
                player.setItemInHand(hand, after);
            }
        } finally {
            player.setShiftKeyDown(wasSneaking);
        }
    }

    /** Clicks a slot of the client's open menu through the client's game mode (predicted, then sent). */
    public static void clickSlot(int slotId, int button, ClickType type) {
        Host.boot();
        LocalPlayer player = Host.clientPlayer();
        Host.client().f_91072_.m_171799_(player.f_36096_.f_38840_, slotId, button, type, player);
        settle();
    }

    /** Closes the open menu and screen from the client, as the game does when the screen closes. */
    public static void closeMenu() {
        Host.boot();
        Host.clientPlayer().m_6915_();
        settle();
    }

    /** Presses and releases a key (GLFW key code): the open screen gets it first, then InputEvent.Key is posted. */
    public static void pressKey(int keyCode) {
        pressKey(keyCode, 0);
    }

    public static void pressKey(int keyCode, int modifiers) {
        Host.boot();
        Minecraft mc = Host.client();
        mc.keyEvent(keyCode, 0, GLFW.GLFW_PRESS, modifiers);
        settle();
        mc.keyEvent(keyCode, 0, GLFW.GLFW_RELEASE, modifiers);
        settle();
    }

    public static void moveMouse(double x, double y) {
        Host.boot();
        mouseX = x;
        mouseY = y;
        Host.client().mouseMoved(x, y);
        settle();
    }

    public static boolean mouseClick(double x, double y, int button) {
        Host.boot();
        mouseX = x;
        mouseY = y;
        boolean used = Host.client().mouseClicked(x, y, button);
        settle();
        return used;
    }

    public static boolean mouseDrag(double x, double y, int button, double dragX, double dragY) {
        Host.boot();
        mouseX = x;
        mouseY = y;
        boolean used = Host.client().mouseDragged(x, y, button, dragX, dragY);
        settle();
        return used;
    }

    public static boolean mouseRelease(double x, double y, int button) {
        Host.boot();
        mouseX = x;
        mouseY = y;
        boolean used = Host.client().mouseReleased(x, y, button);
        settle();
        return used;
    }

    /** Scrolls over the open screen (ScreenEvent.MouseScrolled.Pre first). */
    public static boolean mouseScroll(double x, double y, double delta) {
        Host.boot();
        mouseX = x;
        mouseY = y;
        boolean used = Host.client().mouseScrolled(x, y, delta);
        settle();
        return used;
    }

    /** Types a character into the open screen (ScreenEvent.CharacterTyped.Pre first). */
    public static boolean charTyped(char c) {
        Host.boot();
        boolean used = Host.client().charTyped(c, 0);
        settle();
        return used;
    }

    /** One client tick for the open screen, then the server sends menu changes. */
    public static void tick() {
        Host.boot();
        Host.client().tickScreen();
        settle();
    }

    /** Renders one frame at the last mouse position; returns the text drawn (with positions). */
    public static List<GuiGraphics.DrawnText> renderFrame() {
        Host.boot();
        List<GuiGraphics.DrawnText> text = Host.client().renderFrame((int) mouseX, (int) mouseY, 0.0F);
        settle();
        return text;
    }

    /** The player dies: LivingDeathEvent first (cancelling keeps it alive), then its inventory drops unless keepInventory. */
    public static boolean die() {
        Host.boot();
        ServerPlayer player = Host.serverPlayer();
        if (MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(player))) {
            settle();
            return false;
        }
        player.die();
        // The client learns of the death: no health left, its screen closes.
        LocalPlayer local = Host.clientPlayer();
        local.setHealth(0.0F);
        if (Host.client().f_91080_ != null) {
            Host.client().m_91152_(null);
        }
        settle();
        return true;
    }

    /**
     * The player respawns: a new server player and client player replace the old ones (capabilities
     * attached anew), then PlayerEvent.Clone(new, old, wasDeath=true) is posted and the old player's
     * capabilities are invalidated.
     */
    public static void respawn() {
        Host.boot();
        ServerPlayer old = Host.serverPlayer();
        LocalPlayer oldLocal = Host.clientPlayer();
        if (Host.client().f_91080_ != null) {
            Host.client().m_91152_(null);
        }
        ServerPlayer fresh = Host.server().m_6846_().respawn(old, true);
        fresh.gatherCapabilities();
        LocalPlayer local = Host.newClientPlayer();
        Host.setServerPlayer(fresh);
        PacketPipe.connect(fresh, local);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.Clone(fresh, old, true));
        old.invalidateCaps();
        oldLocal.remove();
        settle();
    }

    /** Saves the player's data to the game folder. */
    public static void savePlayer() {
        Host.boot();
        settle();
        Host.writePlayerData();
    }

    /** The player saves, leaves and joins again (its data read back from the save). */
    public static void reloadPlayer() {
        savePlayer();
        Host.leave();
        Host.join();
        settle();
    }
}
