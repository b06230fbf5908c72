/*
 * Maps a mouse position to a UniversalHitResult for a panel, a container slot or a panel
 * scrollbar, with one method per target kind and none() on a miss. The panel and scrollbar tests
 * convert the mouse into panel space through a UniversalLayoutTransform built from the screen's
 * gui origin. The slot test compares screen coordinates directly. slotSize sets the square slot
 * hit area, and slotStep sets the per-cell spacing used to place the scrollbar track.
 */
package ru.telletia.altcore.gui.framework.input;

import java.util.Map;
import java.util.Set;

import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.world.inventory.Slot;

import ru.telletia.altcore.InventorySystem.gui.DockablePanel;
import ru.telletia.altcore.InventorySystem.gui.PanelViewport;
import ru.telletia.altcore.gui.framework.UniversalGuiContext;
import ru.telletia.altcore.gui.framework.coords.UniversalLayoutTransform;
import ru.telletia.altcore.gui.framework.slot.UniversalSlotLayoutProjection;

public final class UniversalHitTestEngine {
    private final int slotSize;
    private final int slotStep;

    public UniversalHitTestEngine(int slotSize, int slotStep) {
        this.slotSize = slotSize;
        this.slotStep = slotStep;
    }

    public UniversalHitResult hitPanel(AbstractContainerScreen<?> screen, UniversalGuiContext context, double mouseX, double mouseY) {
        UniversalLayoutTransform transform = new UniversalLayoutTransform(screen.getGuiLeft(), screen.getGuiTop());
        UniversalLayoutTransform.Point panelPoint = transform.screenToPanel(mouseX, mouseY);
        DockablePanel panel = context.getPanelManager().topPanelAt(panelPoint.x(), panelPoint.y());
        if (panel == null) {
            return UniversalHitResult.none();
        }
        return UniversalHitResult.panel(panel);
    }

    public UniversalHitResult hitSlot(AbstractContainerScreen<?> screen, UniversalGuiContext context, double mouseX, double mouseY) {
        // Slots that the universal layout owns and that have a projection are tested at their
        // projected screen position; all others are tested at the gui origin plus their own
        // f_40220_ and f_40221_.
        Map<Integer, UniversalSlotLayoutProjection> projections = context.getSlotLayoutProjections();
        Set<Integer> ownedSlots = context.getOwnedSlotIndices();
        for (int i = 0; i < screen.m_6262_().f_38839_.size(); i++) {
            Slot slot = screen.m_6262_().f_38839_.get(i);
            UniversalSlotLayoutProjection projection = projections.get(i);
            boolean universalOwned = ownedSlots.contains(i) && projection != null;
            // Unowned slots with either coordinate below -3000 are skipped before testing, so they
            // can never be hit.
            if (!universalOwned && (slot.f_40220_ < -3000 || slot.f_40221_ < -3000)) {
                continue;
            }
            // The first slot in index order whose area contains the mouse wins, so overlapping
            // slots resolve to the lower index.
            if (containsSlot(screen, slot, projection, universalOwned, mouseX, mouseY)) {
                return UniversalHitResult.slot(slot, "slot." + i);
            }
        }
        return UniversalHitResult.none();
    }

    public UniversalHitResult hitScrollbar(AbstractContainerScreen<?> screen, UniversalGuiContext context, double mouseX, double mouseY) {
        UniversalLayoutTransform transform = new UniversalLayoutTransform(screen.getGuiLeft(), screen.getGuiTop());
        UniversalLayoutTransform.Point p = transform.screenToPanel(mouseX, mouseY);
        // Panels are visited in panelsByZDesc order, and the first one that contains the point and
        // has a scrollbar wins; panels with no viewport, or whose viewport needs no scrollbar, are
        // passed over.
        for (DockablePanel panel : context.getPanelManager().panelsByZDesc()) {
            if (!panel.contains(p.x(), p.y())) {
                continue;
            }
            PanelViewport viewport = panel.getViewport();
            if (viewport == null || !viewport.needsScrollbar()) {
                continue;
            }
            // Example: contentX 10, 9 visible columns and slotStep 18 give trackX 10 + 162 + 4 =
            // 176, so x from 174 to 178 hits, and zero columns count as one. With 3 visible rows
            // the bar is 3 * 18 - 4 = 50 tall, and it is never less than 12.
            int trackX = panel.contentX() + Math.max(1, viewport.getVisibleColumns()) * slotStep + 4;
            int barY = panel.contentY();
            int barH = Math.max(12, viewport.getVisibleRows() * slotStep - 4);
            if (p.x() >= trackX - 2 && p.x() <= trackX + 2 && p.y() >= barY && p.y() <= barY + barH) {
                return UniversalHitResult.scrollbar(panel);
            }
        }
        return UniversalHitResult.none();
    }

    private boolean containsSlot(AbstractContainerScreen<?> screen, Slot slot, UniversalSlotLayoutProjection projection, boolean universalOwned, double mouseX, double mouseY) {
        // Bounds are inclusive on both sides, so with slotSize 16 at x 100 the hit span is 100 to
        // 116.
        int x = universalOwned && projection != null ? projection.screenX() : screen.getGuiLeft() + slot.f_40220_;
        int y = universalOwned && projection != null ? projection.screenY() : screen.getGuiTop() + slot.f_40221_;
        return mouseX >= x && mouseX <= x + slotSize && mouseY >= y && mouseY <= y + slotSize;
    }
}
