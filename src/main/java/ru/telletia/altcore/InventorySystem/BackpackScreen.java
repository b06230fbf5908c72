/*
 * Client container screen for an open backpack. It sizes itself from the backpack's slot count,
 * leaves two drawing callbacks empty, and draws a lock message over the rest of each frame. Clicks
 * and key presses aimed at a locked backpack, at the backpack's protected hotbar slot or at an
 * offhand source are swallowed and routed to BackpackLockManager for feedback instead of reaching
 * the superclass. The UUID captured in m_7856_ ties the message lookup and the unlock in m_7861_
 * to the backpack this screen shows.
 */
package ru.telletia.altcore.InventorySystem;

import java.util.UUID;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;

import org.jetbrains.annotations.NotNull;

import ru.telletia.altcore.Client.GuiMessageSystem;
import ru.telletia.altcore.Config.DisplayStyleConfig;
import ru.telletia.altcore.Config.PanelStyle;
import ru.telletia.altcore.gui.framework.UniversalGuiRuntime;
import ru.telletia.altcore.gui.framework.UniversalGuiRuntimeAccess;

public class BackpackScreen extends AbstractContainerScreen<BackpackContainer> {
    private static final int ROW_HEIGHT = 18;
    private static final int LOCK_MESSAGE_HORIZONTAL_PADDING = 8;
    private static final int LOCK_MESSAGE_VERTICAL_PADDING = 4;
    /**
     * Null until m_7856_ runs; both the message rendering and m_7861_ check for null before using
     * it.
     */
    private UUID currentBackpackUuid;

