// Stand-in of the host (Minecraft 1.20.1 / Forge) so the mod builds and runs here; not the real class.
package net.minecraft.world.level.saveddata.maps;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.world.level.Level;

// A map's data: its scale (0..4) and whether it is locked. Kept per level by map id.
public class MapItemSavedData {
    private static final Map<Level, Map<Integer, MapItemSavedData>> BY_LEVEL = new WeakHashMap<>();

    public final byte f_77890_;
    public final boolean f_77892_;

    public MapItemSavedData(int scale, boolean locked) {
        this.f_77890_ = (byte) Math.max(0, Math.min(4, scale));
        this.f_77892_ = locked;
    }

    public MapItemSavedData scaled() {
        return new MapItemSavedData(f_77890_ + 1, f_77892_);
    }

    public MapItemSavedData locked() {
        return new MapItemSavedData(f_77890_, true);
    }

    public static MapItemSavedData get(Level level, int id) {
        Map<Integer, MapItemSavedData> maps = BY_LEVEL.get(level);
        return maps == null ? null : maps.get(id);
    }

    public static void set(Level level, int id, MapItemSavedData data) {
        BY_LEVEL.computeIfAbsent(level, l -> new HashMap<>()).put(id, data);
    }

    // The next unused map id of the level.
    public static int freeId(Level level) {
        Map<Integer, MapItemSavedData> maps = BY_LEVEL.get(level);
        int id = 0;
        while (maps != null && maps.containsKey(id)) {
            id++;
        }
        return id;
    }
}
