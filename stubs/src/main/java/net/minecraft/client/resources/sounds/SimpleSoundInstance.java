// Stand-in of the host (Minecraft 1.20.1 / Forge) so the mod builds and runs here; not the real class.
package net.minecraft.client.resources.sounds;

import net.minecraft.sounds.SoundEvent;

/** A plain sound: its event, pitch and whether it is a UI sound. */
public class SimpleSoundInstance implements SoundInstance {
    private final SoundEvent sound;
    private final float pitch;

    public SimpleSoundInstance(SoundEvent sound, float pitch) {
        this.sound = sound;
        this.pitch = pitch;
    }

    /** A UI sound (not positioned in the world). */
    public static SimpleSoundInstance m_263171_(SoundEvent sound, float pitch) {
        return new SimpleSoundInstance(sound, pitch);
    }
}
