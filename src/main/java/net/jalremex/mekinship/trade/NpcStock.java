package net.jalremex.mekinship.trade;

import java.util.List;

import net.fabricmc.fabric.api.attachment.v1.AttachmentRegistry;
import net.fabricmc.fabric.api.attachment.v1.AttachmentType;
import net.jalremex.mekinship.bridge.NpcInfo;
import net.minecraft.class_1297;
import net.minecraft.class_2960;

/**
 * Reads and advances each NPC's remaining stock, kept in the
 * {@link NpcStockData} attachment.
 *
 * <p>Restock is lazy — it happens when the NPC is next touched after a cycle
 * has elapsed, never by scanning the world on a timer.
 */
public final class NpcStock {

    /**
     * Persistent, so stock survives save and reload in the shape NpcStockData.CODEC gives it.
     */
    public static final AttachmentType<NpcStockData> TYPE = AttachmentRegistry.createPersistent(
            class_2960.method_60655("mekinship", "stock"),
            NpcStockData.CODEC
    );

    /** How many units of each line the player may have handed back to one NPC. */
    public static final int RESOLD_CEILING = 64;

    /** What survives a reconciliation — see {@link #reconcile}. */
    public record Pools(int[] own, int[] resold) {

        /** Both pools added up per line. */
        public int[] totals() {
            // own and resold always share a length, because reconcile builds both from maxStocks.
            int[] totals = new int[own.length];
            for (int i = 0; i < own.length; i++) {
                totals[i] = own[i] + resold[i];
            }
            return totals;
        }
    }

    private NpcStock() {
    }

    /** Nothing to register. */
    public static void register() {
    }

    /**
     * Remaining stock, aligned with the table's offers, with the restock rule
     * applied and persisted. An NPC first met starts full.
     */
    public static int[] remaining(class_1297 npc, TradeTable table, long nowTick) {
        // Not a pure read: pools() may write a reset or a roll-over into the attachment.
        return pools(npc, table, nowTick).totals();
    }

    /**
     * Buys one unit from the given line, if any is left. Spends the NPC's own
     * stock first, then what the player resold.
     *
     * @return whether a unit was available and consumed
     */
    public static boolean take(class_1297 npc, TradeTable table, int offerIndex, long nowTick) {
        // The reset or roll-over may already be saved before the index is checked.
        Pools pools = pools(npc, table, nowTick);
        if (offerIndex < 0 || offerIndex >= pools.own().length) {
            return false;
        }
        // Own stock goes first, so what the player resold stays on offer longest.
        if (pools.own()[offerIndex] > 0) {
            pools.own()[offerIndex]--;
        } else if (pools.resold()[offerIndex] > 0) {
            pools.resold()[offerIndex]--;
        } else {
            return false;
        }
        // Keeps the stored restock stamp rather than now, so a purchase never delays the next
        // restock.
        save(npc, pools, table.itemsHash(), lastRestockOf(npc, nowTick));
        return true;
    }

    /**
     * Takes back what the player resells, into the resold pool, capped per line.
     */
    public static void addResold(class_1297 npc, TradeTable table, int offerIndex, int amount, long nowTick) {
        // Zero or negative amounts return before anything is loaded or saved.
        if (amount <= 0) {
            return;
        }
        Pools pools = pools(npc, table, nowTick);
        if (offerIndex < 0 || offerIndex >= pools.resold().length) {
            return;
        }
        // Anything over the ceiling is dropped: 60 held plus 10 resold leaves 64.
        pools.resold()[offerIndex] = Math.min(RESOLD_CEILING, pools.resold()[offerIndex] + amount);
        save(npc, pools, table.itemsHash(), lastRestockOf(npc, nowTick));
    }

