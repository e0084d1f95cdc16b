// Stand-in for the game's ActiveTargetGoal, written for this project.
package net.minecraft;

public class class_1400<T extends class_1309> extends class_1352 {
    @Override
    public boolean method_6264() {
        return false;
    }
}
