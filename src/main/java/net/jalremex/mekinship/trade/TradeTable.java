package net.jalremex.mekinship.trade;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.List;

/**
 * The catalogue a trader stocks from, loaded from {@code data/<namespace>/kinship_trades/<id>.json}.
 *
 * <pre>{@code
 * {
 *   "prosperity_bonus": 1.0,
 *   "price_jitter_percent": 10,
 *   "price_percent": 100,
 *   "least_weapons": 2,
 *   "purse": { "base": 120, "jitter_percent": 20, "windfall_chance": 0.10 },
 *   "offers": [
 *     { "item": "minecraft:bread", "price": 2, "min_stock": 8 },
 *     { "item": "minecraft:apple", "price": 1, "min_stock": 12 }
 *   ]
 * }
 * }</pre>
 *
 * <p>Each roll draws a number of distinct lines set by {@link #offerCount offer_count} and the trading
 * holding's {@code prosperity}, and rolls a fresh shelf for each (see {@link WaresRoll}).
 * {@link #priceJitterPercent} spreads each dealer's asking prices around base, and
 * {@link #pricePercent} scales them whole.
 */
public record TradeTable(double prosperityBonus, OfferCount offerCount, int priceJitterPercent,
                         int pricePercent, Purse purse, int leastWeapons, List<TradeOffer> offers) {

    /** The bounds {@link #priceShift} clamps {@code price_percent} to. */
    public static final int LEAST_PRICE_PERCENT = 40;
    /**
     * price_percent 200 is clamped to 130, and 10 is clamped to 40.
     */
    public static final int MOST_PRICE_PERCENT = 130;

    /**
     * Returned when no table matches; it has no offers.
     */
    public static final TradeTable EMPTY = new TradeTable(
            0.0, OfferCount.DEFAULT, 10, 100, Purse.DEFAULT, WeaponQuota.LEAST_FOR_A_WARRIOR, List.of());

    /**
     * Only "offers" is required. A file without it fails to parse and the loader skips the whole
     * file.
     */
    public static final Codec<TradeTable> CODEC = RecordCodecBuilder.create(i -> i.group(
            Codec.DOUBLE.optionalFieldOf("prosperity_bonus", 0.0).forGetter(TradeTable::prosperityBonus),
            OfferCount.CODEC.optionalFieldOf("offer_count", OfferCount.DEFAULT).forGetter(TradeTable::offerCount),
            Codec.INT.optionalFieldOf("price_jitter_percent", 10).forGetter(TradeTable::priceJitterPercent),
            Codec.INT.optionalFieldOf("price_percent", 100).forGetter(TradeTable::pricePercent),
            Purse.CODEC.optionalFieldOf("purse", Purse.DEFAULT).forGetter(TradeTable::purse),
            Codec.INT.optionalFieldOf("least_weapons", WeaponQuota.LEAST_FOR_A_WARRIOR).forGetter(TradeTable::leastWeapons),
            TradeOffer.CODEC.listOf().fieldOf("offers").forGetter(TradeTable::offers)
    ).apply(i, TradeTable::new));

    /**
     * The markup every offer's lore price carries, clamped to {@code [LEAST_PRICE_PERCENT,
     * MOST_PRICE_PERCENT]}. The price arithmetic lives in {@code WaresRoll.asked}.
     */
    public int priceShift() {
        // A lore price of 10 at 130 percent is asked as 13.
        return Math.max(LEAST_PRICE_PERCENT, Math.min(MOST_PRICE_PERCENT, pricePercent));
    }

    /** This table with its offers replaced — the roll's output handed to the shop. The rest is kept. */
    public TradeTable withOffers(List<TradeOffer> replacement) {
        // pricePercent is copied unclamped; the clamp only happens in priceShift.
        return new TradeTable(prosperityBonus, offerCount, priceJitterPercent, pricePercent,
                purse, leastWeapons, replacement);
    }

    /**
     * The least weapon lines a warrior's stall starts from ({@code least_weapons}), clamped to
     * {@code [0, 8]} (see {@link WeaponQuota}).
     */
    public int weaponFloor() {
        return Math.max(0, Math.min(8, leastWeapons));
    }

    public boolean isEmpty() {
        return offers.isEmpty();
    }

    public int size() {
        return offers.size();
    }

    public TradeOffer get(int index) {
        // An index out of range gives null rather than throwing.
        return (index >= 0 && index < offers.size()) ? offers.get(index) : null;
    }

    /** An order-sensitive hash of the catalogue's item ids. */
    public long itemsHash() {
        // Reordering the offers changes the hash. String.hashCode is fixed by the language, so the
        // value is the same from run to run.
        long h = 1125899906842597L;
        for (TradeOffer offer : offers) {
            h = h * 31 + offer.item().toString().hashCode();
        }
        return h;
    }
}
