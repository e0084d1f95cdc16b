// Stand-in for the game's Item, written for this project.
package net.minecraft;

import java.util.Map;

/** An item: its name, how many stack, how much wear it takes, and the components a fresh stack carries. */
public class class_1792 {
    private final String name;
    private final int maxCount;
    private final int maxDamage;
    private final Map<class_9331<?>, Object> components;

    public class_1792(String name, int maxCount, int maxDamage, Map<class_9331<?>, Object> components) {
        this.name = name;
        this.maxCount = maxCount;
        this.maxDamage = maxDamage;
        this.components = components;
    }

    public String name() {
        return name;
    }

    public int maxCount() {
        return maxCount;
    }

    public int maxDamage() {
        return maxDamage;
    }

    public Map<class_9331<?>, Object> components() {
        return components;
    }
}
