// Stand-in of the host (Minecraft 1.20.1 / Forge) so the mod builds and runs here; not the real class.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class Registries {
    public static final ResourceKey<Registry<net.minecraft.world.item.Item>> ITEM = ResourceKey.m_135788_(new ResourceLocation("item"));
    public static final ResourceKey<Registry<net.minecraft.world.level.block.Block>> BLOCK = ResourceKey.m_135788_(new ResourceLocation("block"));
    public static final ResourceKey<Registry<net.minecraft.world.inventory.MenuType<?>>> MENU = ResourceKey.m_135788_(new ResourceLocation("menu"));
    // CREATIVE_MODE_TAB
    public static final ResourceKey<Registry<net.minecraft.world.item.CreativeModeTab>> f_279569_ = ResourceKey.m_135788_(new ResourceLocation("creative_mode_tab"));
}
