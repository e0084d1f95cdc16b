package net.jalremex.mekinship.world;

import java.util.UUID;

import net.minecraft.class_1297;
import net.minecraft.class_1923;
import net.minecraft.class_2338;
import net.minecraft.class_3218;
import net.minecraft.class_3230;

/**
 * Chunk tickets and entity lookup.
 *
 * A dead entity reads as absent.
 */
public final class Fetch {
    /**
     * Holds static helpers only; never instantiated.
     */
    private Fetch() {}

    private static final class_3230 TICKET =
        new class_3230(200L, false, class_3230.class_10558.field_55603);
    /** Radius passed with the chunk ticket. */
    private static final int RADIUS = 2;

    /** Looks up a live entity by UUID, or null if it is missing or dead. */
    public static class_1297 found(class_3218 level, UUID uuid) {
        class_1297 e = level.method_31592().method_31808(uuid);
        // Missing and dead entities both give null, so callers cannot tell them apart.
        return (e != null && e.method_5805()) ? e : null;
    }

    /** Adds a chunk ticket around the given position. */
    public static void wake(class_3218 level, class_2338 at) {
        // The block position is reduced to its chunk, so any position within one chunk wakes the
        // same area.
        level.method_14178().method_66009(TICKET, new class_1923(at), RADIUS);
    }
}
