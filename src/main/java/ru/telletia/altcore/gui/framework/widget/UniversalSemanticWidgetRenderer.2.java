package ru.telletia.altcore.gui.framework.widget;

import com.mojang.blaze3d.platform.Lighting;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.gui.screens.inventory.AbstractFurnaceScreen;
import net.minecraft.client.gui.screens.inventory.AnvilScreen;
import net.minecraft.client.gui.screens.inventory.BeaconScreen;
import net.minecraft.client.gui.screens.inventory.BrewingStandScreen;
import net.minecraft.client.gui.screens.inventory.CartographyTableScreen;
import net.minecraft.client.gui.screens.inventory.EnchantmentScreen;
import net.minecraft.client.gui.screens.inventory.GrindstoneScreen;
import net.minecraft.client.gui.screens.inventory.HorseInventoryScreen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.client.gui.screens.inventory.LoomScreen;
import net.minecraft.client.gui.screens.inventory.MerchantScreen;
import net.minecraft.client.gui.screens.inventory.SmithingScreen;
import net.minecraft.client.gui.screens.inventory.StonecutterScreen;
import net.minecraft.client.renderer.blockentity.BannerRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.resources.model.ModelBakery;
import net.minecraft.world.entity.animal.horse.AbstractHorse;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import ru.telletia.altcore.Config.DisplayStyleConfig;
import ru.telletia.altcore.Config.PanelStyle;
import ru.telletia.altcore.InventorySystem.gui.DisplayStyleRenderer;
import ru.telletia.altcore.gui.framework.UniversalGuiContext;
import ru.telletia.altcore.gui.framework.coords.UniversalLayoutTransform;
import ru.telletia.altcore.gui.framework.frame.UniversalRenderFrameSnapshot;
import ru.telletia.altcore.gui.framework.semantic.UniversalSemanticRegion;
import ru.telletia.altcore.gui.framework.semantic.UniversalSemanticRegionType;
import ru.telletia.altcore.gui.framework.semantic.UniversalSemanticSelectionSupport;
import ru.telletia.altcore.mixin.EnchantmentScreenAccessor;
import ru.telletia.altcore.mixin.HorseInventoryScreenAccessor;
import ru.telletia.altcore.mixin.LoomScreenAccessor;
import ru.telletia.altcore.mixin.SmithingScreenAccessor;
import ru.telletia.altcore.mixin.StonecutterScreenAccessor;

/**
 * Draws the widgets that stand in for vanilla container-screen parts. Each semantic region of the
 * frame snapshot is drawn by its type, along with screen-specific decorations, hammers and hover
 * tooltips.
 */
