package ru.telletia.altcore.gui.framework.widget;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.gui.screens.inventory.AnvilScreen;
import net.minecraft.client.gui.screens.inventory.BeaconScreen;
import net.minecraft.client.gui.screens.inventory.EnchantmentScreen;
import net.minecraft.client.gui.screens.inventory.GrindstoneScreen;
import net.minecraft.client.gui.screens.inventory.MerchantScreen;
import net.minecraft.client.gui.screens.inventory.SmithingScreen;
import net.minecraft.client.gui.screens.inventory.StonecutterScreen;
import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.inventory.EnchantmentMenu;
import net.minecraft.world.inventory.StonecutterMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.StonecutterRecipe;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import ru.telletia.altcore.InventorySystem.gui.DockablePanel;
import ru.telletia.altcore.gui.framework.UniversalGuiContext;
import ru.telletia.altcore.gui.framework.frame.UniversalRenderFrameSnapshot;
import ru.telletia.altcore.gui.framework.layout.UniversalPanelDefinition;
import ru.telletia.altcore.gui.framework.layout.UniversalVanillaWidgetBoundsResolver;
import ru.telletia.altcore.gui.framework.semantic.UniversalSemanticRegion;
import ru.telletia.altcore.gui.framework.semantic.UniversalSemanticSelectionSupport;
import ru.telletia.altcore.mixin.StonecutterScreenAccessor;

/**
 * Client-only renderer that draws decorations, labels, items and tooltips for vanilla container
 * screens whose widgets are re-laid into dockable panels. Every panel-placed draw resolves to the
 * same origin: the screen's GUI left/top, plus the panel's content offset, plus the rect projected
 * from the panel definition.
 */
@OnlyIn(Dist.CLIENT)
public final class UniversalSemanticWidgetRenderer {
    /**
     * One resolver instance is shared by every renderer instance, so the resolver must hold no
     * per-screen state.
     */
    private static final UniversalVanillaWidgetBoundsResolver WIDGET_BOUNDS_RESOLVER = new UniversalVanillaWidgetBoundsResolver();
    private static final ResourceLocation ANVIL_HAMMER_LOCATION = new ResourceLocation("altcore", "textures/gui/container/anvil_hammer.png");
    private static final ResourceLocation SMITHING_HAMMER_LOCATION = new ResourceLocation("altcore", "textures/gui/container/smithing_hammer.png");

    private void renderSmithingHammer(SmithingScreen screen, UniversalGuiContext context, GuiGraphics guiGraphics) {
        UniversalVanillaWidgetBoundsResolver.RectSpec rect = WIDGET_BOUNDS_RESOLVER.smithingHammerRect(screen, context);
        // The last two numbers must equal the pixel size of the texture file. They are used both
        // as the source region and as the divisor for scaling.
        this.renderUtilityDecoration(screen, context, guiGraphics, rect, SMITHING_HAMMER_LOCATION, 30, 31);
    }

    private void renderAnvilHammer(AnvilScreen screen, UniversalGuiContext context, GuiGraphics guiGraphics) {
        UniversalVanillaWidgetBoundsResolver.RectSpec rect = WIDGET_BOUNDS_RESOLVER.anvilHammerRect(screen, context);
        this.renderUtilityDecoration(screen, context, guiGraphics, rect, ANVIL_HAMMER_LOCATION, 30, 29);
    }

