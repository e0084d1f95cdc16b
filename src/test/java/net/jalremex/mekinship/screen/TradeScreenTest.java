/*
 * Trades with a freshly spawned townsman through the trade menu's button ids and checks both the
 * server handler and its client copy. Coin arrays run gold, silver, copper, each worth a hundred
 * of the next, and purse() folds them into copper. Every test opens on an emptied player inventory
 * and a new numbered NPC. Money and wares come in through game commands, and each failed button is
 * checked through the single chat message it leaves.
 */
package net.jalremex.mekinship.screen;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import net.jalremex.mekinship.client.screen.KinshipTradeScreen;
import net.jalremex.mekinship.economy.CoinPurse;
import net.jalremex.mekinship.economy.ExchangeWay;
import net.jalremex.mekinship.talk.Conversations;
import net.jalremex.mekinship.trade.NpcStock;
import net.jalremex.mekinship.trade.TradeOffer;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_332;
import net.minecraft.class_3222;
import net.minecraft.class_310;
import net.sevenstars.jalremex.entity.npcs.NpcEntity;
import standin.Game;

class TradeScreenTest {
    /**
     * Shared game, created once and joined to the Gondor faction.
     */
    static Game game;
    /**
     * Running number so each spawned NPC has its own name.
     */
    static int npcs;
    class_3222 me;
    NpcEntity npc;
    KinshipTradeScreenHandler menu;

    /** A fresh townsman of Gondor, whose stall carries every civilian line, and his menu opened. */
    @BeforeEach
    void open() throws Exception {
        if (game == null) {
            game = new Game();
            game.play("faction gondor");
        }
        me = game.player;
        // Any menu left open by the last test is closed before the inventory is cleared.
        me.method_7346();
        game.follow();
        // Clears the 36 inventory slots so the purse and item counts start at zero.
        for (int i = 0; i < 36; i++) me.method_31548().method_5447(i, class_1799.field_8037);
        game.play("spawn npc Hirgon" + ++npcs + " gondor.peasant gondor human");
        npc = (NpcEntity) game.entity("Hirgon" + npcs);
        game.play("use Hirgon" + npcs);
        game.follow();
        menu = (KinshipTradeScreenHandler) me.field_7512;
        // Opening messages are drained so refusal() sees only the one a failed button leaves.
        me.takeMessages();
    }

    /**
     * Index of the stall row whose item path matches, as the buy and sell buttons expect.
     */
    int row(String item) {
        List<TradeOffer> offers = menu.data().offers();
        for (int i = 0; i < offers.size(); i++) if (offers.get(i).item().method_12832().equals(item)) return i;
        throw new AssertionError(item + " is not on the stall");
    }

    /**
     * Insists on exactly one message and returns its text.
     */
    String refusal() {
        List<class_1657.Message> said = me.takeMessages();
        assertEquals(1, said.size());
        return said.get(0).text().getString();
    }

    /**
     * Copper value of the purse: one gold, two silver and three copper make 10,000 + 200 + 3 =
     * 10,203.
     */
    long purse() {
        int[] c = CoinPurse.coins(me);
        return c[0] * 10_000L + c[1] * 100L + c[2];
    }

    @Test
    void theScreenOpensOnTheClientWithTheTalkPane() throws Exception {
        assertTrue(game.screen() instanceof KinshipTradeScreen);
        assertFalse(game.rei.overlays(game.screen()));
        class_332 drawn = new class_332();
        game.screen().method_25394(drawn, -1, -1, 0);
        List<String> texts = drawn.drawn().stream().map(class_332.Drawn::text).toList();
        assertTrue(texts.contains("Civilian of Gondor"), texts.toString());
        assertTrue(texts.contains("Farewell."), texts.toString());
        // The client menu must carry the same offers as the server.
        assertEquals(menu.data().offers(), ((KinshipTradeScreenHandler) game.clientMenu).data().offers());
    }

    @Test
    void buyingTakesThePriceGivesChangeAndTheWare() throws Exception {
        // One silver is 100 copper, so buying one bread must leave 100 minus its price, paid back
        // as change.
        game.play("give middle-earth:silver_coin 1");
        int bread = row("bread");
        long price = menu.data().offers().get(bread).price();
        int stock = menu.stockOf(bread);

        assertTrue(menu.method_7604(me, TradeButtons.buy(bread)));
        assertEquals(100 - price, purse());
        assertEquals(1, net.jalremex.mekinship.screen.KinshipTradeScreenHandler.countHeld(me, Fixtures.bread()));
        assertEquals(stock - 1, menu.stockOf(bread));
        // After follow, the client menu shows the lowered stock too.
        game.follow();
        assertEquals(stock - 1, ((KinshipTradeScreenHandler) game.clientMenu).stockOf(bread));
    }

