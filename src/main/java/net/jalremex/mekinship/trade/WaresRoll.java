package net.jalremex.mekinship.trade;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/**
 * Rolls this trader's dealings from the lore wares.
 *
 * <p>Common stock is capped by {@link OfferCount}, which scales the line count on the holding's prosperity.
 * Rarities weighted by {@code chance} are dealt <b>in addition</b> to this, up to
 * {@link #FINDS_OVER_THE_LIMIT} past that limit.
 */
public final class WaresRoll {

    /** The seed channel the wares roll draws from — see {@link Seeds#channel}. */
    private static final int CHANNEL = 2;

    /** How many rarities come free on top of the line count; each one past this takes a common line's place. */
    public static final int FINDS_OVER_THE_LIMIT = 2;

    /** The odds that a shelf spanning {@code 1..2} holds the second piece. */
    private static final double SECOND_PIECE_CHANCE = 0.2;

    private WaresRoll() {
    }

    /**
     * The freshly dealt table for a customer who is no warrior; see
     * {@link #roll(TradeTable, double, long, boolean)}.
     *
     * @param prosperity the trading holding's prosperity, 0..1
     * @param seed       this trader's seed — the same trader with the same seed always meets the same goods
     */
    public static TradeTable roll(TradeTable table, double prosperity, long seed) {
        // The non-warrior path.
        return roll(table,prosperity, seed, false);
    }
    /**
     * Rolls the day's trade list.
     *
     * <p><b>Common lines</b> are shuffled and dealt until the line count is used up.
     *
     * <p><b>Rare offers</b> (configured with {@code chance < 1}) each get their own roll against their
     * chance, before any common line is dealt.
     *
     * <p><b>Weapons</b> are dealt in chance-weighted order up to the {@link WeaponQuota} for this
     * customer, within the line count. Civilians stock less.
     *
     * <p>Deterministic on {@code seed}. An <em>empty</em> table comes back as-is, untouched, and a
     * {@code null} one as {@link TradeTable#EMPTY} — there were no wares to roll.
     */
    public static TradeTable roll(TradeTable table, double prosperity, long seed, boolean warrior) {
        if (table == null || table.isEmpty()) {
            // Null becomes EMPTY; an empty table is returned as the same instance.
            return table == null ? TradeTable.EMPTY : table;
        }
        Random rng = new Random(Seeds.channel(seed, CHANNEL));
        List<TradeOffer> offers = table.offers();
        int n = offers.size();
        int todayCount = table.offerCount().linesFor(prosperity);

        // Buckets
        boolean[] dealt = new boolean[n];
        List<Integer> common = new ArrayList<>(n);
        List<Integer> weaponsIdx = new ArrayList<>();
        int rareCount = 0;

        for (int i = 0; i < n; i++) {
            TradeOffer offer = offers.get(i);
            // Weapons are sorted out before the rarity check. A weapon's chance only weights its
            // place in byChance and never gets a rarity roll.
            if (Weapons.isWeapon(offer)) {
                weaponsIdx.add(i);
                continue;
            }
            if (!offer.isRare()) {
                common.add(i);
                continue;
            }
            // A rarity is dealt or not, and its own odds are the whole of it — it is never
            // drawn against the common lines for one of the common slots.
            if (rng.nextDouble() < offer.chance()) {
                dealt[i] = true;
                rareCount++;
            }
        }

        // Common lines are dealt in random order
        Collections.shuffle(common, rng);

        // Weapons in chance-weighted order, up to the quota
        int chosenWeapons = 0;
        // The quota is rolled from the seed on its own channel, not from rng, so it does not
        // depend on how many draws came before.
        int maxWeapons = WeaponQuota.allowed(WeaponQuota.wanted(seed, warrior, table.weaponFloor()),
                weaponsIdx.size(), todayCount);
        // byChance draws once per weapon line even when the quota is 0.
        for (int i : byChance(offers, weaponsIdx, rng)) {
            if (chosenWeapons >= maxWeapons) break;
            dealt[i] = true;
            chosenWeapons++;
        }

        int commonBudget = todayCount;
        commonBudget -= chosenWeapons;
        // Only rarities past the free allowance cost a common slot. With 6 lines, 1 weapon and 4
        // rarities, 6 - 1 - 2 = 3 common lines are dealt. The rarities are always kept, so the
        // total can exceed the line count.
        commonBudget -= Math.max(0, rareCount - FINDS_OVER_THE_LIMIT);
        commonBudget = Math.max(0, commonBudget);
        // The common count cannot exceed the common lines that exist.
        commonBudget = Math.min(commonBudget, common.size());
        for (int i = 0; i < commonBudget; i++) {
            dealt[common.get(i)] = true;
        }

        List<TradeOffer> picked = new ArrayList<>(todayCount);
        // Dealt lines come out in catalogue order, not in deal order.
        for (int i = 0; i < n; i++) {
            if (!dealt[i]) continue;
            TradeOffer offer = offers.get(i);
            // For each line the price jitter is drawn first, then the stock.
            long price = asked(offer.price(), table.priceShift());
            price = jitter(price, table.priceJitterPercent(), rng);
            picked.add(offer.asStocked(price, stock(offer, rng)));
        }
        return table.withOffers(List.copyOf(picked));
    }

