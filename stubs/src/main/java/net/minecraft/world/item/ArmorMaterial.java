// Stand-in of the host (Minecraft 1.20.1 / Forge) so the mod builds and runs here; not the real class.
package net.minecraft.world.item;

import net.minecraft.sounds.SoundEvent;

public interface ArmorMaterial {
    // Sound played when armour of this material is equipped.
    SoundEvent m_7344_();
}
