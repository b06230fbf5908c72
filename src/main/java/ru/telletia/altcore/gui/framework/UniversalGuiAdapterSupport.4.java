package ru.telletia.altcore.gui.framework;
import java.util.List;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.gui.screens.inventory.GrindstoneScreen;
import net.minecraft.client.gui.screens.inventory.HorseInventoryScreen;
import net.minecraft.client.gui.screens.inventory.MerchantScreen;
import net.minecraft.client.gui.screens.inventory.SmithingScreen;
import net.minecraft.world.inventory.Slot;

import ru.telletia.altcore.Config.AltCoreGuiClientConfig;
import ru.telletia.altcore.InventorySystem.gui.DockablePanel;
import ru.telletia.altcore.InventorySystem.gui.PanelStateStore;
import ru.telletia.altcore.gui.framework.coords.UniversalLayoutTransform;
import ru.telletia.altcore.gui.framework.layout.UniversalPanelDefinition;
import ru.telletia.altcore.gui.framework.layout.UniversalPanelKind;
import ru.telletia.altcore.gui.framework.layout.UniversalSlotRole;
import ru.telletia.altcore.gui.framework.layout.UniversalVanillaWidgetBoundsResolver;
import ru.telletia.altcore.gui.framework.perf.UniversalInvalidationReason;

public final class UniversalGuiAdapterSupport {
    private static final UniversalVanillaWidgetBoundsResolver VANILLA_WIDGET_BOUNDS_RESOLVER = new UniversalVanillaWidgetBoundsResolver();

