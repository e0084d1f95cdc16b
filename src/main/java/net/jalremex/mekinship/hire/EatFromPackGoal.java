package net.jalremex.mekinship.hire;

import net.jalremex.mekinship.bridge.JalreMexBridge;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1308;
import net.minecraft.class_1309;
import net.minecraft.class_1352;
import net.minecraft.class_1588;
import net.minecraft.class_238;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_4174;

/**
 * A hireling eats from its pack when its contract allows it, it is hurt enough and not
 * already regenerating. The meal is chewed audibly, and the food it took is turned into
 * regeneration.
 */
public class EatFromPackGoal extends class_1352 {

    /** Missing health below which the fighter only eats when in danger (see {@link #inDanger}). */
    public static final double CALM_MISSING = 4.0D;

    /** Missing health below which nothing is eaten at all. */
    public static final double DANGER_MISSING = 2.0D;

    private static final double DANGER_RANGE = 10.0D;

    /** Chewing ticks before the meal is taken — about one and a half seconds. */
    private static final int EAT_TICKS = 32;

    private static final int CHEW_EVERY = 8;

    private final class_1308 fighter;
    private int chewed;

    public EatFromPackGoal(class_1308 fighter) {
        this.fighter = fighter;
    }

    @Override
    public boolean method_6264() {
        HireContract contract = Hire.contractOf(fighter);
        // No contract, a contract that forbids eating, or one that has run out means no meal.
        if (contract == null || !contract.mayEat() || contract.isOver(fighter.method_37908().method_8510())) {
            return false;
        }
        // The meal below grants this same effect, so no new meal starts until the last one's
        // regeneration ends.
        if (fighter.method_6059(class_1294.field_5924)) {
            return false; // already regenerating off a meal
        }
        double missing = fighter.method_6063() - fighter.method_6032();
        if (missing < DANGER_MISSING) {
            return false;
        }
        // Between DANGER_MISSING and CALM_MISSING missing health it eats only in danger; at
        // CALM_MISSING or more it always eats.
        if (missing < CALM_MISSING && !inDanger()) {
            return false;
        }
        return HirelingPack.hasMeal(fighter);
    }

    /**
     * Whether the fighter is in an open fight or has hostile monsters or enemy
     * Middle-earth races nearby.
     */
    private boolean inDanger() {
        if (fighter.method_5968() != null || fighter.method_6065() != null) {
            return true; // an open fight
        }
        // The search area is a box grown by DANGER_RANGE on each side, not a sphere.
        class_238 box = fighter.method_5829().method_1014(DANGER_RANGE);
        if (!fighter.method_37908().method_8390(class_1588.class, box, class_1309::method_5805).isEmpty()) {
            return true;
        }
        return JalreMexBridge.hostileFactionNear(fighter, box);
    }

    @Override
    public boolean method_6266() {
        // Re-runs every start check each tick, so healing, a new regeneration effect or an emptied
        // pack cuts the meal short.
        return chewed < EAT_TICKS && method_6264();
    }

    @Override
    public void method_6269() {
        // Resets the count so an interrupted meal starts chewing from zero next time.
        chewed = 0;
    }

    @Override
    public boolean method_38846() {
        return true;
    }

    @Override
    public void method_6268() {
        // Sounds on ticks 0, 8, 16 and 24, which is four chews per meal.
        if (chewed % CHEW_EVERY == 0) {
            fighter.method_37908().method_60511(null, fighter.method_23317(), fighter.method_23318(),
                    fighter.method_23321(), class_3417.field_20614, class_3419.field_15254, 0.6F,
                    0.9F + fighter.method_59922().method_43057() * 0.2F);
        }
        chewed++;
        if (chewed < EAT_TICKS) {
            return;
        }
        // Missing health is read again after chewing, since it may have changed.
        double missing = fighter.method_6063() - fighter.method_6032();
        class_4174 food = HirelingPack.takeMeal(fighter, missing);
        // If the pack is empty at the last moment, the meal ends with no effect. chewed stays at
        // EAT_TICKS, so the goal stops.
        if (food == null) {
            return;
        }
        fighter.method_37908().method_43128(null, fighter.method_23317(), fighter.method_23318(),
                fighter.method_23321(), class_3417.field_19149, class_3419.field_15254, 0.5F, 1.0F);
        int worth = Rations.healPoints(food.comp_2491(), food.comp_2492());
        fighter.method_6092(new class_1293(class_1294.field_5924, Rations.regenTicks(worth), 0));
    }
}
