// Stand-in for the game's PlayerEntity, written for this project.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.OptionalInt;

/** A player: a name, an inventory whose first slot is the main hand, the messages sent, and the open menu. */
public abstract class class_1657 extends class_1309 {
    private final String name;
    private final class_1661 inventory = new class_1661(this);
    private final List<Message> messages = new ArrayList<>();
    public class_1703 field_7512;
    private class_3908 opened;
    private int syncId;

    /** A line sent to the player: to chat, or above the hotbar. */
    public record Message(class_2561 text, boolean overlay) {
    }

    protected class_1657(class_1299<?> type, class_1937 world, String name) {
        super(type, world);
        this.name = name;
    }

    @Override
    public class_2561 method_5476() {
        return class_2561.method_43470(name);
    }

    public class_1661 method_31548() {
        return inventory;
    }

    @Override
    public class_1799 method_6118(class_1304 slot) {
        return slot == class_1304.field_6173 ? inventory.method_5438(0) : super.method_6118(slot);
    }

    @Override
    public void method_5673(class_1304 slot, class_1799 stack) {
        if (slot == class_1304.field_6173) inventory.method_5447(0, stack);
        else super.method_5673(slot, stack);
    }

    public void method_7353(class_2561 text, boolean overlay) {
        messages.add(new Message(text, overlay));
    }

    /** The messages sent since the last call. */
    public List<Message> takeMessages() {
        List<Message> out = List.copyOf(messages);
        messages.clear();
        return out;
    }

    /** A sound this player hears: the console prints it. */
    public void method_17356(class_3414 sound, class_3419 category, float volume, float pitch) {
        System.out.println("  [sound] " + sound.id());
    }

    public boolean method_7325() {
        return false;
    }

    /** Opens a menu: the factory makes it and it becomes the player's open menu. */
    public OptionalInt method_17355(class_3908 factory) {
        if (field_7512 != null) method_7346();
        class_1703 menu = factory.createMenu(++syncId, inventory, this);
        if (menu == null) return OptionalInt.empty();
        field_7512 = menu;
        opened = factory;
        return OptionalInt.of(syncId);
    }

    /** The factory of the menu open now. */
    public class_3908 openedBy() {
        return field_7512 == null ? null : opened;
    }

    public void method_7346() {
        if (field_7512 != null) {
            class_1703 menu = field_7512;
            field_7512 = null;
            menu.method_7595(this);
        }
    }
}
