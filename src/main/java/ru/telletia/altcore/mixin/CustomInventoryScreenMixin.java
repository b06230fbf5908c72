/*
 * Widens what AbstractContainerScreen counts as a click inside the GUI, but only for
 * CustomPlayerInventoryScreen instances. The injected check first applies the vanilla rectangle
 * test; a click outside it still counts as inside if it lands in a padded box around the accessory
 * slots, the backpack slots (only with a backpack item present), the other non-crafting slots, or
 * a fixed crafting area. Each helper builds one such box in screen coordinates and returns a
 * containment test; none keeps state between calls.
 */
package ru.telletia.altcore.mixin;

import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.world.inventory.Slot;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import ru.telletia.altcore.InventorySystem.CustomPlayerInventory;
import ru.telletia.altcore.InventorySystem.CustomPlayerInventoryScreen;
import ru.telletia.altcore.InventorySystem.PlayerCraftingContainer;

@Mixin(AbstractContainerScreen.class)
public abstract class CustomInventoryScreenMixin {

    @Shadow
    protected int f_97735_; // GuiLeft
    @Shadow protected int f_97736_; // GuiTop
    @Shadow protected int f_97726_; // XSize
    @Shadow protected int f_97727_; // YSize

    /**
     * For any other screen type the callback is left alone and the vanilla method runs unchanged.
     */
    @Inject(method = "hasClickedOutside", at = @At("HEAD"), cancellable = true)
    private void onHasClickedOutside(
            double mouseX, double mouseY, int guiLeft, int guiTop, int mouseButton,
            CallbackInfoReturnable<Boolean> cir
    ) {
        // Проверяем, является ли текущий экран экземпляром CustomPlayerInventoryScreen
        if ((Object) this instanceof CustomPlayerInventoryScreen screen) {
            // Example: with guiLeft 100 and a width of 176, x from 100 to 275 passes and x 276
            // counts as outside.
            boolean vanillaCheck = mouseX < guiLeft
                    || mouseY < guiTop
                    || mouseX >= guiLeft + screen.getXSize()
                    || mouseY >= guiTop + screen.getYSize();

            // The extra zones are consulted only for clicks the vanilla test puts outside; clicks
            // inside the rectangle fall through and return false.
            if (vanillaCheck) {
                // Проверяем остальные зоны, если клик попадает куда либо
                boolean inAccessoryZone = altCore$isInsideZone(screen, mouseX, mouseY, CustomPlayerInventory.AccessorySlot.class);
                // The backpack box is counted only when m_41619_() is false on the backpack item;
                // short-circuiting skips the slot scan otherwise.
                boolean inBackpackZone = !screen.m_6262_().getBackpackItem().m_41619_() && altCore$isInsideZone(screen, mouseX, mouseY, CustomPlayerInventory.BackpackSlot.class);
                boolean inCustomInventoryZone = altCore$isInsideCustomInventoryZone(screen, mouseX, mouseY);
                boolean inCraftingZone = altCore$isInsideCraftingZone(screen, mouseX, mouseY);

                if (inAccessoryZone || inBackpackZone || inCustomInventoryZone || inCraftingZone) {
                    // Setting a return value on this cancellable callback ends the original
                    // method; the return keeps the later setReturnValue from overwriting it.
                    cir.setReturnValue(false); // Считаем, что клик внутри
                    return;
                }
            }

            // Если все проверки пройдены, возвращаем ванильное значение
            cir.setReturnValue(vanillaCheck);
        }
    }

