// Stand-in for the game's HostileEntity, written for this project: it fights what it targets.
package net.minecraft;

public abstract class class_1588 extends class_1308 {
    protected class_1588(class_1299<?> type, class_1937 world) {
        super(type, world);
        field_6201.method_6277(2, new class_1366(this, 1.0));
        field_6185.method_6277(1, new class_1399(this));
    }
}
