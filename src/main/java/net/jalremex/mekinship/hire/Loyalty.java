package net.jalremex.mekinship.hire;

import net.jalremex.mekinship.trade.Seeds;

/**
 * The seeded draws that make each contractor his own: when he is named, when he may ask to stay,
 * his temper and how often he can be persuaded.
 *
 * Every answer here depends only on the seed and the numbers passed in, never on saved state, so
 * the same seed always gives the same contractor.
 */
public final class Loyalty {

    /** A separate seed channel for each kind of draw, so the draws do not follow each other. */
    private static final long NAME_CHANNEL = 22026848313819481L, STAY_CHANNEL = 1398030681L, TEMPER_CHANNEL = 92656626582866L;
    /**
     * Only the low 32 bits of each channel reach Seeds.channel, through the (int) casts below.
     */
    private static final long PERSUADE_CHANNEL = 1346720339L;

    /** One day in ticks: within this of the end a contract is ripe to ask about. */
    private static final long NEARLY_OVER = HireTime.TICKS_PER_DAY;

    public enum Temper {
        STEADFAST,
        SULKY,
        GONE
    }

    private Loyalty() {}

    /** The day into his service on which a contractor is named, between {@code least} and {@code most} inclusive. */
    public static int nameDay(long seed, int least, int most) {
        return between(seed, NAME_CHANNEL, least, most);
    }

    /** The day into his service from which a contractor may ask, between the bounds inclusive. */
    public static int stayDay(long seed, int least, int most) {
        return between(seed, STAY_CHANNEL, least, most);
    }

    /**
     * A contractor's temper: {@link Temper#GONE} {@code gone} percent of the time,
     * {@link Temper#SULKY} {@code sulky} percent of the time, otherwise {@link Temper#STEADFAST}.
     * Each percentage is clamped to 0–100.
     */
    public static Temper temperOf(long seed, int sulkyPercent, int gonePercent) {
        int sulky = clamp(sulkyPercent);
        int gone = clamp(gonePercent);
        int roll = Math.floorMod(Seeds.channel(seed, (int) TEMPER_CHANNEL), 100);
        // The roll is 0 to 99. With gone 10 and sulky 20: 0–9 is GONE, 10–29 is SULKY, and 30–99
        // is STEADFAST. If gone + sulky passes 100, SULKY takes all that is left.
        if (roll < gone) return Temper.GONE;
        if (roll < gone + sulky) return Temper.SULKY;
        return Temper.STEADFAST;
    }

    /**
     * How many times a contractor can be persuaded, drawn once from a weight table over 1 to 7. Low
     * counts are by far the most likely.
     */
    public static int persuasions(long seed) {
        // weights, out of 100, for 1, 2, 3, ... persuasions
        int[] weights = {45, 24, 14, 8, 5, 3, 1};
        // The running totals are 45, 69, 83, 91, 96, 99 and 100. A roll of 0–44 gives 1, 45–68
        // gives 2, and 99 gives 7.
        int roll = Math.floorMod(Seeds.channel(seed, (int) PERSUADE_CHANNEL), 100);
        int cumulative = 0;
        for (int i = 0; i < weights.length; i++) {
            cumulative += weights[i];
            if (roll < cumulative) return i + 1;
        }
        // This is only reached if the weights sum to less than 100.
        return weights.length;
    }

    /**
     * Whether the contractor has served at least {@code stayDay} days and his contract has at most a
     * day left.
     */
    public static boolean ripeToAsk(double daysServed, long ticksLeft, int stayDay) {
        // NEARLY_OVER is 24000 ticks. Both conditions must hold.
        return daysServed >= stayDay && ticksLeft <= NEARLY_OVER;
    }

    private static int between(long seed, long channel, int least, int most) {
        // The bounds may come in either order.
        int low = Math.min(least, most);
        int high = Math.max(least, most);
        // For example, least 3 and most 7 give a span of 5 and a result of 3 to 7. floorMod keeps
        // a negative channel value inside the span.
        int span = high - low + 1;
        return low + Math.floorMod(Seeds.channel(seed, (int) channel), span);
    }

    private static int clamp(int percent) {
        return Math.max(0, Math.min(100, percent));
    }
}
