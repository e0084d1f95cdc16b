// Stand-in for the other mod's Faction, written for this project: a faction and the factions it
// is hostile toward.
package net.sevenstars.jalremex.resources.datas.factions;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_2960;

public class Faction {
    private final Set<class_2960> hostileToward = ConcurrentHashMap.newKeySet();

    public boolean isHostileToward(class_2960 other) {
        return hostileToward.contains(other);
    }

    public void makeHostileToward(class_2960 other) {
        hostileToward.add(other);
    }
}
