// Stand-in for the game's SignedMessage, written for this project.
package net.minecraft;

public record class_7471(String method_44862) {
}
