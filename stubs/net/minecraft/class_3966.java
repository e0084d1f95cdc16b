// Stand-in for the game's EntityHitResult, written for this project.
package net.minecraft;

public record class_3966(class_1297 entity) {
}