    public static int resolvePostLayoutSlotYOffset(
        AbstractContainerScreen<?> screen,
        UniversalGuiContext context,
        int slotIndex,
        Slot slot,
        UniversalGuiContext.SlotMapping mapping,
        DockablePanel panel,
        int baseMinX,
        int baseMinY
    ) {
        // Slots whose f_40218_ is a player Inventory are never moved, and any missing argument
        // also means no shift. Every return is an offset to add to the slot's current relative Y,
        // so 0 leaves it where the layout put it.
        if (context == null || mapping == null || panel == null || slot == null || slot.f_40218_ instanceof net.minecraft.world.entity.player.Inventory) {
            return 0;
        }
        // Horse screens align two groups inside one band that starts at the preview top. The
        // band's height is the tallest of the preview, the CONTAINER_STORAGE group and the active
        // utility column. Each group is then centered vertically inside that band.
        if (screen instanceof HorseInventoryScreen) {
            String utilityPanelId = context.runtimePanelId("universal.utility");
            if (!utilityPanelId.equals(mapping.panelId())) {
                return 0;
            }
            int previewTop = animalPreviewRelativeTop(baseMinY);
            int previewHeight = animalPreviewProjectedHeight();
            RelativeGroupBounds storageBounds = resolveRelativeRoleBounds(screen, context, mapping.panelId(), baseMinX, baseMinY, UniversalSlotRole.CONTAINER_STORAGE);
            int activeUtilitySlotCount = activeAnimalUtilitySlotCount(screen);
            // Utility slots are 16 high and stacked on a 20 pitch, so the column is 16 + (n - 1) *
            // 20. For example, 2 active slots give 36. With none active it still reserves one slot
            // height of 16.
            int utilityBlockHeight = activeUtilitySlotCount <= 0 ? 16 : (16 + Math.max(0, activeUtilitySlotCount - 1) * 20);
            int compositeHeight = Math.max(previewHeight, Math.max(storageBounds == null ? 0 : storageBounds.height(), utilityBlockHeight));
            if (isAnimalUtilitySlot(mapping, slot)) {
                int activeAnimalSlotCount = activeUtilitySlotCount;
                int activeAnimalSlotOrder = activeAnimalUtilitySlotOrder(screen, slot);
                // A slot that is not active, or not found among the active utility slots, keeps
                // its position. Only active slots get a place in the stack.
                if (activeAnimalSlotCount <= 0 || activeAnimalSlotOrder < 0) {
                    return 0;
                }
                int targetBlockHeight = 16 + Math.max(0, activeAnimalSlotCount - 1) * 20;
                // Centering offset inside the band. For example, a band of 54 and a block of 36
                // place the column 9 below the preview top. A block taller than the band is
                // clamped to start at the preview top, not above it.
                int targetTop = previewTop + Math.max(0, (compositeHeight - targetBlockHeight) / 2);
                var definition = context.getPanelDefinition("universal.utility");
                // With no panel definition, the position falls back to the scaled delta from the
                // base origin. It must use the same projection as the bounds helpers, or the
                // subtraction below mixes two coordinate systems.
                int currentRelativeY = definition == null
                    ? scaleSlotDeltaY(mapping.baseY() - baseMinY)
                    : VANILLA_WIDGET_BOUNDS_RESOLVER.projectSlotRelativeY(screen, context, definition, slotIndex, mapping);
                int targetRelativeY = targetTop + activeAnimalSlotOrder * 20;
                return targetRelativeY - currentRelativeY;
            }
            if (isAnimalStorageSlot(mapping, slot)) {
                if (storageBounds == null) {
                    return 0;
                }
                // The whole storage group moves by one shared delta, so every storage slot keeps
                // its spacing within the group.
                int targetTop = previewTop + Math.max(0, (compositeHeight - storageBounds.height()) / 2);
                return targetTop - storageBounds.minY();
            }
            return 0;
        }
        if (screen instanceof GrindstoneScreen) {
            String utilityPanelId = context.runtimePanelId("universal.utility");
            // Only the slot whose m_150661_() is 2 is moved. It is centered between the slots
            // reporting 0 and 1.
            if (!utilityPanelId.equals(mapping.panelId()) || slot.m_150661_() != 2) {
                return 0;
            }
            int topRelativeY = grindstoneInputRelativeTop(screen, context, baseMinY, 0);
            int bottomRelativeY = grindstoneInputRelativeTop(screen, context, baseMinY, 1);
            // Integer.MIN_VALUE is the not-found value from grindstoneInputRelativeTop. If either
            // reference slot is absent, nothing moves.
            if (topRelativeY == Integer.MIN_VALUE || bottomRelativeY == Integer.MIN_VALUE) {
                return 0;
            }
            int topCenterY = topRelativeY + 8;
            int bottomCenterY = bottomRelativeY + 8;
            // This is the midpoint of the two slot centers, converted back to a top edge. For
            // example, tops 10 and 30 give centers 18 and 38, a midpoint of 28, and a target top
            // of 20.
            int targetRelativeY = Math.round((topCenterY + bottomCenterY) / 2.0F) - 8;
            var definition = context.getPanelDefinition("universal.utility");
            int currentRelativeY = definition == null
                ? scaleSlotDeltaY(mapping.baseY() - baseMinY)
                : VANILLA_WIDGET_BOUNDS_RESOLVER.projectSlotRelativeY(screen, context, definition, slotIndex, mapping);
            return targetRelativeY - currentRelativeY;
        }
        if (screen instanceof MerchantScreen) {
            String detailsPanelId = context.runtimePanelId("universal.merchant.details");
            if (!detailsPanelId.equals(mapping.panelId())) {
                return 0;
            }
            RelativeGroupBounds groupBounds = resolveRelativeGroupBounds(screen, context, mapping.panelId(), baseMinX, baseMinY);
            if (groupBounds == null) {
                return 0;
            }
            int reservedTop = merchantDetailsContentStartY(screen);
            // The reserved header start is clamped into [0, contentHeight]. Available height is
            // never smaller than the group, so the centering offset is never negative. For
            // example, content 100, reserved 30 and group 40 give available 70 and a target top of
            // 45.
            int availableTop = Math.min(panel.contentHeight(), Math.max(0, reservedTop));
            int availableHeight = Math.max(groupBounds.height(), panel.contentHeight() - availableTop);
            int targetTop = availableTop + Math.max(0, (availableHeight - groupBounds.height()) / 2);
            return targetTop - groupBounds.minY();
        }
        if (!(screen instanceof SmithingScreen)) {
            return 0;
        }
        String utilityPanelId = context.runtimePanelId("universal.utility");
        if (!utilityPanelId.equals(mapping.panelId())) {
            return 0;
        }
        RelativeGroupBounds groupBounds = resolveRelativeGroupBounds(screen, context, utilityPanelId, baseMinX, baseMinY);
        if (groupBounds == null) {
            return 0;
        }
        // The group is centered in the panel content height. A group taller than the content is
        // pinned to the top (0) rather than given a negative top.
        int targetTop = Math.max(0, (panel.contentHeight() - groupBounds.height()) / 2);
        return targetTop - groupBounds.minY();
    }

