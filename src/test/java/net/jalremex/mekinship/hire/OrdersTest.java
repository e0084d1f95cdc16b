/*
 * Drives hire orders through the trade menu of a hired NPC and checks that each accepted button
 * lands both in the NPC's contract and in the hirer's crew entry. The tests share one static
 * fixture, built once from a config whose pack ladder gives one row from power 0 and two rows from
 * power 60. Each test ends by releasing or dismissing its hireling so the next one starts without
 * it. The settle test also removes its spilled entities before its second pass.
 */
package net.jalremex.mekinship.hire;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Optional;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import net.jalremex.mekinship.Fixtures;
import net.jalremex.mekinship.screen.KinshipTradeScreenHandler;
import net.jalremex.mekinship.screen.TradeButtons;
import net.minecraft.class_1304;
import net.minecraft.class_1542;
import net.minecraft.class_1735;
import net.minecraft.class_2338;
import net.sevenstars.jalremex.entity.npcs.NpcEntity;

class OrdersTest {
    static Field f;

    @BeforeAll
    static void start() throws Exception {
        // The pack test relies on this ladder: power 71 reaches the 60 rung and gets two rows, not
        // one.
        f = new Field("{\"packRowsByPower\": {\"0\": 1, \"60\": 2}}");
    }

    @Test
    void ordersChangeTheContractAndTheCrew() throws Exception {
        NpcEntity npc = f.hired(2);
        KinshipTradeScreenHandler menu = f.talk(npc);
        // Each button returns true only when the order is accepted; a follow of 7 stays within the
        // limit of 10 that RulesTest checks.
        assertTrue(menu.method_7604(f.me, TradeButtons.keep(7)));
        assertTrue(menu.method_7604(f.me, TradeButtons.food(true)));
        assertTrue(menu.method_7604(f.me, TradeButtons.beacon(true)));
        assertTrue(menu.method_7604(f.me, TradeButtons.stance(Stance.HOLD.ordinal())));
        HireContract contract = Hire.contractOf(npc);
        assertEquals(7, contract.follow());
        assertTrue(contract.mayEat() && contract.beacon());
        assertEquals(Stance.HOLD, contract.stance());
        // Ordering HOLD fixes a post at this block, and the crew's copy of the member shows the
        // same stance in lowercase.
        assertEquals(Optional.of(new class_2338(2, 64, 0)), contract.post());
        assertEquals("hold", Hire.crewOf(f.me).members().get(0).stance());
        assertTrue(menu.method_7604(f.me, TradeButtons.stance(Stance.FOLLOW.ordinal())));
        // Switching back to FOLLOW clears the post again.
        assertEquals(Optional.empty(), Hire.contractOf(npc).post());

        // The end tick is read before paying so the extension can be checked as an exact sum:
        // hiring 3 more pushes it 3 × 24,000 = 72,000 ticks later on both the contract and the
        // crew entry.
        long end = contract.endTick();
        // The gold is given so the purse can pay for the extension.
        f.game.play("give middle-earth:gold_coin 64");
        assertTrue(menu.method_7604(f.me, TradeButtons.hire(3)));
        assertEquals(end + 3 * 24_000L, Hire.contractOf(npc).endTick());
        assertEquals(end + 3 * 24_000L, Hire.crewOf(f.me).members().get(0).endTick());
        // Here release ends the contract at once and drops the member from the crew, unlike the
        // filled-pack case below.
        assertTrue(menu.method_7604(f.me, TradeButtons.RELEASE));
        assertNull(Hire.contractOf(npc));
        assertTrue(Hire.crewOf(f.me).members().isEmpty());
        f.empty();
    }

