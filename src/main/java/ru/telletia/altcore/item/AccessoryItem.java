/*
 * Abstract base item that keeps an accessory type fixed at construction and returns it from
 * getAccessoryType; subclasses pick the type.
 */
package ru.telletia.altcore.item;

import net.minecraft.world.item.Item;

/**
 * Базовый класс для аксессуаров
 */
public abstract class AccessoryItem extends Item {
    private final AccessoryType type;
    
    public AccessoryItem(Properties properties, AccessoryType type) {
        super(properties);
        this.type = type;
    }
    
    public AccessoryType getAccessoryType() {
        return type;
    }
}
