package ru.telletia.altcore.gui.framework;
import java.util.List;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;

import ru.telletia.altcore.Config.AltCoreGuiClientConfig;
import ru.telletia.altcore.Config.PanelStyle;
import ru.telletia.altcore.InventorySystem.gui.DisplayStyleRenderer;
import ru.telletia.altcore.InventorySystem.gui.DockablePanel;
import ru.telletia.altcore.InventorySystem.gui.PanelViewport;
import ru.telletia.altcore.gui.framework.api.UniversalPanelStyleProvider;
import ru.telletia.altcore.gui.framework.layout.UniversalCollapseMode;
import ru.telletia.altcore.gui.framework.layout.UniversalPanelDefinition;
import ru.telletia.altcore.gui.framework.layout.UniversalPanelKind;
import ru.telletia.altcore.gui.framework.style.UniversalGuiStyle;
import ru.telletia.altcore.gui.framework.style.UniversalPanelStyle;

public final class UniversalGuiAdapterSupport {

    /**
     * One trial position for a panel, with the overlap area, distance and bias that
     * evaluateCandidate records and pickBetterCandidate compares.
     */
    private record Candidate(int x, int y, int totalOverlapArea, int distance, int bias) {}

    /**
     * A panel that intersects the panel being placed, with the size of that intersection.
     */
    private record OverlapEntry(DockablePanel panel, int area) {}

    /**
     * A null definition gives an empty title. Both parts are trimmed first, so a whitespace-only
     * title counts as empty and falls back to the subtitle.
     */
    private static String resolveHeaderTitle(UniversalPanelDefinition definition) {
        if (definition == null) {
            return "";
        }
        String title = sanitizeHeaderPart(definition.title());
        String subtitle = sanitizeHeaderPart(definition.subtitle());
        if (!AltCoreGuiClientConfig.isUniversalLegacyHeaderTitles()) {
            return !title.isEmpty() ? title : subtitle;
        }
        if (title.isEmpty()) {
            return subtitle;
        }
        if (subtitle.isEmpty()) {
            return title;
        }
        // Legacy mode joins both parts, e.g. "Chest" and "Storage" become "Chest - Storage".
        return title + " - " + subtitle;
    }

    private static String sanitizeHeaderPart(String value) {
        return value == null ? "" : value.trim();
    }

    public static void renderHeaderBorderOverlay(
            GuiGraphics guiGraphics,
            int x,
            int y,
            int width,
            int headerHeight,
            int panelHeight,
            PanelStyle converted) {
        // Non-positive sizes draw nothing, which also keeps right and bottom from landing left of
        // or above the origin.
        if (headerHeight <= 0 || width <= 0 || panelHeight <= 0) {
            return;
        }
        int right = x + width - 1;
        int bottom = y + panelHeight - 1;
        // A header taller than the panel is cut at the panel's last row.
        int headerBottom = Math.min(bottom, y + headerHeight - 1);
        int headerBorderColor = PanelStyle.argb(converted.headerBorderColor, converted.headerBorderAlpha);
        drawHorizontalLineInclusive(guiGraphics, x, right, y, headerBorderColor);
        // With divider lines on, the sides stop one row short and the divider covers that row,
        // corners included, so no pixel is drawn twice. Example: y=10, headerHeight=12 gives sides
        // 11..20 and a divider at 21.
        int headerVerticalBottom = headerPanelDividerLinesEnabled() ? headerBottom - 1 : headerBottom;
        // A header of one row has no room for sides; only the top line is drawn.
        if (y + 1 <= headerVerticalBottom) {
            drawVerticalLineInclusive(guiGraphics, x, y + 1, headerVerticalBottom, headerBorderColor);
            drawVerticalLineInclusive(guiGraphics, right, y + 1, headerVerticalBottom, headerBorderColor);
        }
        if (headerPanelDividerLinesEnabled()) {
            drawHorizontalLineInclusive(guiGraphics, x, right, headerBottom, headerBorderColor);
        }
    }