    @Test
    void releasingWithAFullPackAsksToSettle() throws Exception {
        // Each pass uses a fresh hireling: drop spills the pack's bread into the world and empties
        // the pack, while keep spills nothing and leaves the pack filled.
        for (boolean drop : new boolean[] {true, false}) {
            NpcEntity npc = f.hired(2);
            // The first list holds three bread and the second a bow and an iron sword; only the
            // bread is looked for among the spilled entities.
            npc.setAttached(HirelingPack.PACK, new HirelingPack.PackData(1, List.of(Fixtures.stack("bread", 3)),
                    List.of(Fixtures.stack("bow", 1), Fixtures.stack("iron_sword", 1))));
            KinshipTradeScreenHandler menu = f.talk(npc);
            assertTrue(menu.method_7604(f.me, TradeButtons.RELEASE));
            // A filled pack turns release into two steps: the hirer is told to come and settle,
            // and the contract stays, marked settling, until a settle button is pressed.
            assertEquals(List.of(npc.method_5476().getString() + " leaves your service. Come and settle his pack."), f.said());
            assertTrue(Hire.contractOf(npc).settling());
            assertTrue(menu.method_7604(f.me, drop ? TradeButtons.SETTLE_DROP : TradeButtons.SETTLE_KEEP));
            assertNull(Hire.contractOf(npc));
            boolean spilled = f.game.player.method_37908().entities().stream()
                    .anyMatch(e -> e instanceof class_1542 item && item.stack().toString().equals("3 minecraft:bread"));
            assertEquals(drop, spilled);
            assertEquals(drop, HirelingPack.isEmpty(npc));
            // Spilled entities are discarded so the second pass does not see the first pass's
            // bread.
            f.game.player.method_37908().entities().stream().filter(e -> e instanceof class_1542).forEach(e -> e.method_31472());
        }
    }

    @Test
    void thePackIsSizedByPowerAndItsKitIsWorn() throws Exception {
        NpcEntity npc = f.hired(2);
        f.game.play("give iron_axe 1");
        f.game.play("give bread 5");
        assertTrue(f.talk(npc).method_7604(f.me, TradeButtons.PACK));
        // Pressing PACK replaces the player's open handler with the pack menu; follow is called
        // before the client screen is read.
        PackScreenHandler pack = (PackScreenHandler) f.me.field_7512;
        f.game.follow();
        assertEquals(2, pack.rows(), "power 71 takes the 60 rung");
        // Slot count: the gear slots first, then two rows of nine pack slots, then the player's 36
        // inventory slots.
        assertEquals(PackGear.SIZE + 2 * 9 + 36, pack.field_7761.size());
        assertEquals("net.jalremex.mekinship.client.screen.PackScreen", f.game.screen().getClass().getName());

        int axe = slotOf(pack, "iron_axe"), bread = slotOf(pack, "bread");
        class_1735 weapon = pack.field_7761.get(PackGear.WEAPON);
        // The weapon gear slot refuses food.
        assertFalse(weapon.method_7680(Fixtures.stack("bread", 1)));
        // Moving the bread slot's stack with this call lands all five loaves in the first pack
        // slot, at index PackGear.SIZE, right after the gear.
        pack.method_7601(f.me, bread);
        assertEquals("5 minecraft:bread", pack.field_7761.get(PackGear.SIZE).method_7677().toString());
        // Placing the axe straight into the weapon slot and clearing its source shows up in the
        // NPC's equipment at once, before the menu is closed.
        weapon.method_7673(pack.field_7761.get(axe).method_7677());
        pack.field_7761.get(axe).method_7673(net.minecraft.class_1799.field_8037);
        assertEquals("1 minecraft:iron_axe", npc.method_6118(class_1304.field_6173).toString());
        assertTrue(HirelingPack.hasMeal(npc));
        // Closing the menu writes the pack back to the NPC's attachment, with its two rows and the
        // bread as the first stack.
        f.me.method_7346();
        assertEquals(2, npc.getAttached(HirelingPack.PACK).rows());
        assertEquals("5 minecraft:bread", npc.getAttached(HirelingPack.PACK).stacks().get(0).toString());
        HireService.dismiss(npc, f.me);
        f.empty();
    }

    /**
     * Returns the first slot at or after the gear whose stack text ends in ":" plus the item path,
     * so "1 minecraft:iron_axe" matches iron_axe; it throws if nothing matches.
     */
    static int slotOf(PackScreenHandler pack, String item) {
        for (int i = PackGear.SIZE; i < pack.field_7761.size(); i++) {
            if (pack.field_7761.get(i).method_7677().toString().endsWith(":" + item)) return i;
        }
        throw new AssertionError(item);
    }
}
