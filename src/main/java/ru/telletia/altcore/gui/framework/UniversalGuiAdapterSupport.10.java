package ru.telletia.altcore.gui.framework;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.gui.screens.inventory.DispenserScreen;
import net.minecraft.client.gui.screens.inventory.HopperScreen;
import net.minecraft.world.inventory.Slot;

import ru.telletia.altcore.Config.AltCoreGuiClientConfig;
import ru.telletia.altcore.Config.PanelStyle;
import ru.telletia.altcore.InventorySystem.gui.DockablePanel;
import ru.telletia.altcore.InventorySystem.gui.PanelViewport;
import ru.telletia.altcore.gui.framework.layout.UniversalPanelDefinition;
import ru.telletia.altcore.gui.framework.layout.UniversalVanillaWidgetBoundsResolver;
import ru.telletia.altcore.gui.framework.render.SlotRenderState;
import ru.telletia.altcore.gui.framework.render.UniversalSlotVisualType;
import ru.telletia.altcore.gui.framework.style.UniversalPanelStyle;
import ru.telletia.altcore.gui.framework.virtualization.UniversalSlotWindow;
import ru.telletia.altcore.gui.framework.virtualization.UniversalVirtualGrid;
import ru.telletia.altcore.gui.framework.virtualization.UniversalVirtualSlot;

public final class UniversalGuiAdapterSupport {
  private static boolean displacePanelFromCollapsedBlocker(
    final AbstractContainerScreen<?> screen,
    final UniversalGuiContext context,
    final DockablePanel moved,
    final DockablePanel blocker
  ) {
    final int baseX = moved.getX();
    final int baseY = moved.getY();
    Candidate best = null;

    // Try below, right, left and above the blocker; a lower bias wins ties on overlap.
    best = pickBetterCandidate(best, evaluateCandidate(screen, context, moved, baseX, blocker.getY() + blocker.getHeight() + 4, baseX, baseY, 0));
    best = pickBetterCandidate(best, evaluateCandidate(screen, context, moved, blocker.getX() + blocker.getWidth() + 4, baseY, baseX, baseY, 1));
    best = pickBetterCandidate(best, evaluateCandidate(screen, context, moved, blocker.getX() - moved.getWidth() - 4, baseY, baseX, baseY, 2));
    best = pickBetterCandidate(best, evaluateCandidate(screen, context, moved, baseX, blocker.getY() - moved.getHeight() - 4, baseX, baseY, 3));

    // Only a real change of position counts; if every candidate clamps back to where the panel
    // already is, nothing moves and false is returned.
    if (best != null && (best.x() != baseX || best.y() != baseY)) {
      moved.setPosition(best.x(), best.y());
      clampPanelToScreen(screen, moved);
      return true;
    }
    return false;
  }

  private static Candidate evaluateCandidate(
    final AbstractContainerScreen<?> screen,
    final UniversalGuiContext context,
    final DockablePanel moved,
    final int wantedX,
    final int wantedY,
    final int baseX,
    final int baseY,
    final int bias
  ) {
    final int[] clamped = clampPositionToScreen(screen, wantedX, wantedY, moved.getWidth(), moved.getHeight());
    final int cx = clamped[0];
    final int cy = clamped[1];
    // Overlap is scored at the clamped spot, so a candidate that the screen edge pushes back onto
    // the blocker is judged where it would really land.
    final int overlapArea = totalOverlapAreaForPosition(context, moved, cx, cy);
    // Manhattan distance, e.g. from (10,20) to (40,5) it is 30 + 15 = 45.
    final int distance = Math.abs(cx - baseX) + Math.abs(cy - baseY);
    return new Candidate(cx, cy, overlapArea, distance, bias);
  }

  private static Candidate pickBetterCandidate(
    final Candidate currentBest,
    final Candidate next
  ) {
    if (next == null) {
      return currentBest;
    }
    if (currentBest == null) {
      return next;
    }
    if (next.totalOverlapArea() < currentBest.totalOverlapArea()) {
      return next;
    }
    if (next.totalOverlapArea() == currentBest.totalOverlapArea()) {
      if (next.bias() < currentBest.bias()) {
        return next;
      }
      // Distance only breaks ties between equal biases, so with the four distinct biases used
      // above it never decides between them.
      if (next.bias() == currentBest.bias() && next.distance() < currentBest.distance()) {
        return next;
      }
    }
    return currentBest;
  }

