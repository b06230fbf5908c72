package ru.telletia.altcore.gui.framework.render;

/**
 * Семантическое состояние слота для выбора оверлея.
 */
public enum SlotRenderState {
    /**
     * UniversalSlotDecorator switches over every constant with no default, so a new constant must
     * be handled there too.
     */
    NORMAL,
    HOVER,
    INACTIVE,
    OUTPUT,
    FUEL,
    CRAFTING_RESULT,
    BLOCKED,
    GHOST
}
