// Stand-in for the other mod's FactionLookup, written for this project: every faction named is
// known, and made on first mention.
package net.sevenstars.jalremex.resources.datas.factions;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_1937;
import net.minecraft.class_2960;

public final class FactionLookup {
    private static final Map<class_2960, Faction> FACTIONS = new ConcurrentHashMap<>();

    private FactionLookup() {
    }

    public static Faction getFactionById(class_1937 world, class_2960 id) {
        return id == null ? null : FACTIONS.computeIfAbsent(id, key -> new Faction());
    }
}
