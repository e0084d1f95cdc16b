package net.jalremex.mekinship.bridge;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.class_2960;
import net.sevenstars.jalremex.resources.datas.common.NpcRank;

/**
 * NPC type → {@link NpcRank}, by lookup table with a name-based fallback. Ranks are read off
 * the <i>type path</i>, never off the localised display name.
 */
public final class NpcRanks {

    /**
     * Keyed by type path, without namespace. This must stay declared above the static block,
     * because static initialisers run in source order and the block writes to this map.
     */
    private static final Map<String, NpcRank> EXPLICIT = new HashMap<>();

    /**
     * Tier judgement for a type path with no explicit entry, matched against its path's tail.
     * Checked <i>in order</i>; the first matching fragment wins.
     */
    private static final Object[][] HEURISTIC = {
            {NpcRank.LEADER, new String[]{"leader", "lord", "commander", "chieftain", "chief", "marshal", "captain", "sergeant"}},
            {NpcRank.KNIGHT, new String[]{"knight", "elite", "champion", "berserker"}},
            {NpcRank.VETERAN, new String[]{"veteran", "guard", "warden", "sentinel", "brute"}},
            {NpcRank.SOLDIER, new String[]{"soldier", "warrior", "archer", "lancer", "rider", "spearman", "mercenary"}},
            {NpcRank.MILITIA, new String[]{"militia", "hunter", "scout", "ranger", "thief", "thug"}},
            {NpcRank.CIVILIAN, new String[]{"peasant", "civilian", "miner", "artisan", "worker", "gatherer", "snaga"}},
    };

    private NpcRanks() {}

    // Explicit ranks for known NPC types.
    static {
        // Dale.
        put("dale.peasant", NpcRank.CIVILIAN);
        put("dale.militia", NpcRank.MILITIA);
        put("dale.soldier", NpcRank.SOLDIER);
        put("dale.archer", NpcRank.SOLDIER);
        put("dale.veteran", NpcRank.VETERAN);
        put("dale.knight", NpcRank.KNIGHT);
        put("dale.elite_archer", NpcRank.KNIGHT);
        put("dale.sergeant", NpcRank.LEADER);

        // Gondor.
        put("gondor.peasant", NpcRank.CIVILIAN);
        put("gondor.militia", NpcRank.MILITIA);
        put("gondor.soldier", NpcRank.SOLDIER);
        put("gondor.veteran", NpcRank.VETERAN);
        put("gondor.citadel_guard", NpcRank.VETERAN);
        put("gondor.fountain_guard", NpcRank.VETERAN);
        put("gondor.king_guard", NpcRank.VETERAN);
        put("gondor.knight", NpcRank.KNIGHT);
        put("gondor.leader", NpcRank.LEADER);

        // Erebor's longbeards.
        put("longbeards.erebor.peasant", NpcRank.CIVILIAN);
        put("longbeards.erebor.miner", NpcRank.CIVILIAN);
        put("longbeards.erebor.militia", NpcRank.MILITIA);
        put("longbeards.erebor.soldier", NpcRank.SOLDIER);
        put("longbeards.erebor.archer", NpcRank.SOLDIER);
        put("longbeards.erebor.veteran", NpcRank.VETERAN);
        put("longbeards.erebor.gatewarden", NpcRank.VETERAN);
        put("longbeards.erebor.elite", NpcRank.KNIGHT);
        put("longbeards.erebor.leader", NpcRank.LEADER);

        // Lothlorien.
        put("lothlorien.civilian", NpcRank.CIVILIAN);
        put("lothlorien.sentinel", NpcRank.MILITIA);
        put("lothlorien.ranger", NpcRank.MILITIA);
        put("lothlorien.warrior", NpcRank.SOLDIER);
        put("lothlorien.guard", NpcRank.VETERAN);
        put("lothlorien.egladil_sentinel", NpcRank.VETERAN);
        put("lothlorien.knight", NpcRank.KNIGHT);
        put("lothlorien.lord", NpcRank.LEADER);
        put("lothlorien.egladil_commander", NpcRank.LEADER);

        // Rohan.
        put("rohan.peasant", NpcRank.CIVILIAN);
        put("rohan.militia", NpcRank.MILITIA);
        put("rohan.soldier", NpcRank.SOLDIER);
        put("rohan.royal_guard", NpcRank.VETERAN);
        put("rohan.knight", NpcRank.KNIGHT);
        put("rohan.horse_lord", NpcRank.LEADER);
        put("rohan.eorling_marshal", NpcRank.LEADER);

        // The Shire.
        put("shire.peasant", NpcRank.CIVILIAN);
        put("shire.militia", NpcRank.MILITIA);
        // No fragment matches shirriff, so without this entry it would fall back to CIVILIAN.
        put("shire.shirriff", NpcRank.SOLDIER);

        // Woodland Realm.
        put("woodland_realm.artisan", NpcRank.CIVILIAN);
        put("woodland_realm.ranger", NpcRank.MILITIA);
        put("woodland_realm.hunter", NpcRank.MILITIA);
        put("woodland_realm.warrior", NpcRank.SOLDIER);
        put("woodland_realm.lancer", NpcRank.SOLDIER);
        put("woodland_realm.sentinel", NpcRank.VETERAN);
        // nightshade matches no fragment. This entry is what lifts it above CIVILIAN.
        put("woodland_realm.nightshade", NpcRank.VETERAN);
        put("woodland_realm.warden_of_the_glade", NpcRank.VETERAN);
        // The fallback would make this VETERAN through guard. The table makes it KNIGHT.
        put("woodland_realm.elven_kings_guard", NpcRank.KNIGHT);
        put("woodland_realm.commander", NpcRank.LEADER);
    }

    private static void put(String path, NpcRank rank) {
        // A repeated path overwrites the earlier entry, so the last put wins.
        EXPLICIT.put(path, rank);
    }

    /** Rank for an NPC type identifier; {@link NpcRank#CIVILIAN} when the type is unknown or absent. */
    public static NpcRank of(class_2960 npcTypeId) {
        // The namespace is ignored. Only the path is looked up.
        return npcTypeId == null ? NpcRank.CIVILIAN : byPath(npcTypeId.method_12832());
    }

    /** Rank for a bare type path; unknown types fall back to their name, else {@link NpcRank#CIVILIAN}. */
    public static NpcRank byPath(String path) {
        // The null guard is needed because the fallback below calls lastIndexOf on the path.
        if (path == null || path.isEmpty()) return NpcRank.CIVILIAN;
        NpcRank known = EXPLICIT.get(path);
        // The table overrides the name rule. For example, lothlorien.sentinel is MILITIA, though
        // sentinel alone would give VETERAN.
        if (known != null) return known;

        // Unknown type: judge by the last path segment, else civilian.
        String tail = path.substring(path.lastIndexOf('.') + 1);
        // With no dot, lastIndexOf gives -1 and tail is the whole path. Rows are tried top to
        // bottom, so an unlisted dale.guard_captain has tail guard_captain and becomes LEADER, not
        // VETERAN.
        for (Object[] rule : HEURISTIC) {
            for (String fragment : (String[]) rule[1]) {
                // This is a substring test, so vanguard matches guard and counts as VETERAN.
                if (tail.contains(fragment)) return (NpcRank) rule[0];
            }
        }
        // This is also the result for an empty tail, such as a path ending in a dot.
        return NpcRank.CIVILIAN;
    }

    /** Whether {@code path} is in the explicit table. */
    public static boolean isKnown(String path) {
        // Exact path only. byPath can still give a rank above CIVILIAN for a path this returns
        // false for.
        return EXPLICIT.containsKey(path);
    }
}
