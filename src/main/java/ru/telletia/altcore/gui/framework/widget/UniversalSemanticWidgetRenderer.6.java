package ru.telletia.altcore.gui.framework.widget;
import java.util.List;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.gui.screens.inventory.BeaconScreen;
import net.minecraft.client.gui.screens.inventory.BrewingStandScreen;
import net.minecraft.client.gui.screens.inventory.GrindstoneScreen;
import net.minecraft.client.gui.screens.inventory.MerchantScreen;
import net.minecraft.client.gui.screens.inventory.SmithingScreen;
import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.BrewingStandMenu;
import net.minecraft.world.inventory.MerchantMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.inventory.SmithingMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SmithingTemplateItem;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.level.block.entity.BeaconBlockEntity;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import ru.telletia.altcore.InventorySystem.gui.DockablePanel;
import ru.telletia.altcore.gui.framework.UniversalGuiContext;
import ru.telletia.altcore.gui.framework.layout.UniversalVanillaWidgetBoundsResolver;
import ru.telletia.altcore.gui.framework.semantic.UniversalSemanticRegion;
import ru.telletia.altcore.mixin.BeaconScreenAccessor;
import ru.telletia.altcore.mixin.MerchantScreenAccessor;

/**
 * Draws tooltips and widget pieces for vanilla container screens whose layout is driven by
 * semantic regions. Positions come from the context's region registry and fall back to the
 * screen's GUI origin when a region id is absent.
 */
@OnlyIn(Dist.CLIENT)
public final class UniversalSemanticWidgetRenderer {
    private static final ResourceLocation BREWING_TEXTURE_LOCATION = new ResourceLocation("altcore", "textures/gui/container/gui_brewing.png");

    /**
     * Bubble height is picked by index (ticks / 2) % 7, so each height holds for two ticks and the
     * cycle repeats every 14 ticks. For example, ticks 5 gives index 2, height 20. The trailing 0
     * makes that frame draw nothing.
     */
    private static final int[] BREWING_BUBBLE_LENGTHS = new int[]{29, 24, 20, 16, 11, 6, 0};

    private record UtilityProjection(int drawX, int drawY, UniversalVanillaWidgetBoundsResolver.RectSpec rect) {
    }

    /**
     * Screen-space slot bounds. right() and bottom() are exclusive edges, and the centers round
     * down through integer division.
     */
    private record SlotScreenRect(int x, int y, int width, int height, boolean hasItem) {
        int left() {
            return x;
        }

        int right() {
            return x + width;
        }

        int bottom() {
            return y + height;
        }

        int centerX() {
            return x + width / 2;
        }

        int centerY() {
            return y + height / 2;
        }
    }

    private record BrewingPipeRect(int x, int y, int width, int height) {
    }

    private record BrewingScreenLayout(
            int leftStemX,
            int centerStemX,
            int rightStemX,
            int leftCapX,
            int centerCapX,
            int rightCapX,
            int progressTopY,
            int leftBottomY,
            int centerBottomY,
            int rightBottomY,
            int junctionY
    ) {
    }

