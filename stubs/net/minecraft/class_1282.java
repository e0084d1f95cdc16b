// Stand-in for the game's DamageSource, written for this project.
package net.minecraft;

public class class_1282 {
    private final class_1297 attacker;
    private final boolean projectile;

    public class_1282(class_1297 attacker, boolean projectile) {
        this.attacker = attacker;
        this.projectile = projectile;
    }

    /** A blow struck by a body. */
    public static class_1282 mob(class_1297 attacker) {
        return new class_1282(attacker, false);
    }

    public class_1297 method_5529() {
        return attacker;
    }

    public boolean method_48789(class_6862<class_8110> tag) {
        return tag == class_8103.field_42247 && projectile;
    }
}
