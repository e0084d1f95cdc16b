/*
 * Checks coin arithmetic at 100 copper to a silver and 100 silver to a gold, with coins held as
 * {gold, silver, copper}. It covers paying from a player's purse with change given back, exact
 * payment that may be impossible, and the four ExchangeWay directions and how the purse or the
 * till limits each.
 */
package net.jalremex.mekinship.economy;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.jalremex.mekinship.Fixtures;

class CoinsTest {

    @Test
    void payingFromThePurseGivesChange() {
        Fixtures f = new Fixtures();
        f.give("middle-earth:gold_coin", 1);
        f.give("middle-earth:copper_coin", 30);

        // 250 copper: 30 copper, then a gold coin, and 9 780 back as 97 silver and 80 copper.
        assertTrue(CoinPurse.withdraw(f.player, 250));
        assertArrayEquals(new int[] {0, 97, 80}, CoinPurse.coins(f.player));
        assertEquals(9_780, CoinMath.toCopper(0, 97, 80));
        // 10 000 copper is more than the 9 780 held, so the withdrawal fails and the purse stays
        // as it was.
        assertFalse(CoinPurse.withdraw(f.player, 10_000));
        assertArrayEquals(new int[] {0, 97, 80}, CoinPurse.coins(f.player));
    }

    @Test
    void exactChangeCannotAlwaysBeMade() {
        // 150 copper paid exactly from {1, 2, 200} takes 1 silver and 50 copper. A lone gold coin
        // cannot pay 150 without change, so the result is null.
        assertArrayEquals(new int[] {0, 1, 50}, ExchangeMath.payExactly(new int[] {1, 2, 200}, 150));
        assertNull(ExchangeMath.payExactly(new int[] {1, 0, 0}, 150));
        assertNull(CoinMath.planPayment(101, 0, 1, 0));
    }

    @Test
    void eachWayChangesAtAHundredToOne() {
        int[] purse = {3, 250, 250};
        int[] till = {1, 2, 150};
        for (ExchangeWay way : ExchangeWay.values()) {
            // Each way moves one unit. The player's delta has zero total worth and the till
            // receives the exact negation, so no coin is made or lost.
            int[] delta = way.playerDelta(1);
            assertEquals(0, ExchangeMath.worth(delta), way + " keeps the worth");
            assertArrayEquals(way.tillDelta(1), new int[] {-delta[0], -delta[1], -delta[2]});
        }
        // Bounded by the till: 250 copper would buy 2 silver, the till has 2.
        assertEquals(2, ExchangeWay.COPPER_TO_SILVER.available(purse, till));
        // Bounded by the till's copper: 150 pays one silver out.
        assertEquals(1, ExchangeWay.SILVER_TO_COPPER.available(purse, till));
        // Bounded by the purse: 250 silver buys 2 gold, the till has 1.
        assertEquals(1, ExchangeWay.SILVER_TO_GOLD.available(purse, till));
        // The purse has 3 gold, but the till has only 2 silver of the 100 one gold pays out, so
        // nothing can be exchanged.
        assertEquals(0, ExchangeWay.GOLD_TO_SILVER.available(purse, till));
        // 99 copper is one short of a silver.
        assertEquals(0, ExchangeWay.COPPER_TO_SILVER.available(new int[] {0, 0, 99}, till));
    }
}
