// Stand-in for the game's LookControl, written for this project: turns the head toward a body.
package net.minecraft;

public class class_1333 {
    private final class_1308 mob;
    private class_1297 lookingAt;

    public class_1333(class_1308 mob) {
        this.mob = mob;
    }

    public void method_6226(class_1297 entity, float maxYaw, float maxPitch) {
        this.lookingAt = entity;
    }

    public class_1297 lookingAt() {
        return lookingAt;
    }
}
