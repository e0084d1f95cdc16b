// Stand-in for the other mod's NpcType, written for this project: a kind of NPC, its name key and
// its race.
package net.sevenstars.jalremex.resources.datas.npc_types;

import net.minecraft.class_2960;

public class NpcType {
    private final String name;
    private final class_2960 race;

    public NpcType(String name, class_2960 race) {
        this.name = name;
        this.race = race;
    }

    public String getName() {
        return name;
    }

    public class_2960 getRace() {
        return race;
    }
}
