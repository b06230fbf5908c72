// Stand-in of the host (Minecraft 1.20.1 / Forge) so the mod builds and runs here; not the real class.
package net.minecraft.world.effect;

import java.util.LinkedHashMap;
import java.util.Map;

public class MobEffect {
    // Every effect made, by description id (the stand-in's way to send an effect in a packet).
    private static final Map<String, MobEffect> BY_ID = new LinkedHashMap<>();

    private final String descriptionId;

    public MobEffect(String descriptionId) {
        this.descriptionId = descriptionId;
        BY_ID.put(descriptionId, this);
    }

    public String m_19481_() {
        return descriptionId;
    }

    public static MobEffect byDescriptionId(String id) {
        return BY_ID.get(id);
    }

    @Override
    public String toString() {
        return descriptionId;
    }
}