    private static void renderHiddenButtons(AbstractContainerScreen<?> screen, UniversalGuiContext context, GuiGraphics guiGraphics) {
        UniversalGuiStyle style = context.getThemeState().style();
        if (style == null) {
            return;
        }
        UniversalPanelStyle hiddenStyle = style.panelStyle(UniversalPanelKind.UTILITY);
        int fill = PanelStyle.argb(hiddenStyle.colors().headerColor(), hiddenStyle.headerAlpha());
        int border = PanelStyle.argb(hiddenStyle.colors().borderColor(), hiddenStyle.borderAlpha());
        int text = PanelStyle.argb(hiddenStyle.colors().textColor(), 255);
        // Without a Minecraft instance there is no font, so buttons are drawn as boxes without
        // their mark.
        Font font = screen.getMinecraft() == null ? null : screen.getMinecraft().f_91062_;
        for (UniversalGuiContext.HiddenPanelButton button : context.getHiddenPanelButtons().values()) {
            // Button bounds are relative to the GUI origin and are shifted to screen space here.
            int x = screen.getGuiLeft() + button.x();
            int y = screen.getGuiTop() + button.y();
            guiGraphics.m_280509_(x, y, x + button.width(), y + button.height(), fill);
            DisplayStyleRenderer.renderOutline(guiGraphics, x, y, button.width() + 1, button.height() + 1, border);
            if (font == null) {
                continue;
            }
            String mark = "P";
            int tx = x + (button.width() - font.m_92895_(mark)) / 2;
            int ty = y + (button.height() - 9) / 2;
            guiGraphics.m_280056_(font, mark, tx, ty, text, false);
        }
    }

    private static void layoutHiddenButtons(AbstractContainerScreen<?> screen, UniversalGuiContext context) {
        // Hidden buttons form one row from (4,4): 16 px wide with a 20 px step, so each gap is 4
        // px. Order follows the iteration order of the panel definitions.
        int x = 4;
        int y = 4;
        for (UniversalPanelDefinition definition : context.getPanelDefinitions().values()) {
            UniversalCollapseMode mode = context.getPanelCollapseMode(definition.panelId());
            String runtimePanelId = context.runtimePanelId(definition.panelId());
            // Collapse mode is looked up by logical id, but buttons are keyed by runtime id. A
            // panel that is no longer hidden loses its button here.
            if (mode != UniversalCollapseMode.HIDDEN) {
                context.getHiddenPanelButtons().remove(runtimePanelId);
                continue;
            }
            UniversalGuiContext.HiddenPanelButton button = context.getHiddenPanelButtons().get(runtimePanelId);
            if (button == null) {
                button = new UniversalGuiContext.HiddenPanelButton(runtimePanelId, x, y, 16, 16);
                context.getHiddenPanelButtons().put(runtimePanelId, button);
            } else {
                // An existing button is reused and moved, so its map entry keeps its identity.
                button.setBounds(x, y, 16, 16);
            }
            x += 20;
        }
    }

    private static boolean handleHiddenButtonClick(UniversalGuiContext context, double rx, double ry) {
        String matched = null;
        for (UniversalGuiContext.HiddenPanelButton button : context.getHiddenPanelButtons().values()) {
            // Edges are inclusive, so a click on the far border still hits. The first matching
            // button wins.
            if (rx < button.x() || rx > button.x() + button.width() || ry < button.y() || ry > button.y() + button.height()) {
                continue;
            }
            matched = button.panelId();
            break;
        }
        if (matched != null) {
            // The button stores the runtime id; it is mapped back to the logical id before the
            // collapse mode is set.
            String logical = logicalPanelId(context, matched);
            context.setPanelCollapseMode(logical, UniversalCollapseMode.EXPANDED);
            context.getHiddenPanelButtons().remove(matched);
            return true;
        }
        return false;
    }

    private static boolean handleScrollbarClick(UniversalGuiContext context, DockablePanel panel, double rx, double ry) {
        PanelViewport viewport = panel.getViewport();
        if (viewport == null || !viewport.needsScrollbar()) {
            return false;
        }
        int trackX = scrollbarTrackX(panel, viewport);
        int barY = panel.contentY();
        // This bar height formula also appears in updateScrollbarTargetFromMouse and
        // renderScrollbar. All three must change together, or clicks, dragging and drawing will
        // disagree.
        int barH = Math.max(12, viewport.getVisibleRows() * universalSlotSpacingY() - 4);
        // The hit strip is five pixels wide, trackX-2..trackX+2, in GUI-relative coordinates.
        if (rx < trackX - 2 || rx > trackX + 2 || ry < barY || ry > barY + barH) {
            return false;
        }
        context.getDragState().setDraggingScrollbar(true);
        context.getDragState().setScrollbarPanel(panel);
        // The click itself sets a target at once, so the content jumps to the pressed point before
        // any drag.
        updateScrollbarTargetFromMouse(context, panel, ry);
        return true;
    }

