// Stand-in for the game's SoundEvent, written for this project.
package net.minecraft;

public record class_3414(class_2960 id) {
}