    /**
     * Shows a tooltip only when "merchant.offers" is hovered and that region is registered. Rows
     * are 20 px tall, and 7 visible rows are assumed when scroll metrics cannot be resolved.
     */
    private void renderMerchantTooltip(MerchantScreen screen, UniversalGuiContext context, GuiGraphics guiGraphics, int mouseX, int mouseY) {
        String hovered = context.getInputState().getHoveredId();
        if (!"merchant.offers".equals(hovered)) {
            return;
        }
        var offersRegion = semanticRegion(context, "merchant.offers");
        if (offersRegion == null) {
            return;
        }
        var metrics = UniversalSemanticScrollSupport.resolve(screen, context);
        int visibleRows = metrics == null ? 7 : metrics.visibleRows();
        MerchantScreenAccessor accessor = (MerchantScreenAccessor) screen;
        int offersX = offersRegion.screenX(screen, context);
        int offersY = offersRegion.screenY(screen, context);
        int row = (mouseY - offersY) / 20;
        // Adding the scroll offset maps row 0 to the first visible offer. The check below rejects
        // rows outside the visible window and indices past the end of the offer list.
        int index = accessor.altcore$getScrollOff() + row;
        if (row < 0 || row >= visibleRows || index < 0 || index >= screen.m_6262_().m_40075_().size()) {
            return;
        }
        MerchantOffer offer = screen.m_6262_().m_40075_().get(index);
        int relativeX = mouseX - offersX;
        // Arrow bounds are computed from the hovered row's top edge, so the hit box follows the
        // row under the mouse.
        MerchantArrowBounds arrowBounds = resolveMerchantArrowBounds(offer, offersX, offersY + row * 20);
        // Tested before the column bands so the arrow area takes precedence over them.
        if (offer.m_45380_() && arrowBounds.contains(mouseX, mouseY)) {
            guiGraphics.m_280557_(screen.getMinecraft().f_91062_, Component.m_237115_("merchant.deprecated"), mouseX, mouseY);
            return;
        }
        // Column bands relative to the row: below 20 is the first cost, 31 to 49 is the second
        // cost (only when present), above 65 is the result. The gaps at 20 to 30 and 50 to 65 show
        // nothing.
        if (relativeX < 20) {
            guiGraphics.m_280153_(screen.getMinecraft().f_91062_, offer.m_45358_(), mouseX, mouseY);
            return;
        }
        if (relativeX > 30 && relativeX < 50 && !offer.m_45364_().m_41619_()) {
            guiGraphics.m_280153_(screen.getMinecraft().f_91062_, offer.m_45364_(), mouseX, mouseY);
            return;
        }
        if (relativeX > 65) {
            guiGraphics.m_280153_(screen.getMinecraft().f_91062_, offer.m_45368_(), mouseX, mouseY);
        }
    }

    /**
     * Hover ids are "beacon.confirm", "beacon.cancel", or "beacon.<kind>.<tier>.<index>". Parsing
     * requires four dot-separated parts with integer tier and index.
     */
    private void renderBeaconTooltip(BeaconScreen screen, UniversalGuiContext context, GuiGraphics guiGraphics, int mouseX, int mouseY) {
        String hovered = context.getInputState().getHoveredId();
        if (hovered.isEmpty()) {
            return;
        }
        if ("beacon.confirm".equals(hovered)) {
            guiGraphics.m_280557_(screen.getMinecraft().f_91062_, CommonComponents.f_130655_, mouseX, mouseY);
            return;
        }
        if ("beacon.cancel".equals(hovered)) {
            guiGraphics.m_280557_(screen.getMinecraft().f_91062_, CommonComponents.f_130656_, mouseX, mouseY);
            return;
        }
        if (!hovered.startsWith("beacon.")) {
            return;
        }
        String[] parts = hovered.split("\\.");
        boolean primary = "primary".equals(parts[1]);
        int tier = Integer.parseInt(parts[2]);
        int index = Integer.parseInt(parts[3]);
        MobEffect effect = null;
        // For non-primary tier 3, one extra button sits at index equal to that tier's array
        // length. It shows the currently selected primary effect with " II" appended. If no
        // primary is selected, the result is null and no tooltip is drawn.
        if (!primary && tier == 3 && index == BeaconBlockEntity.f_58646_[3].length) {
            effect = ((BeaconScreenAccessor) screen).altcore$getPrimary();
        } else if (index >= 0 && index < BeaconBlockEntity.f_58646_[tier].length) {
            effect = BeaconBlockEntity.f_58646_[tier][index];
        }
        if (effect == null) {
            return;
        }
        Component tooltip = primary
                ? Component.m_237115_(effect.m_19481_())
                : (tier == 3 && index == BeaconBlockEntity.f_58646_[3].length
                ? Component.m_237115_(effect.m_19481_()).m_130946_(" II")
                : Component.m_237115_(effect.m_19481_()));
        guiGraphics.m_280557_(screen.getMinecraft().f_91062_, tooltip, mouseX, mouseY);
    }

