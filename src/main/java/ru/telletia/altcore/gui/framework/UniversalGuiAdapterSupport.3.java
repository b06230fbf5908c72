package ru.telletia.altcore.gui.framework;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.gui.screens.inventory.AbstractFurnaceScreen;
import net.minecraft.client.gui.screens.inventory.BeaconScreen;
import net.minecraft.client.gui.screens.inventory.BrewingStandScreen;
import net.minecraft.client.gui.screens.inventory.CartographyTableScreen;
import net.minecraft.client.gui.screens.inventory.GrindstoneScreen;
import net.minecraft.client.gui.screens.inventory.HorseInventoryScreen;
import net.minecraft.client.gui.screens.inventory.LoomScreen;
import net.minecraft.client.gui.screens.inventory.MerchantScreen;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractFurnaceMenu;
import net.minecraft.world.inventory.Slot;

import ru.telletia.altcore.Config.AltCoreGuiClientConfig;
import ru.telletia.altcore.Config.DisplayStyleConfig;
import ru.telletia.altcore.Config.PanelStyle;
import ru.telletia.altcore.InventorySystem.gui.DockablePanel;
import ru.telletia.altcore.gui.framework.coords.UniversalLayoutTransform;
import ru.telletia.altcore.gui.framework.frame.UniversalRenderFrameSnapshot;
import ru.telletia.altcore.gui.framework.frame.UniversalSlotRenderSnapshot;
import ru.telletia.altcore.gui.framework.input.UniversalHitResult;
import ru.telletia.altcore.gui.framework.input.UniversalHitType;
import ru.telletia.altcore.gui.framework.layout.UniversalPanelDefinition;
import ru.telletia.altcore.gui.framework.layout.UniversalSlotRole;
import ru.telletia.altcore.gui.framework.layout.UniversalVanillaWidgetBoundsResolver;
import ru.telletia.altcore.gui.framework.perf.UniversalInvalidationReason;
import ru.telletia.altcore.gui.framework.semantic.UniversalSemanticSelectionSupport;

/**
 * Screen-specific adjustments shared by the universal container GUI, covering furnace gauges,
 * mouse handling for panels and slot position corrections. All methods are static.
 */
public final class UniversalGuiAdapterSupport {
    private static final UniversalVanillaWidgetBoundsResolver VANILLA_WIDGET_BOUNDS_RESOLVER = new UniversalVanillaWidgetBoundsResolver();

    /**
     * Group bounds in coordinates relative to the panel's base minimum.
     */
    private record RelativeGroupBounds(int minX, int minY, int width, int height) {}

