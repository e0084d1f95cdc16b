// Stand-in for the game's MessageType, written for this project.
package net.minecraft;

public final class class_2556 {
    private class_2556() {
    }

    public record class_7602(class_2561 name) {
    }
}
