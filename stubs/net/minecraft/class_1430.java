// Stand-in for the game's CowEntity, written for this project.
package net.minecraft;

public class class_1430 extends class_1308 {
    public class_1430(class_1299<? extends class_1430> type, class_1937 world) {
        super(type, world);
        method_5996(class_5134.field_23716).setBaseValue(10.0);
        method_6033(method_6063());
    }
}
