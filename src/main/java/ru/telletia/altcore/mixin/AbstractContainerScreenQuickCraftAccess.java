/*
 * Mixin accessor interface exposing AbstractContainerScreen's quick-craft slot set, quick-crafting
 * flag and type, clicked slot, split flag and dragging stack. Callers reach them by casting a
 * screen to this interface. Every method is a getter, and the altcore$ prefix keeps the names
 * apart from the screen's own members.
 */
package ru.telletia.altcore.mixin;

import java.util.Set;

import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(AbstractContainerScreen.class)
public interface AbstractContainerScreenQuickCraftAccess {
    @Accessor("quickCraftSlots")
    Set<Slot> altcore$getQuickCraftSlots();

    @Accessor("isQuickCrafting")
    boolean altcore$isQuickCrafting();

    @Accessor("quickCraftingType")
    int altcore$getQuickCraftingType();

    @Accessor("clickedSlot")
    Slot altcore$getClickedSlot();

    @Accessor("isSplittingStack")
    boolean altcore$isSplittingStack();

    @Accessor("draggingItem")
    ItemStack altcore$getDraggingItem();
}