    @Test
    void sellingPaysTheBuybackFromTheTill() throws Exception {
        game.play("give bread 1");
        int bread = row("bread");
        TradeOffer offer = menu.data().offers().get(bread);
        int[] till = menu.tillCoins();

        assertTrue(menu.method_7604(me, TradeButtons.sell(bread, false)));
        // The purse was empty before, so it now equals the buyback price, and the till's copper
        // falls by the same amount.
        assertEquals(offer.buybackPrice(), purse());
        assertEquals(0, KinshipTradeScreenHandler.countHeld(me, Fixtures.bread()));
        assertEquals(till[2] - offer.buybackPrice(), menu.tillCoins()[2]);
    }

    @Test
    void coinsChangeBothWaysAtAHundredToOne() throws Exception {
        // 250 copper turned into 2 silver leaves 50 copper while the till gives 2 silver and takes
        // 200 copper; one silver back then gives 100 copper, 150 in all.
        game.play("give middle-earth:copper_coin 250");
        int[] till = menu.tillCoins();
        assertTrue(menu.method_7604(me, TradeButtons.exchange(ExchangeWay.COPPER_TO_SILVER.index(), 2)));
        assertArrayEquals(new int[] {0, 2, 50}, CoinPurse.coins(me));
        assertArrayEquals(new int[] {till[0], till[1] - 2, till[2] + 200}, menu.tillCoins());
        assertTrue(menu.method_7604(me, TradeButtons.exchange(ExchangeWay.SILVER_TO_COPPER.index(), 1)));
        assertArrayEquals(new int[] {0, 1, 150}, CoinPurse.coins(me));
    }

    @Test
    void aTillPastWhatASyncedValueCarriesReadsAsTheMost() throws Exception {
        // 40,000 copper is more than the synced value can carry, so the client reads
        // LiveState.MOST.
        NpcStock.setTill(npc, new int[] {0, 0, 40_000});
        game.follow();
        assertEquals(LiveState.MOST, ((KinshipTradeScreenHandler) game.clientMenu).tillCoins()[2]);
    }

    @Test
    void refusalsMoveNothing() throws Exception {
        // With an empty inventory, each kind of button is refused with its own message.
        int bread = row("bread");
        assertFalse(menu.method_7604(me, TradeButtons.buy(bread)));
        assertEquals("You do not have enough coins.", refusal());
        assertFalse(menu.method_7604(me, TradeButtons.sell(bread, false)));
        assertEquals("You have none of that to sell.", refusal());
        assertFalse(menu.method_7604(me, TradeButtons.exchange(0, 1)));
        assertEquals("There is nothing to change that way.", refusal());

        // With an empty till and one gold coin, the buy needs change the till cannot give, the
        // exchange has nothing to pay out and the sale cannot be paid; the gold coin stays where
        // it was.
        NpcStock.setTill(npc, new int[] {0, 0, 0});
        game.play("give middle-earth:gold_coin 1");
        assertFalse(menu.method_7604(me, TradeButtons.buy(bread)));
        assertEquals("They cannot give you the right change.", refusal());
        assertFalse(menu.method_7604(me, TradeButtons.exchange(ExchangeWay.GOLD_TO_SILVER.index(), 1)));
        assertEquals("Their till is empty.", refusal());
        game.play("give bread 1");
        assertFalse(menu.method_7604(me, TradeButtons.sell(bread, false)));
        assertEquals("They cannot afford to buy that.", refusal());
        assertArrayEquals(new int[] {1, 0, 0}, CoinPurse.coins(me));

        // A till of 100 silver and 100 copper plus 64 silver in hand let every torch be bought;
        // once stock reaches 0 the next buy is refused and the purse is unchanged.
        int torch = row("torch");
        NpcStock.setTill(npc, new int[] {0, 100, 100});
        game.play("give middle-earth:silver_coin 64");
        while (menu.stockOf(torch) > 0) assertTrue(menu.method_7604(me, TradeButtons.buy(torch)));
        me.takeMessages();
        long left = purse();
        assertFalse(menu.method_7604(me, TradeButtons.buy(torch)));
        assertEquals("That is sold out.", refusal());
        assertEquals(left, purse());
    }

    @Test
    void theConversationHoldsTheNpcWhileTheMenuIsOpen() throws Exception {
        // Sent toward x 12 while talking, the NPC stays at x 2 and keeps looking at the player.
        npc.method_5942().method_6337(12, 64, 0, 1.0);
        game.tick();
        game.tick();
        assertEquals(2.0, npc.method_23317());
        assertSame(me, npc.method_5988().lookingAt());
        assertTrue(Conversations.isTalking(npc));

        // Closing the screen clears both the server handler and the client screen; the talk ends
        // within 12 ticks, and after that the NPC moves.
        game.screen().method_25419();
        assertNull(me.field_7512);
        assertNull(class_310.method_1551().field_1755);
        for (int i = 0; i < 12; i++) game.tick();
        assertFalse(Conversations.isTalking(npc));
        npc.method_5942().method_6337(12, 64, 0, 1.0);
        game.tick();
        assertTrue(npc.method_23317() > 2.0);
    }

    /**
     * Looks the bread item up in the item registry by its id, for countHeld.
     */
    static final class Fixtures {
        static net.minecraft.class_1792 bread() {
            return net.minecraft.class_7923.field_41178.method_10223(net.minecraft.class_2960.method_60654("bread"));
        }
    }
}
