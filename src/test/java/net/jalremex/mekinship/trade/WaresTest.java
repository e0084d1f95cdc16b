/*
 * Checks what one NPC offers and pays back, and how its stock and till refill. Wares come from a
 * table loaded as in TradeTablesTest, are the same on every lookup and price each line's buyback
 * through SalePricing. The payout for a held item falls with its wear. Stock and till are kept on
 * the NPC and return to their starting values only once a full restock interval has passed since
 * tick 100.
 */
package net.jalremex.mekinship.trade;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.jalremex.mekinship.Fixtures;
import net.jalremex.mekinship.bridge.NpcInfo;
import net.jalremex.mekinship.economy.SalePricing;
import net.jalremex.mekinship.screen.KinshipTradeScreenHandler;
import net.minecraft.class_1799;
import net.sevenstars.jalremex.entity.npcs.NpcEntity;

class WaresTest {

    @Test
    void oneNpcMeetsTheSameWaresAndSellBackFollowsTheMarkdown(@TempDir Path root) throws Exception {
        Path dir = Files.createDirectories(root.resolve("data/mekinship/kinship_trades"));
        Files.writeString(dir.resolve("default.soldier.json"), """
                {"offers": [
                  {"item": "minecraft:bread", "price": 20, "max_stock": 4},
                  {"item": "minecraft:iron_sword", "price": 500, "max_stock": 2, "markdown_percent": 60},
                  {"item": "minecraft:apple", "price": 10}
                ]}""");
        TradeTablesTest.load(root);
        NpcInfo npc = TradeTablesTest.info("rohan.soldier", "rohan");

        // Two lookups for the same NPC must give equal tables.
        TradeTable wares = NpcWares.forNpc(npc);
        assertEquals(wares, NpcWares.forNpc(npc));
        assertFalse(wares.isEmpty());
        for (TradeOffer offer : wares.offers()) {
            assertEquals(SalePricing.buyback(offer.price(), offer.markdownPercent()), offer.buybackPrice());
        }

        TradeOffer sword = wares.offers().stream().filter(o -> o.item().method_12832().equals("iron_sword")).findFirst().orElseThrow();
        Fixtures f = new Fixtures();
        // -1 means no sword is held to sell.
        assertEquals(-1, KinshipTradeScreenHandler.payoutFor(f.player, sword, true));
        class_1799 worn = Fixtures.stack("iron_sword", 1);
        // A sword with 125 damage pays half the buyback, rounded; with a fresh sword also held,
        // true pays the full price while false still pays the half.
        worn.setDamage(125);
        f.player.method_31548().method_7398(worn);
        assertEquals(Math.round(sword.buybackPrice() * 0.5), KinshipTradeScreenHandler.payoutFor(f.player, sword, true));
        f.give("iron_sword", 1);
        assertEquals(sword.buybackPrice(), KinshipTradeScreenHandler.payoutFor(f.player, sword, true));
        assertEquals(Math.round(sword.buybackPrice() * 0.5), KinshipTradeScreenHandler.payoutFor(f.player, sword, false));
    }

    @Test
    void stockIsTakenAndComesBackAfterADay() {
        Fixtures f = new Fixtures();
        NpcEntity npc = f.npc("middle-earth:rohan.soldier", "middle-earth:rohan", "middle-earth:human");
        // One bread line with 2 in stock.
        TradeTable table = TradeTable.EMPTY.withOffers(List.of(new TradeOffer(
                net.minecraft.class_2960.method_60654("bread"), 1, 5, 2, 2, true, 80, 1.0, false)));

        assertArrayEquals(new int[] {2}, NpcStock.remaining(npc, table, 100));
        // Two takes use up the stock and a third fails; stock stays at 0 until one restock
        // interval after tick 100 and is back at 2 exactly then.
        assertTrue(NpcStock.take(npc, table, 0, 100));
        assertTrue(NpcStock.take(npc, table, 0, 200));
        assertFalse(NpcStock.take(npc, table, 0, 300));
        assertArrayEquals(new int[] {0}, NpcStock.remaining(npc, table, 100 + StockMath.RESTOCK_INTERVAL_TICKS - 1));
        assertArrayEquals(new int[] {2}, NpcStock.remaining(npc, table, 100 + StockMath.RESTOCK_INTERVAL_TICKS));

        NpcInfo info = TradeTablesTest.info("rohan.soldier", "rohan");
        // The till seen at tick 100 is the baseline; a till set to one copper stays that way until
        // the interval passes, then equals the baseline again, which holds some copper.
        int[] till = NpcStock.till(npc, info, 100);
        NpcStock.setTill(npc, new int[] {0, 0, 1});
        assertArrayEquals(new int[] {0, 0, 1}, NpcStock.till(npc, info, 100 + StockMath.RESTOCK_INTERVAL_TICKS - 1));
        assertArrayEquals(till, NpcStock.till(npc, info, 100 + StockMath.RESTOCK_INTERVAL_TICKS));
        assertNotEquals(0, till[2]);
    }
}
