package ru.telletia.altcore.gui.framework.widget;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.gui.screens.inventory.BeaconScreen;
import net.minecraft.client.gui.screens.inventory.CartographyTableScreen;
import net.minecraft.client.gui.screens.inventory.EnchantmentNames;
import net.minecraft.client.gui.screens.inventory.EnchantmentScreen;
import net.minecraft.client.gui.screens.inventory.MerchantScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.npc.VillagerData;
import net.minecraft.world.inventory.BeaconMenu;
import net.minecraft.world.inventory.CartographyTableMenu;
import net.minecraft.world.inventory.EnchantmentMenu;
import net.minecraft.world.inventory.MerchantMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.MapItem;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.level.block.entity.BeaconBlockEntity;
import net.minecraft.world.level.saveddata.maps.MapItemSavedData;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import ru.telletia.altcore.gui.framework.UniversalGuiContext;
import ru.telletia.altcore.gui.framework.UniversalMerchantLayoutSupport;
import ru.telletia.altcore.gui.framework.semantic.UniversalSemanticRegion;
import ru.telletia.altcore.gui.framework.semantic.UniversalSemanticRegionType;
import ru.telletia.altcore.mixin.BeaconScreenAccessor;
import ru.telletia.altcore.mixin.MerchantScreenAccessor;

@OnlyIn(Dist.CLIENT)
public final class UniversalSemanticWidgetRenderer {
    private static final ResourceLocation BEACON_WIDGETS_LOCATION =
        new ResourceLocation("altcore", "textures/gui/container/beacon_widgets.png");
    private static final ResourceLocation MERCHANT_XP_TEXTURE_LOCATION =
        new ResourceLocation("altcore", "textures/gui/container/gui_villager_xp.png");
    private static final ResourceLocation CARTOGRAPHY_TABLE_LOCATION =
        new ResourceLocation("textures/gui/container/cartography_table.png");
    private static final ResourceLocation ENCHANTING_TABLE_LOCATION =
        new ResourceLocation("textures/gui/container/enchanting_table.png");

    private void renderCartographyPreview(
        CartographyTableScreen screen,
        GuiGraphics guiGraphics,
        int x,
        int y,
        boolean contained
    ) {
        ItemStack extra = ((CartographyTableMenu) (Object) screen.m_6262_()).m_38853_(1).m_7993_();
        boolean hasMap = extra.m_150930_(Items.f_42676_);
        boolean hasPaper = extra.m_150930_(Items.f_42516_);
        boolean hasGlassPane = extra.m_150930_(Items.f_42027_);
        ItemStack input = ((CartographyTableMenu) (Object) screen.m_6262_()).m_38853_(0).m_7993_();
        Integer mapId = null;
        MapItemSavedData data = null;
        boolean blockedPaperResult = false;

        if (input.m_150930_(Items.f_42573_)) {
            mapId = MapItem.m_151131_(input);
            data = MapItem.m_151128_(mapId, screen.getMinecraft().f_91073_);
            // Paper on a map whose saved data has its first flag set, or whose second field is 4
            // or more, does not get the paper preview. It falls through to the map-copy or plain
            // preview instead.
            if (data != null && hasPaper && (data.f_77892_ || data.f_77890_ >= 4)) {
                blockedPaperResult = true;
            }
        }

        // The three branches are exclusive and each returns early. The plain preview at the end is
        // also used when the extra slot is empty.
        if (hasPaper && !blockedPaperResult) {
            guiGraphics.m_280218_(CARTOGRAPHY_TABLE_LOCATION, x, y, 176, 66, 66, 66);
            renderCartographyMap(screen, guiGraphics, mapId, data, x + 18, y + 18, 0.226f);
            return;
        }
        if (hasMap) {
            guiGraphics.m_280218_(CARTOGRAPHY_TABLE_LOCATION, x + 16, y, 176, 132, 50, 66);
            renderCartographyMap(screen, guiGraphics, mapId, data, x + 19, y + 3, 0.34f);
            // The second copy is pushed up by one depth unit so it overlaps the first copy rather
            // than blending into it. The pop below restores the stack.
            guiGraphics.m_280168_().m_85836_();
            guiGraphics.m_280168_().m_252880_(0.0f, 0.0f, 1.0f);
            guiGraphics.m_280218_(CARTOGRAPHY_TABLE_LOCATION, x, y + 16, 176, 132, 50, 66);
            renderCartographyMap(screen, guiGraphics, mapId, data, x + 3, y + 19, 0.34f);
            guiGraphics.m_280168_().m_85849_();
            return;
        }

        guiGraphics.m_280218_(CARTOGRAPHY_TABLE_LOCATION, x, y, 176, 0, 66, 66);
        renderCartographyMap(screen, guiGraphics, mapId, data, x + 4, y + 4, 0.45f);
        if (hasGlassPane) {
            guiGraphics.m_280168_().m_85836_();
            guiGraphics.m_280168_().m_252880_(0.0f, 0.0f, 1.0f);
            guiGraphics.m_280218_(CARTOGRAPHY_TABLE_LOCATION, x - 1, y - 1, 0, 166, 66, 66);
            guiGraphics.m_280168_().m_85849_();
        }
    }