    private record RelativeGroupBounds(int minX, int minY, int width, int height) {
    }

    /**
     * This gives the bounding box of all non-Inventory slots mapped to panelId, in panel-relative
     * coordinates. Each slot counts as a 16x16 square. It returns null when no slot matches, which
     * callers treat as "do not shift".
     */
    private static RelativeGroupBounds resolveRelativeGroupBounds(
        AbstractContainerScreen<?> screen,
        UniversalGuiContext context,
        String panelId,
        int baseMinX,
        int baseMinY
    ) {
        int minRelativeX = Integer.MAX_VALUE;
        int minRelativeY = Integer.MAX_VALUE;
        int maxRelativeX = Integer.MIN_VALUE;
        int maxRelativeY = Integer.MIN_VALUE;
        // The definition is looked up once by logical id, so every slot in the group is projected
        // the same way.
        var definition = context.getPanelDefinition(logicalPanelId(context, panelId));
        for (int i = 0; i < screen.m_6262_().f_38839_.size(); i++) {
            Slot candidate = screen.m_6262_().f_38839_.get(i);
            // Mappings are fetched by the slot's position in the f_38839_ list. The context's
            // mapping indices must follow that same order.
            UniversalGuiContext.SlotMapping candidateMapping = context.getSlotMapping(i);
            if (candidateMapping == null || candidate.f_40218_ instanceof net.minecraft.world.entity.player.Inventory) {
                continue;
            }
            if (!panelId.equals(candidateMapping.panelId())) {
                continue;
            }
            int relativeX = definition == null
                ? scaleSlotDeltaX(candidateMapping.baseX() - baseMinX)
                : VANILLA_WIDGET_BOUNDS_RESOLVER.projectSlotRelativeX(screen, context, definition, i, candidateMapping);
            int relativeY = definition == null
                ? scaleSlotDeltaY(candidateMapping.baseY() - baseMinY)
                : VANILLA_WIDGET_BOUNDS_RESOLVER.projectSlotRelativeY(screen, context, definition, i, candidateMapping);
            minRelativeX = Math.min(minRelativeX, relativeX);
            minRelativeY = Math.min(minRelativeY, relativeY);
            maxRelativeX = Math.max(maxRelativeX, relativeX + 16);
            maxRelativeY = Math.max(maxRelativeY, relativeY + 16);
        }
        if (minRelativeX == Integer.MAX_VALUE || minRelativeY == Integer.MAX_VALUE) {
            return null;
        }
        // Width and height are at least one slot square (16), even when only one slot is present.
        return new RelativeGroupBounds(minRelativeX, minRelativeY, Math.max(16, maxRelativeX - minRelativeX), Math.max(16, maxRelativeY - minRelativeY));
    }

