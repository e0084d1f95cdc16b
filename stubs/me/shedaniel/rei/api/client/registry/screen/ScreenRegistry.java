// Stand-in for REI's ScreenRegistry, written for this project: asks the deciders, highest
// priority first, whether the item overlay shows over a screen.
package me.shedaniel.rei.api.client.registry.screen;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.minecraft.class_1269;
import net.minecraft.class_437;

public class ScreenRegistry {
    private final List<OverlayDecider> deciders = new ArrayList<>();

    public void registerDecider(OverlayDecider decider) {
        deciders.add(decider);
        deciders.sort(Comparator.comparingDouble(OverlayDecider::getPriority).reversed());
    }

    /** Whether the overlay would show: the first decider that handles the screen and does not pass decides. */
    public boolean overlays(class_437 screen) {
        for (OverlayDecider decider : deciders) {
            if (!decider.isHandingScreen(screen.getClass())) continue;
            class_1269 result = decider.shouldScreenBeOverlaid(screen);
            if (result != class_1269.field_5811) return result == class_1269.field_5812;
        }
        return true;
    }
}