    private void renderCartographyMap(
        CartographyTableScreen screen,
        GuiGraphics guiGraphics,
        Integer mapId,
        MapItemSavedData data,
        int x,
        int y,
        float scale
    ) {
        // No map id or no loaded data draws nothing, but the caller has already drawn the
        // background, so an empty frame is left.
        if (mapId == null || data == null) {
            return;
        }
        guiGraphics.m_280168_().m_85836_();
        // Translating before scaling keeps (x, y) in unscaled screen pixels while the map itself
        // shrinks.
        guiGraphics.m_280168_().m_252880_(x, y, 1.0f);
        guiGraphics.m_280168_().m_85841_(scale, scale, 1.0f);
        screen.getMinecraft().f_91063_.m_109151_()
            .m_168771_(guiGraphics.m_280168_(), guiGraphics.m_280091_(), mapId, data, true, 15728880);
        guiGraphics.m_280262_();
        guiGraphics.m_280168_().m_85849_();
    }

    private void renderEnchantOption(
        EnchantmentScreen screen,
        UniversalGuiContext context,
        UniversalSemanticRegion region,
        GuiGraphics guiGraphics,
        int x,
        int y
    ) {
        // The row comes from the id segment after the last '.', so "...option.2" gives row 2. A
        // segment that is not a number throws NumberFormatException. The row must also be a valid
        // index into the menu's cost array.
        int row = Integer.parseInt(region.id().substring(region.id().lastIndexOf('.') + 1));
        EnchantmentMenu menu = (EnchantmentMenu) (Object) screen.m_6262_();
        int cost = menu.f_39446_[row];
        int lapis = menu.m_39492_();
        boolean creative = screen.getMinecraft().f_91074_.m_150110_().f_35937_;
        boolean hovered = context.getInputState().getHoveredId().equals(region.id());

        // A row with no cost draws only the blank slot, with no icon or text.
        if (cost <= 0) {
            guiGraphics.m_280218_(ENCHANTING_TABLE_LOCATION, x, y, 0, 185, 108, 19);
            return;
        }

        String costText = Integer.toString(cost);
        // Clue text gets the 86 pixels left after the cost text. A cost string 12 pixels wide
        // leaves 74.
        int textWidth = 86 - screen.getMinecraft().f_91062_.m_92895_(costText);
        // Set from the menu value first, because the text fetched on the next line depends on it.
        EnchantmentNames.m_98734_().m_98735_(menu.m_39493_());
        FormattedText clueText = EnchantmentNames.m_98734_().m_98737_(screen.getMinecraft().f_91062_, textWidth);
        // && binds tighter than ||, so creative mode only lifts the lapis and level checks. A -1
        // entry in the second menu array disables the row even in creative mode. Row n needs at
        // least n+1 lapis, so row 2 needs 3.
        boolean disabled = (lapis < row + 1 || screen.getMinecraft().f_91074_.f_36078_ < cost) && !creative
            || menu.f_39447_[row] == -1;

        WidgetColors colors = universalWidgetColors();
        int textColor;
        int levelColor;

        if (disabled) {
            guiGraphics.m_280218_(ENCHANTING_TABLE_LOCATION, x, y, 0, 185, 108, 19);
            // The icon column is picked by row, 16 pixels each. v 239 gives the disabled icons and
            // v 223 the enabled ones.
            guiGraphics.m_280218_(ENCHANTING_TABLE_LOCATION, x + 1, y + 1, 16 * row, 239, 16, 16);
            textColor = withScaledAlpha(colors.enchantmentInactiveColor(), 0.55f);
            levelColor = colors.enchantmentInactiveColor();
        } else {
            guiGraphics.m_280218_(ENCHANTING_TABLE_LOCATION, x, y, 0, hovered ? 204 : 166, 108, 19);
            guiGraphics.m_280218_(ENCHANTING_TABLE_LOCATION, x + 1, y + 1, 16 * row, 223, 16, 16);
            textColor = hovered ? colors.hoverColor() : colors.textColor();
            levelColor = colors.enchantmentActiveColor();
        }

        drawWordWrap(guiGraphics, screen.getMinecraft().f_91062_, clueText, x + 20, y + 2, textWidth, textColor);

        // The cost is right-aligned so it ends at x+106.
        drawString(
            guiGraphics,
            screen.getMinecraft().f_91062_,
            costText,
            x + 106 - screen.getMinecraft().f_91062_.m_92895_(costText),
            y + 9,
            levelColor
        );
    }

