// Stand-in for the game's OrderedText, written for this project: one wrapped line of text.
package net.minecraft;

public interface class_5481 {
    String getString();
}
