// Stand-in of the host (Minecraft 1.20.1 / Forge) so the mod builds and runs here; not the real class.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.capabilities.ICapabilityProvider;

public class Item implements net.minecraft.world.level.ItemLike {
    private final int maxStackSize;
    private String descriptionId;

    public Item(Item.Properties properties) {
        this.maxStackSize = properties.maxStackSize;
    }

    public static class Properties {
        int maxStackSize = 64;

        // stacksTo
        public Properties m_41487_(int max) {
            this.maxStackSize = max;
            return this;
        }
    }

    /** Stand-in internal: the item registered under the name, or null. */
    public static Item byName(ResourceLocation name) {
        return BuiltInRegistries.f_257033_.m_7745_(name);
    }

    /** Stand-in internal: the registry name, or null before registration. */
    public ResourceLocation getRegistryName() {
        return BuiltInRegistries.f_257033_.m_7981_(this);
    }

    @Override
    public Item m_5456_() {
        return this;
    }

    // getMaxStackSize
    public int m_41459_() {
        return maxStackSize;
    }

    // getDescriptionId: "item.<namespace>.<path>"
    public String m_5524_() {
        if (descriptionId == null) {
            ResourceLocation name = getRegistryName();
            if (name == null) return "item.unregistered";
            descriptionId = "item." + name.m_135827_() + "." + name.m_135815_().replace('/', '.');
        }
        return descriptionId;
    }

    // getName: the display name of a stack of this item
    public Component m_7626_(ItemStack stack) {
        return Component.m_237115_(m_5524_());
    }

    // use: right click with the item in hand; by default nothing happens
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        return InteractionResultHolder.m_19098_(player.m_21120_(hand));
    }

    // canFitInsideContainerItems
    public boolean m_142095_() {
        return true;
    }

    // isEnchantable
    public boolean m_8120_(ItemStack stack) {
        return false;
    }

    // Forge: isDamageable
    public boolean isDamageable(ItemStack stack) {
        return false;
    }

    // Forge: isBookEnchantable
    public boolean isBookEnchantable(ItemStack stack, ItemStack book) {
        return true;
    }

    // Forge: the capability provider a new stack of this item gets (null for none)
    public ICapabilityProvider initCapabilities(ItemStack stack, CompoundTag nbt) {
        return null;
    }

    // Stand-in internal: the item's crafting remainder (e.g. a bucket); none here.
    public ItemStack getCraftingRemainder(ItemStack stack) {
        return ItemStack.f_41583_;
    }

    @Override
    public String toString() {
        ResourceLocation name = getRegistryName();
        return name == null ? "unregistered_item" : name.m_135815_();
    }
}
