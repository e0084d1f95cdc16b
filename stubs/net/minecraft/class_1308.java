// Stand-in for the game's MobEntity, written for this project: goal selectors, a target, a brain,
// a walk toward a spot or a body, and a look.
package net.minecraft;

public abstract class class_1308 extends class_1309 {
    public final class_1355 field_6201 = new class_1355();
    public final class_1355 field_6185 = new class_1355();
    public boolean field_6200;
    private final class_1408 navigation = new class_1408(this);
    private final class_1333 lookControl = new class_1333(this);
    private final class_1335 moveControl = new class_1335();
    private final class_4095 brain = new class_4095();
    private class_1309 target;
    private boolean attackingFlag;

    protected class_1308(class_1299<?> type, class_1937 world) {
        super(type, world);
    }

    public class_1309 method_5968() {
        return target;
    }

    public void method_5980(class_1309 target) {
        this.target = target;
    }

    public void method_19540(boolean attacking) {
        this.attackingFlag = attacking;
    }

    public class_1408 method_5942() {
        return navigation;
    }

    public class_1333 method_5988() {
        return lookControl;
    }

    public class_1335 method_5962() {
        return moveControl;
    }

    public class_4095 method_18868() {
        return brain;
    }

    public void method_5971() {
        field_6200 = true;
    }

    /** How likely a worn or held item drops on death; the stand-in keeps no drops. */
    public void method_5946(class_1304 slot, float chance) {
    }

    /** Target goals choose, the other goals act, and the walk moves. */
    @Override
    public void tick() {
        super.tick();
        field_6185.tick();
        field_6201.tick();
        navigation.tick();
    }
}
