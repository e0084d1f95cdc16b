package net.jalremex.mekinship.client.screen;

/**
 * The wares stall scrolls by rows, and this is all the arithmetic it needs.
 */
public final class StallRows {

    /** How many rows are shown at most. */
    public static final int MOST_ROWS = 5;

    /** A wheel notch scrolls one row. */
    public static final int ROWS_PER_NOTCH = 1;

    private StallRows() {
    }

    /** Whole rows that fit below the chrome: at least one, at most MOST_ROWS, none when there are no rows. */
    public static int visibleRows(int screenHeight, int rows, int chromeHeight, int rowHeight) {
        if (rows <= 0) {
            return 0;
        }
        // A row height of zero or less is treated as 1, so this never divides by zero.
        int fit = (screenHeight - chromeHeight) / Math.max(1, rowHeight);
        // For example, a 200-high screen with 120 of chrome and 18 px rows fits 4 rows. Even when
        // none fit, one row is shown.
        return Math.max(1, Math.min(Math.min(MOST_ROWS, rows), fit));
    }

    /** Keeps the first row so the view never runs past the last row. */
    public static int clampFirstRow(int wanted, int rows, int visible) {
        // For example, 12 rows with 4 visible allow a first row of 0 to 8. With fewer rows than
        // visible, it stays 0.
        return Math.max(0, Math.min(wanted, Math.max(0, rows - visible)));
    }

    /** Whether there are more rows than are shown. */
    public static boolean scrollable(int rows, int visible) {
        return rows > visible;
    }
}
