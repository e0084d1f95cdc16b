package net.jalremex.mekinship.hire;

/**
 * Hire duration, measured in in-game days.
 */
public final class HireTime {

    /** One in-game day, in ticks. */
    public static final long TICKS_PER_DAY = 24_000L;

    /** One in-game day lasts this many real minutes. */
    public static final int REAL_MINUTES_PER_DAY = 20;

    public static final int MIN_DAYS = 1;
    public static final int MAX_DAYS = 60;

    private HireTime() {
    }

    /**
     * For example, 0 becomes 1 and 90 becomes 60.
     */
    public static int clampDays(int days) {
        return Math.max(MIN_DAYS, Math.min(MAX_DAYS, days));
    }

    /** The end tick of a contract: now plus {@code days} in-game days. */
    public static long endTick(long nowTick, int days) {
        // Days are clamped first. The product is a long, at most 60 × 24,000 = 1,440,000 ticks.
        return nowTick + clampDays(days) * TICKS_PER_DAY;
    }

    public static boolean isOver(long endTick, long nowTick) {
        // The end tick itself already counts as over.
        return nowTick >= endTick;
    }

    public static long ticksLeft(long endTick, long nowTick) {
        // The result is never negative, so the display maths below never goes below zero.
        return Math.max(0L, endTick - nowTick);
    }

    /** Real time for a clamped contract, in minutes. */
    public static int realMinutes(int days) {
        // For example, 60 days is 1,200 real minutes.
        return clampDays(days) * REAL_MINUTES_PER_DAY;
    }

    // ---- display breakdown: whole days and hours-of-day ----

    public static int daysLeft(long endTick, long nowTick) {
        // Partial days are truncated. For example, 30,000 ticks left gives 1 day.
        return (int) (ticksLeft(endTick, nowTick) / TICKS_PER_DAY);
    }

    /** The whole-hour remainder within the current day. */
    public static int hoursLeftWithinDay(long endTick, long nowTick) {
        long withinDay = ticksLeft(endTick, nowTick) % TICKS_PER_DAY;
        // For example, 30,000 ticks left leaves 6,000 within the day, and 6,000 × 24 / 24,000
        // gives 6 hours.
        return (int) (withinDay * 24 / TICKS_PER_DAY);
    }

    // ---- real-time view ----

    /**
     * Real-time minutes left — never reports zero while any time remains, so a
     * contract about to turn over still reads "1 min left" rather than "0 min".
     */
    public static int realMinutesLeft(long endTick, long nowTick) {
        long left = ticksLeft(endTick, nowTick);
        // For example, 1,200 ticks gives 1 minute. 600 ticks gives 0, which is reported below as
        // 1.
        long minutes = (left * REAL_MINUTES_PER_DAY) / TICKS_PER_DAY;
        return (int) (left > 0 ? Math.max(1, minutes) : 0);
    }
}
