// Stand-in of the host (Minecraft 1.20.1 / Forge) so the mod builds and runs here; not the real class.
package net.minecraft.world.level.block.state;

public abstract class BlockBehaviour {
    protected BlockBehaviour(BlockBehaviour.Properties properties) {
    }

    public static class Properties {
        private Properties() {
        }

        // of: default block properties
        public static Properties m_284310_() {
            return new Properties();
        }
    }
}
