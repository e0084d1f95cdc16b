// Stand-in for the game's EntityLookTarget, written for this project.
package net.minecraft;

public record class_4102(class_1297 entity, boolean useEyeHeight) {
}
