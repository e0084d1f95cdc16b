// Stand-in for the game's FoodComponent, written for this project.
package net.minecraft;

public record class_4174(int comp_2491, float comp_2492) {
}
