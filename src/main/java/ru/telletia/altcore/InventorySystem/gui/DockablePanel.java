/*
 * Holds the state of one movable GUI panel: its position, size, visibility, collapse flag, drag
 * offsets, z-order and header and padding settings. Mouse tests and content-area maths both build
 * on that state. A drag runs as startDrag, then dragTo (which moves the panel only while
 * dragging), then stopDrag. The content rectangle is derived from the padding and header height,
 * and its width shrinks when the viewport reports a scrollbar. Saved expanded geometry and gap
 * relations are stored for outside code, with -1, "" and Integer.MIN_VALUE meaning nothing is
 * saved.
 */
package ru.telletia.altcore.InventorySystem.gui;

public class DockablePanel {

    public static final int DEFAULT_HEADER_HEIGHT = 12;
    public static final int DEFAULT_PADDING = 4;

    public static final int DEFAULT_SCROLLBAR_WIDTH = 6;
    public static final int DEFAULT_SCROLLBAR_GUTTER = 5;
    public static final int DEFAULT_SCROLLBAR_TRACK_OFFSET = 4;
    /**
     * Size of the drawn collapse button; hit testing uses the larger COLLAPSE_BUTTON_HITBOX.
     */
    public static final int COLLAPSE_BUTTON_SIZE = 6;
    public static final int COLLAPSE_BUTTON_HITBOX = 8;
    public static final int COLLAPSE_BUTTON_RIGHT_MARGIN = 3;
    public static final int COLLAPSE_BUTTON_TOP_MARGIN = 3;

    private final String id;
    private int x, y;
    private int width;
    private int expandedHeight;
    private int collapsedHeight;
    /**
     * -1 in any of these four fields means no expanded geometry or position has been saved.
     */
    private int savedExpandedWidth = -1;
    private int savedExpandedHeight = -1;
    private int savedExpandedX = -1;
    private int savedExpandedY = -1;

    private String savedVerticalGapAnchorId = "";
    /**
     * Integer.MIN_VALUE, together with an empty anchor id, marks that no vertical gap relation is
     * stored; the horizontal pair below works the same way.
     */
    private int savedVerticalGap = Integer.MIN_VALUE;
    private String savedHorizontalGapAnchorId = "";
    private int savedHorizontalGap = Integer.MIN_VALUE;

    private boolean visible = true;
    private boolean collapsed = false;
    private boolean dragging = false;
    private int dragOffsetX, dragOffsetY;
    private int zIndex = 0;

    private boolean headerVisible = true;
    private int horizontalContentPadding = DEFAULT_PADDING;
    private int verticalContentPadding = DEFAULT_PADDING;

    private final boolean collapsible;
    private final PanelViewport viewport;

    /**
     * getHeaderHeight already works here because the field initialiser headerVisible = true runs
     * before the constructor body. The width floor is 24, and the height floor is the header plus
     * 4, which is 16 with a header.
     */
    public DockablePanel(String id, int x, int y, int width, int expandedHeight,
                         boolean collapsible, PanelViewport viewport) {
        this.id = id;
        this.x = x;
        this.y = y;
        this.width = Math.max(24, width);
        this.expandedHeight = Math.max(getHeaderHeight() + 4, expandedHeight);
        this.collapsedHeight = getHeaderHeight() + 4;
        this.collapsible = collapsible;
        this.viewport = viewport;
    }

    public String getId() { return id; }
    public int getX() { return x; }
    public int getY() { return y; }
    public void setPosition(int x, int y) { this.x = x; this.y = y; }
    public int getWidth() { return width; }
    public void setWidth(int width) { this.width = Math.max(24, width); }
    public int getExpandedHeight() { return expandedHeight; }
    public void setExpandedHeight(int expandedHeight) { this.expandedHeight = Math.max(getHeaderHeight() + 4, expandedHeight); }

    /**
     * Clamps to at least 1, unlike setSavedExpandedGeometry, which stores the raw values and so
     * can restore the -1 "none" marker.
     */
    public void rememberExpandedGeometry(int width, int height) {
        this.savedExpandedWidth = Math.max(1, width);
        this.savedExpandedHeight = Math.max(1, height);
    }

    public void rememberExpandedPosition(int x, int y) {
        this.savedExpandedX = x;
        this.savedExpandedY = y;
    }

    public int getSavedExpandedWidth() { return savedExpandedWidth; }
    public int getSavedExpandedHeight() { return savedExpandedHeight; }
    public int getSavedExpandedX() { return savedExpandedX; }
    public int getSavedExpandedY() { return savedExpandedY; }

    public void setSavedExpandedGeometry(int width, int height) {
        this.savedExpandedWidth = width;
        this.savedExpandedHeight = height;
    }

    public void setSavedExpandedPosition(int x, int y) {
        this.savedExpandedX = x;
        this.savedExpandedY = y;
    }

    public String getSavedVerticalGapAnchorId() { return savedVerticalGapAnchorId; }
    public int getSavedVerticalGap() { return savedVerticalGap; }

    /**
     * A null anchor is stored as "" so the getters never return null.
     */
    public void setSavedVerticalGapRelation(String anchorId, int verticalGap) {
        this.savedVerticalGapAnchorId = anchorId == null ? "" : anchorId;
        this.savedVerticalGap = verticalGap;
    }

