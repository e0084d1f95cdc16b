/*
 * Pins down the pure rules of hiring with fixed numbers and no running game: contract terms and
 * refunds, the bond discount, the crew limit, seeded reluctance and loyalty, growth steps, pack
 * row fitting, the truce and friendly fire. Seeded rules are checked in bulk over a thousand
 * UUID-derived seeds with loose bounds, and for equal results across repeated calls.
 */
package net.jalremex.mekinship.hire;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.UUID;

import org.junit.jupiter.api.Test;

import net.jalremex.mekinship.config.KinshipConfig;
import net.jalremex.mekinship.trade.Seeds;

/** The rules the hire jobs rest on. */
class RulesTest {
    static final UUID HIRER = new UUID(1, 1), OTHER = new UUID(2, 2);

    @Test
    void contractTermsRunOutSwornOnesDoNot() {
        // Hired at tick 1,000 for 2 days at 4,800: the end is 1,000 + 2 × 24,000 = 49,000, and the
        // term counts as over from that tick on but not before.
        HireContract c = HireContract.begin(HIRER, 1_000, 2, 4_800);
        assertEquals(1_000 + 48_000, c.endTick());
        assertFalse(c.isOver(48_999));
        assertTrue(c.isOver(49_000));
        assertFalse(c.swornForGood().isOver(1_000_000));
        // Unspent pay is prorated: at tick 25,000, 24,000 of the 48,000 ticks have passed, which
        // leaves half of 4,800, that is 2,400; past the end nothing is left.
        assertEquals(2_400, c.unspent(25_000));
        assertEquals(0, c.unspent(60_000));
        // Extending by one day for 2,400 moves the end from 49,000 to 73,000, raises paid to 7,200
        // and clears the ask-to-stay flag set just before.
        HireContract longer = c.askedAt(30_000).extendedBy(1, 2_400);
        assertEquals(73_000, longer.endTick());
        assertEquals(7_200, longer.paid());
        assertFalse(longer.askedToStay());
        // Days are held between 1 and 60, and the follow range at no more than 10.
        assertEquals(1, HireTime.clampDays(0));
        assertEquals(60, HireTime.clampDays(99));
        assertEquals(10, HireContract.clampFollow(15));
    }

    @Test
    void theBondDiscountGrowsByWholeStepsUpToItsCap() {
        // The percent rises by 2 for each whole 5 of bond: 4.9 gives 0 and 5 gives 2, while 500
        // would give 200 but stops at the cap of 40; a step of 0 gives 0.
        assertEquals(0, Bond.percent(4.9, 5, 2, 40));
        assertEquals(2, Bond.percent(5, 5, 2, 40));
        assertEquals(40, Bond.percent(500, 5, 2, 40));
        assertEquals(0, Bond.percent(500, 0, 2, 40));
        // 20 percent off takes 10,000 to 8,000, yet 90 percent on 2,500 still yields 2,000, the
        // same as 20 percent, so larger discounts are held back there.
        assertEquals(8_000, Prowess.discounted(10_000, 20));
        assertEquals(2_000, Prowess.discounted(2_500, 90));
        assertEquals(10_000, Prowess.discounted(10_000, 0));
    }

    @Test
    void theCrewHoldsThreeServingAndSwornOnesCount() {
        // Three members added with 100 fill the crew at tick 0; at tick 100 their terms have ended
        // and room opens again.
        HiredCrew crew = HiredCrew.EMPTY.with(new UUID(0, 1), 100, 0).with(new UUID(0, 2), 100, 0);
        assertTrue(crew.hasRoom(0));
        crew = crew.with(new UUID(0, 3), 100, 0);
        assertFalse(crew.hasRoom(0));
        assertTrue(crew.hasRoom(100), "ended terms free their places");
        // A sworn member keeps serving past its term, so at tick 100 it is the only one serving;
        // pruning at 200 keeps it and the member added with 500 and drops the rest.
        crew = crew.sworn(new UUID(0, 1));
        assertEquals(1, crew.serving(100));
        assertEquals(2, crew.with(new UUID(0, 4), 500, 100).pruned(200).members().size(), "the sworn one stays");
        // Removing the first member moves the second into seat 0.
        assertEquals(0, crew.without(new UUID(0, 1)).seatOf(new UUID(0, 2)));
    }

