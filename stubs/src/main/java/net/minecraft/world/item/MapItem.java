// Stand-in of the host (Minecraft 1.20.1 / Forge) so the mod builds and runs here; not the real class.
package net.minecraft.world.item;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.saveddata.maps.MapItemSavedData;

public class MapItem extends Item {
    public MapItem(Item.Properties properties) {
        super(properties);
    }

    // The map id kept in the stack's "map" tag, or null.
    public static Integer m_151131_(ItemStack stack) {
        CompoundTag tag = stack.m_41783_();
        return tag != null && tag.m_128441_("map") ? tag.m_128451_("map") : null;
    }

    public static MapItemSavedData m_151128_(Integer id, Level level) {
        return id == null || level == null ? null : MapItemSavedData.get(level, id);
    }

    public static void setMapId(ItemStack stack, int id) {
        stack.m_41784_().m_128405_("map", id);
    }
}
