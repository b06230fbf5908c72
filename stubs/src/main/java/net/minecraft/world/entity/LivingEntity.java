// Stand-in of the host (Minecraft 1.20.1 / Forge) so the mod builds and runs here; not the real class.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/** An entity with health and hands. */
public abstract class LivingEntity extends net.minecraft.world.entity.Entity {
    private float health = 20.0F;

    protected LivingEntity(Level level, UUID uuid) {
        super(level, uuid);
    }

    public void setHealth(float health) {
        this.health = health;
    }

    /** isAlive: not removed and health above zero. */
    @Override
    public boolean m_6084_() {
        return super.m_6084_() && health > 0.0F;
    }

    /** getItemInHand */
    public abstract ItemStack m_21120_(InteractionHand hand);

    /** getMainHandItem */
    public ItemStack m_21205_() {
        return m_21120_(InteractionHand.MAIN_HAND);
    }

    /** getOffhandItem */
    public ItemStack m_21206_() {
        return m_21120_(InteractionHand.OFF_HAND);
    }

    /** Internal: the entity dies (the host posts LivingDeathEvent first); health drops to zero. */
    public void die() {
        health = 0.0F;
    }
}