    /**
     * The error tooltip needs both the hovered id and smithingBlocked. Slot hints are skipped for
     * slots where m_6657_() is true. All wrapped text is split at 115 px.
     */
    private void renderSmithingTooltip(SmithingScreen screen, UniversalGuiContext context, GuiGraphics guiGraphics, int mouseX, int mouseY) {
        String hovered = context.getInputState().getHoveredId();
        if ("smithing.error".equals(hovered) && smithingBlocked(screen)) {
            guiGraphics.m_280245_(
                    screen.getMinecraft().f_91062_,
                    screen.getMinecraft().f_91062_.m_92923_(Component.m_237115_("container.upgrade.error_tooltip"), 115),
                    mouseX,
                    mouseY
            );
            return;
        }
        Slot hoveredSlot = screen.getSlotUnderMouse();
        if (hoveredSlot == null || hoveredSlot.m_6657_()) {
            return;
        }
        // The stack in slot 0 is treated as the template. With no template, hovering the slot
        // whose f_40219_ is 0 shows the missing-template hint. Slots 1 and 2 take their hint text
        // from the template item.
        ItemStack template = screen.m_6262_().m_38853_(0).m_7993_();
        if (template.m_41619_() && hoveredSlot.f_40219_ == 0) {
            guiGraphics.m_280557_(screen.getMinecraft().f_91062_, Component.m_237115_("container.upgrade.missing_template_tooltip"), mouseX, mouseY);
            return;
        }
        if (template.m_41720_() instanceof SmithingTemplateItem smithingTemplateItem) {
            if (hoveredSlot.f_40219_ == 1) {
                guiGraphics.m_280245_(
                        screen.getMinecraft().f_91062_,
                        screen.getMinecraft().f_91062_.m_92923_(smithingTemplateItem.m_266212_(), 115),
                        mouseX,
                        mouseY
                );
            } else if (hoveredSlot.f_40219_ == 2) {
                guiGraphics.m_280245_(
                        screen.getMinecraft().f_91062_,
                        screen.getMinecraft().f_91062_.m_92923_(smithingTemplateItem.m_266549_(), 115),
                        mouseX,
                        mouseY
                );
            }
        }
    }

    private void renderGrindstoneTooltip(GrindstoneScreen screen, UniversalGuiContext context, GuiGraphics guiGraphics, int mouseX, int mouseY) {
        String hovered = context.getInputState().getHoveredId();
        if ("grindstone.error".equals(hovered) && grindstoneBlocked(screen)) {
            guiGraphics.m_280245_(
                    screen.getMinecraft().f_91062_,
                    screen.getMinecraft().f_91062_.m_92923_(Component.m_237115_("container.upgrade.error_tooltip"), 115),
                    mouseX,
                    mouseY
            );
        }
    }

    /**
     * Falls back to the GUI left edge, so callers still get a usable origin when the region is not
     * registered.
     */
    private int semanticX(AbstractContainerScreen<?> screen, UniversalGuiContext context, String id) {
        var region = semanticRegion(context, id);
        if (region != null) {
            return region.screenX(screen, context);
        }
        return screen.getGuiLeft();
    }

    /**
     * Falls back to the GUI top edge when the region is not registered.
     */
    private int semanticY(AbstractContainerScreen<?> screen, UniversalGuiContext context, String id) {
        var region = semanticRegion(context, id);
        if (region != null) {
            return region.screenY(screen, context);
        }
        return screen.getGuiTop();
    }

    /**
     * Linear scan in which the first matching id wins, so a later duplicate is never returned.
     * Returns null when nothing matches.
     */
    private UniversalSemanticRegion semanticRegion(UniversalGuiContext context, String id) {
        for (var region : context.getSemanticRegionRegistry()) {
            if (id.equals(region.id())) {
                return region;
            }
        }
        return null;
    }

    private void renderTradeArrow(GuiGraphics guiGraphics, int startX, int endXExclusive, int centerY, boolean outOfStock) {
        WidgetColors colors = universalWidgetColors();
        int color = outOfStock ? colors.inactiveColor() : colors.accentColor();
        UniversalVanillaPixelArt.renderCompactResultArrow(guiGraphics, startX, endXExclusive, centerY, color);
    }

    /**
     * Rounds the float average half up. For example, (51, 68) gives 59.5, which rounds to 60.
     */
    private int midpoint(int leftInclusive, int rightInclusiveOrExclusive) {
        return Math.round((leftInclusive + rightInclusiveOrExclusive) / 2.0f);
    }

