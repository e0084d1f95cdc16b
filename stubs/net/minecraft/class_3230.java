// Stand-in for the game's ChunkTicketType, written for this project.
package net.minecraft;

public class class_3230 {
    public class_3230(long expiryTicks, boolean persist, class_10558 use) {
    }

    public enum class_10558 {
        field_55603
    }
}
