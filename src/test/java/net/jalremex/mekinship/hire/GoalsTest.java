/*
 * Tests a hireling's behaviour over time with one Field whose config sets the least and most stay
 * and name days to 1 and nameSecretPercent to 0. It covers following and being brought when far
 * behind, holding a post and sitting on a seat, eating from the pack when hurt, the single request
 * to stay near the end of a term with its sworn refund, and leaving when the term runs out with a
 * grace for a laden pack. Orders are TradeButtons ids pressed on the trade menu.
 */
package net.jalremex.mekinship.hire;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import net.jalremex.mekinship.Fixtures;
import net.jalremex.mekinship.screen.KinshipTradeScreenHandler;
import net.jalremex.mekinship.screen.TradeButtons;
import net.minecraft.class_1282;
import net.minecraft.class_1294;
import net.minecraft.class_1531;
import net.minecraft.class_1542;
import net.minecraft.class_3218;
import net.sevenstars.jalremex.entity.npcs.NpcEntity;

class GoalsTest {
    static Field f;

    @BeforeAll
    static void start() throws Exception {
        f = new Field("{\"stayLeastDays\": 1, \"stayMostDays\": 1, \"nameLeastDays\": 1, \"nameMostDays\": 1,"
                + " \"nameSecretPercent\": 0}");
    }

    /**
     * Opens the menu, presses one button id and closes the menu again, so the next talk starts
     * with nothing open.
     */
    void order(NpcEntity npc, int id) {
        f.talk(npc).method_7604(f.me, id);
        f.me.method_7346();
    }

    @Test
    void aFollowerWalksAfterHisHirerAndIsBroughtWhenFarBehind() throws Exception {
        NpcEntity npc = f.hired(2);
        // 12 blocks is a walkable distance. After 80 ticks he must be within 9.0 by method_5858 (3
        // blocks by the message) and past x = 8.
        f.game.play("tp 12 64 0");
        f.ticks(80);
        assertTrue(npc.method_5858(f.me) <= 9.0, "walked to within 3 blocks");
        assertTrue(npc.method_23317() > 8);
        // 200 blocks cannot be walked in 2 ticks, so being under 25 afterwards shows he was
        // brought, not walked.
        f.game.play("tp 200 64 0");
        f.ticks(2);
        assertTrue(npc.method_5858(f.me) < 25.0, "brought beside him");
        f.game.play("tp 0 64 0");
        HireService.dismiss(npc, f.me);
    }

    @Test
    void holdingStaysAtThePostAndSittingRidesASeat() throws Exception {
        NpcEntity holder = f.hired(2), sitter = f.hired(2);
        // keep(1) is sent first, then the player moves 6 blocks and 12 ticks pass before the
        // beacon and HOLD orders. The post is read only after all of them.
        order(holder, TradeButtons.keep(1));
        f.game.play("tp 6 64 0");
        f.ticks(12);
        order(holder, TradeButtons.beacon(true));
        order(holder, TradeButtons.stance(Stance.HOLD.ordinal()));
        order(sitter, TradeButtons.stance(Stance.SIT.ordinal()));
        // The post is his x just after HOLD. After the player jumps 240 blocks and 60 ticks pass,
        // x must stay within 1.0 of it, so he neither followed nor was brought.
        double post = holder.method_23317();
        f.game.play("tp 240 64 0");
        f.ticks(60);
        assertEquals(post, holder.method_23317(), 1.0, "he stops following at the order");
        assertTrue(holder.method_6059(class_1294.field_5912), "his beacon glows while he waits");
        // SIT puts him on a class_1531 tagged Seats.SEAT_TAG that still exists, and a FOLLOW order
        // takes him off it.
        assertTrue(sitter.method_5854() instanceof class_1531 seat && seat.method_5752().contains(Seats.SEAT_TAG));
        assertFalse(sitter.method_5854().method_31481());
        order(sitter, TradeButtons.stance(Stance.FOLLOW.ordinal()));
        assertNull(sitter.method_5854());
        f.game.play("tp 0 64 0");
        HireService.dismiss(holder, f.me);
        HireService.dismiss(sitter, f.me);
    }

    @Test
    void aHurtHirelingEatsFromHisPackAndHeals() throws Exception {
        NpcEntity npc = f.hired(2);
        // food(true) lets him eat, the pack gets 2 bread, and PACK opens the pack screen, so the
        // test can watch the slot change while it is open.
        order(npc, TradeButtons.food(true));
        npc.setAttached(HirelingPack.PACK, new HirelingPack.PackData(1, List.of(Fixtures.stack("bread", 2)),
                List.of(net.minecraft.class_1799.field_8037, net.minecraft.class_1799.field_8037)));
        assertTrue(f.talk(npc).method_7604(f.me, TradeButtons.PACK));
        // 8 damage with no source, then 40 ticks in which he eats one bread and gains
        // class_1294.field_5924. The stored pack and the open screen's slot at PackGear.SIZE must
        // both show 1 bread.
        npc.damage((class_3218) npc.method_37908(), new class_1282(null, false), 8);
        f.ticks(40);
        assertTrue(npc.method_6059(class_1294.field_5924));
        assertEquals(1, npc.getAttached(HirelingPack.PACK).stacks().get(0).method_7947());
        assertEquals("1 minecraft:bread", f.me.field_7512.field_7761.get(PackGear.SIZE).method_7677().toString(), "the open pack too");
        f.me.method_7346();
        f.ticks(200);
        // 200 more ticks after the menu is closed must bring his health above 15.
        assertTrue(npc.method_6032() > 15, "health " + npc.method_6032());
        HireService.dismiss(npc, f.me);
    }

