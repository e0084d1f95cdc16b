// Stand-in for the game's EntityAttributes, written for this project.
package net.minecraft;

public final class class_5134 {
    public static final class_6880<class_1320> field_23716 = class_6880.of(new class_1320("max_health", 20.0));
    public static final class_6880<class_1320> field_23721 = class_6880.of(new class_1320("attack_damage", 1.0));
    public static final class_6880<class_1320> field_23724 = class_6880.of(new class_1320("armor", 0.0));

    private class_5134() {
    }
}