  private static List<OverlapEntry> collectOverlaps(
    final UniversalGuiContext context,
    final DockablePanel moved
  ) {
    final List<OverlapEntry> overlaps = new ArrayList<>();
    for (final DockablePanel other : context.getPanelManager().panelsByZAsc()) {
      if (other == moved || !other.isVisible()) {
        continue;
      }
      final int area = overlapArea(
        moved.getX(), moved.getY(), moved.getWidth(), moved.getHeight(),
        other.getX(), other.getY(), other.getWidth(), other.getHeight()
      );
      if (area > 0) {
        overlaps.add(new OverlapEntry(other, area));
      }
    }
    // Largest overlap first; List.sort is stable, so equal areas keep ascending z order.
    overlaps.sort((a, b) -> Integer.compare(b.area(), a.area()));
    return overlaps;
  }

  private static int totalOverlapAreaForPosition(
    final UniversalGuiContext context,
    final DockablePanel moved,
    final int x,
    final int y
  ) {
    int total = 0;
    for (final DockablePanel other : context.getPanelManager().panelsByZAsc()) {
      if (other == moved || !other.isVisible()) {
        continue;
      }
      // Summed per panel, so a region covered by two other panels counts twice; hidden panels and
      // the moved panel add nothing.
      total += overlapArea(
        x, y, moved.getWidth(), moved.getHeight(),
        other.getX(), other.getY(), other.getWidth(), other.getHeight()
      );
    }
    return total;
  }

  private static int overlapArea(
    final int ax,
    final int ay,
    final int aw,
    final int ah,
    final int bx,
    final int by,
    final int bw,
    final int bh
  ) {
    // Rectangles are half-open, so panels that only touch edges overlap by 0. E.g. (0,0,10,10) and
    // (5,5,10,10) share 5 by 5 = 25.
    final int ix1 = Math.max(ax, bx);
    final int iy1 = Math.max(ay, by);
    final int ix2 = Math.min(ax + aw, bx + bw);
    final int iy2 = Math.min(ay + ah, by + bh);
    final int iw = ix2 - ix1;
    final int ih = iy2 - iy1;
    if (iw <= 0 || ih <= 0) {
      return 0;
    }
    return iw * ih;
  }

  private static int[] clampPositionToScreen(
    final AbstractContainerScreen<?> screen,
    int x,
    int y,
    final int width,
    final int height
  ) {
    if (screen.getMinecraft() == null) {
      return new int[] {x, y};
    }
    final int guiWidth = screen.getMinecraft().m_91268_().m_85445_();
    final int guiHeight = screen.getMinecraft().m_91268_().m_85446_();
    // Limits are relative to the container origin, so minX = -guiLeft is the screen's left edge
    // and maxX leaves room for the full width.
    final int minX = -screen.getGuiLeft();
    final int minY = -screen.getGuiTop();
    final int maxX = guiWidth - screen.getGuiLeft() - width;
    final int maxY = guiHeight - screen.getGuiTop() - height;
    x = clampAxisAllowOversize(x, minX, maxX);
    y = clampAxisAllowOversize(y, minY, maxY);
    return new int[] {x, y};
  }

  private static Bounds computeBounds(final AbstractContainerScreen<?> screen, final UniversalGuiContext context, final UniversalPanelDefinition definition) {
    final UniversalVanillaWidgetBoundsResolver.Bounds bounds = VANILLA_WIDGET_BOUNDS_RESOLVER.projectedBounds(screen, context, definition);
    return new Bounds(bounds.minX(), bounds.minY(), bounds.maxX(), bounds.maxY());
  }

  private static Bounds computeRawBounds(final AbstractContainerScreen<?> screen, final UniversalGuiContext context, final UniversalPanelDefinition definition) {
    final UniversalVanillaWidgetBoundsResolver.Bounds bounds = VANILLA_WIDGET_BOUNDS_RESOLVER.rawBounds(screen, context, definition);
    return new Bounds(bounds.minX(), bounds.minY(), bounds.maxX(), bounds.maxY());
  }

  private static SlotRenderState toLegacyState(final UniversalSlotVisualType type) {
    // The switch is exhaustive, so a new visual type will not compile until it is mapped here.
    return switch (type) {
      case INPUT, NORMAL -> SlotRenderState.NORMAL;
      case OUTPUT -> SlotRenderState.OUTPUT;
      case FUEL -> SlotRenderState.FUEL;
      case GHOST -> SlotRenderState.GHOST;
      case DISABLED -> SlotRenderState.INACTIVE;
      case BLOCKED -> SlotRenderState.BLOCKED;
      case HOVERED, QUICKCRAFT_TARGET, RECIPE_TRIGGER, MACHINE_PROGRESS_RELATED -> SlotRenderState.HOVER;
    };
  }

