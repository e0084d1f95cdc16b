package net.jalremex.mekinship.mint;

/**
 * Estimates of the hits and heats needed to work an amount on a Shaping Anvil.
 */
public final class Shaping {

    /** The least one hit can do. */
    public static final int LEAST_PER_HIT = 7;

    /** The most one hit can do. */
    public static final int MOST_PER_HIT = 13;

    /** The least heat one hit can take. */
    public static final int LEAST_HEAT_PER_HIT = 10;

    /** The most heat one hit can take. */
    public static final int MOST_HEAT_PER_HIT = 17;

    /** The heat of a fully heated piece. */
    public static final int FULL_HEAT = 100;

    /**
     * Holds only constants and static estimates, so it is never instantiated.
     */
    private Shaping() {}

    /** The fewest hits this amount can possibly take. */
    public static int fewestHits(int amount) {
        // Every hit at the most, rounded up: 20 needs ceil(20 / 13) = 2 hits.
        return ceilDiv(amount, MOST_PER_HIT);
    }

    /** The most hits this amount can possibly take. */
    public static int mostHits(int amount) {
        return ceilDiv(amount, LEAST_PER_HIT);
    }

    /**
     * Hits at the expected average, taking each hit as the mean of the least
     * and the most a hit can do.
     */
    public static int typicalHits(int amount) {
        // Doubling the amount rather than halving the sum keeps the mean of 10 per hit exact in
        // integers: 25 gives ceil(50 / 20) = 3.
        return ceilDiv(amount * 2, LEAST_PER_HIT + MOST_PER_HIT);
    }

    /** Hits one full heat lasts, at the mean heat per hit. */
    public static int typicalHitsPerHeat() {
        // The mean heat per hit is 13.5, so 200 / 27 rounds up to 8 hits per heat.
        return ceilDiv(FULL_HEAT * 2, LEAST_HEAT_PER_HIT + MOST_HEAT_PER_HIT);
    }

    /** The heats this amount will take at the expected average, at least one. */
    public static int typicalHeats(int amount) {
        // A zero or negative amount still counts as one heat.
        return Math.max(1, ceilDiv(typicalHits(amount), typicalHitsPerHeat()));
    }

    private static int ceilDiv(int amount, int per) {
        // Rounds up; zero or negative amounts give 0 rather than a negative count.
        return amount <= 0 ? 0 : (amount + per - 1) / per;
    }
}