    private static RelativeGroupBounds resolveRelativeAnimalUtilityBounds(
        AbstractContainerScreen<?> screen,
        UniversalGuiContext context,
        String panelId,
        int baseMinX,
        int baseMinY
    ) {
        int minRelativeX = Integer.MAX_VALUE;
        int minRelativeY = Integer.MAX_VALUE;
        int maxRelativeX = Integer.MIN_VALUE;
        int maxRelativeY = Integer.MIN_VALUE;
        var definition = context.getPanelDefinition(logicalPanelId(context, panelId));
        for (int i = 0; i < screen.m_6262_().f_38839_.size(); i++) {
            Slot candidate = screen.m_6262_().f_38839_.get(i);
            UniversalGuiContext.SlotMapping candidateMapping = context.getSlotMapping(i);
            if (candidateMapping == null || candidate.f_40218_ instanceof net.minecraft.world.entity.player.Inventory) {
                continue;
            }
            if (!panelId.equals(candidateMapping.panelId()) || !isAnimalUtilitySlot(candidateMapping, candidate)) {
                continue;
            }
            int relativeX = definition == null
                ? scaleSlotDeltaX(candidateMapping.baseX() - baseMinX)
                : VANILLA_WIDGET_BOUNDS_RESOLVER.projectSlotRelativeX(screen, context, definition, i, candidateMapping);
            int relativeY = definition == null
                ? scaleSlotDeltaY(candidateMapping.baseY() - baseMinY)
                : VANILLA_WIDGET_BOUNDS_RESOLVER.projectSlotRelativeY(screen, context, definition, i, candidateMapping);
            minRelativeX = Math.min(minRelativeX, relativeX);
            minRelativeY = Math.min(minRelativeY, relativeY);
            maxRelativeX = Math.max(maxRelativeX, relativeX + 16);
            maxRelativeY = Math.max(maxRelativeY, relativeY + 16);
        }
        if (minRelativeX == Integer.MAX_VALUE || minRelativeY == Integer.MAX_VALUE) {
            return null;
        }
        return new RelativeGroupBounds(minRelativeX, minRelativeY, Math.max(16, maxRelativeX - minRelativeX), Math.max(16, maxRelativeY - minRelativeY));
    }

    private static int rawAnimalStorageLeft(AbstractContainerScreen<?> screen, UniversalGuiContext context, String panelId) {
        int minLeft = Integer.MAX_VALUE;
        if (screen == null || context == null) {
            return minLeft;
        }
        for (int i = 0; i < screen.m_6262_().f_38839_.size(); i++) {
            Slot candidate = screen.m_6262_().f_38839_.get(i);
            UniversalGuiContext.SlotMapping candidateMapping = context.getSlotMapping(i);
            if (candidateMapping == null || candidate.f_40218_ instanceof net.minecraft.world.entity.player.Inventory) {
                continue;
            }
            if (!panelId.equals(candidateMapping.panelId())) {
                continue;
            }
            if (candidateMapping.role() != UniversalSlotRole.CONTAINER_STORAGE) {
                continue;
            }
            minLeft = Math.min(minLeft, candidateMapping.baseX());
        }
        return minLeft;
    }

    /**
     * Returns the projected relative top of the first non-Inventory slot whose m_150661_() equals
     * containerSlot and that has a mapping. Returns Integer.MIN_VALUE when there is no such slot
     * or no screen or context.
     */
    private static int grindstoneInputRelativeTop(
        AbstractContainerScreen<?> screen,
        UniversalGuiContext context,
        int baseMinY,
        int containerSlot
    ) {
        if (screen == null || context == null) {
            return Integer.MIN_VALUE;
        }
        for (int i = 0; i < screen.m_6262_().f_38839_.size(); i++) {
            Slot candidate = screen.m_6262_().f_38839_.get(i);
            if (candidate.f_40218_ instanceof net.minecraft.world.entity.player.Inventory) {
                continue;
            }
            if (candidate.m_150661_() != containerSlot) {
                continue;
            }
            UniversalGuiContext.SlotMapping candidateMapping = context.getSlotMapping(i);
            if (candidateMapping == null) {
                continue;
            }
            var definition = context.getPanelDefinition("universal.utility");
            return definition == null
                ? scaleSlotDeltaY(candidateMapping.baseY() - baseMinY)
                : VANILLA_WIDGET_BOUNDS_RESOLVER.projectSlotRelativeY(screen, context, definition, i, candidateMapping);
        }
        return Integer.MIN_VALUE;
    }

