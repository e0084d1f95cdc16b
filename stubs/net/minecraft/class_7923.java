// Stand-in for the game's Registries, written for this project.
package net.minecraft;

import java.util.List;
import java.util.Map;

/** The item, entity type and menu type registries; the items are the other mod's coins and a handful of the game's own. */
public final class class_7923 {
    public static final class_2378<class_1792> field_41178 = new class_2378<>();
    public static final class_2378<class_1299<?>> field_41177 = new class_2378<>();
    public static final class_2378<class_3917<?>> field_41187 = new class_2378<>();

    static {
        item("middle-earth:gold_coin", new class_1792("Gold Coin", 64, 0, Map.of()));
        item("middle-earth:silver_coin", new class_1792("Silver Coin", 64, 0, Map.of()));
        item("middle-earth:copper_coin", new class_1792("Copper Coin", 64, 0, Map.of()));
        food("bread", "Bread", 5, 6.0F);
        food("apple", "Apple", 4, 2.4F);
        food("cooked_beef", "Steak", 8, 12.8F);
        weapon("iron_sword", "Iron Sword", 5.0, 250);
        weapon("iron_axe", "Iron Axe", 8.0, 250);
        weapon("iron_spear", "Iron Spear", 4.0, 250);
        item("bow", new class_1811("Bow", 384));
        item("shield", new class_1819("Shield", 336));
        item("arrow", new class_1792("Arrow", 64, 0, Map.of()));
        armour("iron_helmet", "Iron Helmet", class_1304.field_6169, 2.0);
        armour("iron_chestplate", "Iron Chestplate", class_1304.field_6174, 6.0);
        armour("iron_leggings", "Iron Leggings", class_1304.field_6172, 5.0);
        armour("iron_boots", "Iron Boots", class_1304.field_6166, 2.0);
        item("saddle", new class_1792("Saddle", 1, 0, Map.of()));
        item("iron_horse_armor", new class_1792("Iron Horse Armor", 1, 0, Map.of()));
        item("torch", new class_1792("Torch", 64, 0, Map.of()));
    }

    private class_7923() {
    }

    private static void item(String id, class_1792 item) {
        class_2378.method_10230(field_41178, class_2960.method_60654(id), item);
    }

    private static void food(String id, String name, int nutrition, float saturation) {
        item(id, new class_1792(name, 64, 0, Map.of(class_9334.field_50075, new class_4174(nutrition, saturation))));
    }

    private static void weapon(String id, String name, double damage, int durability) {
        // Only an attack damage modifier is given; the game's weapons also carry an attack speed
        // modifier.
        item(id, new class_1792(name, 1, durability, Map.of(class_9334.field_49636, new class_9285(List.of(
                new class_9285.class_9287(class_5134.field_23721, new class_1322(class_2960.method_60654("base_attack_damage"), damage,
                        class_1322.class_1323.field_6328), class_1304.field_6173))))));
    }

    private static void armour(String id, String name, class_1304 slot, double armour) {
        // Every armour piece gets 200 durability here, while the game's iron helmet, chestplate,
        // leggings and boots each have their own.
        item(id, new class_1792(name, 1, 200, Map.of(class_9334.field_54196, new class_10192(slot), class_9334.field_49636,
                new class_9285(List.of(new class_9285.class_9287(class_5134.field_23724, new class_1322(class_2960.method_60654("armor." + slot),
                        armour, class_1322.class_1323.field_6328), slot))))));
    }
}
