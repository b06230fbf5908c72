// Stand-in of the host (Minecraft 1.20.1 / Forge) so the mod builds and runs here; not the real class.
package net.minecraft.world.entity.animal.horse;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

// No saddle; a carpet goes in the armour slot; its strength (1..5) gives the chest columns.
public class Llama extends net.minecraft.world.entity.animal.horse.AbstractHorse {
    private final int strength;

    public Llama(Level level, int strength) {
        super(level);
        this.strength = Math.max(1, Math.min(5, strength));
    }

    @Override
    public boolean m_6741_() {
        return false;
    }

    @Override
    public boolean isArmor(ItemStack stack) {
        return itemPath(stack).endsWith("_carpet");
    }

    @Override
    public int getInventoryColumns() {
        return hasChest() ? strength : 0;
    }
}
