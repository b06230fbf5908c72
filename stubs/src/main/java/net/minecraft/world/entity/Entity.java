// Stand-in of the host (Minecraft 1.20.1 / Forge) so the mod builds and runs here; not the real class.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/** Something in a level: a UUID, a position, capabilities (from the Forge base) and its saved data. */
public abstract class Entity extends net.minecraftforge.common.capabilities.CapabilityProvider {
    private final UUID uuid;
    protected Level level;
    /** tickCount */
    public int f_19797_;
    private double x;
    private double y;
    private double z;
    private boolean removed;
    private boolean shiftKeyDown;
    private final RandomSource random = RandomSource.create();

    protected Entity(Level level, UUID uuid) {
        this.level = level;
        this.uuid = uuid;
    }

    /** getUUID */
    public UUID m_20148_() {
        return uuid;
    }

    /** level */
    public Level m_9236_() {
        return level;
    }

    /** getX / getY / getZ */
    public double m_20185_() {
        return x;
    }

    public double m_20186_() {
        return y;
    }

    public double m_20189_() {
        return z;
    }

    /** getRandom */
    public RandomSource m_217043_() {
        return random;
    }

    /** isAlive */
    public boolean m_6084_() {
        return !removed;
    }

    /** isShiftKeyDown */
    public boolean m_6144_() {
        return shiftKeyDown;
    }

    /** Internal: the sneak key state (the host sets it for item use). */
    public void setShiftKeyDown(boolean down) {
        this.shiftKeyDown = down;
    }

    /** playSound: sounds are not played here. */
    public void m_5496_(SoundEvent sound, float volume, float pitch) {
    }

    /** spawnAtLocation: drops a copy of the stack into the level (kept in ServerLevel.droppedItems). */
    public void m_19983_(ItemStack stack) {
        if (stack.m_41619_() || level.f_46443_) {
            return;
        }
        if (level instanceof ServerLevel serverLevel) {
            serverLevel.droppedItems.add(stack.m_41777_());
        }
    }

    /** Internal: takes the entity out of the level; its capabilities are invalidated. */
    public void remove() {
        if (!removed) {
            removed = true;
            invalidateCaps();
        }
    }

    /**
     * Internal: marks the entity removed but leaves its capabilities as they are (a player replaced on respawn:
     * PlayerEvent.Clone handlers still read them; the host invalidates them after the event).
     */
    public void markRemoved() {
        removed = true;
    }

    /** Internal: the saved form of this entity: UUID, "ForgeCaps" and the additional data. */
    public CompoundTag saveWithoutId(CompoundTag tag) {
        tag.m_128362_("UUID", uuid);
        tag.m_128365_("ForgeCaps", serializeCaps());
        m_7380_(tag);
        return tag;
    }

    /** Internal: reads what saveWithoutId wrote (the UUID stays the entity's own). */
    public void load(CompoundTag tag) {
        if (tag.m_128425_("ForgeCaps", 10)) {
            deserializeCaps(tag.m_128469_("ForgeCaps"));
        }
        m_7378_(tag);
    }

    /** addAdditionalSaveData */
    protected abstract void m_7380_(CompoundTag tag);

    /** readAdditionalSaveData */
    protected abstract void m_7378_(CompoundTag tag);
}
