// Stand-in for the game's FluidTags, written for this project.
package net.minecraft;

public final class class_3486 {
    public static final class_6862<class_3611> field_15518 = new class_6862<>(null, class_2960.method_60654("lava"));

    private class_3486() {
    }
}