    /**
     * The available weapons in the offer list, ordered as a weighted random draw without replacement
     * (each weighted by its {@code chance}).
     */
    private static List<Integer> byChance(List<TradeOffer> offers, List<Integer> weapons, Random rng) {
        record Ranked(int index, double key) {}
        List<Ranked> ranked = new ArrayList<>(weapons.size());
        for (int i : weapons) {
            // The weight is clamped to keep 1/w finite. A near-zero weight drives the key toward
            // 0, so that line is almost always last.
            double w = Math.max(1e-6, Math.min(1.0, offers.get(i).chance()));
            // Key = u^(1/w). A weight of 1 gives u, and a weight of 0.5 gives u squared, which is
            // usually smaller.
            ranked.add(new Ranked(i, Math.pow(rng.nextDouble(), 1.0 / w)));
        }
        // Sorted descending, so the highest key is dealt first.
        ranked.sort((a, b) -> Double.compare(b.key(), a.key()));
        List<Integer> order = new ArrayList<>(ranked.size());
        for (Ranked r : ranked) {
            order.add(r.index());
        }
        return order;
    }

    /**
     * What the trader asks for {@code price}: base price scaled by {@code pricePercent}, floored at one
     * copper. Public and rng-free — the same formula {@link #roll} deals by, minus the seeded jitter.
     */
    public static long asked(long price, int pricePercent) {
        // Price 10 at 130 gives 13. Price 1 at 40 gives 0.4, which rounds to 0 and is floored to
        // 1.
        return Math.max(1, Math.round(price * pricePercent / 100.0));
    }

    /** The {@code price_jitter_percent} arithmetic: scale by a uniform factor in ±{@code percent}%, floored
     * at one copper. Draws from the trader's own Random, so {@code priceJitterPercent = 0} consumes no
     * randomness. */
    private static long jitter(long price, int percent, Random rng) {
        int p = Math.max(0, Math.min(100, percent));
        // No draw is made here. Turning jitter on or off shifts every later draw in the roll.
        if (p == 0) {
            return Math.max(1, price);
        }
        // At 10 percent the factor lies in [0.9, 1.1], so 13 copper becomes 12 to 14.
        double factor = 1.0 + (rng.nextDouble() * 2.0 - 1.0) * p / 100.0;
        return Math.max(1, Math.round(price * factor));
    }

    /**
     * How many stocks this trader has in this item's trader line.
     *
     * <p>A line whose shelf spans {@code 1..2} holds the second piece only with {@link #SECOND_PIECE_CHANCE};
     * every wider shelf is an even roll across its span.
     */
    private static int stock(TradeOffer offer, Random rng) {
        int shelfMin = offer.effectiveMinStock();
        // Lifts a max that is below the floor, so the span in nextInt is at least 1.
        int shelfMax = Math.max(shelfMin, offer.maxStock());
        if (shelfMin == 1 && shelfMax == 2) {
            return rng.nextDouble() < SECOND_PIECE_CHANCE ? 2 : 1;
        }
        // min 3 and max 8 give nextInt(6), which is 3 to 8 inclusive.
        return shelfMin + rng.nextInt(shelfMax - shelfMin + 1);
    }
}
