// Stand-in for the game's Blocks, written for this project.
package net.minecraft;

/**
 * Each block here is only solid or not.
 */
public final class class_2246 {
    public static final class_2248 field_10124 = new class_2248(false);
    public static final class_2248 field_10340 = new class_2248(true);
    public static final class_2248 field_10092 = new class_2248(true);
    public static final class_2248 field_10029 = new class_2248(true);
    public static final class_2248 field_16999 = new class_2248(false);
    public static final class_2248 field_27879 = new class_2248(false);
    public static final class_2248 field_10606 = new class_2248(false);

    private class_2246() {
    }
}
