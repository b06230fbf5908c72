// Stand-in of the host (Minecraft 1.20.1 / Forge) so the mod builds and runs here; not the real class.
package net.minecraft.world.inventory;

import java.util.Optional;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.Level;

/**
 * The player's own menu: 0 crafting result, 1-4 the 2x2 grid, 5-8 armor (head to feet), 9-35 the
 * main inventory, 36-44 the hotbar, 45 the offhand.
 */
public class InventoryMenu extends net.minecraft.world.inventory.AbstractContainerMenu {
    private static final EquipmentSlot[] ARMOR = {EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET};
    private final TransientCraftingContainer craftSlots = new TransientCraftingContainer(this, 2, 2);
    private final ResultContainer resultSlots = new ResultContainer();
    public final boolean active;
    private final Player owner;

    public InventoryMenu(Inventory inventory, boolean active, Player owner) {
        super(null, 0);
        this.active = active;
        this.owner = owner;
        m_38897_(new ResultSlot(owner, craftSlots, resultSlots, 0, 154, 28));
        for (int row = 0; row < 2; row++) {
            for (int col = 0; col < 2; col++) m_38897_(new Slot(craftSlots, col + row * 2, 98 + col * 18, 18 + row * 18));
        }
        for (int i = 0; i < 4; i++) {
            EquipmentSlot type = ARMOR[i];
            m_38897_(new Slot(inventory, 39 - i, 8, 8 + i * 18) {
                @Override
                public int m_6641_() {
                    return 1;
                }

                @Override
                public boolean m_5857_(ItemStack stack) {
                    // Only an ArmorItem of this slot's type fits, unlike Minecraft, which also
                    // accepts other wearables such as a carved pumpkin or a head in the head slot.
                    return stack.m_41720_() instanceof ArmorItem armor && armor.m_40402_() == type;
                }
            });
        }
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) m_38897_(new Slot(inventory, col + (row + 1) * 9, 8 + col * 18, 84 + row * 18));
        }
        for (int col = 0; col < 9; col++) m_38897_(new Slot(inventory, col, 8 + col * 18, 142));
        m_38897_(new Slot(inventory, 40, 77, 62));
    }

    @Override
    public boolean m_6875_(Player player) {
        return true;
    }

    // slotsChanged: the server works out the grid's result
    @Override
    public void m_6199_(Container container) {
        Level level = owner.m_9236_();
        if (container == craftSlots && !level.f_46443_) {
            ItemStack result = ItemStack.f_41583_;
            Optional<CraftingRecipe> recipe = level.m_7465_().m_44015_(RecipeType.f_44107_, craftSlots, level);
            if (recipe.isPresent() && owner instanceof ServerPlayer sp && resultSlots.m_40135_(level, sp, recipe.get())) {
                result = recipe.get().m_5874_(craftSlots, level.m_9598_());
            }
            // The result is set only on the server, and unlike Minecraft no slot packet is sent to
            // the client from here.
            resultSlots.m_6836_(0, result);
        }
        super.m_6199_(container);
    }

    // canTakeItemForPickAll: never from the crafting result
    @Override
    public boolean m_5882_(ItemStack stack, Slot slot) {
        return slot.f_40218_ != resultSlots && super.m_5882_(stack, slot);
    }

    // removed: the grid's contents go back to the player
    @Override
    public void m_6877_(Player player) {
        super.m_6877_(player);
        resultSlots.m_6211_();
        if (!player.m_9236_().f_46443_) {
            for (int i = 0; i < craftSlots.m_6643_(); i++) {
                ItemStack stack = craftSlots.m_8016_(i);
                if (!stack.m_41619_() && !player.m_150109_().m_36054_(stack)) player.m_36176_(stack, false);
            }
        }
    }

    @Override
    public ItemStack m_7648_(Player player, int index) {
        if (index < 0 || index >= f_38839_.size()) return ItemStack.f_41583_;
        Slot slot = f_38839_.get(index);
        if (!slot.m_6657_()) return ItemStack.f_41583_;
        ItemStack stack = slot.m_7993_();
        ItemStack before = stack.m_41777_();
        // Only armor gets a fixed target slot; unlike Minecraft, an item whose equipment slot is
        // the offhand, such as a shield, is not shift-clicked into slot 45.
        int armorTarget = stack.m_41720_() instanceof ArmorItem armor ? 5 + java.util.Arrays.asList(ARMOR).indexOf(armor.m_40402_()) : -1;
        if (index == 0) {
            if (!m_38903_(stack, 9, 45, true)) return ItemStack.f_41583_;
            slot.m_40234_(stack, before);
        } else if (index < 9) {
            if (!m_38903_(stack, 9, 45, false)) return ItemStack.f_41583_;
        } else if (armorTarget >= 5 && !f_38839_.get(armorTarget).m_6657_()) {
            if (!m_38903_(stack, armorTarget, armorTarget + 1, false)) return ItemStack.f_41583_;
        } else if (index < 36) {
            if (!m_38903_(stack, 36, 45, false)) return ItemStack.f_41583_;
        } else if (index < 45) {
            if (!m_38903_(stack, 9, 36, false)) return ItemStack.f_41583_;
        } else if (!m_38903_(stack, 9, 45, false)) {
            return ItemStack.f_41583_;
        }
        if (stack.m_41619_()) slot.m_5852_(ItemStack.f_41583_);
        else slot.m_6654_();
        if (stack.m_41613_() == before.m_41613_()) return ItemStack.f_41583_;
        slot.m_142406_(player, stack);
        if (index == 0) player.m_36176_(stack, false);
        return before;
    }
}
