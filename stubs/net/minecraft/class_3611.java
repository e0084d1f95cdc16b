// Stand-in for the game's Fluid, written for this project.
package net.minecraft;

public final class class_3611 {
    private class_3611() {
    }
}
