// Stand-in for the game's ActionResult, written for this project.
package net.minecraft;

public enum class_1269 {
    field_5811, field_5812, field_5814
}
