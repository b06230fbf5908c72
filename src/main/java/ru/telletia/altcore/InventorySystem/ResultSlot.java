/*
 * Acts as the output slot of the player crafting grid: nothing can be placed in it, it counts how
 * many items are taken, and after a pickup it consumes the ingredients and places recipe
 * remainders. removeCount grows in m_6201_ and m_7169_ and is flushed by m_5845_, which hands it
 * to the stack's m_41678_ and resets it. m_142406_ flushes, looks up the remaining items for the
 * grid, rewrites the grid, then asks the menu to recompute the result.
 */
package ru.telletia.altcore.InventorySystem;

import net.minecraft.core.NonNullList;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraftforge.common.ForgeHooks;

import org.jetbrains.annotations.NotNull;

public class ResultSlot extends Slot {
   private final PlayerCraftingContainer craftSlots;
   private final Player player;
   private final CustomPlayerInventory menu;
   /**
    * The number of items taken since the last flush, which is reset to 0 in m_5845_.
    */
   private int removeCount;

   public ResultSlot(Player player, PlayerCraftingContainer craftingInventory,
                     Container inventory, CustomPlayerInventory menu, int index, int x, int y) {
      super(inventory, index, x, y);
      this.player = player;
      this.craftSlots = craftingInventory;
      this.menu = menu;
   }

   public boolean m_5857_(@NotNull ItemStack stack) {
      return false;
   }

   @Override
   @NotNull
   public ItemStack m_6201_(int amount) {
      // This counts only when m_6657_ is true and is clamped to the stack size, so asking for 64
      // from a stack of 4 adds 4.
      if (this.m_6657_()) this.removeCount += Math.min(amount, this.m_7993_().m_41613_());
      return super.m_6201_(amount);
   }

   protected void m_7169_(@NotNull ItemStack stack, int amount) {
      this.removeCount += amount;
      this.m_5845_(stack);
   }

   protected void m_5845_(@NotNull ItemStack stack) {
      if (this.removeCount > 0) {
         // Only a positive count reaches m_41678_.
         stack.m_41678_(this.player.m_9236_(), player, this.removeCount);
      }
      this.removeCount = 0;
   }

   @Override
   public void m_142406_(@NotNull Player player, @NotNull ItemStack stack) {
      this.m_5845_(stack);
      ForgeHooks.setCraftingPlayer(player); // Forge context
      NonNullList<ItemStack> items = player.m_9236_().m_7465_().m_44069_(RecipeType.f_44107_, this.craftSlots, player.m_9236_());
      // The player is cleared right after the lookup so it is not left set for later lookups.
      ForgeHooks.setCraftingPlayer(null);
      for (int i = 0; i < items.size(); ++i) {
         ItemStack itemstack = this.craftSlots.m_8020_(i);
         ItemStack itemstack1 = items.get(i);
         if (!itemstack.m_41619_()) {
            // One item is taken from each non-empty grid slot, then the slot is read again because
            // it may now hold f_41583_.
            this.craftSlots.m_7407_(i, 1);
            itemstack = this.craftSlots.m_8020_(i);
         }
         if (!itemstack1.m_41619_()) {
            // A remainder goes into an empty slot, merges when m_150942_ matches by growing it by
            // the slot's leftover count, and otherwise goes to the player inventory, where it is
            // dropped through m_36176_ if m_36054_ fails.
            if (itemstack.m_41619_()) {
               this.craftSlots.m_6836_(i, itemstack1);
            } else if (ItemStack.m_150942_(itemstack, itemstack1)) {
               itemstack1.m_41769_(itemstack.m_41613_());
               this.craftSlots.m_6836_(i, itemstack1);
            } else if (!this.player.m_150109_().m_36054_(itemstack1)) {
               this.player.m_36176_(itemstack1, false);
            }
         }
      }
      // The grid has changed, so the result has to be computed again.
      this.menu.updateCraftingResult();
   }
}
