package net.jalremex.mekinship.hire;

import net.jalremex.mekinship.trade.Seeds;

/**
 * Fixed per-fighter rolls, kept plain so the odds can be verified without a world.
 *
 * <p>Each roll is a fixed number for a fixed seed and draws on its own channel, so the three
 * answers are independent of one another.
 */
public final class Reluctance {

    private static final long SWORN_CHANNEL = 357947101774L;
    private static final long NAME_CHANNEL = 1312902469L;
    private static final long VOLUNTEER_CHANNEL = 1448037454L;

    private Reluctance() {
    }

    /** Whether this fighter takes service -- refused by {@code swornPercent} percent of fighters. */
    public static boolean takesService(long seed, int swornPercent) {
        // Rolls run 0 to 99. With swornPercent 30, rolls 0 to 29 refuse, so 70 of 100 serve.
        return roll(seed, SWORN_CHANNEL) >= clamp(swornPercent);
    }

    /** Whether this fighter tells his name -- kept secret by {@code secretPercent} percent of fighters. */
    public static boolean tellsName(long seed, int secretPercent) {
        return roll(seed, NAME_CHANNEL) >= clamp(secretPercent);
    }

    /** Whether this fighter volunteers -- true for {@code willingPercent} percent of fighters. */
    public static boolean volunteers(long seed, int willingPercent) {
        // Unlike the two above, a low roll means yes: 25 willing means rolls 0 to 24.
        return roll(seed, VOLUNTEER_CHANNEL) < clamp(willingPercent);
    }

    private static int roll(long seed, long channel) {
        // floorMod keeps the roll in 0 to 99 even when the mix comes out negative. Each channel
        // shifts the seed differently.
        return Math.floorMod(Seeds.mix(seed + channel * 0x9E3779B97F4A7C15L), 100);
    }

    private static int clamp(int percent) {
        // Out-of-range settings saturate: -5 acts as 0, 150 as 100.
        return Math.max(0, Math.min(100, percent));
    }
}
