package ru.telletia.altcore.block;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

import ru.telletia.altcore.item.ModItems;

// Registers all blocks
public class ModBlocks {
    public static final DeferredRegister<Block> BLOCKS = DeferredRegister.create(ForgeRegistries.BLOCKS, "altcore");

    public static final RegistryObject<Block> STONE_MOSSY = BLOCKS.register("stone_mossy",
            () -> new Block(BlockBehaviour.Properties.m_284310_()));

    /**
     * Block item for the creative tab and the inventory. It lives on ModItems.ITEMS, so the items
     * register must be attached too.
     */
    public static final RegistryObject<Item> STONE_MOSSY_ITEM = ModItems.ITEMS.register("stone_mossy",
            () -> new BlockItem(STONE_MOSSY.get(), new Item.Properties()));
}
