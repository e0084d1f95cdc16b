package net.jalremex.mekinship.hire;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.class_1308;
import net.minecraft.class_1657;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_243;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_3481;
import net.minecraft.class_3486;

/**
 * Where brought-in fighters stand when they arrive: beside their hirer, not on top of him.
 *
 * <p>Each one lands on a free, safe footing on a ring of spots a few blocks around the hirer, and
 * only falls back to a column straight under the hirer when none of those will do.
 */
public final class Landing {
    /** The rings of spots stand this far out, one block further per ring. */
    public static final int NEAREST = 2, FURTHEST = 4;

    /** Spots around each ring. */
    public static final int BEARINGS = 12;

    /**
     * How far down to look for footing at a ring spot, and under the hirer when no ring spot will
     * do.
     */
    public static final int REACH_DOWN = 4, REACH_UNDER = 24;

    /**
     * The body box is shrunk to 98% of the width so it does not touch the walls of a gap exactly
     * that wide. For example, width 0.6 gives a half-width of 0.294.
     */
    private static final double SNUG = 0.98;

    private Landing() {}

    /**
     * Spot offsets relative to the hirer's block, nearest ring first. The bearing each ring starts at
     * turns with {@code seat}, so fighters with different seats try different sides first.
     */
    public static List<int[]> spots(int seat) {
        // With 12 bearings the stride is 4, so seats start at bearing 0, 4 or 8, a third of a turn
        // apart. Seats equal mod 3 share a start.
        int stride = Math.max(1, BEARINGS / 3);
        int start = Math.floorMod(seat, 3) * stride;
        Set<Long> seen = new LinkedHashSet<>(); // an inner ring can round to the same block twice
        List<int[]> flat = new ArrayList<>();
        for (int range = NEAREST; range <= FURTHEST; range++) {
            for (int step = 0; step < BEARINGS; step++) {
                // Each step is 30 degrees, and the index wraps back into 0 to 11.
                double angle = 2 * Math.PI * Math.floorMod(start + step, BEARINGS) / BEARINGS;
                int dx = (int) Math.round(range * Math.cos(angle));
                int dz = (int) Math.round(range * Math.sin(angle));
                // dx goes in the high 32 bits and dz in the low 32 bits. The mask stops a negative
                // dz from filling dx's bits with ones. A repeated block keeps its first, nearest
                // place.
                if (seen.add(((long) dx << 32) ^ (dz & 0xFFFFFFFFL))) flat.add(new int[]{dx, dz});
            }
        }
        // The list is nearest ring first, then by bearing from the seat's start.
        return List.copyOf(flat);
    }

    /** Where this fighter lands around his hirer, or {@code null} with nowhere to stand. */
    public static class_2338 spotFor(class_3218 world, class_1308 fighter, class_1657 hirer, int seat) {
        return spotFor(world, hirer, seat, fighter.method_17681(), fighter.method_17682());
    }

    /** {@link #spotFor} with the footprint given directly as {@code width} and {@code height}. */
    public static class_2338 spotFor(class_3218 world, class_1657 hirer, int seat, double width, double height) {
        // Ring spots keep the hirer's block height; footing() then looks one block above it and
        // downward from there.
        class_2338 origin = hirer.method_24515();
        for (int[] offset : spots(seat)) {
            class_2338 spot = footing(world, origin.method_10069(offset[0], 0, offset[1]), REACH_DOWN, width, height);
            if (spot != null) return spot;
        }
        // Nowhere on the rings: look further down under the hirer himself.
        return footing(world, origin, REACH_UNDER, width, height);
    }

    /**
     * Brings the fighter to {@code seat}'s footing beside {@code hirer}, crossing dimensions when he
     * is in another world. Returns whether he was moved.
     */
    public static boolean bring(class_3218 world, class_1308 fighter, class_1657 hirer, int seat) {
        class_2338 spot = spotFor(world, fighter, hirer, seat);
        if (spot == null) return false;
        // The block's centre at floor height.
        double x = spot.method_10263() + 0.5, y = spot.method_10264(), z = spot.method_10260() + 0.5;

        // Drop the path and motion he had before moving him.
        fighter.method_5942().method_6340();
        fighter.field_6017 = 0;
        fighter.method_18799(class_243.field_1353);

        // In the same world he is simply moved there. Otherwise the result of the cross-world move
        // is returned as is.
        if (fighter.method_37908() == world) {
            fighter.method_24203(x, y, z);
            return true;
        }

        return fighter.method_48105(world, x, y, z, Set.of(), fighter.method_36454(), fighter.method_36455(), false);
    }

    /**
     * A spot to stand in {@code column}, starting one block above it and stepping down at most
     * {@code reach + 1} times. Never at or below the bottom of the world.
     */
    private static class_2338 footing(class_3218 world, class_2338 column, int reach, double width, double height) {
        // Starting one block up lets him land on a step a block higher. With reach 4 it checks
        // heights y+1 down to y-4.
        class_2338.class_2339 feet = column.method_25503().method_10100(0, 1, 0);
        for (int drop = 0; drop <= reach + 1; drop++) {
            // This stops before the world's bottom row, so the block below the feet is always
            // inside the world.
            if (feet.method_10264() <= world.method_31607()) return null;
            if (standable(world, feet, width, height)) return feet.method_10062();
            feet.method_10100(0, -1, 0);
        }
        return null;
    }

    /** Solid ground below, nothing harmful below or at the feet, and room for the body. */
    private static boolean standable(class_3218 world, class_2338 feet, double width, double height) {
        class_2338 below = feet.method_10074();
        class_2680 step = world.method_8320(below);
        // An empty collision shape below means there is nothing to stand on.
        if (step.method_26220(world, below).method_1110()) return false;

        if (harmful(world, below) || harmful(world, feet)) return false;

        double half = width / 2 * SNUG;
        class_238 hull = new class_238(
                feet.method_10263() + 0.5 - half, feet.method_10264(), feet.method_10260() + 0.5 - half,
                feet.method_10263() + 0.5 + half, feet.method_10264() + height, feet.method_10260() + 0.5 + half);
        // Besides the ground below, the whole body box must be free.
        return world.method_18026(hull);
    }

    /** Whether standing on or in this block would hurt. */
    private static boolean harmful(class_3218 world, class_2338 pos) {
        class_2680 state = world.method_8320(pos);
        // Any lava fluid counts, not only a lava block.
        if (state.method_26227().method_15767(class_3486.field_15518)) return true;
        if (state.method_26164(class_3481.field_21952) || state.method_26164(class_3481.field_23799)) return true;
        return state.method_27852(class_2246.field_10092) || state.method_27852(class_2246.field_10029)
                || state.method_27852(class_2246.field_16999) || state.method_27852(class_2246.field_27879)
                || state.method_27852(class_2246.field_10606);
    }
}
