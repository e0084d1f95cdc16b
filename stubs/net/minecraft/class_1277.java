// Stand-in for the game's SimpleInventory, written for this project.
package net.minecraft;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** A row of slots whose listeners hear every change. */
public class class_1277 implements class_1263 {
    private final class_1799[] stacks;
    private final List<class_1265> listeners = new ArrayList<>();

    public class_1277(int size) {
        stacks = new class_1799[size];
        Arrays.fill(stacks, class_1799.field_8037);
    }

    public void method_5489(class_1265 listener) {
        listeners.add(listener);
    }

    @Override
    public int method_5439() {
        return stacks.length;
    }

    @Override
    public class_1799 method_5438(int slot) {
        return slot >= 0 && slot < stacks.length ? stacks[slot] : class_1799.field_8037;
    }

    @Override
    public void method_5447(int slot, class_1799 stack) {
        // Unlike the game, the stack is not capped to its max count here.
        stacks[slot] = stack;
        method_5431();
    }

    public void method_5448() {
        Arrays.fill(stacks, class_1799.field_8037);
        method_5431();
    }

    @Override
    public void method_5431() {
        for (class_1265 listener : listeners) listener.method_5453(this);
    }
}
