// Stand-in for the game's EntityType, written for this project.
package net.minecraft;

import java.util.function.BiFunction;
import java.util.function.Function;

/** A kind of body: its id, name, size, and how one is made. */
public final class class_1299<T extends class_1297> {
    public static final class_1299<class_1531> field_6131 = register("armor_stand", "Armor Stand", 0.5F, 1.975F, class_1531::new);
    public static final class_1299<class_1498> HORSE = register("horse", "Horse", 1.3965F, 1.6F, class_1498::new);
    public static final class_1299<class_1642> ZOMBIE = register("zombie", "Zombie", 0.6F, 1.95F, class_1642::new);
    public static final class_1299<class_1548> CREEPER = register("creeper", "Creeper", 0.6F, 1.7F, class_1548::new);
    public static final class_1299<class_1430> COW = register("cow", "Cow", 0.9F, 1.4F, class_1430::new);
    public static final class_1299<class_1542> ITEM = register("item", "Item", 0.25F, 0.25F, class_1542::new);

    /**
     * A plain display name, where the game keeps a translation key.
     */
    private final String name;
    private final float width, height;
    private final BiFunction<class_1299<T>, class_1937, T> factory;

    private class_1299(String name, float width, float height, BiFunction<class_1299<T>, class_1937, T> factory) {
        this.name = name;
        this.width = width;
        this.height = height;
        this.factory = factory;
    }

    public static <T extends class_1297> class_1299<T> register(String id, String name, float width, float height,
                                                          BiFunction<class_1299<T>, class_1937, T> factory) {
        return class_2378.method_10230(class_7923.field_41177, class_2960.method_60654(id), new class_1299<>(name, width, height, factory));
    }

    public String name() {
        return name;
    }

    public float width() {
        return width;
    }

    public float height() {
        return height;
    }

    public T method_5883(class_1937 world, class_3730 reason) {
        return factory == null ? null : factory.apply(this, world);
    }

    /** A body made again from a save, its type read from the save's id, then handed to {@code after}. */
    public static class_1297 method_17842(class_11368 in, class_1937 world, class_3730 reason, Function<class_1297, class_1297> after) {
        // Unlike the game, riders saved with the body are not read back; only the body itself is
        // made.
        class_1299<?> type = in.getString("id").map(id -> class_7923.field_41177.method_10223(class_2960.method_60654(id))).orElse(null);
        class_1297 made = type == null ? null : type.method_5883(world, reason);
        if (made == null) return null;
        made.readData(in);
        return after.apply(made);
    }
}
