// Stand-in for the game's ServerPlayerEntity, written for this project.
package net.minecraft;

public class class_3222 extends class_1657 {
    public static final class_1299<class_3222> TYPE = class_1299.register("player", "Player", 0.6F, 1.8F, null);

    public class_3222(class_3218 world, String name) {
        super(TYPE, world, name);
    }

    public class_1937 method_51469() {
        return method_37908();
    }
}
