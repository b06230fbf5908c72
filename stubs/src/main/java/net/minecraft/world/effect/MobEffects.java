// Stand-in of the host (Minecraft 1.20.1 / Forge) so the mod builds and runs here; not the real class.
package net.minecraft.world.effect;

// The effects a beacon offers.
public final class MobEffects {
    public static final MobEffect SPEED = new MobEffect("effect.minecraft.speed");
    public static final MobEffect HASTE = new MobEffect("effect.minecraft.haste");
    public static final MobEffect RESISTANCE = new MobEffect("effect.minecraft.resistance");
    public static final MobEffect JUMP_BOOST = new MobEffect("effect.minecraft.jump_boost");
    public static final MobEffect STRENGTH = new MobEffect("effect.minecraft.strength");
    public static final MobEffect REGENERATION = new MobEffect("effect.minecraft.regeneration");

    private MobEffects() {
    }
}
