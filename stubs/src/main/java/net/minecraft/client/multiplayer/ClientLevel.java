// Stand-in of the host (Minecraft 1.20.1 / Forge) so the mod builds and runs here; not the real class.
package net.minecraft.client.multiplayer;

import net.minecraft.world.item.crafting.RecipeManager;

/** The client's copy of the level. */
public class ClientLevel extends net.minecraft.world.level.Level {
    /** recipes: what the client knows of the server's recipes (pass the server's RecipeManager). */
    public ClientLevel(RecipeManager recipes) {
        super(true, OVERWORLD, recipes);
    }
}