    private void renderMerchantOffers(
        MerchantScreen screen,
        UniversalGuiContext context,
        GuiGraphics guiGraphics,
        int x,
        int y,
        int width,
        int height,
        boolean contained
    ) {
        MerchantMenu menu = (MerchantMenu) (Object) screen.m_6262_();
        MerchantScreenAccessor accessor = (MerchantScreenAccessor) screen;
        UniversalSemanticScrollSupport.ScrollMetrics metrics =
            UniversalSemanticScrollSupport.resolve((AbstractContainerScreen<?>) screen, context);
        // Without scroll metrics the row count comes from the region height alone.
        int visibleRows = metrics == null
            ? UniversalMerchantLayoutSupport.visibleRowsForHeight(height)
            : metrics.visibleRows();
        renderSelectionAreaTrack(guiGraphics, x, y, width, height, contained);
        int mouseX = (int) Math.round(context.getInputState().getLastMouseX());
        int mouseY = (int) Math.round(context.getInputState().getLastMouseY());
        int rowY = y;

        // The loop stops early once scroll offset plus row passes the end of the offer list, so
        // short lists draw fewer rows than visibleRows.
        for (int row = 0; row < visibleRows; ++row) {
            int offerIndex = accessor.altcore$getScrollOff() + row;
            if (offerIndex >= menu.m_40075_().size()) {
                break;
            }

            MerchantOffer offer = (MerchantOffer) menu.m_40075_().get(offerIndex);
            // The hover test is half-open and each row is 20 pixels tall, so a pixel on a row
            // boundary belongs to the lower row only.
            boolean hovered = mouseX >= x
                && mouseX < x + width
                && mouseY >= rowY
                && mouseY < rowY + 20;
            int rowFrameX = x + 1;
            int rowFrameY = rowY + 1;
            int itemY = rowY + 2;
            int costAX = x + 5;
            int costBX = x + 35;
            int resultX = x + 68;
            int costACenterX = costAX + 8;
            int costBCenterX = costBX + 8;
            int resultCenterX = resultX + 8;
            int itemCenterY = itemY + 8;

            renderSelectionCell(guiGraphics, rowFrameX, rowFrameY, 86, 18, offerIndex == accessor.altcore$getShopItem(), hovered);
            renderAndDecorateCostA(guiGraphics, screen.getMinecraft().f_91062_, offer.m_45358_(), offer.m_45352_(), costAX, itemY);

            if (!offer.m_45364_().m_41619_()) {
                guiGraphics.m_280203_(offer.m_45364_(), costBX, itemY);
                guiGraphics.m_280370_(screen.getMinecraft().f_91062_, offer.m_45364_(), costBX, itemY);
                // Centres the 7-pixel plus in the gap between cost A's right edge and cost B. Here
                // that edge is x+21 and cost B is at x+35, so the gap is 14 and the plus starts at
                // x+24 with its centre at x+27.
                int plusStartX = costAX + 16 + Math.max(0, (costBX - (costAX + 16) - 7) / 2);
                int plusCenterX = plusStartX + 3;
                UniversalVanillaPixelArt.renderMiniUniversalPlus(
                    guiGraphics,
                    plusCenterX,
                    itemCenterY,
                    !offer.m_45380_(),
                    universalPlusColor(true),
                    universalPlusColor(false)
                );
            }

            int arrowSourceRightX = offer.m_45364_().m_41619_()
                ? costAX + 16
                : costBX + 16;
            int arrowTargetLeftX = resultX;
            if (offer.m_45364_().m_41619_()) {
                renderTradeArrow(guiGraphics, arrowSourceRightX + 2, arrowTargetLeftX - 2, itemCenterY, offer.m_45380_());
            } else {
                // With two costs the arrow spans cost B's right edge (x+51) to the result (x+68).
                // That distance of 17 is clamped to 7..11 pixels, giving 11, and the arrow is
                // centred in the gap. With one cost the arrow runs from x+23 to x+66.
                int arrowLength = Math.max(7, Math.min(11, arrowTargetLeftX - arrowSourceRightX));
                int arrowCenterX = midpoint(arrowSourceRightX, arrowTargetLeftX);
                int arrowStartX = Math.round(arrowCenterX - arrowLength / 2.0F);
                int arrowEndXExclusive = arrowStartX + arrowLength;
                renderTradeArrow(guiGraphics, arrowStartX, arrowEndXExclusive, itemCenterY, offer.m_45380_());
            }
            guiGraphics.m_280203_(offer.m_45368_(), resultX, itemY);
            guiGraphics.m_280370_(screen.getMinecraft().f_91062_, offer.m_45368_(), resultX, itemY);
            rowY += 20;
        }
    }

