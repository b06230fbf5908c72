/*
 * Adds backpack lines to item tooltips: a shortened backpack UUID, two usage hints, and, for a
 * single backpack, a summary of its stored items. onItemTooltip drops stacks that fail the
 * m_41619_ check or are not BackpackItem, and also drops search-tree contexts. It then wraps
 * processBackpackTooltip in the isProcessingTooltip flag so a tooltip event raised while one is
 * being built returns at once. processBackpackTooltip reads the stack's tag and passes it to
 * addBackpackContentsInfo, which lists at most seven entries through addItemToTooltip.
 */
package ru.telletia.altcore.Client;

import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import ru.telletia.altcore.item.BackpackItem;

@Mod.EventBusSubscriber(modid = "altcore", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class TooltipHandler {

    // Лимиты отображения
    private static final int MAX_DISPLAYED_ITEMS = 7;
    /**
     * Measured in characters of the name string; a longer name becomes its first 22 characters
     * plus three dots, 25 in all.
     */
    private static final int MAX_TOOLTIP_WIDTH = 25; // символов
    /**
     * Eight characters of a UUID's string form are its first group, before the first hyphen, e.g.
     * 123e4567 from 123e4567-e89b-12d3-a456-426614174000.
     */
    private static final int UUID_DISPLAY_LENGTH = 8;

    // Защита от повторного входа при построении тултипа
    private static boolean isProcessingTooltip = false;

    @SubscribeEvent
    public static void onItemTooltip(ItemTooltipEvent event) {
        if(isProcessingTooltip) return;
        if(BackpackItem.isInSearchTreeContext()) return;
        
        ItemStack stack = event.getItemStack();
        if (stack.m_41619_() || !(stack.m_41720_() instanceof BackpackItem)) return;
        // The flag is set only after the filters, so non-backpack tooltips never touch it, and the
        // finally block clears it even if building throws.
        isProcessingTooltip = true;
        try {
            processBackpackTooltip(event, stack);
        } finally {
            isProcessingTooltip = false;
        }
    }

    private static void processBackpackTooltip(ItemTooltipEvent event, ItemStack stack) {
        // Получаем NBT данные для проверки содержимого
        CompoundTag nbt = stack.m_41783_();
        // A backpack without a tag gets no added lines at all, not even the usage hints.
        if (nbt == null) {
            return; // Пустой рюкзак без данных
        }

        // Добавляем UUID рюкзака, если есть
        if (nbt.m_128403_("BackpackUUID")) {
            UUID uuid = nbt.m_128342_("BackpackUUID");
            String uuidStr = uuid.toString().substring(0, UUID_DISPLAY_LENGTH);

            event.getToolTip().add(
                    Component.m_237115_("tooltip.altcore.backpack.uuid")
                            .m_130940_(ChatFormatting.GOLD)
                            .m_7220_(Component.m_237113_(uuidStr)
                                    .m_130944_(ChatFormatting.AQUA, ChatFormatting.ITALIC))
            );
        }

        // Добавляем подсказку по использованию
        event.getToolTip().add(
                Component.m_237115_("tooltip.altcore.backpack.use")
                        .m_130940_(ChatFormatting.GRAY)
        );

        // Добавляем подсказку по быстрому открытию
        event.getToolTip().add(
                Component.m_237115_("tooltip.altcore.backpack.use_shift")
                        .m_130940_(ChatFormatting.GRAY)
        );

        // Показываем содержимое только для одиночного рюкзака
        if (stack.m_41613_() == 1 && nbt.m_128425_("BackpackData", 10)) {
            // Contents are shown only when the stack count is 1 and BackpackData is a compound
            // (NBT type id 10), so a stack of several backpacks shows the hints but no contents.
            addBackpackContentsInfo(event, nbt);
        }
    }

    private static void addBackpackContentsInfo(ItemTooltipEvent event, CompoundTag nbt) {
        CompoundTag backpackData = nbt.m_128469_("BackpackData");

        // Type id 9 is the NBT list tag; a missing Items list adds nothing, unlike a present but
        // empty list, which shows the empty message.
        if (!backpackData.m_128425_("Items", 9)) {
            return; // Нет предметов
        }

        // Elements are read as compounds (type id 10) and decoded one by one below.
        ListTag items = backpackData.m_128437_("Items", 10);
        int totalItems = items.size();

        if (totalItems == 0) {
            event.getToolTip().add(
                    Component.m_237115_("tooltip.altcore.backpack.empty")
                            .m_130940_(ChatFormatting.GRAY)
            );
            return;
        }

        // Добавляем общее количество
        event.getToolTip().add(
                Component.m_237110_("tooltip.altcore.backpack.contents", totalItems)
                        .m_130940_(ChatFormatting.YELLOW)
        );

        // Добавляем список предметов (ограниченное количество)
        int displayedItems = Math.min(totalItems, MAX_DISPLAYED_ITEMS);

        // Only the first seven entries are examined, and entries whose decoded stack fails the
        // m_41619_ check get no line, so fewer than seven item lines can appear even though the
        // total above counts every entry.
        for (int i = 0; i < displayedItems; i++) {
            CompoundTag itemTag = items.m_128728_(i);
            ItemStack slotStack = ItemStack.m_41712_(itemTag);

            if (!slotStack.m_41619_()) {
                addItemToTooltip(event, slotStack);
            }
        }

        // Если есть еще предметы, показываем сколько скрыто
        if (totalItems > MAX_DISPLAYED_ITEMS) {
            // The hidden count uses raw entries: with 10 entries, 7 are examined and this line
            // reports 3.
            event.getToolTip().add(
                    Component.m_237110_("tooltip.altcore.backpack.more", totalItems - MAX_DISPLAYED_ITEMS)
                            .m_130944_(ChatFormatting.GRAY, ChatFormatting.ITALIC)
            );
        }
    }

    private static void addItemToTooltip(ItemTooltipEvent event, ItemStack slotStack) {
        // Форматируем имя предмета
        String itemName = slotStack.m_41786_().getString();

        // Обрезаем слишком длинные имена
        if (itemName.length() > MAX_TOOLTIP_WIDTH) {
            // A 30-character name keeps characters 0 to 21 and gains "...", giving 25; a name of
            // exactly 25 characters is left as it is.
            itemName = itemName.substring(0, MAX_TOOLTIP_WIDTH - 3) + "...";
        }

        // Создаем строку с количеством
        event.getToolTip().add(
                Component.m_237110_("tooltip.altcore.backpack.item_entry", itemName, slotStack.m_41613_())
                        .m_130940_(ChatFormatting.GRAY)
        );
    }
}
