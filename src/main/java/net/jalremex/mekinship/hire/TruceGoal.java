package net.jalremex.mekinship.hire;

import java.util.EnumSet;

import net.minecraft.class_1308;
import net.minecraft.class_1352;

/**
 * While a fighter is hushed, drops any target or attacker he still has.
 *
 * <p>The goal claims no control flags, so it never contends with other goals for the body.
 */
public class TruceGoal extends class_1352 {

    private final class_1308 fighter;

    public TruceGoal(class_1308 fighter) {
        this.fighter = fighter;
        method_6265(EnumSet.noneOf(class_1352.class_4134.class));
    }

    @Override
    public boolean method_6264() {
        // Only starts when something is left to drop. Otherwise there is nothing to do.
        return Orders.hushed(fighter)
                && (fighter.method_5968() != null || fighter.method_6065() != null);
    }

    @Override
    public boolean method_6266() {
        // Dropping happens once in start. The goal may start again on a later check.
        return false;
    }

    @Override
    public void method_6269() {
        Aim.off(fighter);
    }
}
