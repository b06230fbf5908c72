// Stand-in of the host (Minecraft 1.20.1 / Forge) so the mod builds and runs here; not the real class.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

/** The vanilla items the mod names, registered as minecraft:<name>. */
public class Items {
    public static final Item AIR = register("air", new Item(new Item.Properties()));
    public static final Item f_42027_ = register("glass_pane");
    public static final Item f_42415_ = register("diamond");
    public static final Item f_42416_ = register("iron_ingot");
    public static final Item f_42417_ = register("gold_ingot");
    public static final Item f_42418_ = register("netherite_ingot");
    public static final Item f_42516_ = register("paper");
    public static final Item f_42573_ = register("filled_map");
    public static final Item f_42616_ = register("emerald");
    public static final Item f_42676_ = register("map");

    private static Item register(String name) {
        return register(name, new Item(new Item.Properties()));
    }

    private static Item register(String name, Item item) {
        return BuiltInRegistries.f_257033_.register(new ResourceLocation("minecraft", name), item);
    }

    /** Stand-in internal: loads this class, so the vanilla items are registered. */
    public static void bootstrap() {
    }
}