    /**
     * Same as resolveRelativeGroupBounds, with an optional role filter. A null roleFilter accepts
     * every role.
     */
    private static RelativeGroupBounds resolveRelativeRoleBounds(
        AbstractContainerScreen<?> screen,
        UniversalGuiContext context,
        String panelId,
        int baseMinX,
        int baseMinY,
        UniversalSlotRole roleFilter
    ) {
        int minRelativeX = Integer.MAX_VALUE;
        int minRelativeY = Integer.MAX_VALUE;
        int maxRelativeX = Integer.MIN_VALUE;
        int maxRelativeY = Integer.MIN_VALUE;
        var definition = context.getPanelDefinition(logicalPanelId(context, panelId));
        for (int i = 0; i < screen.m_6262_().f_38839_.size(); i++) {
            Slot candidate = screen.m_6262_().f_38839_.get(i);
            UniversalGuiContext.SlotMapping candidateMapping = context.getSlotMapping(i);
            if (candidateMapping == null || candidate.f_40218_ instanceof net.minecraft.world.entity.player.Inventory) {
                continue;
            }
            if (!panelId.equals(candidateMapping.panelId())) {
                continue;
            }
            if (roleFilter != null && candidateMapping.role() != roleFilter) {
                continue;
            }
            int relativeX = definition == null
                ? scaleSlotDeltaX(candidateMapping.baseX() - baseMinX)
                : VANILLA_WIDGET_BOUNDS_RESOLVER.projectSlotRelativeX(screen, context, definition, i, candidateMapping);
            int relativeY = definition == null
                ? scaleSlotDeltaY(candidateMapping.baseY() - baseMinY)
                : VANILLA_WIDGET_BOUNDS_RESOLVER.projectSlotRelativeY(screen, context, definition, i, candidateMapping);
            minRelativeX = Math.min(minRelativeX, relativeX);
            minRelativeY = Math.min(minRelativeY, relativeY);
            maxRelativeX = Math.max(maxRelativeX, relativeX + 16);
            maxRelativeY = Math.max(maxRelativeY, relativeY + 16);
        }
        if (minRelativeX == Integer.MAX_VALUE || minRelativeY == Integer.MAX_VALUE) {
            return null;
        }
        return new RelativeGroupBounds(minRelativeX, minRelativeY, Math.max(16, maxRelativeX - minRelativeX), Math.max(16, maxRelativeY - minRelativeY));
    }

    /**
     * Counts slots outside the player Inventory whose m_150661_() is 0 or 1 and whose m_6659_() is
     * true. Inactive ones do not take space in the utility column.
     */
    private static int activeAnimalUtilitySlotCount(AbstractContainerScreen<?> screen) {
        int count = 0;
        for (Slot candidate : screen.m_6262_().f_38839_) {
            if (candidate.f_40218_ instanceof net.minecraft.world.entity.player.Inventory) {
                continue;
            }
            int containerSlot = candidate.m_150661_();
            if (containerSlot < 0 || containerSlot > 1) {
                continue;
            }
            if (candidate.m_6659_()) {
                count++;
            }
        }
        return count;
    }

    /**
     * Utility means the UTILITY role plus an m_150661_() of 0 or 1. Storage below is
     * CONTAINER_STORAGE with 2 or more, so the two checks never both match one slot.
     */
    private static boolean isAnimalUtilitySlot(UniversalGuiContext.SlotMapping mapping, Slot slot) {
        if (mapping == null || slot == null || mapping.role() != UniversalSlotRole.UTILITY || slot.f_40218_ instanceof net.minecraft.world.entity.player.Inventory) {
            return false;
        }
        int containerSlot = slot.m_150661_();
        return containerSlot >= 0 && containerSlot <= 1;
    }

