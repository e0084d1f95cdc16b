package net.jalremex.mekinship.trade;

import java.util.Random;

/**
 * How wealthy a given NPC presently is, 0..1.
 *
 * <p>Drawn from a base wealth (from {@link WealthTables}) and a bounded spread
 * around it, so two NPCs of the same kind can differ.
 */
public final class Prosperity {

    /** Salt for the prosperity stream. */
    private static final int CHANNEL = 1;

    private Prosperity() {
    }

    /**
     * The prosperity value for the NPC identified by {@code seed}.
     *
     * @param wealth the base wealth and spread
     * @param bonus  a flat bump added to the base wealth
     */
    public static double of(RaceWealth wealth, double bonus, long seed) {
        // A fresh Random seeded per call, so the same NPC gets the same roll every time. The
        // channel keeps this stream apart from others on the seed.
        Random rng = new Random(Seeds.channel(seed, CHANNEL));
        return fromRoll(wealth, bonus, rng.nextDouble());
    }

    /** Pure transform from a raw uniform roll. */
    public static double fromRoll(RaceWealth wealth, double bonus, double roll) {
        RaceWealth sane = wealth.sane();
        // Bounded spread in [-spread, +spread].
        double drift = (roll * 2.0 - 1.0) * sane.spread();
        // Clamped after the bonus: wealth 0.9 plus bonus 0.2 gives 1.0.
        return clamp(sane.wealth() + bonus + drift);
    }

    private static double clamp(double value) {
        return Math.max(0.0, Math.min(1.0, value));
    }
}