    public void clearSavedVerticalGapRelation() {
        this.savedVerticalGapAnchorId = "";
        this.savedVerticalGap = Integer.MIN_VALUE;
    }

    public String getSavedHorizontalGapAnchorId() { return savedHorizontalGapAnchorId; }
    public int getSavedHorizontalGap() { return savedHorizontalGap; }

    public void setSavedHorizontalGapRelation(String anchorId, int horizontalGap) {
        this.savedHorizontalGapAnchorId = anchorId == null ? "" : anchorId;
        this.savedHorizontalGap = horizontalGap;
    }

    public void clearSavedHorizontalGapRelation() {
        this.savedHorizontalGapAnchorId = "";
        this.savedHorizontalGap = Integer.MIN_VALUE;
    }

    /**
     * Returns expandedHeight whether or not the panel is collapsed; collapsedHeight is not read
     * here.
     */
    public int getHeight() { return expandedHeight; }

    public boolean isVisible() { return visible; }
    public void setVisible(boolean visible) { this.visible = visible; }
    public boolean isCollapsed() { return collapsed; }
    /**
     * Ignored for panels built as non-collapsible, so they never report collapsed.
     */
    public void setCollapsed(boolean collapsed) {
        if (this.collapsible) this.collapsed = collapsed;
    }
    public boolean canCollapse() { return collapsible; }

    public boolean isDragging() { return dragging; }
    /**
     * Fractions are truncated by the int casts. Example: mouse 105.7 with x=100 stores offset 5,
     * and dragTo(130.2, ...) then moves x to 125.
     */
    public void startDrag(double mx, double my) {
        this.dragging = true;
        this.dragOffsetX = (int)mx - x;
        this.dragOffsetY = (int)my - y;
    }
    public void dragTo(double mx, double my) {
        if (!dragging) return;
        this.x = (int)mx - dragOffsetX;
        this.y = (int)my - dragOffsetY;
    }
    public void stopDrag() { this.dragging = false; }

    public int getZIndex() { return zIndex; }
    public void setZIndex(int zIndex) { this.zIndex = zIndex; }

    /**
     * Both edges are inclusive, so a 24-wide panel at x=0 accepts mx=24.
     */
    public boolean contains(double mx, double my) {
        if (!visible) return false;
        return mx >= x && mx <= x + width && my >= y && my <= y + getHeight();
    }

    public boolean isInHeader(double mx, double my) {
        // Without a header, the top 4px still act as a drag handle.
        int dragHandleHeight = getHeaderHeight() > 0 ? getHeaderHeight() : 4;
        if (!visible) return false;
        return mx >= x && mx <= x + width && my >= y && my <= y + dragHandleHeight;
    }

    /** Клик по кнопке сворачивания (в правом углу заголовка) */
    public boolean isInCollapseButton(double mx, double my) {
        // The hitbox is 8px square, right-aligned 3px from the edge and centred in the header with
        // at least 1px above it. Example: x=0, width=100 and header 12 give bx=89 and by=2, and
        // inclusive bounds make it a 9x9 area.
        int headerHeight = getHeaderHeight();
        if (!visible || !collapsible || headerHeight <= 0) return false;
        int button = COLLAPSE_BUTTON_HITBOX;
        int bx = x + width - COLLAPSE_BUTTON_RIGHT_MARGIN - button;
        int by = y + Math.max(1, (headerHeight - button) / 2);
        return mx >= bx && mx <= bx + button && my >= by && my <= by + button;
    }

    /** Получить абсолютные координаты области контента (где рисуются ячейки/предметы) */
    public int contentX() { return x + horizontalContentPadding; }

    public int contentY() {
        return y + getHeaderHeight() + verticalContentPadding;
    }

    /**
     * Example: width 100 with padding 4 gives 92, or 87 when the viewport needs a scrollbar
     * (gutter 5); the result never goes below 0.
     */
    public int contentWidth() {
        int inner = width - horizontalContentPadding * 2;
        if (viewport != null && viewport.needsScrollbar()) {
            inner -= DEFAULT_SCROLLBAR_GUTTER;
        }
        return Math.max(0, inner);
    }

    /**
     * Example: height 100, header 12 and padding 4 give 80; it always uses the expanded height.
     */
    public int contentHeight() {
        return Math.max(0, getHeight() - getHeaderHeight() - verticalContentPadding * 2);
    }

    public PanelViewport getViewport() { return viewport; }

    public int getHeaderHeight() { return headerVisible ? DEFAULT_HEADER_HEIGHT : 0; }

    public boolean isHeaderVisible() { return headerVisible; }

    /**
     * Recomputes collapsedHeight and raises expandedHeight to the new minimum. It never lowers
     * expandedHeight, so hiding the header keeps the panel's height.
     */
    public void setHeaderVisible(boolean headerVisible) {
        this.headerVisible = headerVisible;
        this.collapsedHeight = getHeaderHeight() + 4;
        this.expandedHeight = Math.max(this.expandedHeight, getHeaderHeight() + 4);
    }

    public int getHorizontalContentPadding() { return horizontalContentPadding; }

    public void setHorizontalContentPadding(int horizontalContentPadding) {
        this.horizontalContentPadding = Math.max(0, horizontalContentPadding);
    }

    public int getVerticalContentPadding() { return verticalContentPadding; }

    public void setVerticalContentPadding(int verticalContentPadding) {
        this.verticalContentPadding = Math.max(0, verticalContentPadding);
    }
}
