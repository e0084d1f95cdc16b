// Stand-in for the game's DamageType, written for this project.
package net.minecraft;

public final class class_8110 {
    private class_8110() {
    }
}
