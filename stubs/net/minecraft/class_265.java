// Stand-in for the game's VoxelShape, written for this project.
package net.minecraft;

public record class_265(boolean empty) {
    public boolean method_1110() {
        return empty;
    }
}
