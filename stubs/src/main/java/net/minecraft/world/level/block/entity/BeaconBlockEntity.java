// Stand-in of the host (Minecraft 1.20.1 / Forge) so the mod builds and runs here; not the real class.
package net.minecraft.world.level.block.entity;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffects;

// A beacon's state: its pyramid levels and the chosen effects (no world blocks here).
public class BeaconBlockEntity {
    // Effects offered per tier; tier 3's secondary may also upgrade the primary.
    public static final MobEffect[][] f_58646_ = {
            {MobEffects.SPEED, MobEffects.HASTE},
            {MobEffects.RESISTANCE, MobEffects.JUMP_BOOST},
            {MobEffects.STRENGTH},
            {MobEffects.REGENERATION}
    };

    public int levels;
    public MobEffect primaryPower;
    public MobEffect secondaryPower;

    public BeaconBlockEntity(int levels) {
        this.levels = Math.max(0, Math.min(4, levels));
    }

    // True when the effect sits in a tier below the given level count.
    public static boolean isValidEffect(MobEffect effect, int levels) {
        for (int tier = 0; tier < Math.min(levels, f_58646_.length); tier++) {
            for (MobEffect candidate : f_58646_[tier]) {
                if (candidate == effect) {
                    return true;
                }
            }
        }
        return false;
    }
}
