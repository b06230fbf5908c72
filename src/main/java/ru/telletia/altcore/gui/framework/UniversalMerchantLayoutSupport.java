/*
 * Fixed layout numbers for a trading screen, plus helpers that fit whole 20-pixel offer rows into
 * a given height and place the name, progress bar and details by text line height.
 */
package ru.telletia.altcore.gui.framework;

public final class UniversalMerchantLayoutSupport {
    public static final int OFFERS_RAW_X = 5;
    public static final int OFFERS_RAW_Y = 18;
    public static final int OFFERS_WIDTH = 88;
    public static final int OFFERS_HEIGHT = 140;
    public static final int SCROLL_RAW_X = 94;
    public static final int SCROLL_RAW_Y = 18;
    public static final int SCROLL_WIDTH = 6;
    public static final int SCROLL_HEIGHT = 139;
    public static final int PROGRESS_RAW_X = 136;
    public static final int PROGRESS_WIDTH = 102;
    public static final int PROGRESS_HEIGHT = 5;
    public static final int INFO_CENTER_X = 187;
    public static final int NAME_RAW_Y = 6;
    public static final int TEXT_TO_PROGRESS_GAP = 4;
    public static final int PROGRESS_TO_CONTENT_GAP = 4;
    public static final int OFFER_ROW_HEIGHT = 20;
    /**
     * Seven rows of 20 pixels give the 140 of OFFERS_HEIGHT.
     */
    public static final int VANILLA_VISIBLE_ROWS = 7;

    private UniversalMerchantLayoutSupport() {}

    public static int visibleRowsForHeight(int height) {
        if (height < OFFER_ROW_HEIGHT) {
            return 1;
        }
        return Math.max(1, height / OFFER_ROW_HEIGHT);
    }

    public static int offersRegionHeight(int availableHeight) {
        int clampedHeight = Math.max(1, availableHeight);
        // Heights under one row are returned as is; larger ones are cut down to whole rows, so 150
        // gives 140.
        if (clampedHeight < OFFER_ROW_HEIGHT) {
            return clampedHeight;
        }
        return visibleRowsForHeight(clampedHeight) * OFFER_ROW_HEIGHT;
    }

    public static int scrollRegionHeight(int offersRegionHeight) {
        // One pixel shorter than the offers region, so 140 gives the 139 of SCROLL_HEIGHT.
        return Math.max(1, offersRegionHeight - 1);
    }

    public static int maxScrollOffset(int totalRows, int visibleRows) {
        return Math.max(0, totalRows - Math.max(1, visibleRows));
    }

    public static int progressRawY(int textLineHeight) {
        // With a line height of 9 the bar starts at 6 + 9 + 4 = 19, and detailsContentStartY then
        // gives 19 + 5 + 4 = 28.
        return NAME_RAW_Y + Math.max(1, textLineHeight) + TEXT_TO_PROGRESS_GAP;
    }

    public static int detailsContentStartY(int textLineHeight) {
        return progressRawY(textLineHeight) + PROGRESS_HEIGHT + PROGRESS_TO_CONTENT_GAP;
    }
}
