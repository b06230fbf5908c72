// Stand-in of the host (Minecraft 1.20.1 / Forge) so the mod builds and runs here; not the real class.
package net.minecraft.world.item;

import net.minecraft.world.level.block.Block;

public class BlockItem extends net.minecraft.world.item.Item {
    private final Block block;

    public BlockItem(Block block, Item.Properties properties) {
        super(properties);
        this.block = block;
        block.setItem(this);
    }

    // getDescriptionId: the block's
    @Override
    public String m_5524_() {
        return block.m_7705_();
    }
}