    public static <T extends AbstractContainerScreen<?>> void renderFurnaceIndicators(T screen, UniversalGuiContext context, UniversalRenderFrameSnapshot snapshot, GuiGraphics guiGraphics) {
        if (!(screen instanceof AbstractFurnaceScreen) || snapshot == null) {
            return;
        }
        AbstractFurnaceMenu furnaceMenu = screen.m_6262_() instanceof AbstractFurnaceMenu menu ? menu : null;
        if (furnaceMenu == null) {
            return;
        }

        PanelStyle style = DisplayStyleConfig.getStyle(DisplayStyleConfig.DisplaySection.UNIVERSAL);
        // A colour counts as unset when its RGB part is zero, whatever its alpha. The track border
        // falls back from previewColor to slotBorderColor and takes its alpha from previewAlpha,
        // clamped to 0..255.
        int trackBorderColor = PanelStyle.argb((style.previewColor & 0xFFFFFF) != 0 ? style.previewColor : style.slotBorderColor, PanelStyle.clamp(style.previewAlpha, 0, 255));
        int furnaceTrackFillColor = PanelStyle.argb((style.furnaceProgressBackgroundColor & 0xFFFFFF) != 0
                ? style.furnaceProgressBackgroundColor
                : ((style.previewBackgroundColor & 0xFFFFFF) != 0 ? style.previewBackgroundColor : style.backgroundColor), PanelStyle.clamp(style.furnaceProgressBackgroundAlpha, 0, 255));
        int furnaceFuelTrackFillColor = PanelStyle.argb((style.furnaceFuelProgressBackgroundColor & 0xFFFFFF) != 0
                ? style.furnaceFuelProgressBackgroundColor
                : ((style.previewBackgroundColor & 0xFFFFFF) != 0 ? style.previewBackgroundColor : style.backgroundColor), PanelStyle.clamp(style.furnaceFuelProgressBackgroundAlpha, 0, 255));
        int progressColor = PanelStyle.argb(style.furnaceProgressColor, PanelStyle.clamp(style.furnaceProgressAlpha, 0, 255));
        int fuelProgressColor = PanelStyle.argb(style.furnaceFuelProgressColor, PanelStyle.clamp(style.furnaceFuelProgressAlpha, 0, 255));

        UniversalSlotRenderSnapshot inputSnapshot = null;
        UniversalSlotRenderSnapshot fuelSnapshot = null;
        UniversalSlotRenderSnapshot outputSnapshot = null;
        // Only visible slots placed by the universal layout count. If several slots share a role,
        // the last one in slot order wins, so OUTPUT and CRAFT_RESULT share one anchor.
        for (int i = 0; i < screen.m_6262_().f_38839_.size(); i++) {
            UniversalGuiContext.SlotMapping mapping = context.getSlotMapping(i);
            if (mapping == null) {
                continue;
            }
            UniversalSlotRenderSnapshot slotSnapshot = snapshot.slotRenderSnapshot(i);
            if (slotSnapshot == null || !slotSnapshot.visible() || slotSnapshot.owner() != UniversalSlotRenderSnapshot.CoordinateAuthority.UNIVERSAL) {
                continue;
            }
            if (mapping.role() == UniversalSlotRole.CRAFT_INPUT) {
                inputSnapshot = slotSnapshot;
            } else if (mapping.role() == UniversalSlotRole.FUEL) {
                fuelSnapshot = slotSnapshot;
            } else if (mapping.role() == UniversalSlotRole.OUTPUT || mapping.role() == UniversalSlotRole.CRAFT_RESULT) {
                outputSnapshot = slotSnapshot;
            }
        }

        // Gauge positions are relative to the root GUI origin, matching the coordinates passed to
        // the draw calls.
        int rootLeft = snapshot.rootLayoutSnapshot().guiLeft();
        int rootTop = snapshot.rootLayoutSnapshot().guiTop();

        if (inputSnapshot != null && outputSnapshot != null) {
            int inputRight = inputSnapshot.finalX() - rootLeft + inputSnapshot.width();
            int outputLeft = outputSnapshot.finalX() - rootLeft;
            int progressX = inputRight + 6;
            // The bar spans the gap between input and output with 6 px clearance on each side and
            // is never narrower than 12. For example, input right at 40 and output left at 80 give
            // x 46 and width 28.
            int progressWidth = Math.max(12, outputLeft - progressX - 6);
            int outputCenterY = outputSnapshot.finalY() - rootTop + outputSnapshot.height() / 2;
            int progressHeight = 8;
            int progressY = outputCenterY - progressHeight / 2;
            renderWidgetTrack(guiGraphics, progressX, progressY, progressWidth, progressHeight, trackBorderColor, furnaceTrackFillColor);
            // burnFilled only decides whether to draw. The fill is measured on the inner width
            // inside the 1 px border, and once drawn it is at least 1 px wide. A value of 12 over
            // 24 fills half the bar.
            int burnFilled = Math.round(progressWidth * clamp01(furnaceMenu.m_38995_() / 24.0F));
            if (burnFilled > 0) {
                int innerWidth = Math.max(1, progressWidth - 2);
                int innerHeight = Math.max(1, progressHeight - 2);
                int filledWidth = Math.max(1, Math.min(innerWidth, Math.round(innerWidth * clamp01(furnaceMenu.m_38995_() / 24.0F))));
                guiGraphics.m_280509_(progressX + 1, progressY + 1, progressX + 1 + filledWidth, progressY + 1 + innerHeight, progressColor);
            }
        }

        if (fuelSnapshot != null) {
            int fuelCenterX = fuelSnapshot.finalX() - rootLeft + fuelSnapshot.width() / 2;
            int fuelTrackWidth = Math.max(6, fuelSnapshot.width() / 2);
            int fuelX = fuelCenterX - fuelTrackWidth / 2;
            int fuelY;
            int fuelHeight;
            if (inputSnapshot != null) {
                int inputBottom = inputSnapshot.finalY() - rootTop + inputSnapshot.height();
                int fuelTop = fuelSnapshot.finalY() - rootTop;
                fuelY = inputBottom + 4;
                // With an input slot, the gauge fills the vertical gap between input and fuel,
                // leaving 4 px on each side, with a height of at least 10. Without one, a fixed 14
                // px gauge sits 4 px above the fuel slot.
                fuelHeight = Math.max(10, fuelTop - fuelY - 4);
            } else {
                fuelHeight = 14;
                fuelY = fuelSnapshot.finalY() - rootTop - fuelHeight - 4;
            }
            renderWidgetTrack(guiGraphics, fuelX, fuelY, fuelTrackWidth, fuelHeight, trackBorderColor, furnaceFuelTrackFillColor);
            int fuelFilled = Math.round(fuelHeight * clamp01(furnaceMenu.m_38996_() / 13.0F));
            if (fuelFilled > 0) {
                int innerWidth = Math.max(1, fuelTrackWidth - 2);
                int innerHeight = Math.max(1, fuelHeight - 2);
                int filledHeight = Math.max(1, Math.min(innerHeight, Math.round(innerHeight * clamp01(furnaceMenu.m_38996_() / 13.0F))));
                // The fill grows upward from the bottom of the track, so its top moves down by the
                // unfilled part.
                int yStart = fuelY + 1 + (innerHeight - filledHeight);
                guiGraphics.m_280509_(fuelX + 1, yStart, fuelX + 1 + innerWidth, fuelY + 1 + innerHeight, fuelProgressColor);
            }
        }
    }

