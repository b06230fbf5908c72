// Stand-in of the host (Minecraft 1.20.1 / Forge) so the mod builds and runs here; not the real class.
package net.minecraft.client.gui.screens.inventory;

import com.mojang.blaze3d.systems.RenderSystem;
import java.util.LinkedHashSet;
import java.util.Set;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

/**
 * A screen over a container menu: the panel (imageWidth x imageHeight at leftPos/topPos), its
 * slots, hover, tooltips and the clicks, which go to the server through the game mode.
 */
public abstract class AbstractContainerScreen<T extends AbstractContainerMenu> extends Screen {
    protected int f_97726_ = 176;
    protected int f_97727_ = 166;
    protected int titleLabelX;
    protected int titleLabelY;
    protected int inventoryLabelX;
    protected int inventoryLabelY;
    protected final T f_97732_;
    protected final Component f_169604_;
    protected Slot f_97734_;
    protected int f_97735_;
    protected int f_97736_;
    /** Slots the carried stack is being spread over while dragging. */
    protected final Set<Slot> f_97737_ = new LinkedHashSet<>();
    private boolean isQuickCrafting;
    private int quickCraftingType;
    private int quickCraftingButton;
    private Slot clickedSlot;
    private boolean isSplittingStack;
    private ItemStack draggingItem = ItemStack.f_41583_;
    private boolean skipNextRelease;
    private Slot lastClickSlot;
    private long lastClickTime;
    private int lastClickButton;
    private boolean doubleclick;

    public AbstractContainerScreen(T menu, Inventory playerInventory, Component title) {
        super(title);
        this.f_97732_ = menu;
        this.f_169604_ = Component.m_237115_("container.inventory");
        this.titleLabelX = 8;
        this.titleLabelY = 6;
        this.inventoryLabelX = 8;
        this.inventoryLabelY = f_97727_ - 94;
    }

    public T m_6262_() {
        return f_97732_;
    }

    @Override
    protected void m_7856_() {
        this.f_97735_ = (this.f_96543_ - this.f_97726_) / 2;
        this.f_97736_ = (this.f_96544_ - this.f_97727_) / 2;
    }

    public int getGuiLeft() {
        return f_97735_;
    }

    public int getGuiTop() {
        return f_97736_;
    }

    public int getXSize() {
        return f_97726_;
    }

    public int getYSize() {
        return f_97727_;
    }

    public Slot getSlotUnderMouse() {
        return f_97734_;
    }

