package net.jalremex.mekinship.hire;

import java.util.function.Predicate;

import net.minecraft.class_10192;
import net.minecraft.class_1304;
import net.minecraft.class_1799;
import net.minecraft.class_1811;
import net.minecraft.class_1819;
import net.minecraft.class_5134;
import net.minecraft.class_9285;
import net.minecraft.class_9334;

/**
 * What each kit slot will take: armour only in its own slot, a bow, a shield, and a weapon slot for
 * anything else that hits.
 */
public final class PackSlots {
    private PackSlots() {}

    /** Equippable items worn in exactly {@code worn}. */
    public static Predicate<class_1799> armour(class_1304 worn) {
        return stack -> {
            class_10192 equippable = stack.method_58694(class_9334.field_54196);
            // The item must be worn in exactly this slot, so a helmet will not go in the boots
            // slot.
            return equippable != null && equippable.comp_3174() == worn;
        };
    }

    /** Anything that adds attack damage and is neither a bow, a shield nor wearable. */
    public static Predicate<class_1799> weapon() {
        // Bows, shields and equippable items are kept out even if they carry a damage modifier.
        return stack -> !(stack.method_7909() instanceof class_1811)
                && !(stack.method_7909() instanceof class_1819)
                && stack.method_58694(class_9334.field_54196) == null
                && dealsABlow(stack);
    }

    public static Predicate<class_1799> bow() {
        return stack -> stack.method_7909() instanceof class_1811;
    }

    public static Predicate<class_1799> shield() {
        return stack -> stack.method_7909() instanceof class_1819;
    }

    /** Whether the stack carries an attack damage modifier. */
    private static boolean dealsABlow(class_1799 stack) {
        class_9285 modifiers = stack.method_58694(class_9334.field_49636);
        if (modifiers == null) return false;
        for (class_9285.class_9287 entry : modifiers.comp_2393()) {
            // Any attack damage entry counts, whatever its amount or sign.
            if (entry.comp_2395().equals(class_5134.field_23721)) return true;
        }
        return false;
    }
}
