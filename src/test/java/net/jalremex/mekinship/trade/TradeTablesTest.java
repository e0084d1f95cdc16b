/*
 * Loads trade tables from JSON written into a temporary data folder and checks which lines survive
 * and which table an NPC gets. info builds an NPC description whose ranks and name come from the
 * type, with a UUID derived from the type's bytes, so the same type always yields the same id.
 * load runs the reload step over that folder as a resource source.
 */
package net.jalremex.mekinship.trade;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.UUID;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.jalremex.mekinship.bridge.NpcInfo;
import net.jalremex.mekinship.bridge.NpcRanks;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3300;

class TradeTablesTest {

    static NpcInfo info(String type, String faction) {
        class_2960 typeId = class_2960.method_60655("middle-earth", type);
        return new NpcInfo(UUID.nameUUIDFromBytes(type.getBytes()), class_2960.method_60655("middle-earth", faction),
                class_2561.method_43470(faction), class_2960.method_60655("middle-earth", "human"),
                NpcRanks.of(typeId), class_2561.method_43470(type), typeId);
    }

    static void load(Path root) {
        new TradeTables().method_14491(class_3300.ofFolders(List.of(root.resolve("data"))));
    }

    @Test
    void reloadKeepsSaneLinesAndPicksTheMostSpecificTable(@TempDir Path root) throws Exception {
        Path dir = Files.createDirectories(root.resolve("data/mekinship/kinship_trades"));
        // Of these three lines only bread survives, since apple has a price of 0 and unobtainium
        // is not a known item.
        Files.writeString(dir.resolve("minas_tirith_soldier.json"), """
                {"offers": [
                  {"item": "minecraft:bread", "price": 2},
                  {"item": "minecraft:apple", "price": 0},
                  {"item": "minecraft:unobtainium", "price": 5}
                ]}""");
        Files.writeString(dir.resolve("gondor.soldier.json"), "{\"offers\": [{\"item\": \"minecraft:apple\", \"price\": 1}]}");
        Files.writeString(dir.resolve("default.soldier.json"), "{\"offers\": [{\"item\": \"minecraft:cooked_beef\", \"price\": 4}]}");
        // A file without offers is not loaded, which is why the count is 3.
        Files.writeString(dir.resolve("broken.json"), "{\"prosperity_bonus\": 1}");
        load(root);

        assertEquals(3, TradeTables.loadedCount());
        // Lookup as seen here: an exact type file wins, gondor.archer has no file and gets
        // gondor.soldier, rohan.soldier falls back to default.soldier, and rohan.peasant matches
        // nothing and gets EMPTY.
        assertEquals(List.of("minecraft:bread"), items(TradeTables.forNpc(info("minas_tirith_soldier", "gondor"))));
        assertEquals(List.of("minecraft:apple"), items(TradeTables.forNpc(info("gondor.archer", "gondor"))));
        assertEquals(List.of("minecraft:cooked_beef"), items(TradeTables.forNpc(info("rohan.soldier", "rohan"))));
        assertEquals(TradeTable.EMPTY, TradeTables.forNpc(info("rohan.peasant", "rohan")));
    }

    /**
     * Item ids of a table as strings, in offer order.
     */
    static List<String> items(TradeTable table) {
        return table.offers().stream().map(o -> o.item().toString()).toList();
    }
}
