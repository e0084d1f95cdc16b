package net.jalremex.mekinship.screen;

import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

/**
 * The row count the pack screen opens with.
 */
public record PackLayout(int rows) {
    /**
     * The row count crosses the wire on opening, so the client builds the same grid.
     */
    public static final class_9139<class_9129, PackLayout> PACKET_CODEC =
        class_9139.method_56434(
            class_9135.field_48550, PackLayout::rows,
            PackLayout::new);
}
