package net.jalremex.mekinship.economy;

/**
 * The four one-step ways to re-cut your money: copper to silver and back, silver to
 * gold and back, always at {@link #RATE} small coins per big coin.
 */
public enum ExchangeWay {

    COPPER_TO_SILVER("copper_to_silver"),
    SILVER_TO_COPPER("silver_to_copper"),
    SILVER_TO_GOLD("silver_to_gold"),
    GOLD_TO_SILVER("gold_to_silver");

    /**
     * Used for both steps, which holds only while SILVER_PER_GOLD equals COPPER_PER_SILVER (both
     * 100).
     */
    public static final int RATE = CoinMath.COPPER_PER_SILVER;

    private final String key;

    ExchangeWay(String key) {
        this.key = key;
    }

    /**
     * An out-of-range index gives null rather than throwing.
     */
    public static ExchangeWay byIndex(int index) {
        ExchangeWay[] all = values();
        return index < 0 || index >= all.length ? null : all[index];
    }

    public int index() {
        // Tied to declaration order, so reordering the constants changes every index and what
        // byIndex returns.
        return ordinal();
    }

    public String translationKey() {
        return "mekinship.exchange." + key;
    }

    /** How many units this way can carry right now — limited by the player's coins AND the till's stock. */
    public int available(int[] purse, int[] till) {
        if (purse == null || till == null || purse.length < 3 || till.length < 3) {
            return 0;
        }
        return switch (this) {
            // Each way reads the player's paying tier against the till's paying-out tier, both in
            // [gold, silver, copper] order.
            case COPPER_TO_SILVER -> ExchangeMath.unitsUp(purse[2], till[1], RATE);
            case SILVER_TO_COPPER -> ExchangeMath.unitsDown(purse[1], till[2], RATE);
            case SILVER_TO_GOLD -> ExchangeMath.unitsUp(purse[1], till[0], RATE);
            case GOLD_TO_SILVER -> ExchangeMath.unitsDown(purse[0], till[1], RATE);
        };
    }

    /**
     * The player's coin delta for {@code units}: positive = received from the
     * till, negative = handed over (1× copper-to-silver is -100 copper +1 silver).
     */
    public int[] playerDelta(int units) {
        // Negative units clamp to 0, giving an all-zero delta. Example: 3 units of SILVER_TO_GOLD
        // is {3, -300, 0}.
        int smallCoins = Math.max(0, units) * RATE;
        int bigCoins = Math.max(0, units);
        return switch (this) {
            case COPPER_TO_SILVER -> new int[] {0, bigCoins, -smallCoins};
            case SILVER_TO_COPPER -> new int[] {0, -bigCoins, smallCoins};
            case SILVER_TO_GOLD -> new int[] {bigCoins, -smallCoins, 0};
            case GOLD_TO_SILVER -> new int[] {-bigCoins, smallCoins, 0};
        };
    }

    /** The till's side of the same move — exactly the mirror image of {@link #playerDelta}. */
    public int[] tillDelta(int units) {
        int[] mine = playerDelta(units);
        return new int[] {-mine[0], -mine[1], -mine[2]};
    }

    /** Only the coins the player hands over. */
    public int[] handedOver(int units) {
        // handedOver and received split the same delta, so together they account for every coin
        // moved.
        return negatives(playerDelta(units));
    }

    /** Only the coins the player receives. */
    public int[] received(int units) {
        return positives(playerDelta(units));
    }

    /** The positive fold of a delta array — what a player receives. */
    public static int[] positives(int[] delta) {
        return new int[] {Math.max(0, delta[0]), Math.max(0, delta[1]), Math.max(0, delta[2])};
    }

    /** The negative fold of a delta array — what a player hands over. */
    public static int[] negatives(int[] delta) {
        return new int[] {Math.max(0, -delta[0]), Math.max(0, -delta[1]), Math.max(0, -delta[2])};
    }
}
