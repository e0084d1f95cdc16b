// Stand-in for the game's HostileEntity, written for this project.
package net.minecraft;

public abstract class class_1588 extends class_1308 {
    protected class_1588(class_1299<?> type, class_1937 world) {
        super(type, world);
    }
}
