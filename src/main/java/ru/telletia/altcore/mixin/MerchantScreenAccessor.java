/*
 * Accessor on MerchantScreen that reads and writes the selected trade index, the trade list scroll
 * offset and the flag for dragging the scroll bar.
 */
package ru.telletia.altcore.mixin;

import net.minecraft.client.gui.screens.inventory.MerchantScreen;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/**
 * Доступ к прокрутке списка сделок в экране жителя.
 */
@Mixin(MerchantScreen.class)
public interface MerchantScreenAccessor {
    @Accessor("shopItem")
    int altcore$getShopItem();

    @Accessor("shopItem")
    void altcore$setShopItem(int shopItem);

    /**
     * This scroll offset is an int, while the loom and stonecutter screens use a float.
     */
    @Accessor("scrollOff")
    int altcore$getScrollOff();

    @Accessor("scrollOff")
    void altcore$setScrollOff(int scrollOff);

    @Accessor("isDragging")
    boolean altcore$isDragging();

    @Accessor("isDragging")
    void altcore$setDragging(boolean dragging);
}
