// Stand-in for the game's BowItem, written for this project.
package net.minecraft;

import java.util.Map;

public class class_1811 extends class_1792 {
    public class_1811(String name, int maxDamage) {
        super(name, 1, maxDamage, Map.of());
    }
}