    /**
     * This repeats the projection in projectPanelRect for the utility panel. Nothing is drawn when
     * the raw rect is null, when the definition or runtime panel is missing, or when the panel is
     * hidden.
     */
    private void renderUtilityDecoration(AbstractContainerScreen<?> screen, UniversalGuiContext context, GuiGraphics guiGraphics, UniversalVanillaWidgetBoundsResolver.RectSpec rawRect, ResourceLocation texture, int textureWidth, int textureHeight) {
        if (rawRect == null) {
            return;
        }
        UniversalPanelDefinition utilityDefinition = context.getPanelDefinition("universal.utility");
        DockablePanel utilityPanel = context.getPanelManager().get(context.runtimePanelId("universal.utility"));
        if (utilityDefinition != null && utilityPanel != null && utilityPanel.isVisible()) {
            UniversalVanillaWidgetBoundsResolver.RectSpec projectedRect = WIDGET_BOUNDS_RESOLVER.projectRect(screen, context, utilityDefinition, rawRect);
            int drawX = screen.getGuiLeft() + utilityPanel.contentX() + projectedRect.x();
            int drawY = screen.getGuiTop() + utilityPanel.contentY() + projectedRect.y();
            this.renderScaledDecoration(guiGraphics, texture, drawX, drawY, projectedRect.width(), projectedRect.height(), textureWidth, textureHeight);
        }
    }

    /**
     * Without colors, the projected rect gets the contained-track style instead of a colored
     * track.
     */
    private void renderUtilitySection(AbstractContainerScreen<?> screen, UniversalGuiContext context, GuiGraphics guiGraphics, UniversalVanillaWidgetBoundsResolver.RectSpec rawRect) {
        UtilityProjection projection = this.projectUtilityRect(screen, context, rawRect);
        if (projection == null) {
            return;
        }
        this.renderContainedTrack(guiGraphics, projection.drawX(), projection.drawY(), projection.rect().width(), projection.rect().height());
    }

    private void renderUtilitySection(AbstractContainerScreen<?> screen, UniversalGuiContext context, GuiGraphics guiGraphics, UniversalVanillaWidgetBoundsResolver.RectSpec rawRect, int borderColor, int fillColor) {
        this.renderUtilitySection(screen, context, guiGraphics, rawRect, borderColor, fillColor, null);
    }

    private void renderUtilitySection(AbstractContainerScreen<?> screen, UniversalGuiContext context, GuiGraphics guiGraphics, UniversalVanillaWidgetBoundsResolver.RectSpec rawRect, int borderColor, int fillColor, ScreenRect excludedRect) {
        UtilityProjection projection = this.projectUtilityRect(screen, context, rawRect);
        if (projection == null) {
            return;
        }
        // A null exclusion falls back to the plain colored track, so callers without a cut-out
        // region can use the six-argument overload.
        if (excludedRect == null) {
            this.renderColoredTrack(guiGraphics, projection.drawX(), projection.drawY(), projection.rect().width(), projection.rect().height(), borderColor, fillColor);
            return;
        }
        this.renderColoredTrackWithExclusion(guiGraphics, projection.drawX(), projection.drawY(), projection.rect().width(), projection.rect().height(), borderColor, fillColor, excludedRect);
    }

    private void renderUtilityCenteredLabel(AbstractContainerScreen<?> screen, UniversalGuiContext context, GuiGraphics guiGraphics, Component text, int rawCenterX, int rawY, int color) {
        // A 1x1 rect projects a single point. The projected x is then used as the text center, not
        // as a left edge.
        UtilityProjection projection = this.projectPanelRect(screen, context, "universal.utility", new UniversalVanillaWidgetBoundsResolver.RectSpec(rawCenterX, rawY, 1, 1));
        if (projection != null && screen.getMinecraft() != null) {
            drawCenteredString(guiGraphics, screen.getMinecraft().f_91062_, text, projection.drawX(), projection.drawY(), color, TextOutlineMode.AUTO_CONTRAST);
        }
    }

    private void renderPanelCenteredLabel(AbstractContainerScreen<?> screen, UniversalGuiContext context, GuiGraphics guiGraphics, String logicalPanelId, Component text, int rawCenterX, int rawY, int color) {
        UtilityProjection projection = this.projectPanelRect(screen, context, logicalPanelId, new UniversalVanillaWidgetBoundsResolver.RectSpec(rawCenterX, rawY, 1, 1));
        if (projection != null && screen.getMinecraft() != null) {
            drawCenteredString(guiGraphics, screen.getMinecraft().f_91062_, text, projection.drawX(), projection.drawY(), color, TextOutlineMode.AUTO_CONTRAST);
        }
    }

