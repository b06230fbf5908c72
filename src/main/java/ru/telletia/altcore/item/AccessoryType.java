package ru.telletia.altcore.item;

/**
 * Типы аксессуаров
 */
public enum AccessoryType {
    GENERAL,    // Общие аксессуары
    /**
     * BackpackItem always passes BACKPACK to the parent constructor; no other item here uses it.
     */
    BACKPACK,   // Рюкзаки/сумки (дополнительный инвентарь)
    RING,       // Кольца
    AMULET,     // Амулеты
    BELT        // Ремни/пояса
}