    public static <T extends AbstractContainerScreen<?>> boolean mouseClicked(T screen, UniversalGuiContext context, double mouseX, double mouseY, int button) {
        UniversalLayoutTransform transform = new UniversalLayoutTransform(screen.getGuiLeft(), screen.getGuiTop());
        UniversalLayoutTransform.Point panelPoint = transform.screenToPanel(mouseX, mouseY);
        double rx = panelPoint.x();
        double ry = panelPoint.y();
        // The order decides which action takes the click. The hidden-panel button comes first,
        // then a header found by topHeaderPanelAt, then the hit panel's header, scrollbar and
        // body. Only button 0 acts, and moving a panel is skipped while panel movement is locked.
        if (button == 0 && handleHiddenButtonClick(context, rx, ry)) {
            context.getRenderState().setLayoutDirty(true);
            context.getInvalidationTracker().invalidate(UniversalInvalidationReason.PANEL_HIDDEN);
            context.getEventBus().post("panel_unhidden");
            return true;
        }
        DockablePanel headerPanel = topHeaderPanelAt(screen, context, mouseX, mouseY);
        // Any button raises a header panel to the front, even when no drag starts and the click
        // falls through.
        if (headerPanel != null) {
            context.getPanelManager().bringToFront(headerPanel);
            if (button == 0 && !AltCoreGuiClientConfig.isLockPanelMovement()) {
                headerPanel.startDrag(rx, ry);
                context.getEventBus().post("panel_drag_start");
                return true;
            }
        }
        // Hit testing takes screen coordinates, while drags and scrollbars take the panel-relative
        // rx/ry.
        UniversalHitResult panelHit = context.getHitTestEngine().hitPanel(screen, context, mouseX, mouseY);
        if (panelHit.type() == UniversalHitType.PANEL && panelHit.panel() != null) {
            DockablePanel panel = panelHit.panel();
            context.getPanelManager().bringToFront(panel);
            String logicalPanelId = logicalPanelId(context, panel.getId());
            UniversalPanelDefinition definition = context.getPanelDefinition(logicalPanelId);
            // A panel without a definition is raised but leaves the click unconsumed.
            if (definition == null) {
                return false;
            }
            if (button == 0 && !AltCoreGuiClientConfig.isLockPanelMovement() && panel.isInHeader(rx, ry)) {
                panel.startDrag(rx, ry);
                context.getEventBus().post("panel_drag_start");
                return true;
            }
            if (button == 0 && handleScrollbarClick(context, panel, rx, ry)) {
                context.getInvalidationTracker().invalidate(UniversalInvalidationReason.VIEWPORT_SCROLL);
                context.getEventBus().post("scrollbar_drag_start");
                return true;
            }
            if (button == 0 && !AltCoreGuiClientConfig.isLockPanelMovement() && canDragPanelBody(screen, context, panel, logicalPanelId, mouseX, mouseY)) {
                panel.startDrag(rx, ry);
                context.getEventBus().post("panel_drag_start");
                return true;
            }
            return false;
        }
        return false;
    }

