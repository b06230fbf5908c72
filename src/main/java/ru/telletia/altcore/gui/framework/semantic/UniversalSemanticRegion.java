/*
 * Describes a typed rectangle on a container screen and works out where it lands and whether a
 * mouse point hits it. Ordinary regions use x and y as screen coordinates. Panel-owned regions
 * treat x and y as offsets from a dockable panel. Those offsets are resolved first through the
 * context's cached viewport rect, then through the live panel, and otherwise fall back to the raw
 * values.
 */
package ru.telletia.altcore.gui.framework.semantic;

import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;

import ru.telletia.altcore.InventorySystem.gui.DockablePanel;
import ru.telletia.altcore.gui.framework.UniversalGuiContext;
import ru.telletia.altcore.gui.framework.coords.UniversalLayoutTransform;

public record UniversalSemanticRegion(
        String id,
        UniversalSemanticRegionType type,
        int x,
        int y,
        int width,
        int height,
        int zLayer,
        int interactionPriority,
        String providerId,
        String owner,
        String panelId,
        boolean panelRelative
) {
    /**
     * Builds a region tied to no panel: the empty panelId and false panelRelative make panelOwned
     * false, so x and y are used unchanged.
     */
    public UniversalSemanticRegion(
            String id,
            UniversalSemanticRegionType type,
            int x,
            int y,
            int width,
            int height,
            int zLayer,
            int interactionPriority,
            String providerId,
            String owner
    ) {
        this(id, type, x, y, width, height, zLayer, interactionPriority, providerId, owner, "", false);
    }

    /**
     * A region flagged panelRelative but with a null or blank panelId is handled as an ordinary
     * screen region.
     */
    public boolean panelOwned() {
        return this.panelRelative && this.panelId != null && !this.panelId.isBlank();
    }

    /**
     * A null context or an unknown panel id makes a panel-owned region invisible.
     */
    public boolean isVisible(UniversalGuiContext context) {
        if (!this.panelOwned()) {
            return true;
        }
        DockablePanel panel = this.resolvePanel(context);
        return panel != null && panel.isVisible();
    }

    public int screenX(AbstractContainerScreen<?> screen, UniversalGuiContext context) {
        if (!this.panelOwned()) {
            return this.x;
        }
        // The cached viewport rect is already in screen space, so only the offset is added here;
        // the live-panel path must add getGuiLeft and contentX instead, for example 100 + 8 + 4 =
        // 112.
        UniversalLayoutTransform.Rect viewportRect = this.cachedViewportRect(context);
        if (viewportRect != null) {
            return viewportRect.x1() + this.x;
        }
        DockablePanel panel = this.resolvePanel(context);
        // containsScreenPoint never hit-tests this fallback coordinate, since isVisible is false
        // whenever the panel is missing.
        if (panel == null) {
            return this.x;
        }
        return screen.getGuiLeft() + panel.contentX() + this.x;
    }

    public int screenY(AbstractContainerScreen<?> screen, UniversalGuiContext context) {
        if (!this.panelOwned()) {
            return this.y;
        }
        UniversalLayoutTransform.Rect viewportRect = this.cachedViewportRect(context);
        if (viewportRect != null) {
            return viewportRect.y1() + this.y;
        }
        DockablePanel panel = this.resolvePanel(context);
        if (panel == null) {
            return this.y;
        }
        return screen.getGuiTop() + panel.contentY() + this.y;
    }

    public UniversalLayoutTransform.Rect screenRect(AbstractContainerScreen<?> screen, UniversalGuiContext context) {
        int screenX = this.screenX(screen, context);
        int screenY = this.screenY(screen, context);
        return new UniversalLayoutTransform.Rect(screenX, screenY, screenX + this.width, screenY + this.height);
    }

    /**
     * Panel-owned regions clip to the panel's viewport or content area, so any part of the region
     * lying outside the panel cannot be hit.
     */
    public UniversalLayoutTransform.Rect clipRect(AbstractContainerScreen<?> screen, UniversalGuiContext context) {
        if (!this.panelOwned()) {
            return this.screenRect(screen, context);
        }
        UniversalLayoutTransform.Rect viewportRect = this.cachedViewportRect(context);
        if (viewportRect != null) {
            return viewportRect;
        }
        DockablePanel panel = this.resolvePanel(context);
        if (panel == null) {
            return this.screenRect(screen, context);
        }
        int x1 = screen.getGuiLeft() + panel.contentX();
        int y1 = screen.getGuiTop() + panel.contentY();
        return new UniversalLayoutTransform.Rect(x1, y1, x1 + panel.contentWidth(), y1 + panel.contentHeight());
    }

    public boolean containsScreenPoint(AbstractContainerScreen<?> screen, UniversalGuiContext context, double mouseX, double mouseY) {
        if (!this.isVisible(context)) {
            return false;
        }
        UniversalLayoutTransform.Rect screenRect = this.screenRect(screen, context);
        UniversalLayoutTransform.Rect clipRect = this.clipRect(screen, context);
        return screenRect.contains(mouseX, mouseY) && clipRect.contains(mouseX, mouseY);
    }

    private DockablePanel resolvePanel(UniversalGuiContext context) {
        if (context == null || !this.panelOwned()) {
            return null;
        }
        // The lookup uses the context's runtimePanelId of the stored panelId, not the stored id
        // itself; cachedViewportRect keys the geometry cache the same way.
        return context.getPanelManager().get(context.runtimePanelId(this.panelId));
    }

    private UniversalLayoutTransform.Rect cachedViewportRect(UniversalGuiContext context) {
        if (context == null || !this.panelOwned()) {
            return null;
        }
        return context.getGeometryCache().viewportRect(context.runtimePanelId(this.panelId));
    }
}
