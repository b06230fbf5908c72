// Stand-in of the host (Minecraft 1.20.1 / Forge) so the mod builds and runs here; not the real class.
package net.minecraft.world.entity.decoration;

import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

// An armour stand holding one item (the smithing screen's preview shows the result on it).
public class ArmorStand extends net.minecraft.world.entity.LivingEntity {
    private ItemStack shown = ItemStack.f_41583_;

    public ArmorStand(Level level) {
        super(level, UUID.randomUUID());
    }

    public void setShownItem(ItemStack stack) {
        this.shown = stack.m_41777_();
    }

    @Override
    public ItemStack m_21120_(InteractionHand hand) {
        return hand == InteractionHand.MAIN_HAND ? shown : ItemStack.f_41583_;
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        tag.m_128365_("Shown", shown.m_41739_(new CompoundTag()));
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        shown = ItemStack.m_41712_(tag.m_128469_("Shown"));
    }
}
