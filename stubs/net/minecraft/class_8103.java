// Stand-in for the game's DamageTypeTags, written for this project.
package net.minecraft;

public final class class_8103 {
    public static final class_6862<class_8110> field_42247 = new class_6862<>(null, class_2960.method_60654("is_projectile"));

    private class_8103() {
    }
}