    /**
     * With equal counts, standard decoration is used. Otherwise the real count is colored accent
     * when it is below the base count and inactive when above. It is right-aligned to x + 17 and
     * raised 200 in z to sit over the item. The pose push and pop must stay paired.
     */
    private void renderAndDecorateCostA(GuiGraphics guiGraphics, Font font, ItemStack realCost, ItemStack baseCost, int x, int y) {
        guiGraphics.m_280203_(realCost, x, y);
        if (baseCost.m_41613_() == realCost.m_41613_()) {
            guiGraphics.m_280370_(font, realCost, x, y);
            return;
        }
        String count = realCost.m_41613_() == 1 ? "1" : String.valueOf(realCost.m_41613_());
        WidgetColors colors = universalWidgetColors();
        int color = realCost.m_41613_() < baseCost.m_41613_() ? colors.accentColor() : colors.inactiveColor();
        guiGraphics.m_280168_().m_85836_();
        guiGraphics.m_280168_().m_252880_(0.0f, 0.0f, 200.0f);
        font.m_272078_(
                count,
                x + 17 - font.m_92895_(count),
                y + 9,
                color,
                true,
                guiGraphics.m_280168_().m_85850_().m_252922_(),
                guiGraphics.m_280091_(),
                Font.DisplayMode.NORMAL,
                0,
                15728880,
                false
        );
        guiGraphics.m_280168_().m_85849_();
    }

    /**
     * Only the projected Y is used; X starts at the panel's content left. Title, separator and
     * level are measured together and centered as one run. Math.max(0, ...) pins text wider than
     * the panel to the content's left edge.
     */
    private void renderMerchantInfoLabel(MerchantScreen screen, UniversalGuiContext context, GuiGraphics guiGraphics, int rawY) {
        DockablePanel panel = context.getPanelManager().get(context.runtimePanelId("universal.merchant.details"));
        UtilityProjection projection = projectPanelRect(
                screen,
                context,
                "universal.merchant.details",
                new UniversalVanillaWidgetBoundsResolver.RectSpec(0, rawY, 1, 1)
        );
        if (projection != null && panel != null && screen.getMinecraft() != null) {
            Font font = screen.getMinecraft().f_91062_;
            WidgetColors colors = universalWidgetColors();
            int drawY = projection.drawY();
            int contentLeft = screen.getGuiLeft() + panel.contentX();
            if (!screen.m_6262_().m_40076_()) {
                String title = screen.m_96636_().getString();
                int drawX = contentLeft + Math.max(0, (panel.contentWidth() - font.m_92895_(title)) / 2);
                drawString(guiGraphics, font, title, drawX, drawY, colors.merchantNameColor());
            } else {
                String title = screen.m_96636_().getString();
                String separator = " - ";
                String level = Component.m_237115_("merchant.level." + screen.m_6262_().m_40071_()).getString();
                int totalWidth = font.m_92895_(title) + font.m_92895_(separator) + font.m_92895_(level);
                int drawX = contentLeft + Math.max(0, (panel.contentWidth() - totalWidth) / 2);
                drawString(guiGraphics, font, title, drawX, drawY, colors.merchantNameColor());
                drawX += font.m_92895_(title);
                drawString(guiGraphics, font, separator, drawX, drawY, colors.merchantSeparatorColor());
                drawX += font.m_92895_(separator);
                drawString(guiGraphics, font, level, drawX, drawY, colors.merchantLevelColor());
            }
        }
    }

    /**
     * Example with rowX 0 and a second cost: source right 51, target 68, gap 17 clamped to 11,
     * center 60, start round(54.5) = 55, end 66. Without a second cost the span is 23 to 66 (43
     * px), capped to 27 and centered, giving 31 to 58. Vertically the box spans rowY + 4 through
     * rowY + 16.
     */
    private MerchantArrowBounds resolveMerchantArrowBounds(MerchantOffer offer, int rowX, int rowY) {
        int costAX = rowX + 5;
        int costBX = rowX + 35;
        int resultX = rowX + 68;
        int itemY = rowY + 2;
        int itemCenterY = itemY + 8;
        int arrowSourceRightX = offer.m_45364_().m_41619_() ? costAX + 16 : costBX + 16;
        int arrowTargetLeftX = resultX;
        int startX;
        int endXExclusive;
        if (offer.m_45364_().m_41619_()) {
            startX = arrowSourceRightX + 2;
            endXExclusive = arrowTargetLeftX - 2;
        } else {
            int arrowLength = Math.max(7, Math.min(11, arrowTargetLeftX - arrowSourceRightX));
            int arrowCenterX = midpoint(arrowSourceRightX, arrowTargetLeftX);
            startX = Math.round(arrowCenterX - arrowLength / 2.0f);
            endXExclusive = startX + arrowLength;
        }
        int availableLength = Math.max(0, endXExclusive - startX);
        int renderLength = Math.min(availableLength, 27);
        int renderStartX = startX + Math.max(0, (availableLength - renderLength) / 2);
        int topY = itemCenterY - 6;
        return new MerchantArrowBounds(renderStartX, renderStartX + renderLength, topY, topY + 13);
    }