    private static void updateScrollbarTargetFromMouse(UniversalGuiContext context, DockablePanel panel, double localY) {
        PanelViewport viewport = panel.getViewport();
        if (viewport == null) {
            return;
        }
        int barY = panel.contentY();
        int barH = Math.max(12, viewport.getVisibleRows() * universalSlotSpacingY() - 4);
        // Example: barY=20, a row spacing of 18 and 3 visible rows give barH=50. localY=45 gives
        // 0.5. Points outside the bar are clamped to 0..1.
        float progress = (float) ((localY - barY) / Math.max(1, barH));
        context.getDragState().getScrollTargets().put(panel.getId(), clamp01(progress));
    }

    private static boolean applySmoothScrolling(UniversalGuiContext context) {
        boolean changed = false;
        // Each scrollable panel is set straight to its clamped target every call. Targets stay in
        // the map, so a reached target is simply applied again.
        for (DockablePanel panel : context.getPanelManager().panelsByZAsc()) {
            PanelViewport viewport = panel.getViewport();
            if (viewport == null || !viewport.needsScrollbar()) {
                continue;
            }
            Float target = context.getDragState().getScrollTargets().get(panel.getId());
            if (target == null) {
                continue;
            }
            float current = viewport.getScrollProgress();
            float next = clamp01(target);
            viewport.setScrollProgress(next);
            // Changes of 0.0005 or less are not reported, so float noise does not mark the layout
            // dirty.
            if (Math.abs(current - next) > 0.0005F) {
                changed = true;
            }
        }
        if (changed) {
            context.getRenderState().setLayoutDirty(true);
        }
        return changed;
    }

    private static void renderScrollbar(
            GuiGraphics guiGraphics,
            AbstractContainerScreen<?> screen,
            DockablePanel panel,
            PanelViewport viewport,
            PanelStyle style
    ) {
        // Panel coordinates are GUI-relative and are offset by the screen origin for drawing.
        int trackX = screen.getGuiLeft() + scrollbarTrackX(panel, viewport);
        int barY = screen.getGuiTop() + panel.contentY();
        int barH = Math.max(12, viewport.getVisibleRows() * universalSlotSpacingY() - 4);
        DisplayStyleRenderer.renderScrollbar(
                guiGraphics,
                trackX,
                barY,
                barH,
                viewport.getScrollProgress(),
                viewport.getVisibleRows(),
                viewport.getTotalRows(),
                -1,
                -1,
                style
        );
    }

    /**
     * X дорожки полосы прокрутки в координатах панели: сразу правее видимых колонок контента.
     */
    private static int scrollbarTrackX(DockablePanel panel, PanelViewport viewport) {
        // At least one column is assumed, so an empty viewport still puts the track right of the
        // content origin.
        int contentRight = panel.contentX() + Math.max(1, viewport.getVisibleColumns()) * universalSlotSpacingX();
        return contentRight + 4;
    }

    private static UniversalPanelStyle styleForPanel(AbstractContainerScreen<?> screen, UniversalGuiContext context, UniversalPanelDefinition definition) {
        UniversalGuiStyle style = context.getThemeState().style();
        // Without a theme style there is nothing to resolve, and callers get null.
        if (style == null) {
            return null;
        }
        UniversalPanelStyle resolved = style.panelStyle(definition.kind());
        // Providers run in registry order, and each gets the result so far. A non-null answer
        // replaces it; null keeps it, so the last non-null provider wins.
        for (UniversalPanelStyleProvider provider : UniversalGuiAdapterRegistry.panelStyleProviders()) {
            UniversalPanelStyle custom = provider.resolve(screen, definition, resolved);
            if (custom != null) {
                resolved = custom;
            }
        }
        return resolved;
    }

