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

    public static boolean landsAnyway(boolean regenerationArrow, boolean hitsPlayer,
                                      int lifeTicksLeft, boolean onBattlefield,
                                      boolean sparePlayers) {
        if (!onBattlefield || !regenerationArrow) return false;
        // Players are never hit this way when sparing is on.
        if (hitsPlayer && sparePlayers) return false;
        // Strictly greater: with exactly 10 ticks left the projectile is spared, while with 11 it
        // lands.
        return lifeTicksLeft > GRACE_TICKS;
    }
}