    private record MerchantArrowBounds(int startX, int endXExclusive, int topY, int bottomYExclusive) {
        private boolean contains(int x, int y) {
            return x >= startX && x < endXExclusive && y >= topY && y < bottomYExclusive;
        }
    }

    /**
     * Does nothing unless the menu is a BrewingStandMenu with positive ticks. Width follows
     * height, so height 28 gives round(11.0) = 11, clamped between 3 and width. The fill is
     * anchored to the bottom, is at least 1 px tall and uses 0.75 alpha.
     */
    private void renderBrewingBubble(AbstractContainerMenu menu, GuiGraphics guiGraphics, int x, int y, int width, int height) {
        if (!(menu instanceof BrewingStandMenu brewingStandMenu)) {
            return;
        }
        int ticks = brewingStandMenu.m_39103_();
        if (ticks <= 0) {
            return;
        }
        int bubbleHeight = BREWING_BUBBLE_LENGTHS[(ticks / 2) % BREWING_BUBBLE_LENGTHS.length];
        if (bubbleHeight <= 0) {
            return;
        }
        int renderWidth = Math.max(3, Math.min(width, Math.round(height * 0.39285713f)));
        int renderHeight = Math.max(1, Math.min(height, Math.round(height * (bubbleHeight / 28.0f))));
        int renderX = x + Math.max(0, (width - renderWidth) / 2);
        guiGraphics.m_280509_(
                renderX,
                y + (height - renderHeight),
                renderX + renderWidth,
                y + height,
                withScaledAlpha(universalWidgetColors().brewingProgressColor(), 0.75f)
        );
    }

    /**
     * The background sprite is drawn first so it appears even when brewing is idle.
     */
    private void renderBrewingBubble(BrewingStandScreen screen, UniversalGuiContext context, GuiGraphics guiGraphics, int x, int y, int width, int height) {
        renderCenteredSprite(
                guiGraphics,
                BREWING_TEXTURE_LOCATION,
                x,
                y,
                width,
                height,
                67,
                4,
                10,
                27,
                96,
                36
        );
        int ticks = screen.m_6262_().m_39103_();
        if (ticks <= 0) {
            return;
        }
        int bubbleHeight = BREWING_BUBBLE_LENGTHS[(ticks / 2) % BREWING_BUBBLE_LENGTHS.length];
        if (bubbleHeight <= 0) {
            return;
        }
        // This reduces to bubbleHeight clamped to the range 1 to 28.
        int visibleHeight = Math.max(1, Math.min(28, Math.round(28.0f * (bubbleHeight / 28.0f))));
        int drawX = x + Math.max(0, (width - 11) / 2);
        int drawY = y + Math.max(0, height - visibleHeight);
        // Keeps the sprite's bottom edge fixed at v 31 so the bubble grows upward. For example,
        // height 20 samples v 11 through 31.
        int textureV = 31 - visibleHeight;
        guiGraphics.m_280163_(BREWING_TEXTURE_LOCATION, drawX, drawY, 81.0f, textureV, 11, visibleHeight, 96, 36);
    }

    private void renderBrewingFuel(BrewingStandScreen screen, UniversalGuiContext context, GuiGraphics guiGraphics, int x, int y, int width, int height, double progress) {
        // The bar is up to 18 px wide, with progress clamped first. For example, 0.5 fills 9 px,
        // while 0.02 rounds to 0 and draws nothing.
        int filled = (int) Math.round(18.0 * clamp(progress));
        if (filled <= 0) {
            return;
        }
        guiGraphics.m_280163_(BREWING_TEXTURE_LOCATION, x, y, 43.0f, 21.0f, filled, 4, 96, 36);
    }

    private void renderBrewingDecorations(BrewingStandScreen screen, UniversalGuiContext context, GuiGraphics guiGraphics) {
        renderBrewingSpiral(screen, context, guiGraphics);
    }

