// Stand-in of the host (Minecraft 1.20.1 / Forge) so the mod builds and runs here; not the real class.
package net.minecraft.world.entity.player;

import java.util.List;

import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.world.item.ItemStack;

/**
 * A player's items as one container of 41 slots: 0-35 main (0-8 the hotbar), 36-39 armor (feet, legs, chest,
 * head), 40 the offhand.
 */
public class Inventory implements net.minecraft.world.Container {
    /** items: the 36 main slots */
    public final NonNullList<ItemStack> f_35974_ = NonNullList.m_122780_(36, ItemStack.f_41583_);
    /** armor: feet, legs, chest, head */
    public final NonNullList<ItemStack> f_35975_ = NonNullList.m_122780_(4, ItemStack.f_41583_);
    /** offhand */
    public final NonNullList<ItemStack> f_35976_ = NonNullList.m_122780_(1, ItemStack.f_41583_);
    private final List<NonNullList<ItemStack>> compartments = List.of(f_35974_, f_35975_, f_35976_);
    /** selected hotbar slot */
    public int f_35977_;
    /** player */
    public final Player f_35978_;
    private int timesChanged;

    public Inventory(Player player) {
        this.f_35978_ = player;
    }

    private NonNullList<ItemStack> listFor(int slot) {
        return slot < 36 ? f_35974_ : slot < 40 ? f_35975_ : f_35976_;
    }

    private int indexIn(int slot) {
        return slot < 36 ? slot : slot < 40 ? slot - 36 : slot - 40;
    }

    /** Internal: the stack in the selected hotbar slot. */
    public ItemStack getSelected() {
        return f_35974_.get(f_35977_);
    }

    @Override
    public int m_6643_() {
        return 41;
    }

    @Override
    public boolean m_7983_() {
        for (List<ItemStack> list : compartments) {
            for (ItemStack stack : list) {
                if (!stack.m_41619_()) {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public ItemStack m_8020_(int slot) {
        if (slot < 0 || slot >= m_6643_()) {
            return ItemStack.f_41583_;
        }
        return listFor(slot).get(indexIn(slot));
    }

    @Override
    public ItemStack m_7407_(int slot, int amount) {
        ItemStack stack = m_8020_(slot);
        if (stack.m_41619_() || amount <= 0) {
            return ItemStack.f_41583_;
        }
        ItemStack taken = stack.m_41620_(amount);
        if (stack.m_41619_()) {
            listFor(slot).set(indexIn(slot), ItemStack.f_41583_);
        }
        m_6596_();
        return taken;
    }

    @Override
    public ItemStack m_8016_(int slot) {
        ItemStack stack = m_8020_(slot);
        if (stack.m_41619_()) {
            return ItemStack.f_41583_;
        }
        listFor(slot).set(indexIn(slot), ItemStack.f_41583_);
        return stack;
    }

    @Override
    public void m_6836_(int slot, ItemStack stack) {
        if (slot < 0 || slot >= m_6643_()) {
            return;
        }
        listFor(slot).set(indexIn(slot), stack == null ? ItemStack.f_41583_ : stack);
        m_6596_();
    }

    @Override
    public void m_6596_() {
        timesChanged++;
    }

    @Override
    public boolean m_6542_(Player player) {
        return player == f_35978_ && player.m_6084_();
    }

    @Override
    public void m_6211_() {
        for (NonNullList<ItemStack> list : compartments) {
            for (int i = 0; i < list.size(); i++) {
                list.set(i, ItemStack.f_41583_);
            }
        }
        m_6596_();
    }

    /**
     * add: merges the stack into matching stacks (selected slot, offhand, then main slots in order), then fills
     * empty main slots. The stack keeps what did not fit; true when all of it went in.
     */
    public boolean m_36054_(ItemStack stack) {
        if (stack.m_41619_()) {
            return false;
        }
        int[] order = new int[37];
        order[0] = f_35977_;
        order[1] = 40;
        for (int i = 0, n = 2; i < 36; i++) {
            if (i != f_35977_) {
                order[n++] = i;
            }
        }
        for (int slot : order) {
            ItemStack existing = m_8020_(slot);
            if (!existing.m_41619_() && ItemStack.m_150942_(existing, stack)) {
                int room = Math.min(existing.m_41741_(), 64) - existing.m_41613_();
                int move = Math.min(room, stack.m_41613_());
                if (move > 0) {
                    existing.m_41769_(move);
                    stack.m_41774_(move);
                }
                if (stack.m_41619_()) {
                    m_6596_();
                    return true;
                }
            }
        }
        for (int slot = 0; slot < 36 && !stack.m_41619_(); slot++) {
            if (f_35974_.get(slot).m_41619_()) {
                int move = Math.min(stack.m_41741_(), stack.m_41613_());
                ItemStack placed = stack.m_41777_();
                placed.m_41764_(move);
                f_35974_.set(slot, placed);
                stack.m_41774_(move);
            }
        }
        m_6596_();
        return stack.m_41619_();
    }

    /** dropAll: every stack is dropped by the player and its slot emptied. */
    public void m_36071_() {
        for (NonNullList<ItemStack> list : compartments) {
            for (int i = 0; i < list.size(); i++) {
                ItemStack stack = list.get(i);
                if (!stack.m_41619_()) {
                    f_35978_.m_36176_(stack, true);
                    list.set(i, ItemStack.f_41583_);
                }
            }
        }
    }

    /** Internal: copies every slot and the selected slot from another inventory. */
    public void replaceWith(Inventory other) {
        for (int i = 0; i < m_6643_(); i++) {
            listFor(i).set(indexIn(i), other.m_8020_(i).m_41777_());
        }
        f_35977_ = other.f_35977_;
    }

    /** Internal: writes the non-empty slots (as compounds with "Slot") into the list. */
    public ListTag save(ListTag list) {
        for (int i = 0; i < m_6643_(); i++) {
            ItemStack stack = m_8020_(i);
            if (!stack.m_41619_()) {
                CompoundTag tag = new CompoundTag();
                tag.m_128405_("Slot", i);
                stack.m_41739_(tag);
                list.add(tag);
            }
        }
        return list;
    }

    /** Internal: clears the inventory and reads what save wrote. */
    public void load(ListTag list) {
        for (NonNullList<ItemStack> l : compartments) {
            for (int i = 0; i < l.size(); i++) {
                l.set(i, ItemStack.f_41583_);
            }
        }
        for (int i = 0; i < list.size(); i++) {
            CompoundTag tag = list.m_128728_(i);
            int slot = tag.m_128451_("Slot");
            if (slot >= 0 && slot < m_6643_()) {
                listFor(slot).set(indexIn(slot), ItemStack.m_41712_(tag));
            }
        }
    }
}