    private static boolean isAnimalStorageSlot(UniversalGuiContext.SlotMapping mapping, Slot slot) {
        return mapping != null
            && slot != null
            && mapping.role() == UniversalSlotRole.CONTAINER_STORAGE
            && !(slot.f_40218_ instanceof net.minecraft.world.entity.player.Inventory)
            && slot.m_150661_() >= 2;
    }

    private static int animalPreviewRelativeLeft(int baseMinX) {
        int horsePreviewLeft = 28;
        return Math.max(0, horsePreviewLeft - baseMinX);
    }

    private static int animalPreviewRelativeTop(int baseMinY) {
        int horsePreviewTop = 17;
        return scaleSlotDeltaY(horsePreviewTop - baseMinY);
    }

    private static int animalPreviewProjectedWidth() {
        return Math.max(1, 53);
    }

    private static int animalPreviewProjectedHeight() {
        // The preview box height is 35 + 18 plus one pixel of padding, giving 54.
        int innerHeight = 35 + 18;
        int padded = innerHeight + 1;
        return Math.max(1, padded);
    }

    private static int minimumPreviewSlotGapX() {
        return 4;
    }

    private static UniversalPanelKind effectiveSlotPanelKind(
        UniversalPanelDefinition definition,
        UniversalGuiContext.SlotMapping mapping
    ) {
        if (mapping != null && mapping.role() == UniversalSlotRole.CONTAINER_STORAGE) {
            return UniversalPanelKind.CONTAINER;
        }
        return definition == null ? UniversalPanelKind.UNKNOWN : definition.kind();
    }

    /**
     * This is the slot's zero-based position among active utility slots, in f_38839_ order. It
     * uses the same filter as activeAnimalUtilitySlotCount, so positions stay below the count.
     * Matching is by reference, and it returns -1 if the slot is inactive or not found.
     */
    private static int activeAnimalUtilitySlotOrder(AbstractContainerScreen<?> screen, Slot slot) {
        if (slot == null || slot.f_40218_ instanceof net.minecraft.world.entity.player.Inventory || !slot.m_6659_()) {
            return -1;
        }
        int order = 0;
        for (Slot candidate : screen.m_6262_().f_38839_) {
            if (candidate.f_40218_ instanceof net.minecraft.world.entity.player.Inventory) {
                continue;
            }
            int containerSlot = candidate.m_150661_();
            if (containerSlot < 0 || containerSlot > 1 || !candidate.m_6659_()) {
                continue;
            }
            if (candidate == slot) {
                return order;
            }
            order++;
        }
        return -1;
    }

    private static int merchantDetailsContentStartY(AbstractContainerScreen<?> screen) {
        // Vanilla font line height
        int lineHeight = 9;
        return UniversalMerchantLayoutSupport.detailsContentStartY(lineHeight);
    }

    /**
     * Returns true when the event was consumed. In pass-through mode every drag is left to the
     * vanilla handling.
     */
    public static <T extends AbstractContainerScreen<?>> boolean mouseDragged(T screen, UniversalGuiContext context, double mouseX, double mouseY, int button) {
        if (context.getRenderState().isPassThroughVanillaMode()) {
            return false;
        }
        double rx = mouseX - screen.getGuiLeft();
        double ry = mouseY - screen.getGuiTop();
        // Scrollbar dragging is checked before the button and lock checks. A scrollbar grab keeps
        // tracking even with movement locked or a non-left button.
        if (context.getDragState().isDraggingScrollbar() && context.getDragState().getScrollbarPanel() != null) {
            updateScrollbarTargetFromMouse(context, context.getDragState().getScrollbarPanel(), ry);
            context.getRenderState().setLayoutDirty(true);
            return true;
        }
        if (button != 0 || AltCoreGuiClientConfig.isLockPanelMovement()) return false;
        // Only the first dragging panel in ascending z order is moved per event.
        for (DockablePanel panel : context.getPanelManager().panelsByZAsc()) {
            if (!panel.isDragging()) continue;
            panel.dragTo(rx, ry);
            // The panel is clamped right after moving, before the slots are laid out, so slots
            // never follow a position off screen.
            clampPanelToScreen(screen, panel);
            context.getRenderState().setLayoutDirty(true);
            // Slots are re-laid out on every drag step so they follow the panel live rather than
            // only on release.
            applySlotLayout(screen, context);
            context.getInvalidationTracker().invalidate(UniversalInvalidationReason.PANEL_DRAG);
            context.getEventBus().post("panel_drag");
            return true;
        }
        return false;
    }

