// Stand-in for the other mod's PlayerDataService, written for this project: each player's faction,
// which joining one also marks as onboarded.
package net.sevenstars.jalremex.resources.persistent_datas;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_2960;
import net.sevenstars.jalremex.resources.datas.factions.Faction;
import net.sevenstars.jalremex.resources.datas.factions.FactionLookup;

public final class PlayerDataService {
    private static final Map<UUID, class_2960> FACTIONS = new ConcurrentHashMap<>();

    private PlayerDataService() {
    }

    public static void joinFaction(class_1657 player, class_2960 faction) {
        FACTIONS.put(player.method_5667(), faction);
    }

    public static boolean playerPassedOnboarding(class_1657 player) {
        return FACTIONS.containsKey(player.method_5667());
    }

    public static Faction getPlayerFaction(class_1657 player, class_1937 world) {
        return FactionLookup.getFactionById(world, FACTIONS.get(player.method_5667()));
    }
}
