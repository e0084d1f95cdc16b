// Stand-in for the game's BlockTags, written for this project.
package net.minecraft;

public final class class_3481 {
    public static final class_6862<class_2248> field_21952 = new class_6862<>(null, class_2960.method_60654("fire"));
    public static final class_6862<class_2248> field_23799 = new class_6862<>(null, class_2960.method_60654("campfires"));

    private class_3481() {
    }
}
