// Stand-in for the game's CommandRegistryAccess, written for this project.
package net.minecraft;

public final class class_7157 {
}
