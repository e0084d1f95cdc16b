package net.jalremex.mekinship.trade;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Random;

/**
 * What a kinsman carries.
 *
 * <p>The purse is counted in copper; {@link #limits} converts a worth into the gold / silver / copper
 * a kinsman can lay his hands on.
 *
 * <pre>worth = base * (0.04 + 3.96 * prosperity^2) * (1 + jitter) [+ windfall]</pre>
 */
public record Purse(long base, int jitterPercent, double windfallChance, long windfallMin, long windfallMax) {

    /**
     * With prosperity 0 this default is worth 120000 * 0.04 = 4800 copper before jitter, and with
     * prosperity 1 it is 120000 * 4.0 = 480000.
     */
    public static final Purse DEFAULT = new Purse(120000L, 20, 0.10, 10000L, 30000L);

    /** The seed channel the purse roll draws from — see {@link Seeds#channel}. */
    private static final int CHANNEL = 3;

    // Coin limits: the most of each coin a single kinsman can be handed.
    private static final int GOLD_CAP = 2_000;
    private static final int SILVER_CAP = 20_000;
    private static final int COPPER_CAP = 30_000;

    public static final Codec<Purse> CODEC = RecordCodecBuilder.create(i -> i.group(
            Codec.LONG.optionalFieldOf("base", Purse.DEFAULT.base()).forGetter(Purse::base),
            Codec.INT.optionalFieldOf("jitter_percent", Purse.DEFAULT.jitterPercent()).forGetter(Purse::jitterPercent),
            Codec.DOUBLE.optionalFieldOf("windfall_chance", Purse.DEFAULT.windfallChance()).forGetter(Purse::windfallChance),
            Codec.LONG.optionalFieldOf("windfall_min", Purse.DEFAULT.windfallMin()).forGetter(Purse::windfallMin),
            Codec.LONG.optionalFieldOf("windfall_max", Purse.DEFAULT.windfallMax()).forGetter(Purse::windfallMax)
    ).apply(i, Purse::new));

    /**
     * What this kinsman carries, in copper.
     *
     * @param prosperity the holding's trade volume, 0..1 (clamped)
     * @param seed       the trader's seed — fixes the jitter and whether a windfall struck
     */
    public long worthFor(double prosperity, long seed) {
        // Clamp first so a hand-edited purse cannot yield a negative jitter factor or a windfall
        // range that runs backwards.
        Purse p = sane();
        // A channel of its own keeps the purse fixed when the wares roll draws more or fewer
        // numbers.
        Random rng = new Random(Seeds.channel(seed, CHANNEL));
        double pr = Math.max(0.0, Math.min(1.0, prosperity));
        // With prosperity 0.5: 0.04 + 3.96 * 0.25 = 1.03, so the default base gives 123600 before
        // jitter.
        double wealth = p.base() * (0.04 + 3.96 * pr * pr);
        double jitter = 1.0 + (rng.nextDouble() * 2.0 - 1.0) * p.jitterPercent() / 100.0;
        long worth = Math.round(wealth * jitter);
        // Draw order is jitter, then the windfall test, then the windfall size. Reordering these
        // changes every existing trader's purse.
        if (rng.nextDouble() < p.windfallChance()) {
            long span = p.windfallMax() - p.windfallMin();
            worth += p.windfallMin() + Math.round(rng.nextDouble() * span);
        }
        return Math.max(0L, worth);
    }

    /**
     * The coins in a worth: {@code [gold, silver, copper]}, as many as divide out.
     *
     * <p>Capped so a single kinsman can't be handed an unbounded heap.
     */
    public static int[] limits(long worth) {
        // Each coin is divided out of the whole worth, not out of a remainder. Worth 123600 gives
        // 12 gold, 618 silver and 6180 copper. The cap is applied before the int cast.
        int copper = (int) Math.min(COPPER_CAP, worth / 20L);
        int silver = (int) Math.min(SILVER_CAP, worth / 200L);
        int gold = (int) Math.min(GOLD_CAP, worth / 10_000L);
        return new int[]{gold, silver, copper};
    }

    /**
     * The windfall max is raised to at least the min so the windfall span is never negative.
     */
    public Purse sane() {
        long min = Math.max(0L, windfallMin);
        return new Purse(Math.max(0L, base), Math.max(0, Math.min(100, jitterPercent)),
                Math.max(0.0, Math.min(1.0, windfallChance)), min, Math.max(min, windfallMax));
    }
}