  private static String trimToWidth(final Font font, final String text, final int width) {
    if (font.m_92895_(text) <= width) {
      return text;
    }
    final String ellipsis = "...";
    final int ellipsisWidth = font.m_92895_(ellipsis);
    // When even the ellipsis does not fit, nothing is drawn.
    if (ellipsisWidth >= width) {
      return "";
    }
    String out = text;
    // Drops one trailing character at a time until text plus ellipsis fits; if no prefix fits,
    // only the ellipsis is returned.
    while (!out.isEmpty() && font.m_92895_(out) + ellipsisWidth > width) {
      out = out.substring(0, out.length() - 1);
    }
    return out + ellipsis;
  }

  private static void drawScaledString(
    final GuiGraphics guiGraphics,
    final Font font,
    final String text,
    final int x,
    final int y,
    final int color,
    final float scale
  ) {
    if (text == null || text.isEmpty()) {
      return;
    }
    // After normalisation alpha sits in the top byte.
    final int normalizedColor = PanelStyle.normalizeMinecraftFontColor(color);
    // Fully transparent text is skipped.
    if (normalizedColor >>> 24 == 0) {
      return;
    }
    guiGraphics.m_280168_().m_85836_();
    guiGraphics.m_280168_().m_252880_(x, y, 0.0F);
    guiGraphics.m_280168_().m_85841_(scale, scale, 1.0F);
    guiGraphics.m_280056_(font, text, 0, 0, normalizedColor, false);
    guiGraphics.m_280168_().m_85849_();
  }

  private static float clamp01(final float value) {
    return Math.max(0.0F, Math.min(1.0F, value));
  }

  private static void renderWidgetTrack(
    final GuiGraphics guiGraphics,
    final int x,
    final int y,
    final int width,
    final int height,
    final int borderColor,
    final int fillColor
  ) {
    final int clampedWidth = Math.max(1, width);
    final int clampedHeight = Math.max(1, height);
    final int right = x + clampedWidth;
    final int bottom = y + clampedHeight;
    guiGraphics.m_280509_(x, y, right, bottom, borderColor);
    // Tracks of 2 pixels or less are border only, since a 1-pixel inset leaves no interior. A 10
    // by 4 track gets an 8 by 2 fill.
    if (clampedWidth <= 2 || clampedHeight <= 2) {
      return;
    }
    guiGraphics.m_280509_(x + 1, y + 1, right - 1, bottom - 1, fillColor);
  }

  private static int panelHorizontalPaddingLeft() {
    // Clamped to 0..16; the right side always mirrors the left.
    return Math.max(0, Math.min(16, AltCoreGuiClientConfig.getUniversalPanelHorizontalPadding()));
  }

  private static int panelHorizontalPaddingRight() {
    return panelHorizontalPaddingLeft();
  }

  private static int panelVerticalPaddingTop() {
    // Clamped to 0..16; the bottom always mirrors the top.
    return Math.max(0, Math.min(16, AltCoreGuiClientConfig.getUniversalPanelVerticalPadding()));
  }

  private static int panelVerticalPaddingBottom() {
    return panelVerticalPaddingTop();
  }

  private static int slotGridSpan(final int cells, final int spacing) {
    final int normalizedCells = Math.max(1, cells);
    final int normalizedSpacing = Math.max(1, spacing);
    // The first cell is 16 wide and each further cell adds one spacing step, e.g. 9 cells at
    // spacing 18 give 16 + 8 * 18 = 160.
    return 16 + Math.max(0, normalizedCells - 1) * normalizedSpacing;
  }

  private static int panelCenterX(final DockablePanel panel) {
    // Integer division drops the half pixel: x = 3, width = 5 gives 5.
    return (panel.getX() * 2 + panel.getWidth()) / 2;
  }

  private static int doubledCenterX(final DockablePanel panel) {
    // Keeps the half pixel exact: x = 3, width = 5 gives 11.
    return panel.getX() * 2 + panel.getWidth();
  }

  private static boolean isSmallContainerScreen(final AbstractContainerScreen<?> screen) {
    // instanceof also matches subclasses of these screens.
    return screen instanceof HopperScreen
        || screen instanceof DispenserScreen;
  }

  private static SpacingSnapshot spacingSnapshotFromClientConfig() {
    return new SpacingSnapshot(
      Math.max(1, AltCoreGuiClientConfig.getUniversalSlotSpacingX()),
      Math.max(1, AltCoreGuiClientConfig.getUniversalSlotSpacingY())
    );
  }

