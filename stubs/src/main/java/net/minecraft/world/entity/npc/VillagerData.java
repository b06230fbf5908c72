// Stand-in of the host (Minecraft 1.20.1 / Forge) so the mod builds and runs here; not the real class.
package net.minecraft.world.entity.npc;

// Villager levels 1..5 and the experience each one starts at.
public class VillagerData {
    private static final int[] NEXT_LEVEL_XP_THRESHOLDS = {0, 10, 70, 150, 250};

    // Experience at which the level starts.
    public static int m_35572_(int level) {
        return m_35582_(level) ? NEXT_LEVEL_XP_THRESHOLDS[level - 1] : 0;
    }

    // Experience at which the next level starts.
    public static int m_35577_(int level) {
        return m_35582_(level) ? NEXT_LEVEL_XP_THRESHOLDS[level] : 0;
    }

    // Whether there is a level after this one.
    public static boolean m_35582_(int level) {
        return level >= 1 && level < 5;
    }
}
