// Stand-in of the host (Minecraft 1.20.1 / Forge) so the mod builds and runs here; not the real class.
package net.minecraft.world.inventory;

import java.util.Optional;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/** One place of a container shown in a menu at x, y. */
public class Slot {
    private final int slot;
    // container
    public final Container f_40218_;
    // index: this slot's position in its menu's slot list
    public int f_40219_;
    // x, y: position in the screen (final; the mod's accessor mixin rewrites them)
    public final int f_40220_;
    public final int f_40221_;

    public Slot(Container container, int slot, int x, int y) {
        this.f_40218_ = container;
        this.slot = slot;
        this.f_40220_ = x;
        this.f_40221_ = y;
    }

    // getContainerSlot
    public int m_150661_() {
        return slot;
    }

    // getItem
    public ItemStack m_7993_() {
        return f_40218_.m_8020_(slot);
    }

    // hasItem
    public boolean m_6657_() {
        return !m_7993_().m_41619_();
    }

    // set
    public void m_5852_(ItemStack stack) {
        f_40218_.m_6836_(slot, stack);
        m_6654_();
    }

    // setChanged
    public void m_6654_() {
        f_40218_.m_6596_();
    }

    // mayPlace
    public boolean m_5857_(ItemStack stack) {
        return true;
    }

    // mayPickup
    public boolean m_8010_(Player player) {
        return true;
    }

    // isActive
    public boolean m_6659_() {
        return true;
    }

    // getMaxStackSize
    public int m_6641_() {
        return f_40218_.m_6893_();
    }

    // getMaxStackSize for a stack
    public int m_5866_(ItemStack stack) {
        return Math.min(m_6641_(), stack.m_41741_());
    }

    // remove: splits up to amount off the slot
    public ItemStack m_6201_(int amount) {
        return f_40218_.m_7407_(slot, amount);
    }

    // onTake: the player took the stack out
    public void m_142406_(Player player, ItemStack stack) {
        m_6654_();
    }

    // onQuickCraft: a quick move took part of original; remaining is what is left of it
    public void m_40234_(ItemStack remaining, ItemStack original) {
        int taken = original.m_41613_() - remaining.m_41613_();
        if (taken > 0) m_7169_(original, taken);
    }

    // onQuickCraft with an amount
    protected void m_7169_(ItemStack stack, int amount) {
    }

    // onSwapCraft: a hotbar swap took amount
    protected void m_6405_(int amount) {
    }

    // checkTakeAchievements
    protected void m_5845_(ItemStack stack) {
    }

    // allowModification: the player may both take from and put into this slot
    public boolean m_150654_(Player player) {
        return m_8010_(player) && m_5857_(m_7993_());
    }

    // tryRemove: takes up to count (at most decrement) when the player may; partial takes need
    // allowModification
    public Optional<ItemStack> m_150641_(int count, int decrement, Player player) {
        if (!m_8010_(player)) return Optional.empty();
        if (!m_150654_(player) && decrement < m_7993_().m_41613_()) return Optional.empty();
        ItemStack taken = m_6201_(Math.min(count, decrement));
        if (taken.m_41619_()) return Optional.empty();
        if (m_7993_().m_41619_()) m_5852_(ItemStack.f_41583_);
        return Optional.of(taken);
    }

    // safeTake: tryRemove and onTake
    public ItemStack m_150647_(int count, int decrement, Player player) {
        Optional<ItemStack> taken = m_150641_(count, decrement, player);
        taken.ifPresent(s -> m_142406_(player, s));
        return taken.orElse(ItemStack.f_41583_);
    }

    // safeInsert: puts up to increment of stack into the slot; returns what is left of stack
    public ItemStack m_150656_(ItemStack stack, int increment) {
        if (stack.m_41619_() || !m_5857_(stack)) return stack;
        ItemStack current = m_7993_();
        int n = Math.min(Math.min(increment, stack.m_41613_()), m_5866_(stack) - current.m_41613_());
        if (n <= 0) return stack;
        if (current.m_41619_()) {
            m_5852_(stack.m_41620_(n));
        } else if (ItemStack.m_150942_(current, stack)) {
            stack.m_41774_(n);
            current.m_41769_(n);
            m_5852_(current);
        }
        return stack;
    }
}