    @Test
    void nearTheEndOfALongTermHeAsksOnceToStayAndGivesHisName() throws Exception {
        NpcEntity npc = f.hired(2);
        // With a day at 24 000 ticks, as the refund sum below uses, this is 200 ticks into the
        // second day of a two-day term.
        f.ticks(24_000 + 200);
        List<String> said = f.said();
        assertTrue(Hire.bondOf(npc).hasName());
        // Messages arrive in order: first one naming him, then the "wants a word" request.
        assertTrue(said.get(0).contains(npc.method_5476().getString()), "he gives his name: " + said);
        assertTrue(said.get(1).contains("wants a word"), said.toString());
        KinshipTradeScreenHandler menu = f.talk(npc);
        assertTrue(menu.askingToStay());
        // follow carries the state to the client side. "press 2" picks the second choice, and his
        // answer must appear on the drawn screen.
        f.game.follow();
        f.game.play("press 2");
        f.game.follow();
        assertTrue(f.shown().contains("As you wish. We part as friends."), "his answer is shown: " + f.shown());
        f.me.method_7346();
        f.ticks(400);
        // 400 more ticks bring no second request, and the bond records one parting with the
        // player.
        assertEquals(List.of(), f.said(), "he asks once per contract");
        assertEquals(1, Hire.bondOf(npc).partingsWith(f.me.method_5667()));
        HireService.dismiss(npc, f.me);

        // A second soldier, hired fresh, accepts with STAY_YES, which makes both his contract and
        // his crew entry sworn.
        NpcEntity sworn = f.hire(f.npc("gondor.soldier", Field.WILLING), 2);
        long start = f.game.server.time();
        f.ticks(24_000 + 200);
        f.said();
        long paid = Hire.contractOf(sworn).paid();
        menu = f.talk(sworn);
        assertTrue(menu.method_7604(f.me, TradeButtons.STAY_YES));
        assertTrue(Hire.contractOf(sworn).sworn());
        assertTrue(Hire.crewOf(f.me).members().get(0).sworn());
        // The refund is the paid sum scaled by the ticks left of the two-day term, using integer
        // division. For example, 1 000 paid with 23 800 of 48 000 ticks left gives 1 000 × 23 800
        // / 48 000 = 495 copper. The purse, emptied by hire, must hold exactly that.
        long back = paid * (start + 2 * 24_000 - f.game.server.time()) / (2 * 24_000);
        int[] c = net.jalremex.mekinship.economy.CoinPurse.coins(f.me);
        assertEquals(back, c[0] * 10_000L + c[1] * 100L + c[2]);
        f.me.method_7346();
        // A further day passes, beyond the two-day term, and he still serves.
        f.ticks(24_000);
        assertTrue(Hire.serves(sworn, f.me, f.game.server.time()), "a sworn man's term does not run out");
        f.empty();
    }

    @Test
    void whenTheTermRunsOutHeLeavesAfterAGraceForAFullPack() throws Exception {
        // Two one-day hires. Only the laden one gets 4 apples and has his pack opened, so the
        // screen left open is his.
        NpcEntity light = f.hired(1), laden = f.hired(1);
        laden.setAttached(HirelingPack.PACK, new HirelingPack.PackData(1, List.of(Fixtures.stack("apple", 4)),
                List.of(net.minecraft.class_1799.field_8037, net.minecraft.class_1799.field_8037)));
        assertTrue(f.talk(laden).method_7604(f.me, TradeButtons.PACK));
        // One tick past a day: the light hireling's contract and HIRED_TAG are gone, while the
        // laden one is settling and has asked the player to come and settle his pack.
        f.ticks(24_001);
        assertNull(Hire.contractOf(light));
        assertFalse(light.method_5752().contains(HireService.HIRED_TAG));
        assertTrue(Hire.contractOf(laden).settling());
        assertTrue(f.said().contains(laden.method_5476().getString() + " leaves your service. Come and settle his pack."));
        // While settling he is either no longer in the crew or not held at the current time.
        assertTrue(Hire.crewOf(f.me).members().isEmpty() || !Hire.crewOf(f.me).holds(laden.method_5667(), f.game.server.time()));
        // One tick past SETTLE_GRACE_TICKS the contract ends and the 4 apples lie in the world as
        // an item. The pack screen still open is emptied at PackGear.SIZE too.
        f.ticks((int) HireService.SETTLE_GRACE_TICKS + 1);
        assertNull(Hire.contractOf(laden));
        assertTrue(f.me.method_37908().entities().stream()
                .anyMatch(e -> e instanceof class_1542 item && item.stack().toString().equals("4 minecraft:apple")));
        assertTrue(((PackScreenHandler) f.me.field_7512).field_7761.get(PackGear.SIZE).method_7677().method_7960(),
                "the pack left open spills too");
        f.me.method_7346();
    }
}
