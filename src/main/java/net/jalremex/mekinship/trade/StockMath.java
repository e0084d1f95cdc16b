package net.jalremex.mekinship.trade;

/**
 * The restocking rule for a {@link TradeOffer} line's finite shelf, kept a pure number-crunch so
 * the check needs no server plumbing and is trivially testable.
 *
 * <p>A shelf refills to its maximum once a full in-game day has passed since the last restock.
 */
public final class StockMath {
    /**
     * One in-game day.
     */
    public static final long RESTOCK_INTERVAL_TICKS = 24000L;

    private StockMath() {
    }

    /** The shelf's stock now: {@code max} if a restock is due, else {@code current} clamped to {@code [0, max]}. */
    public static int restored(int current, int max, long lastRestockTick, long nowTick) {
        // A negative max gives an empty shelf, never a negative one.
        int ceiling = Math.max(0, max);
        int held = Math.min(Math.max(0, current), ceiling);
        return isRestockDue(lastRestockTick, nowTick) ? ceiling : held;
    }

    public static boolean isRestockDue(long lastRestockTick, long nowTick) {
        // If now is before the last restock, elapsed is negative and no restock is due.
        long elapsed = nowTick - lastRestockTick;
        return elapsed >= RESTOCK_INTERVAL_TICKS;
    }
}