    /** Background, widgets, then (in panel coordinates) the slots with hover, and the labels. */
    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        int left = this.f_97735_;
        int top = this.f_97736_;
        this.m_7286_(guiGraphics, partialTick, mouseX, mouseY);
        RenderSystem.disableDepthTest();
        super.m_88315_(guiGraphics, mouseX, mouseY, partialTick);
        guiGraphics.m_280168_().m_85836_();
        guiGraphics.m_280168_().m_252880_((float) left, (float) top, 0.0F);
        this.f_97734_ = null;
        for (Slot slot : this.f_97732_.f_38839_) {
            if (slot.m_6659_()) {
                this.m_280092_(guiGraphics, slot);
            }
            if (this.isHovering(slot, mouseX, mouseY) && slot.m_6659_()) {
                this.f_97734_ = slot;
                guiGraphics.m_280509_(slot.f_40220_, slot.f_40221_, slot.f_40220_ + 16, slot.f_40221_ + 16, 0x80FFFFFF);
            }
        }
        this.m_280003_(guiGraphics, mouseX, mouseY);
        ItemStack carried = this.draggingItem.m_41619_() ? this.f_97732_.m_142621_() : this.draggingItem;
        if (!carried.m_41619_()) {
            guiGraphics.m_280203_(carried, mouseX - left - 8, mouseY - top - 8);
        }
        guiGraphics.m_280168_().m_85849_();
        RenderSystem.enableDepthTest();
    }

    protected abstract void m_7286_(GuiGraphics guiGraphics, float partialTick, int mouseX, int mouseY);

    protected void m_280003_(GuiGraphics guiGraphics, int mouseX, int mouseY) {
        guiGraphics.m_280614_(this.f_96547_, this.f_96539_, this.titleLabelX, this.titleLabelY, 0x404040, false);
        guiGraphics.m_280614_(this.f_96547_, this.f_169604_, this.inventoryLabelX, this.inventoryLabelY, 0x404040, false);
    }

    private void m_280092_(GuiGraphics guiGraphics, Slot slot) {
        ItemStack stack = slot.m_7993_();
        if (!stack.m_41619_()) {
            guiGraphics.m_280203_(stack, slot.f_40220_, slot.f_40221_);
            guiGraphics.m_280370_(this.f_96547_, stack, slot.f_40220_, slot.f_40221_);
        }
    }

    /** The hovered slot's item tooltip, when nothing is carried. */
    protected void m_280072_(GuiGraphics guiGraphics, int mouseX, int mouseY) {
        if (this.f_97732_.m_142621_().m_41619_() && this.f_97734_ != null && this.f_97734_.m_6657_()) {
            guiGraphics.m_280153_(this.f_96547_, this.f_97734_.m_7993_(), mouseX, mouseY);
        }
    }

    /** The hovered slot follows the mouse between frames too. */
    @Override
    public void mouseMoved(double mouseX, double mouseY) {
        this.f_97734_ = this.findSlot(mouseX, mouseY);
    }

    private Slot findSlot(double mouseX, double mouseY) {
        for (Slot slot : this.f_97732_.f_38839_) {
            if (this.isHovering(slot, mouseX, mouseY) && slot.m_6659_()) {
                return slot;
            }
        }
        return null;
    }

    private boolean isHovering(Slot slot, double mouseX, double mouseY) {
        return this.m_6774_(slot.f_40220_, slot.f_40221_, 16, 16, mouseX, mouseY);
    }

    /** Whether the mouse is in the rectangle (panel coordinates), with one pixel of margin. */
    protected boolean m_6774_(int x, int y, int width, int height, double mouseX, double mouseY) {
        double px = mouseX - this.f_97735_;
        double py = mouseY - this.f_97736_;
        return px >= x - 1 && px < x + width + 1 && py >= y - 1 && py < y + height + 1;
    }

    protected boolean m_7467_(double mouseX, double mouseY, int guiLeft, int guiTop, int mouseButton) {
        return mouseX < guiLeft || mouseY < guiTop || mouseX >= guiLeft + this.f_97726_ || mouseY >= guiTop + this.f_97727_;
    }

    private int clickedSlotId(Slot slot, double mouseX, double mouseY, int button) {
        boolean outside = slot == null && this.m_7467_(mouseX, mouseY, this.f_97735_, this.f_97736_, button);
        if (outside) {
            return -999;
        }
        return slot == null ? -1 : slot.f_40219_;
    }

    /**
     * Left/right press: with an empty hand it picks up (shift: quick move; outside: throw); with a
     * carried stack it starts a drag that the release finishes.
     */
    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        if (super.m_6375_(mouseX, mouseY, button)) {
            return true;
        }
        Slot slot = this.findSlot(mouseX, mouseY);
        long now = System.currentTimeMillis();
        this.doubleclick = this.lastClickSlot == slot && slot != null && now - this.lastClickTime < 250L && this.lastClickButton == button;
        this.skipNextRelease = false;
        if (button == 0 || button == 1) {
            int slotId = this.clickedSlotId(slot, mouseX, mouseY, button);
            if (slotId != -1 && !this.isQuickCrafting) {
                if (this.f_97732_.m_142621_().m_41619_()) {
                    boolean quickMove = slotId != -999 && m_96638_();
                    ClickType type = slotId == -999 ? ClickType.THROW : quickMove ? ClickType.QUICK_MOVE : ClickType.PICKUP;
                    this.m_6597_(slot, slotId, button, type);
                    this.skipNextRelease = true;
                } else {
                    this.isQuickCrafting = true;
                    this.quickCraftingButton = button;
                    this.quickCraftingType = button;
                    this.f_97737_.clear();
                }
            }
        }
        this.lastClickSlot = slot;
        this.lastClickTime = now;
        this.lastClickButton = button;
        return true;
    }

    /** Dragging a carried stack over slots that can take it adds them to the spread. */
    @Override
    public boolean m_7979_(double mouseX, double mouseY, int button, double dragX, double dragY) {
        Slot slot = this.findSlot(mouseX, mouseY);
        ItemStack carried = this.f_97732_.m_142621_();
        if (this.isQuickCrafting && slot != null && !carried.m_41619_()
                && carried.m_41613_() > this.f_97737_.size()
                && AbstractContainerMenu.m_38899_(slot, carried, true) && slot.m_5857_(carried) && this.f_97732_.m_5622_(slot)) {
            this.f_97737_.add(slot);
        }
        return true;
    }

    /**
     * Release: a double click collects matching items; a drag over several slots spreads the
     * carried stack (QUICK_CRAFT start, one per slot, end); otherwise a carried stack is put down
     * on the slot (or dropped outside).
     */
    @Override
    public boolean m_6348_(double mouseX, double mouseY, int button) {
        super.m_6348_(mouseX, mouseY, button);
        Slot slot = this.findSlot(mouseX, mouseY);
        int slotId = this.clickedSlotId(slot, mouseX, mouseY, button);
        if (this.doubleclick && slot != null && button == 0) {
            this.m_6597_(slot, slotId, button, ClickType.PICKUP_ALL);
            this.doubleclick = false;
            this.lastClickTime = 0L;
        } else {
            if (this.isQuickCrafting && this.quickCraftingButton != button) {
                this.isQuickCrafting = false;
                this.f_97737_.clear();
                this.skipNextRelease = true;
                return true;
            }
            if (this.skipNextRelease) {
                this.skipNextRelease = false;
                return true;
            }
            if (this.isQuickCrafting && this.f_97737_.size() > 1) {
                this.m_6597_(null, -999, quickCraftMask(0, this.quickCraftingType), ClickType.QUICK_CRAFT);
                for (Slot target : this.f_97737_) {
                    this.m_6597_(target, target.f_40219_, quickCraftMask(1, this.quickCraftingType), ClickType.QUICK_CRAFT);
                }
                this.m_6597_(null, -999, quickCraftMask(2, this.quickCraftingType), ClickType.QUICK_CRAFT);
            } else if (!this.f_97732_.m_142621_().m_41619_()) {
                if (this.isQuickCrafting && this.f_97737_.size() == 1) {
                    slot = this.f_97737_.iterator().next();
                    slotId = slot.f_40219_;
                }
                if (slotId != -1) {
                    boolean quickMove = slotId != -999 && m_96638_();
                    this.m_6597_(slot, slotId, button, quickMove ? ClickType.QUICK_MOVE : ClickType.PICKUP);
                }
            }
        }
        if (this.f_97732_.m_142621_().m_41619_()) {
            this.lastClickTime = 0L;
        }
        this.isQuickCrafting = false;
        this.f_97737_.clear();
        return true;
    }

    /** QUICK_CRAFT button: stage (0 start, 1 add slot, 2 end) in the low two bits, drag type above. */
    private static int quickCraftMask(int stage, int type) {
        return stage & 3 | (type & 3) << 2;
    }

    /** Sends the click to the menu through the game mode (predicted here, run on the server). */
    protected void m_6597_(Slot slot, int slotId, int button, ClickType type) {
        if (slot != null) {
            slotId = slot.f_40219_;
        }
        this.f_96541_.f_91072_.m_171799_(this.f_97732_.f_38840_, slotId, button, type, this.f_96541_.f_91074_);
    }

    /**
     * Esc or the inventory key close; with the mouse over a slot, 1-9 and the offhand key swap it
     * with the hotbar/offhand, and the drop key throws from it (Ctrl: the whole stack). Any other
     * key is not used, so it goes on to InputEvent.Key.
     */
    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        if (super.m_7933_(keyCode, scanCode, modifiers)) {
            return true;
        }
        if (this.f_96541_.f_91066_.f_92092_.m_90832_(keyCode, scanCode)) {
            this.m_7379_();
            return true;
        }
        if (this.f_97732_.m_142621_().m_41619_() && this.f_97734_ != null) {
            if (this.f_96541_.f_91066_.f_92093_.m_90832_(keyCode, scanCode)) {
                this.m_6597_(this.f_97734_, this.f_97734_.f_40219_, 40, ClickType.SWAP);
                return true;
            }
            for (int i = 0; i < 9; i++) {
                if (this.f_96541_.f_91066_.keyHotbarSlots[i].m_90832_(keyCode, scanCode)) {
                    this.m_6597_(this.f_97734_, this.f_97734_.f_40219_, i, ClickType.SWAP);
                    return true;
                }
            }
        }
        if (this.f_97734_ != null && this.f_97734_.m_6657_() && this.f_96541_.f_91066_.f_92094_.m_90832_(keyCode, scanCode)) {
            this.m_6597_(this.f_97734_, this.f_97734_.f_40219_, m_96637_() ? 1 : 0, ClickType.THROW);
            return true;
        }
        return false;
    }

    @Override
    public void m_6574_(Minecraft minecraft, int width, int height) {
        super.m_6574_(minecraft, width, height);
    }

    @Override
    protected void repositionElements() {
        super.repositionElements();
    }

    @Override
    public void m_86600_() {
        super.m_86600_();
        this.m_181908_();
    }

    protected void m_181908_() {
    }

    /** The screen going away takes the client menu with it. */
    @Override
    public void m_7861_() {
        if (this.f_96541_ != null && this.f_96541_.f_91074_ != null) {
            this.f_97732_.m_6877_(this.f_96541_.f_91074_);
        }
    }

    /** Closing tells the server the container is closed. */
    @Override
    public void m_7379_() {
        if (this.f_96541_.f_91074_ != null) {
            this.f_96541_.f_91074_.m_6915_();
        }
        super.m_7379_();
    }

    @Override
    public boolean m_7043_() {
        return false;
    }
}
