package net.jalremex.mekinship.talk;

/**
 * Where an NPC stood when a conversation opened. Held only on the server, like
 * the conversations that read it.
 *
 * <p>There is no clock in this class: {@link #strayedFrom} judges by how far the
 * NPC has been moved from the anchor, never by how long it has stood there. A
 * small move is undone; a large one means the NPC was carried, and the anchor
 * follows it.
 */
public record Anchor(double x, double z) {

    /** A move under this is the engine settling, never a command to walk. */
    public static final double SETTLED = 0.01; // blocks

    /** Beyond this the NPC was carried rather than nudged. */
    public static final double CARRIED = 4.0; // blocks

    /** Whether the NPC is now further than {@linkplain #CARRIED carried} from the anchor. */
        public boolean carriedFrom(double toX, double toZ) {
            // Strictly greater, so an NPC exactly CARRIED away is still pulled back. Squares are
            // compared to avoid a square root: 4 blocks becomes 16.
            return squaredDistanceTo(toX, toZ) > CARRIED * CARRIED;
        }

    /**
     * Whether the NPC has moved off the anchor by more than settling, but not so
     * far that it counts as carried.
     */
        public boolean strayedFrom(double toX, double toZ) {
            // Strayed covers squared distances in (0.0001, 16] and carried covers above 16, so the
            // two never both hold.
            double moved = squaredDistanceTo(toX, toZ);
            return moved > SETTLED * SETTLED && moved <= CARRIED * CARRIED;
        }

    /**
     * Left squared on purpose: both thresholds are compared squared.
     */
    private double squaredDistanceTo(double toX, double toZ) {
        double dx = toX - x;
        double dz = toZ - z;
        return dx * dx + dz * dz;
    }
}
