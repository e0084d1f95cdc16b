// Stand-in for the game's ComponentType, written for this project.
package net.minecraft;

public record class_9331<T>(String name) {
}
