package net.jalremex.mekinship.trade;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.mojang.serialization.JsonOps;

import java.io.BufferedReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import net.fabricmc.fabric.api.resource.SimpleSynchronousResourceReloadListener;
import net.jalremex.mekinship.MeKinshipMod;
import net.minecraft.class_2960;
import net.minecraft.class_3298;
import net.minecraft.class_3300;
import net.minecraft.class_7654;

/**
 * Loads coin-wealth tables from {@code data/<namespace>/kinship_wealth/<faction or race>.json}.
 *
 * <p>The lore numbers live in a resource so a value can move without touching Java. The lookup
 * tries the <em>faction</em> first and the race second, and a folk we have no entry for is an
 * ordinary coin-user ({@link RaceWealth#DEFAULT}).
 */
public class WealthTables implements SimpleSynchronousResourceReloadListener {

    public static final String DIRECTORY = "kinship_wealth";

    private static final class_2960 LISTENER_ID =
            class_2960.method_60655("mekinship", "wealth_tables");

    private static final class_7654 FINDER =
            class_7654.method_45114(DIRECTORY);

    /** Path — minus the folder and the {@code .json} extension, i.e. the Middle-earth race/faction id — → wealth. */
    private static Map<String, RaceWealth> races = Map.of();

    @Override
    public class_2960 getFabricId() {
        return LISTENER_ID;
    }

    @Override
    public void method_14491(class_3300 manager) {
        Map<String, RaceWealth> loaded = new HashMap<>();

        for (Map.Entry<class_2960, class_3298> entry : FINDER.method_45113(manager).entrySet()) {
            // The namespace is dropped. Files with the same path in two namespaces share one key,
            // and the later put replaces the earlier.
            String key = FINDER.method_45115(entry.getKey()).method_12832();
            try (BufferedReader reader = entry.getValue().method_43039()) {
                JsonElement json = JsonParser.parseReader(reader);
                RaceWealth parsed = RaceWealth.CODEC.parse(JsonOps.INSTANCE, json)
                        .getOrThrow(IllegalArgumentException::new);
                // Values are clamped once at load, so every lookup returns values in range.
                loaded.put(key, parsed.sane());
            } catch (Exception e) {
                // The key stays absent, so the lookup falls back to the race or to DEFAULT.
                MeKinshipMod.LOGGER.error("Could not read wealth for {}: {}", key, e.getMessage());
            }
        }

        races = Map.copyOf(loaded);

        MeKinshipMod.LOGGER.info("Loaded wealth for {} folk: {}",
                races.size(),
                races.keySet().stream().sorted().collect(Collectors.joining(", ")));
    }

    /**
     * What this NPC's folk is worth in coin: {@code kinship_wealth/<faction>.json} first, then the
     * race's, else {@link RaceWealth#DEFAULT}.
     */
    public static RaceWealth forNpc(class_2960 factionId, class_2960 raceId) {
        if (factionId != null) {
            // Only the path is matched; the faction's namespace is ignored.
            RaceWealth byFaction = races.get(factionId.method_12832());
            if (byFaction != null) {
                return byFaction;
            }
        }
        return raceId == null ? RaceWealth.DEFAULT : races.getOrDefault(raceId.method_12832(), RaceWealth.DEFAULT);
    }

    /** The table keys a folk looks up the wealth of, in order: its faction, then its race. */
    public static List<String> lookupKeys(String factionPath, String racePath) {
        // Unlike forNpc, this names no default key and can return an empty list.
        List<String> keys = new ArrayList<>(2);
        if (factionPath != null && !factionPath.isEmpty()) {
            keys.add(factionPath);
        }
        if (racePath != null && !racePath.isEmpty()) {
            keys.add(racePath);
        }
        return keys;
    }

    /** How many folk tables are loaded. */
    public static int loadedCount() {
        return races.size();
    }
}