    private void renderMerchantLabels(MerchantScreen screen, UniversalGuiContext context, GuiGraphics guiGraphics) {
        renderPanelCenteredLabel(
            (AbstractContainerScreen<?>) screen,
            context,
            guiGraphics,
            "universal.merchant.offers",
            Component.m_237115_("merchant.trades"),
            49,
            4,
            universalWidgetColors().textColor()
        );
        renderMerchantInfoLabel(screen, context, guiGraphics, 6);
    }

    private void renderMerchantProgress(
        MerchantScreen screen,
        GuiGraphics guiGraphics,
        int x,
        int y,
        int width,
        int height,
        boolean contained
    ) {
        MerchantMenu menu = (MerchantMenu) (Object) screen.m_6262_();
        int level = menu.m_40071_();
        int trackWidth = 102;
        int trackHeight = 5;
        // The texture is a 102x20 sheet with 5-pixel strips at v 0, 5, 10 and 15: empty track,
        // filled, pending and full.
        guiGraphics.m_280163_(MERCHANT_XP_TEXTURE_LOCATION, x, y, 0.0F, 0.0F, trackWidth, trackHeight, 102, 20);
        // The full strip at row 15 replaces the bar when the menu flag is off or level is 5 or
        // more. No XP maths is done in that case.
        if (!menu.m_40076_() || level >= 5) {
            guiGraphics.m_280168_().m_85836_();
            guiGraphics.m_280168_().m_252880_(0.0F, 0.0F, 1.0F);
            // try/finally keeps the pose stack balanced even if the blit throws. Each push here
            // has exactly one pop.
            try {
                guiGraphics.m_280163_(MERCHANT_XP_TEXTURE_LOCATION, x, y, 0.0F, 15.0F, trackWidth, trackHeight, 102, 20);
            } finally {
                guiGraphics.m_280168_().m_85849_();
            }
            return;
        }
        int xp = menu.m_40065_();
        int minXp = VillagerData.m_35572_(level);
        // Returns with only the empty track drawn when xp is below the level's minimum, or when
        // the level check fails.
        if (xp < minXp || !VillagerData.m_35582_(level)) {
            return;
        }

        int fillableWidth = Math.max(1, trackWidth - 2);
        // Progress is scaled so the span from this level's minimum XP to the next threshold maps
        // to 100 pixels. For example, with minimum 10, threshold 70 and xp 40, the scale is 100/60
        // and filled is floor(50) = 50.
        float progressScale =
            100.0F / (VillagerData.m_35577_(level) - minXp);
        int filled = Math.min(Mth.m_14143_(progressScale * (xp - minXp)), 100);
        // One extra pixel is drawn past filled so the bar includes its left edge. The result is
        // capped at the 102-pixel track.
        int filledWidth = Math.min(trackWidth, filled + 1);
        guiGraphics.m_280168_().m_85836_();
        guiGraphics.m_280168_().m_252880_(0.0F, 0.0F, 1.0F);
        try {
            guiGraphics.m_280163_(MERCHANT_XP_TEXTURE_LOCATION, x, y, 0.0F, 5.0F, filledWidth, trackHeight, 102, 20);
        } finally {
            guiGraphics.m_280168_().m_85849_();
        }
        int futureXp = menu.m_40068_();
        if (futureXp <= 0) {
            return;
        }

        // The preview of pending XP starts just after the filled part. It is clamped so it never
        // runs past 100 pixels or past the 100 fillable pixels.
        int futureWidth = Math.min(Mth.m_14143_((float) futureXp * progressScale), 100 - filled);
        futureWidth = Math.min(futureWidth, Math.max(0, fillableWidth - filled));
        if (futureWidth <= 0) {
            return;
        }

        guiGraphics.m_280168_().m_85836_();
        // Depth 2 puts the pending-XP strip above the filled strip, which was drawn at depth 1.
        guiGraphics.m_280168_().m_252880_(0.0F, 0.0F, 2.0F);
        try {
            guiGraphics.m_280163_(
                MERCHANT_XP_TEXTURE_LOCATION,
                x + filled + 1,
                y,
                0 + filled + 1,
                10.0F,
                futureWidth,
                trackHeight,
                102,
                20
            );
        } finally {
            guiGraphics.m_280168_().m_85849_();
        }
    }