    private static PanelStyle toPanelStyle(UniversalPanelStyle style) {
        PanelStyle out = new PanelStyle();
        out.backgroundColor = style.colors().backgroundColor();
        out.backgroundAlpha = style.backgroundAlpha();
        out.borderColor = style.colors().borderColor();
        out.borderAlpha = style.borderAlpha();
        out.headerColor = style.colors().headerColor();
        out.headerAlpha = style.headerAlpha();
        out.headerBorderColor = style.colors().headerBorderColor();
        out.headerBorderAlpha = style.headerBorderAlpha();
        out.headerTextColor = style.colors().textColor();
        out.headerTextAlpha = style.textAlpha();
        // Header and body text share the text colour, but the body uses the inactive alpha.
        // Corners reuse the border colour, and the craft arrow reuses the text colour.
        out.bodyTextColor = style.colors().textColor();
        out.bodyTextAlpha = style.inactiveAlpha();
        out.slotBackgroundColor = style.colors().slotBackgroundColor();
        out.slotBackgroundAlpha = style.slotBackgroundAlpha();
        out.slotBorderColor = style.colors().slotBorderColor();
        out.slotBorderAlpha = style.slotBorderAlpha();
        out.slotUnderlayColor = style.colors().slotUnderlayColor();
        out.slotUnderlayAlpha = style.slotUnderlayAlpha();
        out.slotInnerBorderColor = style.colors().slotInnerBorderColor();
        out.slotInnerBorderAlpha = style.slotInnerBorderAlpha();
        out.scrollbarTrackColor = style.colors().scrollbarTrackColor();
        out.scrollbarTrackAlpha = style.scrollbarTrackAlpha();
        out.scrollbarThumbColor = style.colors().scrollbarThumbColor();
        out.scrollbarThumbAlpha = style.scrollbarThumbAlpha();
        out.cornerColor = style.colors().borderColor();
        out.cornerAlpha = style.borderAlpha();
        out.craftArrowColor = style.colors().textColor();
        out.craftArrowAlpha = style.textAlpha();
        return out;
    }

    private static boolean headerPanelDividerLinesEnabled() {
        return AltCoreGuiClientConfig.isCustomHeaderPanelDividerLinesEnabled();
    }

    /**
     * Endpoints may come in either order. The far edge is passed one past the last pixel, so
     * y1=12, y2=10 spans 10 to 13.
     */
    private static void drawVerticalLineInclusive(GuiGraphics guiGraphics, int x, int y1, int y2, int color) {
        int top = Math.min(y1, y2);
        int bottom = Math.max(y1, y2);
        guiGraphics.m_280509_(x, top, x + 1, bottom + 1, color);
    }

    private static void drawHorizontalLineInclusive(GuiGraphics guiGraphics, int x1, int x2, int y, int color) {
        int left = Math.min(x1, x2);
        int right = Math.max(x1, x2);
        guiGraphics.m_280509_(left, y, right + 1, y + 1, color);
    }

    private static void clampPanelToScreen(AbstractContainerScreen<?> screen, DockablePanel panel) {
        // Without a Minecraft instance the window size is unknown, and the panel keeps its
        // position.
        if (screen.getMinecraft() == null) {
            return;
        }
        int guiWidth = screen.getMinecraft().m_91268_().m_85445_();
        int guiHeight = screen.getMinecraft().m_91268_().m_85446_();
        // Panel coordinates are relative to the GUI origin, so minX=-guiLeft puts the panel's left
        // edge at the window's left edge.
        int minX = -screen.getGuiLeft();
        int minY = -screen.getGuiTop();
        int maxX = guiWidth - screen.getGuiLeft() - panel.getWidth();
        int maxY = guiHeight - screen.getGuiTop() - panel.getHeight();
        int clampedX = clampAxisAllowOversize(panel.getX(), minX, maxX);
        int clampedY = clampAxisAllowOversize(panel.getY(), minY, maxY);
        panel.setPosition(clampedX, clampedY);
    }

    /**
     * Example: guiLeft=100, window width 400, panel width 500 gives min=-100 and max=-200. The
     * value is then kept within -200..-100, so the panel covers the whole window on that axis.
     */
    private static int clampAxisAllowOversize(int value, int minBound, int maxBound) {
        if (minBound <= maxBound) {
            return Math.max(minBound, Math.min(maxBound, value));
        }
        // Panel is larger than the screen on this axis: clamp with the bounds swapped.
        return Math.max(maxBound, Math.min(minBound, value));
    }