@OnlyIn(Dist.CLIENT)
public final class UniversalSemanticWidgetRenderer {
    /**
     * Screen-level decorations go first, then the per-region widgets, and hover tooltips last so
     * they sit on top. Nothing is drawn when the screen has no client instance.
     */
    public void render(AbstractContainerScreen<?> screen, UniversalGuiContext context, UniversalRenderFrameSnapshot snapshot, GuiGraphics guiGraphics) {
        AbstractContainerMenu menu = screen.m_6262_();
        Minecraft minecraft = screen.getMinecraft();
        if (minecraft == null) {
            return;
        }
        // The clipper is cleared on entry and again in the finally block. A scissor left over from
        // an earlier frame, or from a widget that threw, cannot clip this frame or the next
        // screen.
        context.getViewportClipper().clear(guiGraphics);
        try {
            if (screen instanceof BeaconScreen beaconScreen) {
                renderBeaconDecorations(beaconScreen, context, guiGraphics);
            }
            if (screen instanceof SmithingScreen smithingScreen) {
                renderSmithingOperations(smithingScreen, context, guiGraphics);
            }
            if (screen instanceof GrindstoneScreen grindstoneScreen) {
                renderGrindstoneOperations(grindstoneScreen, context, guiGraphics);
            }
            if (screen instanceof CartographyTableScreen cartographyTableScreen) {
                renderCartographyOperations(cartographyTableScreen, context, guiGraphics);
            }
            if (screen instanceof BrewingStandScreen brewingStandScreen) {
                renderBrewingDecorations(brewingStandScreen, context, guiGraphics);
            }
            if (screen instanceof MerchantScreen merchantScreen) {
                renderMerchantOperations(merchantScreen, context, guiGraphics);
                renderMerchantLabels(merchantScreen, context, guiGraphics);
            }
            for (UniversalSemanticRegion region : snapshot.semanticRegions()) {
                // Furnace screens never get the generic progress or fuel widgets, even when the
                // snapshot has those regions.
                if (screen instanceof AbstractFurnaceScreen && (region.type() == UniversalSemanticRegionType.PROGRESS_REGION || region.type() == UniversalSemanticRegionType.FUEL_REGION)) {
                    continue;
                }
                if (!region.isVisible(context)) {
                    continue;
                }
                int renderX = region.screenX(screen, context);
                int renderY = region.screenY(screen, context);
                UniversalLayoutTransform.Rect clipRect = region.clipRect(screen, context);
                // Only panel-owned regions are scissored. The same flag tells track drawing that
                // it is contained.
                boolean clipped = region.panelOwned();
                if (clipped) {
                    // Every push here is matched by the pop in the finally block below, so a
                    // throwing widget leaves the scissor stack balanced.
                    context.getViewportClipper().pushScissor(guiGraphics, clipRect);
                }
                try {
                    switch (region.type()) {
                        case PROGRESS_REGION -> {
                            double progress = readProgress(menu);
                            // Brewing stands read the same menu progress but draw their own widget
                            // instead of the generic track and bar.
                            if (screen instanceof BrewingStandScreen brewingStandScreen) {
                                renderBrewingProgress(brewingStandScreen, context, guiGraphics, progress);
                            } else {
                                WidgetColors colors = universalWidgetColors();
                                renderTrack(guiGraphics, renderX, renderY, region.width(), region.height(), clipped, colors.previewColor(), colors.furnaceProgressBackgroundColor());
                                renderProgressTowardOutput(screen, context, guiGraphics, renderX, renderY, region.width(), region.height(), progress, colors.furnaceProgressColor());
                            }
                        }
                        case FUEL_REGION -> {
                            double progress = readFuel(menu);
                            if (screen instanceof BrewingStandScreen brewingStandScreen) {
                                renderBrewingFuel(brewingStandScreen, context, guiGraphics, renderX, renderY, region.width(), region.height(), progress);
                            } else {
                                WidgetColors colors = universalWidgetColors();
                                renderTrack(guiGraphics, renderX, renderY, region.width(), region.height(), clipped, colors.previewColor(), colors.furnaceFuelProgressBackgroundColor());
                                renderDirectionalProgress(guiGraphics, renderX, renderY, region.width(), region.height(), progress, colors.furnaceFuelProgressColor());
                            }
                        }
                        case BREWING_BUBBLE -> {
                            if (screen instanceof BrewingStandScreen brewingStandScreen) {
                                renderBrewingBubble(brewingStandScreen, context, guiGraphics, renderX, renderY, region.width(), region.height());
                            } else {
                                renderBrewingBubble(menu, guiGraphics, renderX, renderY, region.width(), region.height());
                            }
                        }
                        case RECIPE_SELECTION -> {
                            if (screen instanceof StonecutterScreen stonecutterScreen) {
                                renderStonecutterRecipes(stonecutterScreen, context, guiGraphics, renderX, renderY, region.width(), region.height());
                            }
                        }
                        case SCROLL_REGION -> renderScrollRegion(screen, context, guiGraphics, renderX, renderY, region.width(), region.height(), clipped);
                        case PATTERN_SELECTION -> {
                            if (screen instanceof LoomScreen loomScreen) {
                                renderLoomPatterns(loomScreen, context, guiGraphics, renderX, renderY, region.width(), region.height());
                            }
                        }
                        case PREVIEW_CANVAS -> renderPreview(screen, context, region, guiGraphics, renderX, renderY, clipped);
                        case ENCHANT_OPTION -> {
                            if (screen instanceof EnchantmentScreen enchantmentScreen) {
                                renderEnchantOption(enchantmentScreen, context, region, guiGraphics, renderX, renderY);
                            }
                        }
                        case MERCHANT_OFFERS -> {
                            if (screen instanceof MerchantScreen merchantScreen) {
                                renderMerchantOffers(merchantScreen, context, guiGraphics, renderX, renderY, region.width(), region.height(), clipped);
                            }
                        }
                        case MERCHANT_PROGRESS -> {
                            if (screen instanceof MerchantScreen merchantScreen) {
                                renderMerchantProgress(merchantScreen, guiGraphics, renderX, renderY, region.width(), region.height(), clipped);
                            }
                        }
                        case BEACON_EFFECT_BUTTON -> {
                            if (screen instanceof BeaconScreen beaconScreen) {
                                renderBeaconButton(beaconScreen, context, region, guiGraphics, renderX, renderY);
                            }
                        }
                        // Confirm and cancel regions share the beacon button renderer, so they
                        // draw nothing on other screens.
                        case CONFIRM_BUTTON, CANCEL_BUTTON -> {
                            if (screen instanceof BeaconScreen beaconScreen) {
                                renderBeaconButton(beaconScreen, context, region, guiGraphics, renderX, renderY);
                            }
                        }
                        case TEXT_INPUT -> {
                            if (screen instanceof AnvilScreen anvilScreen) {
                                renderAnvilTextField(anvilScreen, context, guiGraphics, renderX, renderY, region.width(), region.height(), clipped);
                            }
                        }
                        case STATUS_ICON -> renderStatusIcon(screen, context, region, guiGraphics, renderX, renderY);
                        default -> {
                        }
                    }
                } finally {
                    if (clipped) {
                        context.getViewportClipper().popScissor(guiGraphics);
                    }
                }
            }
            // Hammers are drawn after the region loop and outside any region scissor, so they
            // overlay the widgets unclipped.
            if (screen instanceof AnvilScreen anvilScreen) {
                renderAnvilHammer(anvilScreen, context, guiGraphics);
            }
            if (screen instanceof SmithingScreen smithingScreen) {
                renderSmithingHammer(smithingScreen, context, guiGraphics);
            }
            renderHoverTooltips(screen, context, snapshot, guiGraphics);
        } finally {
            context.getViewportClipper().clear(guiGraphics);
        }
    }

