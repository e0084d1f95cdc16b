// Stand-in for the game's RevengeGoal, written for this project: a mob struck turns on whoever
// struck it.
package net.minecraft;

public class class_1399 extends class_1352 {
    private final class_1308 mob;
    private long seen = Long.MIN_VALUE;

    public class_1399(class_1308 mob) {
        this.mob = mob;
    }

    @Override
    public boolean method_6264() {
        class_1309 attacker = mob.method_6065();
        return attacker != null && attacker.method_5805() && mob.method_6117() != seen;
    }

    @Override
    public boolean method_6266() {
        return false;
    }

    @Override
    public void method_6269() {
        seen = mob.method_6117();
        mob.method_5980(mob.method_6065());
    }
}
