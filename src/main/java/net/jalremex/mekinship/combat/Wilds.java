/*
 * Decides whether a living target is a foe: isFoe gathers five flags from the entity and its
 * registry id, and foe combines them. The spared, tamed and rider flags each veto first; only then
 * do the class_1588 check or the three beast types make the target a foe.
 */
package net.jalremex.mekinship.combat;

import java.util.Set;

import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1321;
import net.minecraft.class_1496;
import net.minecraft.class_1588;
import net.minecraft.class_1657;
import net.minecraft.class_2960;
import net.minecraft.class_7923;
import net.sevenstars.jalremex.entity.beasts.cave_troll.CaveTrollEntity;
import net.sevenstars.jalremex.entity.beasts.trolls.TrollEntity;
import net.sevenstars.jalremex.entity.beasts.warg.WargEntity;

/**
 * Who counts as a hostile beast.
 */
public final class Wilds {

    private Wilds() {
    }

    /**
     * A hostile mob or a fell beast counts as a foe, unless it is tame,
     * carries a player, or its type is in the spared list.
     */
    public static boolean foe(boolean hostileMob, boolean fellBeast, boolean tamed,
                              boolean carriesRider, boolean spared) {
        // Any veto wins, so a spared, tamed or player-carrying warg returns false even though its
        // beast flag is true.
        if (spared || tamed || carriesRider) return false;
        return hostileMob || fellBeast;
    }

    public static boolean isFoe(class_1309 target, Set<String> spared) {
        // The type id is matched against the spared set in its toString form, so entries in that
        // set must be written the same way.
        class_2960 typeId = class_7923.field_41177.method_10221(target.method_5864());
        return foe(target instanceof class_1588, fellBeast(target), tame(target),
                carriesPlayer(target), spared.contains(typeId.toString()));
    }

    private static boolean fellBeast(class_1309 target) {
        return target instanceof WargEntity
                || target instanceof TrollEntity
                || target instanceof CaveTrollEntity;
    }

    private static boolean tame(class_1309 target) {
        // class_1496 instances are judged only by method_6727. Any other target counts as tame
        // only when it is a class_1321 whose method_6181 is true.
        if (target instanceof class_1496 steed) return steed.method_6727();
        return target instanceof class_1321 pet && pet.method_6181();
    }

    private static boolean carriesPlayer(class_1309 target) {
        // Only the passengers returned by method_5685 are checked, and one class_1657 among them
        // is enough.
        for (class_1297 passenger : target.method_5685()) {
            if (passenger instanceof class_1657) return true;
        }
        return false;
    }
}
