// Stand-in for the game's MoveControl, written for this project; the walk itself lives in the
// navigation.
package net.minecraft;

public class class_1335 {
    /** Drops any move the control was about to make. */
    public void method_70683() {
    }
}
