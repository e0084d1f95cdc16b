// Stand-in for the game's EntityAttributeInstance, written for this project.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

public class class_1324 {
    private double base;
    private final Map<class_2960, class_1322> modifiers = new LinkedHashMap<>();

    public class_1324(double base) {
        this.base = base;
    }

    public void setBaseValue(double base) {
        this.base = base;
    }

    public void method_26837(class_1322 modifier) {
        modifiers.put(modifier.comp_2447(), modifier);
    }

    public void method_6200(class_2960 id) {
        modifiers.remove(id);
    }

    /** Added values first, then the base share and the total share. */
    public double method_6194() {
        double value = base;
        for (class_1322 m : modifiers.values()) if (m.comp_2450() == class_1322.class_1323.field_6328) value += m.comp_2449();
        double scaled = value;
        for (class_1322 m : modifiers.values()) if (m.comp_2450() == class_1322.class_1323.field_6330) scaled += value * m.comp_2449();
        for (class_1322 m : modifiers.values()) if (m.comp_2450() == class_1322.class_1323.field_6331) scaled *= 1 + m.comp_2449();
        // Unlike the game, which clamps the result to the attribute's range, this stub returns it
        // unclamped.
        return scaled;
    }
}
