// Stand-in for the game's ServerChunkManager, written for this project.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/** The stand-in keeps every body loaded, so a ticket is only noted. */
public class class_3215 {
    private final List<class_1923> tickets = new ArrayList<>();

    public void method_66009(class_3230 type, class_1923 pos, int radius) {
        tickets.add(pos);
    }

    public List<class_1923> tickets() {
        return tickets;
    }
}
