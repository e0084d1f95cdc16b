package net.jalremex.mekinship.hire;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerEntityEvents;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1308;
import net.minecraft.class_1531;
import net.minecraft.class_2338;
import net.minecraft.class_3218;
import net.minecraft.class_3730;

/**
 * Seats for a {@link Stance#SIT seated} man: an invisible, tagged armor stand placed over the post
 * block for the fighter to ride.
 */
public final class Seats {

    /** Tag on a seat body -- how the loading sweep knows it. */
    public static final String SEAT_TAG = "mekinship_seat";

    /** How far a seat rises above the post block. */
    private static final double SEAT_RISE = 0.3;

    private Seats() {
    }

    public static void register() {
        // A seat loaded back in with nobody on it is left over; remove it.
        ServerEntityEvents.ENTITY_LOAD.register((entity, world) -> {
            // Only tagged armor stands are removed, and only empty ones. A seat still carrying a
            // rider stays.
            if (entity instanceof class_1531 seat && seat.method_5752().contains(SEAT_TAG)
                    && !seat.method_5782()) {
                seat.method_31472();
            }
        });
    }

    /** Set a fighter on a seat entity above the post block. */
    public static boolean sitDown(class_1308 fighter, class_2338 post) {
        // Riding anything counts as seated, not just one of these seats.
        if (fighter.method_5765()) {
            return true; // already riding
        }
        if (!(fighter.method_37908() instanceof class_3218 world)) {
            return false;
        }
        class_1531 seat = class_1299.field_6131.method_5883(world, class_3730.field_16461);
        if (seat == null) {
            return false;
        }
        // The +0.5 centres the seat on the block. The rise is added to the block's bottom.
        seat.method_5814(post.method_10263() + 0.5, post.method_10264() + SEAT_RISE, post.method_10260() + 0.5);
        seat.method_5648(true);
        seat.method_5875(true); // no fall -- the man on it must not drift off the post
        seat.method_6902(true);
        // The seat must be in the world before the fighter can mount it.
        world.method_8649(seat);
        if (!fighter.method_5873(seat, true)) {
            // Discarded so no empty seat is left standing on the post.
            seat.method_31472();
            return false; // the fighter would not mount; the seat goes again
        }
        // Tagged once ridden, so the loading sweep does not take it for a left-over empty seat.
        seat.method_5780(SEAT_TAG);
        return true;
    }

    /** Rise off the post's seat, then remove the seat itself. */
    public static void standUp(class_1308 fighter) {
        class_1297 seat = fighter.method_5854();
        // Only a tagged seat is left and removed. Any other mount keeps its rider.
        if (seat != null && seat.method_5752().contains(SEAT_TAG)) {
            fighter.method_5848();
            seat.method_31472();
        }
    }
}
