// Stand-in for the game's Block, written for this project.
package net.minecraft;

public class class_2248 {
    private final boolean solid;

    public class_2248(boolean solid) {
        this.solid = solid;
    }

    public boolean solid() {
        return solid;
    }

    public class_2680 state() {
        return new class_2680(this);
    }
}