    private void renderBrewingSpiral(BrewingStandScreen screen, UniversalGuiContext context, GuiGraphics guiGraphics) {
        // The spiral is anchored to slot 4's rect and skipped when that slot cannot be resolved.
        SlotScreenRect fuel = screenSlotRect(screen, context, 4);
        if (fuel == null) {
            return;
        }
        int drawX = fuel.x() - 1 + 4;
        int drawY = fuel.y() - 1 + 18;
        guiGraphics.m_280163_(BREWING_TEXTURE_LOCATION, drawX, drawY, 26.0f, 3.0f, 36, 17, 96, 36);
    }

    private void renderBrewingProgress(BrewingStandScreen screen, UniversalGuiContext context, GuiGraphics guiGraphics, double progress) {
        BrewingScreenLayout layout = resolveBrewingScreenLayout(screen, context);
        if (layout == null) {
            return;
        }
        int thickness = 4;
        List<BrewingPipeRect> pipeRects = brewingPipeRects(layout, thickness);
        // The pipe base is drawn before the progress check, so empty pipes stay visible at zero
        // progress.
        renderBrewingPipeBase(guiGraphics, pipeRects);

        double clampedProgress = clamp(progress);
        if (clampedProgress <= 0.0) {
            return;
        }

        int progressColor = universalWidgetColors().brewingProgressColor();
        List<BrewingPipeRect> progressRects = brewingProgressRects(screen, layout, thickness, clampedProgress);
        if (!progressRects.isEmpty()) {
            renderBrewingPipeMaskUnion(guiGraphics, progressRects, progressColor);
        }
    }

    private void renderTrack(GuiGraphics guiGraphics, int x, int y, int width, int height) {
        renderTrack(guiGraphics, x, y, width, height, false);
    }

    private void renderTrack(GuiGraphics guiGraphics, int x, int y, int width, int height, boolean contained) {
        WidgetColors colors = universalWidgetColors();
        renderTrack(guiGraphics, x, y, width, height, contained, colors.previewColor(), colors.previewBackgroundColor());
    }

    private void renderContainedTrack(GuiGraphics guiGraphics, int x, int y, int width, int height) {
        WidgetColors colors = universalWidgetColors();
        renderTrack(guiGraphics, x, y, width, height, true, colors.previewColor(), colors.previewBackgroundColor());
    }

    private void renderSelectionAreaTrack(GuiGraphics guiGraphics, int x, int y, int width, int height, boolean contained) {
        WidgetColors colors = universalWidgetColors();
        renderTrack(guiGraphics, x, y, width, height, contained, colors.selectionColor(), colors.selectionBackgroundColor());
    }

    private void renderInputTrack(GuiGraphics guiGraphics, int x, int y, int width, int height) {
        WidgetColors colors = universalWidgetColors();
        renderTrack(guiGraphics, x, y, width, height, true, colors.inputFieldColor(), colors.inputFieldBackgroundColor());
    }

    /**
     * Width and height below 1 are treated as 1 for the extents. Contained mode fills the rect
     * with the border color and insets the fill by 1 px only when both sides exceed 2; otherwise
     * the track stays solid border. Non-contained mode puts a 1 px border outside the given rect.
     */
    private void renderTrack(
            GuiGraphics guiGraphics,
            int x,
            int y,
            int width,
            int height,
            boolean contained,
            int borderColor,
            int fillColor
    ) {
        int right = x + Math.max(1, width);
        int bottom = y + Math.max(1, height);
        if (contained) {
            guiGraphics.m_280509_(x, y, right, bottom, borderColor);
            if (width > 2 && height > 2) {
                guiGraphics.m_280509_(x + 1, y + 1, right - 1, bottom - 1, fillColor);
            }
            return;
        }
        guiGraphics.m_280509_(x - 1, y - 1, right + 1, bottom + 1, borderColor);
        guiGraphics.m_280509_(x, y, right, bottom, fillColor);
    }

    /**
     * Endpoints may come in either order, and a zero-length segment becomes 1 px. Thickness is
     * centered on centerY, so thickness 4 at centerY 10 spans 8 to 12. The rect grows by 1 px on
     * every side so the contained border lies outside the segment.
     */
    private void renderTrackHorizontalSegment(GuiGraphics guiGraphics, int startX, int endX, int centerY, int thickness) {
        int left = Math.min(startX, endX);
        int rightExclusive = Math.max(startX, endX);
        if (left == rightExclusive) {
            rightExclusive = left + 1;
        }
        int top = centerY - thickness / 2;
        renderTrack(guiGraphics, left - 1, top - 1, Math.max(1, rightExclusive - left) + 2, thickness + 2, true);
    }

}