    private static void resolvePanelOverlapOnRelease(AbstractContainerScreen<?> screen, UniversalGuiContext context, DockablePanel moved, boolean preferNoUp) {
        if (moved == null || !moved.isVisible()) {
            return;
        }
        // At most eight passes. Each pass moves the panel to the best candidate even if overlap
        // remains, then checks again against what it now touches.
        for (int pass = 0; pass < 8; pass++) {
            List<OverlapEntry> overlaps = collectOverlaps(context, moved);
            if (overlaps.isEmpty()) {
                return;
            }
            DockablePanel primary = overlaps.get(0).panel();
            DockablePanel secondary = overlaps.size() > 1 ? overlaps.get(1).panel() : null;

            int baseX = moved.getX();
            int baseY = moved.getY();
            int downBias = 0;
            // Without preferNoUp every bias is zero. With it, positions above a panel get 50,
            // against 0-4 for the other directions.
            int leftBias = preferNoUp ? 1 : 0;
            int rightBias = preferNoUp ? 2 : 0;
            int upBias = preferNoUp ? 50 : 0;
            int cornerBias = preferNoUp ? 4 : 0;

            Candidate best = null;
            best = pickBetterCandidate(best, evaluateCandidate(screen, context, moved, baseX, primary.getY() + primary.getHeight(), baseX, baseY, downBias));
            best = pickBetterCandidate(best, evaluateCandidate(screen, context, moved, primary.getX() - moved.getWidth(), baseY, baseX, baseY, leftBias));
            best = pickBetterCandidate(best, evaluateCandidate(screen, context, moved, primary.getX() + primary.getWidth(), baseY, baseX, baseY, rightBias));
            best = pickBetterCandidate(best, evaluateCandidate(screen, context, moved, baseX, primary.getY() - moved.getHeight(), baseX, baseY, upBias));

            // With two overlapping panels, corner positions are also tried: beside one panel and
            // above or below the other.
            if (secondary != null) {
                int[] primaryX = new int[]{primary.getX() - moved.getWidth(), primary.getX() + primary.getWidth()};
                int[] primaryY = new int[]{primary.getY() - moved.getHeight(), primary.getY() + primary.getHeight()};
                int[] secondaryX = new int[]{secondary.getX() - moved.getWidth(), secondary.getX() + secondary.getWidth()};
                int[] secondaryY = new int[]{secondary.getY() - moved.getHeight(), secondary.getY() + secondary.getHeight()};
                for (int x : primaryX) {
                    for (int y : secondaryY) {
                        // A corner above the primary panel gets the same 50 as the plain upward
                        // move.
                        int bias = preferNoUp && y < primary.getY() ? 50 : cornerBias;
                        best = pickBetterCandidate(best, evaluateCandidate(screen, context, moved, x, y, baseX, baseY, bias));
                    }
                }
                for (int x : secondaryX) {
                    for (int y : primaryY) {
                        int bias = preferNoUp && y < primary.getY() ? 50 : cornerBias;
                        best = pickBetterCandidate(best, evaluateCandidate(screen, context, moved, x, y, baseX, baseY, bias));
                    }
                }
            }
            if (best == null) {
                return;
            }
            moved.setPosition(best.x(), best.y());
            // Zero remaining overlap ends the search; otherwise the next pass starts from the new
            // position.
            if (best.totalOverlapArea() <= 0) {
                return;
            }
        }
    }

    private static void resolveExpandedPanelConflicts(AbstractContainerScreen<?> screen, UniversalGuiContext context, DockablePanel expanded) {
        if (expanded == null || !expanded.isVisible() || expanded.isCollapsed()) {
            return;
        }
        // The expanded panel stays put and the panels under it are pushed away. The pass limit and
        // the stop when nothing moved keep panels from chasing each other forever.
        for (int pass = 0; pass < 6; pass++) {
            List<OverlapEntry> overlaps = collectOverlaps(context, expanded);
            if (overlaps.isEmpty()) {
                return;
            }
            boolean movedAny = false;
            for (OverlapEntry overlap : overlaps) {
                DockablePanel underlying = overlap.panel();
                if (underlying == null || !underlying.isVisible() || underlying == expanded) {
                    continue;
                }
                if (displacePanelFromBlocker(screen, context, underlying, expanded)) {
                    movedAny = true;
                }
            }
            if (!movedAny) {
                return;
            }
        }
    }

