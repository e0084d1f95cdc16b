package net.jalremex.mekinship.combat;

/**
 * Decides whether a projectile still lands on a target in its regeneration
 * grace window. Players can be spared from this entirely.
 */
public final class Volley {

    /** Regeneration ticks that must remain before a projectile lands anyway. */
    public static final int GRACE_TICKS = 10;

    private Volley() {
    }

    public static boolean landsAnyway(boolean projectile, boolean hitsPlayer,
                                      int regenTicksLeft, boolean arrowsAlwaysLand,
                                      boolean sparePlayers) {
        if (!arrowsAlwaysLand || !projectile) return false;
        // Players are never hit this way when sparing is on.
        if (hitsPlayer && sparePlayers) return false;
        // Strictly greater: with exactly 10 ticks left the projectile is spared, while with 11 it
        // lands.
        return regenTicksLeft > GRACE_TICKS;
    }
}
