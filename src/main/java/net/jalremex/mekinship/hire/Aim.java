package net.jalremex.mekinship.hire;

import net.minecraft.class_1308;
import net.minecraft.class_1309;
import net.minecraft.class_4140;

/**
 * Setting and clearing a hired fighter's attack target, both on the mob and in its brain.
 */
public final class Aim {

    private Aim() {
    }

    /**
     * Aim at {@code target}: set it as the attack target and in the brain's
     * attack-target memory. The combat goals swing; this only chooses the aim.
     */
    public static void at(class_1308 fighter, class_1309 target) {
        // Both the mob target and the brain memory are set, so either targeting path sees the same
        // foe.
        fighter.method_5980(target);
        fighter.method_18868().method_18878(class_4140.field_22355, target);
    }

    /**
     * Give up the aim once the current target is spent: it died, left our level or was
     * removed — but only if it is the one {@code aimedAt} names (or none was named).
     */
    public static void dropIfSpent(class_1308 fighter, class_1309 aimedAt) {
        class_1309 current = fighter.method_5968();
        if (current == null) {
            return;
        }
        // Any one of these counts as spent: dead, on another level, or removed.
        boolean spent = !current.method_5805()
                || current.method_37908() != fighter.method_37908()
                || current.method_31481();
        // The targets are compared by identity, so a different target chosen meanwhile is left
        // alone.
        if (spent && (aimedAt == null || current == aimedAt)) {
            off(fighter);
        }
    }

    /** Fully disengage: clear the target, the attacker, the aggressive flag and the brain memory. */
    public static void off(class_1308 fighter) {
        fighter.method_5980(null);
        fighter.method_6015(null);
        fighter.method_19540(false);
        fighter.method_18868().method_18875(class_4140.field_22355);
    }
}