    private void renderBeaconButton(
        BeaconScreen screen,
        UniversalGuiContext context,
        UniversalSemanticRegion region,
        GuiGraphics guiGraphics,
        int x,
        int y
    ) {
        boolean hovered = context.getInputState().getHoveredId().equals(region.id());
        WidgetColors colors = universalWidgetColors();
        int defaultBorder = colors.slotBorderColor();
        int defaultFrame = blend(colors.backgroundColor(), colors.slotBorderColor(), 0.20f);
        int defaultFill = blend(colors.backgroundColor(), colors.slotFillColor(), 0.35f);
        int hoveredBorder = colors.hoverColor();
        int hoveredFrame = blend(defaultFrame, colors.hoverColor(), 0.40f);
        int hoveredFill = blend(defaultFill, colors.hoverColor(), 0.28f);
        int selectedBorder = colors.selectedElementColor();
        int selectedFrame = blend(defaultFrame, colors.selectedElementColor(), 0.45f);
        int selectedFill = blend(defaultFill, colors.selectedElementColor(), 0.55f);
        int disabledBorder = blend(colors.slotBorderColor(), colors.inactiveColor(), 0.65f);
        int disabledFrame = blend(defaultFrame, colors.inactiveColor(), 0.40f);
        int disabledFill = blend(defaultFill, colors.inactiveColor(), 0.22f);

        if (region.type() == UniversalSemanticRegionType.CONFIRM_BUTTON) {
            // Confirm is only active when the menu flag is set and a primary effect has been
            // chosen.
            boolean active = ((BeaconMenu) (Object) screen.m_6262_()).m_39059_()
                && ((BeaconScreenAccessor) screen).altcore$getPrimary() != null;
            if (active) {
                renderBeaconButtonFrame(
                    guiGraphics,
                    x,
                    y,
                    selectedBorder,
                    hovered ? hoveredBorder : selectedFrame,
                    hovered ? blend(selectedFill, colors.hoverColor(), 0.20f) : selectedFill
                );
            } else {
                renderBeaconButtonFrame(guiGraphics, x, y, disabledBorder, disabledFrame, disabledFill);
            }
            renderCenteredSprite(
                guiGraphics,
                BEACON_WIDGETS_LOCATION,
                x,
                y,
                22,
                22,
                8,
                0,
                14,
                12,
                40,
                104
            );
            if (!active) {
                renderBeaconDisabledOverlay(guiGraphics, x, y);
            }
            return;
        }

        if (region.type() == UniversalSemanticRegionType.CANCEL_BUTTON) {
            renderBeaconButtonFrame(
                guiGraphics,
                x,
                y,
                colors.inactiveColor(),
                hovered ? hoveredBorder : blend(defaultFrame, colors.inactiveColor(), 0.45f),
                hovered ? blend(defaultFill, colors.inactiveColor(), 0.42f) : blend(defaultFill, colors.inactiveColor(), 0.30f)
            );
            guiGraphics.m_280168_().m_85836_();
            // A half-pixel offset places the 13-pixel icon in the middle of the 22-pixel button.
            guiGraphics.m_280168_().m_252880_(0.5f, 0.5f, 0.0f);
            guiGraphics.m_280163_(
                BEACON_WIDGETS_LOCATION,
                x + 4,
                y + 4,
                24.0f,
                0.0f,
                13,
                13,
                40,
                104
            );
            guiGraphics.m_280168_().m_85849_();
            return;
        }

        // Only the last three id segments are read: "primary" or anything else, then tier, then
        // index. For "x.primary.1.0" that gives the primary group, tier 1, index 0. Any other word
        // in the third-from-last place reads the secondary choice.
        String[] parts = region.id().split("\\.");
        boolean primary = "primary".equals(parts[parts.length - 3]);
        int tier = Integer.parseInt(parts[parts.length - 2]);
        int index = Integer.parseInt(parts[parts.length - 1]);
        MobEffect selected = primary ? ((BeaconScreenAccessor) screen).altcore$getPrimary() : ((BeaconScreenAccessor) screen).altcore$getSecondary();
        int levels = ((BeaconMenu) (Object) screen.m_6262_()).m_39056_();
        // A tier is usable only when it is below the menu's level count.
        boolean active = tier < levels;
        MobEffect effect = null;

        // Tier 3 has one slot past the end of its effect list. That slot shows the current primary
        // effect and is only active once a primary is chosen. Any other index outside the list
        // leaves no effect, so only the frame is drawn.
        if (tier == 3 && index == BeaconBlockEntity.f_58646_[3].length) {
            effect = ((BeaconScreenAccessor) screen).altcore$getPrimary();
            active = active && effect != null;
        } else if (index >= 0 && index < BeaconBlockEntity.f_58646_[tier].length) {
            effect = BeaconBlockEntity.f_58646_[tier][index];
        }

        int borderColor = hovered ? hoveredBorder : defaultBorder;
        int frameColor = hovered ? hoveredFrame : defaultFrame;
        int fillColor = hovered ? hoveredFill : defaultFill;

        // A selected effect keeps its selected colours even when its tier is not active, because
        // the disabled style is only the fallback branch.
        if (effect != null && effect == selected) {
            borderColor = selectedBorder;
            frameColor = selectedFrame;
            fillColor = selectedFill;
        } else if (!active) {
            borderColor = disabledBorder;
            frameColor = disabledFrame;
            fillColor = disabledFill;
        }

        renderBeaconButtonFrame(guiGraphics, x, y, borderColor, frameColor, fillColor);

        if (effect != null) {
            guiGraphics.m_280159_(x + 2, y + 2, 0, 18, 18, screen.getMinecraft().m_91306_().m_118732_(effect));
            if (!active) {
                guiGraphics.m_280509_(x + 2, y + 2, x + 20, y + 20, withScaledAlpha(colors.inactiveColor(), 0.53f));
            }
        }

        if (!active) {
            renderBeaconDisabledOverlay(guiGraphics, x, y);
        }
    }

    private void renderBeaconButtonFrame(
        GuiGraphics guiGraphics,
        int x,
        int y,
        int borderColor,
        int frameColor,
        int fillColor
    ) {
        // Three nested rectangles, 22, 20 and 18 pixels wide, give a 1-pixel border, a 1-pixel
        // frame and the inner fill.
        guiGraphics.m_280509_(x, y, x + 22, y + 22, borderColor);
        guiGraphics.m_280509_(x + 1, y + 1, x + 21, y + 21, frameColor);
        guiGraphics.m_280509_(x + 2, y + 2, x + 20, y + 20, fillColor);
    }

    private void renderBeaconDisabledOverlay(GuiGraphics guiGraphics, int x, int y) {
        // Covers only the inner 18x18 fill, so the border and frame colours stay visible.
        guiGraphics.m_280509_(x + 2, y + 2, x + 20, y + 20, withScaledAlpha(universalWidgetColors().backgroundColor(), 0.70f));
    }
}
