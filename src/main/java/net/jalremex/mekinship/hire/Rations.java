package net.jalremex.mekinship.hire;

/**
 * The arithmetic of feeding a fighter to heal -- kept plain so the rules can be read, and tested,
 * on their own.
 *
 * <p>The two axes a food item carries translate into heal the way a player's hunger and saturation
 * do: the hunger points are the bulk of it, the saturation a secondary bonus.
 */
public final class Rations {

    /** Saturation is worth this many hunger points when it counts as healing. */
    private static final double SATURATION_WORTH = 3.0;

    /** A ration only earns its keep when it heals up to this much over the missing health. */
    private static final int FIT_SLACK = 2;

    /** Ticks of regeneration bought per health point. */
    public static final int REGEN_TICKS_PER_POINT = 50;

    private Rations() {
    }

    /** The heal a single eaten piece is worth -- hunger plus a third of its saturation, rounded. */
    public static int healPoints(int nutrition, float saturation) {
        // Nothing without hunger heals, whatever its saturation. Negative saturation counts as
        // zero. Example: nutrition 6, saturation 9.6 gives 9.6 / 3 = 3.2, rounded to 3, so 9 heal.
        if (nutrition <= 0) return 0;
        return nutrition + (int) Math.round(Math.max(0, saturation) / SATURATION_WORTH);
    }

    /** The regeneration length that buys the heal back at the carried-food pace. */
    public static int regenTicks(int healPoints) {
        // Example: 9 heal points buy 450 ticks. A negative heal buys none.
        return Math.max(0, healPoints) * REGEN_TICKS_PER_POINT;
    }

    /**
     * Which ration to eat, given their healing worth and the health missing.
     *
     * <p>The best piece is the one that heals the most without overshooting the wound by more than
     * the slack. If every piece overshoots, the smallest one is taken.
     *
     * @return the ration's index, or -1 when no ration heals at all
     */
    public static int bestFit(int[] heals, double missingHealth) {
        int best = -1;
        for (int slot = 0; slot < heals.length; slot++) {
            if (heals[slot] <= 0) continue;
            // Ties go to the earlier slot. Example: heals {4, 8, 12} with 5 missing allows up to
            // 7, so slot 0 is picked.
            if (heals[slot] <= missingHealth + FIT_SLACK && (best < 0 || heals[slot] > heals[best])) {
                best = slot;
            }
        }
        // With 1 missing, the limit is 3 and nothing fits, so the loop below picks the smallest,
        // 4. An empty or all-zero array stays -1.
        if (best >= 0) return best;
        // Every ration overshoots the wound: the smallest piece still serves.
        for (int slot = 0; slot < heals.length; slot++) {
            if (heals[slot] > 0 && (best < 0 || heals[slot] < heals[best])) best = slot;
        }
        return best;
    }
}
