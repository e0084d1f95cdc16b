// Stand-in for the game's ScreenHandler, written for this project.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/** A menu: its slots and the numbers synced to the client copy. */
public abstract class class_1703 {
    public final List<class_1735> field_7761 = new ArrayList<>();
    public final int field_7763;
    private final class_3917<?> type;
    private final List<class_3913> properties = new ArrayList<>();

    protected class_1703(class_3917<?> type, int syncId) {
        this.type = type;
        this.field_7763 = syncId;
    }

    public class_3917<?> type() {
        return type;
    }

    protected class_1735 method_7621(class_1735 slot) {
        field_7761.add(slot);
        return slot;
    }

    protected void method_17360(class_3913 delegate) {
        properties.add(delegate);
    }

    public List<class_3913> properties() {
        return properties;
    }

    /** Sends what changed to the client copy; the host copies the synced values after each click and tick. */
    public void method_7623() {
    }

    public abstract boolean method_7597(class_1657 player);

    public abstract class_1799 method_7601(class_1657 player, int slot);

    public void method_7595(class_1657 player) {
    }

    public boolean method_7604(class_1657 player, int id) {
        return false;
    }

    /** Moves the stack into the slots from start to end (exclusive): onto like stacks first, then empty ones. */
    protected boolean method_7616(class_1799 stack, int start, int end, boolean fromLast) {
        boolean moved = false;
        for (int pass = 0; pass < 2 && !stack.method_7960(); pass++) {
            for (int n = 0; n < end - start && !stack.method_7960(); n++) {
                class_1735 slot = field_7761.get(fromLast ? end - 1 - n : start + n);
                class_1799 here = slot.method_7677();
                if (!slot.method_7680(stack)) continue;
                int room = Math.min(slot.method_7675(), stack.method_7914());
                if (pass == 0 && !here.method_7960() && here.method_7909() == stack.method_7909() && here.method_7947() < room) {
                    int take = Math.min(stack.method_7947(), room - here.method_7947());
                    here.method_7939(here.method_7947() + take);
                    stack.method_7934(take);
                    slot.method_7668();
                    moved = true;
                } else if (pass == 1 && here.method_7960()) {
                    class_1799 put = stack.method_7972();
                    put.method_7939(Math.min(stack.method_7947(), room));
                    stack.method_7934(put.method_7947());
                    slot.method_7673(put);
                    moved = true;
                }
            }
        }
        return moved;
    }
}