    public static <T extends AbstractContainerScreen<?>> boolean isPanelHeaderHit(T screen, UniversalGuiContext context, double mouseX, double mouseY) {
        return topHeaderPanelAt(screen, context, mouseX, mouseY) != null;
    }

    public static boolean isAnyPanelDragging(UniversalGuiContext context) {
        if (context == null) return false;
        for (DockablePanel panel : context.getPanelManager().panelsByZAsc()) {
            if (panel.isDragging()) return true;
        }
        return false;
    }

    /**
     * Panels are scanned from highest z down, so the topmost panel wins where headers overlap.
     * Mouse coordinates are first converted to panel space, relative to the screen's GUI origin.
     */
    private static <T extends AbstractContainerScreen<?>> DockablePanel topHeaderPanelAt(T screen, UniversalGuiContext context, double mouseX, double mouseY) {
        if (screen == null || context == null) {
            return null;
        }
        UniversalLayoutTransform transform = new UniversalLayoutTransform(screen.getGuiLeft(), screen.getGuiTop());
        UniversalLayoutTransform.Point panelPoint = transform.screenToPanel(mouseX, mouseY);
        for (DockablePanel panel : context.getPanelManager().panelsByZDesc()) {
            if (panel.isInHeader(panelPoint.x(), panelPoint.y())) {
                return panel;
            }
        }
        return null;
    }

    private static <T extends AbstractContainerScreen<?>> boolean canDragPanelBody(
        T screen,
        UniversalGuiContext context,
        DockablePanel panel,
        String logicalPanelId,
        double mouseX,
        double mouseY
    ) {
        UniversalPanelDefinition definition = context.getPanelDefinition(logicalPanelId);
        if (definition != null && definition.kind() == UniversalPanelKind.UTILITY) {
            return false;
        }
        return false;
    }

    /**
     * Ends every panel drag and any scrollbar drag. Persistence and relayout happen only if
     * something was actually being dragged.
     */
    public static <T extends AbstractContainerScreen<?>> boolean mouseReleased(T screen, UniversalGuiContext context, int button) {
        boolean changed = false;
        for (DockablePanel panel : context.getPanelManager().panelsByZAsc()) {
            if (!panel.isDragging()) {
                continue;
            }
            panel.stopDrag();
            // Overlap is resolved before clamping, so a panel pushed aside is still kept inside
            // the screen.
            resolvePanelOverlapOnRelease(screen, context, panel, false);
            clampPanelToScreen(screen, panel);
            changed = true;
        }
        if (context.getDragState().isDraggingScrollbar()) {
            context.getDragState().setDraggingScrollbar(false);
            context.getDragState().setScrollbarPanel(null);
            changed = true;
        }
        if (changed) {
            applySlotLayout(screen, context);
            // State is marked dirty under the current screen key and two legacy keys.
            PanelStateStore.markDirty(
                context.getScreenKey(),
                List.of(resolveLegacyScreenStateKey(screen), resolveBrokenLegacyScreenStateKey(screen)),
                context.getPanelManager().panelsByZAsc()
            );
            context.getRenderState().setLayoutDirty(true);
            context.getInvalidationTracker().invalidate(UniversalInvalidationReason.PANEL_DRAG);
            context.getEventBus().post("panel_drag_end");
        }
        return changed;
    }

}
