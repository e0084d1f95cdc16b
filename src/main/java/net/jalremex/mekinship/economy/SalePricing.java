package net.jalremex.mekinship.economy;

/**
 * Buyback maths — how much a trader gives with their coin. Pure (no Minecraft
 * types): a sale is a fixed fraction of what the same item fetches fresh, scaled by
 * condition — a worn sword fetches worn-sword money, a mended one fetches
 * whole-sword money.
 */
public final class SalePricing {

    /** By default a trader marks the fresh buy price down by 80%, paying 1/5 of it. */
    public static final int DEFAULT_MARKDOWN_PERCENT = 80;

    private SalePricing() {
    }

    /**
     * The per-item buyback price: the base buy price scaled by the markdown, never
     * less than 1 copper.
     */
    public static long buyback(long buyPriceCopper, int markdownPercent) {
        // Markdown is clamped to 0..100. For example, 500 copper at 80% pays 500 × 20 / 100 = 100,
        // and even a full markdown pays 1.
        int markdown = Math.max(0, Math.min(100, markdownPercent));
        return Math.max(1, buyPriceCopper * (100 - markdown) / 100);
    }

    /**
     * Condition scalar for one durability item: 1.0 undamaged down to 0.0 broken.
     * Non-durability items (max damage 0) count as whole.
     */
    public static double condition(int damage, int maxDamage) {
        if (maxDamage <= 0) {
            return 1d;
        }
        // Example: 25 damage out of 100 gives 0.75; damage past the maximum clamps to 0.
        double remaining = 1d - (double) damage / maxDamage;
        return Math.max(0d, Math.min(1d, remaining));
    }

    /**
     * The whole sale: {@code pristineBuyback × conditionAverage}, never less
     * than 1 copper for a non-empty run — a stack nobody wants still has a scrap.
     *
     * @param conditionSum the summed {@link #condition} of the stacks (== count for whole gear)
     */
    public static long payout(long pristineBuyback, int count, double conditionSum) {
        if (count <= 0) {
            return 0;
        }
        // Example: a buyback of 100 over 4 stacks with summed condition 3.0 averages 0.75 and pays
        // 75.
        double average = Math.max(0d, Math.min(1d, conditionSum / count));
        return Math.max(1, Math.round(pristineBuyback * average));
    }
}
