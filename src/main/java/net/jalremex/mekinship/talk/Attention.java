package net.jalremex.mekinship.talk;

/**
 * Which way an NPC's head points while the screen is open: at the player, or
 * briefly away in a glance.
 *
 * <p>Pure arithmetic on three counters; {@link Conversations} holds one per open
 * conversation and drives it once a tick.
 *
 * @param talking     whether the conversation is still open
 * @param releaseAt   the tick until which the NPC is still held after the conversation closed
 * @param glanceUntil the tick the current glance ends; 0 means not glancing
 * @param glanceNextAt the earliest tick a new glance may begin
 */
public record Attention(
        boolean talking,
        long releaseAt,
        long glanceUntil,
        long glanceNextAt
) {

    /** How long the body holds still after the screen closes. */
    public static final long RELEASE_TICKS = 10L;

    /** How long one glance lasts. */
    public static final long GLANCE_MIN = 20L;
    public static final long GLANCE_MAX = 40L;

    /** How long the NPC watches between glances. */
    public static final long GAP_MIN = 60L;
    public static final long GAP_MAX = 160L;

    /** A player is already there: watch first, glance eventually. */
    public static Attention opened(long tick, double roll) {
        // A conversation opens with no glance, and the first glance waits a gap. Roll 0.5 at tick
        // 1000 gives 1000 + 60 + 50 = 1110.
        return new Attention(true, 0L, 0L, tick + gap(roll));
    }

    /** The screen shut: stop watching, but keep holding a beat before yielding. */
    public Attention closed(long tick) {
        // Clearing glanceUntil means the NPC faces the player for the whole release window.
        // glanceNextAt is kept, but tick() ignores it once talking is false.
        return new Attention(false, tick + RELEASE_TICKS, 0L, glanceNextAt);
    }

    /** A choice was made: the conversation continues, so the watch does too. */
    public Attention onInteract(long tick, double roll) {
        // Ends any glance in progress and restarts the wait before the next one.
        return new Attention(talking, releaseAt, 0L, tick + gap(roll));
    }

    /** One server tick. */
    public Attention tick(long tick, double roll) {
        Attention sane = sane(tick);
        // No new glance starts while the screen is closed, while a glance runs, or before the next
        // slot.
        if (!sane.talking || tick < sane.glanceUntil || tick < sane.glanceNextAt) {
            return sane;
        }
        long length = glanceLength(roll);
        // One roll sets both the glance length and the following gap, and the gap counts from the
        // glance's end. Roll 0.25 at tick 200 gives a glance until 225, then the next at 225 + 85
        // = 310.
        return new Attention(true, sane.releaseAt, tick + length, tick + length + gap(roll));
    }

    /** Whether the NPC is looking at the player right now, rather than glancing away. */
    public boolean isLookingAtPlayer(long tick) {
        // glanceUntil 0 passes this check for any tick from 0 upward.
        return holdsGaze(tick) && tick >= glanceUntil;
    }

    /**
     * Whether the body is held still at all: while the conversation is open and
     * during the release window after it.
     */
    public boolean holdsGaze(long tick) {
        return talking || tick < releaseAt;
    }

    /** Done, or never started — {@link Conversations} forgets either. */
    public boolean isFinished(long tick) {
        // The exact complement of holdsGaze.
        return !talking && tick >= releaseAt;
    }

    /**
     * Drops either counter if it points further out than a full cycle could
     * reach, rather than leaving it to stall {@link #tick}.
     */
        private Attention sane(long tick) {
            // tick() never sets glanceUntil above tick + GLANCE_MAX, nor glanceNextAt above tick +
            // GLANCE_MAX + GAP_MAX. Anything further out is reset.
            long ceiling = tick + GLANCE_MAX;
            long glanceUntil = this.glanceUntil > ceiling ? 0L : this.glanceUntil;
            long glanceNextAt = this.glanceNextAt > ceiling + GAP_MAX ? tick + GAP_MIN : this.glanceNextAt;
            // Returns the same instance when nothing changed, so no record is allocated.
            return glanceUntil == this.glanceUntil && glanceNextAt == this.glanceNextAt
                    ? this
                    : new Attention(talking, releaseAt, glanceUntil, glanceNextAt);
        }

    private static long glanceLength(double roll) {
        // The clamped roll gives 20..40 inclusive. Roll 0.5 gives 30.
        return GLANCE_MIN + Math.round(bounded(roll) * (GLANCE_MAX - GLANCE_MIN));
    }

    private static long gap(double roll) {
        // Gives 60..160 inclusive. Roll 0.3 gives 90.
        return GAP_MIN + Math.round(bounded(roll) * (GAP_MAX - GAP_MIN));
    }

    private static double bounded(double roll) {
        return Math.max(0.0, Math.min(1.0, roll));
    }
}
