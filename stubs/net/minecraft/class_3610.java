// Stand-in for the game's FluidState, written for this project.
package net.minecraft;

public class class_3610 {
    /** The flat world holds no fluid. */
    public boolean method_15767(class_6862<class_3611> tag) {
        return false;
    }
}
