// Stand-in for the game's PlayerInventory, written for this project.
package net.minecraft;

import java.util.Arrays;

/** 36 slots: the hotbar 0-8, whose first slot is the main hand, then the rows 9-35. */
public class class_1661 implements class_1263 {
    private final class_1657 player;
    private final class_1799[] main = new class_1799[36];

    public class_1661(class_1657 player) {
        this.player = player;
        Arrays.fill(main, class_1799.field_8037);
    }

    @Override
    public int method_5439() {
        return main.length;
    }

    @Override
    public class_1799 method_5438(int slot) {
        return slot >= 0 && slot < main.length ? main[slot] : class_1799.field_8037;
    }

    @Override
    public void method_5447(int slot, class_1799 stack) {
        main[slot] = stack;
    }

    /**
     * Merges into like stacks, then fills empty slots, the main hand last, so what the player is
     * given does not end up in hand; what does not fit drops at the player's feet.
     */
    public void method_7398(class_1799 stack) {
        for (int i = 0; i < main.length && !stack.method_7960(); i++) {
            class_1799 here = main[i];
            if (!here.method_7960() && here.method_7909() == stack.method_7909() && here.method_7919() == stack.method_7919()) {
                int moved = Math.min(stack.method_7947(), here.method_7914() - here.method_7947());
                here.method_7939(here.method_7947() + moved);
                stack.method_7934(moved);
            }
        }
        for (int n = 1; n <= main.length && !stack.method_7960(); n++) {
            int i = n % main.length;
            if (main[i].method_7960()) {
                main[i] = stack.method_7972();
                stack.method_7939(0);
            }
        }
        if (!stack.method_7960()) {
            class_1264.method_5449(player.method_37908(), player.method_23317(), player.method_23318(), player.method_23321(), stack.method_7972());
        }
    }
}
