// Stand-in of the host (Minecraft 1.20.1 / Forge) so the mod builds and runs here; not the real class.
package net.minecraft.client;

import java.util.ArrayList;
import java.util.List;

/** Game options: the key mappings. */
public class Options {
    public final KeyMapping f_92092_ = new KeyMapping("key.inventory", 69, "key.categories.inventory");
    public final KeyMapping f_92093_ = new KeyMapping("key.swapOffhand", 70, "key.categories.inventory");
    public final KeyMapping f_92094_ = new KeyMapping("key.drop", 81, "key.categories.inventory");
    /** Hotbar keys 1..9. */
    public final KeyMapping[] keyHotbarSlots = new KeyMapping[9];
    /** Every mapping, the mod's own ones added by RegisterKeyMappingsEvent. */
    public final List<KeyMapping> keyMappings = new ArrayList<>();

    public Options() {
        for (int i = 0; i < 9; i++) {
            keyHotbarSlots[i] = new KeyMapping("key.hotbar." + (i + 1), 49 + i, "key.categories.inventory");
        }
        keyMappings.add(f_92092_);
        keyMappings.add(f_92093_);
        keyMappings.add(f_92094_);
        keyMappings.addAll(List.of(keyHotbarSlots));
    }
}
