package net.jalremex.mekinship.hire;

import java.util.EnumSet;

import net.jalremex.mekinship.combat.Wilds;
import net.jalremex.mekinship.config.KinshipConfig;
import net.minecraft.class_1308;
import net.minecraft.class_1309;
import net.minecraft.class_1352;
import net.minecraft.class_1657;
import net.minecraft.class_238;

/**
 * Hired fighters attack foes on sight: the nearest visible foe within sight range becomes
 * the target, unless the contract or the hirer spares it or it is a denied mob.
 */
public class FightFoesGoal extends class_1352 {

    private static final int SWEEP_INTERVAL = 10;

    private final class_1308 fighter;
    private class_1309 victim;
    private int sweepIn;

    public FightFoesGoal(class_1308 fighter) {
        this.fighter = fighter;
        // Claims no controls, so it runs alongside the movement and look goals.
        method_6265(EnumSet.noneOf(class_1352.class_4134.class));
    }

    @Override
    public boolean method_6264() {
        // sweepIn starts at 0, so the very first poll sweeps at once.
        if (--sweepIn > 0) {
            return false;
        }
        // Only sweep for foes once every SWEEP_INTERVAL polls.
        sweepIn = SWEEP_INTERVAL;
        KinshipConfig config = KinshipConfig.get();
        if (!config.foesOnSight()) {
            return false;
        }
        HireContract contract = Hire.contractOf(fighter);
        if (contract == null || contract.stance() == Stance.SIT || Orders.hushed(fighter)) {
            // Unhired, sitting or hushed fighters hunt nothing.
            return false;
        }
        // A live target is left alone, whoever chose it.
        if (fighter.method_5968() != null && fighter.method_5968().method_5805()) {
            return false; // already fighting
        }
        class_1657 hirer = HireState.hirerOf(fighter);
        if (hirer == null) {
            return false; // no hirer around
        }
        class_1309 nearest = nearestFoe(config, contract, hirer);
        if (nearest == null) {
            return false;
        }
        // Kept so method_6266 and method_6270 track this foe, not whatever target the mob picks
        // later.
        victim = nearest;
        return true;
    }

    @Override
    public boolean method_6266() {
        if (victim == null || !victim.method_5805() || Orders.hushed(fighter)) {
            return false; // gone, or hushed
        }
        // Hysteresis: give a foe that wanders twice the sight before letting go.
        double reach = KinshipConfig.get().foeSightBlocks() * 2.0;
        return fighter.method_5858(victim) <= reach * reach;
    }

    @Override
    public void method_6269() {
        Aim.at(fighter, victim);
    }

    @Override
    public void method_6270() {
        // Only a spent victim is dropped; a live one that outran the reach stays the mob's target.
        Aim.dropIfSpent(fighter, victim);
        victim = null;
    }

    private class_1309 nearestFoe(KinshipConfig config, HireContract contract, class_1657 hirer) {
        double sight = config.foeSightBlocks();
        class_238 box = fighter.method_5829().method_1014(sight);
        class_1309 best = null;
        // Starting at sight squared rejects the box's corners, so the search is a sphere of sight
        // radius.
        double bestSq = sight * sight;
        for (class_1309 candidate : fighter.method_37908().method_8390(class_1309.class, box,
                class_1309::method_5805)) {
            if (candidate == fighter || !Wilds.isFoe(candidate, config.deniedFoes())) {
                continue;
            }
            // Skip foes the contract or the hirer spares.
            if (Spared.sparedBy(candidate, contract, hirer)) {
                continue;
            }
            double sq = fighter.method_5858(candidate);
            // The distance test comes first, so method_6057 runs only for candidates that would
            // win.
            if (sq < bestSq && fighter.method_6057(candidate)) {
                bestSq = sq;
                best = candidate;
            }
        }
        return best;
    }
}
