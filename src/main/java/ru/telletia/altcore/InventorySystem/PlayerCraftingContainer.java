/*
 * Holds a fixed two-by-two grid of four stacks used for crafting, and tells the owning menu
 * through m_6199_ whenever a slot is written with m_6836_ or the container is marked changed with
 * m_6596_. Reads go through the bounds-checked m_8020_, while m_8016_ and m_6836_ index the list
 * directly. In m_7407_, stacks whose item is a BackpackItem are split by hand and written back
 * through m_6836_, so the menu hears about it; other stacks go to ContainerHelper instead.
 */
package ru.telletia.altcore.InventorySystem;

import java.util.List;

import net.minecraft.core.NonNullList;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.player.StackedContents;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.CraftingContainer;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.NotNull;

import ru.telletia.altcore.item.BackpackItem;

public class PlayerCraftingContainer implements CraftingContainer {
   /**
    * The size 4 matches the 2 × 2 returned by m_39347_ and m_39346_, and every element starts as
    * ItemStack.f_41583_, so the list never holds null.
    */
   private final NonNullList<ItemStack> items = NonNullList.m_122780_(4, ItemStack.f_41583_);
   private final AbstractContainerMenu menu;
   private final Player player;

   public PlayerCraftingContainer(AbstractContainerMenu menu, Player player) {
      this.menu = menu;
      this.player = player;
   }

   public int m_6643_() {
      return this.items.size();
   }

   public boolean m_7983_() {
      for (ItemStack stack : this.items) {
         if (!stack.m_41619_()) return false;
      }
      return true;
   }

   @NotNull
   public ItemStack m_8020_(int slot) {
      // An out-of-range index such as -1 or 4 yields the shared f_41583_ stack instead of
      // throwing.
      return slot >= 0 && slot < this.items.size() ? this.items.get(slot) : ItemStack.f_41583_;
   }

   @NotNull
   public ItemStack m_7407_(int slot, int amount) {
      ItemStack stack = this.m_8020_(slot);
      if (stack.m_41619_()) return ItemStack.f_41583_;
      // The stack is split by hand: copy it, cap the copy's count at min(amount, current count),
      // then shrink the original by that count; with 3 held and amount 5 the result holds 3 and
      // the slot is set to f_41583_.
      if (stack.m_41720_() instanceof BackpackItem) {
         ItemStack result = stack.m_41777_();
         result.m_41764_(Math.min(amount, stack.m_41613_()));
         stack.m_41774_(result.m_41613_());
         if (stack.m_41619_()) {
            this.m_6836_(slot, ItemStack.f_41583_);
         } else {
            // The same stack object is written back so that m_6836_ runs and notifies the menu.
            this.m_6836_(slot, stack);
         }
         return result;
      }
      // This path does not call m_6836_, so the menu gets no m_6199_ call from here.
      return ContainerHelper.m_18969_(this.items, slot, amount);
   }

   @NotNull
   public ItemStack m_8016_(int slot) {
      // Unlike m_8020_, there is no bounds check here, so an out-of-range index throws from the
      // list.
      ItemStack stack = this.items.get(slot);
      if (stack.m_41619_()) return ItemStack.f_41583_;
      this.items.set(slot, ItemStack.f_41583_);
      return stack;
   }

   public void m_6836_(int slot, @NotNull ItemStack stack) {
      this.items.set(slot, stack);
      this.menu.m_6199_(this);
   }

   public void m_6596_() {
      this.menu.m_6199_(this);
   }

   public boolean m_6542_(@NotNull Player player) {
      return true;
   }

   public void m_6211_() {
      // This does not notify the menu.
      this.items.clear();
   }

   public int m_39347_() {
      return 2;
   }

   public int m_39346_() {
      return 2;
   }

   @NotNull
   public List<ItemStack> m_280657_() {
      // This is the backing list itself, so writes made through it skip m_6836_ and the menu
      // notification.
      return this.items;
   }

   public void m_5809_(@NotNull StackedContents helper) {
      // Every slot, empty or not, is passed to the helper.
      for (ItemStack stack : this.items) {
         helper.m_36491_(stack);
      }
   }
}
