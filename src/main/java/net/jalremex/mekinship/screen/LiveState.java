package net.jalremex.mekinship.screen;

/**
 * A handful of numbers synced to the open menu, so the purse, the wage and the hire's terms stay
 * current while the menu is open.
 */
public final class LiveState {
	private LiveState() {}

	/** Slots are these six, in order. */
	public static final int PROPERTIES = 6;

	public static final int PURSE_GOLD = 0;
	public static final int PURSE_SILVER = 1;
	public static final int PURSE_COPPER = 2;
	public static final int FLAGS = 3;
	/** The wage, in silver. */
	public static final int WAGE = 4;
	public static final int FLAGS_MORE = 5;

	/** The most a single slot may carry: everything is non-negative. */
	public static final int MOST = 0x7fff;

	public static final int SERVING = 1;
	public static final int CREW_FULL = 2;
	public static final int SETTLING = 4;
	public static final int PACK_EMPTY = 8;
	public static final int MAY_EAT = 16;
	public static final int NAMED = 32;
	public static final int BONDED = 64;
	public static final int HIREABLE = 128;

	/** Bits of FLAGS_MORE. */
	public static final int ASKING_TO_STAY = 1;
	public static final int SWORN = 2;

	/* Stance and follow distance are packed into FLAGS above the boolean bits; the *_BITS
	   constants are the masks applied after shifting. */
	private static final int STANCE_SHIFT = 8;
	private static final int STANCE_BITS = 3;
	private static final int FOLLOW_SHIFT = 10;
	private static final int FOLLOW_BITS = 15;
	private static final int BEACON = 1 << 14;

	/**
	 * Bits 0–7 hold the booleans, 8–9 the stance (0–3), 10–13 the follow distance (0–15) and 14
	 * the beacon, so the whole stays within MOST. Example: stance 2, follow 6 and beacon give 512
	 * + 6144 + 16384 = 23040.
	 */
	public static int flags(boolean serving, boolean crewFull, boolean settling, boolean packEmpty,
			boolean mayEat, boolean named, boolean bonded, boolean hireable, int stance,
			int followBlocks, boolean beacon) {
		int flags = 0;
		flags |= serving ? SERVING : 0;
		flags |= crewFull ? CREW_FULL : 0;
		flags |= settling ? SETTLING : 0;
		flags |= packEmpty ? PACK_EMPTY : 0;
		flags |= mayEat ? MAY_EAT : 0;
		flags |= named ? NAMED : 0;
		flags |= bonded ? BONDED : 0;
		flags |= hireable ? HIREABLE : 0;
		flags |= Math.max(0, Math.min(STANCE_BITS, stance)) << STANCE_SHIFT;
		// A follow distance above 15 is sent as 15.
		flags |= Math.max(0, Math.min(FOLLOW_BITS, followBlocks)) << FOLLOW_SHIFT;
		flags |= beacon ? BEACON : 0;
		return flags;
	}

	public static boolean has(int flags, int flag) {
		return (flags & flag) != 0;
	}

	public static int stanceOf(int flags) {
		return (flags >> STANCE_SHIFT) & STANCE_BITS;
	}

	public static int followOf(int flags) {
		return (flags >> FOLLOW_SHIFT) & FOLLOW_BITS;
	}

	public static boolean beaconOf(int flags) {
		return has(flags, BEACON);
	}

	/** Clamps a count to what a slot can carry. */
	public static int coin(int count) {
		// 0x7fff is 32767; a count of 40000 goes out as 32767 and a negative one as 0.
		return Math.max(0, Math.min(MOST, count));
	}

	/** A copper wage as whole silver, clamped for a slot. */
	public static int wageOut(long wagePerDay) {
		// Division truncates: 250 coppers go out as 2 silver and wageIn gives back 200.
		return (int) Math.max(0L, Math.min(MOST, wagePerDay / 100L));
	}

	/** A wage back from the wire, in coppers. */
	public static long wageIn(int wireWage) {
		// Negative wire values read as zero.
		return Math.max(0, wireWage) * 100L;
	}
}