    private static int adjustSlotBaseX(AbstractContainerScreen<?> screen, Slot slot, UniversalSlotRole role) {
        if (screen instanceof LoomScreen && role == UniversalSlotRole.OUTPUT) {
            UniversalSemanticSelectionSupport.SelectionLayout layout = UniversalSemanticSelectionSupport.resolve(screen);
            return slot.f_40220_ - 4 + UniversalSemanticSelectionSupport.attachedRightGrowthFromLegacy(layout);
        }
        // Here and below, only slots that do not belong to the player Inventory are moved. Brewing
        // slots 0..3 shift by 3, and merchant slots 0 and 1 move apart.
        if (screen instanceof BrewingStandScreen && !(slot.f_40218_ instanceof Inventory) && slot.m_150661_() >= 0 && slot.m_150661_() <= 3) {
            return slot.f_40220_ + 3;
        }
        if (screen instanceof MerchantScreen && !(slot.f_40218_ instanceof Inventory)) {
            if (slot.m_150661_() == 0) {
                return slot.f_40220_ - 4;
            }
            if (slot.m_150661_() == 1) {
                return slot.f_40220_ + 5;
            }
        }
        if (screen instanceof BeaconScreen && !(slot.f_40218_ instanceof Inventory) && slot.m_150661_() == 0) {
            return VANILLA_WIDGET_BOUNDS_RESOLVER.beaconPaymentSlotX((BeaconScreen) screen);
        }
        return slot.f_40220_;
    }

    private static int adjustSlotBaseY(AbstractContainerScreen<?> screen, Slot slot, UniversalSlotRole role) {
        if (screen instanceof HorseInventoryScreen && role == UniversalSlotRole.UTILITY && !(slot.f_40218_ instanceof Inventory)) {
            int normalizedAnimalUtilityY = normalizedAnimalUtilitySlotY(screen, slot);
            if (normalizedAnimalUtilityY >= 0) {
                return normalizedAnimalUtilityY;
            }
        }
        if (screen instanceof BeaconScreen && !(slot.f_40218_ instanceof Inventory) && slot.m_150661_() == 0) {
            return slot.f_40221_ + beaconPaymentVerticalCenterShift(slot);
        }
        if (screen instanceof CartographyTableScreen && !(slot.f_40218_ instanceof Inventory)) {
            return slot.f_40221_ + cartographyVerticalCenterShift(screen, slot);
        }
        if (screen instanceof LoomScreen && !(slot.f_40218_ instanceof Inventory) && role != UniversalSlotRole.OUTPUT) {
            int shiftedY = slot.f_40221_ + loomInputVerticalCenterShift(screen);
            // This single slot position gets one extra pixel on top of the group shift.
            if (role == UniversalSlotRole.UTILITY && slot.f_40220_ == 23 && slot.f_40221_ == 45) {
                shiftedY += 1;
            }
            return shiftedY;
        }
        if (screen instanceof LoomScreen && role == UniversalSlotRole.OUTPUT) {
            UniversalSemanticSelectionSupport.SelectionLayout layout = UniversalSemanticSelectionSupport.resolve(screen);
            return UniversalSemanticSelectionSupport.centerBlockTopInList(layout, 64) + 44 + 4;
        }
        return slot.f_40221_;
    }

