// Stand-in for the game's SoundEvents, written for this project.
package net.minecraft;

public final class class_3417 {
    public static final class_3414 field_19149 = new class_3414(class_2960.method_60654("entity.player.burp"));
    public static final class_6880<class_3414> field_20614 = class_6880.of(new class_3414(class_2960.method_60654("entity.generic.eat")));

    private class_3417() {
    }
}