    /**
     * When scroll metrics cannot be resolved for this screen, only an empty track is drawn in the
     * region.
     */
    private void renderScrollRegion(AbstractContainerScreen<?> screen, UniversalGuiContext context, GuiGraphics guiGraphics, int x, int y, int width, int height, boolean contained) {
        UniversalSemanticScrollSupport.ScrollMetrics metrics = UniversalSemanticScrollSupport.resolve(screen, context);
        if (metrics != null) {
            renderSemanticScrollbar(context, guiGraphics, x, y, width, height, metrics);
            return;
        }
        renderTrack(guiGraphics, x, y, width, height, contained);
    }

    private void renderSemanticScrollbar(UniversalGuiContext context, GuiGraphics guiGraphics, int x, int y, int width, int height, UniversalSemanticScrollSupport.ScrollMetrics metrics) {
        // The last mouse position is rounded to whole pixels so hover tests match the integer
        // layout.
        int mouseX = (int) Math.round(context.getInputState().getLastMouseX());
        int mouseY = (int) Math.round(context.getInputState().getLastMouseY());
        PanelStyle style = DisplayStyleConfig.getStyle(DisplayStyleConfig.DisplaySection.UNIVERSAL);
        int trackX = UniversalSemanticScrollSupport.trackX(x, width);
        DisplayStyleRenderer.renderScrollbar(guiGraphics, trackX, y, height, metrics.progress(), metrics.visibleRows(), metrics.totalRows(), mouseX, mouseY, style);
    }

    private void renderStonecutterRecipes(StonecutterScreen screen, UniversalGuiContext context, GuiGraphics guiGraphics, int x, int y, int width, int height) {
        StonecutterScreenAccessor accessor = (StonecutterScreenAccessor) screen;
        UniversalSemanticSelectionSupport.SelectionLayout layout = UniversalSemanticSelectionSupport.resolve(screen);
        // With recipes hidden the empty selection area is still drawn, so the region never
        // disappears.
        if (!accessor.altcore$isDisplayRecipes()) {
            renderSelectionAreaTrack(guiGraphics, x, y, width, height, true);
            return;
        }
        renderSelectionAreaTrack(guiGraphics, x, y, width, height, true);
        int mouseX = (int) Math.round(context.getInputState().getLastMouseX());
        int mouseY = (int) Math.round(context.getInputState().getLastMouseY());
        int startIndex = accessor.altcore$getStartIndex();
        // At most 12 recipes are drawn, starting at the scroll offset and capped by the recipe
        // count. For example, 20 recipes with start 16 draw indices 16 to 19.
        int visibleEnd = Math.min(screen.m_6262_().m_40340_(), startIndex + 12);
        for (int index = startIndex; index < visibleEnd; index++) {
            int localIndex = index - startIndex;
            // Cells are placed by position within the visible page, not by absolute index. With 4
            // columns, local index 5 lands in column 1, row 1.
            int cellX = x + layout.cellOffsetX() + (localIndex % layout.columns()) * layout.cellWidth();
            int cellY = y + layout.cellOffsetY() + (localIndex / layout.columns()) * layout.cellHeight();
            // Hover bounds are half-open, so a pointer on the shared edge of two cells hovers only
            // the right or lower one.
            boolean hovered = mouseX >= cellX && mouseX < cellX + layout.cellWidth() && mouseY >= cellY && mouseY < cellY + layout.cellHeight();
            boolean selected = index == screen.m_6262_().m_40338_();
            renderSelectionCell(guiGraphics, cellX, cellY, layout.cellWidth(), layout.cellHeight(), selected, hovered);
            ItemStack result = screen.m_6262_().m_40339_().get(index).m_8043_(screen.getMinecraft().f_91073_.m_9598_());
            guiGraphics.m_280480_(result, cellX + layout.contentInsetX(), cellY + layout.contentInsetY());
        }
    }

