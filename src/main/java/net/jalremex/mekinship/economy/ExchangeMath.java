package net.jalremex.mekinship.economy;

/**
 * Pure maths for the coin-exchange window — how many big coins a player's small
 * coins buy (and the reverse), in any of the four denominations.
 *
 * <p>All quantities are counts of <b>coins in one denomination</b> alongside counts in the
 * one below it; the coin-to-copper conversion is {@link CoinMath}'s concern, not ours.
 * The limits on either side are what the player holds and what the till has in stock.
 * No Minecraft dependencies, so the whole window is unit-testable.
 */
public final class ExchangeMath {

    private ExchangeMath() {
    }

    /**
     * How many whole big coins the player can buy with their small coins: limited by
     * what they can afford ({@code rate} small coins each) and by the coins the till
     * has in stock.
     */
    public static int unitsUp(long smallCarried, int tillStock, int rate) {
        // A non-positive rate would divide by zero or flip the sign, so it and an empty side both
        // give 0.
        if (rate <= 0 || smallCarried <= 0 || tillStock <= 0) {
            return 0;
        }
        // Example: 250 copper at rate 100, with 5 silver in the till, buys 2.
        long byMoney = smallCarried / rate;
        return (int) Math.min(byMoney, tillStock);
    }

    /**
     * How many whole big coins the player can sell for small coins: limited by what
     * they carry and by how many small coins the till can pay out.
     */
    public static int unitsDown(long bigCarried, int tillStock, int rate) {
        if (rate <= 0 || bigCarried <= 0 || tillStock <= 0) {
            return 0;
        }
        // Each big coin sold needs rate small coins from the till. For example, 3 gold against 250
        // silver in stock at rate 100 sells 2.
        return (int) Math.min(bigCarried, tillStock / rate);
    }

    /**
     * The exact coin makeup worth {@code copper} from a purse — the player pays every
     * bit of it, gold down to copper, taking only what they hold. Returns
     * {@code [gold, silver, copper]}, or {@code null} when the purse cannot cover the
     * amount exactly: there is no change-making here.
     */
    public static int[] payExactly(int[] purse, long copper) {
        if (purse == null || purse.length < 3 || copper < 0) {
            return null;
        }
        if (copper == 0) {
            return new int[] {0, 0, 0};
        }
        // Greedy from gold down, each tier capped by the purse. 150 copper from [1, 0, 200] is [0,
        // 0, 150]; from [1, 0, 0] it is null.
        long remaining = copper;
        int gold = (int) Math.min(purse[0], remaining / CoinMath.COPPER_PER_GOLD);
        remaining -= (long) gold * CoinMath.COPPER_PER_GOLD;
        int silver = (int) Math.min(purse[1], remaining / CoinMath.COPPER_PER_SILVER);
        remaining -= (long) silver * CoinMath.COPPER_PER_SILVER;
        int copperCoins = (int) Math.min(purse[2], remaining);
        remaining -= copperCoins;
        return remaining == 0 ? new int[] {gold, silver, copperCoins} : null;
    }

    /** The value of a coin triple in copper equivalents. */
    public static long worth(int[] coins) {
        return coins == null || coins.length < 3 ? 0
                : CoinMath.toCopper(coins[0], coins[1], coins[2]);
    }

    /** {@code coins} with a per-tier delta added, each tier floored at zero. */
    public static int[] shifted(int[] coins, int gold, int silver, int copper) {
        // No null or length check here, unlike worth, so coins must have three entries.
        return new int[] {Math.max(0, coins[0] + gold), Math.max(0, coins[1] + silver),
                Math.max(0, coins[2] + copper)};
    }
}