    public BackpackScreen(BackpackContainer menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title);
        this.recalculateScreenSize();
    }

    private void recalculateScreenSize() {
        // Высота = 20 + кол-во рядов * ROW_HEIGHT (18) + 8 (смещение игрока) + высота инвентаря игрока (60) + отступ (20)
        int backpackRows = Math.max(1, (this.f_97732_.getHandler().getSlots() + 8) / 9);
        int backpackHeight = backpackRows * ROW_HEIGHT;
        int playerInventoryHeight = 60; // Специфичная высота в 60 пикселей
        this.f_97727_ = 20 + backpackHeight + 8 + playerInventoryHeight + 20;

        // Ширина остаётся стандартной
        this.f_97726_ = 176;
    }

    @Override
    public void m_7856_() {
        // Recomputed before super so the superclass setup sees dimensions that match the current
        // handler size.
        this.recalculateScreenSize();
        super.m_7856_();
        this.currentBackpackUuid = f_97732_.getBackpackUuid();
    }

    /**
     * This callback and the next are empty overrides, so neither draws anything for this screen.
     */
    @Override
    protected void m_7286_(@NotNull GuiGraphics guiGraphics, float partialTicks, int mouseX, int mouseY) {}
    
    @Override
    protected void m_280003_(@NotNull GuiGraphics guiGraphics, int mouseX, int mouseY) {}

    @Override
    public void m_88315_(@NotNull GuiGraphics guiGraphics, int mouseX, int mouseY, float delta) {
        this.m_280273_(guiGraphics);
        super.m_88315_(guiGraphics, mouseX, mouseY, delta);
        this.m_280072_(guiGraphics, mouseX, mouseY);
        // The lock message comes after the other three calls so it lands over everything they
        // drew.
        renderLockMessage(guiGraphics);
    }

    private void renderLockMessage(GuiGraphics guiGraphics) {
        if (currentBackpackUuid == null) return;
        
        Component message = GuiMessageSystem.getCurrentMessage(currentBackpackUuid);
        if (message == null) return;

        int centerX = this.f_97735_ + this.f_97726_ / 2;
        // Default position is centred on the screen width, six pixels below f_97736_, but never
        // above y = 6.
        int y = Math.max(6, this.f_97736_ + 6);
        // When the runtime is reachable and its "universal.container" panel is visible, the
        // message is recentred on that panel's content area. For example, a content height of 60
        // with a 9-pixel line gives a vertical offset of (60 - 9) / 2 = 25. A null anywhere along
        // the chain keeps the default position.
        if (this instanceof UniversalGuiRuntimeAccess access) {
            UniversalGuiRuntime runtime = access.altcore$getUniversalGuiRuntime();
            var context = runtime == null ? null : runtime.getContext();
            if (context != null) {
                var backpackPanel = context.getPanelManager().get(context.runtimePanelId("universal.container"));
                if (backpackPanel != null && backpackPanel.isVisible()) {
                    centerX = this.f_97735_ + backpackPanel.contentX() + Math.max(0, backpackPanel.contentWidth() / 2);
                    y = this.f_97736_ + backpackPanel.contentY() + Math.max(0, (backpackPanel.contentHeight() - this.f_96547_.f_92710_) / 2);
                }
            }
        }

        // The pose is pushed here and popped in finally even if drawing throws, so the z shift
        // never carries into later rendering.
        guiGraphics.m_280168_().m_85836_();
        try {
            // Moves the message forward by 500 on z relative to what was drawn before it.
            guiGraphics.m_280168_().m_252880_(0, 0, 500);
            renderLockMessageBackdrop(guiGraphics, message, centerX, y);
            PanelStyle style = DisplayStyleConfig.getStyle(DisplayStyleConfig.DisplaySection.BACKPACK);
            int textColor = PanelStyle.normalizeMinecraftFontColor(PanelStyle.argb(style.headerTextColor, style.headerTextAlpha));
            // Text is skipped when the alpha byte of the normalized colour is zero, leaving only
            // the backdrop.
            if ((textColor >>> 24) != 0) {
                guiGraphics.m_280653_(this.f_96547_, message, centerX, y, textColor);
            }
        } finally {
            guiGraphics.m_280168_().m_85849_();
        }
    }

    private void renderLockMessageBackdrop(GuiGraphics guiGraphics, Component message, int centerX, int textY) {
        PanelStyle style = DisplayStyleConfig.getStyle(DisplayStyleConfig.DisplaySection.BACKPACK);
        // The box adds 8 pixels on each side of the text and 4 above and below the line. Text
        // width 100 with a 9-pixel line gives a 116 by 17 box whose top sits 4 pixels above the
        // text.
        int textWidth = this.f_96547_.m_92852_(message);
        int boxWidth = textWidth + LOCK_MESSAGE_HORIZONTAL_PADDING * 2;
        int boxHeight = this.f_96547_.f_92710_ + LOCK_MESSAGE_VERTICAL_PADDING * 2;
        int boxX = centerX - boxWidth / 2;
        int boxY = textY - LOCK_MESSAGE_VERTICAL_PADDING;
        int boxRight = boxX + boxWidth;
        int boxBottom = boxY + boxHeight;
        int background = PanelStyle.argb(style.backgroundColor, style.backgroundAlpha);
        // Falls back to the general border colour and alpha when headerBorderColor is 0, so colour
        // and alpha always come from the same pair.
        int border = PanelStyle.argb(style.headerBorderColor != 0 ? style.headerBorderColor : style.borderColor, style.headerBorderColor != 0 ? style.headerBorderAlpha : style.borderAlpha);
        int accent = PanelStyle.argb(style.headerColor, style.headerAlpha);
        int inner = PanelStyle.argb(style.slotUnderlayColor, style.slotUnderlayAlpha);
        // Drawn in layers: the full background, the underlay colour inset by one pixel, a
        // two-pixel accent strip along the top, then edges at boxY, boxBottom - 1, boxX and
        // boxRight - 1 in the border colour.
        guiGraphics.m_280509_(boxX, boxY, boxRight, boxBottom, background);
        guiGraphics.m_280509_(boxX + 1, boxY + 1, boxRight - 1, boxBottom - 1, inner);
        guiGraphics.m_280509_(boxX, boxY, boxRight, boxY + 2, accent);
        guiGraphics.m_280656_(boxX, boxRight - 1, boxY, border);
        guiGraphics.m_280656_(boxX, boxRight - 1, boxBottom - 1, border);
        guiGraphics.m_280315_(boxX, boxY, boxBottom - 1, border);
        guiGraphics.m_280315_(boxRight - 1, boxY, boxBottom - 1, border);
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        // A click over a locked backpack is consumed here; without f_96541_ or its player, the
        // click goes to super unchecked.
        Slot slot = getSlotUnderMouse();
        if (slot != null && BackpackLockManager.isBackpackLocked(slot.m_7993_()) 
            && this.f_96541_ != null && this.f_96541_.f_91074_ != null) {
            BackpackLockManager.handleLockedInteraction(this.f_96541_.f_91074_, slot.m_7993_());
            return true;
        }
        return super.m_6375_(mouseX, mouseY, button);
    }

    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        // Without f_96541_ and its player these two binding checks are skipped.
        if (this.f_96541_ != null && this.f_96541_.f_91074_ != null) {
            // A key matching the f_92094_ binding is blocked while a locked backpack is under the
            // mouse.
            if (this.f_96541_.f_91066_.f_92094_.m_90832_(keyCode, scanCode)) {
                Slot slot = getSlotUnderMouse();
                if (slot != null && BackpackLockManager.isBackpackLocked(slot.m_7993_())) {
                    BackpackLockManager.handleLockedInteraction(this.f_96541_.f_91074_, slot.m_7993_());
                    return true;
                }
            }
            // A key matching the f_92093_ binding is blocked whenever the container reports an
            // offhand source, whatever is under the mouse.
            if (this.f_96541_.f_91066_.f_92093_.m_90832_(keyCode, scanCode)
                && this.f_97732_.isSourceOffhand()) {
                BackpackLockManager.handleLockedInteraction(this.f_96541_.f_91074_, this.f_97732_.getBackpackItem());
                return true;
            }
        }
        // Клавиши 1-9 (коды 49-57) переключают слоты хотбара
        if (keyCode >= 49 && keyCode <= 57) {
            Slot slot = getSlotUnderMouse();
            if (slot != null && BackpackLockManager.isBackpackLocked(slot.m_7993_())
                && this.f_96541_ != null && this.f_96541_.f_91074_ != null) {
                BackpackLockManager.handleLockedInteraction(this.f_96541_.f_91074_, slot.m_7993_());
                return true;
            }
            // Key 49 maps to index 0 and key 57 to 8; the digit of the container's protected
            // hotbar index is blocked, with feedback on the container's backpack item.
            int hotbarIndex = keyCode - 49;
            if (hotbarIndex == this.f_97732_.getProtectedHotbarIndex()
                && this.f_96541_ != null && this.f_96541_.f_91074_ != null) {
                BackpackLockManager.handleLockedInteraction(this.f_96541_.f_91074_, this.f_97732_.getBackpackItem());
                return true;
            }
        }
        return super.m_7933_(keyCode, scanCode, modifiers);
    }

    @Override
    public void m_7861_() {
        // Runs after super and unlocks the backpack captured in m_7856_, then clears the message.
        super.m_7861_();
        if (currentBackpackUuid != null) {
            BackpackLockManager.unlockBackpack(currentBackpackUuid);
        }
        GuiMessageSystem.clearMessage();
    }

    @Override
    public void m_7379_() {
        // Clears the message but, unlike m_7861_, leaves the lock in place.
        super.m_7379_();
        GuiMessageSystem.clearMessage();
    }
}
