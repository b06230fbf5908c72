// Stand-in of the host (Minecraft 1.20.1 / Forge) so the mod builds and runs here; not the real class.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ServerboundRenameItemPacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AnvilMenu;
import net.minecraft.world.item.ItemStack;

// Screen of an anvil. Typing edits the new name of the left item (backspace deletes); the cost is shown.
public class AnvilScreen extends ItemCombinerScreen<AnvilMenu> {
    private static final ResourceLocation ANVIL_LOCATION = new ResourceLocation("minecraft", "textures/gui/container/anvil.png");
    private static final int KEY_ESCAPE = 256;
    private static final int KEY_BACKSPACE = 259;

    private final Player player;
    private String name = "";
    private ItemStack nameSource = ItemStack.f_41583_;

    public AnvilScreen(AnvilMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title, ANVIL_LOCATION);
        this.player = inventory.f_35978_;
        this.titleLabelX = 60;
    }

    // The name being typed; it starts over from the item's name when the left item changes.
    public String getName() {
        ItemStack stack = this.f_97732_.m_38853_(0).m_7993_();
        if (!ItemStack.m_41728_(stack, nameSource)) {
            nameSource = stack.m_41777_();
            name = stack.m_41619_() ? "" : stack.m_41786_().getString();
        }
        return name;
    }

    private void rename(String value) {
        this.name = value;
        ItemStack stack = this.f_97732_.m_38853_(0).m_7993_();
        String sent = !stack.m_41788_() && value.equals(stack.m_41786_().getString()) ? "" : value;
        if (this.f_97732_.m_39020_(sent)) {
            this.f_96541_.f_91074_.f_108617_.m_104955_(new ServerboundRenameItemPacket(sent));
        }
    }

    @Override
    public boolean m_5534_(char codePoint, int modifiers) {
        if (!this.f_97732_.m_38853_(0).m_6657_() || Character.isISOControl(codePoint)
                || getName().length() >= AnvilMenu.MAX_NAME_LENGTH) {
            return super.m_5534_(codePoint, modifiers);
        }
        rename(getName() + codePoint);
        return true;
    }

    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        if (keyCode == KEY_ESCAPE || !this.f_97732_.m_38853_(0).m_6657_()) {
            return super.m_7933_(keyCode, scanCode, modifiers);
        }
        // While there is an item to rename, keys edit the name (so the inventory key does not close).
        if (keyCode == KEY_BACKSPACE && !getName().isEmpty()) {
            rename(name.substring(0, name.length() - 1));
        }
        return true;
    }

    @Override
    protected void m_280003_(GuiGraphics guiGraphics, int mouseX, int mouseY) {
        super.m_280003_(guiGraphics, mouseX, mouseY);
        if (this.f_97732_.m_38853_(0).m_6657_()) {
            guiGraphics.m_280056_(this.f_96547_, getName(), 62, 24, 0xFFFFFF, false);
        }
        int cost = this.f_97732_.m_39028_();
        if (cost <= 0) {
            return;
        }
        boolean tooExpensive = cost >= 40 && !this.player.m_150110_().f_35937_;
        Component text = tooExpensive
                ? Component.m_237115_("container.repair.expensive")
                : Component.m_237110_("container.repair.cost", cost);
        int color = tooExpensive || !this.f_97732_.m_38853_(2).m_8010_(this.player) ? 0xFF6060 : 0x80FF20;
        int x = this.f_97726_ - 8 - this.f_96547_.m_92852_(text) - 2;
        guiGraphics.m_280614_(this.f_96547_, text, x, 69, color, true);
    }
}
