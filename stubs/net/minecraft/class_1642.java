// Stand-in for the game's ZombieEntity, written for this project.
package net.minecraft;

public class class_1642 extends class_1588 {
    public class_1642(class_1299<? extends class_1642> type, class_1937 world) {
        super(type, world);
        method_5996(class_5134.field_23721).setBaseValue(3.0);
    }
}
