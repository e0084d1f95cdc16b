package net.jalremex.mekinship.talk;

import net.jalremex.mekinship.trade.Seeds;

/**
 * How an NPC receives a conversation: willing, busy, proud or cold.
 *
 * <p>Derived from the NPC's own seed, so the same NPC always has the same mood.
 */
public enum Mood {
    WILLING,
    BUSY,
    PROUD,
    COLD;

    private static final long CHANNEL = 0x4D4F4F44L;

    /**
     * Draws a mood from the given percentages; whatever is left over is
     * {@link #WILLING}.
     */
    public static Mood of(long seed, int busyChance, int proudChance, int coldChance) {
        int busy = clamp(busyChance);
        int proud = clamp(proudChance);
        int cold = clamp(coldChance);
        // Fixed offset that keeps the mood roll apart from other rolls on the same seed.
        int roll = Math.floorMod(Seeds.mix(seed + CHANNEL * 0x9E3779B97F4A7C15L), 100);
        // Bands are cumulative. Busy 10, proud 20, cold 5 maps rolls 0-9 to BUSY, 10-29 to PROUD,
        // 30-34 to COLD and the rest to WILLING. If the chances sum past 100, the later bands
        // shrink.
        if (roll < busy) {
            return BUSY;
        }
        if (roll < busy + proud) {
            return PROUD;
        }
        return roll < busy + proud + cold ? COLD : WILLING;
    }

    /** Restores a mood by position. */
    public static Mood byIndex(int index) {
        Mood[] all = values();
        // The index is the ordinal, so reordering constants changes restored moods. Anything out
        // of range restores as WILLING.
        return index >= 0 && index < all.length ? all[index] : WILLING;
    }

    private static int clamp(int chance) {
        return Math.max(0, Math.min(100, chance));
    }
}
