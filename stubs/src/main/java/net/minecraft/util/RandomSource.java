// Stand-in of the host (Minecraft 1.20.1 / Forge) so the mod builds and runs here; not the real class.
package net.minecraft.util;

import java.util.Random;

/** A source of random numbers. */
public class RandomSource {
    private final Random random;

    private RandomSource(Random random) {
        this.random = random;
    }

    /** Internal: a new source. */
    public static RandomSource create() {
        return new RandomSource(new Random());
    }

    /** nextFloat */
    public float m_188501_() {
        return random.nextFloat();
    }
}
