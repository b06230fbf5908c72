// Stand-in of the host (Minecraft 1.20.1 / Forge) so the mod builds and runs here; not the real class.
package net.minecraft.world.entity.animal.horse;

import java.util.UUID;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

// A rideable animal with a saddle slot (0), an armour slot (1) and, with a chest, chest slots (2..).
public abstract class AbstractHorse extends net.minecraft.world.entity.LivingEntity {
    protected final SimpleContainer inventory = new SimpleContainer(17);
    private boolean chested;

    protected AbstractHorse(Level level) {
        super(level, UUID.randomUUID());
    }

    public SimpleContainer getInventory() {
        return inventory;
    }

    // Whether a saddle can be put on.
    public boolean m_6741_() {
        return true;
    }

    // Whether the armour slot is used.
    public boolean m_7482_() {
        return true;
    }

    public boolean isSaddle(ItemStack stack) {
        return itemPath(stack).endsWith(":saddle");
    }

    public boolean isArmor(ItemStack stack) {
        return itemPath(stack).endsWith("_horse_armor");
    }

    public boolean hasChest() {
        return chested;
    }

    // Chest columns shown in the inventory (0 without a chest).
    public int getInventoryColumns() {
        return chested ? 5 : 0;
    }

    protected static String itemPath(ItemStack stack) {
        var key = stack.m_41619_() ? null : BuiltInRegistries.f_257033_.m_7981_(stack.m_41720_());
        return key == null ? "" : key.toString();
    }

    @Override
    public ItemStack m_21120_(InteractionHand hand) {
        return ItemStack.f_41583_;
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        tag.m_128379_("ChestedHorse", chested);
        ListTag items = new ListTag();
        for (int i = 0; i < inventory.m_6643_(); i++) {
            ItemStack stack = inventory.m_8020_(i);
            if (!stack.m_41619_()) {
                CompoundTag item = stack.m_41739_(new CompoundTag());
                item.m_128344_("Slot", (byte) i);
                items.add(item);
            }
        }
        tag.m_128365_("Items", items);
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        chested = tag.m_128471_("ChestedHorse");
        ListTag items = tag.m_128437_("Items", 10);
        for (int i = 0; i < items.size(); i++) {
            CompoundTag item = items.m_128728_(i);
            int slot = item.m_128445_("Slot") & 255;
            if (slot < inventory.m_6643_()) {
                inventory.m_6836_(slot, ItemStack.m_41712_(item));
            }
        }
    }
}
