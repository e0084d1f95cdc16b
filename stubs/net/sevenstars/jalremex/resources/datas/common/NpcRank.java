// Stand-in for the other mod's NpcRank, written for this project.
package net.sevenstars.jalremex.resources.datas.common;

public enum NpcRank {
    CIVILIAN, MILITIA, SOLDIER, VETERAN, KNIGHT, LEADER
}
