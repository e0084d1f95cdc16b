// Stand-in for the other mod's DataComponentTypesME, written for this project.
package net.sevenstars.jalremex.item;

import net.minecraft.class_9331;

public final class DataComponentTypesME {
    public static final class_9331<Integer> TEMPERATURE_DATA = new class_9331<>("middle-earth:temperature_data");

    private DataComponentTypesME() {
    }
}
