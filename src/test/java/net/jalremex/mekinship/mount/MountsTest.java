/*
 * Plays the mount bond and call through key presses and commands in one shared game, started on
 * first use. Before each test the config is reset to an empty JSON object, any bond is cleared,
 * the player returns to 0 64 0 in the overworld and old messages are drained, so each test sees
 * only its own chat. Horses get a running number in their names because the world and its entities
 * carry over between tests.
 */
package net.jalremex.mekinship.mount;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import net.jalremex.mekinship.Fixtures;
import net.jalremex.mekinship.config.KinshipConfig;
import net.minecraft.class_1496;
import net.minecraft.class_1297;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import standin.Game;

class MountsTest {
    /**
     * Shared by every test and created lazily in start.
     */
    static Game game;
    /**
     * Counts spawned horses so each name stays unique in the shared world.
     */
    static int horses;
    class_3222 me;

    @BeforeEach
    void start() throws Exception {
        if (game == null) game = new Game();
        me = game.player;
        configure("{}");
        me.setAttached(Mounts.BOND, null);
        game.play("tp 0 64 0 overworld");
        me.takeMessages();
    }

    /**
     * Writes the JSON as the whole config file and reloads it, so each call replaces earlier
     * settings rather than adding to them.
     */
    static void configure(String json) throws Exception {
        Files.createDirectories(KinshipConfig.path().getParent());
        Files.writeString(KinshipConfig.path(), json);
        KinshipConfig.reload();
    }

    /** A press of a key, and the client tick that sends it. */
    List<String> key(String key) throws Exception {
        game.play("key " + key);
        // The client tick sends the key, and the messages are read only after it.
        game.clientTick();
        return said();
    }

    /**
     * Drains the player's messages as plain strings, so a second call returns only newer ones.
     */
    List<String> said() {
        return me.takeMessages().stream().map(m -> m.text().getString()).toList();
    }

    class_1496 bonded() throws Exception {
        // Spawns a fresh horse, rides it, bonds with K and checks the bond message, then dismounts
        // so the test starts on foot.
        String name = "Horse" + ++horses;
        game.play("spawn horse " + name);
        game.play("ride " + name);
        assertEquals(List.of("You are now bonded with " + name + "."), key("K"));
        game.play("dismount");
        return (class_1496) game.entity(name);
    }

    @Test
    void theKeysBondTheMountAndCallItBack() throws Exception {
        // Before any bond, R and K each answer with a refusal.
        assertEquals(List.of("You have no bonded mount."), key("R"));
        assertEquals(List.of("Ride a mount to bond with it."), key("K"));
        class_1496 horse = bonded();
        assertEquals(horse.method_5667(), me.getAttached(Mounts.BOND).mount());

        // Moving 40 blocks away makes the call visible, since the horse must end up near the
        // player.
        game.play("tp 40 64 0");
        assertEquals(List.of(horse.method_5476().getString() + " comes to your call."), key("R"));
        assertTrue(horse.method_5858(me) < 25);
        // The call has a cooldown: 181 ticks later 19 ticks remain, shown as 1 second, and 19 more
        // ticks let the call through.
        game.play("tick 181");
        assertEquals(List.of("Your mount is still winded. Call again in 1 seconds."), key("R"));
        game.play("tick 19");
        assertEquals(List.of(horse.method_5476().getString() + " comes to your call."), key("R"));
    }

    @Test
    void aHorseTamedByAnotherPlayerIsNotYours() throws Exception {
        // A second player is put into the world and the server's player list so the horse can be
        // tamed by them.
        class_3222 alex = new class_3222((class_3218) me.method_37908(), "Alex");
        me.method_37908().method_8649(alex);
        game.server.method_3760().method_14571().add(alex);
        game.play("spawn horse Felaróf");
        class_1496 horse = (class_1496) game.entity("Felaróf");
        horse.tameBy(alex);
        game.play("ride Felaróf");
        game.play("/mekinship bond");
        assertEquals(List.of("This mount belongs to someone else."), said());
        assertNull(me.getAttached(Mounts.BOND));
        // With that owner removed and discarded, the mount is still refused.
        game.server.method_3760().method_14571().remove(alex);
        alex.method_31472();
        game.play("/mekinship bond");
        assertEquals(List.of("This mount belongs to someone else."), said(), "nor while its owner is away");
        game.play("dismount");
    }

    @Test
    void whileBondedTheMountIsWatchedAndRisesWithItsNameAndGearWhenItFalls() throws Exception {
        class_1496 horse = bonded();
        horse.saddle = Fixtures.stack("saddle", 1);
        horse.armour = Fixtures.stack("iron_horse_armor", 1);
        // After the horse is moved and 101 ticks pass, its x of 20 shows up in the bond's
        // last-seen record.
        horse.method_5814(20, 64, 5);
        game.play("tick 101");
        assertTrue(me.getAttached(Mounts.BOND).lastSeen().get().comp_2208().method_10263() == 20, "its place is noted");
        // Forty damage fells it, and the bond is marked fallen.
        game.play("hit me " + horse.method_5476().getString() + " 40");
        assertEquals(List.of(horse.method_5476().getString() + " has fallen."), said());
        assertTrue(me.getAttached(Mounts.BOND).fallen());

        // After 200 ticks the call raises an entity under the bonded id with the same name, saddle
        // and armour, close to the player.
        game.play("tick 200");
        game.play("/mekinship call");
        assertEquals(List.of(horse.method_5476().getString() + " answers your call once more."), said());
        class_1297 raised = me.method_37908().method_66347(me.getAttached(Mounts.BOND).mount());
        assertTrue(raised instanceof class_1496 again && again.saddle.toString().equals("1 minecraft:saddle")
                && again.armour.toString().equals("1 minecraft:iron_horse_armor") && again.method_6727());
        assertEquals(horse.method_5476().getString(), raised.method_5476().getString());
        assertTrue(raised.method_5858(me) < 25);
    }

    @Test
    void withoutRevivingTheFallenStayFallen() throws Exception {
        // With revival off, a fallen mount answers R with a final refusal.
        configure("{\"mountReviveFallen\": false}");
        class_1496 horse = bonded();
        game.play("tick 101");
        game.play("hit me " + horse.method_5476().getString() + " 40");
        said();
        game.play("tick 200");
        assertEquals(List.of("Your mount has fallen and will not come back."), key("R"));
    }

    @Test
    void aCallReachesIntoTheOtherWorldOnlyWhenAllowed() throws Exception {
        class_1496 horse = bonded();
        game.play("tick 101");
        game.play("tp 0 64 0 the_nether");
        // When cross-world calls are switched off after the player reaches the nether, the call is
        // refused and the horse stays in the other world.
        configure("{\"mountCallAcrossWorlds\": false}");
        assertEquals(List.of("Your mount is in another world."), key("R"));
        assertFalse(horse.method_37908() == me.method_37908());
        // With the default config restored and 200 ticks waited, the call brings the horse into
        // the player's world.
        configure("{}");
        game.play("tick 200");
        assertEquals(List.of(horse.method_5476().getString() + " comes to your call."), key("R"));
        assertTrue(me.method_37908().method_66347(horse.method_5667()) instanceof class_1496);
    }

    @Test
    void switchedOffMountsCannotBeBondedOrCalled() throws Exception {
        // With callable mounts off, K and R say nothing and no bond is made.
        configure("{\"callableMounts\": false}");
        game.play("spawn horse Shadow");
        game.play("ride Shadow");
        assertEquals(List.of(), key("K"));
        assertEquals(List.of(), key("R"));
        assertNull(me.getAttached(Mounts.BOND));
        game.play("dismount");
    }
}
