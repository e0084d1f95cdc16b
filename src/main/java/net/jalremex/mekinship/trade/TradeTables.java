package net.jalremex.mekinship.trade;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.mojang.serialization.JsonOps;

import java.io.BufferedReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.stream.Collectors;

import net.fabricmc.fabric.api.resource.SimpleSynchronousResourceReloadListener;
import net.jalremex.mekinship.MeKinshipMod;
import net.jalremex.mekinship.bridge.NpcInfo;
import net.minecraft.class_2960;
import net.minecraft.class_3298;
import net.minecraft.class_3300;
import net.minecraft.class_7654;
import net.minecraft.class_7923;
import net.sevenstars.jalremex.resources.datas.common.NpcRank;

/**
 * Loads {@code data/<namespace>/kinship_trades/<key>.json} as a data pack.
 *
 * <p>A table is picked by what the trader is, most specific first:
 *
 * <ol>
 *   <li>{@code <npc type>} — this exact kind of NPC.</li>
 *   <li>{@code <faction>.<rank>} — this folk at this rank.</li>
 *   <li>{@code default.<rank>} — the fallback. No rank counts as {@code civilian}.</li>
 * </ol>
 *
 * <p>A table with no usable offers is skipped for the next key; when none is left the trader
 * stocks nothing ({@link TradeTable#EMPTY}).
 */
public class TradeTables implements SimpleSynchronousResourceReloadListener {

    public static final String DIRECTORY = "kinship_trades";

    private static final class_2960 LISTENER_ID =
            class_2960.method_60655("mekinship", "trade_tables");

    /** Finds the JSON files under {@link #DIRECTORY}. */
    private static final class_7654 FINDER =
            class_7654.method_45114(DIRECTORY);

    /** Path — minus the {@code data/<namespace>/kinship_trades/} folder and the {@code .json}
     * extension — → table. Swapped in whole on every reload so a mid-flight read never sees a half-built map. */
    private static Map<String, TradeTable> tables = Map.of();

    @Override
    public class_2960 getFabricId() {
        return LISTENER_ID;
    }

    @Override
    public void method_14491(class_3300 manager) {
        // Built in a local map and published at the end, so a read never sees a half-filled map.
        Map<String, TradeTable> loaded = new HashMap<>();
        int dropped = 0;

        for (Map.Entry<class_2960, class_3298> entry : FINDER.method_45113(manager).entrySet()) {
            // faction_citizen.json -> faction_citizen
            String key = FINDER.method_45115(entry.getKey()).method_12832();

            try (BufferedReader reader = entry.getValue().method_43039()) {
                JsonElement json = JsonParser.parseReader(reader);
                // getOrThrow sends a malformed file to the catch. Its key stays absent and the
                // lookup falls through to the next key.
                TradeTable parsed = TradeTable.CODEC.parse(JsonOps.INSTANCE, json)
                        .getOrThrow(IllegalArgumentException::new);

                List<TradeOffer> kept = new ArrayList<>(parsed.offers().size());
                for (TradeOffer offer : parsed.offers()) {
                    // Range checks come before the registry lookup.
                    if (!offer.isSane()) {
                        MeKinshipMod.LOGGER.warn("Trade table {}: dropping nonsensical offer {}", key, offer);
                        dropped++;
                        continue;
                    }
                    // Unknown items are dropped. A line marked optional is dropped without a
                    // warning but is still counted as skipped.
                    if (class_7923.field_41178.method_17966(offer.item()).isEmpty()) {
                        if (!offer.optional()) {
                            MeKinshipMod.LOGGER.warn("Trade table {}: no such item {}", key, offer.item());
                        }
                        dropped++;
                        continue;
                    }
                    kept.add(offer);
                }
                // The table is stored even if every offer was dropped; forKeys then passes over it
                // as empty.
                loaded.put(key, parsed.withOffers(List.copyOf(kept)));
            } catch (Exception e) {
                // One unreadable file does not stop the others from loading. Only the exception
                // message is logged.
                MeKinshipMod.LOGGER.error("Could not read trade table {}: {}", key, e.getMessage());
            }
        }

        // The stored map is replaced in one assignment with an immutable copy.
        tables = Map.copyOf(loaded);

        MeKinshipMod.LOGGER.info("Loaded {} trade tables{}: {}",
                tables.size(),
                dropped == 0 ? "" : " (" + dropped + " offers skipped)",
                tables.keySet().stream().sorted().collect(Collectors.joining(", ")));
    }

    /**
     * The catalogue this trader stocks from: the first non-empty table among its
     * {@link #lookupKeys}, or {@link TradeTable#EMPTY}.
     */
    public static TradeTable forNpc(NpcInfo npc) {
        // A null trader stocks nothing.
        if (npc == null) {
            return TradeTable.EMPTY;
        }
        return forKeys(
                lookupKeys(
                        npc.npcTypeId() == null ? null : npc.npcTypeId().method_12832(),
                        npc.factionId().method_12832(),
                        npc.rank()));
    }

    /** The ordered table keys a trader answers to; the first non-empty table wins. */
    public static List<String> lookupKeys(String specificTypePath, String factionPath, NpcRank rank) {
        List<String> keys = new ArrayList<>(3);
        // A missing or empty type path adds no key.
        if (specificTypePath != null && !specificTypePath.isEmpty()) {
            keys.add(specificTypePath);
        }
        String tier = rankKey(rank);
        if (factionPath != null && !factionPath.isEmpty()) {
            keys.add(factionPath + "." + tier);
        }
        // The default key always comes last, so the list is never empty.
        keys.add("default." + tier);
        return keys;
    }

    /** The first non-empty table among lookup keys (see {@link #lookupKeys}), or empty. */
    public static TradeTable forKeys(List<String> keys) {
        // List order is the priority order; an empty table counts as a miss.
        for (String key : keys) {
            TradeTable table = tables.get(key);
            if (table != null && !table.isEmpty()) {
                return table;
            }
        }
        return TradeTable.EMPTY;
    }

    /** How many tables are loaded. */
    public static int loadedCount() {
        return tables.size();
    }

    /** Install tables directly — unit tests only; bypasses the reload listener. */
    static void setTablesForTesting(Map<String, TradeTable> replacement) {
        tables = Map.copyOf(replacement);
    }

    /** The key a rank goes by: its lower-cased name, or {@code civilian} with no rank. */
    public static String rankKey(NpcRank rank) {
        // Locale.ROOT keeps the key independent of the server's default locale.
        return rank == null ? "civilian" : rank.name().toLowerCase(Locale.ROOT);
    }
}
