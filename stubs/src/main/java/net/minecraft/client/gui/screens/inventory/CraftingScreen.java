// Stand-in of the host (Minecraft 1.20.1 / Forge) so the mod builds and runs here; not the real class.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.recipebook.RecipeBookComponent;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.CraftingMenu;

// Screen of a crafting table, with the recipe book and its 20x18 toggle button.
public class CraftingScreen extends AbstractContainerScreen<CraftingMenu> {
    private static final ResourceLocation CRAFTING_TABLE_LOCATION = new ResourceLocation("minecraft", "textures/gui/container/crafting_table.png");

    private final RecipeBookComponent f_98444_ = new RecipeBookComponent();
    // Whether the screen is too narrow to show the book beside the grid.
    private boolean f_98445_;

    public CraftingScreen(CraftingMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        this.f_98445_ = this.f_96543_ < 379;
        this.f_97735_ = this.f_98444_.updateScreenPosition(this.f_96543_, this.f_97726_);
        this.m_142416_(Button.m_253074_(Component.m_237113_(""), button -> {
            this.f_98444_.toggleVisibility();
            this.f_97735_ = this.f_98444_.updateScreenPosition(this.f_96543_, this.f_97726_);
            button.m_264152_(this.f_97735_ + 5, this.f_96544_ / 2 - 49);
        }).m_252987_(this.f_97735_ + 5, this.f_96544_ / 2 - 49, 20, 18).m_253136_());
        this.titleLabelX = 29;
    }

    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        this.m_280273_(guiGraphics);
        if (this.f_98444_.m_100385_() && this.f_98445_) {
            // A narrow screen shows the book instead of the grid.
            this.m_7286_(guiGraphics, partialTick, mouseX, mouseY);
            this.f_98444_.m_88315_(guiGraphics, mouseX, mouseY, partialTick);
        } else {
            this.f_98444_.m_88315_(guiGraphics, mouseX, mouseY, partialTick);
            super.m_88315_(guiGraphics, mouseX, mouseY, partialTick);
            this.f_98444_.m_280128_(guiGraphics, this.f_97735_, this.f_97736_, true, partialTick);
        }
        this.m_280072_(guiGraphics, mouseX, mouseY);
        this.f_98444_.m_280545_(guiGraphics, this.f_97735_, this.f_97736_, mouseX, mouseY);
    }

    @Override
    protected void m_7286_(GuiGraphics guiGraphics, float partialTick, int mouseX, int mouseY) {
        guiGraphics.m_280218_(CRAFTING_TABLE_LOCATION, this.f_97735_, this.f_97736_, 0, 0, this.f_97726_, this.f_97727_);
    }

    // Slots hidden behind the book on a narrow screen cannot be hovered.
    @Override
    protected boolean m_6774_(int x, int y, int width, int height, double mouseX, double mouseY) {
        return (!this.f_98445_ || !this.f_98444_.m_100385_()) && super.m_6774_(x, y, width, height, mouseX, mouseY);
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        return this.f_98445_ && this.f_98444_.m_100385_() || super.m_6375_(mouseX, mouseY, button);
    }

    // A click on the open book is not outside the screen.
    @Override
    protected boolean m_7467_(double mouseX, double mouseY, int guiLeft, int guiTop, int mouseButton) {
        boolean outside = super.m_7467_(mouseX, mouseY, guiLeft, guiTop, mouseButton);
        boolean onBook = this.f_98444_.m_100385_() && mouseX >= guiLeft - 147 && mouseX < guiLeft
                && mouseY >= guiTop && mouseY < guiTop + this.f_97727_;
        return outside && !onBook;
    }
}
