// Stand-in for the game's ShieldItem, written for this project.
package net.minecraft;

import java.util.Map;

public class class_1819 extends class_1792 {
    public class_1819(String name, int maxDamage) {
        super(name, 1, maxDamage, Map.of());
    }
}
