/*
 * Polls the fighter's contract against the level's current time each check and, once it reads as
 * over, runs one expiry step and stops.
 */
package net.jalremex.mekinship.hire;

import net.minecraft.class_1308;
import net.minecraft.class_1352;

/**
 * Ends a contract that has run out, through {@link HireService#expire}.
 */
public class ExpireContractGoal extends class_1352 {

    private final class_1308 fighter;

    public ExpireContractGoal(class_1308 fighter) {
        this.fighter = fighter;
    }

    @Override
    public boolean method_6264() {
        HireContract contract = Hire.contractOf(fighter);
        return contract != null && contract.isOver(fighter.method_37908().method_8510());
    }

    @Override
    public boolean method_6266() {
        // Returning false ends the goal right after it starts, so each activation calls expire
        // just once.
        return false;
    }

    @Override
    public void method_6269() {
        HireService.expire(fighter);
    }
}
