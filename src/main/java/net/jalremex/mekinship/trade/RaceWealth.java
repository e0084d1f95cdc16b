package net.jalremex.mekinship.trade;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

/**
 * Lore coin-worth for the folk of a holding, loaded from
 * {@code data/<namespace>/kinship_wealth/<faction or race>.json}.
 *
 * <ul>
 *   <li>{@code wealth} — 0 poor .. 1 rich.</li>
 *   <li>{@code spread} — 0 .. 1.</li>
 * </ul>
 *
 * <p>Both are clamped to 0..1 by {@link #sane}. The lore numbers live here in a resource, not in
 * Java — change a race by editing data.
 */
public record RaceWealth(double wealth, double spread) {

    /**
     * Used when neither the faction nor the race has a table.
     */
    public static final RaceWealth DEFAULT = new RaceWealth(0.5, 0.3);

    /**
     * Both fields are required, so a file that lacks either one fails to parse and is not loaded.
     */
    public static final Codec<RaceWealth> CODEC = RecordCodecBuilder.create(i -> i.group(
            Codec.DOUBLE.fieldOf("wealth").forGetter(RaceWealth::wealth),
            Codec.DOUBLE.fieldOf("spread").forGetter(RaceWealth::spread)
    ).apply(i, RaceWealth::new));

    public RaceWealth sane() {
        // Returns a clamped copy and leaves this record as it is.
        return new RaceWealth(Math.max(0.0, Math.min(1.0, wealth)), Math.max(0.0, Math.min(1.0, spread)));
    }
}
