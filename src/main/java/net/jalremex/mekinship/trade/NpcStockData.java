package net.jalremex.mekinship.trade;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * Per-entity trade state persisted on a persistent attachment: remaining stock
 * per table line (the NPC's own part) plus the player-resold part, the table
 * identity, the last restock time, and the rolled purse.
 *
 * <p>{@link #tillRolledTick()} uses {@link Long#MIN_VALUE} as "never", so data
 * without a rolled purse rolls one on first use.
 *
 * @param resold  per-line units brought back by the player and not yet bought
 *                again — capped per line by {@link NpcStock}
 */
public record NpcStockData(List<Integer> remaining, List<Integer> resold, List<Integer> till, long tableHash, long lastRestockTick, long tillRolledTick) {

    /** "Never rolled". */
    public static final long NEVER = Long.MIN_VALUE;

    /**
     * The NEVER stamp makes hasTill false, so the first use rolls a purse.
     */
    public static final NpcStockData EMPTY = new NpcStockData(List.of(), List.of(), List.of(), 0L, 0L, NEVER);

    /**
     * remaining and last_restock are required. Every other field falls back to its default when
     * absent.
     */
    public static final Codec<NpcStockData> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            Codec.INT.listOf().fieldOf("remaining").forGetter(NpcStockData::remaining),
            // Absent in older data: read as nothing traded back.
            Codec.INT.listOf().optionalFieldOf("resold", List.of()).forGetter(NpcStockData::resold),
            Codec.INT.listOf().optionalFieldOf("till", List.of()).forGetter(NpcStockData::till),
            Codec.LONG.optionalFieldOf("table_hash", 0L).forGetter(NpcStockData::tableHash),
            Codec.LONG.fieldOf("last_restock").forGetter(NpcStockData::lastRestockTick),
            // Stored data without a roll stamp is treated as never rolled, so
            // the first trade rolls one.
            Codec.LONG.optionalFieldOf("till_rolled", NEVER).forGetter(NpcStockData::tillRolledTick)
    ).apply(instance, NpcStockData::new));

    /** The purse as three coin counts, or zeros if none is stored. */
    public int[] tillCoins() {
        // Anything but exactly three entries reads as an empty purse. A new array is returned each
        // call.
        return till.size() == 3 ? new int[]{till.get(0), till.get(1), till.get(2)} : new int[]{0, 0, 0};
    }

    /** Whether a purse has been rolled at all. */
    public boolean hasTill() {
        // Needs both three coin counts and a real stamp.
        return till.size() == 3 && tillRolledTick != NEVER;
    }

    /**
     * Whether this NPC's purse is due another roll.
     */
    public static boolean needsFreshTill(NpcStockData saved, long nowTick) {
        // Null is checked first, so the other checks may dereference saved.
        return saved == null
                || !saved.hasTill()
                || StockMath.isRestockDue(saved.tillRolledTick(), nowTick);
    }

    /** Replaces both stock pools, as the stock manager persists them. */
    public NpcStockData withWares(int[] newRemaining, int[] newResold, long newTableHash, long newLastRestockTick) {
        // The purse and its roll stamp pass through unchanged.
        return new NpcStockData(boxed(newRemaining), boxed(newResold), till, newTableHash, newLastRestockTick, tillRolledTick);
    }

    /** This one with the purse rolled, and the roll stamped. */
    public NpcStockData withRolledTill(int[] coins, long nowTick) {
        // Only the purse and its stamp change.
        return new NpcStockData(remaining, resold, boxed(coins), tableHash, lastRestockTick, nowTick);
    }

    /** This one with what the purse held, without re-stamping the roll. */
    public NpcStockData withTillBalance(int[] coins) {
        return new NpcStockData(remaining, resold, boxed(coins), tableHash, lastRestockTick, tillRolledTick);
    }

    private static List<Integer> boxed(int[] values) {
        List<Integer> out = new ArrayList<>(values.length);
        for (int value : values) {
            out.add(value);
        }
        // The copy is unmodifiable, so the record's lists cannot be changed through it.
        return List.copyOf(out);
    }
}
