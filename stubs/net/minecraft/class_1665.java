// Stand-in for the game's PersistentProjectile, written for this project.
package net.minecraft;

public abstract class class_1665 extends class_1297 {
    public double field_7571 = 2.0;
    private class_1297 owner;

    protected class_1665(class_1299<?> type, class_1937 world) {
        super(type, world);
    }

    public class_1297 method_24921() {
        return owner;
    }

    public void method_7438(double damage) {
        this.field_7571 = damage;
    }
}