    private void renderLoomPatterns(LoomScreen screen, UniversalGuiContext context, GuiGraphics guiGraphics, int x, int y, int width, int height) {
        LoomScreenAccessor accessor = (LoomScreenAccessor) screen;
        UniversalSemanticSelectionSupport.SelectionLayout layout = UniversalSemanticSelectionSupport.resolve(screen);
        // The track is drawn before the visibility check, so an empty loom still shows its
        // selection area.
        renderSelectionAreaTrack(guiGraphics, x, y, width, height, true);
        if (!accessor.altcore$isDisplayPatterns()) {
            return;
        }
        int mouseX = (int) Math.round(context.getInputState().getLastMouseX());
        int mouseY = (int) Math.round(context.getInputState().getLastMouseY());
        List<?> patterns = screen.m_6262_().m_219995_();
        for (int row = 0; row < layout.visibleRows(); row++) {
            for (int col = 0; col < layout.columns(); col++) {
                // Pattern index is the absolute row times the column count plus the column. With
                // start row 1, 4 columns, row 0 and column 2, the index is 6.
                int patternIndex = (accessor.altcore$getStartRow() + row) * layout.columns() + col;
                // Indices only grow through the loop, so the first index past the list ends all
                // drawing.
                if (patternIndex >= patterns.size()) {
                    return;
                }
                int cellX = x + layout.cellOffsetX() + col * layout.cellWidth();
                int cellY = y + layout.cellOffsetY() + row * layout.cellHeight();
                boolean hovered = mouseX >= cellX && mouseX < cellX + layout.cellWidth() && mouseY >= cellY && mouseY < cellY + layout.cellHeight();
                boolean selected = patternIndex == screen.m_6262_().m_39891_();
                renderSelectionCell(guiGraphics, cellX, cellY, layout.cellWidth(), layout.cellHeight(), selected, hovered);
                accessor.altcore$callRenderPattern(guiGraphics, screen.m_6262_().m_219995_().get(patternIndex), cellX + layout.contentInsetX(), cellY + layout.contentInsetY());
            }
        }
    }

    /**
     * Only the first matching screen type draws a preview. Other screens get nothing for this
     * region.
     */
    private void renderPreview(AbstractContainerScreen<?> screen, UniversalGuiContext context, UniversalSemanticRegion region, GuiGraphics guiGraphics, int x, int y, boolean contained) {
        if (screen instanceof EnchantmentScreen enchantmentScreen) {
            ((EnchantmentScreenAccessor) enchantmentScreen).altcore$callRenderBook(guiGraphics, x - 14, y - 14, enchantmentScreen.getMinecraft().m_91296_());
            return;
        }
        if (screen instanceof SmithingScreen smithingScreen) {
            renderSmithingPreview(smithingScreen, guiGraphics, x, y, region.width(), region.height(), contained);
            return;
        }
        if (screen instanceof LoomScreen loomScreen) {
            renderLoomPreview(loomScreen, guiGraphics, x, y, region.width(), region.height());
            return;
        }
        if (screen instanceof CartographyTableScreen cartographyTableScreen) {
            renderCartographyPreview(cartographyTableScreen, guiGraphics, x, y, contained);
            return;
        }
        if (screen instanceof HorseInventoryScreen horseInventoryScreen) {
            renderAnimalPreview(horseInventoryScreen, context, guiGraphics, x, y, region.width(), region.height(), contained);
        }
    }

