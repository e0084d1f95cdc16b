// Stand-in for the game's KeyBinding, written for this project.
package net.minecraft;

/** A key binding: its name, its default key, and the presses not yet read. */
public class class_304 {
    private final String name;
    private final int code;
    private int presses;

    public class_304(String name, class_3675.class_307 type, int code, String category) {
        this.name = name;
        this.code = code;
    }

    public String name() {
        return name;
    }

    public int code() {
        return code;
    }

    public void press() {
        presses++;
    }

    public boolean method_1436() {
        if (presses == 0) return false;
        presses--;
        return true;
    }
}