    /**
     * Horizontal placement ignores the projected x, which is why raw x is passed as 0; only the
     * projected y is used. The text is centered over the panel's content width. Example: content
     * width 100 and text width 60 give an offset of 20. Text wider than the content is clamped to
     * offset 0, so it overflows to the right instead of starting left of the panel.
     */
    private void renderPanelStyledCenteredLabel(AbstractContainerScreen<?> screen, UniversalGuiContext context, GuiGraphics guiGraphics, String logicalPanelId, Component text, int rawY) {
        DockablePanel panel = context.getPanelManager().get(context.runtimePanelId(logicalPanelId));
        UtilityProjection projection = this.projectPanelRect(screen, context, logicalPanelId, new UniversalVanillaWidgetBoundsResolver.RectSpec(0, rawY, 1, 1));
        if (projection != null && panel != null && screen.getMinecraft() != null) {
            Font font = screen.getMinecraft().f_91062_;
            // centered horizontally across the panel's content width, vertical position from the projection
            int drawX = screen.getGuiLeft() + panel.contentX() + Math.max(0, (panel.contentWidth() - font.m_92852_(text)) / 2);
            drawString(guiGraphics, font, text, drawX, projection.drawY(), universalWidgetColors().textColor());
        }
    }

    private void renderUtilityItem(AbstractContainerScreen<?> screen, UniversalGuiContext context, GuiGraphics guiGraphics, ItemStack stack, int rawX, int rawY) {
        // 16x16 is the item icon size, so the projected origin is the icon's top-left corner.
        UtilityProjection projection = this.projectUtilityRect(screen, context, new UniversalVanillaWidgetBoundsResolver.RectSpec(rawX, rawY, 16, 16));
        if (projection == null) {
            return;
        }
        guiGraphics.m_280480_(stack, projection.drawX(), projection.drawY());
    }

    private void renderUtilityDecorationSprite(AbstractContainerScreen<?> screen, UniversalGuiContext context, GuiGraphics guiGraphics, UniversalVanillaWidgetBoundsResolver.RectSpec rawRect, ResourceLocation texture, int textureU, int textureV, int spriteWidth, int spriteHeight, int textureWidth, int textureHeight) {
        UtilityProjection projection = this.projectUtilityRect(screen, context, rawRect);
        if (projection == null) {
            return;
        }
        this.renderScaledDecorationRegion(guiGraphics, texture, projection.drawX(), projection.drawY(), projection.rect().width(), projection.rect().height(), textureU, textureV, spriteWidth, spriteHeight, textureWidth, textureHeight);
    }

    private UtilityProjection projectUtilityRect(AbstractContainerScreen<?> screen, UniversalGuiContext context, UniversalVanillaWidgetBoundsResolver.RectSpec rawRect) {
        return this.projectPanelRect(screen, context, "universal.utility", rawRect);
    }

    // Maps a rect in the panel's logical layout to absolute screen coordinates; null when the panel is absent or hidden.
    private UtilityProjection projectPanelRect(AbstractContainerScreen<?> screen, UniversalGuiContext context, String logicalPanelId, UniversalVanillaWidgetBoundsResolver.RectSpec rawRect) {
        if (rawRect == null) {
            return null;
        }
        UniversalPanelDefinition panelDefinition = context.getPanelDefinition(logicalPanelId);
        DockablePanel panel = context.getPanelManager().get(context.runtimePanelId(logicalPanelId));
        // All three conditions must hold. A definition without a live runtime panel, or a hidden
        // panel, yields null, and every caller then skips drawing.
        if (panelDefinition != null && panel != null && panel.isVisible()) {
            UniversalVanillaWidgetBoundsResolver.RectSpec projectedRect = WIDGET_BOUNDS_RESOLVER.projectRect(screen, context, panelDefinition, rawRect);
            int drawX = screen.getGuiLeft() + panel.contentX() + projectedRect.x();
            int drawY = screen.getGuiTop() + panel.contentY() + projectedRect.y();
            return new UtilityProjection(drawX, drawY, projectedRect);
        }
        return null;
    }

