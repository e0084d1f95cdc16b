// Stand-in for the game's ServerChunkManager, written for this project.
package net.minecraft;

/** The stand-in keeps every body loaded, so a ticket changes nothing. */
public class class_3215 {
    public void method_66009(class_3230 type, class_1923 pos, int radius) {
    }
}