    /**
     * Builds the bounding box of every slot of the given class, treating each slot as 16 pixels
     * square, then pads it by 12 on all sides.
     */
    @Unique
    private boolean altCore$isInsideZone(
            CustomPlayerInventoryScreen screen,
            double mouseX,
            double mouseY,
            Class<? extends Slot> slotType
    ) {
        var menu = screen.m_6262_();
        int firstSlotX = Integer.MAX_VALUE, firstSlotY = Integer.MAX_VALUE;
        int lastSlotX = Integer.MIN_VALUE, lastSlotY = Integer.MIN_VALUE;
        boolean hasSlots = false;

        for (Slot slot : menu.f_38839_) {
            if (slotType.isInstance(slot)) {
                hasSlots = true;
                firstSlotX = Math.min(firstSlotX, slot.f_40220_);
                firstSlotY = Math.min(firstSlotY, slot.f_40221_);
                lastSlotX = Math.max(lastSlotX, slot.f_40220_ + 16);
                lastSlotY = Math.max(lastSlotY, slot.f_40221_ + 16);
            }
        }

        // With no matching slots the MAX/MIN sentinels were never replaced, so the box would be
        // meaningless; report outside instead.
        if (!hasSlots) return false;

        // Example: slots at x 8 and 26 give firstSlotX 8 and lastSlotX 42; with guiLeft 100 the
        // box spans 96 to 154.
        int left = screen.getGuiLeft() + firstSlotX - 12;
        int top = screen.getGuiTop() + firstSlotY - 12;
        int right = screen.getGuiLeft() + lastSlotX + 12;
        int bottom = screen.getGuiTop() + lastSlotY + 12;

        // Bounds are inclusive, so a click exactly on the padded edge counts as inside.
        return mouseX >= left && mouseX <= right && mouseY >= top && mouseY <= bottom;
    }

    /**
     * Same box logic as altCore$isInsideZone, but over all slots except accessory slots, backpack
     * slots and slots whose container is a PlayerCraftingContainer.
     */
    @Unique
    private boolean altCore$isInsideCustomInventoryZone(
            CustomPlayerInventoryScreen screen,
            double mouseX,
            double mouseY
    ) {
        var menu = screen.m_6262_();
        int firstSlotX = Integer.MAX_VALUE, firstSlotY = Integer.MAX_VALUE;
        int lastSlotX = Integer.MIN_VALUE, lastSlotY = Integer.MIN_VALUE;
        boolean hasSlots = false;

        for (Slot slot : menu.f_38839_) {
            // Исключаем слоты крафта, аксессуаров и рюкзаков
            if (!(slot instanceof CustomPlayerInventory.AccessorySlot) &&
                    !(slot instanceof CustomPlayerInventory.BackpackSlot) &&
                    !(slot.f_40218_ instanceof PlayerCraftingContainer)) {
                hasSlots = true;
                firstSlotX = Math.min(firstSlotX, slot.f_40220_);
                firstSlotY = Math.min(firstSlotY, slot.f_40221_);
                lastSlotX = Math.max(lastSlotX, slot.f_40220_ + 16);
                lastSlotY = Math.max(lastSlotY, slot.f_40221_ + 16);
            }
        }

        if (!hasSlots) return false;

        int left = screen.getGuiLeft() + firstSlotX - 12;
        int top = screen.getGuiTop() + firstSlotY - 12;
        int right = screen.getGuiLeft() + lastSlotX + 12;
        int bottom = screen.getGuiTop() + lastSlotY + 12;

        return mouseX >= left && mouseX <= right && mouseY >= top && mouseY <= bottom;
    }

    /**
     * Uses fixed offsets rather than slot positions. Traced: left is guiLeft+92, top guiTop+8,
     * right guiLeft+max(140,170)+12 = guiLeft+182, bottom guiTop+max(56,45)+12 = guiTop+68.
     */
    @Unique
    private boolean altCore$isInsideCraftingZone(
            CustomPlayerInventoryScreen screen,
            double mouseX,
            double mouseY
    ) {
        screen.m_6262_();

        // Координаты для 3x3 слотов крафта
        int craftingStartX = 104;
        int craftingEndX = craftingStartX + 3 * 12;
        int craftingStartY = 20;
        int craftingEndY = craftingStartY + 3 * 12;

        // Координаты для слота результата
        int resultX = 154;
        int resultY = 29;

        // Объединяем зоны крафта и результатов
        int left = screen.getGuiLeft() + Math.min(craftingStartX, resultX) - 12;
        int top = screen.getGuiTop() + Math.min(craftingStartY, resultY) - 12;
        int right = screen.getGuiLeft() + Math.max(craftingEndX, resultX + 16) + 12;
        int bottom = screen.getGuiTop() + Math.max(craftingEndY, resultY + 16) + 12;

        return mouseX >= left && mouseX <= right && mouseY >= top && mouseY <= bottom;
    }
}
