package ru.telletia.altcore.Events;

import java.util.Objects;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.eventbus.api.Event;

import ru.telletia.altcore.item.BackpackItem;

/**
 * Кастомное событие изменения слота рюкзака.
 * Отслеживает добавление, удаление и изменение рюкзака.
 */
public class BackpackSlotChangedEvent extends Event {

    private final Player player;
    private final ItemStack oldStack;
    private final ItemStack newStack;

    /**
     * player must be non-null or this throws NullPointerException, and both stacks must be
     * non-null because a method is called on each; callers pass ItemStack.f_41583_ rather than
     * null for "no stack".
     */
    public BackpackSlotChangedEvent(Player player, ItemStack oldStack, ItemStack newStack) {
        this.player = Objects.requireNonNull(player);
        this.oldStack = oldStack.m_41777_();
        this.newStack = newStack.m_41777_();
    }

    public Player getPlayer() {
        return player;
    }

    /**
     * Возвращает копию предыдущего стека
     */
    public ItemStack getOldStack() {
        return oldStack.m_41777_();
    }

    /**
     * Возвращает копию нового стека
     */
    public ItemStack getNewStack() {
        return newStack.m_41777_();
    }

    /**
     * Проверяет, был ли рюкзак надет (был пустой слот, стал рюкзак)
     */
    public boolean wasEquipped() {
        // At most one of wasEquipped, wasUnequipped and wasChanged can be true, since they demand
        // different m_41619_ results on the two stacks. All three are false when neither stack is
        // a BackpackItem.
        return oldStack.m_41619_() && !newStack.m_41619_() && newStack.m_41720_() instanceof BackpackItem;
    }

    /**
     * Проверяет, был ли рюкзак снят (был рюкзак, стал пустой слот)
     */
    public boolean wasUnequipped() {
        return !oldStack.m_41619_() && oldStack.m_41720_() instanceof BackpackItem && newStack.m_41619_();
    }

    /**
     * Проверяет, был ли изменен рюкзак (разные рюкзаки)
     */
    public boolean wasChanged() {
        return !oldStack.m_41619_() && !newStack.m_41619_() &&
               oldStack.m_41720_() instanceof BackpackItem &&
               newStack.m_41720_() instanceof BackpackItem &&
               !ItemStack.m_150942_(oldStack, newStack);
    }
}
