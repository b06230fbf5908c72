/*
 * Slot decorator that the universal GUI framework calls for each slot. On a BackpackScreen it
 * draws a placeholder icon in empty backpack slots. It also draws a lock icon over locked backpack
 * stacks, except when that stack matches the one the menu reports as carried.
 */
package ru.telletia.altcore.Client;

import static ru.telletia.altcore.AltCore.MOD_ID;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

import ru.telletia.altcore.InventorySystem.BackpackContainer;
import ru.telletia.altcore.InventorySystem.BackpackLockManager;
import ru.telletia.altcore.InventorySystem.BackpackScreen;
import ru.telletia.altcore.gui.framework.api.UniversalSlotDecoratorExtension;
import ru.telletia.altcore.gui.framework.render.SlotRenderState;
import ru.telletia.altcore.gui.framework.style.UniversalPanelStyle;

/**
 * Универсальный расширенный декоратор слотов для рюкзаков.
 */
public class BackpackUniversalSlotDecorator implements UniversalSlotDecoratorExtension {
    private static final ResourceLocation BACKPACK_ICON =
            new ResourceLocation(MOD_ID, "textures/gui/container/backpack_icon.png");

    private static final ResourceLocation LOCK_ICON =
            new ResourceLocation(MOD_ID, "textures/gui/container/locked.png");

    @Override
    public void decorate(AbstractContainerScreen<?> screen, GuiGraphics guiGraphics,
                         Slot slot, SlotRenderState state, UniversalPanelStyle style,
                         int screenX, int screenY) {

        // Any other screen gets no decoration from this class, even though the decorator is
        // registered globally.
        if (!(screen instanceof BackpackScreen)) {
            return;
        }

        // Отрисовка иконки-заглушки для пустого слота рюкзака
        if (slot instanceof BackpackContainer.BackpackSlot && slot.m_7993_().m_41619_()) {
            // Draws the whole 14x14 texture at a 1px inset, which fills a 16px slot as 1 + 14 + 1.
            guiGraphics.m_280163_(BACKPACK_ICON, screenX + 1, screenY + 1,
                    0.0F, 0.0F, 14, 14, 14, 14);
        }

        ItemStack slotStack = slot.m_7993_();

        // Отрисовка замка для заблокированных рюкзаков
        if (BackpackLockManager.isBackpackLocked(slotStack)) {
            // The comparison is by item and tags, so the lock is also hidden on any other slot
            // that holds a stack equal to the carried one.
            if (!ItemStack.m_41728_(
                    screen.m_6262_().m_142621_(),
                    slotStack)) {

                // Pushes the pose and lifts it to z 300 so the lock draws above the item. It pops
                // in finally, so the pose stack stays balanced even if drawing throws.
                guiGraphics.m_280168_().m_85836_();
                try {
                    guiGraphics.m_280168_().m_252880_(0.0F, 0.0F, 300.0F);
                    // A 12x12 icon at a 2px inset centres the lock in the 16px slot (2 + 12 + 2).
                    guiGraphics.m_280163_(LOCK_ICON, screenX + 2, screenY + 2,
                            0.0F, 0.0F, 12, 12, 12, 12);
                } finally {
                    guiGraphics.m_280168_().m_85849_();
                }
            }
        }
    }
}
