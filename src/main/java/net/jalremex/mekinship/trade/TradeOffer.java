package net.jalremex.mekinship.trade;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import io.netty.buffer.ByteBuf;

import net.jalremex.mekinship.economy.SalePricing;
import net.minecraft.class_2960;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

/**
 * One line a dealer carries: an item, a price in copper, and how many sit on the shelf.
 *
 * <p>{@code maxStock} is how many the shelf <em>can</em> hold — {@code 1} is a one-of-a-kind piece.
 * Each roll picks the line's stock afresh inside {@code [effectiveMinStock, maxStock]}.
 *
 * <p>{@code chance} is the one exception to "every roll may carry every line": a line with
 * {@code chance < 1} is a rarity that turns up in only some rolls at all (see {@link WaresRoll}).
 * Default 1.0.
 */
public record TradeOffer(class_2960 item, int count, long price, int minStock, int maxStock,
                         boolean sellable, int markdownPercent, double chance, boolean optional) {

    /**
     * Only item and price are required. An unset min_stock (0) means the line stocks full, see
     * effectiveMinStock.
     */
    public static final Codec<TradeOffer> CODEC = RecordCodecBuilder.create(i -> i.group(
            class_2960.field_25139.fieldOf("item").forGetter(TradeOffer::item),
            Codec.INT.optionalFieldOf("count", 1).forGetter(TradeOffer::count),
            Codec.LONG.fieldOf("price").forGetter(TradeOffer::price),
            Codec.INT.optionalFieldOf("min_stock", 0).forGetter(TradeOffer::minStock),
            Codec.INT.optionalFieldOf("max_stock", 8).forGetter(TradeOffer::maxStock),
            Codec.BOOL.optionalFieldOf("sellable", true).forGetter(TradeOffer::sellable),
            Codec.INT.optionalFieldOf("markdown_percent", SalePricing.DEFAULT_MARKDOWN_PERCENT).forGetter(TradeOffer::markdownPercent),
            Codec.DOUBLE.optionalFieldOf("chance", 1.0).forGetter(TradeOffer::chance),
            Codec.BOOL.optionalFieldOf("optional", false).forGetter(TradeOffer::optional)
    ).apply(i, TradeOffer::new));

    /**
     * Field pairs follow the record's component order, because the final constructor reference
     * builds the record from them positionally.
     */
    public static final class_9139<ByteBuf, TradeOffer> PACKET_CODEC = class_9139.method_67079(
            class_2960.field_48267, TradeOffer::item,
            class_9135.field_48550, TradeOffer::count,
            class_9135.field_48551, TradeOffer::price,
            class_9135.field_48550, TradeOffer::minStock,
            class_9135.field_48550, TradeOffer::maxStock,
            class_9135.field_48547, TradeOffer::sellable,
            class_9135.field_48550, TradeOffer::markdownPercent,
            class_9135.field_48553, TradeOffer::chance,
            class_9135.field_48547, TradeOffer::optional,
            TradeOffer::new
    );

    /** What the dealer pays for this item — the buy price, marked down by {@link #markdownPercent}. */
    public long buybackPrice() {
        return SalePricing.buyback(price, markdownPercent);
    }

    /**
     * The smallest stock a freshly stocked copy of this line is given: {@code minStock}, or
     * {@code maxStock} when {@code minStock} is unset, kept within {@code [1, max(1, maxStock)]}.
     * {@link WaresRoll}'s stock roll uses it as its floor.
     */
    public int effectiveMinStock() {
        // min 0 and max 8 give 8. min 3 and max 8 give 3. max 0 gives 1.
        int floor = minStock <= 0 ? maxStock : minStock;
        return Math.max(1, Math.min(floor, Math.max(1, maxStock)));
    }

    /** Is this a seldom-appearing line — one with a chance below 1? */
    public boolean isRare() {
        // A chance of exactly 1 counts as common.
        return chance < 1.0;
    }

    /**
     * This line as it stands on the counter: the given price, min and max stock both set to the
     * given stock, and chance 1.0 (the roll has been made). Item, count, {@link #sellable},
     * {@link #markdownPercent} and {@code optional} are kept — the sell path reads the markdown
     * through {@link #buybackPrice}.
     */
    public TradeOffer asStocked(long price, int stock) {
        // Min equals max equals stock, so a line that is rolled again keeps its shelf. Chance 1.0
        // makes it common on any later roll.
        return new TradeOffer(item, count, price, stock, stock, sellable, markdownPercent, 1.0, optional);
    }

    /** Hand-written resources are validated before use; a bad line is dropped, not traded half-broken. */
    public boolean isSane() {
        // A chance of 0 is rejected outright rather than kept as a line that never appears.
        return item != null && count >= 1 && count <= 64 && price >= 1
                && maxStock >= 1 && minStock >= 0 && minStock <= maxStock
                && markdownPercent >= 0 && markdownPercent <= 100
                && chance > 0 && chance <= 1.0;
    }
}
