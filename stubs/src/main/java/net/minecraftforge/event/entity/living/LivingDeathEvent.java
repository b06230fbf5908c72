// Stand-in of the host (Minecraft 1.20.1 / Forge) so the mod builds and runs here; not the real class.
package net.minecraftforge.event.entity.living;

import net.minecraft.world.entity.LivingEntity;

// Posted on MinecraftForge.EVENT_BUS when a living entity dies; canceling keeps it alive.
@net.minecraftforge.eventbus.api.Cancelable
public class LivingDeathEvent extends net.minecraftforge.eventbus.api.Event {
    private final LivingEntity entity;

    public LivingDeathEvent(LivingEntity entity) {
        this.entity = entity;
    }

    public LivingEntity getEntity() {
        return entity;
    }
}
