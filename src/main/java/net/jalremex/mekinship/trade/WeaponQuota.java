package net.jalremex.mekinship.trade;

/**
 * How much steel a dealer stocks for this customer.
 *
 * <p>The count is rolled from the trader's seed ({@code channel 7}) on a warrior's or a townsman's
 * ladder. This only fixes the <em>wanted</em> count; {@link #allowed} clamps it to the catalogue's
 * weapon lines and the offer limit.
 */
public final class WeaponQuota {

    private static final int CHANNEL = 7;

    /** The weapon counts a warrior may roll: odds out of 100 for {@code least_weapons, +1, ..., +6}. */
    private static final int[] WARRIOR = {14, 20, 28, 18, 11, 6, 3};
    /** The weapon counts a civilian may roll: odds out of 100 for {@code 0, 1, 2}. */
    private static final int[] TOWNSFOLK  = {80, 16, 4};

    /**
     * A warrior's least weapon count.
     */
    public static final int LEAST_FOR_A_WARRIOR = 2;

    private WeaponQuota() {
    }

    /**
     * How many steel goods a dealer stocks for this customer.
     *
     * @param seed     this trader's seed — the same seed always rolls the same count
     * @param warrior  whether the customer rolls on the warrior's ladder
     * @param least    the catalogue's floor for a warrior's wares ({@link TradeTable#weaponFloor}).
     *                 It never lifts a civilian's quota.
     */
    public static int wanted(long seed, boolean warrior, int least) {
        // floorMod keeps the roll in 0..99 even for negative seeds.
        int roll = Math.floorMod(Seeds.channel(seed, CHANNEL), 100);
        int[] ladder = warrior ? WARRIOR : TOWNSFOLK;
        // A civilian always starts at 0, whatever the floor.
        int start = warrior ? Math.max(0,least) : 0 ;
        int cumulative = 0;
        for (int i = 0; i < ladder.length; i++) {
            cumulative += ladder[i];
            // For a warrior with a floor of 2, a roll of 40 passes 14 and 34 and lands below 62,
            // giving 2 + 2 = 4.
            if (roll < cumulative) {
                return start + i;
            }
        }
        // Only reached if a ladder sums to less than 100; it then returns the top rung.
        return start + ladder.length -1;
    }

    /**
     * {@code wanted} clamped to the weapon lines the catalogue actually offers and to the offer limit,
     * never below 0.
     */
    public static int allowed(int wanted, int availableWeapons, int lines) {
        // wanted 5, 3 weapon lines and 6 lines give 3.
        return Math.max(0, Math.min(wanted, Math.min(availableWeapons, lines)));
    }
}