    @Test
    void reluctanceAndPersuasionFollowTheSeed() {
        int willing = 0, persuaded = 0;
        // The seeds come from the UUIDs (7, n) through Seeds.forEntity, so every run sees the same
        // thousand seeds.
        for (long n = 0; n < 1_000; n++) {
            long seed = Seeds.forEntity(new UUID(7, n));
            if (Reluctance.takesService(seed, 20)) willing++;
            int times = Loyalty.persuasions(seed);
            assertTrue(times >= 1 && times <= 7);
            if (times == 1) persuaded++;
            // The same seed and inputs must give the same temper every time.
            assertEquals(Loyalty.temperOf(seed, 35, 4), Loyalty.temperOf(seed, 35, 4));
        }
        // With 20 as the second argument, the counts over a thousand seeds must land between 700
        // and 900 for service and between 350 and 550 for giving way at the first asking.
        assertTrue(willing > 700 && willing < 900, "about four in five serve: " + willing);
        assertTrue(persuaded > 350 && persuaded < 550, "most relent at the first asking: " + persuaded);
        // At 100, seed 1 refuses service yet volunteers, so the two checks differ at the same
        // inputs.
        assertFalse(Reluctance.takesService(1, 100));
        assertTrue(Reluctance.volunteers(1, 100));
        assertEquals(Loyalty.Temper.STEADFAST, Loyalty.temperOf(1, 0, 0));
        // At 45, ripeness holds at 24,000 but not at 24,001, so 24,000 is the last value accepted
        // for these numbers.
        assertTrue(Loyalty.ripeToAsk(45, 24_000, 45));
        assertFalse(Loyalty.ripeToAsk(45, 24_001, 45));
    }

    @Test
    void growthLeansToOneLineAndStopsAtTheCap() {
        long seed = 42;
        GrowthMath.Steps grown = GrowthMath.Steps.NONE;
        int lean = 0;
        // Up to 40 kills each pick a growth line from the seed, and a null pick ends growth.
        for (int kill = 0; kill < 40; kill++) {
            GrowthMath.Line line = GrowthMath.next(seed, grown, 12);
            if (line == null) break;
            if (line == GrowthMath.leanOf(seed)) lean++;
            grown = grown.plus(line);
        }
        // With a cap of 12, the seed's favoured line must take more than 6 of the steps.
        assertTrue(lean > 12 / 2, "the favoured line carries more");
        GrowthMath.Steps full = new GrowthMath.Steps(48, 12, 12, 12, 12);
        assertNull(GrowthMath.next(seed, full, 12));
        assertEquals(49, full.counted().kills());
        // A full set of steps gives an aim bonus of 0.18.
        assertEquals(0.18, GrowthMath.aimBonus(full), 1e-9);
    }

    @Test
    void thePackFollowsTheLadderAndNeverCutsAFilledRow() {
        // Observed results: 20 as the last argument lifts the answer from 2 to 3, -1 leaves it at
        // 2, and (2, 4, 0) gives 4.
        assertEquals(3, KinshipConfig.fittedRows(6, 2, 20));
        assertEquals(2, KinshipConfig.fittedRows(6, 2, -1));
        assertEquals(4, KinshipConfig.fittedRows(2, 4, 0));
        // The key "x" is not a number and does not yield 5; power 71 reaches the 60 rung and gets
        // 2 rows.
        assertEquals(2, KinshipConfig.rowsFor(KinshipConfig.parseThresholds(java.util.Map.of("0", 1, "60", 2, "x", 5)), 71));
    }

    @Test
    void theTruceAndFriendlyFire() {
        // The flag picks the first length, otherwise the second is used; a negative length comes
        // out as 0.
        assertEquals(40, Truce.hushTicks(true, 40, 1200));
        assertEquals(1200, Truce.hushTicks(false, 40, 1200));
        assertEquals(0, Truce.hushTicks(false, 40, -5));
        // Hushed is strict: tick 99 against 100 is hushed, and 100 is not.
        assertTrue(Truce.hushed(99, 100));
        assertFalse(Truce.hushed(100, 100));
        // The stop word matches after trimming and regardless of case, with one trailing mark
        // allowed and in Cyrillic as well; a doubled mark fails.
        assertTrue(StopWord.isStop(" Stop! "));
        assertTrue(StopWord.isStop("СТОП."));
        assertFalse(StopWord.isStop("stop!!"));
        // A hirer is spared with flags (false, true) but not with (true, false), a companion is
        // spared even with (true, false), and a stranger is not spared with both flags false.
        assertTrue(Friendly.spare(Friendly.Bond.HIRER, false, true));
        assertFalse(Friendly.spare(Friendly.Bond.HIRER, true, false));
        assertTrue(Friendly.spare(Friendly.Bond.COMPANION, true, false));
        assertFalse(Friendly.spare(Friendly.Bond.STRANGER, false, false));
        assertTrue(Spared.spare(false, false, false, true, false, true));
        assertFalse(Spared.spare(false, false, true, true, true, false));
        assertTrue(Spared.spare(true, false, false, false, false, false));
    }
}
