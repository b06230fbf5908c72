// Stand-in of the host (Minecraft 1.20.1 / Forge) so the mod builds and runs here; not the real class.
package net.minecraft.sounds;

public class SoundEvents {
    public static final SoundEvent f_11673_ = new SoundEvent("f_11673_");
    public static final SoundEvent f_11675_ = new SoundEvent("f_11675_");
    public static final SoundEvent f_11676_ = new SoundEvent("f_11676_");
    public static final SoundEvent f_11678_ = new SoundEvent("f_11678_");
    public static final SoundEvent f_11745_ = new SoundEvent("f_11745_");
    public static final SoundEvent f_12490_ = new SoundEvent("f_12490_");
}
