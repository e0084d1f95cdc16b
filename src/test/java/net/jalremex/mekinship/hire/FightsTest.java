/*
 * Follows hired Gondor soldiers in combat, with one Field on an empty config shared by the four
 * tests. It checks whom a hireling targets when the hirer strikes or is struck, what he leaves
 * alone, standing down by chat and by command, blows that do no harm, death spilling his pack, and
 * being brought across when the hirer changes world. Each test dismisses whom it hired, so the
 * crew starts empty for the next.
 */
package net.jalremex.mekinship.hire;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import net.jalremex.mekinship.Fixtures;
import net.minecraft.class_1282;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1542;
import net.minecraft.class_3218;
import net.sevenstars.jalremex.entity.npcs.NpcEntity;

class FightsTest {
    static Field f;

    @BeforeAll
    static void start() throws Exception {
        f = new Field("{}");
    }

    /**
     * Spawns through a Game command, then looks the entity up by the given name.
     */
    class_1309 spawn(String what, String name) throws Exception {
        f.game.play("spawn " + what + " " + name);
        return (class_1309) f.game.entity(name);
    }

    @Test
    void heTakesUpHisHirersQuarrelsAndFoesInSightButSparesHisOwn() throws Exception {
        NpcEntity npc = f.hired(2);
        f.ticks(100);
        f.me.field_6012 = 0; // as one who has just joined a world that has run a while
        class_1309 cow = spawn("cow", "Daisy");
        // The player strikes the cow, and one tick later the hireling must be targeting it.
        f.game.play("hit me Daisy 1");
        f.ticks(1);
        assertSame(cow, npc.method_5968(), "whom the hirer strikes");
        // 200 ticks give him time to kill the cow. The kill sends a message containing "grew" and
        // is counted in Growth.
        f.ticks(200);
        assertFalse(cow.method_5805());
        assertTrue(f.said().get(0).contains("grew"), "a kill grows him");
        assertEquals(1, Growth.of(npc).kills());

        class_1309 wild = spawn("horse", "Wild");
        f.game.play("hit Wild me 2");
        f.ticks(1);
        assertSame(wild, npc.method_5968(), "who strikes the hirer");
        // Wild is cleared away before the next case, so it cannot remain his target.
        wild.method_31472();
        f.ticks(2);

        class_1309 horse = spawn("horse", "Brego");
        // Riding and dismounting Brego makes it the player's own horse by the assertion's message,
        // so a blow on it must not set a target, and the creeper nearby must also be left alone.
        f.game.play("ride Brego");
        f.game.play("dismount");
        class_1309 creeper = spawn("creeper", "Creep");
        f.game.play("hit me Brego 1");
        f.ticks(30);
        assertNull(npc.method_5968(), "his own horse and a creeper are left alone");
        assertTrue(horse.method_5805() && creeper.method_5805());

        class_1309 warg = spawn("warg", "Snarl");
        // No blow is struck: twelve ticks with a warg in sight are enough for him to target it.
        f.ticks(12);
        assertSame(warg, npc.method_5968(), "a warg in sight");
        // The spoken "stop" clears the target and reports one crew member standing down.
        // /mekinship stop, sent afterwards while he has no target, still reports 1.
        f.game.play("say stop");
        assertNull(npc.method_5968());
        assertEquals(List.of("1 of your crew stood down."), f.said());
        f.game.play("/mekinship stop");
        assertEquals(List.of("1 of your crew stood down."), f.said());
        warg.method_31472();
        HireService.dismiss(npc, f.me);
    }

    @Test
    void blowsFromTheHirerOrACrewMateDoNoHarm() throws Exception {
        NpcEntity one = f.hired(2), two = f.hired(2);
        class_3218 world = (class_3218) one.method_37908();
        // Damage from the hirer or from a crew mate returns false. Damage from a class_1282 built
        // with null and false returns true.
        assertFalse(one.damage(world, class_1282.mob(f.me), 5));
        assertFalse(one.damage(world, class_1282.mob(two), 5));
        assertTrue(one.damage(world, new class_1282(null, false), 5));
        HireService.dismiss(one, f.me);
        HireService.dismiss(two, f.me);
    }

    @Test
    void aFallenHirelingLeavesTheCrewAndSpillsHisPack() throws Exception {
        NpcEntity npc = f.hired(2);
        // Fills his pack with 2 bread, plus a bow and an empty entry in the second list. Both the
        // bread and the bow must be dropped as class_1542 entities when he dies.
        npc.setAttached(HirelingPack.PACK, new HirelingPack.PackData(1, List.of(Fixtures.stack("bread", 2)),
                List.of(Fixtures.stack("bow", 1), net.minecraft.class_1799.field_8037)));
        class_1309 troll = spawn("troll", "Bert");
        // 40 damage from the troll must kill him, empty the crew and report "... has fallen.".
        npc.damage((class_3218) npc.method_37908(), class_1282.mob(troll), 40);
        assertFalse(npc.method_5805());
        assertEquals(List.of(npc.method_5476().getString() + " has fallen."), f.said());
        assertTrue(Hire.crewOf(f.me).members().isEmpty());
        List<String> spilled = f.me.method_37908().entities().stream().filter(e -> e instanceof class_1542)
                .map(e -> ((class_1542) e).stack().toString()).toList();
        assertTrue(spilled.containsAll(List.of("2 minecraft:bread", "1 minecraft:bow")), spilled.toString());
        // The dropped items and the troll are cleared so later tests in the shared world do not
        // find them.
        f.me.method_37908().entities().stream().filter(e -> e instanceof class_1542).forEach(class_1297::method_31472);
        troll.method_31472();
    }

    @Test
    void aFollowerLeftInTheOtherWorldIsBroughtToHisHirer() throws Exception {
        NpcEntity npc = f.hired(2);
        // 41 ticks pass before and after the move to the nether. After the second wait he must be
        // found in the player's new world, with method_5858 to the player below 25, and a "caught
        // up" message.
        f.ticks(41);
        f.game.play("tp 0 64 0 the_nether");
        f.ticks(41);
        // The dismissal below uses this found entity rather than npc.
        var moved = f.me.method_37908().method_66347(npc.method_5667());
        assertTrue(moved != null && moved.method_5858(f.me) < 25);
        assertEquals(List.of(npc.method_5476().getString() + " has caught up with you."), f.said());
        f.game.play("tp 0 64 0 overworld");
        HireService.dismiss((NpcEntity) moved, f.me);
    }
}