    private static void resolveCollapsedPanelConflicts(AbstractContainerScreen<?> screen, UniversalGuiContext context, DockablePanel collapsed) {
        if (collapsed == null || !collapsed.isVisible() || !collapsed.isCollapsed()) {
            return;
        }
        for (int pass = 0; pass < 6; pass++) {
            List<OverlapEntry> overlaps = collectOverlaps(context, collapsed);
            if (overlaps.isEmpty()) {
                return;
            }
            boolean movedAny = false;
            for (OverlapEntry overlap : overlaps) {
                DockablePanel underlying = overlap.panel();
                if (underlying == null || !underlying.isVisible() || underlying == collapsed) {
                    continue;
                }
                if (displacePanelFromCollapsedBlocker(screen, context, underlying, collapsed)) {
                    movedAny = true;
                }
            }
            if (!movedAny) {
                return;
            }
        }
    }

    /**
     * Unlike release handling, the biases here are fixed: left 1, right 2, down 0, up 3.
     */
    private static boolean displacePanelFromBlocker(AbstractContainerScreen<?> screen, UniversalGuiContext context, DockablePanel moved, DockablePanel blocker) {
        int intersectionWidth = Math.min(moved.getX() + moved.getWidth(), blocker.getX() + blocker.getWidth())
                - Math.max(moved.getX(), blocker.getX());
        int intersectionHeight = Math.min(moved.getY() + moved.getHeight(), blocker.getY() + blocker.getHeight())
                - Math.max(moved.getY(), blocker.getY());
        if (intersectionWidth <= 0 || intersectionHeight <= 0) {
            return false;
        }
        int baseX = moved.getX();
        int baseY = moved.getY();
        Candidate best = null;
        best = pickBetterCandidate(best, evaluateCandidate(screen, context, moved, blocker.getX() - moved.getWidth(), baseY, baseX, baseY, 1));
        best = pickBetterCandidate(best, evaluateCandidate(screen, context, moved, blocker.getX() + blocker.getWidth(), baseY, baseX, baseY, 2));
        best = pickBetterCandidate(best, evaluateCandidate(screen, context, moved, baseX, blocker.getY() + blocker.getHeight(), baseX, baseY, 0));
        best = pickBetterCandidate(best, evaluateCandidate(screen, context, moved, baseX, blocker.getY() - moved.getHeight(), baseX, baseY, 3));
        // Reporting false when the best choice is the current spot lets the caller's loop stop.
        if (best == null || (best.x() == baseX && best.y() == baseY)) {
            return false;
        }
        moved.setPosition(best.x(), best.y());
        // Clamping after the move can shift the panel from the chosen candidate, possibly back
        // into overlap; the next pass sees that.
        clampPanelToScreen(screen, moved);
        return true;
    }

    private static void renderHeaderText(
            GuiGraphics guiGraphics,
            Font font,
            int x,
            int y,
            int width,
            DockablePanel panel,
            UniversalPanelDefinition definition,
            UniversalPanelStyle style
    ) {
        if (font == null) {
            return;
        }
        String full = resolveHeaderTitle(definition);
        // Width 100 gives 82 inner pixels and floor(82/0.85)=96 unscaled pixels for trimming. The
        // text is drawn at 0.85 scale, so it takes about the inner width.
        int innerWidthPx = Math.max(1, width - 18);
        int maxUnscaled = Math.max(1, (int) Math.floor(innerWidthPx / 0.85F));
        String text = trimToWidth(font, full, maxUnscaled);
        int scaledLineHeight = Math.max(1, Math.round(7.65F));
        // The text sits one pixel higher when the divider line takes the header's bottom row.
        int headerTextYOffset = headerPanelDividerLinesEnabled() ? 1 : 2;
        int textY = y + (panel.getHeaderHeight() - scaledLineHeight) / 2 + headerTextYOffset;
        int color = PanelStyle.argb(style.colors().textColor(), style.textAlpha());
        drawScaledString(guiGraphics, font, text, x + 4, textY, color, 0.85F);
    }
}
