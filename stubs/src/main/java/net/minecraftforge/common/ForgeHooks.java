// Stand-in of the host (Minecraft 1.20.1 / Forge) so the mod builds and runs here; not the real class.
package net.minecraftforge.common;

import net.minecraft.world.entity.player.Player;

public class ForgeHooks {
    private static final ThreadLocal<Player> craftingPlayer = new ThreadLocal<>();

    // The player a crafting result is being taken by, for recipe code that asks; null outside.
    public static void setCraftingPlayer(Player player) {
        craftingPlayer.set(player);
    }
}
