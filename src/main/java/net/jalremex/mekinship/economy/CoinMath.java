package net.jalremex.mekinship.economy;

/**
 * Pure copper-equivalent coin math. All amounts are expressed in copper units so the maths is
 * a simple base-100 conversion:
 *   1 silver = 100 copper, 1 gold = 100 silver = 10 000 copper.
 *
 * No Minecraft dependencies so it is trivially unit-testable.
 */
public final class CoinMath {

    public static final int COPPER_PER_SILVER = 100;
    public static final int SILVER_PER_GOLD = 100;
    public static final int COPPER_PER_GOLD = COPPER_PER_SILVER * SILVER_PER_GOLD; // 10 000

    private CoinMath() {
    }

    /** Total copper value of a pouch. */
    public static long toCopper(int gold, int silver, int copper) {
        // Each tier is widened to long before multiplying, so more than 214 748 gold cannot
        // overflow int.
        return (long) gold * COPPER_PER_GOLD + (long) silver * COPPER_PER_SILVER + copper;
    }

    /**
     * Plan how a payment of {@code priceCopper} can be taken from a pouch. Copper is spent
     * first, then silver, then gold. Returns the amount to remove from each coin tier as
     * {@code [gold, silver, copper]}, or {@code null} if the pouch cannot afford the price.
     *
     * <p>At each tier we take the minimum number of coins needed after the cheaper tiers are
     * exhausted, rounding up, so the plan may overpay; the caller hands back the change.
     */
    public static int[] planPayment(long priceCopper, int gold, int silver, int copper) {
        if (priceCopper < 0) {
            return null;
        }
        long remaining = priceCopper;
        // Example: a price of 250 with 30 copper, 1 silver and 1 gold takes 30 copper, then 3
        // silver capped at 1, leaving 120. Gold then takes 1, overpaying by 9 880.
        int takeCopper = (int) Math.min(copper, remaining);
        remaining -= takeCopper;
        int takeSilver = (int) Math.min(silver, ceilDiv(remaining, COPPER_PER_SILVER));
        remaining -= (long) takeSilver * COPPER_PER_SILVER;
        // Rounding silver up can overshoot below zero; the clamp keeps the gold step from asking
        // for a negative count.
        if (remaining < 0) {
            remaining = 0;
        }
        int takeGold = (int) Math.min(gold, ceilDiv(remaining, COPPER_PER_GOLD));
        remaining -= (long) takeGold * COPPER_PER_GOLD;
        if (remaining > 0) {
            return null; // not even gold was enough
        }
        return new int[] {takeGold, takeSilver, takeCopper};
    }

    private static long ceilDiv(long value, int divisor) {
        // Non-positive values need no coins, so a remainder already covered maps to 0 rather than
        // a negative count.
        return value <= 0 ? 0 : (value + divisor - 1L) / divisor;
    }

    /** Split a copper amount back into gold / silver / copper coin counts (canonical minimal form). */
    public static int[] split(long copper) {
        // Example: 12 345 copper splits into 1 gold, 23 silver and 45 copper. Negative input gives
        // negative counts, so callers pass positive amounts.
        int gold = (int) (copper / COPPER_PER_GOLD);
        long rem = copper % COPPER_PER_GOLD;
        int silver = (int) (rem / COPPER_PER_SILVER);
        int cop = (int) (rem % COPPER_PER_SILVER);
        return new int[] {gold, silver, cop};
    }
}
