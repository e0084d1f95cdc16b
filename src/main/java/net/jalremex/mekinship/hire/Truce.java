package net.jalremex.mekinship.hire;

/**
 * The hush after the stop-word -- kept plain so the rule has a test.
 */
public final class Truce {

    private Truce() {
    }

    /**
     * The ticks the word buys.
     *
     * @param wasFoe     whether the speaker was the fighter's foe
     * @param foeTicks   the hush length for a foe
     * @param otherTicks the hush length otherwise
     * @return the ticks of hush, never negative
     */
    public static int hushTicks(boolean wasFoe, int foeTicks, int otherTicks) {
        // A negative configured length becomes zero.
        return Math.max(0, wasFoe ? foeTicks : otherTicks);
    }

    /** Whether the hush still holds. */
    public static boolean hushed(long now, long until) {
        // Strictly less: at tick until, the hush is already over.
        return now < until;
    }
}
