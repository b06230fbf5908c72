/*
 * Supplies a title and a menu for a custom inventory screen by implementing MenuProvider, building
 * a new CustomPlayerInventory from the window id and the player's inventory.
 */
package ru.telletia.altcore.InventorySystem;

import net.minecraft.network.chat.Component;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;

import org.jetbrains.annotations.NotNull;

public class CustomInventoryMenu implements MenuProvider {
    @Override
    public @NotNull Component m_5446_() {
        return Component.m_237115_("gui.altcore.custom_inventory");
    }

    @Override
    public AbstractContainerMenu m_7208_(int id, @NotNull Inventory playerInventory, @NotNull Player player) {
        // A new menu is built on each call, and the player argument is ignored because only the
        // separately passed inventory is needed.
        return new CustomPlayerInventory(id, playerInventory);
    }
}
