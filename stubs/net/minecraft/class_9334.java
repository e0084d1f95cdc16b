// Stand-in for the game's DataComponentTypes, written for this project.
package net.minecraft;

public final class class_9334 {
    /**
     * Unlike the game's types, these carry no codecs.
     */
    public static final class_9331<class_2487> field_49607 = new class_9331<>("custom_data");
    public static final class_9331<class_9285> field_49636 = new class_9331<>("attribute_modifiers");
    public static final class_9331<class_4174> field_50075 = new class_9331<>("food");
    public static final class_9331<class_10192> field_54196 = new class_9331<>("equippable");

    private class_9334() {
    }
}
