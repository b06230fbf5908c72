// Stand-in of the host (Minecraft 1.20.1 / Forge) so the mod builds and runs here; not the real class.
package net.minecraft.client.gui.screens.inventory;

import java.util.List;

import com.mojang.datafixers.util.Pair;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.core.Holder;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.LoomMenu;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BannerPattern;

// Screen of a loom: the offered patterns in a 4 x 4 grid with a scroll bar and the resulting banner's preview.
public class LoomScreen extends AbstractContainerScreen<LoomMenu> {
    private static final ResourceLocation BG_LOCATION = new ResourceLocation("minecraft", "textures/gui/container/loom.png");
    private static final int COLUMNS = 4;
    private static final int ROWS = 4;
    private static final int PATTERNS_X = 60;
    private static final int PATTERNS_Y = 13;
    private static final int CELL_SIZE = 14;
    private static final int SCROLLER_X = 119;
    private static final int SCROLLER_HEIGHT = 56;

    private final ModelPart flag = new ModelPart();
    private List<Pair<Holder<BannerPattern>, DyeColor>> resultBannerPatterns;
    private float scrollOffs;
    private boolean hasMaxPatterns;
    private boolean displayPatterns;
    private boolean scrolling;
    private int startRow;

    public LoomScreen(LoomMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
        menu.registerUpdateListener(this::containerChanged);
        this.titleLabelY -= 2;
    }

    private void containerChanged() {
        ItemStack result = this.f_97732_.getResultSlot().m_7993_();
        if (result.m_41619_()) {
            this.resultBannerPatterns = null;
        } else {
            DyeColor base = LoomMenu.bannerColor(result);
            this.resultBannerPatterns = BannerPattern.createPatterns(base == null ? DyeColor.WHITE : base, BannerPattern.patternsTag(result));
        }
        ItemStack banner = this.f_97732_.m_38853_(0).m_7993_();
        this.hasMaxPatterns = BannerPattern.patternsTag(banner).size() >= BannerPattern.MAX_PATTERNS;
        this.displayPatterns = !this.f_97732_.m_219995_().isEmpty();
        if (!this.displayPatterns) {
            this.startRow = 0;
            this.scrollOffs = 0.0F;
        } else {
            this.startRow = Math.max(0, Math.min(this.startRow, totalRowCount() - ROWS));
        }
    }

    private int totalRowCount() {
        return (this.f_97732_.m_219995_().size() + COLUMNS - 1) / COLUMNS;
    }

    private int offscreenRows() {
        return totalRowCount() - ROWS;
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        this.scrolling = false;
        if (this.displayPatterns) {
            int left = this.f_97735_ + PATTERNS_X;
            int top = this.f_97736_ + PATTERNS_Y;
            for (int row = 0; row < ROWS; row++) {
                for (int col = 0; col < COLUMNS; col++) {
                    double x = mouseX - (left + col * CELL_SIZE);
                    double y = mouseY - (top + row * CELL_SIZE);
                    int index = (row + this.startRow) * COLUMNS + col;
                    if (x >= 0 && y >= 0 && x < CELL_SIZE && y < CELL_SIZE
                            && this.f_97732_.m_6366_(this.f_96541_.f_91074_, index)) {
                        // Picking a pattern plays no sound in this stub, unlike Minecraft, whose
                        // loom screen plays the pattern-select sound on this click.
                        this.f_96541_.f_91072_.m_105208_(this.f_97732_.f_38840_, index);
                        return true;
                    }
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
        int rows = offscreenRows();
        if (this.scrolling && this.displayPatterns && rows > 0) {
            int top = this.f_97736_ + PATTERNS_Y;
            int bottom = top + SCROLLER_HEIGHT;
            this.scrollOffs = ((float) mouseY - top - 7.5F) / ((bottom - top) - 15.0F);
            this.scrollOffs = Math.max(0.0F, Math.min(1.0F, this.scrollOffs));
            this.startRow = Math.max((int) (this.scrollOffs * rows + 0.5), 0);
            return true;
        }
        return super.m_7979_(mouseX, mouseY, button, dragX, dragY);
    }

    @Override
    public boolean m_6050_(double mouseX, double mouseY, double amount) {
        int rows = offscreenRows();
        if (this.displayPatterns && rows > 0) {
            this.scrollOffs = Math.max(0.0F, Math.min(1.0F, (float) (this.scrollOffs - amount / rows)));
            this.startRow = Math.max((int) (this.scrollOffs * rows + 0.5F), 0);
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
        guiGraphics.m_280218_(BG_LOCATION, left + SCROLLER_X, top + PATTERNS_Y + scroller, 232 + (this.displayPatterns ? 0 : 12), 0, 12, 15);
        if (this.hasMaxPatterns) {
            guiGraphics.m_280218_(BG_LOCATION, left + 139, top + 47, this.f_97726_, 0, 17, 16);
        }
        // The result banner held in resultBannerPatterns is never drawn in this stub, unlike
        // Minecraft, which shows it as a banner preview beside the grid.
        if (!this.displayPatterns) {
            return;
        }
        List<Holder<BannerPattern>> patterns = this.f_97732_.m_219995_();
        for (int row = 0; row < ROWS; row++) {
            for (int col = 0; col < COLUMNS; col++) {
                int index = (row + this.startRow) * COLUMNS + col;
                if (index >= patterns.size()) {
                    return;
                }
                int x = left + PATTERNS_X + col * CELL_SIZE;
                int y = top + PATTERNS_Y + row * CELL_SIZE;
                boolean selected = index == this.f_97732_.m_39891_();
                // A cell here looks either plain or selected, unlike Minecraft, which also
                // highlights the cell under the mouse.
                guiGraphics.m_280218_(BG_LOCATION, x, y, 0, this.f_97727_ + (selected ? CELL_SIZE : 0), CELL_SIZE, CELL_SIZE);
                renderPattern(guiGraphics, patterns.get(index), x, y);
            }
        }
    }

    // One pattern on a small banner inside a grid cell (models are not drawn in the stand-in).
    private void renderPattern(GuiGraphics guiGraphics, Holder<BannerPattern> pattern, int x, int y) {
        guiGraphics.m_280168_().m_85836_();
        guiGraphics.m_280168_().m_252880_(x + 0.5F, y + 16.0F, 0.0F);
        guiGraphics.m_280168_().m_85841_(6.0F, -6.0F, 1.0F);
        guiGraphics.m_280168_().m_85849_();
    }
}
