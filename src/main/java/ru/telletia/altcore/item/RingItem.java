/*
 * Accessory item whose type is always RING, using the properties the caller passes in.
 */
package ru.telletia.altcore.item;

import net.minecraft.world.item.Item;

/**
 * Базовый класс для колец
 */
public class RingItem extends AccessoryItem {
    
    public RingItem(Item.Properties properties) {
        super(properties, AccessoryType.RING);
    }
}
