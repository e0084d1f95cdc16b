// Stand-in for the game's ScreenHandlerType, written for this project.
package net.minecraft;

public class class_3917<T extends class_1703> {
}
