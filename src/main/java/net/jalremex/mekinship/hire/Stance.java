package net.jalremex.mekinship.hire;

/**
 * How a fighter comports himself while hired. The default keeps to his hirer.
 *
 * <p>Two stances stay in one spot -- {@link #HOLD} stands it, {@link #SIT} sits it.
 */
public enum Stance {
    FOLLOW,
    /** Holds the place the hirer points out. */
    HOLD,
    /** Sits at the place the hirer points out. */
    SIT;

    /** Whether the man stays behind where he stood, rather than keeping to his hirer. */
    public boolean waits() {
        // Both HOLD and SIT count as waiting.
        return this != FOLLOW;
    }

    public static Stance byName(String name) {
        for (Stance stance : values()) {
            // Null or unknown names fall back to FOLLOW.
            if (stance.name().equalsIgnoreCase(name)) return stance;
        }
        return FOLLOW;
    }

    public static Stance byIndex(int index) {
        Stance[] all = values();
        // Indices follow declaration order, so reordering the constants changes which stance an
        // index means. Out of range gives FOLLOW.
        return index >= 0 && index < all.length ? all[index] : FOLLOW;
    }
}