    /**
     * Only non-Inventory slots whose m_150661_() is 0 or 1 count. When exactly one of them passes
     * m_6659_() and the target is that one, it snaps to the smallest f_40221_ of the group.
     * Otherwise -1 tells the caller to keep the normal value.
     */
    private static int normalizedAnimalUtilitySlotY(AbstractContainerScreen<?> screen, Slot targetSlot) {
        int activeUtilityCount = 0;
        int anchorUtilityY = Integer.MAX_VALUE;
        for (Slot candidate : screen.m_6262_().f_38839_) {
            if (candidate.f_40218_ instanceof Inventory) {
                continue;
            }
            int containerSlot = candidate.m_150661_();
            if (containerSlot < 0 || containerSlot > 1) {
                continue;
            }
            anchorUtilityY = Math.min(anchorUtilityY, candidate.f_40221_);
            if (candidate.m_6659_()) {
                activeUtilityCount++;
            }
        }
        // The MAX_VALUE check guards against an empty group.
        if (activeUtilityCount == 1 && targetSlot.m_6659_() && anchorUtilityY != Integer.MAX_VALUE) {
            return anchorUtilityY;
        }
        return -1;
    }

    /**
     * The returned delta always moves the slot to 108, whatever its current position.
     */
    private static int beaconPaymentVerticalCenterShift(Slot slot) {
        int targetTop = 103 + Math.max(0, 5);
        return targetTop - slot.f_40221_;
    }

    /**
     * Slot 2 always lands at 38. The other non-Inventory slots are centred as one group in the 66
     * px block starting at 13. For example, slots at 10 and 40 span 10..56, a height of 46, so the
     * target top is 23 and the shift is 13.
     */
    private static int cartographyVerticalCenterShift(AbstractContainerScreen<?> screen, Slot slot) {
        if (slot.m_150661_() == 2) {
            int targetTop = 13 + Math.max(0, 25);
            return targetTop - slot.f_40221_;
        }

        int groupMinY = Integer.MAX_VALUE;
        int groupMaxY = Integer.MIN_VALUE;
        for (Slot candidate : screen.m_6262_().f_38839_) {
            if (candidate.f_40218_ instanceof Inventory || candidate.m_150661_() == 2) {
                continue;
            }
            groupMinY = Math.min(groupMinY, candidate.f_40221_);
            groupMaxY = Math.max(groupMaxY, candidate.f_40221_ + 16);
        }
        // With no slots in the group, the position stays unchanged.
        if (groupMinY == Integer.MAX_VALUE) {
            return 0;
        }
        int blockTop = 13;
        int blockHeight = 66;
        int groupHeight = Math.max(16, groupMaxY - groupMinY);
        int targetTop = blockTop + Math.max(0, (blockHeight - groupHeight) / 2);
        return targetTop - groupMinY;
    }
    /**
     * The other non-Inventory slots are centred inside a 64 px block placed by
     * centerBlockTopInList. The group height counts as at least 16, and a group taller than the
     * block is top-aligned.
     */
    private static int loomInputVerticalCenterShift(AbstractContainerScreen<?> screen) {
        UniversalSemanticSelectionSupport.SelectionLayout layout = UniversalSemanticSelectionSupport.resolve(screen);
        int groupMinY = Integer.MAX_VALUE;
        int groupMaxY = Integer.MIN_VALUE;
        int outputX = Integer.MIN_VALUE;
        // The output slot is the rightmost non-inventory slot
        for (Slot candidate : screen.m_6262_().f_38839_) {
            if (candidate.f_40218_ instanceof Inventory) {
                continue;
            }
            outputX = Math.max(outputX, candidate.f_40220_);
        }
        for (Slot candidate : screen.m_6262_().f_38839_) {
            // Matching on the coordinate also drops any other slot that shares the output's
            // column.
            if (candidate.f_40218_ instanceof Inventory || candidate.f_40220_ == outputX) {
                continue;
            }
            groupMinY = Math.min(groupMinY, candidate.f_40221_);
            groupMaxY = Math.max(groupMaxY, candidate.f_40221_ + 16);
        }
        if (groupMinY == Integer.MAX_VALUE) {
            return 0;
        }

        int blockTop = UniversalSemanticSelectionSupport.centerBlockTopInList(layout, 64);
        int blockHeight = 64;
        int groupHeight = Math.max(16, groupMaxY - groupMinY);
        int targetTop = blockTop + Math.max(0, (blockHeight - groupHeight) / 2);
        return targetTop - groupMinY;
    }

