// Stand-in for the game's TameableEntity, written for this project.
package net.minecraft;

public abstract class class_1321 extends class_1308 {
    private class_1309 owner;

    protected class_1321(class_1299<?> type, class_1937 world) {
        super(type, world);
    }

    public boolean method_6181() {
        return owner != null;
    }

    public class_1309 method_35057() {
        return owner;
    }
}
