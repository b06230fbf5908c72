// Stand-in of the host (Minecraft 1.20.1 / Forge) so the mod builds and runs here; not the real class.
package net.minecraft.core.registries;

import java.util.List;

import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;

/** The registries of the game; Forge's registries and DeferredRegister register into these. */
public class BuiltInRegistries {
    // ITEM
    public static final MappedRegistry<Item> f_257033_ = new MappedRegistry<>(Registries.ITEM);
    public static final MappedRegistry<Block> BLOCK = new MappedRegistry<>(Registries.BLOCK);
    public static final MappedRegistry<MenuType<?>> MENU = new MappedRegistry<>(Registries.MENU);
    public static final MappedRegistry<CreativeModeTab> CREATIVE_MODE_TAB = new MappedRegistry<>(Registries.f_279569_);

    private static final List<MappedRegistry<?>> ALL = List.of(f_257033_, BLOCK, MENU, CREATIVE_MODE_TAB);

    static {
        net.minecraft.world.item.Items.bootstrap(); // the vanilla items register themselves
    }

    /** The registry with the given registry key, or null. */
    @SuppressWarnings("unchecked")
    public static <T> MappedRegistry<T> byKey(ResourceKey<? extends Registry<T>> key) {
        for (MappedRegistry<?> r : ALL) if (r.key().equals(key)) return (MappedRegistry<T>) r;
        return null;
    }
}