    /**
     * Returns a horizontal delta applied after layout, and 0 whenever no rule applies, including
     * for null input and player Inventory slots.
     */
    public static int resolvePostLayoutSlotXOffset(AbstractContainerScreen<?> screen, UniversalGuiContext context, int slotIndex, Slot slot, UniversalGuiContext.SlotMapping mapping, DockablePanel panel, int baseMinX, int baseMinY) {
        if (context == null || mapping == null || panel == null || slot == null || slot.f_40218_ instanceof Inventory) {
            return 0;
        }
        if (screen instanceof HorseInventoryScreen) {
            String utilityPanelId = context.runtimePanelId("universal.utility");
            if (!utilityPanelId.equals(mapping.panelId())) {
                return 0;
            }
            if (!isAnimalStorageSlot(mapping, slot)) {
                return 0;
            }
            RelativeGroupBounds storageBounds = resolveRelativeRoleBounds(screen, context, mapping.panelId(), baseMinX, baseMinY, UniversalSlotRole.CONTAINER_STORAGE);
            if (storageBounds == null) {
                return 0;
            }
            // The storage group's left edge is placed just right of the preview. The gap is at
            // least minimumPreviewSlotGapX(), or the raw distance from 81 to the storage's raw
            // left when that is larger. MAX_VALUE from rawAnimalStorageLeft means no raw position
            // was found, so the minimum is used.
            int previewLeft = animalPreviewRelativeLeft(baseMinX);
            int previewRight = previewLeft + animalPreviewProjectedWidth();
            int rawStorageLeft = rawAnimalStorageLeft(screen, context, mapping.panelId());
            int rawPreviewRight = 81;
            int targetGap = rawStorageLeft == Integer.MAX_VALUE ? minimumPreviewSlotGapX() : Math.max(minimumPreviewSlotGapX(), Math.max(0, rawStorageLeft - rawPreviewRight));
            int targetLeft = previewRight + targetGap;
            return targetLeft - storageBounds.minX();
        }
        if (screen instanceof GrindstoneScreen) {
            String utilityPanelId = context.runtimePanelId("universal.utility");
            if (!utilityPanelId.equals(mapping.panelId())) {
                return 0;
            }
            if (slot.m_150661_() != 2) {
                return 0;
            }
            return 0;
        }
        if (!(screen instanceof MerchantScreen)) {
            return 0;
        }

        String detailsPanelId = context.runtimePanelId("universal.merchant.details");
        if (!detailsPanelId.equals(mapping.panelId())) {
            return 0;
        }
        RelativeGroupBounds groupBounds = resolveRelativeGroupBounds(screen, context, mapping.panelId(), baseMinX, baseMinY);
        if (groupBounds == null) {
            return 0;
        }
        // The merchant details group is centred in the panel content width. When the group is
        // wider than the content, it is pinned to the left edge.
        int targetLeft = Math.max(0, (panel.contentWidth() - groupBounds.width()) / 2);
        return targetLeft - groupBounds.minX();
    }
}
