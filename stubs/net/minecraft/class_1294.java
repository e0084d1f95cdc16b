// Stand-in for the game's StatusEffects, written for this project.
package net.minecraft;

public final class class_1294 {
    public static final class_6880<class_1294> field_5924 = class_6880.of(new class_1294("regeneration"));
    public static final class_6880<class_1294> field_5912 = class_6880.of(new class_1294("glowing"));

    /**
     * The game's effects also carry a category and colour.
     */
    private final String name;

    private class_1294(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
