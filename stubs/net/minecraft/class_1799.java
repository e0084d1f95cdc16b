// Stand-in for the game's ItemStack, written for this project.
package net.minecraft;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

/** An item, a count, the wear it has taken, and its components. */
public final class class_1799 {
    public static final class_1799 field_8037 = new class_1799(null, 0);

    /**
     * Only id, count and damage are written and read here; other components are not saved and
     * count has no range check, whereas the game's codec carries a components field.
     */
    public static final Codec<class_1799> field_49266 = RecordCodecBuilder.create(i -> i.group(
            class_2960.field_25139.fieldOf("id").forGetter(s -> class_7923.field_41178.method_10221(s.item)),
            Codec.INT.optionalFieldOf("count", 1).forGetter(class_1799::method_7947),
            Codec.INT.optionalFieldOf("damage", 0).forGetter(class_1799::method_7919)
    ).apply(i, (id, count, damage) -> {
        class_1799 stack = new class_1799(class_7923.field_41178.method_10223(id), count);
        stack.damage = damage;
        return stack;
    }));

    private final class_1792 item;
    private int count;
    private int damage;
    private final Map<class_9331<?>, Object> components;

    public class_1799(class_1792 item) {
        this(item, 1);
    }

    public class_1799(class_1792 item, int count) {
        this.item = item;
        this.count = count;
        this.components = item == null ? new HashMap<>() : new HashMap<>(item.components());
    }

    public boolean method_7960() {
        return item == null || count <= 0;
    }

    public class_1792 method_7909() {
        return item;
    }

    public int method_7947() {
        return method_7960() ? 0 : count;
    }

    public void method_7939(int count) {
        // Wear sits in its own field here rather than among the components as in the game, so
        // removing a component never clears it.
        if (this != field_8037) this.count = count;
    }

    public void method_7934(int amount) {
        method_7939(count - amount);
    }

    public int method_7914() {
        return item == null ? 64 : item.maxCount();
    }

    public boolean method_31574(class_1792 item) {
        return !method_7960() && this.item == item;
    }

    public boolean method_31573(class_6862<class_1792> tag) {
        return !method_7960() && class_7923.field_41178.isIn(tag, item);
    }

    public boolean method_7963() {
        return item != null && item.maxDamage() > 0;
    }

    public int method_7919() {
        return damage;
    }

    public void setDamage(int damage) {
        this.damage = damage;
    }

    public int method_7936() {
        return item == null ? 0 : item.maxDamage();
    }

    @SuppressWarnings("unchecked")
    public <T> T method_58694(class_9331<T> type) {
        return (T) components.get(type);
    }

    public boolean method_57826(class_9331<?> type) {
        return components.containsKey(type);
    }

    @SuppressWarnings("unchecked")
    public <T> T method_57381(class_9331<T> type) {
        return (T) components.remove(type);
    }

    public class_1799 method_7972() {
        if (method_7960()) return field_8037;
        class_1799 copy = new class_1799(item, count);
        copy.damage = damage;
        copy.components.clear();
        copy.components.putAll(components);
        return copy;
    }

    public class_2561 method_7964() {
        return class_2561.method_43470(method_7960() ? "Air" : item.name());
    }

    public static boolean method_7973(class_1799 a, class_1799 b) {
        if (a.method_7960() || b.method_7960()) return a.method_7960() && b.method_7960();
        return a.item == b.item && a.count == b.count && a.damage == b.damage && Objects.equals(a.components, b.components);
    }

    @Override
    public String toString() {
        return method_7960() ? "empty" : method_7947() + " " + class_7923.field_41178.method_10221(item) + (damage > 0 ? " (worn " + damage + "/" + item.maxDamage() + ")" : "");
    }
}
