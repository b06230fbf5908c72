// Stand-in of the host (Minecraft 1.20.1 / Forge) so the mod builds and runs here; not the real class.
package net.minecraft.client.gui.screens.inventory;

import org.joml.Quaternionf;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.recipebook.RecipeBookComponent;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.InventoryMenu;

// The player's own inventory screen (armour, 2x2 crafting, the player's model).
public class InventoryScreen extends AbstractContainerScreen<InventoryMenu> {
    private static final ResourceLocation INVENTORY_LOCATION = new ResourceLocation("minecraft", "textures/gui/container/inventory.png");

    private final RecipeBookComponent recipeBookComponent = new RecipeBookComponent();

    public InventoryScreen(Player player) {
        super(player.f_36095_, player.m_150109_(), Component.m_237115_("container.crafting"));
        this.titleLabelX = 97;
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        this.f_97735_ = this.recipeBookComponent.updateScreenPosition(this.f_96543_, this.f_97726_);
        this.m_142416_(Button.m_253074_(Component.m_237113_(""), button -> {
            this.recipeBookComponent.toggleVisibility();
            this.f_97735_ = this.recipeBookComponent.updateScreenPosition(this.f_96543_, this.f_97726_);
            button.m_264152_(this.f_97735_ + 104, this.f_96544_ / 2 - 22);
        }).m_252987_(this.f_97735_ + 104, this.f_96544_ / 2 - 22, 20, 18).m_253136_());
    }

    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        this.m_280273_(guiGraphics);
        // Unlike the game's screen, the recipe book is never drawn here, though its button still
        // toggles it and moves the screen.
        super.m_88315_(guiGraphics, mouseX, mouseY, partialTick);
        this.m_280072_(guiGraphics, mouseX, mouseY);
    }

    @Override
    protected void m_280003_(GuiGraphics guiGraphics, int mouseX, int mouseY) {
        guiGraphics.m_280614_(this.f_96547_, this.f_96539_, this.titleLabelX, this.titleLabelY, 0x404040, false);
    }

    @Override
    protected void m_7286_(GuiGraphics guiGraphics, float partialTick, int mouseX, int mouseY) {
        guiGraphics.m_280218_(INVENTORY_LOCATION, this.f_97735_, this.f_97736_, 0, 0, this.f_97726_, this.f_97727_);
        m_274545_(guiGraphics, this.f_97735_ + 51, this.f_97736_ + 75, 30,
                (float) (this.f_97735_ + 51 - mouseX), (float) (this.f_97736_ + 75 - 50 - mouseY), this.f_96541_.f_91074_);
    }

    // Draws the entity at x, y (its feet) at the scale, looking towards the given offsets.
    public static void m_274545_(GuiGraphics guiGraphics, int x, int y, int scale, float lookX, float lookY, LivingEntity entity) {
        float yaw = (float) Math.atan(lookX / 40.0F);
        float pitch = (float) Math.atan(lookY / 40.0F);
        Quaternionf pose = new Quaternionf().rotateZ((float) Math.PI);
        Quaternionf camera = new Quaternionf().rotateX(pitch * 20.0F * ((float) Math.PI / 180.0F));
        pose.mul(camera);
        // The game's method instead turns the entity's own body, head and pitch toward the offsets
        // and restores them after drawing, but this stub only rotates the pose.
        pose.rotateY(yaw * 20.0F * ((float) Math.PI / 180.0F));
        m_280432_(guiGraphics, x, y, scale, pose, camera, entity);
    }

    // Draws the entity posed by the rotation (models are not drawn in the stand-in; the pose stack stays balanced).
    public static void m_280432_(GuiGraphics guiGraphics, int x, int y, int scale, Quaternionf pose, Quaternionf camera, LivingEntity entity) {
        // Scale, pose and camera are ignored here, while the game's method scales and rotates by
        // them before drawing.
        guiGraphics.m_280168_().m_85836_();
        guiGraphics.m_280168_().m_252880_((float) x, (float) y, 50.0F);
        guiGraphics.m_280168_().m_85849_();
    }
}
