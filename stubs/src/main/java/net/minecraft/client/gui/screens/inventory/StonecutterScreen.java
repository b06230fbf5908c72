// Stand-in of the host (Minecraft 1.20.1 / Forge) so the mod builds and runs here; not the real class.
package net.minecraft.client.gui.screens.inventory;

import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.StonecutterMenu;
import net.minecraft.world.item.crafting.StonecutterRecipe;

// Screen of a stonecutter: the input's recipes in a 4 x 3 grid with a scroll bar; a click picks one.
public class StonecutterScreen extends AbstractContainerScreen<StonecutterMenu> {
    private static final ResourceLocation BG_LOCATION = new ResourceLocation("minecraft", "textures/gui/container/stonecutter.png");
    private static final int COLUMNS = 4;
    private static final int ROWS = 3;
    private static final int RECIPES_X = 52;
    private static final int RECIPES_Y = 14;
    private static final int CELL_WIDTH = 16;
    private static final int CELL_HEIGHT = 18;
    private static final int SCROLLER_X = 119;
    private static final int SCROLLER_Y = 15;
    private static final int SCROLLER_HEIGHT = 54;

    private float scrollOffs;
    private boolean scrolling;
    private int startIndex;
    private boolean displayRecipes;

    public StonecutterScreen(StonecutterMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
        menu.registerUpdateListener(this::containerChanged);
        this.inventoryLabelY--;
    }

    private void containerChanged() {
        this.displayRecipes = this.f_97732_.hasInputItem();
        if (!this.displayRecipes) {
            this.scrollOffs = 0.0F;
            this.startIndex = 0;
        }
    }

    private int getOffscreenRows() {
        return (this.f_97732_.m_40340_() + COLUMNS - 1) / COLUMNS - ROWS;
    }

    private boolean isScrollBarActive() {
        return this.displayRecipes && this.f_97732_.m_40340_() > COLUMNS * ROWS;
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        this.scrolling = false;
        if (this.displayRecipes) {
            int left = this.f_97735_ + RECIPES_X;
            int top = this.f_97736_ + RECIPES_Y;
            for (int index = this.startIndex; index < this.startIndex + COLUMNS * ROWS; index++) {
                int local = index - this.startIndex;
                double x = mouseX - (left + local % COLUMNS * CELL_WIDTH);
                double y = mouseY - (top + local / COLUMNS * CELL_HEIGHT);
                if (x >= 0 && y >= 0 && x < CELL_WIDTH && y < CELL_HEIGHT
                        && this.f_97732_.m_6366_(this.f_96541_.f_91074_, index)) {
                    // Picking a recipe plays no sound in this stub, unlike Minecraft, whose
                    // stonecutter screen plays the recipe-select sound on this click.
                    this.f_96541_.f_91072_.m_105208_(this.f_97732_.f_38840_, index);
                    return true;
                }
            }
            int scrollerX = this.f_97735_ + SCROLLER_X;
            int scrollerY = this.f_97736_ + 9;
            if (mouseX >= scrollerX && mouseX < scrollerX + 12 && mouseY >= scrollerY && mouseY < scrollerY + SCROLLER_HEIGHT) {
                this.scrolling = true;
            }
        }
        return super.m_6375_(mouseX, mouseY, button);
    }

    @Override
    public boolean m_7979_(double mouseX, double mouseY, int button, double dragX, double dragY) {
        if (this.scrolling && isScrollBarActive()) {
            int top = this.f_97736_ + RECIPES_Y;
            int bottom = top + SCROLLER_HEIGHT;
            this.scrollOffs = ((float) mouseY - top - 7.5F) / ((bottom - top) - 15.0F);
            this.scrollOffs = Math.max(0.0F, Math.min(1.0F, this.scrollOffs));
            this.startIndex = (int) (this.scrollOffs * getOffscreenRows() + 0.5) * COLUMNS;
            return true;
        }
        return super.m_7979_(mouseX, mouseY, button, dragX, dragY);
    }

    @Override
    public boolean m_6050_(double mouseX, double mouseY, double amount) {
        if (isScrollBarActive()) {
            int rows = getOffscreenRows();
            this.scrollOffs = Math.max(0.0F, Math.min(1.0F, (float) (this.scrollOffs - amount / rows)));
            this.startIndex = (int) (this.scrollOffs * rows + 0.5) * COLUMNS;
        }
        return true;
    }

    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        this.m_280273_(guiGraphics);
        super.m_88315_(guiGraphics, mouseX, mouseY, partialTick);
        this.m_280072_(guiGraphics, mouseX, mouseY);
    }

    @Override
    protected void m_7286_(GuiGraphics guiGraphics, float partialTick, int mouseX, int mouseY) {
        int left = this.f_97735_;
        int top = this.f_97736_;
        guiGraphics.m_280218_(BG_LOCATION, left, top, 0, 0, this.f_97726_, this.f_97727_);
        int scroller = (int) (41.0F * this.scrollOffs);
        guiGraphics.m_280218_(BG_LOCATION, left + SCROLLER_X, top + SCROLLER_Y + scroller, 176 + (isScrollBarActive() ? 0 : 12), 0, 12, 15);
        if (!this.displayRecipes) {
            return;
        }
        // Recipes are drawn here as bare items, unlike Minecraft, which first draws a button
        // behind each one that marks the selected and the hovered recipe, and shows a tooltip for
        // the hovered recipe.
        List<StonecutterRecipe> recipes = this.f_97732_.m_40339_();
        int end = Math.min(recipes.size(), this.startIndex + COLUMNS * ROWS);
        for (int index = this.startIndex; index < end; index++) {
            int local = index - this.startIndex;
            int x = left + RECIPES_X + local % COLUMNS * CELL_WIDTH;
            int y = top + RECIPES_Y + local / COLUMNS * CELL_HEIGHT + 2;
            guiGraphics.m_280480_(recipes.get(index).m_8043_(this.f_96541_.f_91073_.m_9598_()), x, y);
        }
    }
}
