// Stand-in for the game's Brain, written for this project: its memories.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_4095 {
    private final Map<class_4140<?>, Object> memories = new HashMap<>();

    public <U> void method_18878(class_4140<U> type, U value) {
        memories.put(type, value);
    }

    public void method_18875(class_4140<?> type) {
        memories.remove(type);
    }
}
