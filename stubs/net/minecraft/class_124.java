// Stand-in for the game's Formatting, written for this project: the colours the mod names.
package net.minecraft;

public enum class_124 {
    field_1054("yellow"),
    field_1060("green"),
    field_1061("red"),
    field_1062("dark_aqua"),
    field_1063("dark_gray"),
    field_1065("gold"),
    field_1068("white"),
    field_1075("aqua"),
    field_1080("gray");

    private final String colour;

    class_124(String colour) {
        this.colour = colour;
    }

    @Override
    public String toString() {
        return colour;
    }
}
