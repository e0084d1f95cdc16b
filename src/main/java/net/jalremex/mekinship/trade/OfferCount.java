package net.jalremex.mekinship.trade;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

/**
 * How many offers an NPC puts on screen as a function of its prosperity.
 *
 * <p>The share rises with prosperity raised to {@code curve}, so with a curve
 * above one the count grows slowly at first and faster towards the top.
 */
public record OfferCount(int min, int max, double curve) {

    /** The range used when none is given. */
    public static final OfferCount DEFAULT = new OfferCount(5, 12, 1.5);

    /** A smaller range. */
    public static final OfferCount VETERAN = new OfferCount(4, 9, 1.5);

    /**
     * Missing fields take DEFAULT's values.
     */
    public static final Codec<OfferCount> CODEC = RecordCodecBuilder.create(instance -> instance.group(
        Codec.INT.optionalFieldOf("min", DEFAULT.min()).forGetter(OfferCount::min),
        Codec.INT.optionalFieldOf("max", DEFAULT.max()).forGetter(OfferCount::max),
        Codec.DOUBLE.optionalFieldOf("curve", DEFAULT.curve()).forGetter(OfferCount::curve)
    ).apply(instance, OfferCount::new));

    /** How many lines an NPC of this prosperity shows. */
    public int linesFor(double prosperity) {
        OfferCount sane = sane();
        double bounded = Math.max(0.0, Math.min(1.0, prosperity));
        // Prosperity 0.5 with curve 1.5 gives 0.354. With DEFAULT that is 5 + round(2.47) = 7
        // lines.
        double share = Math.pow(bounded, sane.curve());
        // share stays within 0..1, so the result stays within min..max.
        return sane.min() + (int) Math.round(share * (sane.max() - sane.min()));
    }

    /** min ≥ 1, max ≥ min, curve ≥ 0.1 — whatever a datapack typed. */
    public OfferCount sane() {
        // min 0 with max -3 becomes 1..1. A curve of 0 would make every share 1, and a negative
        // curve makes pow(0, curve) infinite.
        int low = Math.max(1, min);
        return new OfferCount(low, Math.max(low, max), Math.max(0.1, curve));
    }
}
