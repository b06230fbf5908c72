package ru.telletia.altcore.gui.framework.virtualization;

import net.minecraft.world.item.ItemStack;

/**
 * Виртуальный слот, не обязанный существовать ни в меню, ни в screen hierarchy.
 */
public record UniversalVirtualSlot(int logicalIndex,int row,int column,ItemStack stack,boolean active)
{
}
