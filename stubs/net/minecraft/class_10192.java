// Stand-in for the game's EquippableComponent, written for this project.
package net.minecraft;

public record class_10192(class_1304 comp_3174) {
}
