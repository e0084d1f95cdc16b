// Stand-in for brigadier's ArgumentType, written for this project.
package com.mojang.brigadier.arguments;

public interface ArgumentType<T> {
    /** The value of one word; a word it cannot read throws with the reason. */
    T parse(String word);
}
