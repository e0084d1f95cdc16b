package net.jalremex.mekinship.economy;

import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

/**
 * Player-side coin purse operations. Coins are real {@code middle-earth} items, looked up by
 * registry id without a compile-time dependency.
 * Gold = {@code middle-earth:gold_coin}, silver = {@code middle-earth:silver_coin},
 * copper = {@code middle-earth:copper_coin}.
 */
public final class CoinPurse {

    public static final class_2960 COPPER_COIN = class_2960.method_60655("middle-earth",  "copper_coin");
    public static final class_2960 SILVER_COIN = class_2960.method_60655("middle-earth",  "silver_coin");
    public static final class_2960 GOLD_COIN   = class_2960.method_60655("middle-earth",  "gold_coin");

    private CoinPurse() {
    }

    /** Total copper value of the player's carried coins. */
    public static long balance(class_1657 player) {
        return CoinMath.toCopper(count(player, GOLD_COIN), count(player, SILVER_COIN),
                count(player, COPPER_COIN));
    }

    /**
     * Withdraw {@code priceCopper}, handing back change. Returns {@code false} (and changes
     * nothing) if the purse cannot afford it.
     */
    public static boolean withdraw(class_1657 player, long priceCopper) {
        // A zero price succeeds and a negative one is refused, both without touching the
        // inventory.
        if (priceCopper <= 0) {
            return priceCopper == 0;
        }
        int gold = count(player, GOLD_COIN);
        int silver = count(player, SILVER_COIN);
        int copper = count(player, COPPER_COIN);
        // Counts are read once and the plan is made against them; the plan never exceeds those
        // counts, so each removal below takes its full amount.
        int[] plan = CoinMath.planPayment(priceCopper, gold, silver, copper);
        if (plan == null) {
            return false;
        }
        remove(player, GOLD_COIN, plan[0]);
        remove(player, SILVER_COIN, plan[1]);
        remove(player, COPPER_COIN, plan[2]);
        long paid = CoinMath.toCopper(plan[0], plan[1], plan[2]);
        // Never negative, because planPayment only returns plans worth at least the price. Paying
        // 250 with 3 silver gives back 50 copper, re-split into the fewest coins.
        long change = paid - priceCopper;
        if (change > 0) {
            deposit(player, change);
        }
        return true;
    }

    /** Add a raw copper amount to the purse, giving back as gold/silver/copper coins. */
    public static void deposit(class_1657 player, long copperValue) {
        if (copperValue <= 0) {
            return;
        }
        int[] parts = CoinMath.split(copperValue);
        give(player, GOLD_COIN, parts[0]);
        give(player, SILVER_COIN, parts[1]);
        give(player, COPPER_COIN, parts[2]);
    }

    /** The purse as a {@code [gold, silver, copper]} array of coin counts. */
    public static int[] coins(class_1657 player) {
        return new int[] {count(player, GOLD_COIN), count(player, SILVER_COIN),
                count(player, COPPER_COIN)};
    }

    /** Take exact coin counts out of the purse — no change making. */
    public static void takeCoins(class_1657 player, int[] coins) {
        // No check against the purse: asking for more than is held removes what is there and
        // stops.
        remove(player, GOLD_COIN, coins[0]);
        remove(player, SILVER_COIN, coins[1]);
        remove(player, COPPER_COIN, coins[2]);
    }

    /** Put exact coin counts into the purse. */
    public static void giveCoins(class_1657 player, int[] coins) {
        give(player, GOLD_COIN, coins[0]);
        give(player, SILVER_COIN, coins[1]);
        give(player, COPPER_COIN, coins[2]);
    }

    /**
     * Sums every slot holding the coin item; an unregistered coin id counts as zero.
     */
    public static int count(class_1657 player, class_2960 coinId) {
        class_1792 coin = itemOrNull(coinId);
        if (coin == null) {
            return 0;
        }
        int total = 0;
        class_1661 inv = player.method_31548();
        for (int i = 0; i < inv.method_5439(); i++) {
            class_1799 stack = inv.method_5438(i);
            if (stack.method_31574(coin)) {
                total += stack.method_7947();
            }
        }
        return total;
    }

    private static void remove(class_1657 player, class_2960 coinId, int amount) {
        class_1792 coin = itemOrNull(coinId);
        if (coin == null || amount <= 0) {
            return;
        }
        class_1661 inv = player.method_31548();
        int toRemove = amount;
        // Walks slots in index order and stops as soon as the amount is met.
        for (int i = 0; i < inv.method_5439() && toRemove > 0; i++) {
            class_1799 stack = inv.method_5438(i);
            if (stack.method_31574(coin)) {
                int take = Math.min(toRemove, stack.method_7947());
                stack.method_7934(take);
                toRemove -= take;
                // An emptied stack is replaced in its slot rather than left at zero count.
                if (stack.method_7960()) {
                    inv.method_5447(i, class_1799.field_8037);
                }
            }
        }
    }

    private static void give(class_1657 player, class_2960 coinId, int amount) {
        class_1792 coin = itemOrNull(coinId);
        if (coin == null || amount <= 0) {
            return;
        }
        int toGive = amount;
        while (toGive > 0) {
            // Coins go in as stacks of at most method_7914() of a one-coin stack, so a large
            // amount becomes several inserts.
            class_1799 stack = new class_1799(coin, 1);
            int batch = Math.min(toGive, stack.method_7914());
            stack.method_7939(batch);
            toGive -= batch;
            player.method_31548().method_7398(stack);
        }
    }

    /** Coin item for a registry id, or {@code null} if the middle-earth item isn't registered. */
    private static class_1792 itemOrNull(class_2960 id) {
        // A missing item makes count return 0 and remove and give do nothing, so that tier behaves
        // as an empty purse.
        return class_7923.field_41178.method_17966(id).orElse(null);
    }
}
