// Stand-in for the game's SpawnReason, written for this project.
package net.minecraft;

public enum class_3730 {
    field_16461, field_16462
}
