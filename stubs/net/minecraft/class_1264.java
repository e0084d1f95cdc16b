// Stand-in for the game's ItemScatterer, written for this project.
package net.minecraft;

public final class class_1264 {
    private class_1264() {
    }

    /** Drops the stack on the ground at the spot. */
    public static void method_5449(class_1937 world, double x, double y, double z, class_1799 stack) {
        class_1542 item = class_1299.ITEM.method_5883(world, class_3730.field_16461);
        item.setStack(stack);
        item.method_5814(x, y, z);
        world.method_8649(item);
    }
}
