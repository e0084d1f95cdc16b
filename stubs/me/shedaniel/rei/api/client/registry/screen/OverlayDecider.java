// Stand-in for REI's OverlayDecider, written for this project.
package me.shedaniel.rei.api.client.registry.screen;

import net.minecraft.class_1269;
import net.minecraft.class_437;

public interface OverlayDecider {
    <R extends class_437> boolean isHandingScreen(Class<R> screen);

    <R extends class_437> class_1269 shouldScreenBeOverlaid(R screen);

    default double getPriority() {
        return 0.0;
    }
}