    /**
     * Scales the whole texture to fill the draw box. Example: a 30x31 texture drawn into 60x62
     * scales by 2.0 on both axes. A zero or negative draw size draws nothing.
     */
    private void renderScaledDecoration(GuiGraphics guiGraphics, ResourceLocation texture, int x, int y, int drawWidth, int drawHeight, int textureWidth, int textureHeight) {
        if (drawWidth > 0 && drawHeight > 0) {
            float scaleX = (float)drawWidth / textureWidth;
            float scaleY = (float)drawHeight / textureHeight;
            // The push and the matching pop keep the translate and scale from leaking into later
            // draws. The texture is drawn at 0,0 because the translation already carries the
            // position.
            guiGraphics.m_280168_().m_85836_();
            guiGraphics.m_280168_().m_252880_(x, y, 0.0F);
            guiGraphics.m_280168_().m_85841_(scaleX, scaleY, 1.0F);
            guiGraphics.m_280163_(texture, 0, 0, 0.0F, 0.0F, textureWidth, textureHeight, textureWidth, textureHeight);
            guiGraphics.m_280168_().m_85849_();
        }
    }

    private void renderScaledDecorationRegion(GuiGraphics guiGraphics, ResourceLocation texture, int x, int y, int drawWidth, int drawHeight, int textureU, int textureV, int spriteWidth, int spriteHeight, int textureWidth, int textureHeight) {
        if (drawWidth > 0 && drawHeight > 0) {
            // Scale comes from the sprite size, not the sheet size. The sheet size is passed on
            // only to map the sprite's U/V region within the texture.
            float scaleX = (float)drawWidth / spriteWidth;
            float scaleY = (float)drawHeight / spriteHeight;
            guiGraphics.m_280168_().m_85836_();
            guiGraphics.m_280168_().m_252880_(x, y, 0.0F);
            guiGraphics.m_280168_().m_85841_(scaleX, scaleY, 1.0F);
            guiGraphics.m_280163_(texture, 0, 0, textureU, textureV, spriteWidth, spriteHeight, textureWidth, textureHeight);
            guiGraphics.m_280168_().m_85849_();
        }
    }

    private void renderCenteredSprite(GuiGraphics guiGraphics, ResourceLocation texture, int x, int y, int width, int height, int textureU, int textureV, int spriteWidth, int spriteHeight, int textureWidth, int textureHeight) {
        // Each offset is clamped at 0, so a sprite larger than its box starts at the box's
        // top-left edge and overflows right and down.
        int drawX = x + Math.max(0, Mth.m_14167_((width - spriteWidth) / 2.0F));
        int drawY = y + Math.max(0, Mth.m_14167_((height - spriteHeight) / 2.0F));
        guiGraphics.m_280163_(texture, drawX, drawY, textureU, textureV, spriteWidth, spriteHeight, textureWidth, textureHeight);
    }

