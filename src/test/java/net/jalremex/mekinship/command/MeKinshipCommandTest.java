/*
 * Drives /mekinship through Game.play and checks the chat lines it sends back. It covers the
 * prowess listing, crew and stop with nobody hired, editing and reloading the pack-size ladder
 * stored at KinshipConfig.path(), a trailing comma in the deny list, /reload of trade and wealth
 * tables, and the operator check. The config file is deleted once before the shared Game starts,
 * so the tests begin from freshly written defaults. Tests that edit the ladder finish with pack
 * reset so the others see the defaults.
 */
package net.jalremex.mekinship.command;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import net.jalremex.mekinship.bridge.JalreMexBridge;
import net.jalremex.mekinship.config.KinshipConfig;
import net.jalremex.mekinship.hire.Prowess;
import net.jalremex.mekinship.trade.NpcWares;
import net.jalremex.mekinship.trade.Seeds;
import net.jalremex.mekinship.trade.TradeTables;
import net.jalremex.mekinship.trade.WealthTables;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import standin.Game;

class MeKinshipCommandTest {
    static Game game;

    @BeforeAll
    static void start() throws Exception {
        Files.deleteIfExists(KinshipConfig.path());
        game = new Game();
    }

    /**
     * Plays one line and returns the text of each message the player then holds, in order.
     */
    static List<String> run(String line) throws Exception {
        game.play(line);
        return game.player.takeMessages().stream().map(m -> m.text().getString()).toList();
    }

    @Test
    void prowessListsTheStrongestFirstWithTheWageTheyAsk() throws Exception {
        // Runs before any NPC is spawned, so the listing is empty. Hama and Gamling stay in the
        // shared world after this test.
        assertEquals(List.of("No NPCs nearby."), run("/mekinship prowess"));
        game.play("spawn npc Hama rohan.peasant rohan human");
        game.play("spawn npc Gamling rohan.soldier rohan human");
        List<String> said = run("/mekinship prowess");
        // A header at index 0, then one row per NPC: the soldier Gamling before the peasant Hama,
        // so the stronger one is listed first.
        assertEquals(3, said.size());
        assertTrue(said.get(1).startsWith("rohan.soldier | SOLDIER | 20 | 6.0 | 6.0 | no | 71.0 | "), said.get(1));
        assertTrue(said.get(2).startsWith("rohan.peasant | CIVILIAN"), said.get(2));

        class_1309 gamling = (class_1309) game.entity("Gamling");
        var info = JalreMexBridge.readNpc(gamling, gamling.method_37908()).orElseThrow();
        // The wage column is recomputed from the soldier's power, the prosperity read from his NPC
        // record, and the seed from his UUID. The row must end with that wage split by
        // CoinMath.split into gold, silver and copper, shown as "Xg Ys Zc".
        long wage = Prowess.wagePerDay(Prowess.of(gamling).power(), NpcWares.prosperityOf(info), Seeds.forEntity(info.npcUuid()));
        int[] c = net.jalremex.mekinship.economy.CoinMath.split(wage);
        assertTrue(said.get(1).endsWith(c[0] + "g " + c[1] + "s " + c[2] + "c"), said.get(1));
    }

    @Test
    void crewAndStopWithNobodyHired() throws Exception {
        assertEquals(List.of("No one is serving you."), run("/mekinship crew"));
        assertEquals(List.of("None of your crew is near enough to hear."), run("/mekinship stop"));
    }

    @Test
    void packLadderIsEditedSavedAndReadBack() throws Exception {
        // The default ladder has a single step, power 0 giving 1 row. Slots are rows times 9, so 1
        // row shows 9, 2 rows 18 and 3 rows 27.
        assertEquals(List.of("Pack sizes by power:", "Power 0: 1 rows (9 slots)",
                "Use /mekinship pack set <power> <rows> to change a step."), run("/mekinship pack"));
        assertEquals(List.of("Power 60 now gives 2 rows (18 slots)."), run("/mekinship pack set 60 2"));
        // A set is written to the file at once, keyed by the power as a quoted string.
        assertTrue(Files.readString(KinshipConfig.path()).contains("\"60\": 2"));
        assertEquals(List.of("Removed the step at power 60."), run("/mekinship pack remove 60"));
        // Removing a power with no step reports that instead of failing.
        assertEquals(List.of("There is no step at power 5."), run("/mekinship pack remove 5"));
        // 7 rows is rejected with an exception rather than a chat message.
        assertThrows(IllegalArgumentException.class, () -> run("/mekinship pack set 60 7"));
        assertEquals(List.of("Pack sizes are back to the defaults."), run("/mekinship pack reset"));

        Path file = KinshipConfig.path();
        assertTrue(Files.readString(file).contains("\"_help\""));
        // Adds a power 100 step by editing the file text directly. reload must report success and
        // list the new step after the 0 step.
        Files.writeString(file, Files.readString(file).replace("\"0\": 1", "\"0\": 1, \"100\": 3"));
        assertEquals(List.of("Config reloaded.", "Pack sizes by power:", "Power 0: 1 rows (9 slots)",
                "Power 100: 3 rows (27 slots)", "Use /mekinship pack set <power> <rows> to change a step."),
                run("/mekinship reload"));
        // The reset keeps the hand-added step from reaching other tests that share this file.
        run("/mekinship pack reset");
    }

    @Test
    void aTrailingCommaInTheDenyListIsSkipped() throws Exception {
        // Reloading first makes sure the file exists with its current text before the replace
        // below.
        run("/mekinship reload");
        Path file = KinshipConfig.path();
        // Appends a comma after the enderman entry. The reload still succeeds, and the denied set
        // holds exactly the creeper and enderman ids.
        Files.writeString(file, Files.readString(file).replace("\"minecraft:enderman\"", "\"minecraft:enderman\","));
        assertEquals("Config reloaded.", run("/mekinship reload").get(0));
        assertEquals(Set.of("minecraft:creeper", "minecraft:enderman"), KinshipConfig.get().deniedFoes());
    }

    @Test
    void reloadReadsTheTablesAgain() throws Exception {
        // Six trade tables and two wealth tables are loaded at start, and /reload must leave the
        // same count rather than add to it.
        assertEquals(6, TradeTables.loadedCount());
        assertEquals(2, WealthTables.loadedCount());
        run("/reload");
        assertEquals(6, TradeTables.loadedCount());
        // forKeys takes the keys as a list, nobody.soldier then default.civilian, and bread must
        // be the first trade it returns.
        assertEquals("minecraft:bread", TradeTables.forKeys(List.of("nobody.soldier", "default.civilian")).get(0).item().toString());
    }

    @Test
    void prowessPackAndReloadAskForOperators() {
        class_1657 player = game.player;
        // Executes straight on the dispatcher with a class_2168 built from the player and 0. Both
        // pack and reload must throw IllegalArgumentException for it, so this source is refused.
        assertThrows(IllegalArgumentException.class,
                () -> game.dispatcher.execute("mekinship pack", new net.minecraft.class_2168((net.minecraft.class_3222) player, 0)));
        assertThrows(IllegalArgumentException.class,
                () -> game.dispatcher.execute("mekinship reload", new net.minecraft.class_2168((net.minecraft.class_3222) player, 0)));
    }
}
