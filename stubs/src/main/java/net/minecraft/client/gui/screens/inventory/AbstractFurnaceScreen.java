// Stand-in of the host (Minecraft 1.20.1 / Forge) so the mod builds and runs here; not the real class.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.recipebook.RecipeBookComponent;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractFurnaceMenu;

// Screen of a furnace-like block: the flame shows the fuel left, the arrow the cooking progress.
public abstract class AbstractFurnaceScreen<T extends AbstractFurnaceMenu> extends AbstractContainerScreen<T> {
    private final ResourceLocation texture;
    private final RecipeBookComponent recipeBookComponent = new RecipeBookComponent();

    protected AbstractFurnaceScreen(T menu, Inventory inventory, Component title, ResourceLocation texture) {
        super(menu, inventory, title);
        this.texture = texture;
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        this.f_97735_ = this.recipeBookComponent.updateScreenPosition(this.f_96543_, this.f_97726_);
        // The recipe book toggle is a plain unlabeled button, unlike the real screen's button,
        // which shows the recipe book icon.
        this.m_142416_(Button.m_253074_(Component.m_237113_(""), button -> {
            this.recipeBookComponent.toggleVisibility();
            this.f_97735_ = this.recipeBookComponent.updateScreenPosition(this.f_96543_, this.f_97726_);
            button.m_264152_(this.f_97735_ + 20, this.f_96544_ / 2 - 49);
        }).m_252987_(this.f_97735_ + 20, this.f_96544_ / 2 - 49, 20, 18).m_253136_());
        this.titleLabelX = (this.f_97726_ - this.f_96547_.m_92852_(this.f_96539_)) / 2;
    }

    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        this.m_280273_(guiGraphics);
        // No recipe book panel, ghost recipe or recipe book tooltip is drawn here, unlike the real
        // screen.
        super.m_88315_(guiGraphics, mouseX, mouseY, partialTick);
        this.m_280072_(guiGraphics, mouseX, mouseY);
    }

    @Override
    protected void m_7286_(GuiGraphics guiGraphics, float partialTick, int mouseX, int mouseY) {
        int left = this.f_97735_;
        int top = this.f_97736_;
        guiGraphics.m_280218_(texture, left, top, 0, 0, this.f_97726_, this.f_97727_);
        if (this.f_97732_.isLit()) {
            int flame = this.f_97732_.m_38996_();
            guiGraphics.m_280218_(texture, left + 56, top + 36 + 12 - flame, 176, 12 - flame, 14, flame + 1);
        }
        guiGraphics.m_280218_(texture, left + 79, top + 34, 176, 14, this.f_97732_.m_38995_() + 1, 16);
    }
}
