// Stand-in for the game's MemoryModuleType, written for this project.
package net.minecraft;

public final class class_4140<U> {
    public static final class_4140<class_1309> field_22355 = new class_4140<>();
    public static final class_4140<Object> field_18445 = new class_4140<>();
    public static final class_4140<Object> field_18446 = new class_4140<>();
    public static final class_4140<Object> field_18449 = new class_4140<>();

    private class_4140() {
    }
}