    /**
     * Reconciles stored pools against the table: reset when the stored pools
     * don't fit it, restore by elapsed cycles otherwise. Pure, for both pools.
     */
    public static Pools reconcile(List<Integer> storedOwn, List<Integer> storedResold, long lastRestockTick, int[] maxStocks, long nowTick) {
        int size = maxStocks.length;
        int[] own;
        // A size mismatch means the lines no longer line up, so own restarts full.
        if (storedOwn != null && storedOwn.size() == size) {
            own = new int[size];
            for (int i = 0; i < size; i++) {
                own[i] = StockMath.restored(storedOwn.get(i), maxStocks[i], lastRestockTick, nowTick);
            }
        } else {
            // Cloned so the returned pools never alias the caller's array.
            own = maxStocks.clone();
        }
        int[] resold = new int[size];
        // Resold stays all zero when absent or mismatched in size.
        if (storedResold != null && storedResold.size() == size) {
            for (int i = 0; i < size; i++) {
                resold[i] = Math.max(0, Math.min(RESOLD_CEILING, storedResold.get(i)));
            }
        }
        // resold is not restored by a cycle, only clamped.
        return new Pools(own, resold);
    }

    /** Loads the pools, folding a cycle roll-over back into the attachment. */
    private static Pools pools(class_1297 npc, TradeTable table, long nowTick) {
        int[] maxStocks = maxStocksOf(table);
        long hash = table.itemsHash();
        NpcStockData saved = npc.getAttached(TYPE);
        // A different table hash discards everything stored: own restarts full and resold restarts
        // empty.
        boolean stale = saved == null || saved.tableHash() != hash;
        NpcStockData basis = stale ? null : saved;
        // With no basis, the last restock is now, so no cycle counts as elapsed.
        Pools pools = reconcile(
                basis == null ? null : basis.remaining(),
                basis == null ? null : basis.resold(),
                basis == null ? nowTick : basis.lastRestockTick(),
                maxStocks,
                nowTick
        );
        // Persist on reset or roll-over, so the cycle arithmetic stays anchored.
        if (stale || StockMath.isRestockDue(saved.lastRestockTick(), nowTick)) {
            // saved is read above only when not stale, so it is non-null there. The new stamp is
            // nowTick.
            save(npc, pools, hash, nowTick);
        }
        return pools;
    }

    private static void save(class_1297 npc, Pools pools, long tableHash, long lastRestockTick) {
        // savedOrEmpty carries the purse and its roll stamp through unchanged.
        npc.setAttached(TYPE, savedOrEmpty(npc).withWares(pools.own(), pools.resold(), tableHash, lastRestockTick));
    }

    /**
     * The purse this NPC spends, as three coin counts. It is rolled fresh when
     * none is stored or a restock cycle has passed since the last roll, and kept
     * otherwise.
     */
    public static int[] till(class_1297 npc, NpcInfo info, long nowTick) {
        NpcStockData saved = npc.getAttached(TYPE);
        // needsFreshTill returns true for null, so saved is non-null on this path.
        if (!NpcStockData.needsFreshTill(saved, nowTick)) {
            return saved.tillCoins();
        }
        int[] fresh = NpcWares.exchangeLimits(info);
        // Stamps only the purse's roll. Stock and its restock stamp are kept.
        npc.setAttached(TYPE, savedOrEmpty(npc).withRolledTill(fresh, nowTick));
        return fresh;
    }

    /**
     * Stores what the NPC's purse now holds, without re-rolling it.
     */
    public static void setTill(class_1297 npc, int[] coins) {
        // The roll stamp is untouched, so spending never delays the next roll.
        npc.setAttached(TYPE, savedOrEmpty(npc).withTillBalance(coins));
    }

    /** Keeps the roll-over stamps intact while a wallet is counted down or back. */
    private static NpcStockData savedOrEmpty(class_1297 npc) {
        NpcStockData saved = npc.getAttached(TYPE);
        return saved == null ? NpcStockData.EMPTY : saved;
    }

    private static long lastRestockOf(class_1297 npc, long fallback) {
        NpcStockData saved = npc.getAttached(TYPE);
        // The fallback is used only when nothing is stored.
        return saved == null ? fallback : saved.lastRestockTick();
    }

    private static int[] maxStocksOf(TradeTable table) {
        // Index i here is offer i in the table. Every stored list follows this order.
        int[] maxStocks = new int[table.size()];
        for (int i = 0; i < maxStocks.length; i++) {
            maxStocks[i] = table.get(i).maxStock();
        }
        return maxStocks;
    }
}
