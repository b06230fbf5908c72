// Stand-in of the host (Minecraft 1.20.1 / Forge) so the mod builds and runs here; not the real class.
package net.minecraft.world.level.block;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.state.BlockBehaviour;

public class Block extends BlockBehaviour implements net.minecraft.world.level.ItemLike {
    private Item item;

    public Block(BlockBehaviour.Properties properties) {
        super(properties);
    }

    /** Stand-in internal: the BlockItem made for this block (see BlockItem). */
    public void setItem(Item item) {
        if (this.item == null) this.item = item;
    }

    // asItem: the block's item, AIR when it has none
    @Override
    public Item m_5456_() {
        return item == null ? Items.AIR : item;
    }

    // getDescriptionId: "block.<namespace>.<path>"
    public String m_7705_() {
        ResourceLocation name = BuiltInRegistries.BLOCK.m_7981_(this);
        return name == null ? "block.unregistered" : "block." + name.m_135827_() + "." + name.m_135815_().replace('/', '.');
    }
}
