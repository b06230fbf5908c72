// Stand-in of the host (Minecraft 1.20.1 / Forge) so the mod builds and runs here; not the real class.
package net.minecraft.client.gui.screens.inventory;

import org.joml.Quaternionf;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.SmithingMenu;

// Screen of a smithing table; an armour stand beside the slots shows the result.
public class SmithingScreen extends ItemCombinerScreen<SmithingMenu> {
    private static final ResourceLocation SMITHING_LOCATION = new ResourceLocation("minecraft", "textures/gui/container/smithing.png");
    // The preview stand's pose: tilted towards the viewer and turned to face it.
    public static final Quaternionf f_265867_ = new Quaternionf().rotationXYZ((float) Math.toRadians(25.0), 0.0F, (float) Math.PI);

    private ArmorStand armorStandPreview;

    public SmithingScreen(SmithingMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title, SMITHING_LOCATION);
        this.titleLabelX = 44;
        this.titleLabelY = 15;
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        this.armorStandPreview = new ArmorStand(this.f_96541_.f_91073_);
        updateArmorStandPreview();
    }

    @Override
    protected void m_181908_() {
        super.m_181908_();
        updateArmorStandPreview();
    }

    private void updateArmorStandPreview() {
        if (armorStandPreview != null) {
            armorStandPreview.setShownItem(this.f_97732_.m_38853_(this.f_97732_.m_266562_()).m_7993_());
        }
    }

    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        updateArmorStandPreview();
        super.m_88315_(guiGraphics, mouseX, mouseY, partialTick);
    }

    @Override
    protected void m_7286_(GuiGraphics guiGraphics, float partialTick, int mouseX, int mouseY) {
        super.m_7286_(guiGraphics, partialTick, mouseX, mouseY);
        if (armorStandPreview != null) {
            InventoryScreen.m_280432_(guiGraphics, this.f_97735_ + 141, this.f_97736_ + 75, 25, f_265867_, null, armorStandPreview);
        }
    }
}