    private void renderHoverTooltips(AbstractContainerScreen<?> screen, UniversalGuiContext context, UniversalRenderFrameSnapshot snapshot, GuiGraphics guiGraphics) {
        Minecraft minecraft = screen.getMinecraft();
        if (minecraft == null) {
            return;
        }
        // Mouse coordinates are rounded from the last recorded input position, not taken from the
        // current event.
        int mouseX = (int)Math.round(context.getInputState().getLastMouseX());
        int mouseY = (int)Math.round(context.getInputState().getLastMouseY());
        String hoveredId = context.getInputState().getHoveredId();
        // Each screen type is checked on its own, with no else chain, so a screen matching several
        // types would get every matching tooltip.
        if (screen instanceof StonecutterScreen) {
            StonecutterScreen stonecutter = (StonecutterScreen)screen;
            StonecutterScreenAccessor accessor = (StonecutterScreenAccessor)((Object)stonecutter);
            UniversalSemanticRegion listRegion;
            if (hoveredId.startsWith("stonecutter.recipe.list") && (listRegion = (UniversalSemanticRegion)snapshot.semanticRegions().stream().filter(region -> "stonecutter.recipe.list".equals(region.id())).findFirst().orElse(null)) != null) {
                UniversalSemanticSelectionSupport.SelectionLayout selectionLayout = UniversalSemanticSelectionSupport.resolve((AbstractContainerScreen<?>)stonecutter);
                int regionX = listRegion.screenX(screen, context);
                int regionY = listRegion.screenY(screen, context);
                // Coordinates are made relative to the first cell of the list region.
                int relativeX = mouseX - regionX - selectionLayout.cellOffsetX();
                int relativeY = mouseY - regionY - selectionLayout.cellOffsetY();
                // Integer division truncates toward zero, so positions just left of or above the
                // first cell still give column or row 0. The relativeX >= 0 and relativeY >= 0
                // checks below reject them.
                int column = relativeX / selectionLayout.cellWidth();
                int row = relativeY / selectionLayout.cellHeight();
                // The index adds the scroll start to the visible cell position. Example: start 4,
                // 4 columns, row 1, column 2 gives 4 + 4 + 2 = 10.
                int recipeIndex = accessor.altcore$getStartIndex() + row * selectionLayout.columns() + column;
                // The index must fall inside the visible grid and below m_40340_() before
                // m_40339_() is indexed.
                if (relativeX >= 0 && relativeY >= 0 && column >= 0 && column < selectionLayout.columns() && row >= 0 && row < selectionLayout.visibleRows() && recipeIndex >= 0 && recipeIndex < ((StonecutterMenu)((Object)stonecutter.m_6262_())).m_40340_()) {
                    StonecutterRecipe recipe = (StonecutterRecipe)((StonecutterMenu)((Object)stonecutter.m_6262_())).m_40339_().get(recipeIndex);
                    ItemStack resultStack = recipe.m_8043_(minecraft.f_91073_.m_9598_());
                    guiGraphics.m_280153_(minecraft.f_91062_, resultStack, mouseX, mouseY);
                }
            }
        }
        if (screen instanceof EnchantmentScreen) {
            EnchantmentScreen enchantment = (EnchantmentScreen)screen;
            this.renderEnchantTooltip(enchantment, context, guiGraphics, mouseX, mouseY);
        }
        if (screen instanceof AnvilScreen) {
            AnvilScreen anvil = (AnvilScreen)screen;
            this.renderAnvilTooltip(anvil, context, guiGraphics, mouseX, mouseY);
        }
        if (screen instanceof MerchantScreen) {
            MerchantScreen merchant = (MerchantScreen)screen;
            this.renderMerchantTooltip(merchant, context, guiGraphics, mouseX, mouseY);
        }
        if (screen instanceof BeaconScreen) {
            BeaconScreen beacon = (BeaconScreen)screen;
            this.renderBeaconTooltip(beacon, context, guiGraphics, mouseX, mouseY);
        }
        if (screen instanceof SmithingScreen) {
            SmithingScreen smithing = (SmithingScreen)screen;
            this.renderSmithingTooltip(smithing, context, guiGraphics, mouseX, mouseY);
        }
        if (screen instanceof GrindstoneScreen) {
            GrindstoneScreen grindstone = (GrindstoneScreen)screen;
            this.renderGrindstoneTooltip(grindstone, context, guiGraphics, mouseX, mouseY);
        }
    }

