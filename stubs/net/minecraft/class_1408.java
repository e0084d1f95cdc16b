// Stand-in for the game's EntityNavigation, written for this project: a straight walk toward a
// spot or a body at the mob's speed, each tick, stopping when there.
package net.minecraft;

public class class_1408 {
    /** Blocks a step covers at speed 1. */
    private static final double STEP = 0.25;

    private final class_1308 mob;
    private class_1297 following;
    private double x, y, z, speed;
    private boolean moving;

    public class_1408(class_1308 mob) {
        this.mob = mob;
    }

    public boolean method_6337(double x, double y, double z, double speed) {
        this.following = null;
        this.x = x;
        this.y = y;
        this.z = z;
        this.speed = speed;
        this.moving = true;
        return true;
    }

    public boolean method_6335(class_1297 entity, double speed) {
        method_6337(entity.method_23317(), entity.method_23318(), entity.method_23321(), speed);
        this.following = entity;
        return true;
    }

    public void method_6340() {
        moving = false;
        following = null;
    }

    public boolean method_6357() {
        return !moving;
    }

    void tick() {
        if (!moving || mob.method_5765()) return;
        if (following != null) {
            x = following.method_23317();
            y = following.method_23318();
            z = following.method_23321();
        }
        double dx = x - mob.method_23317(), dz = z - mob.method_23321();
        double gap = Math.sqrt(dx * dx + dz * dz);
        double step = STEP * speed;
        if (gap <= step) {
            mob.method_5814(x, y, z);
            moving = false;
            following = null;
        } else {
            mob.method_5814(mob.method_23317() + dx / gap * step, y, mob.method_23321() + dz / gap * step);
        }
    }
}