    private void renderAnimalPreview(HorseInventoryScreen screen, UniversalGuiContext context, GuiGraphics guiGraphics, int x, int y, int width, int height, boolean contained) {
        // Sizes are clamped to at least 1 so a zero or negative region still yields a positive
        // frame.
        int frameWidth = Math.max(1, width);
        int frameHeight = Math.max(1, height);
        // The frame is drawn even when there is no horse, so the region stays visible.
        renderTrack(guiGraphics, x, y, frameWidth, frameHeight, contained);
        AbstractHorse horse = ((HorseInventoryScreenAccessor) screen).altcore$getHorse();
        if (horse == null) {
            return;
        }
        int entityCenterX = x + Math.round(frameWidth / 2.0F);
        int entityBottomMargin = 11;
        // The entity stands 11 pixels above the frame bottom, or on the frame top when the frame
        // is shorter than that.
        int entityBottomY = y + Math.max(0, frameHeight - entityBottomMargin);
        int entityScale = 17;
        float mouseX = Math.round(context.getInputState().getLastMouseX());
        float mouseY = Math.round(context.getInputState().getLastMouseY());
        // The entity looks toward the pointer, scaled by 0.1. With the center at 100 and the mouse
        // at 60, lookX is 4.0. lookY is measured from a point 20 pixels above the entity's feet.
        float lookX = (float) (entityCenterX - mouseX) * 0.1F;
        float lookY = (float) (entityBottomY - 20 - mouseY) * 0.1F;
        InventoryScreen.m_274545_(guiGraphics, entityCenterX, entityBottomY, entityScale, lookX, lookY, horse);
    }

    private void renderLoomPreview(LoomScreen screen, GuiGraphics guiGraphics, int x, int y, int width, int height) {
        LoomScreenAccessor accessor = (LoomScreenAccessor) screen;
        int frameWidth = Math.max(1, width);
        int frameHeight = Math.max(1, height);
        // The banner is laid out on a 24 by 44 base and scaled to the frame. A 48 by 44 frame
        // gives scaleX 2 and scaleY 1.
        float scaleX = frameWidth / 24.0F;
        float scaleY = frameHeight / 44.0F;
        // anchorX reduces to x. anchorY is 46 base units below y, so a scaleY of 1 puts it at y +
        // 46.
        float anchorX = (float) x + 0.0F * -scaleX;
        float anchorY = (float) y - -46.0F * scaleY;
        renderContainedTrack(guiGraphics, x, y, frameWidth, frameHeight);
        if (accessor.altcore$hasMaxPatterns()) {
            // The 18 by 18 warning square is centered in the frame, kept at least 1 pixel from the
            // left and 2 from the top. It replaces the banner preview entirely.
            int warningX1 = x + Math.max(1, frameWidth / 2 - 9);
            int warningY1 = y + Math.max(2, frameHeight / 2 - 10);
            guiGraphics.m_280509_(warningX1, warningY1, warningX1 + 18, warningY1 + 18, withScaledAlpha(universalWidgetColors().inactiveColor(), 0.53F));
            return;
        }
        if (accessor.altcore$getResultBannerPatterns() == null) {
            return;
        }
        // The lighting switch here is undone after the flush below, so the banner draws under its
        // own lighting and later items are unaffected.
        Lighting.m_84930_();
        guiGraphics.m_280168_().m_85836_();
        guiGraphics.m_280168_().m_252880_(anchorX, anchorY, 0.0F);
        // The negative Y scale flips the model's upward Y axis to screen-down. The push and pop
        // around this block keep these transforms out of later drawing.
        guiGraphics.m_280168_().m_85841_(24.0F, -24.0F, 1.0F);
        guiGraphics.m_280168_().m_252880_(0.5F, 0.5F, 0.5F);
        guiGraphics.m_280168_().m_85841_(0.6666667F, -0.6666667F, -0.6666667F);
        // The flag part's two fields are set to fixed values every frame before drawing.
        accessor.altcore$getFlag().f_104203_ = 0.0F;
        accessor.altcore$getFlag().f_104201_ = -32.0F;
        BannerRenderer.m_112065_(guiGraphics.m_280168_(), guiGraphics.m_280091_(), 15728880, OverlayTexture.f_118083_, accessor.altcore$getFlag(), ModelBakery.f_119224_, true, accessor.altcore$getResultBannerPatterns());
        guiGraphics.m_280168_().m_85849_();
        // Buffered banner geometry is flushed before the lighting is restored, so it renders with
        // the preview lighting.
        guiGraphics.m_280262_();
        Lighting.m_84931_();
    }

    private void renderSmithingPreview(SmithingScreen screen, GuiGraphics guiGraphics, int x, int y, int width, int height, boolean contained) {
        int frameWidth = Math.max(1, width);
        int frameHeight = Math.max(1, height);
        renderTrack(guiGraphics, x, y, frameWidth, frameHeight, contained);
        ArmorStand armorStand = ((SmithingScreenAccessor) screen).altcore$getArmorStandPreview();
        if (armorStand == null) {
            return;
        }
        // The armor stand stands 6 pixels above the frame bottom, centered horizontally, at scale
        // 25.
        int entityCenterX = x + frameWidth / 2;
        int entityBottomY = y + frameHeight - 6;
        InventoryScreen.m_280432_(guiGraphics, entityCenterX, entityBottomY, 25, SmithingScreen.f_265867_, null, armorStand);
    }
}