    private void renderEnchantTooltip(EnchantmentScreen screen, UniversalGuiContext context, GuiGraphics guiGraphics, int mouseX, int mouseY) {
        String hovered = context.getInputState().getHoveredId();
        if (!hovered.startsWith("enchant.option.")) {
            return;
        }
        // The row is the numeric suffix after the last '.', so "enchant.option.2" gives row 2. A
        // non-numeric suffix throws NumberFormatException.
        int row = Integer.parseInt(hovered.substring(hovered.lastIndexOf(46) + 1));
        int requiredLevel = ((EnchantmentMenu)((Object)screen.m_6262_())).f_39446_[row];
        // A required level of zero or less means the slot offers nothing, so no tooltip is shown.
        if (requiredLevel <= 0) {
            return;
        }
        boolean creative = screen.getMinecraft().f_91074_.m_150110_().f_35937_;
        // The lapis count and the level count shown are both row + 1. Example: row 2 shows 3 lapis
        // and 3 levels.
        int lapisCost = row + 1;
        Enchantment enchantment = Enchantment.m_44697_(((EnchantmentMenu)((Object)screen.m_6262_())).f_39447_[row]);
        int clueLevel = ((EnchantmentMenu)((Object)screen.m_6262_())).f_39448_[row];
        List<Component> tooltip = new ArrayList<Component>();
        tooltip.add(Component.m_237110_("container.enchant.clue", new Object[]{enchantment == null ? "" : enchantment.m_44700_(clueLevel)}).m_130940_(ChatFormatting.WHITE));
        // A missing enchantment still shows the clue line with an empty argument, followed by the
        // limited-enchantability line. Creative players get no cost lines at all.
        if (enchantment == null) {
            tooltip.add(Component.m_237113_(""));
            tooltip.add(Component.m_237115_("forge.container.enchant.limitedEnchantability").m_130940_(ChatFormatting.RED));
        } else if (!creative) {
            tooltip.add(CommonComponents.f_237098_);
            // A player below the required level sees only the requirement line; the lapis and
            // level costs are shown only once the requirement is met.
            if (screen.getMinecraft().f_91074_.f_36078_ < requiredLevel) {
                tooltip.add(Component.m_237110_("container.enchant.level.requirement", new Object[]{requiredLevel}).m_130940_(ChatFormatting.RED));
            } else {
                MutableComponent lapisComponent = lapisCost == 1 ? Component.m_237115_("container.enchant.lapis.one") : Component.m_237110_("container.enchant.lapis.many", new Object[]{lapisCost});
                // Lapis is shown gray when m_39492_() covers the cost, red otherwise.
                tooltip.add(lapisComponent.m_130940_(((EnchantmentMenu)((Object)screen.m_6262_())).m_39492_() >= lapisCost ? ChatFormatting.GRAY : ChatFormatting.RED));
                MutableComponent levelsComponent = lapisCost == 1 ? Component.m_237115_("container.enchant.level.one") : Component.m_237110_("container.enchant.level.many", new Object[]{lapisCost});
                tooltip.add(levelsComponent.m_130940_(ChatFormatting.GRAY));
            }
        }
        guiGraphics.m_280666_(screen.getMinecraft().f_91062_, tooltip, mouseX, mouseY);
    }

    private void renderAnvilTooltip(AnvilScreen screen, UniversalGuiContext context, GuiGraphics guiGraphics, int mouseX, int mouseY) {
        String hovered = context.getInputState().getHoveredId();
        // The error tooltip appears only while the error widget is hovered and the anvil reports
        // itself blocked.
        if (!"anvil.error".equals(hovered) || !this.anvilBlocked(screen)) {
            return;
        }
        // The message is wrapped to 115 pixels per line.
        guiGraphics.m_280245_(screen.getMinecraft().f_91062_, screen.getMinecraft().f_91062_.m_92923_(Component.m_237115_("container.upgrade.error_tooltip"), 115), mouseX, mouseY);
    }

    private enum TextOutlineMode {
        NONE,
        AUTO_CONTRAST;

    }

    /**
     * right() and bottom() are exclusive edges: left + width and top + height.
     */
    private record ScreenRect(int left, int top, int width, int height) {
        int right() {
            return this.left + this.width;
        }

        int bottom() {
            return this.top + this.height;
        }
    }

    /**
     * drawX and drawY are absolute screen coordinates. rect keeps the panel-relative projection,
     * and callers use it for its width and height.
     */
    private record UtilityProjection(int drawX, int drawY, UniversalVanillaWidgetBoundsResolver.RectSpec rect) {
    }
}
