// Stand-in of the host (Minecraft 1.20.1 / Forge) so the mod builds and runs here; not the real class.
package net.minecraft.world.entity.player;

/** What the game mode lets a player do. */
public class Abilities {
    /** instabuild: creative building (blocks and items are not used up). */
    public boolean f_35937_;
}
