/*
 * Covers hiring through the trade menu, with one Field on an empty config. It checks the wage per
 * day taken for a number of days, the menu's talk and hire pages, and refusals for too few coins,
 * an unwilling seed and a full crew. It also checks seeds whose temper after a parting makes them
 * sulky or gone. purse reads the player's coins as copper. Tests that hire dismiss their
 * hirelings, and most empty the inventory, so coins and crew slots do not carry over.
 */
package net.jalremex.mekinship.hire;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import net.jalremex.mekinship.economy.CoinPurse;
import net.jalremex.mekinship.screen.KinshipTradeScreenHandler;
import net.jalremex.mekinship.screen.TradeButtons;
import net.sevenstars.jalremex.entity.npcs.NpcEntity;

class HireTest {
    static Field f;

    @BeforeAll
    static void start() throws Exception {
        f = new Field("{}");
    }

    /**
     * Converts {gold, silver, copper} to copper at 10 000 and 100 per coin, so {1, 2, 3} is 10
     * 203.
     */
    static long purse() {
        int[] c = CoinPurse.coins(f.me);
        return c[0] * 10_000L + c[1] * 100L + c[2];
    }

    @Test
    void hiringTakesTheWageForTheDaysAndTheNpcServes() throws Exception {
        NpcEntity npc = f.npc("gondor.soldier", Field.WILLING);
        // 64 gold is 640 000 copper, the base for checking that 7 days cost exactly 7 times the
        // wage.
        f.game.play("give middle-earth:gold_coin 64");
        KinshipTradeScreenHandler menu = f.talk(npc);
        long wage = menu.wagePerDay();
        // follow carries the menu to the client side, whose copy must report the same wage.
        f.game.follow();
        assertEquals(wage, ((KinshipTradeScreenHandler) f.game.clientMenu).wagePerDay(), "the wage crosses to the client");

        assertTrue(menu.method_7604(f.me, TradeButtons.hire(7)));
        assertEquals(640_000 - wage * 7, purse());
        assertTrue(Hire.serves(npc, f.me, f.game.server.time()));
        assertTrue(npc.method_5752().contains(HireService.HIRED_TAG));
        f.me.method_7346();
        f.game.play("/mekinship crew");
        List<String> crew = f.said();
        // The header shows 1 of a limit of 3, and the new contract reads 7 days 0 hours left.
        assertEquals("Your crew (1 of 3):", crew.get(0));
        assertTrue(crew.get(1).contains("7 days 0 hours left"), crew.get(1));
        HireService.dismiss(npc, f.me);
        f.empty();
    }

    @Test
    void theTalkPaneGreetsAlikeAfterBackAndTheHirePageKeepsItsClicks() throws Exception {
        f.talk(f.npc("gondor.soldier", Field.WILLING));
        f.game.follow();
        // The first drawn screen is kept as the greeting to compare against after Back.
        String greeting = f.shown();
        f.game.play("press 1");
        f.game.play("press 1");
        assertEquals(greeting, f.shown(), "the greeting after trade and Back");
        // The first press of 2 opens the hire page. The second lands on the Days field and must
        // leave the page showing "Wage per day".
        f.game.play("press 2");
        f.game.play("press 2");
        assertTrue(f.shown().contains("Wage per day"), "a click on the Days field stays on the hire page");
        f.me.method_7346();
        f.game.follow();
    }

    @Test
    void tooFewCoinsAFullCrewAndAnUnwillingNpcAreRefused() throws Exception {
        NpcEntity poor = f.npc("gondor.soldier", Field.WILLING);
        // No coins have been given yet, so a three-day hire is refused with the coin message and
        // no contract is made.
        assertFalse(f.talk(poor).method_7604(f.me, TradeButtons.hire(3)));
        assertEquals(List.of("You do not have enough coins."), f.said());
        assertNull(Hire.contractOf(poor));

        // A seed that fails takesService at 20 refuses even with 64 gold.
        NpcEntity sworn = f.npc("gondor.soldier", seed -> !Reluctance.takesService(seed, 20));
        f.game.play("give middle-earth:gold_coin 64");
        assertFalse(f.talk(sworn).method_7604(f.me, TradeButtons.hire(3)));
        assertNull(Hire.contractOf(sworn));
        f.empty();

        // Three one-day hires fill the crew. poor's menu then reports crewFull, and the hire is
        // refused with the full-crew message even with coins in hand.
        NpcEntity[] crew = {f.hired(1), f.hired(1), f.hired(1)};
        f.game.play("give middle-earth:gold_coin 64");
        KinshipTradeScreenHandler menu = f.talk(poor);
        assertTrue(menu.crewFull());
        assertFalse(menu.method_7604(f.me, TradeButtons.hire(3)));
        assertEquals(List.of("Your crew is full."), f.said());
        for (NpcEntity one : crew) HireService.dismiss(one, f.me);
        f.empty();
    }

    @Test
    void aSulkyNpcMustBeAskedAgainAsOftenAsItTakes() throws Exception {
        // A SULKY seed needing 2 persuasions, given a parting with the player in its bond. The
        // press sequence runs hire false, ask, hire false, ask, hire true.
        NpcEntity sulky = f.npc("gondor.soldier", seed -> Reluctance.takesService(seed, 20)
                && Loyalty.temperOf(seed, 35, 4) == Loyalty.Temper.SULKY && Loyalty.persuasions(seed) == 2);
        sulky.setAttached(Hire.BOND, Hire.bondOf(sulky).parted(f.me.method_5667()));
        f.game.play("give middle-earth:gold_coin 64");
        KinshipTradeScreenHandler menu = f.talk(sulky);
        assertFalse(menu.method_7604(f.me, TradeButtons.hire(2)));
        assertTrue(menu.method_7604(f.me, TradeButtons.ASK_AGAIN));
        assertFalse(menu.method_7604(f.me, TradeButtons.hire(2)));
        assertTrue(menu.method_7604(f.me, TradeButtons.ASK_AGAIN));
        assertTrue(menu.method_7604(f.me, TradeButtons.hire(2)));
        HireService.dismiss(sulky, f.me);
        f.empty();
    }

    @Test
    void aGoneNpcNeverServesAgain() throws Exception {
        // A GONE temper after a parting refuses hire even after eight ASK_AGAIN presses.
        NpcEntity gone = f.npc("gondor.soldier", seed -> Reluctance.takesService(seed, 20)
                && Loyalty.temperOf(seed, 35, 4) == Loyalty.Temper.GONE);
        gone.setAttached(Hire.BOND, Hire.bondOf(gone).parted(f.me.method_5667()));
        f.game.play("give middle-earth:gold_coin 64");
        KinshipTradeScreenHandler menu = f.talk(gone);
        for (int i = 0; i < 8; i++) menu.method_7604(f.me, TradeButtons.ASK_AGAIN);
        assertFalse(menu.method_7604(f.me, TradeButtons.hire(2)));
        f.empty();
    }
}
