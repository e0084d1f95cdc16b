// Stand-in for the game's WanderAroundFarGoal, written for this project.
package net.minecraft;

public class class_1394 extends class_1352 {
    @Override
    public boolean method_6264() {
        return false;
    }
}