  private static int slotIndexFromHitId(final String id) {
    if (id == null || !id.startsWith("slot.")) {
      return -1;
    }
    try {
      // "slot.12" gives 12; parseInt accepts a sign, so "slot.-3" gives -3 rather than -1.
      return Integer.parseInt(id.substring("slot.".length()));
    } catch (final NumberFormatException ignored) {
      return -1;
    }
  }

  private static <T extends AbstractContainerScreen<?>> void synchronizeVirtualGrid(
    final UniversalGuiContext context,
    final T screen
  ) {
    final UniversalVirtualGrid grid = context.getVirtualGrid();
    if (grid == null) {
      return;
    }

    final ArrayList<UniversalVirtualSlot> virtualSlots = new ArrayList<>(screen.m_6262_().f_38839_.size());
    final int cols = Math.max(1, grid.totalColumns());
    // At least one row even with no slots; 41 slots over 9 columns give 5 rows.
    final int rows = Math.max(1, (int)Math.ceil((double)screen.m_6262_().f_38839_.size() / (double)cols));
    grid.resize(cols, rows);

    for (int slotIndex = 0; slotIndex < screen.m_6262_().f_38839_.size(); slotIndex++) {
      final UniversalGuiContext.SlotMapping mapping = context.getSlotMapping(slotIndex);
      // Slots without a mapping keep their container index as their order.
      final int order = mapping == null ? slotIndex : mapping.panelOrder();
      // A negative order lands at row 0, column 0, because Java's % keeps the sign and the max
      // clamps both.
      final int row = Math.max(0, order / cols);
      final int col = Math.max(0, order % cols);
      final Slot slot = screen.m_6262_().f_38839_.get(slotIndex);
      virtualSlots.add(new UniversalVirtualSlot(slotIndex, row, col, slot.m_7993_(), slot.m_6659_()));
    }
    grid.setSlots(virtualSlots);
  }

  private static UniversalSlotWindow resolveVisibleWindow(final UniversalGuiContext context) {
    // The topmost panel with a viewport decides the window; panels below it are ignored.
    for (final DockablePanel panel : context.getPanelManager().panelsByZDesc()) {
      final PanelViewport viewport = panel.getViewport();
      if (viewport == null) {
        continue;
      }
      final int visibleRows = Math.max(1, viewport.getVisibleRows());
      final int visibleColumns = Math.max(1, viewport.getVisibleColumns());
      // Scroll progress spans only the rows that can scroll off, e.g. 0.5 with 10 total and 4
      // visible rows starts at row 3.
      final int firstRow = Math.max(0, Math.round(viewport.getScrollProgress() * Math.max(0, viewport.getTotalRows() - visibleRows)));
      return new UniversalSlotWindow(firstRow, visibleRows, visibleColumns);
    }
    // No panel has a viewport: the window spans everything.
    return new UniversalSlotWindow(0, 536870911, 536870911);
  }

  private enum PanelGapAxis {
    HORIZONTAL,
    VERTICAL
  }

  private record RelativeGroupBounds(int minX, int minY, int width, int height) {
  }

  private record PanelLayoutSnapshot(
    String id,
    int x,
    int y,
    int width,
    int height,
    boolean visible,
    boolean dragging
  ) {
    private int left() {
      return x;
    }

    private int right() {
      // Exclusive edge: x + width.
      return x + width;
    }

    private int top() {
      return y;
    }

    private int bottom() {
      return y + height;
    }
  }

  private record PanelGapRelation(
    String anchorId,
    String dependentId,
    PanelGapAxis axis,
    int gap
  ) {
  }

  private record Candidate(int x, int y, int totalOverlapArea, int distance, int bias) {
  }

  private record OverlapEntry(DockablePanel panel, int area) {
  }

  private record SlotDecorationCommand(
    Slot slot,
    SlotRenderState state,
    UniversalPanelStyle panelStyle,
    int x,
    int y
  ) {
  }

  private record Bounds(int minX, int minY, int maxX, int maxY) {
    int width() {
      // Never negative, even when max is below min.
      return Math.max(0, this.maxX - this.minX);
    }

    int height() {
      return Math.max(0, this.maxY - this.minY);
    }
  }

  private record SpacingSnapshot(int spacingX, int spacingY) {
  }

  private static final UniversalVanillaWidgetBoundsResolver VANILLA_WIDGET_BOUNDS_RESOLVER = new UniversalVanillaWidgetBoundsResolver();
}
