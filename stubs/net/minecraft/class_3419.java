// Stand-in for the game's SoundCategory, written for this project.
package net.minecraft;

public enum class_3419 {
    field_15254, field_15248
}
