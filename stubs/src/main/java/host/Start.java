// Stand-in of the host (Minecraft 1.20.1 / Forge): the host's own part, so the mod builds and runs here; not the real host.
package host;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.List;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraftforge.fml.ModList;

/**
 * The start: boots the game with the mod, joins one player and runs each line of standard input as
 * that player's command. Host words: "#use" uses the main-hand item, "#render" prints the text the
 * open screen draws, "#key N" presses key code N.
 */
public final class Start {
    private Start() {
    }

    public static void main(String[] args) throws IOException {
        Host.boot();
        for (ModLoader.LoadedMod mod : ModLoader.mods()) {
            String info = ModList.get().getModContainerById(mod.modId())
                    .map(c -> c.getModInfo().getDisplayName() + " " + c.getModInfo().getVersion())
                    .orElse("(no mods.toml entry)");
            System.out.println("Loaded mod " + mod.modId() + ": " + info);
        }
        System.out.println("Game folder " + Host.gameDir() + "; player " + Host.serverPlayer().m_7755_().getString()
                + ". Type commands (e.g. gm 1, inv), one per line.");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null) {
            line = line.strip();
            if (line.isEmpty()) {
                continue;
            }
            // What the player is told during the action is printed after it (command feedback included).
            int seen = Host.clientPlayer().messages.size();
            try {
                if (line.equals("#use")) {
                    Actions.useItem(InteractionHand.MAIN_HAND, false);
                } else if (line.equals("#render")) {
                    Actions.renderFrame().forEach(t -> System.out.println("  " + t.text()));
                } else if (line.startsWith("#key ")) {
                    Actions.pressKey(Integer.parseInt(line.substring(5).strip()));
                } else {
                    Actions.runCommand(line.startsWith("/") ? line.substring(1) : line);
                }
            } catch (RuntimeException e) {
                System.out.println("error: " + e);
            }
            List<Component> messages = Host.clientPlayer().messages;
            for (int i = Math.min(seen, messages.size()); i < messages.size(); i++) {
                System.out.println(messages.get(i).getString());
            }
            Screen screen = Host.client().f_91080_;
            System.out.println("[screen: " + (screen == null ? "none" : screen.getClass().getSimpleName()) + "]");
        }
        Actions.savePlayer();
        System.exit(0);
    }
}
