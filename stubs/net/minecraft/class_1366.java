// Stand-in for the game's MeleeAttackGoal, written for this project: walks to the target and
// strikes it once a second when within reach.
package net.minecraft;

import java.util.EnumSet;

public class class_1366 extends class_1352 {
    private final class_1308 mob;
    private final double speed;
    private int cooldown;

    public class_1366(class_1308 mob, double speed) {
        this.mob = mob;
        this.speed = speed;
        method_6265(EnumSet.of(class_4134.field_18405, class_4134.field_18406));
    }

    @Override
    public boolean method_6264() {
        class_1309 target = mob.method_5968();
        return target != null && target.method_5805() && target.method_37908() == mob.method_37908();
    }

    @Override
    public void method_6270() {
        mob.method_5942().method_6340();
    }

    @Override
    public void method_6268() {
        class_1309 target = mob.method_5968();
        mob.method_5988().method_6226(target, 30, 30);
        // A fixed squared reach of 4, so two blocks; the game instead tests the mob's attack box
        // against the target.
        if (mob.method_5858(target) > 4.0) {
            mob.method_5942().method_6335(target, speed);
        } else if (--cooldown <= 0 && mob.method_37908() instanceof class_3218 world) {
            cooldown = 20;
            target.damage(world, class_1282.mob(mob), (float) mob.method_45325(class_5134.field_23721));
        }
    }
}
